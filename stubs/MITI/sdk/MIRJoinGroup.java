// Stand-in for the host program's model (MITI.sdk): a group of joins, such as a context.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRJoinGroup extends MIRNamespaceElement {
  private final List<MIRJoin> joins = new ArrayList<MIRJoin>();

  public void addJoin(MIRJoin join) {
    joins.add(join);
  }

  public boolean containsJoin(MIRJoin join) {
    return joins.contains(join);
  }

  public List<MIRJoin> getJoins() {
    return joins;
  }
}

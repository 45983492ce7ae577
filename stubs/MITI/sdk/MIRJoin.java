// Stand-in for the host program's model (MITI.sdk): a join between classifiers: its roles, and its conditions as features.
package MITI.sdk;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRJoin extends MIRClassifier {
  private final SortedSet<MIRJoinRole> joinRoles = new TreeSet<MIRJoinRole>();
  private byte type;

  @Override
  public short getElementType() {
    return 92;
  }

  public void addJoinRole(MIRJoinRole role) {
    joinRoles.add(role);
  }

  public SortedSet<MIRJoinRole> getJoinRoles() {
    return joinRoles;
  }

  public byte getType() {
    return type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    super.collectOwned(owned);
    owned.addAll(joinRoles);
  }
}

// Stand-in for the host program's model (MITI.sdk): a candidate key of a class.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MIRCandidateKey extends MIRModelObject {
  private final List<MIRAttribute> attributes = new ArrayList<MIRAttribute>();
  private boolean uniqueKey;

  public void addAttribute(MIRAttribute attribute) {
    attributes.add(attribute);
  }

  public boolean containsAttribute(MIRAttribute attribute) {
    return attributes.contains(attribute);
  }

  public List<MIRAttribute> getAttributes() {
    return attributes;
  }

  public int getAttributeCount() {
    return attributes.size();
  }

  public Iterator<MIRAttribute> getAttributeIterator() {
    return attributes.iterator();
  }

  public void setUniqueKey(boolean uniqueKey) {
    this.uniqueKey = uniqueKey;
  }
}

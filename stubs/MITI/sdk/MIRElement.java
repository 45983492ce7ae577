// Stand-in for the host program's model (MITI.sdk): a named object.
package MITI.sdk;

import java.util.Collection;

public class MIRElement extends MIRObject {
  private String name = "";

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name == null ? "" : name;
  }

  /** Adds the element to its siblings, renamed "name_1", "name_2"... when a sibling has its name already (an empty name is never taken). */
  static <T extends MIRElement> void addUniqueName(Collection<T> siblings, T element) {
    String base = element.getName();
    for(int n = 1; !base.isEmpty() && findByName(siblings, element.getName()) != null; n++) {
      element.setName(base + "_" + n);
    }
    siblings.add(element);
  }

  /** The first of the elements with that name, or null. */
  static <T extends MIRElement> T findByName(Collection<T> elements, String name) {
    for(T element : elements) {
      if(element.getName().equals(name)) {
        return element;
      }
    }
    return null;
  }
}

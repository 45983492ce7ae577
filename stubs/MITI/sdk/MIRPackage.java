// Stand-in for the host program's model (MITI.sdk): a package, that owns namespace elements.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRPackage extends MIRNamespaceElement {
  final SortedSet<MIRNamespaceElement> elements = new TreeSet<MIRNamespaceElement>();

  public void addNamespaceElement(MIRNamespaceElement element) {
    element.namespace = this;
    elements.add(element);
  }

  public void addNamespaceElementUniqueName(MIRNamespaceElement element) {
    element.namespace = this;
    addUniqueName(elements, element);
  }

  /** The owned elements, then the imported ones. */
  public Iterator<MIRNamespaceElement> getAllNamespaceElementIterator() {
    return getAllNamespaceElements().iterator();
  }

  List<MIRNamespaceElement> getAllNamespaceElements() {
    return new ArrayList<MIRNamespaceElement>(elements);
  }

  public MIRNamespaceElement getNamespaceElement(String name) {
    return findByName(getAllNamespaceElements(), name);
  }

  /** The elements that are no packages, then the packages. */
  @Override
  protected void collectOwned(List<MIRObject> owned) {
    for(MIRNamespaceElement element : elements) {
      if(!(element instanceof MIRPackage)) {
        owned.add(element);
      }
    }
    for(MIRNamespaceElement element : elements) {
      if(element instanceof MIRPackage) {
        owned.add(element);
      }
    }
  }
}

// Stand-in for the host program's model (MITI.sdk): a data package, into which classifiers owned elsewhere are imported.
package MITI.sdk;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRDataPackage extends MIRPackage {
  private final SortedSet<MIRClassifier> imported = new TreeSet<MIRClassifier>();

  public SortedSet<MIRClassifier> getImportedNamespaceElements() {
    return imported;
  }

  public void addImportedNamespaceElementUniqueName(MIRClassifier classifier) {
    classifier.dataPackage = this;
    addUniqueName(imported, classifier);
  }

  @Override
  List<MIRNamespaceElement> getAllNamespaceElements() {
    List<MIRNamespaceElement> all = super.getAllNamespaceElements();
    all.addAll(imported);
    return all;
  }
}

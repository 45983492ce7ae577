// Stand-in for the host program's model (MITI.sdk): a map that derives a classifier from source classifiers through an operation.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRClassifierMap extends MIRModelObject {
  private final SortedSet<MIRClassifier> sources = new TreeSet<MIRClassifier>();
  private String operation = "";
  MIRClassifier destination;

  public MIRClassifier getDestinationClassifier() {
    return destination;
  }

  public String getOperation() {
    return operation;
  }

  public void setOperation(String operation) {
    this.operation = operation == null ? "" : operation;
  }

  public SortedSet<MIRClassifier> getSourceClassifiers() {
    return sources;
  }

  public int getSourceClassifierCount() {
    return sources.size();
  }

  public Iterator<MIRClassifier> getSourceClassifierIterator() {
    return sources.iterator();
  }

  public boolean containsSourceClassifier(MIRClassifier classifier) {
    return sources.contains(classifier);
  }
}

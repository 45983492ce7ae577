// Stand-in for the host program's model (MITI.sdk): a map that derives a feature from source features through an operation.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRFeatureMap extends MIRModelObject {
  private final SortedSet<MIRFeature> sources = new TreeSet<MIRFeature>();
  private String operation = "";

  public String getOperation() {
    return operation;
  }

  public void setOperation(String operation) {
    this.operation = operation == null ? "" : operation;
  }

  public SortedSet<MIRFeature> getSourceFeatures() {
    return sources;
  }

  public Iterator<MIRFeature> getSourceFeatureIterator() {
    return sources.iterator();
  }
}

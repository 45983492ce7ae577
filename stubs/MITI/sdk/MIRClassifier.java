// Stand-in for the host program's model (MITI.sdk): a classifier, that owns features and may be imported into a data package.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRClassifier extends MIRNamespaceElement {
  private final SortedSet<MIRFeature> features = new TreeSet<MIRFeature>();
  MIRDataPackage dataPackage;
  MIRClassifierMap destinationOfClassifierMap;
  private byte designLevel;
  private boolean hide;

  public void addFeature(MIRFeature feature) {
    feature.classifier = this;
    features.add(feature);
  }

  public void addFeatureUniqueName(MIRFeature feature) {
    feature.classifier = this;
    addUniqueName(features, feature);
  }

  public SortedSet<MIRFeature> getFeatures() {
    return features;
  }

  public Iterator<MIRFeature> getFeatureIterator() {
    return features.iterator();
  }

  public int getFeatureCount() {
    return features.size();
  }

  public MIRFeature getFeature(String name) {
    return findByName(features, name);
  }

  /** The features sorted by position. */
  public List<MIRFeature> getFeatureByPosition() {
    List<MIRFeature> list = new ArrayList<MIRFeature>(features);
    Collections.sort(list, new Comparator<MIRFeature>() {
      public int compare(MIRFeature a, MIRFeature b) {
        return a.getPosition() - b.getPosition();
      }
    });
    return list;
  }

  public MIRDataPackage getDataPackage() {
    return dataPackage;
  }

  public MIRClassifierMap getDestinationOfClassifierMap() {
    return destinationOfClassifierMap;
  }

  /** Makes the map the one whose destination this classifier is. */
  public void setDestinationOfClassifierMap(MIRClassifierMap map) {
    destinationOfClassifierMap = map;
    map.destination = this;
  }

  public byte getDesignLevel() {
    return designLevel;
  }

  public void setDesignLevel(byte designLevel) {
    this.designLevel = designLevel;
  }

  public boolean getHide() {
    return hide;
  }

  public void setHide(boolean hide) {
    this.hide = hide;
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    owned.addAll(features);
  }
}

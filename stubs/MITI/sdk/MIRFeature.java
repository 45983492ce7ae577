// Stand-in for the host program's model (MITI.sdk): a feature of a classifier, with its type and position.
package MITI.sdk;

public class MIRFeature extends MIRModelObject {
  MIRClassifier classifier;
  MIRFeatureMap destinationOfFeatureMap;
  private MIRType type;
  private short position;
  private boolean optional;

  public MIRClassifier getClassifier() {
    return classifier;
  }

  public MIRType getType() {
    return type;
  }

  public void addType(MIRType type) {
    this.type = type;
  }

  public short getPosition() {
    return position;
  }

  public void setPosition(short position) {
    this.position = position;
  }

  public boolean getOptional() {
    return optional;
  }

  public void setOptional(boolean optional) {
    this.optional = optional;
  }

  public MIRFeatureMap getDestinationOfFeatureMap() {
    return destinationOfFeatureMap;
  }

  /** Makes the map the one whose destination this feature is. */
  public void setDestinationOfFeatureMap(MIRFeatureMap map) {
    destinationOfFeatureMap = map;
  }
}

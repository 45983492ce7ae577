// Stand-in for the host program's model (MITI.sdk): one side of a join: a classifier and its multiplicity.
package MITI.sdk;

public class MIRJoinRole extends MIRModelObject {
  private MIRClassifier classifier;
  private boolean left;
  private String multiplicity = "";

  public void addClassifier(MIRClassifier classifier) {
    this.classifier = classifier;
  }

  public MIRClassifier getClassifier() {
    return classifier;
  }

  public boolean isLeft() {
    return left;
  }

  public void setLeft(boolean left) {
    this.left = left;
  }

  public String getMultiplicity() {
    return multiplicity;
  }

  public void setMultiplicity(String multiplicity) {
    this.multiplicity = multiplicity;
  }
}

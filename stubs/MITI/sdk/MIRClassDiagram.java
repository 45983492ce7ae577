// Stand-in for the host program's model (MITI.sdk): a diagram that shows classifiers.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRClassDiagram extends MIRModelObject {
  private final List<MIRClassifier> modelElements = new ArrayList<MIRClassifier>();

  @Override
  public short getElementType() {
    return 11;
  }

  public void addModelElement(MIRClassifier classifier) {
    modelElements.add(classifier);
  }

  public List<MIRClassifier> getModelElements() {
    return modelElements;
  }
}

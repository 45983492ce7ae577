// Stand-in for the host program's model (MITI.sdk): an attribute of a dimension, with the descriptive attributes that detail it.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRDimensionAttribute extends MIRStructuralFeature {
  private final List<MIRDimensionAttribute> descriptive = new ArrayList<MIRDimensionAttribute>();

  @Override
  public short getElementType() {
    return 88;
  }

  public void addDescriptiveDimensionAttribute(MIRDimensionAttribute attribute) {
    descriptive.add(attribute);
  }

  public List<MIRDimensionAttribute> getDescriptiveDimensionAttributes() {
    return descriptive;
  }
}

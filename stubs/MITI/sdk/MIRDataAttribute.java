// Stand-in for the host program's model (MITI.sdk): an attribute of a data set.
package MITI.sdk;

public class MIRDataAttribute extends MIRStructuralFeature {
  @Override
  public short getElementType() {
    return 95;
  }
}

// Stand-in for the host program's model (MITI.sdk): an attribute, such as a column.
package MITI.sdk;

public class MIRAttribute extends MIRStructuralFeature {
  @Override
  public short getElementType() {
    return 14;
  }
}

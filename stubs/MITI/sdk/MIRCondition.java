// Stand-in for the host program's model (MITI.sdk): a condition of a filter or a join.
package MITI.sdk;

public class MIRCondition extends MIRFeature {
  @Override
  public short getElementType() {
    return 84;
  }
}

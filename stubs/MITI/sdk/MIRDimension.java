// Stand-in for the host program's model (MITI.sdk): a dimension; type 3 is a view (a derived table).
package MITI.sdk;

public class MIRDimension extends MIRClassifier {
  private byte type;

  @Override
  public short getElementType() {
    return 87;
  }

  public byte getType() {
    return type;
  }

  public void setType(byte type) {
    this.type = type;
  }
}

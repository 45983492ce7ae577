// Stand-in for the host program's model (MITI.sdk): a data type derived from a base type, with its native names.
package MITI.sdk;

public class MIRDerivedType extends MIRType {
  private MIRBaseType concreteType;
  private String nativeDataType = "";
  private String nativeLogicalDataType = "";

  public void addDerivedFromConcreteType(MIRBaseType type) {
    concreteType = type;
  }

  public void setNativeDataType(String nativeDataType) {
    this.nativeDataType = nativeDataType;
  }

  public String getNativeLogicalDataType() {
    return nativeLogicalDataType;
  }

  public void setNativeLogicalDataType(String nativeLogicalDataType) {
    this.nativeLogicalDataType = nativeLogicalDataType;
  }
}

// Stand-in for the host program's model (MITI.sdk): a data type, owned by the model.
package MITI.sdk;

public class MIRType extends MIRNamespaceElement {
  private String dataType = "";

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType == null ? "" : dataType;
  }
}

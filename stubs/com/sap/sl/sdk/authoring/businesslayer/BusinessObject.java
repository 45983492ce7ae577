// Stand-in for the semantic layer SDK: a business object, which may hold attributes (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public abstract class BusinessObject extends BlContainer {
  private Binding binding = new RelationalBinding();
  private DataType dataType;

  public Binding getBinding() {
    return binding;
  }

  public void setBinding(Binding binding) {
    this.binding = binding;
  }

  public DataType getDataType() {
    return dataType;
  }

  public void setDataType(DataType dataType) {
    this.dataType = dataType;
  }
}

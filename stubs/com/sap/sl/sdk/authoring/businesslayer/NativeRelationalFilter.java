// Stand-in for the semantic layer SDK: a business layer filter with a SQL where clause (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class NativeRelationalFilter extends BlItem {
  private RelationalBinding binding = new RelationalBinding();
  private boolean mandatory;

  public RelationalBinding getBinding() {
    return binding;
  }

  public void setBinding(RelationalBinding binding) {
    this.binding = binding;
  }

  public boolean isMandatory() {
    return mandatory;
  }

  public void setMandatory(boolean mandatory) {
    this.mandatory = mandatory;
  }
}

// Stand-in for the semantic layer SDK: a business layer on a data foundation (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class RelationalBusinessLayer extends BusinessLayer {
  private String dataFoundationPath = "";

  public String getDataFoundationPath() {
    return dataFoundationPath;
  }

  public void setDataFoundationPath(String dataFoundationPath) {
    this.dataFoundationPath = dataFoundationPath;
  }
}

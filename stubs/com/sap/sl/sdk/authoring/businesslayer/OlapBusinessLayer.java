// Stand-in for the semantic layer SDK: a business layer on an OLAP connection (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class OlapBusinessLayer extends BusinessLayer {
  private String connectionPath = "";

  public String getConnectionPath() {
    return connectionPath;
  }

  public void setConnectionPath(String connectionPath) {
    this.connectionPath = connectionPath;
  }
}

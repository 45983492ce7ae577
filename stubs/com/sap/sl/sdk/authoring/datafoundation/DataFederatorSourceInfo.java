// Stand-in for the semantic layer SDK: one connection of a multi-source data foundation (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public class DataFederatorSourceInfo {
  private String shortName = "";
  private String connectionPath = "";

  public String getShortName() {
    return shortName;
  }

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public String getConnectionPath() {
    return connectionPath;
  }

  public void setConnectionPath(String connectionPath) {
    this.connectionPath = connectionPath;
  }
}

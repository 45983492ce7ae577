// Stand-in for the semantic layer SDK: a data foundation on one connection (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public class MonoSourceDataFoundation extends DataFoundation {
  private String connectionPath = "";

  public String getConnectionPath() {
    return connectionPath;
  }

  public void setConnectionPath(String connectionPath) {
    this.connectionPath = connectionPath;
  }
}

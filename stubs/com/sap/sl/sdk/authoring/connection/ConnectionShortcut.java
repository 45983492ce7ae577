// Stand-in for the semantic layer SDK: a shortcut to a connection in the repository (bean written to and read from XML).
package com.sap.sl.sdk.authoring.connection;

public class ConnectionShortcut extends Connection {
  private String path = "";

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }
}

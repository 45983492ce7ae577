// Stand-in for the semantic layer SDK: a name and value of a database connection (bean written to and read from XML).
package com.sap.sl.sdk.authoring.connection;

public class ConnectionParameter {
  private String name = "";
  private String value = "";

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}

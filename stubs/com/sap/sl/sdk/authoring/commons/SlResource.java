// Stand-in for the semantic layer SDK: the base of the resources kept in files (bean written to and read from XML).
package com.sap.sl.sdk.authoring.commons;

public abstract class SlResource {
  private String name = "";
  private String description = "";

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}

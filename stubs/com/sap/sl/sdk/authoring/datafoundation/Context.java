// Stand-in for the semantic layer SDK: a context: a set of joins (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.ArrayList;
import java.util.List;

public class Context {
  private String identifier = "";
  private String name = "";
  private String description = "";
  private List<Join> includedJoins = new ArrayList<>();

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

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

  public List<Join> getIncludedJoins() {
    return includedJoins;
  }

  public void setIncludedJoins(List<Join> includedJoins) {
    this.includedJoins = includedJoins;
  }
}

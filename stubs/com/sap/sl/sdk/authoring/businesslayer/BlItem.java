// Stand-in for the semantic layer SDK: an item of a business layer (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.HashMap;
import java.util.Map;

public abstract class BlItem {
  private String name = "";
  private String description = "";
  private String identifier = "";
  private ItemState state = ItemState.ACTIVE;
  private Map<String, String> customProperties = new HashMap<>();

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

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public ItemState getState() {
    return state;
  }

  public void setState(ItemState state) {
    this.state = state;
  }

  public Map<String, String> getCustomProperties() {
    return customProperties;
  }

  public void setCustomProperties(Map<String, String> customProperties) {
    this.customProperties = customProperties;
  }
}

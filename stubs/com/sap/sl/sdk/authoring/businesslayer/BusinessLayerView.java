// Stand-in for the semantic layer SDK: a view that shows some items of a business layer (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.ArrayList;
import java.util.List;

public class BusinessLayerView {
  private String id = "";
  private String name = "";
  private String description = "";
  private List<BlItem> objects = new ArrayList<>();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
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

  public List<BlItem> getObjects() {
    return objects;
  }

  public void setObjects(List<BlItem> objects) {
    this.objects = objects;
  }
}

// Stand-in for the semantic layer SDK: a business layer item that holds other items (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.ArrayList;
import java.util.List;

public abstract class BlContainer extends BlItem {
  private List<BlItem> children = new ArrayList<>();

  public List<BlItem> getChildren() {
    return children;
  }

  public void setChildren(List<BlItem> children) {
    this.children = children;
  }
}

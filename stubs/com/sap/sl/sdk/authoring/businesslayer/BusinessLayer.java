// Stand-in for the semantic layer SDK: a business layer: folders of objects and views (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

import com.sap.sl.sdk.authoring.commons.SlResource;
import java.util.ArrayList;
import java.util.List;

public abstract class BusinessLayer extends SlResource {
  private RootFolder rootFolder;
  private List<BusinessLayerView> businessLayerViews = new ArrayList<>();

  public BusinessLayer() {
    setRootFolder(new RootFolder());
  }

  public RootFolder getRootFolder() {
    return rootFolder;
  }

  public void setRootFolder(RootFolder rootFolder) {
    this.rootFolder = rootFolder;
    rootFolder.businessLayer = this;
  }

  public List<BusinessLayerView> getBusinessLayerViews() {
    return businessLayerViews;
  }

  public void setBusinessLayerViews(List<BusinessLayerView> businessLayerViews) {
    this.businessLayerViews = businessLayerViews;
  }
}

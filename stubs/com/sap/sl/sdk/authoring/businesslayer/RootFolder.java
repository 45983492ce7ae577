// Stand-in for the semantic layer SDK: the root folder of a business layer (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class RootFolder extends Folder {
  BusinessLayer businessLayer; // set by BusinessLayer.setRootFolder; no setter, so XML skips it

  public BusinessLayer getBusinessLayer() {
    return businessLayer;
  }
}

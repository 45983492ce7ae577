// Stand-in for the semantic layer SDK: whether a business layer item is shown.
package com.sap.sl.sdk.authoring.businesslayer;

public enum ItemState {
  ACTIVE, HIDDEN
}

// Stand-in for the semantic layer SDK: a data foundation on several connections (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.ArrayList;
import java.util.List;

public class MultiSourceDataFoundation extends DataFoundation {
  private List<DataFederatorSourceInfo> sourceInfos = new ArrayList<>();

  public List<DataFederatorSourceInfo> getSourceInfos() {
    return sourceInfos;
  }

  public void setSourceInfos(List<DataFederatorSourceInfo> sourceInfos) {
    this.sourceInfos = sourceInfos;
  }
}

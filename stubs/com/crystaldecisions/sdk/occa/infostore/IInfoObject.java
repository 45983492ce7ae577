// Stand-in for the BI platform SDK: an object of the repository (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject {
  int getID();

  int getParentID();

  String getTitle();

  String getDescription();

  String getCUID() throws SDKException;

  IProperties properties();
}

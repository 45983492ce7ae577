// Stand-in for the BI platform SDK: the info store that answers queries on the repository (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IInfoStore {
  /** SELECT ... FROM CI_APPOBJECTS [WHERE A='x' AND B=y ...]. */
  IInfoObjects query(String query) throws SDKException;
}

// Stand-in for the BI platform SDK: a logged-on session (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

public interface IEnterpriseSession {
  IUserInfo getUserInfo() throws SDKException;

  /** "InfoStore" gives the IInfoStore. */
  Object getService(String name) throws SDKException;

  Object getEnterpriseVersionEx() throws SDKException;

  String getSessionCUID();

  /** "@" and the server name given at logon. */
  String getClusterName();

  void logoff();
}

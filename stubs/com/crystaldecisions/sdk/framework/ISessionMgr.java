// Stand-in for the BI platform SDK: the session manager that logs users on (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

public interface ISessionMgr {
  IEnterpriseLogonInformation createLogonInfo() throws SDKException;

  IEnterpriseSession logon(String user, String password, String server, String authType) throws SDKException;

  IEnterpriseSession logonEx(String user, String password, String server, String authType,
      IEnterpriseLogonInformation info) throws SDKException;
}

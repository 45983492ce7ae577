// Stand-in for the BI platform SDK: extra logon details (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.occa.security;

public interface IEnterpriseLogonInformation {
  void setClientType(String clientType);
}

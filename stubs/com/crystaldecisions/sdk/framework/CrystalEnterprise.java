// Stand-in for the BI platform SDK: the entry point that hands out the session manager (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public final class CrystalEnterprise {
  private CrystalEnterprise() {
  }

  public static ISessionMgr getSessionMgr() throws SDKException {
    return new LocalCms();
  }
}

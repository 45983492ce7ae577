// Stand-in for the BI platform SDK: the logged-on user (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.occa.security;

public interface IUserInfo {
  /** Days until the password expires: -1 never, 0 expired. */
  int getPasswordExpiry();
}

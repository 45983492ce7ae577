// Stand-in for the BI platform SDK: the checked error of every repository call (served from the folder that -Dcms.repository names).
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception {
  public SDKException(String message) {
    super(message);
  }

  public SDKException(String message, Throwable cause) {
    super(message, cause);
  }
}

// Stand-in for the semantic layer SDK: the exception its services throw.
package com.sap.sl.sdk.framework;

import com.sap.tools.commons.exception.NestedException;

public class SlException extends NestedException {
  public SlException(String message) {
    super(message);
  }

  public SlException(String message, Throwable cause) {
    super(message, cause);
  }
}

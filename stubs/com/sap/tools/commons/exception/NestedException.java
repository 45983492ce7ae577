// Stand-in for the semantic layer SDK: the checked exception that carries a cause.
package com.sap.tools.commons.exception;

public class NestedException extends Exception {
  public NestedException(String message) {
    super(message);
  }

  public NestedException(String message, Throwable cause) {
    super(message, cause);
  }
}

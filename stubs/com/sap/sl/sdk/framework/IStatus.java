// Stand-in for the semantic layer SDK: the result of a connection test.
package com.sap.sl.sdk.framework;

public class IStatus {
  public enum Severity {
    OK, ERROR
  }

  private final Severity severity;
  private final int code;
  private final String message;

  public IStatus(Severity severity, int code, String message) {
    this.severity = severity;
    this.code = code;
    this.message = message;
  }

  public Severity getSeverity() {
    return severity;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Always false in this stub, but a status in the SDK can carry child statuses.
   */
  public boolean hasChildren() {
    return false;
  }

  public IStatus[] getChildren() {
    return new IStatus[0];
  }
}

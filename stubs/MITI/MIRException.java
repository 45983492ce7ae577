// Stand-in for the host program's bridge exception: a checked exception with a message and an optional cause.
package MITI;

public class MIRException extends Exception {
  public MIRException(String message) {
    super(message);
  }

  public MIRException(String message, Throwable cause) {
    super(message, cause);
  }
}

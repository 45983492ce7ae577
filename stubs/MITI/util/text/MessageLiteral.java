// Stand-in for the host program's message constants: a text with {0}-style arguments and a severity.
package MITI.util.text;

import MITI.util.log.MIRLogger;

public class MessageLiteral {
  private final int severity;
  private final String text;

  /** @param severity one of the MIRLogger severities */
  public MessageLiteral(int severity, String text) {
    this.severity = severity;
    this.text = text;
  }

  public String getMessage(Object... args) {
    String result = text;
    for(int i = 0; i < args.length; i++) {
      result = result.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return result;
  }

  public void log(Object... args) {
    MIRLogger.getLogger().log(severity, getMessage(args), null);
  }

  public void log(Throwable cause, Object... args) {
    MIRLogger.getLogger().log(severity, getMessage(args), cause);
  }
}

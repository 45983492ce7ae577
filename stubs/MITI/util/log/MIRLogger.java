// Stand-in for the host program's logger: writes each message with its severity to standard error.
package MITI.util.log;

import java.io.PrintStream;

public class MIRLogger {
  public static final int ERROR = 1, WARNING = 2, STATUS = 3, DEBUG = 6;
  private static final String[] NAMES = {"", "ERROR", "WARNING", "STATUS", "", "", "DEBUG"};
  private static final MIRLogger LOGGER = new MIRLogger();

  /** Messages of a severity above this level are not written. */
  private int level = 5;

  public static MIRLogger getLogger() {
    return LOGGER;
  }

  public int getLevel() {
    return level;
  }

  public void log(int severity, String text, Throwable cause) {
    if(severity > level) {
      return;
    }
    PrintStream out = System.err;
    out.println("[" + NAMES[severity] + "] " + text);
    if(cause != null && level >= DEBUG) {
      cause.printStackTrace(out);
    }
  }
}

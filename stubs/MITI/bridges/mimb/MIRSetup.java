// Stand-in for the host program's setup: where a bridge may write temporary files (the JVM's temp folder).
package MITI.bridges.mimb;

import java.io.File;

public class MIRSetup {
  private static final MIRSetup DEFAULT = new MIRSetup();

  public static MIRSetup getDefault() {
    return DEFAULT;
  }

  public File getTempDirectory() {
    return new File(System.getProperty("java.io.tmpdir"));
  }
}

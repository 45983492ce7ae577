// Stand-in for the host program's join processor. Plain stand-in: run, the host's engine that post-processes the
// joins of an imported model, does nothing here.
package MITI.BiBridgeLib;

import MITI.sdk.MIRStoreModel;

public class JoinProcessor {
  public JoinProcessor(MIRStoreModel model) {
  }

  public void run() {
  }
}

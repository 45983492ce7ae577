// Stand-in for the host program's interface of an export bridge.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

public interface ModelExport {
  void run(MIRStoreModel model, BridgeOptions options, MIRMixManager mixManager) throws MIRException;
}

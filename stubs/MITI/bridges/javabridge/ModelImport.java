// Stand-in for the host program's interface of an import bridge.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;

public interface ModelImport {
  MIRStoreModel run(BridgeOptions options) throws MIRException;
}

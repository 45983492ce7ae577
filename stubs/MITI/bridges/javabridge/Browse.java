// Stand-in for the host program's interface of a bridge that can list the models of a repository.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;

public interface Browse {
  MIRDirectoryStructureModel browse(String path, BridgeOptions options) throws MIRException;
}

// Stand-in for the host program's ROLAP library. Plain stand-in: forwardEngineerROLAPObjects, the host's engine that
// derives relational objects from dimensions, does nothing here; the model is exported as it is.
package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

public class MIRRolapLib {
  public void forwardEngineerROLAPObjects(MIRStoreModel model, boolean allowOverwrite, boolean overrideExisting,
      boolean autodetectStarSchema, String factTables, boolean dimensionTables, boolean option1, boolean option2,
      boolean verbose, MIRLogger logger) throws MIRException {
  }
}

// Stand-in for the host program's type library. Plain stand-in: factorizeTypes, the host's engine that merges equal
// types, does nothing here; the model keeps one type per use.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRStoreModel;

public class MIRTypeLib {
  public static void factorizeTypes(MIRStoreModel model) {
  }
}

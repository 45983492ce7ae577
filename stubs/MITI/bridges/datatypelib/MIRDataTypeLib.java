// Stand-in for the host program's data type library: records which data store a model or a connection uses.
package MITI.bridges.datatypelib;

import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

public class MIRDataTypeLib {
  public static void setDataStore(MIRStoreModel model, MIRDataStoreVersion version) {
    model.setDataStore(version.toString());
  }

  public static void setDataStore(MIRStoreConnection connection, MIRDataStoreVersion version) {
    connection.setDataStore(version.toString());
  }
}

// Stand-in for the host program's model (MITI.sdk): a schema of a store connection.
package MITI.sdk;

public class MIRConnectionPackage extends MIRDataPackage {
  MIRStoreConnection storeConnection;

  public MIRStoreConnection getStoreConnection() {
    return storeConnection;
  }
}

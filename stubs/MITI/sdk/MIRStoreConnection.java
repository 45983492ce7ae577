// Stand-in for the host program's model (MITI.sdk): a connection of a model to a data store, with its schemas.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRStoreConnection extends MIRModelObject {
  private final List<MIRConnectionPackage> packages = new ArrayList<MIRConnectionPackage>();
  private byte storeType;
  private String connection = "";
  private String dataStore = "";

  public void addConnectionPackage(MIRConnectionPackage connectionPackage) {
    connectionPackage.storeConnection = this;
    packages.add(connectionPackage);
  }

  public List<MIRConnectionPackage> getConnectionPackages() {
    return packages;
  }

  public MIRConnectionPackage getConnectionPackage(String name) {
    return findByName(packages, name);
  }

  public byte getStoreType() {
    return storeType;
  }

  public void setStoreType(byte storeType) {
    this.storeType = storeType;
  }

  public String getConnection() {
    return connection;
  }

  public void setConnection(String connection) {
    this.connection = connection;
  }

  public String getDataStore() {
    return dataStore;
  }

  public void setDataStore(String dataStore) {
    this.dataStore = dataStore;
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    owned.addAll(packages);
  }
}

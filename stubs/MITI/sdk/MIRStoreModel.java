// Stand-in for the host program's model (MITI.sdk): a model of a data store: its packages, store connections and types.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRStoreModel extends MIRModel {
  private final List<MIRDesignPackage> designPackages = new ArrayList<MIRDesignPackage>();
  private final List<MIRDataPackage> dataPackages = new ArrayList<MIRDataPackage>();
  private final List<MIRStoreConnection> storeConnections = new ArrayList<MIRStoreConnection>();
  private final List<MIRType> types = new ArrayList<MIRType>();
  private byte storeType;
  private String dataStore = "";

  public void addDesignPackage(MIRDesignPackage designPackage) {
    designPackages.add(designPackage);
  }

  public void addDesignPackageUniqueName(MIRDesignPackage designPackage) {
    addUniqueName(designPackages, designPackage);
  }

  public void addDataPackage(MIRDataPackage dataPackage) {
    dataPackages.add(dataPackage);
  }

  public List<MIRDataPackage> getDataPackages() {
    return dataPackages;
  }

  public void addStoreConnectionUniqueName(MIRStoreConnection storeConnection) {
    addUniqueName(storeConnections, storeConnection);
  }

  public MIRStoreConnection getStoreConnection(String name) {
    return findByName(storeConnections, name);
  }

  public List<MIRStoreConnection> getStoreConnections() {
    return storeConnections;
  }

  public void addType(MIRType type) {
    types.add(type);
  }

  public byte getStoreType() {
    return storeType;
  }

  public void setStoreType(byte storeType) {
    this.storeType = storeType;
  }

  public String getDataStore() {
    return dataStore;
  }

  public void setDataStore(String dataStore) {
    this.dataStore = dataStore;
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    owned.addAll(designPackages);
    owned.addAll(dataPackages);
    owned.addAll(storeConnections);
    owned.addAll(types);
  }
}

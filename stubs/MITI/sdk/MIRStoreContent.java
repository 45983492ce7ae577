// Stand-in for the host program's model (MITI.sdk): what a folder of a directory structure holds.
package MITI.sdk;

public class MIRStoreContent extends MIRModelObject {
  MIRFolder folder;
  private MIRDate lastModificationTime;

  public MIRFolder getFolder() {
    return folder;
  }

  public MIRDate getLastModificationTime() {
    return lastModificationTime;
  }

  public void setLastModificationTime(MIRDate lastModificationTime) {
    this.lastModificationTime = lastModificationTime;
  }
}

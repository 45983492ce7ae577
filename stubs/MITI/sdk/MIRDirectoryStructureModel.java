// Stand-in for the host program's model (MITI.sdk): the folders and models of a repository.
package MITI.sdk;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRDirectoryStructureModel extends MIRModel {
  private final SortedSet<MIRFolder> folders = new TreeSet<MIRFolder>();
  private byte type;
  private MIRDate importDate;

  public void addFolderContent(MIRFolder folder) {
    folders.add(folder);
  }

  public SortedSet<MIRFolder> getFolderContents() {
    return folders;
  }

  public byte getType() {
    return type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  public void setImportDate(MIRDate importDate) {
    this.importDate = importDate;
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    owned.addAll(folders);
  }
}

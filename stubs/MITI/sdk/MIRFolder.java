// Stand-in for the host program's model (MITI.sdk): a folder of a directory structure.
package MITI.sdk;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class MIRFolder extends MIRStoreContent {
  private final SortedSet<MIRStoreContent> contents = new TreeSet<MIRStoreContent>();

  public void addFolderContentUniqueName(MIRStoreContent content) {
    content.folder = this;
    addUniqueName(contents, content);
  }

  public SortedSet<MIRStoreContent> getFolderContents() {
    return contents;
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    owned.addAll(contents);
  }
}

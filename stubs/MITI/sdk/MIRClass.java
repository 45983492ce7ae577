// Stand-in for the host program's model (MITI.sdk): a class, such as a table, with its keys.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRClass extends MIRClassifier {
  private final List<MIRCandidateKey> keys = new ArrayList<MIRCandidateKey>();
  private MIRCandidateKey primaryCandidateKey;
  private byte cppClassType;
  private boolean cppPersistent;

  @Override
  public short getElementType() {
    return 13;
  }

  public void addKey(MIRCandidateKey key) {
    keys.add(key);
  }

  public MIRCandidateKey getPrimaryCandidateKey() {
    return primaryCandidateKey;
  }

  public void addPrimaryCandidateKey(MIRCandidateKey key) {
    primaryCandidateKey = key;
  }

  public void setCppClassType(byte cppClassType) {
    this.cppClassType = cppClassType;
  }

  public boolean getCppPersistent() {
    return cppPersistent;
  }

  public void setCppPersistent(boolean cppPersistent) {
    this.cppPersistent = cppPersistent;
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    super.collectOwned(owned);
    owned.addAll(keys);
  }
}

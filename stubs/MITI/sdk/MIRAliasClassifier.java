// Stand-in for the host program's model (MITI.sdk): an alias of a classifier.
package MITI.sdk;

public class MIRAliasClassifier extends MIRClassifier {
  @Override
  public short getElementType() {
    return 101;
  }
}

// Stand-in for the host program's model (MITI.sdk): a feature of an alias classifier.
package MITI.sdk;

public class MIRAliasFeature extends MIRFeature {
  @Override
  public short getElementType() {
    return 102;
  }
}

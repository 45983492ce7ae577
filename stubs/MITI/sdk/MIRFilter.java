// Stand-in for the host program's model (MITI.sdk): a filter, whose features are conditions.
package MITI.sdk;

public class MIRFilter extends MIRClassifier {
  @Override
  public short getElementType() {
    return 93;
  }
}

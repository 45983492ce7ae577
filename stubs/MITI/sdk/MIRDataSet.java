// Stand-in for the host program's model (MITI.sdk): a data set of a stored procedure.
package MITI.sdk;

public class MIRDataSet extends MIRClassifier {
  @Override
  public short getElementType() {
    return 94;
  }
}

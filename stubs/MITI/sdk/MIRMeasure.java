// Stand-in for the host program's model (MITI.sdk): a measure, with its default aggregation (0 sum, 1 average, 2 count, 3 min, 4 max, 6 variance, 7 none).
package MITI.sdk;

public class MIRMeasure extends MIRStructuralFeature {
  private byte defaultAggregation;

  @Override
  public short getElementType() {
    return 97;
  }

  public byte getDefaultAggregation() {
    return defaultAggregation;
  }

  public void setDefaultAggregation(byte defaultAggregation) {
    this.defaultAggregation = defaultAggregation;
  }
}

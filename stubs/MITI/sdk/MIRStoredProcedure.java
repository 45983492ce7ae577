// Stand-in for the host program's model (MITI.sdk): a stored procedure or database function, with its result and parameter data sets.
package MITI.sdk;

import java.util.List;

public class MIRStoredProcedure extends MIROperation {
  private MIRDataSet resultDataSet;
  private MIRDataSet parametersDataSet;

  public MIRDataSet getResultDataSet() {
    return resultDataSet;
  }

  public void addResultDataSet(MIRDataSet dataSet) {
    resultDataSet = dataSet;
  }

  public MIRDataSet getParametersDataSet() {
    return parametersDataSet;
  }

  public void addParametersDataSet(MIRDataSet dataSet) {
    parametersDataSet = dataSet;
  }

  @Override
  protected void collectOwned(List<MIRObject> owned) {
    if(resultDataSet != null) {
      owned.add(resultDataSet);
    }
    if(parametersDataSet != null) {
      owned.add(parametersDataSet);
    }
  }
}

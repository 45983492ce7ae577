// Stand-in for the semantic layer SDK: a measure object (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class Measure extends BusinessObject {
  private ProjectionFunction projectionFunction = ProjectionFunction.NONE;

  public ProjectionFunction getProjectionFunction() {
    return projectionFunction;
  }

  public void setProjectionFunction(ProjectionFunction projectionFunction) {
    this.projectionFunction = projectionFunction;
  }
}

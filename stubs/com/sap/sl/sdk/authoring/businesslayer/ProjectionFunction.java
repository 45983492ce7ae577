// Stand-in for the semantic layer SDK: the aggregation of a measure.
package com.sap.sl.sdk.authoring.businesslayer;

public enum ProjectionFunction {
  NONE, SUM, COUNT, AVERAGE, MIN, MAX, DELEGATED, FIRST, LAST
}

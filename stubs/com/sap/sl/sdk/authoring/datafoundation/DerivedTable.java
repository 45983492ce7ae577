// Stand-in for the semantic layer SDK: a table defined by a SQL query (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public class DerivedTable extends Table {
  private String expression = "";
  private String sourceShortName = "";

  public String getExpression() {
    return expression;
  }

  public void setExpression(String expression) {
    this.expression = expression;
  }

  public String getSourceShortName() {
    return sourceShortName;
  }

  public void setSourceShortName(String sourceShortName) {
    this.sourceShortName = sourceShortName;
  }
}

// Stand-in for the semantic layer SDK: a column computed by a SQL expression (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public class CalculatedColumn extends Column {
  private String expression = "";

  public String getExpression() {
    return expression;
  }

  public void setExpression(String expression) {
    this.expression = expression;
  }
}

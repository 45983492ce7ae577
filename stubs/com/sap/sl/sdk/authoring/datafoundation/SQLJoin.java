// Stand-in for the semantic layer SDK: a join given by a SQL expression (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public class SQLJoin extends Join {
  private String expression = "";
  private Table leftTable;
  private Table rightTable;
  private Cardinality cardinality = Cardinality.CUNKNOWN;
  private OuterType outerType = OuterType.OUTER_NONE;
  private boolean shortcut;

  public String getExpression() {
    return expression;
  }

  public void setExpression(String expression) {
    this.expression = expression;
  }

  public Table getLeftTable() {
    return leftTable;
  }

  public void setLeftTable(Table leftTable) {
    this.leftTable = leftTable;
  }

  public Table getRightTable() {
    return rightTable;
  }

  public void setRightTable(Table rightTable) {
    this.rightTable = rightTable;
  }

  public Cardinality getCardinality() {
    return cardinality;
  }

  public void setCardinality(Cardinality cardinality) {
    this.cardinality = cardinality;
  }

  public OuterType getOuterType() {
    return outerType;
  }

  public void setOuterType(OuterType outerType) {
    this.outerType = outerType;
  }

  public boolean isShortcut() {
    return shortcut;
  }

  public void setShortcut(boolean shortcut) {
    this.shortcut = shortcut;
  }
}

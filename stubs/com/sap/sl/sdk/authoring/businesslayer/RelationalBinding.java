// Stand-in for the semantic layer SDK: the SQL select and where of a business object or filter (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class RelationalBinding extends Binding {
  private String select = "";
  private String where = "";

  public String getSelect() {
    return select;
  }

  public void setSelect(String select) {
    this.select = select;
  }

  public String getWhere() {
    return where;
  }

  public void setWhere(String where) {
    this.where = where;
  }
}

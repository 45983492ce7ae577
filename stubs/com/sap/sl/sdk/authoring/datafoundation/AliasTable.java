// Stand-in for the semantic layer SDK: an alias of a data foundation table (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public class AliasTable extends Table {
  private Table aliasedTable;

  public Table getAliasedTable() {
    return aliasedTable;
  }

  public void setAliasedTable(Table aliasedTable) {
    this.aliasedTable = aliasedTable;
  }
}

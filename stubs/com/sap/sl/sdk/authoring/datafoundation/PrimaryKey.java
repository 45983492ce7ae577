// Stand-in for the semantic layer SDK: the primary key of a table (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.ArrayList;
import java.util.List;

public class PrimaryKey {
  private List<Column> columns = new ArrayList<>();

  public List<Column> getColumns() {
    return columns;
  }

  public void setColumns(List<Column> columns) {
    this.columns = columns;
  }
}

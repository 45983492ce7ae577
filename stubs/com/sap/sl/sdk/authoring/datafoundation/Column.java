// Stand-in for the semantic layer SDK: a column of a data foundation table (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public abstract class Column {
  private String name = "";
  private String description = "";
  private SQLDataType dataType = SQLDataType.UNKNOWN;
  private boolean nullable = true;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public SQLDataType getDataType() {
    return dataType;
  }

  public void setDataType(SQLDataType dataType) {
    this.dataType = dataType;
  }

  public boolean isNullable() {
    return nullable;
  }

  public void setNullable(boolean nullable) {
    this.nullable = nullable;
  }
}

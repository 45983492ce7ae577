// Stand-in for the semantic layer SDK: the data type of a data foundation column, by its native name.
package com.sap.sl.sdk.authoring.datafoundation;

public enum SQLDataType {
  STRING("String"), INTEGER("Integer"), DECIMAL("Decimal"), DOUBLE("Double"), DATE("Date"), DATETIME("DateTime"),
  TIME("Time"), BOOLEAN("Boolean"), BLOB("Blob"), UNKNOWN("Unknown");

  private final String name;

  SQLDataType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}

// Stand-in for the semantic layer SDK: the data type of a business object, by its native name.
package com.sap.sl.sdk.authoring.businesslayer;

public enum DataType {
  STRING("String"), NUMERIC("Numeric"), DATE("Date"), DATE_TIME("DateTime"), BOOLEAN("Boolean"), LONG_TEXT("LongText"),
  BLOB("Blob");

  private final String name;

  DataType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** The type with this name, ignoring case; null when there is none. */
  public static DataType getByName(String name) {
    for(DataType type : values()) {
      if(type.name.equalsIgnoreCase(name)) {
        return type;
      }
    }
    return null;
  }
}

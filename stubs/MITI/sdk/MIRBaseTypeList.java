// Stand-in for the host program's list of base types: model data types and their logical names.
package MITI.sdk;

public class MIRBaseTypeList {
  /** Logical name, then the model data types that have it; the first is the one a logical name gives. */
  private static final String[][] TYPES = {
    {"string", "STRING", "LONGVARCHAR"},
    {"number", "DECIMAL", "INTEGER", "DOUBLE"},
    {"date", "DATE", "TIMESTAMP", "TIME"},
    {"boolean", "BOOLEAN"},
    {"binary", "BLOB"},
    {"undefined", "UNDEFINED"}};

  public static String getDataTypeName(String logicalName) {
    for(String[] row : TYPES) {
      if(row[0].equals(logicalName)) {
        return row[1];
      }
    }
    return "UNDEFINED";
  }

  public static String getLogicalName(String dataType) {
    for(String[] row : TYPES) {
      for(int i = 1; i < row.length; i++) {
        if(row[i].equals(dataType)) {
          return row[0];
        }
      }
    }
    return "undefined";
  }
}

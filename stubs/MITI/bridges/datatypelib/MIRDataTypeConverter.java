// Stand-in for the host program's data type converter: maps the native type names of the
// information design tool's columns (SQLDataType) and objects (DataType) to model data types and back.
package MITI.bridges.datatypelib;

import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRType;

public class MIRDataTypeConverter {
  /** Native name, model data type; the first row of a model data type is the one that export gives. */
  private static final String[][] COLUMN_TYPES = {{"String", "STRING"}, {"Integer", "INTEGER"}, {"Decimal", "DECIMAL"},
      {"Double", "DOUBLE"}, {"Date", "DATE"}, {"DateTime", "TIMESTAMP"}, {"Time", "TIME"}, {"Boolean", "BOOLEAN"},
      {"Blob", "BLOB"}, {"Unknown", "UNDEFINED"}};
  private static final String[][] OBJECT_TYPES = {{"String", "STRING"}, {"LongText", "LONGVARCHAR"},
      {"Numeric", "DECIMAL"}, {"Numeric", "INTEGER"}, {"Numeric", "DOUBLE"}, {"Date", "DATE"}, {"DateTime", "TIMESTAMP"},
      {"DateTime", "TIME"}, {"Boolean", "BOOLEAN"}, {"Blob", "BLOB"}};

  private final String[][] types;

  /** Object types when the version's name says so, column types otherwise. */
  public MIRDataTypeConverter(MIRDataStoreVersion version, String toolName) {
    types = version.getName().endsWith("OBJECT TYPES") ? OBJECT_TYPES : COLUMN_TYPES;
  }

  /** A new type of the model data type of the native type (UNDEFINED when unknown), whose native logical type is the native type. */
  public MIRDerivedType getImportType(String nativeType, int length, int scale, String defaultValue) {
    MIRDerivedType type = new MIRDerivedType();
    type.setName(nativeType);
    type.setDataType("UNDEFINED");
    for(String[] row : types) {
      if(row[0].equalsIgnoreCase(nativeType)) {
        type.setDataType(row[1]);
        break;
      }
    }
    type.setNativeLogicalDataType(nativeType);
    return type;
  }

  /** The native type of a model type; "" when there is none. */
  public ExportType getExportType(MIRType type) {
    String dataType = type == null ? "" : type.getDataType();
    for(String[] row : types) {
      if(row[1].equals(dataType)) {
        return new ExportType(row[0]);
      }
    }
    return new ExportType("");
  }

  public static class ExportType {
    private final String storeDatatype;

    ExportType(String storeDatatype) {
      this.storeDatatype = storeDatatype;
    }

    public String getStoreDatatype() {
      return storeDatatype;
    }
  }
}

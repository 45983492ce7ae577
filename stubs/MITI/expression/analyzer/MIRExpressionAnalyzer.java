// Stand-in for the host program's expression analyzer: the expression database types (SQL dialects) that bridges use.
package MITI.expression.analyzer;

public class MIRExpressionAnalyzer {
  public static final int GENERIC = 0, SQL_SERVER = 1, SYBASE = 2, MYSQL = 3, ORACLE = 4, DB2 = 5, TERADATA = 6,
      POSTGRESQL = 7;

  /** The data store types of this stand-in are these dialects themselves. */
  public static int getExpressionDatabaseType(int dataStoreType) {
    return dataStoreType;
  }
}

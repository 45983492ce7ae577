// Stand-in for the semantic layer SDK: creates data foundations, their tables (read from the database by JDBC), keys and joins.
package com.sap.sl.sdk.authoring.datafoundation;

import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataFoundationFactory {
  // a plain or quoted name, and a chain of names joined by dots (a column with its table's full name in front)
  private static final String NAME = "(?:\"[^\"]*\"|\\[[^\\]]*\\]|`[^`]*`|[A-Za-z_][\\w$#]*)";
  private static final Pattern CHAIN = Pattern.compile(NAME + "(?:\\s*\\.\\s*" + NAME + ")+");
  private static final Pattern PART = Pattern.compile(NAME);

  private final SlContext context;

  public DataFoundationFactory(SlContext context) {
    this.context = context;
  }

  public MonoSourceDataFoundation createMonoSourceDataFoundation(String name, String connectionPath) {
    MonoSourceDataFoundation df = new MonoSourceDataFoundation();
    df.setName(name);
    df.setConnectionPath(connectionPath);
    return df;
  }

  /** Reads the table (names matched ignoring case, empty catalog or schema match any) and its columns from the database. */
  public DatabaseTable createDatabaseTable(String catalog, String schema, String name, MonoSourceDataFoundation df)
      throws SlException {
    DatabaseTable table = new DatabaseTable();
    table.setQualifier(catalog == null ? "" : catalog);
    table.setOwner(schema == null ? "" : schema);
    table.setName(name);
    String fullName = DataFoundationService.fullName(table);
    for(Table other : df.getTables()) {
      if(DataFoundationService.fullName(other).equalsIgnoreCase(fullName)) {
        throw new SlException("The data foundation already holds table " + fullName);
      }
    }
    SlResource connection = context.getService(LocalResourceService.class).load(df.getConnectionPath());
    if(!(connection instanceof DatabaseConnection)) {
      throw new SlException("Not a database connection: " + df.getConnectionPath());
    }
    try(java.sql.Connection jdbc = ((DatabaseConnection) connection).connect()) {
      DatabaseMetaData md = jdbc.getMetaData();
      String[] found = null;
      try(ResultSet rs = md.getTables(null, null, "%", null)) {
        while(found == null && rs.next()) {
          if(name.equalsIgnoreCase(rs.getString(3)) && matches(schema, rs.getString(2)) && matches(catalog, rs.getString(1))) {
            found = new String[] {rs.getString(1), rs.getString(2), rs.getString(3)};
          }
        }
      }
      if(found == null) {
        throw new SlException("Table " + fullName + " is not in the database");
      }
      try(ResultSet rs = md.getColumns(found[0], found[1], found[2], null)) {
        while(rs.next()) {
          if(Objects.equals(found[1], rs.getString(2)) && found[2].equals(rs.getString(3))) {
            DatabaseColumn column = new DatabaseColumn();
            column.setName(rs.getString(4));
            column.setDataType(dataType(rs.getInt(5)));
            column.setNullable(rs.getInt(11) != DatabaseMetaData.columnNoNulls);
            table.getColumns().add(column);
          }
        }
      }
    } catch(SQLException e) {
      throw new SlException("Cannot read table " + fullName + ": " + e.getMessage(), e);
    }
    df.getTables().add(table);
    return table;
  }

  public PrimaryKey createPrimaryKey(DatabaseTable table) {
    PrimaryKey key = new PrimaryKey();
    table.setPrimaryKey(key);
    return key;
  }

  /** Left and right table: the first two tables whose full names the expression puts in front of a column. */
  public SQLJoin createSqlJoin(String expression, MonoSourceDataFoundation df) {
    List<Table> tables = new ArrayList<>();
    Matcher chain = CHAIN.matcher(expression);
    while(chain.find()) {
      List<String> parts = new ArrayList<>();
      for(Matcher part = PART.matcher(chain.group()); part.find();) {
        String s = part.group();
        parts.add(Character.isLetter(s.charAt(0)) || s.charAt(0) == '_' ? s : s.substring(1, s.length() - 1));
      }
      String tableName = String.join(".", parts.subList(0, parts.size() - 1));
      for(Table t : df.getTables()) {
        if(!tables.contains(t) && DataFoundationService.fullName(t).equalsIgnoreCase(tableName)) {
          tables.add(t);
        }
      }
    }
    SQLJoin join = new SQLJoin();
    join.setExpression(expression);
    join.setLeftTable(tables.size() > 0 ? tables.get(0) : null);
    join.setRightTable(tables.size() > 1 ? tables.get(1) : null);
    df.getJoins().add(join);
    return join;
  }

  private static boolean matches(String wanted, String actual) {
    return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(actual);
  }

  private static SQLDataType dataType(int jdbcType) {
    switch(jdbcType) {
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
      case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
        return SQLDataType.STRING;
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
        return SQLDataType.INTEGER;
      case Types.DECIMAL: case Types.NUMERIC:
        return SQLDataType.DECIMAL;
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
        return SQLDataType.DOUBLE;
      case Types.DATE:
        return SQLDataType.DATE;
      case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
        return SQLDataType.DATETIME;
      case Types.TIME: case Types.TIME_WITH_TIMEZONE:
        return SQLDataType.TIME;
      case Types.BIT: case Types.BOOLEAN:
        return SQLDataType.BOOLEAN;
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
        return SQLDataType.BLOB;
      default:
        return SQLDataType.UNKNOWN;
    }
  }
}

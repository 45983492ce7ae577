// Stand-in for the semantic layer SDK: tests a connection by opening its JDBC URL.
package com.sap.sl.sdk.authoring.connection;

import com.sap.sl.sdk.framework.IStatus;
import com.sap.sl.sdk.framework.IStatus.Severity;
import com.sap.sl.sdk.framework.SlContext;
import java.sql.SQLException;

public class ConnectionService {
  public ConnectionService(SlContext context) {
  }

  public IStatus testConnection(Connection connection, boolean autoCreateContext) {
    if(!(connection instanceof DatabaseConnection)) {
      return new IStatus(Severity.ERROR, 1, "Not a database connection: " + connection.getName());
    }
    try(java.sql.Connection jdbc = ((DatabaseConnection) connection).connect()) {
      return new IStatus(Severity.OK, 0, "Connection " + connection.getName() + " is working");
    } catch(SQLException e) {
      return new IStatus(Severity.ERROR, e.getErrorCode(), e.getMessage());
    }
  }
}

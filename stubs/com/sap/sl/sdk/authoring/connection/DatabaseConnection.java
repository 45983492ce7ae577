// Stand-in for the semantic layer SDK: a local database connection; its URL parameter is a JDBC URL (bean written to and read from XML).
package com.sap.sl.sdk.authoring.connection;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseConnection extends Connection {
  private List<ConnectionParameter> parameters = new ArrayList<>();

  public List<ConnectionParameter> getParameters() {
    return parameters;
  }

  public void setParameters(List<ConnectionParameter> parameters) {
    this.parameters = parameters;
  }

  /** Opens the JDBC URL of the URL parameter with the USER and PASSWORD parameters. */
  public java.sql.Connection connect() throws SQLException {
    return DriverManager.getConnection(parameter("URL"), parameter("USER"), parameter("PASSWORD"));
  }

  private String parameter(String name) {
    for(ConnectionParameter p : parameters) {
      if(p.getName().equals(name)) {
        return p.getValue();
      }
    }
    return null;
  }
}

package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.bridges.bo.common.DatabaseMapping;

import com.sap.sl.sdk.authoring.connection.Connection;
import com.sap.sl.sdk.authoring.connection.ConnectionParameter;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;

/**
 * What the import needs of a universe connection: a database connection, or a connection
 * shortcut that could not be resolved, which keeps its own name.
 */
public class ConnectionDefinition
{
	/**
	 * Null until setConnection; getName and getDescription need it set.
	 */
	private Connection connection = null;

	public void setConnection(Connection connection)
	{
		this.connection = connection;
	}

	public String getName()
	{
		return this.connection.getName();
	}

	public String getDescription()
	{
		return this.connection.getDescription();
	}

	/** The DATASOURCE parameter, or null. */
	public String getDatasource()
	{
		return getParameter("DATASOURCE"); //$NON-NLS-1$
	}

	/** The store type of a database. */
	public byte getStoreType()
	{
		// Always 0, whatever the connection.
		return 0;
	}

	/** The mapping of the DBMS parameter, or null when there is none or it is unknown. */
	public DatabaseMapping getDatabaseMapping()
	{
		String dbms = getParameter("DBMS"); //$NON-NLS-1$
		return dbms == null ? null : DatabaseMapping.find(dbms);
	}

	private String getParameter(String name)
	{
		// Only a database connection has parameters; any other connection, or none, gives null for
		// every name.
		if (this.connection instanceof DatabaseConnection)
		{
			for (ConnectionParameter parameter : ((DatabaseConnection) this.connection).getParameters())
			{
				// Names match exactly, with case, and the first match wins.
				if (parameter.getName().equals(name))
					return parameter.getValue();
			}
		}

		return null;
	}
}

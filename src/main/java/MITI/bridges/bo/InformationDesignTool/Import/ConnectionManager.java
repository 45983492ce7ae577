package MITI.bridges.bo.InformationDesignTool.Import;

import java.util.HashMap;
import java.util.Map;

/**
 * The connections of a universe: one default connection in a mono-source universe, one per
 * source short name in a multi-source one.
 */
public class ConnectionManager
{
	private final boolean multisource;
	/**
	 * Keyed by source short name; adding a name again replaces its connection.
	 */
	private final Map<String, ConnectionDefinition> connections = new HashMap<String, ConnectionDefinition>();
	private ConnectionDefinition defaultConnection = null;

	public ConnectionManager(boolean multisource)
	{
		this.multisource = multisource;
	}

	public boolean isMultisource()
	{
		return this.multisource;
	}

	public void add(String shortName, ConnectionDefinition connection)
	{
		this.connections.put(shortName, connection);
	}

	/** The connection of the source short name, else the default connection. */
	public ConnectionDefinition get(String shortName)
	{
		ConnectionDefinition connection = this.connections.get(shortName);
		// An unknown or null short name falls back to the default, which stays null until
		// setDefault.
		return connection != null ? connection : this.defaultConnection;
	}

	public ConnectionDefinition getDefault()
	{
		return this.defaultConnection;
	}

	public void setDefault(ConnectionDefinition connection)
	{
		this.defaultConnection = connection;
	}
}

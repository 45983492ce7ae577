package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.sdk.MIRClassifier;

import java.util.HashMap;
import java.util.Map;

/**
 * The imported tables by database, owner and name, ignoring case; a null part counts as empty.
 */
public class TableRegistry
{
	private final Map<String, MIRClassifier> tables = new HashMap<String, MIRClassifier>();

	public void add(String database, String owner, String name, MIRClassifier table)
	{
		this.tables.put(key(database, owner, name), table);
	}

	public MIRClassifier get(String database, String owner, String name)
	{
		return this.tables.get(key(database, owner, name));
	}

	private static String key(String database, String owner, String name)
	{
		return (database == null ? "" : database.toLowerCase()) + '\u0000' + (owner == null ? "" : owner.toLowerCase()) + '\u0000' + name.toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

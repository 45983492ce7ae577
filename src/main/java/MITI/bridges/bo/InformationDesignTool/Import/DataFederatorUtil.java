package MITI.bridges.bo.InformationDesignTool.Import;

import java.util.regex.Pattern;

/**
 * Multi-source (Data Federator) names: @catalog('src') in front of a reference names the source,
 * and an owner holds the database and the schema as "db.schema".
 */
public class DataFederatorUtil
{
	private static final String CATALOG_PREFIX = "@catalog:"; //$NON-NLS-1$
	private static final Pattern CATALOG = Pattern.compile("(?i)@catalog\\s*\\(\\s*'([^']*)'\\s*\\)"); //$NON-NLS-1$
	private static final Pattern CATALOG_TOKEN = Pattern.compile("\"?@catalog:([^\"().,\\s]*)\"?"); //$NON-NLS-1$

	public static class DataFederatorOwner
	{
		private final String database;
		private final String schema;

		private DataFederatorOwner(String database, String schema)
		{
			this.database = database;
			this.schema = schema;
		}

		public String getDatabase()
		{
			return this.database;
		}

		public String getSchema()
		{
			return this.schema;
		}
	}

	/**
	 * Turns each @catalog('src') into the quoted identifier "@catalog:src", which the expression
	 * parser reads as the catalog part of the reference that follows.
	 */
	public static String preprocessExpression(String expression)
	{
		if (expression == null || expression.isEmpty())
			return expression;

		// E.g. @catalog('src').dbo.T becomes "@catalog:src".dbo.T, which the tokenizer reads as
		// one quoted name.
		return CATALOG.matcher(expression).replaceAll("\"" + CATALOG_PREFIX + "$1\""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean isDataFederatorConnection(String name)
	{
		return name != null && name.startsWith(CATALOG_PREFIX);
	}

	public static String getDataFederatorConnectionName(String name)
	{
		return isDataFederatorConnection(name) ? name.substring(CATALOG_PREFIX.length()) : name;
	}

	/**
	 * Turns every @catalog:src, quoted or not, back into @catalog('src').
	 */
	public static String unescapeCatalogToken(String text)
	{
		// The text must not be null.
		return CATALOG_TOKEN.matcher(text).replaceAll("@catalog('$1')"); //$NON-NLS-1$
	}

	/**
	 * "db.schema" gives database "db" and schema "schema"; with no dot, the database is empty.
	 */
	public static DataFederatorOwner parseDataFederatorOwner(String owner)
	{
		// Only the first dot splits, so "a.b.c" gives database "a" and schema "b.c"; the owner
		// must not be null.
		int dot = owner.indexOf('.');
		if (dot < 0)
			return new DataFederatorOwner("", owner); //$NON-NLS-1$

		return new DataFederatorOwner(owner.substring(0, dot), owner.substring(dot + 1));
	}

	public static String buildDataFederatorOwner(String database, String schema)
	{
		// A null or empty database gives the schema alone, the reverse of parseDataFederatorOwner.
		if (database == null || database.isEmpty())
			return schema;

		return database + "." + schema; //$NON-NLS-1$
	}
}

package MITI.bridges.bo.InformationDesignTool.Import;

/** Declaration only: filled by the lineage work. */
public class DataFederatorUtil
{
	public static class DataFederatorOwner
	{
		public String getDatabase()
		{
			return "";
		}

		public String getSchema()
		{
			return "";
		}
	}

	public static String preprocessExpression(String expression)
	{
		return expression;
	}

	public static boolean isDataFederatorConnection(String name)
	{
		return false;
	}

	public static String getDataFederatorConnectionName(String name)
	{
		return name;
	}

	public static String unescapeCatalogToken(String text)
	{
		return text;
	}

	public static DataFederatorOwner parseDataFederatorOwner(String owner)
	{
		return new DataFederatorOwner();
	}

	public static String buildDataFederatorOwner(String database, String schema)
	{
		return schema;
	}
}

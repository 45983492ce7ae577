package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.util.log.MIRLogger;

/** Declaration only: filled by the lineage work. */
public class ExpressionParser
{
	public int context = 0;
	public String connectionContext = null;
	public MIRJoin joinContext = null;

	public ExpressionParser(MIRLogger logger, MIRBoInformationDesignToolImport bridge)
	{
	}

	public void setDatabaseType(int databaseType)
	{
	}

	public void parse(MIRFeatureMap map)
	{
	}

	public void parse(MIRClassifierMap map)
	{
	}
}

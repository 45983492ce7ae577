package MITI.bridges.bo.common;

import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.expression.analyzer.MIRExpressionAnalyzer;

/**
 * A database by the DBMS name that a universe connection gives it, with the model data store
 * and the expression language that go with it.
 */
public class DatabaseMapping extends MIRDataStoreVersion
{
	/**
	 * Each entry pairs a DBMS name with a data store name, its major version and the expression
	 * language; find matches the name against the connection's DBMS parameter, ignoring case.
	 */
	public static final DatabaseMapping[] targetDatabaseArray = {
		new DatabaseMapping("MS SQL Server 2008", "MICROSOFT SQL SERVER", 10, MIRExpressionAnalyzer.SQL_SERVER), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("MS SQL Server 2012", "MICROSOFT SQL SERVER", 11, MIRExpressionAnalyzer.SQL_SERVER), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("MS SQL Server 2014", "MICROSOFT SQL SERVER", 12, MIRExpressionAnalyzer.SQL_SERVER), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("Oracle 11", "ORACLE", 11, MIRExpressionAnalyzer.ORACLE), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("Oracle 12", "ORACLE", 12, MIRExpressionAnalyzer.ORACLE), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("IBM DB2 v10", "IBM DB2", 10, MIRExpressionAnalyzer.DB2), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("MySQL 5", "MYSQL", 5, MIRExpressionAnalyzer.MYSQL), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("PostgreSQL 9", "POSTGRESQL", 9, MIRExpressionAnalyzer.POSTGRESQL), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("Teradata 14", "TERADATA", 14, MIRExpressionAnalyzer.TERADATA), //$NON-NLS-1$ //$NON-NLS-2$
		new DatabaseMapping("Sybase Adaptive Server Enterprise 15", "SYBASE ASE", 15, MIRExpressionAnalyzer.SYBASE) //$NON-NLS-1$ //$NON-NLS-2$
	};

	/** The DBMS name, e.g. "MS SQL Server 2012". */
	public final String boType;
	/** The expression language of the database's SQL. */
	public final int exprLangType;

	private DatabaseMapping(String boType, String dataStore, int version, int exprLangType)
	{
		super(dataStore, version, 0, 0);
		this.boType = boType;
		this.exprLangType = exprLangType;
	}

	/** The data store type, which the expression analyzer turns into an expression database type. */
	public int getDataStoreType()
	{
		// The same value as exprLangType.
		return this.exprLangType;
	}

	/** The mapping of a DBMS name, ignoring case, or null when there is none. */
	public static DatabaseMapping find(String dbms)
	{
		for (DatabaseMapping mapping : targetDatabaseArray)
		{
			// equalsIgnoreCase is false for null, so a null name gives null.
			if (mapping.boType.equalsIgnoreCase(dbms))
				return mapping;
		}

		return null;
	}
}

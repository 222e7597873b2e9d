// Stand-in for the outside catalog helper: hands table, column and procedure lookups on to java.sql.DatabaseMetaData.
package com.ianywhere.textCompleter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Catalog lookups for one connection.
 */
public class DatabaseMetaDataHelper
{
	private final DatabaseMetaData _meta;

	private DatabaseMetaDataHelper(DatabaseMetaData meta)
	{
		_meta = meta;
	}

	/** Returns a helper for the connection, or null when its catalog cannot be read. */
	public static DatabaseMetaDataHelper getHelper(Connection connection)
	{
		try
		{
			DatabaseMetaData meta = connection == null ? null : connection.getMetaData();
			return meta == null ? null : new DatabaseMetaDataHelper(meta);
		}
		catch (SQLException e)
		{
			return null;
		}
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tablePattern, String[] types)
		throws SQLException
	{
		return _meta.getTables(catalog, schemaPattern, tablePattern, types);
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tablePattern, String columnPattern)
		throws SQLException
	{
		return _meta.getColumns(catalog, schemaPattern, tablePattern, columnPattern);
	}

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedurePattern)
		throws SQLException
	{
		return _meta.getProcedures(catalog, schemaPattern, procedurePattern);
	}
}

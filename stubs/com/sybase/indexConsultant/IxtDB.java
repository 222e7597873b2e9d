// Stand-in for the outside index consultant's database probe: the consultant's server-side tables are not available, so the check reports false and page figures are unsupported.
package com.sybase.indexConsultant;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Database-wide figures for the index consultant. The analysis runs inside a server that
 * provides the consultant's tables; connections here have none, so the check is false and
 * the figures cannot be had.
 */
public class IxtDB
{
	static SQLException notAvailable()
	{
		return new SQLFeatureNotSupportedException("The index consultant is not available on this database server.");
	}

	/** Returns whether the server holds the consultant's tables; none does here. */
	public static boolean runIndexConsultantTablesCheck(Connection connection) throws SQLException
	{
		return false;
	}

	public static int getNumberTablePages(Connection connection) throws SQLException
	{
		throw notAvailable();
	}

	public static int getNumberPhysicalIndexPages(Connection connection) throws SQLException
	{
		throw notAvailable();
	}

	public static long getPageSize(Connection connection) throws SQLException
	{
		throw notAvailable();
	}
}

// Stand-in for the outside Fortify helper: thin pass-throughs that run the JDBC, process and
// environment calls they name.
package com.sybase.util;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

public class Fortify
{
	public static boolean checkedExecute(Statement stmt, String sql) throws SQLException
	{
		return stmt.execute(sql);
	}

	public static ResultSet checkedExecuteQuery(Statement stmt, String sql) throws SQLException
	{
		return stmt.executeQuery(sql);
	}

	public static PreparedStatement checkedPrepareStatement(Connection conn, String sql) throws SQLException
	{
		return conn.prepareStatement(sql);
	}

	public static PreparedStatement checkedPrepareStatement(Connection conn, String sql, int type, int concurrency)
		throws SQLException
	{
		return conn.prepareStatement(sql, type, concurrency);
	}

	public static void checkedSetBigDecimal(PreparedStatement ps, int i, BigDecimal v) throws SQLException
	{
		ps.setBigDecimal(i, v);
	}

	public static void checkedSetBlob(PreparedStatement ps, int i, Blob v) throws SQLException
	{
		ps.setBlob(i, v);
	}

	public static void checkedSetBoolean(PreparedStatement ps, int i, boolean v) throws SQLException
	{
		ps.setBoolean(i, v);
	}

	public static void checkedSetBytes(PreparedStatement ps, int i, byte[] v) throws SQLException
	{
		ps.setBytes(i, v);
	}

	public static void checkedSetDate(PreparedStatement ps, int i, Date v) throws SQLException
	{
		ps.setDate(i, v);
	}

	public static void checkedSetDouble(PreparedStatement ps, int i, double v) throws SQLException
	{
		ps.setDouble(i, v);
	}

	public static void checkedSetFloat(PreparedStatement ps, int i, float v) throws SQLException
	{
		ps.setFloat(i, v);
	}

	public static void checkedSetInt(PreparedStatement ps, int i, int v) throws SQLException
	{
		ps.setInt(i, v);
	}

	public static void checkedSetLong(PreparedStatement ps, int i, long v) throws SQLException
	{
		ps.setLong(i, v);
	}

	public static void checkedSetShort(PreparedStatement ps, int i, short v) throws SQLException
	{
		ps.setShort(i, v);
	}

	public static void checkedSetString(PreparedStatement ps, int i, String v) throws SQLException
	{
		ps.setString(i, v);
	}

	public static void checkedSetTime(PreparedStatement ps, int i, Time v) throws SQLException
	{
		ps.setTime(i, v);
	}

	public static void checkedSetTimestamp(PreparedStatement ps, int i, Timestamp v) throws SQLException
	{
		ps.setTimestamp(i, v);
	}

	public static Process checkedExec(String command) throws IOException
	{
		return Runtime.getRuntime().exec(command);
	}

	public static Process checkedExec(String[] command) throws IOException
	{
		return Runtime.getRuntime().exec(command);
	}

	public static String checkedGetenv(String name)
	{
		return System.getenv(name);
	}

	/** Returns the value unchanged (it marks a value as checked). */
	public static String cleanse(String value)
	{
		return value;
	}
}

// Stand-in for the outside index consultant's analysis: holds the captured query and a log; recommendations, plans and virtual indexes need the server-side consultant and are not available.
package com.sybase.indexConsultant;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.AbstractList;
import java.util.Vector;

/**
 * One analysis: the queries captured for it and the results of tuning. With no server-side
 * consultant the result lists stay empty and server work raises SQLException.
 */
public class IxtAnalysis
{
	/** A header and rows for one of the wizard's result tables. */
	public static class TableDescriptor
	{
		private final Vector _header;
		private final Vector _data;

		public TableDescriptor(Vector header, Vector data)
		{
			_header = header;
			_data = data;
		}

		public Vector getHeader()
		{
			return _header;
		}

		public Vector getData()
		{
			return _data;
		}
	}

	private String _name;
	private final Vector<IxtQuery> _queries = new Vector<IxtQuery>();
	private final Vector<IxtIndex> _indexes = new Vector<IxtIndex>();
	private final Vector<IxtQuery> _discarded = new Vector<IxtQuery>();
	private final Vector<IxtQuery> _affected = new Vector<IxtQuery>();
	private final Vector<IxtIndex> _physical = new Vector<IxtIndex>();
	private final Vector<Vector<Object>> _log = new Vector<Vector<Object>>();

	public IxtAnalysis(Connection connection, String name, long projectID, Object owner)
	{
		_name = name;
	}

	public void populateAnalysisFromSingleQuery(String sql)
	{
		_queries.add(new IxtQuery(sql));
	}

	public void updateName(String name)
	{
		_name = name;
	}

	void log(String message)
	{
		Vector<Object> row = new Vector<Object>();
		row.add(new Timestamp(System.currentTimeMillis()));
		row.add("ERROR");
		row.add(message);
		_log.add(row);
	}

	public Vector createVirtualIndexes(Vector indexes, Vector attributes, int flags) throws SQLException
	{
		throw IxtDB.notAvailable();
	}

	public void dropVirtualIndexes(Vector indexes) throws SQLException
	{
		throw IxtDB.notAvailable();
	}

	public Vector getQueryResults()
	{
		return _queries;
	}

	public Vector getIndexResults()
	{
		return _indexes;
	}

	public Vector getDiscardedQueryResults()
	{
		return _discarded;
	}

	public AbstractList getAffectedResults()
	{
		return _affected;
	}

	public AbstractList getPhysicalResults()
	{
		return _physical;
	}

	/** A copy of the log rows (time, type, message), oldest first, whatever the flag. */
	public Vector getLogResults(boolean all)
	{
		return new Vector<Vector<Object>>(_log);
	}

	public Vector getIndexesUsed(String sql) throws SQLException
	{
		throw IxtDB.notAvailable();
	}

	public Vector getPlan(String sql) throws SQLException
	{
		throw IxtDB.notAvailable();
	}

	/** The script that creates the recommended indexes: none here, only a comment. */
	public String getUserScript(boolean withComments) throws SQLException
	{
		return withComments ? "-- No index recommendations: the index consultant is not available on this database server.\n" : "";
	}

	/** Drops the analysis; nothing was stored on the server. */
	public void delete() throws SQLException
	{
		_queries.clear();
		_log.clear();
	}
}

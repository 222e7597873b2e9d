// Stand-in for the outside index consultant's index descriptor: table, columns, size, cost and the rows shown for it.
package com.sybase.indexConsultant;

import java.util.Vector;

/**
 * An index of an analysis (recommended or existing).
 */
public class IxtIndex
{
	private final String _creator;
	private final IxtTable _table;
	private final String _name;
	private final String _columns;
	private final boolean _clustered;
	private final boolean _virtual;
	private final double _size;
	private final double _benefit;
	private final double _duiPenalty;

	public IxtIndex(String creator, IxtTable table, String name, String columns, boolean clustered,
		boolean virtual, double size, double benefit, double duiPenalty)
	{
		_creator = creator;
		_table = table;
		_name = name;
		_columns = columns;
		_clustered = clustered;
		_virtual = virtual;
		_size = size;
		_benefit = benefit;
		_duiPenalty = duiPenalty;
	}

	public boolean isClustered()
	{
		return _clustered;
	}

	public double getSize()
	{
		return _size;
	}

	public double getDUIPenalty()
	{
		return _duiPenalty;
	}

	public IxtTable getTable()
	{
		return _table;
	}

	/**
	 * The row of a recommended index: creator, table, columns, clustered, type, pages, relevant
	 * benefit, total benefit, update cost, total cost/benefit.
	 */
	public Vector convertToFullIDXVector()
	{
		Vector<Object> row = new Vector<Object>();
		row.add(_creator);
		row.add(_table.getName());
		row.add(_columns);
		row.add(_clustered ? "CLUSTERED" : "");
		row.add(_virtual ? "VIRTUAL" : "PHYSICAL");
		row.add(new IxtFeedback.IxtVariableDecimal((int) _size));
		row.add(new IxtFeedback.IxtDecimal(_benefit));
		row.add(new IxtFeedback.IxtDecimal(_benefit));
		row.add(new IxtFeedback.IxtDecimal(_duiPenalty));
		row.add(new IxtFeedback.IxtDecimal(_benefit - _duiPenalty));
		return row;
	}

	/** The row of an existing index that no analysed query used: table and index name. */
	public Vector convertToUselessIDXVector()
	{
		Vector<Object> row = new Vector<Object>();
		row.add(_table.getName());
		row.add(_name);
		return row;
	}
}

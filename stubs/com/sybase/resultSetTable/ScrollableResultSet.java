// Stand-in for the outside cached result set: reads the rows of a JDBC ResultSet into memory as callers ask for them, with row, LOB and cache limits and column metadata.
package com.sybase.resultSetTable;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScrollableResultSet
{
    private final Connection _connection;
    private volatile ResultSet _rs;
    private final List<Object[]> _rows = new ArrayList<Object[]>();
    private final List<ScrollableResultSetListener> _listeners = new CopyOnWriteArrayList<ScrollableResultSetListener>();

    // Column metadata, read once so that it outlives the JDBC result set
    private int _columnCount;
    private String[] _names, _labels, _typeNames, _schemas, _tables, _catalogs;
    private int[] _types, _precisions, _scales, _widths, _nullabilities;
    private boolean[] _readOnly;

    private volatile int _count;		// rows read so far
    private Object[] _lastRow;			// the last row read, when only it is kept
    private volatile int _maxRows;
    private int _maxBlobBytes = Integer.MAX_VALUE;
    private int _maxClobCharacters = Integer.MAX_VALUE;
    private volatile boolean _cacheLastRowOnly;
    private volatile boolean _endReached;
    private volatile boolean _failed;
    private volatile boolean _stopRequested;
    private volatile boolean _closureNotified;
    private volatile boolean _destroyed;
    private volatile boolean _partial;
    private Boolean _editable;
    private Set<String> _primaryKey;

    /**
     * @param connection the connection the rows come from
     * @param rs         the rows
     * @param maxRows    the most rows that rowExists and getValueAt read
     * @param fetchSize  JDBC fetch size hint, 0 for the driver's default
     */
    public ScrollableResultSet(Connection connection, ResultSet rs, int maxRows, int fetchSize)
    {
	_connection = connection;
	_rs = rs;
	_maxRows = maxRows;
	try {
	    if (rs == null) {
		_endReached = true;
		_columnCount = 0;
	    } else {
		if (fetchSize > 0) {
		    rs.setFetchSize(fetchSize);
		}
		readMetaData(rs.getMetaData());
	    }
	} catch (SQLException e) {
	    _failed = true;
	}
	if (_names == null) {
	    try {
		readMetaData(null);
	    } catch (SQLException e) {
	    }
	}
    }

    private void readMetaData(ResultSetMetaData md) throws SQLException
    {
	int n = md == null ? 0 : md.getColumnCount();
	_names = new String[n];
	_labels = new String[n];
	_typeNames = new String[n];
	_schemas = new String[n];
	_tables = new String[n];
	_catalogs = new String[n];
	_types = new int[n];
	_precisions = new int[n];
	_scales = new int[n];
	_widths = new int[n];
	_nullabilities = new int[n];
	_readOnly = new boolean[n];
	for (int i = 0; i < n; i++) {
	    int c = i + 1;
	    _names[i] = md.getColumnName(c);
	    _labels[i] = md.getColumnLabel(c);
	    _typeNames[i] = md.getColumnTypeName(c);
	    _types[i] = md.getColumnType(c);
	    _precisions[i] = md.getPrecision(c);
	    _scales[i] = md.getScale(c);
	    _widths[i] = md.getColumnDisplaySize(c);
	    _nullabilities[i] = md.isNullable(c);
	    _schemas[i] = nonNull(md.getSchemaName(c));
	    _tables[i] = nonNull(md.getTableName(c));
	    _catalogs[i] = nonNull(md.getCatalogName(c));
	    _readOnly[i] = md.isReadOnly(c);
	}
	_columnCount = n;
    }

    private static String nonNull(String s)
    {
	return s == null ? "" : s;
    }

    /** The Java class that values of a java.sql.Types type are shown as. */
    public static Class convertSQLTypeToJavaType(int sqlType)
    {
	switch (sqlType) {
	case Types.BIT:
	case Types.BOOLEAN:
	    return Boolean.class;
	case Types.TINYINT:
	case Types.SMALLINT:
	case Types.INTEGER:
	    return Integer.class;
	case Types.BIGINT:
	    return Long.class;
	case Types.REAL:
	    return Float.class;
	case Types.FLOAT:
	case Types.DOUBLE:
	    return Double.class;
	case Types.NUMERIC:
	case Types.DECIMAL:
	    return java.math.BigDecimal.class;
	case Types.DATE:
	    return java.sql.Date.class;
	case Types.TIME:
	    return java.sql.Time.class;
	case Types.TIMESTAMP:
	    return java.sql.Timestamp.class;
	case Types.BINARY:
	case Types.VARBINARY:
	case Types.LONGVARBINARY:
	case Types.BLOB:
	    return byte[].class;
	case Types.CHAR:
	case Types.VARCHAR:
	case Types.LONGVARCHAR:
	case Types.NCHAR:
	case Types.NVARCHAR:
	case Types.LONGNVARCHAR:
	case Types.CLOB:
	case Types.NCLOB:
	    return String.class;
	default:
	    return Object.class;
	}
    }

    public ResultSet getJDBCResultSet()
    {
	return _rs;
    }

    public void addScrollableResultSetListener(ScrollableResultSetListener l)
    {
	_listeners.add(l);
    }

    public void setMaxRows(int maxRows)
    {
	_maxRows = maxRows;
    }

    int getMaxRows()
    {
	return _maxRows;
    }

    /** Binary values longer than this are kept in part (0 = no limit). */
    public void setMaxBlobBytes(int n)
    {
	_maxBlobBytes = n <= 0 ? Integer.MAX_VALUE : n;
    }

    /** Long character values are cut to this length (0 = no limit). */
    public void setMaxClobCharacters(int n)
    {
	_maxClobCharacters = n <= 0 ? Integer.MAX_VALUE : n;
    }

    /** Keep only the row read last, for reading a result set once from start to end. */
    public void setCacheLastRowOnly(boolean b)
    {
	_cacheLastRowOnly = b;
    }

    public boolean getCacheLastRowOnly()
    {
	return _cacheLastRowOnly;
    }

    /** Read rows until count rows are cached or the rows end. */
    public void cacheRows(int count)
    {
	try {
	    while (_count < count && next()) {
	    }
	} catch (SQLException e) {
	    fireException(e);
	}
    }

    public int getCachedRowCount()
    {
	return _count;
    }

    /** True once the last row has been read. */
    public boolean hasCachedAllRows()
    {
	return _endReached;
    }

    /** True if some value was cut to the LOB limits or rows remain unread. */
    public boolean hasPartialData()
    {
	return _partial || !_endReached;
    }

    /** The number of rows, or -1 while it is unknown (the end not read and the limit not reached). */
    public int getRowCount()
    {
	int n = _count;
	return _endReached || n >= _maxRows ? n : -1;
    }

    /** True if the row exists; reads rows up to it, within the row limit. */
    public boolean rowExists(int row)
    {
	if (row < 0) {
	    return false;
	}
	try {
	    while (_count <= row && _count < _maxRows && !_failed && next()) {
	    }
	} catch (SQLException e) {
	    fireException(e);
	}
	return row < _count;
    }

    /**
     * Read the next row of the JDBC result set into the cache, whatever
     * the row limit.
     * @return false at the end of the rows
     */
    public synchronized boolean next() throws SQLException
    {
	ResultSet rs = _rs;
	if (rs == null || _endReached || _destroyed) {
	    return false;
	}
	if (_stopRequested) {
	    _stopRequested = false;
	    return false;
	}
	Object[] row;
	try {
	    if (!rs.next()) {
		_endReached = true;
		fireStateChanged();
		return false;
	    }
	    row = new Object[_columnCount];
	    for (int i = 0; i < _columnCount; i++) {
		row[i] = readValue(rs, i);
	    }
	} catch (SQLException e) {
	    _failed = true;
	    throw e;
	} catch (OutOfMemoryError e) {
	    _failed = true;
	    throw new OutOfMemoryException(e.getLocalizedMessage());
	}
	synchronized (_rows) {
	    if (_cacheLastRowOnly) {
		_lastRow = row;
	    } else {
		_rows.add(row);
	    }
	    _count++;
	}
	_failed = false;
	return true;
    }

    private Object readValue(ResultSet rs, int i) throws SQLException
    {
	int c = i + 1;
	switch (_types[i]) {
	case Types.BINARY:
	case Types.VARBINARY:
	case Types.LONGVARBINARY:
	case Types.BLOB:
	    java.io.InputStream in = rs.getBinaryStream(c);
	    if (in == null || rs.wasNull()) {
		return null;
	    }
	    try {
		LongBinaryValue v = LongBinaryValue.read(in, _maxBlobBytes);
		_partial |= v.isPartialValue();
		return v;
	    } catch (IOException e) {
		throw new SQLException(e.getLocalizedMessage(), e);
	    }
	case Types.CHAR:
	case Types.VARCHAR:
	case Types.NCHAR:
	case Types.NVARCHAR:
	    // Text is read as text: result sets that only offer getString (the client's static
	    // result sets) work too.
	    String text = rs.getString(c);
	    return rs.wasNull() ? null : text;
	case Types.LONGVARCHAR:
	case Types.LONGNVARCHAR:
	case Types.CLOB:
	case Types.NCLOB:
	    Reader r = rs.getCharacterStream(c);
	    if (r == null || rs.wasNull()) {
		return null;
	    }
	    try (Reader reader = r) {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[8192];
		int n;
		while (sb.length() < _maxClobCharacters && (n = reader.read(buf, 0, Math.min(buf.length, _maxClobCharacters - sb.length()))) > 0) {
		    sb.append(buf, 0, n);
		}
		if (sb.length() >= _maxClobCharacters && reader.read() >= 0) {
		    _partial = true;
		}
		return sb.toString();
	    } catch (IOException e) {
		throw new SQLException(e.getLocalizedMessage(), e);
	    }
	default:
	    Object v = rs.getObject(c);
	    return rs.wasNull() ? null : v;
	}
    }

    /**
     * The value at a row and column (both from 0); NULL is null, binary
     * values are LongBinaryValue. Reads rows up to the row when needed.
     * @throws NoSuchElementException if there is no such row
     */
    public Object getValueAt(int row, int column)
    {
	if (row >= _count) {
	    rowExists(row);
	}
	synchronized (_rows) {
	    if (_cacheLastRowOnly) {
		if (row == _count - 1 && _lastRow != null) {
		    return _lastRow[column];
		}
		if (row < _rows.size()) {
		    return _rows.get(row)[column];
		}
		throw new NoSuchElementException("Row " + row + " is not cached");
	    }
	    if (row < 0 || row >= _rows.size()) {
		throw new NoSuchElementException("Row " + row + " does not exist");
	    }
	    return _rows.get(row)[column];
	}
    }

    /** A cached value, without reading more rows; null if the row is not cached. */
    Object getCachedValue(int row, int column)
    {
	synchronized (_rows) {
	    return row < _rows.size() ? _rows.get(row)[column] : null;
	}
    }

    void setCachedValue(int row, int column, Object value)
    {
	synchronized (_rows) {
	    _rows.get(row)[column] = value;
	}
    }

    void removeCachedRow(int row)
    {
	synchronized (_rows) {
	    _rows.remove(row);
	    _count--;
	}
    }

    int getCachedListSize()
    {
	synchronized (_rows) {
	    return _rows.size();
	}
    }

    /** Make the next call of next() return false, ending a fetch in progress. */
    void stopFetch()
    {
	_stopRequested = true;
    }

    /** True when no more rows are coming: all read, failed, closed, or the limit reached. */
    boolean isFetchDone()
    {
	return _endReached || _failed || _destroyed || _count >= _maxRows || isClosed();
    }

    /** The warnings of the JDBC result set since the last call. */
    public SQLWarning getWarnings()
    {
	ResultSet rs = _rs;
	if (rs == null) {
	    return null;
	}
	try {
	    SQLWarning w = rs.getWarnings();
	    rs.clearWarnings();
	    return w;
	} catch (SQLException e) {
	    return null;
	}
    }

    public int getColumnCount()
    {
	return _columnCount;
    }

    public String getColumnName(int column)
    {
	return _names[column];
    }

    public String getColumnLabel(int column)
    {
	return _labels[column];
    }

    public int getColumnType(int column)
    {
	return _types[column];
    }

    public String getColumnTypeName(int column)
    {
	return _typeNames[column];
    }

    public Class getColumnClass(int column)
    {
	return convertSQLTypeToJavaType(_types[column]);
    }

    public int getColumnPrecision(int column)
    {
	return _precisions[column];
    }

    public int getColumnScale(int column)
    {
	return _scales[column];
    }

    public int getColumnWidth(int column)
    {
	return _widths[column];
    }

    /** One of ResultSetMetaData.columnNoNulls, columnNullable, columnNullableUnknown. */
    public int getColumnNullability(int column)
    {
	return _nullabilities[column];
    }

    public String getColumnSchemaName(int column)
    {
	return _schemas[column];
    }

    public String getColumnTableName(int column)
    {
	return _tables[column];
    }

    String getColumnCatalogName(int column)
    {
	return _catalogs[column];
    }

    public boolean isColumnBinary(int column)
    {
	switch (_types[column]) {
	case Types.BINARY:
	case Types.VARBINARY:
	case Types.LONGVARBINARY:
	case Types.BLOB:
	    return true;
	default:
	    return false;
	}
    }

    /** True if all columns come from one table, so rows can be written back. */
    public boolean isEditable()
    {
	synchronized (_listeners) {
	    if (_editable == null) {
		boolean b = _connection != null && _columnCount > 0 && !_tables[0].isEmpty();
		for (int i = 1; b && i < _columnCount; i++) {
		    b = _tables[i].equalsIgnoreCase(_tables[0]) && _schemas[i].equalsIgnoreCase(_schemas[0]);
		}
		_editable = b;
	    }
	    return _editable;
	}
    }

    public boolean isColumnReadOnly(int column)
    {
	return !isEditable() || _readOnly[column];
    }

    /** True if the column is part of the primary key of its table. */
    public boolean isPrimaryKey(int column)
    {
	return isEditable() && getPrimaryKey().contains(_names[column]);
    }

    private Set<String> getPrimaryKey()
    {
	synchronized (_listeners) {
	    if (_primaryKey == null) {
		_primaryKey = new HashSet<String>();
		try {
		    DatabaseMetaData dmd = _connection.getMetaData();
		    try (ResultSet rs = dmd.getPrimaryKeys(emptyToNull(_catalogs[0]), emptyToNull(_schemas[0]), _tables[0])) {
		        while (rs.next()) {
		    	_primaryKey.add(rs.getString("COLUMN_NAME"));
		        }
		    }
		} catch (SQLException e) {
		}
	    }
	    return _primaryKey;
	}
    }

    private static String emptyToNull(String s)
    {
	return s.isEmpty() ? null : s;
    }

    /** True when no more rows can be read from the JDBC result set. */
    public boolean isClosed()
    {
	ResultSet rs = _rs;
	if (_destroyed || rs == null || (_closureNotified && _endReached)) {
	    return true;
	}
	try {
	    return rs.isClosed();
	} catch (SQLException e) {
	    return true;
	}
    }

    /** The owner will close the JDBC result set; once its end is read it counts as closed. */
    public void notifyResultSetClosure()
    {
	_closureNotified = true;
	fireStateChanged();
    }

    /** Let go of the JDBC result set and drop the listeners; the cached rows stay for the grid. */
    public void destroy()
    {
	_destroyed = true;
	_listeners.clear();
	_rs = null;
    }

    private void fireException(Exception e)
    {
	ScrollableResultSetEvent ev = new ScrollableResultSetEvent(this, e);
	for (ScrollableResultSetListener l : _listeners) {
	    l.exception(ev);
	}
    }

    private void fireStateChanged()
    {
	ScrollableResultSetEvent ev = new ScrollableResultSetEvent(this);
	for (ScrollableResultSetListener l : _listeners) {
	    l.stateChanged(ev);
	}
    }
}

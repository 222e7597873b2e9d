package sybase.isql;

import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.Fortify;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.NumberFormat;

class UnbufferedISQLResultSet implements ISQLResultSet {	
	// fields for reading in a result set and returning it
	private ISQLResultSet _rs = null;
	private ResultSet _resultSet = null;
	private Statement _statement = null;
	private int _row = -1;
	private String _nullDisplayString;
	private boolean _moreDataExists;
	private Object[] _rowData = null;
	private int _columnCount = -1;
	private ISQLConnection _connection = null;
	private ResultSetMetaData _metaData = null;
	private String _sql = null;
        private NumberFormat _numberFormatter = null;

	UnbufferedISQLResultSet(ResultSet rs, ISQLConnection connection, 
							String sql) {
		_resultSet = rs;
		_connection = connection;		
		_sql = sql;
		try {
			// note getMetaData() could throw an exception
			_metaData = rs.getMetaData();
			// getColumnCount() could throw an exception
			_columnCount = _metaData.getColumnCount();
		}
	    catch (SQLException e) {
			_metaData = null;
			_columnCount = 0;
	    }
		_nullDisplayString = 
			Preferences.getPluginStringPreference(
						(ISQLConnectionImpl)connection, "nulls", "(NULL)");

		_moreDataExists = true; // assume true until we know otherwise
	}

	UnbufferedISQLResultSet(ISQLResultSet rs, ISQLConnection connection) 
						throws SQLException {
		assert (rs instanceof ISQLResultSetImpl);

		_rs = rs;
		_connection = connection;
		
		_columnCount = rs.getColumnCount();

		try {
			if (rs instanceof ISQLResultSetImpl) {
				ISQLResultSetImpl impl = (ISQLResultSetImpl)rs;
				ISQLConnection jConn = impl.getConnection();
				
				if (jConn instanceof ISQLConnectionImpl) {
					ISQLConnectionImpl connImpl = (ISQLConnectionImpl)jConn;
					String where = impl.getSQLStatement();
					boolean hasResult;
					try {
						_statement = 
							connImpl.getJDBCConnection().createStatement(
									ResultSet.TYPE_FORWARD_ONLY, 
									ResultSet.CONCUR_READ_ONLY);
					}
					catch (UnsupportedOperationException uoe) {
					    // fall back to a default statement
						_statement = 
							connImpl.getJDBCConnection().createStatement();
					}

					// fetch rows one at a time instead of prefetching
					// the whole table
					_statement.setFetchSize(1);
					if (ISQLConnectionImpl.statementReturnsResultSet(where)) {
						_resultSet = 
							Fortify.checkedExecuteQuery(_statement, where);
					}
					else {
						hasResult = 
							Fortify.checkedExecute(_statement, where);
						_resultSet = 
							ISQLConnectionImpl.getFirstResultSet(_statement, hasResult);
					}
					_metaData = _resultSet.getMetaData();
				
					_nullDisplayString = 
						Preferences.getPluginStringPreference(
								(ISQLConnectionImpl)jConn, "nulls", "(NULL)");

					_row = -1;
					_moreDataExists = true; // assume true until we know otherwise
				}
			}
		}
		catch (SQLException e) {
			if (_statement != null) {
				try {
					_statement.close();
				}
				catch (SQLException closeException) {
					// ignore errors
				}
				_statement = null;
			}
			throw e;
		}
	}
	
	public void close() {				
		_connection = null;
		_rs = null;
		_rowData = null;
		_metaData = null;

		if (_resultSet != null) {
			try {
				_resultSet.close();
			}
			catch (SQLException e) {
				// ignore errors
			}
			_resultSet = null;
		}

		if (_statement != null) {
			try {
				_statement.close();
			}
			catch (SQLException e) {
				// ignore errors
			}
		}
	}
	
	public ScrollableResultSet getScrollableResultSet() {
		if (_rs != null) {
			return _rs.getScrollableResultSet();
		}
		
		return null;
	}
	
	public ISQLConnection getConnection() {
		return _connection;
	}
	
	public String getSQLStatement() {
		String result;

		if (_sql != null) {
			result = _sql;
		}
		else {
			result = _rs.getSQLStatement();
		}

		return result;
	}
	
	public int getColumnCount() {	
		int result = 0;

		if (_metaData != null) {
			try {
				result = _metaData.getColumnCount();
			}
			catch (SQLException e) {
				// keep default result
			}
		}
		
		return result;
	}
	
	public int getColumnSQLType(int column) {
		int result = java.sql.Types.CHAR; // be somewhat safe

		if (_metaData != null) {
			try {
				result = _metaData.getColumnType(column + 1); // 1-based
			}
			catch (SQLException e) {
				// keep default result
			}
		}
		
		return result;
	}
	
	public String getColumnTypeName(int column) {
		String result = null;

		if (_metaData != null) {
			try {
				result = _metaData.getColumnTypeName(column + 1); // 1-based
			}
			catch (SQLException e) {
				// keep default result
			}
		}
		
		return result;
	}

	public Class getColumnClass(int column) {
		return ScrollableResultSet.convertSQLTypeToJavaType(
													getColumnSQLType(column));
	}
	
	public boolean isColumnBinary(int column) {
		boolean result = false;
		int sqlType;

		if (_metaData != null) {
			try {
				sqlType = _metaData.getColumnType(column + 1); // 1-based
				result = (sqlType == java.sql.Types.BINARY
					|| sqlType == java.sql.Types.BLOB
					|| sqlType == java.sql.Types.LONGVARBINARY
					|| sqlType == java.sql.Types.VARBINARY); 
			}
			catch (SQLException e) {
				// keep default result
			}
		}
		
		return result;
	}
	
	public String getColumnName(int column) {	
		String result = "";

		if (_metaData != null) {
			try {
				result = _metaData.getColumnName(column + 1); // 1-based
			}
			catch (SQLException e) {
				// keep default result
			}
		}

		return result;
	}
	
	public String getColumnLabel(int column) {	
		String result = "";

		if (_metaData != null) {
			try {
				result = _metaData.getColumnLabel(column + 1); // 1-based
			}
			catch (SQLException e) {
				// keep default result
			}
		}

		return result;
	}

	public int getColumnAlignment(int column) {
		int result = 1;

		if (_metaData != null) {
			try {
				result = ISQLResultSetImpl.getAlignmentForSQLType(
										_metaData.getColumnType(column + 1));
			}
			catch (SQLException e) {
				// keep default result
			}
		}

		return result;
	}
	
	public int getColumnWidth(int column) {	
		int result = 0;

		if (_metaData != null) {
			try {
				result = _metaData.getColumnDisplaySize(column + 1); // 1-based
			}
			catch (SQLException e) {
				// keep default result
			}
		}
		
		return result;
	}

	public int getPrecision(int column) {	
		int result = 0;

		if (_metaData != null) {
			try {
				result = _metaData.getPrecision(column + 1); // 1-based
			}
			catch (SQLException e) {
				// keep default result
			}
		}
		
		return result;
	}

	public int getScale(int column) {	
		int result = 0;

		if (_metaData != null) {
			try {
				result = _metaData.getScale(column + 1); // 1-based
			}
			catch (SQLException e) {
				// keep default result
			}
		}
		
		return result;
	}
	
	public int getRowCount() {
		return Integer.MAX_VALUE;
	}
	
	public boolean rowExists(int row) throws SQLException {
		return moveToRow(row);
	}
	
	public Object getValueAt(int row, int column) throws SQLException {
		Object result = null;

		if (_resultSet != null) { 
			if (moveToRow(row)) {
					result = _rowData[column];
			}
		}

		return result;
	}
	
        // convert value to a string, getting rid of double precision problems
        public String getStringValueAt(int row, int column) throws SQLException {
		Object obj = getValueAt(row, column);
        	String toString;

		if (obj == null) {
			toString = _nullDisplayString;
		}
		else if (isColumnBinary(column)) {
			toString = ISQLResultSetImpl.blobToString((InputStream)obj, 
												Integer.MAX_VALUE);
		}
		else if (obj instanceof Boolean) {
			if ((Boolean)obj) {
				toString = "1";
			}
			else {
				toString = "0";
			}
		}
		else if (obj instanceof BigDecimal) {
                        // Dealing with double precision problems
                        BigDecimal bd = (BigDecimal)obj;
                        int precision = bd.precision();
                        int scale = bd.scale();
                        if (_numberFormatter == null) {
                            // lazy init _numberFormatter, which is reused
                            // for later calls
                            _numberFormatter = NumberFormat.getInstance();
                            _numberFormatter.setGroupingUsed(false);
                        }
                        _numberFormatter.setMaximumIntegerDigits(precision);
                        _numberFormatter.setMaximumFractionDigits(scale);
                        _numberFormatter.setMinimumFractionDigits(scale);
                        toString = _numberFormatter.format(obj);
		}
		else {
			toString = obj.toString();
		}
		
		return toString;
	}
	
	public boolean hasPartialData() {
		return false;
	}
	
	// moves the cursor in the result set to the specified row.
	// It returns true when the desired row is found
	// It returns false when the desired row is beyond the last row in the
	// result set, or lies before the current row.
	// 
	// Note when moving forward the _resultSet cursor to the desired row,
	// only the data of the last row reached is read in and stored.
	private boolean moveToRow(int row) throws SQLException {
		boolean result = false;

		if (_resultSet != null) {
			// only attempt to move cursor when more data exists
			if (_moreDataExists) {
				// only bother with moving cursor when 
				// moving forward (no moving backward)
				try {
					if (_row < row && _moreDataExists) { 
						while (_row < row && _moreDataExists) {
							_moreDataExists = _resultSet.next();
							_row++;
						}
 
						// read in row data when we know we have it
						if (_moreDataExists) { 
							if (_rowData == null) {
								_rowData = new Object[_columnCount];
							}
	
							for (int i = 1; i <= _columnCount; i++) {		
								_rowData[i - 1] = getResultSetValue(_resultSet,
																i - 1, 
											getColumnSQLType(i - 1));
							}	
						}
					}
		
					// _moreDataExists and _row match row when cursor actually 
					// moved 
					if (_moreDataExists && row == _row) {
						result = true;
					}
				}
				catch (SQLException e) {
					_moreDataExists = false;
					throw e;
				}
			}
		}
			

		return result;
	}

	private Object getResultSetValue(ResultSet result, 
									int column, 
									int sqlDataType) throws SQLException {
		Object value;
		
		switch (sqlDataType) {
			case Types.BINARY:
			case Types.BLOB:
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
					value = result.getBinaryStream(column + 1);
					break;
			case Types.BIT:
					value = result.getBoolean(column + 1);
					break;	
			case Types.BIGINT:
					// when unsigned (or unknown) use a BigDecimal, for signed
					// use Long.
					if (_metaData != null 
						&& _metaData.isSigned(column + 1)) { // javadoc says +1 is correct
						value = result.getLong(column + 1);
					}
					else {
						value = result.getBigDecimal(column + 1);
					}
					break;
			case Types.SMALLINT:
					if (_metaData != null
						&& _metaData.isSigned(column + 1)) {
						value = result.getShort(column + 1); // short is not an Object
					}
					else {
						value = result.getInt(column + 1); // int is not an Object
					}
					break;
			case Types.TINYINT:
					// treat unsigned as signed for the display
					int i = result.getInt(column + 1);	
					if (i < 0) { // negative implies unsigned
						i = 256 + i;
					}
					value = i;
					break;
			case Types.INTEGER:
					// when signed use an int, otherwise use a long
					if (_metaData != null
						&& _metaData.isSigned(column + 1)) {
						value = result.getInt(column + 1);
					}
					else {
						value = result.getLong(column + 1);
					}
					break;
			case Types.REAL:
					value = new Float(result.getFloat(column + 1)); // float is not an Object
					break;
			case Types.DOUBLE:
			case Types.FLOAT:
					value = new Double(result.getDouble(column + 1)); // double is not an Object
					break;
			case Types.DATE:
					value = result.getDate(column + 1);
					break;
			case Types.TIME:
					value = result.getTime(column + 1);
					break;
			case Types.TIMESTAMP:
					value = result.getTimestamp(column + 1);
					break;
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
					value = result.getString(column + 1);
					break;
			case Types.DECIMAL:
			case Types.NUMERIC:
					try {
						value = result.getBigDecimal(column + 1); 
					}
					catch (Exception decimalException) {
						try {
							value = result.getObject(column + 1);  
						}
						catch (Exception objectException) {
							value = result.getString(column + 1); 
						}
					}
					break;
			default:
					value = result.getObject(column + 1);
		}

		if (result.wasNull()) {
			value = null;
		}
		
		return value;
	}

	ResultSetMetaData getMetaData() {
		return _metaData;
	}
}

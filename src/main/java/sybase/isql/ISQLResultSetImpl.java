package sybase.isql;

import com.sybase.resultSetTable.LongBinaryValue;
import com.sybase.resultSetTable.OutOfMemoryException;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.resultSetTable.ScrollableResultSetEvent;
import com.sybase.resultSetTable.ScrollableResultSetListener;
import com.sybase.util.Fortify;
import com.sybase.util.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.NumberFormat;
import java.util.NoSuchElementException;

/**
 * Implementation for ISQLResultSet.
 */
class ISQLResultSetImpl implements ISQLResultSet, ScrollableResultSetListener
{
	/**
	 * Row count reported by the scrollable result set when the total is not yet known.
	 */
	private static final int UNKNOWN = -1;

	private ScrollableResultSet _resultSet = null;				// underlying result set
	private String _sql = null;									// sql statement
	private String _nullDisplayString = null;					// Null display string
	private ISQLConnection _connection;							// ISQL Connection
	/**
	 * This also stands in for the row count while the real count is unknown.
	 */
	protected int _maxRows = 500;  								// The maximum number of rows to cache
	private boolean _showScrollableResultSetExceptions = true;	// Should we show exceptions?
	private NumberFormat _numberFormatter = null;				// number formatter for decimal values

	//-------------------------------
	// constructors and intialization
	//-------------------------------
	ISQLResultSetImpl(ISQLConnection connection, String sql, ResultSet resultSet, int maxRows, String nullDisplayString, boolean cacheRows)
	{
		_connection = connection;
		_sql = sql;
		_nullDisplayString = nullDisplayString;
		_maxRows = maxRows;
		cacheResultSet(resultSet, cacheRows);
	}

	// Create a new ISQLResultSet with a new max rows setting by re-running the statement.
	ISQLResultSetImpl(ISQLResultSet resultSet, int newMaxRows) throws SQLException
	{
		// Reuses the old statement text and connection; only an ISQLResultSetImpl exposes them.
		assert(resultSet instanceof ISQLResultSetImpl);
		ISQLResultSetImpl impl = (ISQLResultSetImpl)resultSet;

		_connection = impl.getConnection();
		if (_connection instanceof ISQLConnectionImpl)
		{
			ISQLConnectionImpl connection = (ISQLConnectionImpl)_connection;
			_sql = impl.getSQLStatement();
			Statement jdbcStatement;
			// Some drivers do not support the typed createStatement, so a plain statement is
			// used as a fallback.
			try {jdbcStatement = connection.getJDBCConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);}
			catch (UnsupportedOperationException e) {jdbcStatement = _connection.getJDBCConnection().createStatement();}
			
			// Turned off for this query so dates come back as typed values; it is switched
			// back on after caching. Failures are ignored so the query still runs.
			try
			{
			try
				{jdbcStatement.execute("set temporary option Return_date_time_as_string=Off");}
			catch (SQLException e)
				{} // ignore
			// A failure of the query is passed on to the caller.
			ResultSet jdbcResultSet = Fortify.checkedExecuteQuery(jdbcStatement, _sql);
			_nullDisplayString = Preferences.getPluginStringPreference((ISQLConnectionImpl)_connection, ISQLPreference.NULLS, ISQLPreference.NULLS_DEFAULT);
			_maxRows = newMaxRows;
			// The rows are fully cached before the JDBC result set is closed.
			cacheResultSet(jdbcResultSet, true);
			
			jdbcResultSet.close();
			jdbcResultSet = null;
			}
			finally
			{
			try {jdbcStatement.execute("set temporary option Return_date_time_as_string=On");}
			catch (SQLException e) {}
			jdbcStatement.close();
			jdbcStatement = null;
			}
		}
	}

	int getMaxRows() {return _maxRows;}

	void setMaxRows(int maxRows)
	{
		_maxRows = maxRows;
		// Before caching, only the field is set; the new limit reaches the scrollable set when it
		// is created.
		if (_resultSet != null)
			_resultSet.setMaxRows(maxRows);
	}

	@Override
	public ScrollableResultSet getScrollableResultSet() {return _resultSet;}

	@Override
	public void close()
	{
		if (_resultSet != null)
		{
			// Sets the fields to null, so every accessor other than getConnection fails after
			// close.
			_resultSet.destroy();
			_resultSet = null;
		}
		_sql = null;
		_nullDisplayString = null;
		_connection = null;
	}

	@Override
	public ISQLConnection getConnection() {return _connection;}

	/** Cache the result set.
	 * Note: since this method is called from the constructor, care must be taken in calling only other private methods.
	 * 
	 * @param rs The ResultSet to cache.
	 * @param cacheRows Indicates we are in JDBC mode and can cache the rows.
	 */
	private void cacheResultSet(ResultSet rs, boolean cacheRows)
	{
		ResultSetIO resultSetIO = null;
		// Output may be wrapped in filters; the loop walks inward to the first ResultSetIO, or
		// ends with null when a layer is not a filter.
		IO io = isql.getIO(_connection);

		// Unwrap any IO filters until a result set IO is found
		for(;;)
		{
			if (!(io instanceof ResultSetIO))
			{
				if (io instanceof IOFilter)
				{
					io = ((IOFilter) io).getOriginalIO();
					continue;
				}
			}
			else
			{
				resultSetIO = (ResultSetIO)io;
				break;
			}

			resultSetIO = null;
			break;
		}

		try
		{
			// If we have a result set IO and we are going to be fetching the select then tell the IO.
			if (resultSetIO != null)
				resultSetIO.updateFetchingStatus(true);

			// Listener registration follows creation, so errors during cacheRows are reported
			// through exception().
			_resultSet = new ScrollableResultSet(_connection.getJDBCConnection(), rs, _maxRows, 0);
			_resultSet.addScrollableResultSetListener(this);

			if (cacheRows)
			{
				int truncationLength = Preferences.getPluginIntPreference((ISQLConnectionImpl)_connection, ISQLPreference.TRUNCATION_LENGTH, ISQLPreference.TRUNCATION_LENGTH_DEFAULT);
				_resultSet.setMaxClobCharacters(truncationLength);
				_resultSet.setMaxBlobBytes(truncationLength);
				// Reads up to _maxRows rows now, with LOBs cut to the truncation length; for
				// example, 256 limits each BLOB to 256 bytes.
				_resultSet.cacheRows(_maxRows);

				// If editing results is enabled then load the table row -- this will make sure all the primary keys are loaded.
				if (!Preferences.getPluginBooleanPreference((ISQLConnectionImpl)_connection, ISQLPreference.DISABLE_RESULTS_EDITING, ISQLPreference.DISABLE_RESULTS_EDITING_DEFAULT))
				{
					// Touching column 0 loads the editing metadata, including primary keys, while
					// the cursor is still open.
					if (_resultSet.getColumnCount() > 0 && _resultSet.isEditable())
					{
						_resultSet.isColumnReadOnly(0);
						_resultSet.isPrimaryKey(0);
					}
				}
				// Tells the scrollable set that no more rows will come from the JDBC result set.
				_resultSet.notifyResultSetClosure();
			}
		}
		finally
		{
			// Always cleared, even on failure, so the IO is not left in the fetching state.
			if(resultSetIO != null)
				resultSetIO.updateFetchingStatus(false);
		}
	}

	/**
	 * Only the first error is reported per result set; later ones are dropped to avoid flooding
	 * the output.
	 */
	public void exception(ScrollableResultSetEvent e)
	{
		// Only show exceptions the first time we encounter one.
		if (_showScrollableResultSetExceptions)
		{
			_showScrollableResultSetExceptions = false;

			// Show the exception information
			Exception exception = e.getException();
			if (exception != null && exception instanceof OutOfMemoryException)
			{
				// Macs label the settings dialog Preferences and other platforms label it Options,
				// so the message names the right one.
				String variableStr = Platform.isMacOS() ? ISQLResource.getISQLString(GeneralResources.getName(), "Preferences") : ISQLResource.getISQLString(GeneralResources.getName(), "Options");
				isql.getIO(_connection).writeln(ISQLResource.getFormattedString(ErrorMessages.getName(), "NOT_ENOUGH_MEMORY_TO_DISPLAY_RESULTSET", variableStr), 2);

				// Cancel executing the statement so we stop caching rows.
				ScrollableResultSet scr = (ScrollableResultSet)e.getSource();
				try
				{
					// Cancelling the statement stops further row caching after an out-of-memory
					// error.
					scr.getJDBCResultSet().getStatement().cancel();
				}
				catch (SQLException sqlex)
				{
					// Ignore this exception.
				}
			}
			else
			{
				isql.getIO(_connection).writeln(exception, ISQLResource.getISQLString(ErrorMessages.getName(), "ErrorReadingResultSet"), 2);
			}
		}
	}

	public void stateChanged(ScrollableResultSetEvent e) {}

	// returns the number of columns
	@Override
	public int getColumnCount() {return _resultSet.getColumnCount();}

	@Override
	public Class getColumnClass(int colIndex) {return _resultSet.getColumnClass(colIndex);}

	@Override
	public int getColumnSQLType(int colIndex) {return _resultSet.getColumnType(colIndex);}

	@Override
	public String getColumnTypeName(int colIndex) {return _resultSet.getColumnTypeName(colIndex);}

	@Override
	public boolean isColumnBinary(int colIndex) {return _resultSet.isColumnBinary(colIndex);}

	@Override
	public String getColumnName(int colIndex)
	{
		String colName = _resultSet.getColumnName(colIndex);

		return colName;
	}

	@Override
	public String getColumnLabel(int colIndex) {return _resultSet.getColumnLabel(colIndex);}

	@Override
	public int getColumnAlignment(int colIndex) { return getAlignmentForSQLType(_resultSet.getColumnType(colIndex)); }

	/**
	 * Numeric types, BIT included, are right-aligned; every other type, including BOOLEAN, is
	 * left-aligned.
	 */
	static int getAlignmentForSQLType(int sqlType)
	{
		int align;

		switch (sqlType)
		{
			case Types.BIT:
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				align = RIGHT_ALIGN;
				break;

			case Types.BOOLEAN:
			case Types.BINARY:
			case Types.BLOB:
			case Types.CHAR:
			case Types.CLOB:
			case Types.DATE:
			case Types.LONGVARCHAR:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.VARBINARY:
			case Types.VARCHAR:
			default:
				align = LEFT_ALIGN;
				break;
		}

		return align;
	}

	@Override
	public int getColumnWidth(int colIndex) {return _resultSet.getColumnWidth(colIndex);}

	@Override
	public int getScale(int colIndex) {return _resultSet.getColumnScale(colIndex);}

	@Override
	public int getPrecision(int colIndex) {return _resultSet.getColumnPrecision(colIndex);}

	// returns the value in the row, column for the result set; null is used for null value
	@Override
	public Object getValueAt(int rowIndex, int colIndex)
	{
		Object value = _resultSet.getValueAt(rowIndex, colIndex);
		return value;
	}

	@Override
	public String getStringValueAt(int rowIndex, int colIndex)
	{
		// A NoSuchElementException for a row past the end is shown as the null string.
		String valueAsString = null;
		try
		{
			Object value = _resultSet.getValueAt(rowIndex, colIndex);
			
			if (value == null)
				valueAsString = _nullDisplayString;
			else
			{
				if (isColumnBinary(colIndex))
				{
					if (value instanceof InputStream)
						valueAsString = blobToString((InputStream)value, Preferences.getPluginIntPreference((ISQLConnectionImpl)_connection, ISQLPreference.TRUNCATION_LENGTH, ISQLPreference.TRUNCATION_LENGTH_DEFAULT));
					else if (value instanceof byte[])
						valueAsString = byteArrayToString((byte[])value, Preferences.getPluginIntPreference((ISQLConnectionImpl)_connection, ISQLPreference.TRUNCATION_LENGTH, ISQLPreference.TRUNCATION_LENGTH_DEFAULT));
					else if (value instanceof LongBinaryValue)
						// Note, we could look at _resultSet.isColumnCharacterCharacterData here and get the bytes and then decode into a string.
						// But for now we will just use the "0x" format.
						valueAsString = byteArrayToString(((LongBinaryValue)value).getTruncatedValue(), Preferences.getPluginIntPreference((ISQLConnectionImpl)_connection, ISQLPreference.TRUNCATION_LENGTH, ISQLPreference.TRUNCATION_LENGTH_DEFAULT));
					else
						valueAsString = value.toString();
				}
				else if (value instanceof Boolean)
				{
					// Booleans are shown as 1 or 0, matching the flag style used elsewhere.
					if (((Boolean)value).booleanValue())
						valueAsString = "1";
					else
						valueAsString = "0";
				}
				else if (value instanceof BigDecimal)
				{
					BigDecimal bigDecimal = (BigDecimal)value;
					int precision = bigDecimal.precision();
					int scale = bigDecimal.scale();
					if (_numberFormatter == null)
					{
						_numberFormatter = NumberFormat.getInstance();
						_numberFormatter.setGroupingUsed(false);
					}
					// Precision and scale are set for each value; for example, 123.450 has
					// precision 6 and scale 3 and is shown as "123.450", with the trailing zero
					// kept and no grouping separators.
					_numberFormatter.setMaximumIntegerDigits(precision);
					_numberFormatter.setMaximumFractionDigits(scale);
					_numberFormatter.setMinimumFractionDigits(scale);
					valueAsString = _numberFormatter.format(value);					
				}
				else
					valueAsString = value.toString();
			}
		}
		catch (NoSuchElementException e)
		{
			valueAsString = _nullDisplayString;
		}

		return valueAsString;
	}

	// Return a hex string for a byte array
	static String byteArrayToString(byte[] bytes, int maxLength)
	{
		int bytesLength = bytes.length;
		// A maxLength of 0 means no limit; otherwise it caps the byte count. For example, {0x0A,
		// -1} with limit 1 gives "0x0a".
		if (maxLength != 0)
			bytesLength = Math.min(bytesLength, maxLength);
		
		StringBuffer str = new StringBuffer(2 + bytesLength * 2);
		str.append("0x");
		
		for (int i = 0; i < bytesLength; i++)
		{	
			int byteValue = (int)bytes[i];
			// Java bytes are signed, so -1 becomes 255 and renders as "ff".
			if (byteValue < 0) // make positive
				byteValue += 256;
			
			int hi = byteValue >> 4;
			int lo = byteValue & 0xF;
		
			if (hi < 10)
				str.append((char)('0' + hi));
			else
				str.append((char)('a' + hi - 10));
			
			if (lo < 10)
				str.append((char)('0' + lo));
			else
				str.append((char)('a' + lo - 10));
		}
		return str.toString();
	}
	
	// Return a hex string for a blob input stream
	static String blobToString(InputStream blob, int maxLength)
	{		
		// Unlike byteArrayToString, a maxLength of 0 here gives no cap, because i is incremented
		// before the check and never equals 0.
		int bytesLength = maxLength;
			
		StringBuffer str = new StringBuffer(2 + bytesLength * 2);
			
		try
		{	
			int i = 0;
			for(;;)
			{
				int byteValue = blob.read();
				if (byteValue == -1)
				{
					blob.close();
					break;
				}
				else
				{
					// An empty stream gives "" with no "0x" prefix.
					if (i == 0)
						str.append("0x");
							
					int hi = byteValue >> 4;
					int lo = byteValue & 0xF;
						
					if (hi < 10)
						str.append((char)('0' + hi));
					else
						str.append((char)('a' + hi - 10));
						
					if (lo < 10)
						str.append((char)('0' + lo));
					else
						str.append((char)('a' + lo - 10));
				}
				
				i++;
				// The stream is closed both at the end and at the limit; an IOException returns
				// whatever text was built so far.
				if (i == maxLength)
				{  
					blob.close();
					break;					
				}
			}
		}
		catch (IOException ioe)
		{
			try {blob.close();}
			catch (IOException e) {}
		}
				
		return str.toString();
	}
	
	private byte[] stringToBlob(String blobStr)
	{
		int blobStrLen = blobStr.length();
		// Expects a "0x" prefix followed by an even number of hex digits; for example, "0x0aFF"
		// gives {10, -1}. Characters that are not hex digits count as 0.
		byte blob[] = new byte[(blobStrLen-2)/2];
		int byteIndex = 0;
		
		for (int i = 2; i < blobStrLen; i += 2)
		{
			int hi = (int)blobStr.charAt(i);
			if (hi >= '0' && hi <= '9')
				hi -= '0';
			else if (hi >= 'a' && hi <= 'f')
				hi = hi - 'a' + 10;
			else if (hi >= 'A' && hi <= 'F')
				hi = hi - 'A' + 10;
			else
				hi = 0;
			
			int lo = (int)blobStr.charAt(i+1);
			if (lo >= '0' && lo <= '9')
				lo -= '0';
			else if (lo >= 'a' && lo <= 'f')
				lo = lo - 'a' + 10;
			else if (lo >= 'A' && lo <= 'F')
				lo = lo - 'A' + 10;
			else
				lo = 0;			
			
			int v = (hi << 4) + lo;
			
			blob[byteIndex] = (byte)v;
			byteIndex++;
		}
		
		return blob;
	}

	// returns the current number of rows in the result set
	@Override
	public int getRowCount()
	{
		int rowCount = _resultSet.getRowCount();

		// If we have an unknown row count then return the max number of rows
		if (rowCount == UNKNOWN)
			rowCount = _maxRows;

		return rowCount;
	}

	@Override
	public boolean rowExists(int index) {return _resultSet.rowExists(index);}

	// returns the sql statement result set was derived from. In form to re-prepare
	@Override
	public String getSQLStatement() {return _sql;}

	// ScrollableResultSet specific methods

	@Override
	public boolean hasPartialData()
	{
		// Date and time columns also count as partial, so callers treat these results as not
		// complete.
		boolean partial = _resultSet.hasPartialData() || _resultSet.getCacheLastRowOnly();
		// Result sets containing date or time columns are also treated as partial.
		if (!partial)
		{
			int columnCount = _resultSet.getColumnCount();
			for (int col = 0; col < columnCount; col ++)
			{
				int columnType = _resultSet.getColumnType(col);
				switch(columnType)
				{
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:
					partial = true;
					break;
				}
			}
		}
		return partial;
	}

	// This class indicates that caching of a result set has been manually aborted.
	static class CachingAbortedException extends Exception {}
}

package sybase.isql;

import com.sybase.resultSetTable.ScrollableResultSet;

import java.sql.SQLException;

/**
 * A result set as the tool shows it: column metadata, values by row and column, and display
 * strings.
 */
interface ISQLResultSet
{
	/**
	 * Values returned by getColumnAlignment.
	 */
	static final int LEFT_ALIGN = 1;
	static final int RIGHT_ALIGN = 2;

	//---------------------------------------------
	// General ResulSet functionality
	//---------------------------------------------

	void									close();					// must be called to clean up resources of the ISQL result set
	/**
	 * This becomes null after close.
	 */
	ISQLConnection							getConnection();			// the connection for result set
	/**
	 * Kept so the statement can be prepared again, for example to fetch with a different row
	 * limit.
	 */
	String									getSQLStatement();			// the sql statement for the result set. In form to be used for re-prepare
	ScrollableResultSet						getScrollableResultSet();	// the scrollable result set


	//---------------------------------------------
	// returns information about a column
	//---------------------------------------------
	int										getColumnCount();								// returns the column count
	Class									getColumnClass(int columnIndex);				// returns the class type for the column
	int										getColumnSQLType(int columnIndex);				// returns the SQL type for the column
	String									getColumnTypeName(int columnIndex);				// returns the SQL type name for the column
	boolean									isColumnBinary(int columnIndex);				// returns whether the value of the column is binary
	String									getColumnName(int columnIndex);					// return the column name
	String									getColumnLabel(int columnIndex);				// return the column label
	int										getColumnAlignment(int columnIndex);			// returns the alignment
	int										getColumnWidth(int columnIndex);				// returns the column width
	int										getPrecision(int columnIndex);					// returns the precision for numeric columns
	int										getScale(int columnIndex);						// returns the scale for numeric columns

	//---------------------------------------------
	// return information about the result set
	//---------------------------------------------
	int										getRowCount();					// returns the row count
	/**
	 * Rows may be fetched lazily, so this can reach the server and throw SQLException.
	 */
	boolean									rowExists(int rowIndex)			// returns true if this row exists
	throws SQLException;

	//---------------------------------------------
	// return information about the result set
	//---------------------------------------------
	Object									getValueAt(int rowIndex, int columnIndex)		// returns the object for the row/column
	throws SQLException;
	/**
	 * Returns the text to display; a SQL NULL is shown with the configured null string.
	 */
	String									getStringValueAt(int rowIndex, int columnIndex)	// return the string for the row/column
	throws SQLException;

	//---------------------------------------------
	// special methods for ScrollableResultSet
	//---------------------------------------------
	boolean									hasPartialData();							// returns true if it knows that this result set only contains partial data
}

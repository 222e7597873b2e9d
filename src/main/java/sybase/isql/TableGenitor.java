package sybase.isql;

import java.io.IOException;
import java.util.Vector;

/**
 * A source of rows and column metadata for a result table; column arguments use the
 * implementation's own indexing.
 */
interface TableGenitor
{
    public int
    getColumnCount();

    public boolean
    knowsColumnNames();

    public String
    getColumnName( int column );

    public DataTypeMetaData
    getColumnTypeMetaData( int column );

    public int
    getColumnWidth( int column );

    public int
    getColumnScale( int column );
	  
    /**
     * Whether the given column belongs to the table's primary key.
     */
    public boolean isColumnInPrimaryKey(int column);

    public boolean
    isNullableColumn( int column );

    /**
     *  <p>
	 *  Returns the contents of the current row.  On the first call to
	 *  this method, the iterator is already set to the first row.
	 *  A null value will be indicated by null in the vector.
	 *  </p>
     *
     *  @exception IOException in case we were reading from some kind of IO
     *  device, such as a file, which has gone away.
     */
    public Vector<Object>
    getRowData() throws IOException;

    /**
     *  Moves to the next row and returns true.  It is acceptable to call
     *  moveNext() the first time before getRowData()
     *  @return true if there are more rows, and we moved to them.  Return
     *  false if there are no more rows.
     */
    public boolean
    moveNext();

    /**
     *  Decides whether the query should keep going on the given connection.
     *
     *  @param	con Connection that is executing this query.
     *  @return true means keep going with this query.
     */
    public boolean
    keepGoing( ISQLConnection con );
	
	
	/**
	 * returns the spatial reference ID for the specifed column.
	 */
	public int getSRID( int col );
}

// Stand-in for the outside exception raised when caching result-set rows runs out of memory.
package com.sybase.resultSetTable;

public class OutOfMemoryException extends java.sql.SQLException
{
    public OutOfMemoryException(String message)
    {
	super(message);
    }
}

// Stand-in for the outside event of the result table: its source, a notification id and an exception.
package com.sybase.resultSetTable;

import java.util.EventObject;

public class ResultSetTableEvent extends EventObject
{
    /** Notification ids: all rows fetched, fetching a block, block fetched, fetch interrupted. */
    public static final int FETCH_COMPLETE = 7;
    public static final int FETCHING = 8;
    public static final int BLOCK_FETCHED = 9;
    public static final int INTERRUPTED = 10;

    private final int _id;
    private final Exception _exception;

    public ResultSetTableEvent(Object source)
    {
	this(source, 0, null);
    }

    public ResultSetTableEvent(Object source, int id, Exception exception)
    {
	super(source);
	_id = id;
	_exception = exception;
    }

    public int getNotificationId()
    {
	return _id;
    }

    public Exception getException()
    {
	return _exception;
    }
}

// Stand-in for the outside event of the cached result set: its source and the exception it reports, if any.
package com.sybase.resultSetTable;

import java.util.EventObject;

public class ScrollableResultSetEvent extends EventObject
{
    private final Exception _exception;

    public ScrollableResultSetEvent(Object source)
    {
	this(source, null);
    }

    public ScrollableResultSetEvent(Object source, Exception exception)
    {
	super(source);
	_exception = exception;
    }

    public Exception getException()
    {
	return _exception;
    }
}

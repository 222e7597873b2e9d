// Stand-in for the outside listener interface of the cached result set.
package com.sybase.resultSetTable;

import java.util.EventListener;

public interface ScrollableResultSetListener extends EventListener
{
    /** Reading rows failed; the event carries the exception. */
    void exception(ScrollableResultSetEvent e);

    /** More rows were cached or the end of the rows was reached. */
    void stateChanged(ScrollableResultSetEvent e);
}

// Stand-in for the outside listener interface of the result table; the boolean methods return true when the listener handled the request.
package com.sybase.resultSetTable;

import java.util.EventListener;

public interface ResultSetTableListener extends EventListener
{
    /** An exception or warning occurred while reading rows. */
    boolean exception(ResultSetTableEvent e);

    /** A fetch notification; see the ids in ResultSetTableEvent. */
    void notify(ResultSetTableEvent e);

    /** All rows are to be selected; true if the listener did it. */
    boolean selectAll(ResultSetTableEvent e);

    /** A column is about to be copied; true if the listener did the copy. */
    boolean copyColumn(ResultSetTableEvent e);

    /** The sort order changed; true if the listener postponed the sort. */
    boolean sortColumn(ResultSetTableEvent e);
}

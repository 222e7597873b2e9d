// Stand-in for the outside interface through which a result table runs the SQL of its edits (the table builds the SQL, the client executes it).
package com.sybase.resultSetTable;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetTableClient
{
    /** The kinds of statement a result table asks its client to run. */
    enum Operation
    {
	INSERT, UPDATE, DELETE, MULTIPLE_DELETE,
	REFETCH_AFTER_INSERT, REFETCH_AFTER_UPDATE, REFETCH_LONG_VALUE
    }

    /** What the table does after a statement: keep its result, or undo the edit. */
    enum NextAction
    {
	COMPLETE, CANCEL
    }

    /** Receives the rows of a refetch query. */
    interface RefetchCallback
    {
	void rowsFetched(ResultSet rs) throws SQLException;
    }

    /** Reports problems of the client's statements to the user. */
    interface UI
    {
	NextAction handleSQLException(Operation operation, SQLException e);

	NextAction warnMultipleRowsAffected(Operation operation, int updateCount);

	void warnNoRowsAffected(Operation operation);
    }

    void setUI(UI ui);

    UI getUI();

    /** Run sql with the given parameters (java.sql.Types in parmTypes). */
    NextAction executeSQL(ResultSetTable rst, Operation op, String sql, Object[] parms, int[] parmTypes);

    /** Run a query and hand its result to the callback; true if it ran. */
    boolean executeRefetchSQL(ResultSetTable rst, Operation op, String sql, RefetchCallback callback);

    /** True if rows of this table may be changed. */
    boolean isTableEditable(String catalog, String schema, String tableName);

    /** Run runnable where the client's statements run. */
    void executeCallback(ResultSetTable rst, Runnable runnable);
}

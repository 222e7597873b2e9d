// Stand-in for the outside edit client of the result table for any JDBC database: runs the table's statements with parameters.
package com.sybase.resultSetTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class GenericResultSetTableClient implements ResultSetTableClient
{
    protected final Connection _connection;
    protected final JFrame _parent;
    private UI _ui;

    public GenericResultSetTableClient(Connection connection, JFrame parent)
    {
	_connection = connection;
	_parent = parent;
	_ui = new DefaultUI();
    }

    public void setUI(UI ui)
    {
	_ui = ui;
    }

    public UI getUI()
    {
	return _ui;
    }

    public NextAction executeSQL(ResultSetTable rst, Operation op, String sql, Object[] parms, int[] parmTypes)
    {
	try (PreparedStatement ps = _connection.prepareStatement(sql)) {
	    for (int i = 0; parms != null && i < parms.length; i++) {
		int type = parmTypes != null && i < parmTypes.length ? parmTypes[i] : java.sql.Types.OTHER;
		if (parms[i] == null) {
		    ps.setNull(i + 1, type);
		} else if (parms[i] instanceof LongBinaryValue) {
		    ps.setBytes(i + 1, ((LongBinaryValue) parms[i]).getTruncatedValue());
		} else {
		    ps.setObject(i + 1, parms[i]);
		}
	    }
	    int count = ps.executeUpdate();
	    if (count == 0) {
		_ui.warnNoRowsAffected(op);
		return NextAction.CANCEL;
	    }
	    if (count > 1 && op != Operation.MULTIPLE_DELETE) {
		return _ui.warnMultipleRowsAffected(op, count);
	    }
	    return NextAction.COMPLETE;
	} catch (SQLException e) {
	    return _ui.handleSQLException(op, e);
	}
    }

    public boolean executeRefetchSQL(ResultSetTable rst, Operation op, String sql, RefetchCallback callback)
    {
	try (Statement st = _connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
	    callback.rowsFetched(rs);
	    return true;
	} catch (SQLException e) {
	    _ui.handleSQLException(op, e);
	    return false;
	}
    }

    /** A table is editable when the database lists it as a base table. */
    public boolean isTableEditable(String catalog, String schema, String tableName)
    {
	if (tableName == null || tableName.isEmpty()) {
	    return false;
	}
	try (ResultSet rs = _connection.getMetaData().getTables(emptyToNull(catalog), emptyToNull(schema), tableName, null)) {
	    while (rs.next()) {
		String type = rs.getString("TABLE_TYPE");
		if (type != null && (type.equalsIgnoreCase("TABLE") || type.equalsIgnoreCase("BASE TABLE"))) {
		    return true;
		}
	    }
	} catch (SQLException e) {
	}
	return false;
    }

    public void executeCallback(ResultSetTable rst, Runnable runnable)
    {
	runnable.run();
    }

    private static String emptyToNull(String s)
    {
	return s == null || s.isEmpty() ? null : s;
    }

    /** Shows problems in message boxes; an error cancels the edit. */
    private class DefaultUI implements UI
    {
	public NextAction handleSQLException(Operation operation, SQLException e)
	{
	    JOptionPane.showMessageDialog(_parent, e.getLocalizedMessage(), _parent != null ? _parent.getTitle() : null,
		JOptionPane.ERROR_MESSAGE);
	    return NextAction.CANCEL;
	}

	public NextAction warnMultipleRowsAffected(Operation operation, int updateCount)
	{
	    JOptionPane.showMessageDialog(_parent, updateCount + " rows were affected.", _parent != null ? _parent.getTitle() : null,
		JOptionPane.WARNING_MESSAGE);
	    return NextAction.COMPLETE;
	}

	public void warnNoRowsAffected(Operation operation)
	{
	    JOptionPane.showMessageDialog(_parent, "No rows were affected.", _parent != null ? _parent.getTitle() : null,
		JOptionPane.WARNING_MESSAGE);
	}
    }
}

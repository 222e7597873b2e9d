package sybase.isql;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.Vector;

/**
 * 
 * A wrapper around an ISQLConnection to catch "tableExists" and
 * "addTableData" calls so that a table can be set for preview when preview is
 * called.
 * <P>
 * Uses a dynamic proxy: only a few methods are intercepted, all other calls
 * are delegated to the real connection.
 * 
 * @see PreviewTableModel
 * @see InputStatementWizard
 */
class PreviewConnection implements InvocationHandler {

    private ISQLConnection _connection;
    private InputOutputOptions _options;
    private boolean _getTableInfoFromWizard;

    private String[] _columnNames = null;
    Vector[] rowData = null;

    static ISQLConnection newInstance(ISQLConnection conn,
            InputOutputOptions options, boolean getTableInfoFromWizard) {
        Class<?>[] interfaces = { Preview.class, ISQLConnection.class };
        return (ISQLConnection) Proxy
                .newProxyInstance(conn.getClass().getClassLoader(),
                        interfaces,
                        new PreviewConnection(conn, options,
                                getTableInfoFromWizard));
    }

    private PreviewConnection(ISQLConnection conn, InputOutputOptions options,
            boolean getTableInfoFromWizard) {
        _connection = conn;
        _getTableInfoFromWizard = getTableInfoFromWizard;
        _options = options;
    }

    ISQLConnection getRealConnection() {
        return _connection;
    }

    InputOutputOptions getOptions() {
        return _options;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        String methodName = method.getName();
        if (methodName.equals("tableExists")) {
            assert args.length == 3;
            result = tableExists((String) args[0], (String) args[1],
                    (String) args[2]);
        } else if (methodName.equals("createTable")) {
            // do nothing
        } else if (methodName.equals("addTableData")) {
            assert args.length == 4;
            result = addTableData((String) args[0], (String) args[1],
                    (String) args[2], (TableGenitor) args[3]);
        } else if (methodName.equals("getColumnNames")) {
            assert args.length == 3;
            result = getColumnNames((String) args[0], (String) args[1],
                    (String) args[2]);
        } else if (methodName.equals("getTableInfo")) {
            assert args.length == 3;
            result = getTableInfo((String) args[0], (String) args[1],
                    (String) args[2]);
        } else {
            try {
                result = method.invoke(_connection, args);
            } catch (IllegalAccessException ex) {
                // ignored
            } catch (IllegalArgumentException ex) {
                // ignored
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        }
        return result;
    }

    private boolean tableExists(String catalog, String owner, String table) {
        // is the table we're trying to append to the one we
        // extracted from the wizard? If so, return true so
        // that the previewer later calls addTableData()
        if (_getTableInfoFromWizard)
            return true;
        else
            return _connection.tableExists(catalog, owner, table);
    }

    /**
     * only called by previewer
     */
    private boolean addTableData(String catalog, String owner, String table,
            TableGenitor tableGenitor) {

        int columnCount = tableGenitor.getColumnCount();
        _columnNames = new String[columnCount];
        for (int i = 0; i < columnCount; ++i) {
            _columnNames[i] = tableGenitor.getColumnName(i);
        }
        // +skip count so we're beyond any skipped lines
        int numRows = PreviewTable.MAX_PREVIEW_ROWS + _options.getSkipLineCount();
        rowData = new java.util.Vector[numRows];
        for (int i = 0; i < numRows; ++i) {
            if (!tableGenitor.moveNext()) {
                java.util.Vector[] newVec = new java.util.Vector[i];
                System.arraycopy(rowData, 0, newVec, 0, i);
                rowData = newVec;
                break;
            }
            try {
                rowData[i] = tableGenitor.getRowData();
            } catch (IOException ex) {
                java.util.Vector[] newVec = new java.util.Vector[i];
                System.arraycopy(rowData, 0, newVec, 0, i);
                rowData = newVec;
                break;
            }
        }
        return true;
    }

    String[] getColumnNames(String catalog, String owner, String tableName) {
        String[] columns;
        if (_getTableInfoFromWizard) {
            columns = InputStatementWizard.TheWizard.getColumnNames();
        } else {
            try {
                columns = _connection.getColumnNames(catalog, owner, tableName);
            } catch (SQLException e) {
                columns = new String[0];
            }
        }
        return columns;
    }

    private TableInfo getTableInfo(String catalog, String owner, String table) {
        TableInfo tblinfo = null;

        if (_getTableInfoFromWizard) {
            String[] colnames = InputStatementWizard.TheWizard.getColumnNames();
            int[] colwidths = InputStatementWizard.TheWizard.getColumnWidths();
            int numcols = InputStatementWizard.TheWizard.getColumnCount();

            tblinfo = new TableInfo();
            tblinfo.column = new ColumnInfo[numcols];

            for (int i = 0; i < numcols; ++i) {
                ColumnInfo colinfo = new ColumnInfo();

                colinfo.ordinal = i;
                colinfo.name = colnames[i];
                colinfo.type = InputStatementWizard.TheWizard
                        .getColumnTypeMetaData(i);
                colinfo.width = colwidths[i];
                colinfo.nullable = true;

                tblinfo.column[i] = colinfo;
            }
        } else {
            tblinfo = _connection.getTableInfo(catalog, owner, table);
        }

        return tblinfo;
    }

    /**
     * gets the number of columns in the table being previewed based on whether
     * this is the wizard case or the Import case (if Import, gets count from
     * column names instead of the wizard)
     * 
     * @return the number of columns in the table being previewed
     */
    int getColumnCount() {
        if (_getTableInfoFromWizard)
            return InputStatementWizard.TheWizard.getColumnCount();
        else if (_columnNames != null)
            return _columnNames.length; // from the Import wizard
        else
            return 0;
    }

}

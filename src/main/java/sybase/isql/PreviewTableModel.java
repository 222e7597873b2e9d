package sybase.isql;

import java.lang.reflect.Proxy;

import javax.swing.table.AbstractTableModel;

class PreviewTableModel extends AbstractTableModel {
    /*
     * PreviewTableModel is the model class for the PreviewPanel's table widget.
     * 
     * This class is a table-model class for JTables.
     */

    private PreviewConnection _previewConnection;
    private String[] _columnNames;

    PreviewTableModel(ISQLConnection conn) {
        _previewConnection = (PreviewConnection) Proxy.getInvocationHandler(conn);
        InputOutputOptions options = _previewConnection.getOptions();
        _columnNames = _previewConnection.getColumnNames(options.getCatalog(),
                options.getOwner(), options.getTableName());
    }

    //  ---------------------------------------------------------------------
    //  public
    //  ---------------------------------------------------------------------

    public int getRowCount() {
        return PreviewTable.MAX_PREVIEW_ROWS;
    }

    public int getColumnCount() {
        return java.lang.Math.min(_previewConnection.getColumnCount(),
                InputStatementWizard.TheWizard.getColumnCount());
    }

    public String getColumnName(int colIndex) {
        return _columnNames[colIndex];
    }

    public Object getValueAt(int row, int col) {
        Object data = null;
        // When no data has been inserted into the wizard,
        // the number of rows being previewed is the same as
        // the number of Rows on the Preview Panel.
        // This is to force getValueAt() to display something
        // for each row in the table.
        // When we have data, we really have to rely on the
        // length of the data to determine whether we're in
        // bounds.
        if ((_previewConnection.rowData != null)
                && (row < _previewConnection.rowData.length)) {
            if ((_previewConnection.rowData[row] != null)
                    && (col < _previewConnection.rowData[row].size())) {
                data = _previewConnection.rowData[row].elementAt(col);
            }
        }

        if (data instanceof byte[]) {
            String converted = ISQLResultSetImpl.byteArrayToString(
                    (byte[]) data, 256);
            if (converted.length() > 256)
                converted += "...";
            data = converted;
        }

        if (data == null) {
            // within the row data, show the configured text for nulls
            if ((_previewConnection.rowData != null)
                    && (row < _previewConnection.rowData.length))
                data = Preferences.getPluginStringPreference((ISQLConnectionImpl)_previewConnection
                        .getRealConnection(), "nulls", "(NULL)");
            else
                data = "";
        }

        return data;
    }

}

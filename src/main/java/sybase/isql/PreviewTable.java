package sybase.isql;

import com.sybase.central.editor.SCEditor;
import com.sybase.util.FontHelper;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;

import java.awt.Font;
import java.awt.Toolkit;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class PreviewTable extends JTable {

    private PreviewTableModel _tableModel;
    private ISQLConnection _connection;

    // max number of rows to preview
    final static int MAX_PREVIEW_ROWS = 6;

    PreviewTable(ISQLConnection connection) {
        super();
        _connection = connection;
        initTable(connection);

        // set the dummy values to show in the initial Preview.
        // unfortunately we have to supply a non-empty table else already the
        // initial preview dialog will be too wide. This gets replaced
        // on the first refresh()
        int mRows = PreviewTable.MAX_PREVIEW_ROWS;
        Object[] dummies = new Object[mRows];
        Arrays.fill(dummies, " ");
        DefaultTableModel staticModel = new DefaultTableModel(dummies, mRows);
        setModel(staticModel);
    }

    /**
     * Sets the table model from a DataPreviewer.
     * <p>
     * Catches exceptions to avoid showing them repeatedly when the Preview is
     * enabled and users type invalid input in the source file.
     */
    void setModelFromPreview(DataPreviewer previewer) {
        try {
            DataPreviewer.ColumnInfo[] previewColumns = previewer.getPreviewColumns();
            Object[][] previewData = previewer.getPreviewData(MAX_PREVIEW_ROWS);
            setModel(new StaticPreviewModel(previewColumns, previewData));
            UIUtils.sizeTableColumnsToFit(this, // table
                    MAX_PREVIEW_ROWS, // maxRows
                    Integer.MAX_VALUE, // maxTotalWidth
                    0); // alwaysSizeColsTo

        } catch (ImporterFailedException ex) {
            // ignored
        }
    }

    // ---------------------------------------------------------------------
    // private
    // ---------------------------------------------------------------------
    /**
     * initialize table widget.
     */
    private void initTable(ISQLConnection connection) {
        setColumnSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);

        // no auto resize, we'll do it ourselves based on visible rows
        setAutoResizeMode(AUTO_RESIZE_OFF);

        // now set the font value for the table
        String fontSpec = Preferences.getPluginStringPreference(
                (ISQLConnectionImpl) connection, "resultSetFont", "(SYSTEM)");

        if (fontSpec.equals("(EDITOR)")) {
            SCEditor ed = new SCEditor();
            Font f = ed.getFont();
            setFont(f);

        } else if (fontSpec.equals("(SYSTEM)")) {
            setDefaultRenderer(Object.class, FontHelper.getTableCellRenderer());
        } else {
            Font f = Preferences.parseFontDescription(fontSpec);
            if (f != null)
                setFont(f);
        }
    }

    /**
     * Populates the preview panel's table widget.
     */
    void refresh(InputOutputOptions options, boolean getTableInfoFromWizard) {

        // use PreviewConnection instead of real connection
        // this way, all DB operations can be re-directed to the preview
        // table.

        ISQLConnection conn = PreviewConnection.newInstance(_connection,
                options, getTableInfoFromWizard);

        ImporterPreviewer previewer = options.getImporterPreviewer();
        if (previewer != null) {
            try {
                previewer.readPreviewData(conn);
            } catch (ImporterFailedException ex) {
                SybOptionPane
                        .showMessageDialog(
                                this,
                                ISQLResource.getFormattedString(GeneralResources
                                        .getName(),
                                        "IW_PREVIEW_COULD_NOT_BE_CREATED",
                                        ex.getLocalizedMessage()),
                                ISQLResource.getISQLString(GeneralResources
                                        .getName(), "Import Wizard"),
                                JOptionPane.ERROR_MESSAGE);
            } finally {
                previewer = null;
            }
        }

        _tableModel = new PreviewTableModel(conn);
        setModel(_tableModel);
        createDefaultColumnsFromModel();

        UIUtils.sizeTableColumnsToFit(this, // table
                10, // maxRows, for sizing, not shown
                Toolkit.getDefaultToolkit().getScreenSize().width, // maxTotalWidth
                5); // alwaysSizeColsTo
    }

}

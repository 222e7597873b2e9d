/*
 * Runs an import wizard dialog whose shown page reads JDBC metadata from a source connection and
 * lets the user pick one source table. initialize fills labels for database name, type and
 * version, and loads a catalog combo box. refreshTableList then lists the tables of the chosen
 * catalog in a sorted, read-only grid. commit writes the selected table, owner and catalog into
 * the shared _options, and hasValidData then checks what commit wrote, so commit must run before
 * it. The _srcSQLNeedsSchema and _srcSQLNeedsCatalog flags decide which grid columns appear and
 * which _options fields are written.
 */
package sybase.isql;
import com.sybase.util.FontHelper;
import com.sybase.util.KeySelectionHelper;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Dialog that hosts the wizard pages. The pages are inner classes, so they share the dialog's
 * _bundle, _options, source connection and flags with each other.
 */
class InputStatementWizard extends JDialog 
             implements ActionListener, TableGenitor 
{
//////////////////////////
//  Inner Classes       //
//////////////////////////

abstract class WizardPanel extends JPanel
{
    /**
     * Starts false and changes only through setInitialized; nothing in the page code shown here
     * sets it.
     */
    protected boolean _initialized = false;
    
    /**
     * Page ID to go back to. Returning null has no special handling in the code shown.
     */
    abstract String getPreviousPageID();
    
    /**
     * Page ID to go forward to. The Enter handler in SourceTablePage treats a null result as
     * meaning the last page, where Enter imports instead of advancing.
     */
    abstract String getNextPageID();
    
    /**
     * May show an error dialog as a side effect. SourceTablePage validates the values in _options,
     * not its widgets, so commit has to run first.
     */
    abstract boolean hasValidData();
    
    /**
     * Copies the page's widget state into _options. SourceTablePage overwrites or clears fields
     * there.
     */
    abstract void commit();
    
    abstract void setInitialFocus();
    
    /**
     * Fills the page from _srcConnection. SourceTablePage does nothing here when the connection is
     * null.
     */
    abstract void initialize();
    
    /**
     * Releases the page's references. SourceTablePage nulls its table, so it must not be
     * refreshed, focused or committed afterwards.
     */
    abstract void destroy();
    
    boolean isInitialized()
    {
        return _initialized;
    }
    
    void setInitialized(boolean initialized)
    {
        _initialized = initialized;
    }
    
    /**
     * Does nothing by default; a page overrides it only if it keeps recent-value lists.
     */
    protected void saveMRULists()
    {
    }
    
    /**
     * Gives every page the window background and 10-pixel top and bottom, 20-pixel left and right
     * padding, so all pages line up inside the dialog.
     */
    WizardPanel()
    {
        setBackground(SystemColor.window);
        setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    }
}
    
    ///////////////
    //  Members  //
    ///////////////
    
    private ISQLResource _bundle;
    
    /**
     * Receives the user's choices through each page's commit. SourceTablePage sets odbcTableName,
     * odbcSchema and odbcCatalog.
     */
    private InputOutputOptions _options;
    
    /**
     * When this is null, SourceTablePage.initialize returns at once, the labels keep their
     * placeholder text and the grid gets no model.
     */
    private Connection _srcConnection = null;
    /**
     * When true, the grid gets a second owner column and commit writes odbcSchema from it.
     */
    private boolean _srcSQLNeedsSchema = true;
    /**
     * When true, getTables is limited to the combo's catalog and commit writes odbcCatalog. When
     * false and a row is selected, odbcCatalog keeps whatever value it had before.
     */
    private boolean _srcSQLNeedsCatalog = false;

/**
 * Grid model whose values can only be selected, never edited, so what commit reads back is exactly
 * the metadata that was loaded.
 */
private static class ReadOnlyTableModel extends DefaultTableModel
{
    ReadOnlyTableModel(Object [][] data, Object [] colNames)
    {
        super(data, colNames);
    }
    
    @Override
    public boolean isCellEditable(int row, int column)
    {
        // No editable cell in these tables
        return false;
    }
}

/**
 * Page for choosing the source table. It listens to the catalog combo box so that each change of
 * selection rebuilds the table list.
 */
class SourceTablePage extends WizardPanel implements ItemListener
    {
        
        private SybLabel _dbName;
        /**
         * The caption for _dbName, hidden together with it whenever the catalog combo is shown.
         */
        private SybLabel _dbNameLabel;
        private SybLabel _dbType;
        private SybLabel _dbVersion;
        /**
         * Column 0 holds the table name and, when _srcSQLNeedsSchema is set, column 1 holds the
         * owner. commit relies on these positions.
         */
        private JTable _tables;
        private KeySelectionHelper _ksh;
        
        /**
         * Its visibility also works as a flag: refreshTableList takes a catalog from the combo
         * only while this panel is visible.
         */
        private JPanel _catalogPanel;
        private SybComboBox<String> _catalogsCB;
        
        /**
         * Set by initialize and read later by the SQL Anywhere filter in refreshTableList. It
         * stays null when the driver cannot report it.
         */
        private String _dbProductName;
        
        //////////////////
        // Constructors //
        //////////////////
        
        SourceTablePage()
        {
            super();
            
            setName("SOURCE_TABLE_PANEL");
            
            setLayout(new GridBagLayout());

            ExportWizard.InstructionLabel bmlabel = new ExportWizard.InstructionLabel(
                    _bundle.getISQLString("IW_SRC_TABLE_PAGE_INSTRUCTION"));

            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the instruction spans to the
            // end of its row.
            add(bmlabel, new GridBagConstraints(0, 0, // x, y
                    0, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 0, 10, 0), // insets
                    0, 0)); // ipadx, ipady

            // Database:
            JPanel dbpanel = new JPanel(new GridBagLayout());
            dbpanel.setOpaque(false);

            SybLabel dbdlabel = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_LABEL"));
            // The heading also uses gridwidth 0 (REMAINDER), so it spans both the caption column
            // and the value column below it.
            dbpanel.add(dbdlabel,
                new GridBagConstraints(0, 0, // x, y
                    0, 1, // gridWidth, gridHeight
                    0.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.NONE, // fill
                    new Insets(0, 0, 0, 0), // insets
                    0, 0)); // ipadx, ipady
            
            // Database Name
            _dbNameLabel = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_NAME"));
            dbpanel.add(_dbNameLabel,
                new GridBagConstraints(0, 1, // x, y
                    1, 1, // gridWidth, gridHeight
                    0.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.NONE, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady

            // Placeholder text for all three value labels. Each label keeps it when initialize
            // gets null for its value.
            String unk = _bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_UNKNOWN");
            _dbName = new SybLabel(unk);
            new FontHelper(_dbName);
            dbpanel.add(_dbName,
                new GridBagConstraints(1, 1, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady

            // Database Type:
            SybLabel dbtlabel = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_TYPE"));
            dbpanel.add(dbtlabel,
                new GridBagConstraints(0, 2, // x, y
                    1, 1, // gridWidth, gridHeight
                    0.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.NONE, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady

            _dbType = new SybLabel(unk);
            dbpanel.add(_dbType,
                new GridBagConstraints(1, 2, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady
        
            // Database Version:
            SybLabel dbvlabel = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DB_DESCRIPTION_VERSION"));
            dbpanel.add(dbvlabel,
                new GridBagConstraints(0, 3, // x, y
                    1, 1, // gridWidth, gridHeight
                    0.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.NONE, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady

            _dbVersion = new SybLabel(unk);
            dbpanel.add(_dbVersion,
                new GridBagConstraints(1, 3, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 20, 0, 0), // insets
                    0, 0)); // ipadx, ipady
            
            SybLabel cl = new SybLabel(_bundle.getISQLString("IW_SRC_TABLE_PAGE_DATABASES"));
            // Starts with no items; initialize gives it a model only when the driver reports at
            // least one catalog.
            _catalogsCB = new SybComboBox();
            // Registered while the combo is still empty. Item events can only arrive once
            // initialize has loaded catalogs.
            _catalogsCB.addItemListener(this);
            
            _catalogPanel = new JPanel(new GridBagLayout());
            _catalogPanel.setOpaque(false);
            _catalogPanel.add(cl,
                new GridBagConstraints(0, 0, // x, y
                        1, 1, // gridWidth, gridHeight
                        0.0, 0.0, // weightx, weighty
                        GridBagConstraints.LINE_START, // anchor
                        GridBagConstraints.NONE, // fill
                        new Insets(0, 0, 5, 5), // insets
                        0, 0)); // ipadx, ipady
            _catalogPanel.add(_catalogsCB,
                new GridBagConstraints(1, 0, // x, y
                        1, 1, // gridWidth, gridHeight
                        1.0, 0.0, // weightx, weighty
                        GridBagConstraints.LINE_START, // anchor
                        GridBagConstraints.HORIZONTAL, // fill
                        new Insets(0, 0, 5, 0), // insets
                        0, 0)); // ipadx, ipady
            
            // Table selection list:
            _tables = new JTable();
            _tables.setDefaultRenderer(Object.class, FontHelper.getTableCellRenderer());
            _ksh = new KeySelectionHelper(_tables);
            // Column reordering is disabled because commit reads values by view column (0 for the
            // name, 1 for the owner). Dragging the columns would swap the two.
            _tables.getTableHeader().setReorderingAllowed(false);
            // Single selection matches commit, which reads only getSelectedRow.
            _tables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            // Enter while the grid has focus acts like the dialog's forward action, so a table can
            // be picked without the mouse.
            _tables.registerKeyboardAction(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // getNextPageID here is this page's own method. It always returns "tableName",
                    // so from this page Enter always goes to handleNext.
                    if (getNextPageID() == null)
                        handleImport();
                    else
                        handleNext();
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
            // Scroll Pane:
            JScrollPane pane = new JScrollPane(_tables);
            // Preferred size of 200 by 175. Together with weighty 1.0 below, this lets the list
            // take up any extra height of the dialog.
            pane.setPreferredSize(new Dimension(200, 175));
           
            add(dbpanel, // table panel
                new GridBagConstraints(0, 1, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 0.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.HORIZONTAL, // fill
                    new Insets(0, 0, 20, 0), // insets
                    0, 0)); // ipadx, ipady

            add(_catalogPanel, // catalogs
                    new GridBagConstraints(0, 2, // x, y
                        1, 1, // gridWidth, gridHeight
                        1.0, 0.0, // weightx, weighty
                        GridBagConstraints.LINE_START, // anchor
                        GridBagConstraints.HORIZONTAL, // fill
                        new Insets(0, 0, 10, 0), // insets
                        0, 0)); // ipadx, ipady    
            
            add(pane, // scroll panel
                new GridBagConstraints(0, 3, // x, y
                    1, 1, // gridWidth, gridHeight
                    1.0, 1.0, // weightx, weighty
                    GridBagConstraints.LINE_START, // anchor
                    GridBagConstraints.BOTH, // fill
                    new Insets(0, 0, 10, 0), // insets
                    0, 0)); // ipadx, ipady
        }
        
        /**
         * Leaves the catalog combo and its listener in place; only the table, the key helper and
         * the value labels are dropped.
         */
        @Override
        void destroy()
        {
            _tables = null;
            _ksh.destroy();
            _ksh = null;
            
            _dbVersion = null;
            _dbType = null;
            _dbName = null;
        }
        
        /**
         * Each metadata lookup has its own try block, so a driver that fails on one value still
         * shows the others. Any other SQLException leaves the page partly filled instead of
         * stopping the wizard.
         */
        @Override
        void initialize()
        {
            if (_srcConnection != null)
            {
                String ctlg = null;
                try
                {
                    DatabaseMetaData dbmd = _srcConnection.getMetaData();
                    String dbversion = null;
                    _dbProductName = null;

                    try
                    {
                        _dbProductName = dbmd.getDatabaseProductName();
                    }
                    catch (SQLException sqle)
                    {
                    }

                    try
                    {
                        dbversion = dbmd.getDatabaseProductVersion();
                    }
                    catch (SQLException sqle)
                    {
                    }
                    
                    try
                    {
                        // The catalog name goes through ExportWizard.sanitizeString before it is
                        // shown.
                        ctlg = _srcConnection.getCatalog();
                        ctlg = ExportWizard.sanitizeString(ctlg);
                    }
                    catch (SQLException sqle)
                    {
                        // Only when getCatalog throws, and only for products whose name contains
                        // "SQL Anywhere" or "Adaptive Server Anywhere", does the page ask the
                        // server for the name with select db_name(). Errors from that query are
                        // ignored, and ctlg stays null.
                        if (_dbProductName != null && 
                              ((_dbProductName.indexOf("SQL Anywhere") != -1 ) ||
                              (_dbProductName.indexOf("Adaptive Server Anywhere") != -1)))
                        {
                            Statement stmt = null;
                            ResultSet rs = null;
                            try
                            {
                                // Use db_name() for Anywhere
                                stmt = _srcConnection.createStatement();
                                rs = stmt.executeQuery("select db_name()");
                                if (rs.next())
                                    ctlg = rs.getString(1);
                            }
                            catch (SQLException ex)
                            {
                            }
                            finally
                            {
                                // The result set is closed before its statement, and each close
                                // has its own try block, so a failure in one still lets the other
                                // run.
                                if (rs != null)
                                {
                                    try
                                    {
                                        rs.close();
                                    }
                                    catch (SQLException ec)
                                    {
                                    }
                                }
                                if (stmt != null)
                                {
                                    try
                                    {
                                        stmt.close();
                                    }
                                    catch (SQLException ec)
                                    {
                                    }
                                }
                            }                       
                        }
                    }
                    // A null value leaves the placeholder text in place.
                    if (ctlg != null)
                    {
                        _dbName.setText(ctlg);
                    }
                    if (_dbProductName != null)
                        _dbType.setText(_dbProductName);
                    if (dbversion != null)
                        _dbVersion.setText(dbversion);
                    
                    
                    // ctlg is reused as the loop variable here and is overwritten on every row
                    // read.
                    Vector<String> catalogs = new Vector<>();
                    ResultSet cats = null;
                    try
                    {
                        cats = dbmd.getCatalogs();
                        while (cats.next())
                        {
                            ctlg = cats.getString(1);
                            // Null or empty catalog names are skipped, so a driver that reports
                            // only blank catalogs counts as having none.
                            if (ctlg == null || ctlg.isEmpty())
                                continue;
                            catalogs.add(ctlg);
                        }
                    }
                    catch (SQLException e)
                    {
                    }
                    finally
                    {
                        if (cats != null) 
                        {
                            try {
                                cats.close();
                            } catch (SQLException e) {}
                            cats = null;
                        }
                    }
                    
                    // With no catalogs, the single name label is shown and refreshTableList passes
                    // a null catalog. Otherwise the combo replaces the label, and its selected
                    // item limits the list when _srcSQLNeedsCatalog is set.
                    if (catalogs.size() == 0)
                    {
                        _catalogPanel.setVisible(false);
                        _dbNameLabel.setVisible(true);
                        _dbName.setVisible(true);
                    }
                    else
                    {
                        _catalogsCB.setModel(new DefaultComboBoxModel<String>(catalogs));
                        _catalogPanel.setVisible(true);
                        _dbNameLabel.setVisible(false);
                        _dbName.setVisible(false);
                    }
                    if ((_dbProductName != null) && (_dbProductName.equalsIgnoreCase("ACCESS")) &&
                         (ctlg != null) && (!ctlg.isEmpty()))
                    {
                        // For Access, preselect the catalog in the combo box
                        _catalogsCB.setSelectedItem(ctlg);
                    }
                    // Called unconditionally, so the grid is built even if loading the combo fired
                    // no item event.
                    refreshTableList();                    
                } 
                catch (SQLException sqle)
                {
                    // do not let the connecting fail just because of db metadata problems
                }
            }
        }
        
        // Called on init and whenever the catalog is changed        
        private void refreshTableList()
        {
            // The list is rebuilt from scratch each time: new rows, new model and new sorter.
            ResultSet rs = null;
            
            String catalog = null;
            // When the panel is hidden or the combo has no selection, catalog stays null and
            // getTables is not limited to a catalog.
            if (_catalogPanel.isVisible())
            {
                Object cat = _catalogsCB.getSelectedItem();
                
                if (cat != null)
                    catalog = cat.toString();
            }
            
            ArrayList<TableInfo> tables = new ArrayList<>();
            
            try
            {
                DatabaseMetaData dbmd = _srcConnection.getMetaData();
                String type, owner, tableName;
                
                // No schema pattern, the "%" name pattern and null types return every object the
                // driver reports. Filtering happens client side below.
                rs = dbmd.getTables( _srcSQLNeedsCatalog ? catalog : null, null, "%", null);
                
                while (rs.next())
                {
                    // Each row's own catalog overwrites the local catalog variable. It is stored
                    // only in TableInfo.database, which the grid never shows.
                    catalog = rs.getString(1);
                    owner = rs.getString(2);
                    tableName = rs.getString(3);
                    type = rs.getString(4);
                    
                    // take only tables
                    
                    if  ( type.toLowerCase().indexOf("system") != -1 || 
                          (owner != null && owner.toLowerCase().equals("sys")) ||
                          type.toLowerCase().indexOf("view") != -1 || 
                          type.toLowerCase().indexOf("local temporary") != -1 ||
                          (!(_dbProductName == null || !_dbProductName.equals("SQL Anywhere")) &&
                                   (  (owner != null && owner.equalsIgnoreCase("dbo")) ||
                                      type.toLowerCase().equals("text") ||
                                      type.toLowerCase().equals("partition") )  ))
                    {
                        // skip
                    }
                    else
                        tables.add(new TableInfo(catalog, owner, tableName, type));
                }
                // Closed and nulled here, so the finally block closes it only when an exception
                // stopped the loop early. Rows gathered before such an exception are still shown.
                rs.close();
                rs = null;
            }
            catch (SQLException e)
            {
            }
            finally
            {
                if (rs != null) 
                {
                    try {
                        rs.close();
                    } catch (SQLException e) {}
                    rs = null;
                }
            }
            
            // One column for the name, plus one for the owner when _srcSQLNeedsSchema is set. So 3
            // tables with the flag set give a 3 by 2 array of name and owner.
            int numColumns = 1;
            if (_srcSQLNeedsSchema)
                numColumns++;
            int rows = tables.size();
            Object [][] dat = new Object[rows][numColumns];
            
            for (int r = 0; r < rows; r++)
            {
                TableInfo info = tables.get(r);
                dat[r][0] = info.tableName;
                if (_srcSQLNeedsSchema)
                    dat[r][1] = info.owner;
            }
            
            ArrayList<String> cols = new ArrayList<>();
            cols.add(_bundle.getISQLString("IW_SRC_TABLE_PAGE_TABLE_NAME_COLUMN"));
            if (_srcSQLNeedsSchema)
                cols.add(_bundle.getISQLString("IW_SRC_TABLE_PAGE_OWNER_COLUMN"));
            
            Object [] colNames = new Object[cols.size()];
            cols.toArray(colNames);
            
            // Column headers come from the bundle in the same order as the data columns.
            _tables.setModel(new ReadOnlyTableModel(dat, colNames));
            TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(_tables.getModel());
            
            ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();
            
            // Rows are sorted by name, and then by owner when that column exists, so two tables
            // with the same name from different owners are listed in owner order.
            sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
            if (numColumns > 1)
                sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
            if (numColumns > 2)
                sortKeys.add(new RowSorter.SortKey(2, SortOrder.ASCENDING));
            
            sorter.setSortKeys(sortKeys);
            _tables.setRowSorter(sorter);
            
            // Selects the first row as sorted on screen, so commit always has a selection unless
            // the list is empty.
            if (_tables.getRowCount() > 0)
                _tables.setRowSelectionInterval(0, 0);
        }
        
        @Override
        void setInitialFocus()
        {
            // Puts focus on the grid so that arrow keys and Enter work as soon as the page
            // appears.
            _tables.requestFocusInWindow();
        }
        
        @Override
        String getNextPageID()
        {
            return "tableName";
        }
        
        @Override
        String getPreviousPageID()
        {
            return "DSN_PANEL";
        }
        
        @Override
        void commit()
        {
            // View row index; getValueAt takes view coordinates too, so the sorted order does not
            // matter here.
            int row = _tables.getSelectedRow();
            if (row != -1)
            {
                // Owner and catalog are written only when their flags are set; with a flag off,
                // that field keeps its earlier value.
                _options.odbcTableName = _tables.getValueAt(row, 0).toString();
                if (_srcSQLNeedsSchema)
                {
                    Object owner = _tables.getValueAt(row, 1);
                    if (owner != null)
                        _options.odbcSchema = owner.toString();
                    else
                        _options.odbcSchema = null;
                }
                if (_srcSQLNeedsCatalog)
                {
                    Object cat = _catalogsCB.getSelectedItem();
                    if (cat != null)
                        _options.odbcCatalog = cat.toString();
                    else
                        _options.odbcCatalog = null;
                }
            }
            else
            {
                // With no selection, all three fields are cleared, which makes hasValidData reject
                // the page.
                _options.odbcCatalog = null;
                _options.odbcSchema = null;
                _options.odbcTableName = null;
            }
        }
        
        @Override
        boolean hasValidData()
        {
            boolean ok = false;
            // Only the table name is checked, because a null owner or catalog is allowed. The
            // error uses the dialog's title and sends focus back to the grid.
            if (_options.odbcTableName == null)
            {
                SybOptionPane.showMessageDialog(this, 
                        _bundle.getISQLString("IW_SRC_TABLE_PAGE_SELECT_A_TABLE"),
                        getTitle(), 
                        JOptionPane.ERROR_MESSAGE);
                _tables.requestFocusInWindow();
            }
            else
                ok = true;
            return ok;
        }
        
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Any item event from the catalog combo, select or deselect, rebuilds the list from
            // the current selection.
            refreshTableList();
        }    
        
        /**
         * One table row read from getTables. Only tableName and owner reach the grid; database and
         * type are stored but not displayed.
         */
        class TableInfo
        {
            String database;
            String owner;
            String tableName;
            String type;
            
            TableInfo(String db, String ow, String tab, String typ)
            {
                database = db;
                owner = ow;
                tableName = tab;
                type = typ;
            }
        }
    }
}

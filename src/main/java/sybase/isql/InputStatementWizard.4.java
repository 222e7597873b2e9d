/*
 * Implements a multi-page dialog that imports data into the database behind _connection. Every
 * page extends WizardPanel, which sets the contract the dialog drives: neighbouring page ids,
 * validation, commit, focus, lazy initialization tracked by a flag, and teardown. DSNPage lets the
 * user pick a source database type from the plugin logon sources. When it validates, it opens the
 * source JDBC connection, compares character sets with the destination, and reads source metadata
 * into the outer _src* fields. Its commit records the source connection parameters once with the
 * real password and once masked. TableNamePanel chooses between an existing destination table and
 * a new table with a database, owner and name.
 */
package sybase.isql;

import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonSource;
import com.sybase.ase.logon.ASEConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.FontHelper;
import com.sybase.util.KeySelectionHelper;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;
import java.awt.CardLayout;
import java.awt.Component;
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
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * The page classes are inner classes that read the outer fields _bundle, _connection and _options
 * directly. Their constructors call _bundle.getISQLString, so _bundle must be set before any page
 * is built.
 */
class InputStatementWizard extends JDialog implements ActionListener, TableGenitor {

    // Base class of all pages of the wizard.
    abstract class WizardPanel extends JPanel {
        /**
         * Stays false until a page has built its content. DSNPage.hasValidData clears it on the
         * source-table page whenever the source connection is re-validated.
         */
        protected boolean _initialized = false;

        /**
         * The returned ids name the neighbouring pages. TableNamePanel's Enter handler treats a
         * null next id as the last page and imports instead of advancing.
         */
        abstract String getPreviousPageID();

        abstract String getNextPageID();

        /**
         * This may have side effects beyond checking. DSNPage's version closes and reopens the
         * source connection and refreshes the _src* metadata fields.
         */
        abstract boolean hasValidData();

        abstract void commit();

        abstract void setInitialFocus();

        abstract void initialize();

        abstract void destroy();

        boolean isInitialized() {
            return _initialized;
        }

        void setInitialized(boolean initialized) {
            _initialized = initialized;
        }

        /**
         * Does nothing by default. DSNPage overrides it to persist logon preferences.
         */
        protected void saveMRULists() {}

        /**
         * Gives every page the window background colour and a 10-pixel top and bottom, 20-pixel
         * side empty border, so all pages look the same.
         */
        WizardPanel() {
            setBackground(SystemColor.window);
            setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        }
    }

    /**
     * Source of localized strings for labels, instructions and the character-set prompt title.
     */
    private ISQLResource _bundle;

    /**
     * Destination connection. Its database type decides whether character sets are compared, and
     * its JDBC connection runs the destination charset query.
     */
    private ISQLConnection _connection;

    /**
     * Only the format value is read here. It decides whether DSNPage.saveMRULists persists logon
     * preferences.
     */
    private InputOutputOptions _options;

    /**
     * Source connection parameters containing the real password. For a jdbc:odbc: URL this holds
     * only the text after the prefix.
     */
    private String _srcConnectionParameters = null;

    /**
     * Same as _srcConnectionParameters but with a non-empty password replaced by "***". The
     * exception is ASE connection info, which is serialized with the real password.
     */
    private String _secureSrcConnectionParameters = null;

    /**
     * Open connection to the source database. hasValidData closes it and sets it to null before
     * every new connect, so at most one is held.
     */
    private Connection _srcConnection = null;

    /**
     * True if the source accepts schema-qualified names in data manipulation. It defaults to true
     * when metadata cannot be read.
     */
    private boolean _srcSQLNeedsSchema = true;

    private boolean _srcSQLNeedsCatalog = false;

    /**
     * Read from metadata only when _srcSQLNeedsCatalog is true. Otherwise it stays null.
     */
    private String _srcSQLCatalogSeparator = null;

    /**
     * Quote string for source identifiers. It defaults to a double quote before metadata is read,
     * and is null when the driver reports an empty string.
     */
    private String _srcIdentifierQuoteString = null;

    /**
     * Source-table page. DSNPage resets its initialized flag after every validation attempt,
     * because the source connection may have changed.
     */
    private WizardPanel _sourceTablePanel;

    // Page that lets the user select the source database to import from.
    class DSNPage extends WizardPanel implements
            ItemListener {

        // The panel that displays the actual DSN entry widgets.
        private CardLayout _cardLayout;
        /**
         * Holds one logon panel per plugin, keyed by that source's display name. itemStateChanged
         * shows a card using the same key.
         */
        private JPanel _cardPanel;
        private DBTypeComboBox _dbType;
        /**
         * Tracks the combo selection. It is null only when no plugins exist, in which case
         * hasValidData returns false without connecting.
         */
        private LogonSource _selectedLogonSource;

        // All the plugins available to ISQL
        private ISQLPlugin[] _plugins;

        /**
         * Layout rows: instruction 0, prompt 1, database-type label 2, combo 3, logon card panel
         * 4, and a vertical glue in row 99 that pushes everything up.
         */
        DSNPage() {
            super();

            setName("DSN_PANEL");
            setLayout(new GridBagLayout());

            ExportWizard.InstructionLabel instruction = new ExportWizard.InstructionLabel(
                        _bundle.getISQLString("IW_DSN_PAGE_INSTRUCTION"));

            SybLabel choose = new SybLabel(
                        _bundle.getISQLString("IW_DSN_PAGE_LABEL"));

            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the instruction spans the rest
            // of the row.
            this.add(instruction, new GridBagConstraints(
                        0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

            this.add (choose, new GridBagConstraints(
                        0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 15, 0), 0, 0));
            _cardLayout = new CardLayout();
            _cardPanel = new JPanel(_cardLayout);

            // Get the list of LogonSources.
            _plugins = PluginMgr.getPluginList ();
            // logonSources is kept parallel to _plugins. Index i in the combo therefore maps back
            // to _plugins[i], which hasValidData relies on to choose the class loader.
            LogonSource[] logonSources = new LogonSource[_plugins.length];
            for (int i = 0; i < _plugins.length; i++) {
                logonSources[i] = _plugins[i].getLogonSource();
                JPanel panel = logonSources[i].getPanel (1);
                panel.setBackground (SystemColor.window);  // blend with the page background

                // Add the panel to the card panel. The panel must have a unique
                // name so that it can be found when it is selected in the
                // combo box below.
                _cardPanel.add(panel, logonSources[i].getDisplayName());
            }

            // The combo lists the sources in plugin order, keeping its selected index equal to the
            // plugin index.
            _dbType = new DBTypeComboBox (logonSources);
            _dbType.addItemListener(this);
            // The selected source is also assigned directly here rather than relying on the item
            // listener to record the first selection.
            if (logonSources.length > 0) {
                _dbType.setSelectedIndex(0);
                _selectedLogonSource = logonSources[0];
            }
            else {
                _selectedLogonSource = null;
            }

            SybLabel dbTypeLabel = new SybLabel(_bundle.getISQLString(
                "IW_DSN_PAGE_DATABASE_TYPE_LABEL"));
            dbTypeLabel.setLabelFor(_dbType);

            this.add (dbTypeLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
            this.add(_dbType, new GridBagConstraints(
                        0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 10, 0), 0, 0));

                    // Weights of 1.0 in both directions let the logon card panel absorb any extra
                    // space in the dialog.
                    this.add(_cardPanel, new GridBagConstraints(
                        0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

            this.add (Box.createVerticalGlue(), new GridBagConstraints(
                        0, 99, 1, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        }

        /**
         * Nothing to do, because all content is built in the constructor.
         */
        void initialize() {
        }

        void setInitialFocus() {
            _dbType.requestFocusInWindow();
        }

        /**
         * Removing the listener first stops the combo from keeping a reference back to this page.
         */
        void destroy() {
            _dbType.removeItemListener (this);
            _dbType = null;

            _cardLayout = null;
            _cardPanel = null;

            _plugins = null;
        }

        /**
         * Example: a URL of "JDBC:ODBC:MyDsn" matches the prefix case-insensitively, so
         * _srcConnectionParameters becomes "MyDsn". Any other URL uses the connection string
         * instead.
         */
        void commit() {
            AbstractConnectionInfo connectionInfo = _selectedLogonSource.getConnectionInfo();

            // The source parameters are computed twice: once with the real
            // password and once with the password masked.

            String url = connectionInfo.getURL();
            String url11JdbcOdbcPrefix = "jdbc:odbc:";

            if(url.regionMatches(true, 0, url11JdbcOdbcPrefix, 0,
                  url11JdbcOdbcPrefix.length())) {
                // We have been passed a JDBC connect string.
                // We need to extract the actual DSN part for use
                // elsewhere.
                String subUrl = url.substring(url11JdbcOdbcPrefix.length());
                _srcConnectionParameters = subUrl;
            } else {
                _srcConnectionParameters = connectionInfo.getConnectionString();
            }

            // The original password is kept so it can be restored after the masked copy of the
            // parameters has been built.
            String password = connectionInfo.getPassword();
            boolean hasPassword = password != null && !password.isEmpty();

            // Only a non-null, non-empty password is masked. Otherwise the connection info is left
            // exactly as it was.
            if (hasPassword) {
                connectionInfo.setPassword("***");
            }

            // The URL is read again after masking, so the secure parameters reflect the "***"
            // password.
            url = connectionInfo.getURL();

            if(url.regionMatches(true, 0, url11JdbcOdbcPrefix, 0,
                  url11JdbcOdbcPrefix.length())) {
                // We have been passed a JDBC connect string.
                // We need to extract the actual DSN part for use
                // elsewhere.
                String subUrl = url.substring(url11JdbcOdbcPrefix.length());
                _secureSrcConnectionParameters = subUrl;
            } else {
                // ASE connection info is serialized with the real password.
                if (connectionInfo instanceof ASEConnectionInfo) {
                    // The real password is restored before serializing, so for ASE the secure
                    // parameters contain the actual password.
                    connectionInfo.setPassword(password);
                    String connectionString = connectionInfo.serialize();
                    _secureSrcConnectionParameters = connectionString;
                } else {
                    _secureSrcConnectionParameters = connectionInfo.getConnectionString();
                }
            }

            // Restores the real password so the connection info is left unmasked for later
            // connects. In the ASE branch this repeats the earlier restore harmlessly.
            if (hasPassword) {
                connectionInfo.setPassword(password);
            }
        }

        /**
         * Returns true only if a source connection opens and the user accepts any character-set
         * mismatch. Any earlier connection is closed first, and errors from closing it are
         * ignored.
         */
        boolean hasValidData() {
            if (_srcConnection != null) {
                try {
                    _srcConnection.close();
                } catch (SQLException ex) {
                    // ignored
                }

                _srcConnection = null;
            }

            boolean result = false;

            if (_selectedLogonSource != null) {
                // The selected plugin's class loader is passed to connect, so the source driver is
                // loaded through that plugin. This relies on the combo index matching the _plugins
                // index.
                int privateLogonSourceIndex = _dbType.getSelectedIndex ();
                ClassLoader classLoader = _plugins[privateLogonSourceIndex].getClass().getClassLoader();
                // A null result, for example when the connect fails, leaves result false and
                // _srcConnection null.
                _srcConnection = _selectedLogonSource.connect(null, null, classLoader);

                if (_srcConnection != null) {
                    // If possible, check the character sets in the source and destination
                    // databases to verify that they are the same. This is not currently possible
                    // for databases other than ASA.

                    result = checkDatabaseCharacterSets ();

                    if (result) {
                        // Defaults used if the metadata cannot be read.
                        _srcSQLNeedsSchema = true;
                        _srcSQLNeedsCatalog = false;
                        _srcSQLCatalogSeparator = null;
                        _srcIdentifierQuoteString = "\"";

                        try {
                            DatabaseMetaData metaData =
                                _srcConnection.getMetaData();

                            _srcSQLNeedsSchema =
                                metaData.supportsSchemasInDataManipulation();
                            _srcSQLNeedsCatalog =
                                metaData.supportsCatalogsInDataManipulation();

                            // The separator is fetched only when catalogs are used in data
                            // manipulation, so it stays null otherwise.
                            if(_srcSQLNeedsCatalog) {
                                _srcSQLCatalogSeparator =
                                    metaData.getCatalogSeparator();
                            }

                            _srcIdentifierQuoteString =
                                metaData.getIdentifierQuoteString();

                            // An empty quote string is stored as null, so users of the field test
                            // a single value for "no quoting".
                            if(_srcIdentifierQuoteString != null) {
                                if(_srcIdentifierQuoteString.isEmpty()) {
                                    _srcIdentifierQuoteString = null;
                                }
                            }
                        } catch (SQLException ex) {
                        }

                        // Validation succeeds even if reading metadata threw. Fields assigned
                        // before the exception keep their read values, and the rest keep the
                        // defaults above.
                        result = true;
                    }
                }
            }

            // The source-table page is marked for rebuilding even when validation fails.
            _sourceTablePanel.setInitialized(false);

            return result;
        }

        /**
         * Runs only for format 14 with a chosen source. It reports the successful connect to the
         * logon source and then makes the logon preferences permanent.
         */
        protected void saveMRULists() {
            if ((_options.getFormat() == 14) &&
                            (_selectedLogonSource != null)) {
                _selectedLogonSource.notifyConnectOK();
                com.sybase.asa.logon.Preferences.makePermanent ();
            }
        }

        String getPreviousPageID() {
            return "sourceType";
        }

        String getNextPageID() {
            return "SOURCE_TABLE_PANEL";
        }

        /**
         * Logon dialog callback that captures the source's connection info when OK is pressed.
         * Returning true from handleOK accepts the dialog.
         */
        private class ConnectionClient implements LogonDialogClient {

            private AbstractConnectionInfo _connectionInfo = null;

            public boolean handleOK(JDialog dialog, LogonSource source) {
                _connectionInfo = source.getConnectionInfo();
                return true;
            }

            AbstractConnectionInfo getConnectionInfo() {
                return _connectionInfo;
            }
        }

        /**
         * Only SELECTED events are handled, so the DESELECTED event for the previous item does not
         * switch cards. The card is found by the same display name used when it was added.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() == _dbType &&
                    e.getStateChange() == ItemEvent.SELECTED) {
                LogonSource source = (LogonSource) _dbType.getSelectedItem();
                _cardLayout.show(_cardPanel, source.getDisplayName());
                _selectedLogonSource = source;
            }
        }

        /**
         * Returns true unless the user declines to continue after a mismatch warning. The check
         * runs only for destination database types 0 and 2 and a source whose product name is "SQL
         * Anywhere"; every other case returns true.
         */
        private boolean checkDatabaseCharacterSets () {
            boolean result = true;

            DatabaseMetaData metaData;
            Statement outStmt = null;
            Statement inStmt = null;
            String query = "select db_property('charset')";
            String inCS = null;
            String outCS = null;

            if (_connection.getDatabaseType() == 0   ||
                _connection.getDatabaseType() == 2) {

                try {
					metaData = _srcConnection.getMetaData();
					String database = metaData.getDatabaseProductName();
					// The product name is compared case-insensitively. A null name skips the check
					// and leaves the result true.
					if (database != null && database.equalsIgnoreCase("SQL Anywhere")) {
	                    outStmt = _srcConnection.createStatement();
	                    // The same db_property('charset') query runs on both connections. The
	                    // source value goes into inCS and the destination value into outCS.
	                    ResultSet rs = outStmt.executeQuery(query);

	                    if (rs.next()) {
	                        inCS = rs.getString(1);
	                    }

	                    inStmt = _connection.getJDBCConnection().createStatement();
	                    rs = inStmt.executeQuery(query);

	                    if (rs.next()) {
	                        outCS = rs.getString(1);
	                    }

	                    // A prompt appears only when both values are non-empty, they differ, and
	                    // the destination is not UTF-8. For example, cp850 versus windows-1252
	                    // prompts, while cp850 versus UTF-8 does not.
	                    if (inCS != null  &&
	                        !inCS.isEmpty()  &&
	                        outCS != null  &&
	                        !outCS.isEmpty()  &&
	                        !inCS.equals(outCS)  &&
	                        !outCS.equals("UTF-8")) {

	                        String message = ISQLResource.getFormattedString(
	                            GeneralResources.getName(),
	                            "IW_CHARSET_MISMATCH",
	                            inCS,
	                            outCS);

	                        // Any answer other than Yes, including closing the dialog, makes the
	                        // method return false and blocks the page change.
	                        if (SybOptionPane.showConfirmDialog(
	                                    this,
	                                    message,
	                                    _bundle.getISQLString("Import Wizard"),
	                                    JOptionPane.YES_NO_OPTION,
	                                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
	                            result = false;
	                        }
	                    }
					}

                } catch (SQLException ex) {
                    // ignored
                } finally {
                    // Statements are closed in finally even after an SQLException. An SQLException
                    // leaves result true, so the import continues without a character-set check.
                    if (outStmt != null) {
                        try {
                            outStmt.close();
                            outStmt = null;
                        } catch (SQLException ex1) {
                            // ignored
                        }
                    }

                    if (inStmt != null) {
                        try {
                            inStmt.close();
                            inStmt = null;
                        } catch (SQLException ex1) {
                            // ignored
                        }
                    }

                }

            }

            return result;
        }
    }

    /**
     * The renderer is created lazily on first construction and then shared by every combo, since
     * it is stored in a static field.
     */
    static class DBTypeComboBox extends SybComboBox<LogonSource> {

        static DBTypeRenderer _renderer = null;

        DBTypeComboBox (LogonSource[] items) {
           super(items);
           setEditable(false);
           if (_renderer == null)
               _renderer = new DBTypeRenderer();
            setRenderer(_renderer);
        }
    }

    /**
     * Shows each logon source by its display name and icon. The cast assumes every list value is a
     * LogonSource.
     */
    static class DBTypeRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList lst, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent (lst, value, index, isSelected, cellHasFocus);
            LogonSource logonSource = (LogonSource) value;
            setText(logonSource.getDisplayName());
            setIcon(logonSource.getIcon());
            return this;
        }
    }

    /**
     * Destination-table page. The user either picks an existing table from a database-filtered
     * list, or enters the database, owner and name for a new table.
     */
    class TableNamePanel extends WizardPanel implements ItemListener {

        private SybRadioButton _useExistingTable;
        private SybRadioButton _createTable;
        private JPanel _createTablePanel;
        private JTable _tables;
        private KeySelectionHelper _ksh;
        private SybComboBox<String> _owner;
        private SybLabel _ownerLabel;
        private JTextField _tableName;
        private Object _enablingCookie = null;

        private JPanel _existingTableDatabasesPanel = null;
        private SybComboBox<String> _existingTableDatabases = null;
        private SybLabel _existingTableDatabasesLabel = null;
        private SybComboBox<String> _newTableDatabases = null;
        private SybLabel _newTableDatabasesLabel = null;
        private ArrayList<String> _databases = null;

        TableNamePanel() {
            super();

            setName("tableName");
            setLayout(new GridBagLayout());

            this.add(new ExportWizard.InstructionLabel(
                        _bundle.getISQLString("IW_TABLE_NAME_PANEL_INSTRUCTION")),
                    new GridBagConstraints(
                        0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 10, 0), 0, 0));

            _useExistingTable =
                new SybRadioButton(_bundle.getISQLString("IW_TABLE_NAME_PANEL_EXISTING_TABLE"));
            _useExistingTable.setOpaque(false);

            _createTable =
                new SybRadioButton(_bundle.getISQLString("IW_TABLE_NAME_PANEL_NEW_TABLE"));
            _createTable.setOpaque(false);

            ButtonGroup group = new ButtonGroup();
            group.add(_useExistingTable);
            group.add(_createTable);

            // Single-row selection with fixed column order, so a selection always identifies
            // exactly one table.
            _tables = new JTable();
            _tables.setDefaultRenderer(Object.class, FontHelper.getTableCellRenderer());

            _ksh = new KeySelectionHelper(_tables);

            _tables.getTableHeader().setReorderingAllowed(false);
            _tables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            final JScrollPane tableScroll = new JScrollPane(_tables);

            // The <CR> key advances to the next wizard page, or imports
            // when there is no next page.

            _tables.registerKeyboardAction(new ActionListener() {
                    // Registered WHEN_FOCUSED, so Enter acts only while the table has focus. A
                    // null next page id triggers the import; otherwise the wizard moves to the
                    // next page.
                    public void actionPerformed(ActionEvent event) {
                        if (getNextPageID() == null) {
                            InputStatementWizard.this.handleImport();
                        } else {
                            InputStatementWizard.this.handleNext();
                        }
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                    JComponent.WHEN_FOCUSED);

            // The scroll pane asks for 200 by 175 pixels. Its row has a weight of 1.0 both ways,
            // so it grows with the dialog.
            tableScroll.setPreferredSize(new Dimension(200, 175));

            _existingTableDatabasesLabel =
                new SybLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_DATABASE"));

            _existingTableDatabases = new SybComboBox<>();
            // Only the existing-table database combo reports changes to this page. The new-table
            // database combo has no listener.
            _existingTableDatabases.addItemListener(this);
            _existingTableDatabasesLabel.setLabelFor(_existingTableDatabases);

            _existingTableDatabasesPanel = new JPanel(new GridBagLayout());
            _existingTableDatabasesPanel.setOpaque(false);
            _existingTableDatabasesPanel.add(
                    _existingTableDatabasesLabel, new GridBagConstraints(
                    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

            _existingTableDatabasesPanel.add(
                _existingTableDatabases, new GridBagConstraints(
                    1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            _createTablePanel = new JPanel(new GridBagLayout());
            _createTablePanel.setOpaque(false);

            _newTableDatabasesLabel =
                new SybLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_DATABASE"));

            _newTableDatabases = new SybComboBox<>();
            _newTableDatabasesLabel.setLabelFor(_newTableDatabases);

            _createTablePanel.add(
                    _newTableDatabasesLabel, new GridBagConstraints(
                        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

            _createTablePanel.add(
                    _newTableDatabases, new GridBagConstraints(
                        1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

            _ownerLabel = new SybLabel (_bundle.getISQLString("IW_TABLE_NAME_PANEL_OWNER_LABEL"));

            _owner = new SybComboBox<>();
            new FontHelper(_owner);

            _ownerLabel.setLabelFor (_owner);

            _createTablePanel.add(_ownerLabel, new GridBagConstraints(
                        0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

            _createTablePanel.add(_owner, new GridBagConstraints(
                        1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            SybLabel tableNameLabel = new SybLabel(_bundle.getISQLString(
                        "IW_TABLE_NAME_PANEL_TABLE_NAME_LABEL"));

            _tableName = new JTextField(20);
            new FontHelper(_tableName);

            tableNameLabel.setLabelFor (_tableName);

            _createTablePanel.add(tableNameLabel, new GridBagConstraints(
                        2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));

            _createTablePanel.add(_tableName, new GridBagConstraints(
                        3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Rows: instruction 0, existing-table option 2, its database chooser 3, table list 4,
            // new-table option 5, new-table fields 6. The 20-pixel left insets indent each
            // option's controls under its radio button.
            this.add(_useExistingTable, new GridBagConstraints(
                        0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            this.add(_existingTableDatabasesPanel, new GridBagConstraints(
                        0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 5, 0), 0, 0));

            this.add(tableScroll, new GridBagConstraints(
                        0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));

            this.add(_createTable, new GridBagConstraints(
                        0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

            this.add(_createTablePanel, new GridBagConstraints(
                        0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

            // React when the user clicks one of these radio buttons.
            _useExistingTable.addItemListener(this);
            _createTable.addItemListener(this);

            // Listeners are registered before this call, so the page's item handler receives the
            // initial selection of the existing-table option.
            _useExistingTable.setSelected(true);

        }

        /**
         * Item listeners are removed before the widgets are released, and the key selection helper
         * gets its own destroy call before being dropped.
         */
        void destroy() {
            _useExistingTable.removeItemListener (this);
            _useExistingTable = null;

            _existingTableDatabases.removeItemListener(this);
            _existingTableDatabases = null;
            _existingTableDatabasesLabel = null;
            _existingTableDatabasesPanel = null;

            _newTableDatabases = null;
            _newTableDatabasesLabel = null;

            _createTable.removeItemListener (this);
            _createTable = null;
            _createTablePanel = null;
            _tables = null;
            _ksh.destroy();
            _ksh = null;
            _owner = null;
            _ownerLabel = null;
            _tableName = null;
        }
    }
}

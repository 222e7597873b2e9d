/*
 * Builds two pages of a Swing import wizard dialog: one collects the owner and name of a new table
 * for a shape-file import, and one runs the import and reports its outcome. The pages share the
 * outer dialog's `_options`, `_connection`, `_srid`, `_isCreatingNewTable` and
 * `_existingTableMetaData`, so values committed on one page are what the next page acts on. The
 * table page fills its owner list from JDBC schema metadata, defaults the table name from the
 * input file, and validates its choices against the database, looking up the owner on the
 * connection's worker thread. The status page redirects the connection's IO through a filter that
 * feeds its text area. It then optionally creates the table, records an equivalent INPUT statement
 * in the session history, executes the import, restores the original IO and colours its banner for
 * success, abort or failure.
 */
package sybase.isql;

import com.sybase.util.FontHelper;
import com.sybase.util.Fortify;
import com.sybase.util.ImageUtils;
import com.sybase.util.KeySelectionHelper;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The dialog serves as the action listener and as a `TableGenitor`, and owns the state its inner
 * pages read and write through the enclosing instance.
 */
class InputStatementWizard extends JDialog implements ActionListener, TableGenitor
{
    /**
     * Static, so one successful run stays recorded across dialog instances;
     * `StatusPanel.initialize` sets it to true after a successful import, including one that was
     * aborted, and nothing shown resets it.
     */
    private static boolean _retcode = false; // set to true if the execution was successful

    // Encapsulates a panel page within the wizard.
    abstract class WizardPanel extends JPanel
    {
        protected boolean _initialized = false;

        /**
         * Every page gets the system window background and a 10/20 pixel empty border. The
         * `_initialized` flag is cleared by `ShapeFileTablePanel.commit` on the column-details
         * page so that page is marked as needing setup again.
         */
        WizardPanel()
        {
            setBackground(SystemColor.window);
            setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        }

        abstract String getPreviousPageID();
        abstract String getNextPageID();
        abstract boolean hasValidData();
        abstract void commit();
        abstract void setInitialFocus();
        abstract void initialize();
        abstract void destroy();

        /**
         * Reports the flag that `setInitialized` stores; pages keep no other record of whether
         * `initialize` has run.
         */
        boolean isInitialized()
        {
            return _initialized;
        }

        void setInitialized(boolean initialized)
        {
            _initialized = initialized;
        }

        /**
         * Does nothing by default. `StatusPanel.initialize` calls it on every page in the card
         * panel after a successful import, so a page that keeps history lists overrides it.
         */
        protected void saveMRULists()
        {
        }
    }

    private boolean _aborted = false; // true if the import was aborted while it was executing
    private ISQLResource _bundle;
    private ISQLConnection _connection;
    private JPanel _cardPanel;     // panel with card layout containing the main UI for each page
    private InputOutputOptions _options;
    /**
     * Connection string copied into `_options` just before execution when the format code is 14.
     */
    private String _srcConnectionParameters = null;
    /**
     * A separate form of the source connection parameters, used only when writing the INPUT
     * statement into history, so the history text can differ from the string used to execute.
     */
    private String _secureSrcConnectionParameters = null;
    /**
     * Reset to uninitialized whenever the owner or table name changes on the table page.
     */
    private WizardPanel _columnDetailsPanel;
    /**
     * When true, `StatusPanel` creates the target table before importing, and the history
     * statement says create table on.
     */
    private boolean _isCreatingNewTable = false;
    private TableInfo _existingTableMetaData = null;  // if !null, describes table metadata to import into
    /**
     * Starts at -1. `ShapeFileTablePanel.getPreviousPageID` treats -1 and -2 alike when choosing
     * which page Back returns to.
     */
    private int _srid = -1;

    /*
        This page lets the user choose the owner and the name of the table to import into.
     */
    class ShapeFileTablePanel extends WizardPanel
    {
        private KeySelectionHelper _ksh;
        private SybComboBox<String> _owner;
        private SybLabel _ownerLabel;
        private JTextField _tableName;

        /**
         * Lays the page out on a two-column GridBag: the instruction spans row 0, labels sit in
         * column 0 with no extra width, fields take all horizontal weight in column 1, and glue in
         * row 3 pushes the rows to the top.
         */
        ShapeFileTablePanel()
        {
            super();
            setName("SHAPE_FILE_TABLE_PANEL");
            setLayout(new GridBagLayout());

            add(new ExportWizard.InstructionLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_INSTRUCTION")),
                new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                  GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 0, 10, 0), 0, 0));

            // Create the owner combo box
            _ownerLabel = new SybLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_OWNER_LABEL"));
            // The combo box starts with no model; `refreshSchemaList` installs one each time the
            // page is initialized.
            _owner = new SybComboBox();
            new FontHelper(_owner);
            _ownerLabel.setLabelFor(_owner);
            add(_ownerLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.LINE_START, GridBagConstraints.NONE,
              new Insets(0, 0, 5, 5), 0, 0));
            add(_owner, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
              GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 5, 0), 0, 0));

            // Create the table name text field
            SybLabel label = new SybLabel(_bundle.getISQLString("IW_TABLE_NAME_PANEL_TABLE_NAME_LABEL"));
            _tableName = new JTextField(20);
            new FontHelper(_tableName);
            label.setLabelFor(_tableName);
            add(label, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.LINE_START, GridBagConstraints.NONE,
              new Insets(0, 0, 0, 5), 0, 0));
            add(_tableName, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
              GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 0, 0), 0, 0));

            // Add vertical filler below the fields
            add(Box.createVerticalGlue(),
              new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
                GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }

        void destroy()
        {
            _owner = null;
            _ownerLabel = null;
            _tableName = null;
        }

        /**
         * Runs the schema lookup before selecting the user ID, because the user ID is selected
         * from the model that lookup installs.
         */
        void initialize()
        {
            refreshSchemaList();

            // Defaults the table name to the file name without its last extension:
            // "/data/roads.shp" gives "roads", "a.b.c" gives "a.b", and a name with no dot is used
            // whole.
            String tableName = new File(_options.getFileName()).getName();
            int pos = tableName.lastIndexOf('.');
            if (pos != -1)
            {
                tableName = tableName.substring(0, pos);
            }
            _tableName.setText(tableName);
            // The user ID is always in the list when it is non-empty, because `refreshSchemaList`
            // inserts it at the head if the driver did not return it.
            _owner.setSelectedItem(_connection.getUserID());
        }

        // Fills the owner combo box with the schemas of the database
        private void refreshSchemaList()
        {
            ResultSet rs = null;
            Vector<String> schemas = new Vector<String>();
            try
            {
                // A SQLException from the metadata call is ignored. The list keeps whatever rows
                // were read before the failure, possibly none, and the user ID is still added
                // below.
                rs = _connection.getJDBCConnection().getMetaData().getSchemas();
                while (rs.next())
                {
                    schemas.add(rs.getString(1));
                }
            }
            catch (SQLException e)
            {
            }
            finally
            {
                // Closing failures are ignored so that the owner list is still built from the
                // schemas already collected.
                if (rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch (SQLException e)
                    {
                    }
                }
            }

            // Insert the current userId at the head of the list, in case the
            // driver does not enumerate the schemas
            String userID = _connection.getUserID();
            // The user ID goes in only once: if it already appears among the schemas it keeps its
            // position, otherwise it becomes item 0.
            if (userID != null && !userID.isEmpty() && !schemas.contains(userID))
            {
                schemas.insertElementAt(userID, 0);
            }

            DefaultComboBoxModel model = new DefaultComboBoxModel(schemas);
            _owner.setModel(model);
        }

        /**
         * Focus goes to the table name rather than the owner, since the owner is preselected.
         */
        void setInitialFocus()
        {
            _tableName.requestFocusInWindow();
        }

        // Save user selections into the options and reset the table information
        // when the owner or table name has changed.
        void commit()
        {
            // An empty owner string is turned into null, so "" and no selection count as the same
            // owner when comparing with the stored options.
            String owner = null;
            Object selected = _owner.getSelectedItem();
            if (selected != null)
            {
                owner = selected.toString();
                if (owner.isEmpty())
                    owner = null;
            }
            // The name is trimmed before comparison and storage, so "roads " and "roads" count as
            // the same table.
            String tableName = _tableName.getText().trim();
            boolean changed;
            // Null-aware comparison of both owner and table name with what `_options` already
            // holds. For example, stored owner "DBA" and table "t" with the same entries on the
            // page give unchanged, and nothing below is reset.
            if ((tableName == null && _options.getTableName() != null) ||
                (tableName != null && _options.getTableName() == null) ||
                (tableName != null && !tableName.equals(_options.getTableName())) ||
                (owner != null && _options.getOwner() == null) ||
                (owner == null && _options.getOwner() != null) ||
                (owner != null && !owner.equals(_options.getOwner())))
            {
                changed = true;
            }
            else
            {
                changed = false;
            }
            // On a change, any previously loaded table metadata is discarded, the new names are
            // stored with a null first argument, and the column-details page is marked
            // uninitialized so it is rebuilt for the new table.
            if (changed)
            {
                _existingTableMetaData = null;
                _options.setOwnerAndTableName(null, owner, tableName);
                _columnDetailsPanel.setInitialized(false);
            }
        }

        /**
         * Validates the values already stored by `commit`, not the raw field contents, so `commit`
         * must run before this. Each failure shows an error dialog, moves focus to the offending
         * field and returns false at the first problem found.
         */
        boolean hasValidData()
        {
            String tableName = _options.getTableName();
            String owner = _options.getOwner();
            if (tableName == null || tableName.isEmpty())
            {
                SybOptionPane.showMessageDialog(this,
                    _bundle.getISQLString("IW_TABLE_NAME_PANEL_MISSING_TABLE_NAME"),
                    getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                _tableName.requestFocusInWindow();
                return false;
            }
            // This page is only for a new table, so a name that already exists for this owner is
            // rejected.
            if (tableName != null && _connection.tableExists(null, owner, tableName))
            {
                SybOptionPane.showMessageDialog(this,
                    _bundle.getFormattedString("IW_TABLE_NAME_PANEL_DUPLICATE_TABLE_NAME", tableName),
                    getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                _tableName.requestFocusInWindow();
                return false;
            }
            // The owner is looked up only when one is given; a null owner skips the check.
            if (owner != null && !owner.isEmpty())
            {
                OwnerNameChecker checker = new OwnerNameChecker(owner);
                if (!checker.ok)
                {
                    SybOptionPane.showMessageDialog(this,
                        _bundle.getFormattedString("IW_TABLE_NAME_PANEL_UNKNOWN_OWNER", owner),
                        getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                    _owner.requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }

        // This class determines whether an owner name exists by looking at the SA system
        // tables. It runs on the connection's worker thread.
        class OwnerNameChecker implements Runnable
        {
            /**
             * Read by `hasValidData` as soon as the constructor returns; it starts true and
             * becomes false only when the lookup query returns a count of zero.
             */
            boolean ok;
            private String _ownerName;

            /**
             * Does all its work in the constructor: it stores the name, defaults `ok` to true and
             * hands itself to the connection's worker thread.
             */
            OwnerNameChecker(String ownerName)
            {
                _ownerName = ownerName;
                ok = true;  // give the user the benefit of doubt
                try
                {
                    // Checked exceptions from scheduling are dropped, leaving `ok` true. Runtime
                    // exceptions are rethrown unchanged.
                    _connection.executeOnWorkerThread(this, false);
                }
                catch (Exception e)
                {
                    if (e instanceof RuntimeException)
                        throw (RuntimeException)e;
                }
            }

            /**
             * The cast assumes the connection is an `ISQLConnectionImpl`; any other implementation
             * fails here with a ClassCastException.
             */
            public void run()
            {
                validateWithSASystemTables(((ISQLConnectionImpl)_connection).getPlugin());
            }

            private void validateWithSASystemTables(ISQLPlugin plugin)
            {
                // Only the first element of the version array is used. Version 10 or later queries
                // `sys.sysuser` by `user_name`; older servers query `sys.sysuserlist` by `name`.
                int server_vers = plugin.getDatabaseVersion(_connection)[0];
                String sql;
                if (server_vers >= 10)
                    sql = "select count(*) from sys.sysuser where user_name=" + ParserUtils.toSQLString(_ownerName);
                else
                    sql = "select count(*) from sys.sysuserlist where name=" + ParserUtils.toSQLString(_ownerName);
                Statement stmt = null;
                ResultSet rs = null;
                try
                {
                    stmt = _connection.getJDBCConnection().createStatement();
                    // The owner name is embedded in the SQL text as a literal produced by
                    // `ParserUtils.toSQLString`.
                    rs = Fortify.checkedExecuteQuery(stmt, sql);
                    // A count of zero marks the owner unknown; any non-zero count accepts it. No
                    // row, or a SQLException, leaves `ok` true.
                    if (rs.next())
                    {
                        ok = rs.getInt(1) != 0;
                    }
                }
                catch (SQLException e)
                {
                    // ok stays true
                }
                finally
                {
                    if (rs != null)
                    {
                        try
                        {
                            rs.close();
                        }
                        catch (SQLException e)
                        {
                        }
                    }
                    if (stmt != null)
                    {
                        try
                        {
                            stmt.close();
                        }
                        catch (SQLException e)
                        {
                        }
                    }
                }
            }
        }

        /**
         * Back depends on `_srid`: any value other than -1 or -2 returns to SHAPE_FILE_NAME_PANEL,
         * so 5 goes there, while the initial -1 goes to SHAPE_FILE_SRID_PANEL.
         */
        String getPreviousPageID()
        {
            if (_srid != -2 && _srid != -1)
            {
                return "SHAPE_FILE_NAME_PANEL";
            }
            return "SHAPE_FILE_SRID_PANEL";
        }

        /**
         * Forward always leads to the column details page, the page whose initialized flag
         * `commit` clears.
         */
        String getNextPageID()
        {
            return "columnDetails";
        }
    }

    /*
        This page runs the import and says whether it succeeded.
     */
    class StatusPanel extends WizardPanel
    {
        private ExportWizard.InstructionLabel _iLabel;
        private JProgressBar _progressBar;
        private SybLabel _text;
        private JTextArea _messages;
        private ExportWizard.GradientPanel _gradientPanel;

        // This class filters the IO messages and progress updates from the import procedures so
        // that they can be displayed in this page.
        class MyIOFilter extends IOFilter implements Runnable
        {
            /**
             * Pending lines, filled by the import thread and drained on the Swing thread; both
             * sides synchronize on the filter.
             */
            private Vector<String> _messages = new Vector<String>();
            private String _progress;

            MyIOFilter(IO origIO)
            {
                super(origIO);
            }

            /**
             * Queues the line and schedules `run` on the event thread. The `output_type` argument
             * is ignored, so every message is shown the same way.
             */
            public synchronized void writeln(String str, int output_type)
            {
                _messages.add(str);
                SwingUtilities.invokeLater(this);
            }

            /**
             * Only the latest progress text is kept; a newer update overwrites one not yet shown.
             */
            public synchronized void showProgress(String progress, int output_type)
            {
                _progress = progress;
                SwingUtilities.invokeLater(this);
            }

            // Updates the UI when a message or progress update arrives
            public synchronized void run()
            {
                // The progress text is cleared once shown, so a later `run` triggered by a message
                // does not repeat it.
                if (_progress != null)
                {
                    StatusPanel.this._text.setText(_progress);
                    _progress = null;
                }
                // Drains every queued line, oldest first, so several writes coalesced into one
                // event-thread call all appear in order.
                while (_messages.size() > 0)
                {
                    String msg = _messages.get(0);
                    _messages.remove(0);
                    StatusPanel.this._messages.append(msg);
                    StatusPanel.this._messages.append("\n");
                }
                // Moving the caret to the end keeps the text area scrolled to the newest message.
                StatusPanel.this._messages.setCaretPosition(StatusPanel.this._messages.getText().length());
            }
        }

        /**
         * Builds a gradient banner with the instruction label, then a status label, a progress bar
         * and a read-only message area that takes all remaining space.
         */
        StatusPanel()
        {
            super();
            setName("STATUS_PANEL");
            setLayout(new GridBagLayout());
            _iLabel = new ExportWizard.InstructionLabel(_bundle.getISQLString("IW_STATUS_PANEL_INSTRUCTION"));
            _gradientPanel = new ExportWizard.GradientPanel(new GridBagLayout());
            _gradientPanel.setGradientColor(Color.blue);
            _gradientPanel.add(_iLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 10, 10, 10), 0, 0));
            add(_gradientPanel,
                new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 0), 0, 0));

            _text = new SybLabel();
            // The label is sized with a wide sample text to fix its minimum size, then blanked, so
            // later progress strings do not shrink it in the GridBag layout.
            _text.setText("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
            new FontHelper(_text);
            Dimension d = _text.getPreferredSize();
            _text.setMinimumSize(d);
            _text.setText(" ");
            add(_text,
              new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 30, 5, 30), 0, 0));

            // Indeterminate while the import runs; `initialize` switches it to determinate and
            // full when done.
            _progressBar = new JProgressBar();
            _progressBar.setIndeterminate(true);    // we don't know how long the import will take
            add(_progressBar,
              new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 30, 0, 30), 0, 0));

            _messages = new JTextArea();
            _messages.setLineWrap(true);
            _messages.setWrapStyleWord(true);
            _messages.setEditable(false);
            // The message area takes the status label's font before `FontHelper` is applied, so
            // both show text alike.
            _messages.setFont(_text.getFont());
            new FontHelper(_messages);
            add(new JScrollPane(_messages),
              new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                new Insets(10, 30, 0, 30), 0, 0));
        }

        /**
         * Runs the whole import synchronously when the page is initialized. The filter must be
         * installed first so that messages from table creation and import reach this page, and it
         * is swapped back for the original IO once both steps have returned.
         */
        void initialize()
        {
            MyIOFilter filter = new MyIOFilter(isql.getIO(_connection));
            isql.setIO(_connection, filter);
            boolean success;
            // For format code 14 the import reads its source through the connection string kept on
            // the dialog.
            if (_options.getFormat() == 14)
            {
                _options.setConnectionString(_srcConnectionParameters);
            }
            // Create the table first if requested
            if (!_isCreatingNewTable)
            {
                // Without table creation, the import goes ahead straight away against the table
                // chosen earlier.
                success = true;
            }
            else
            {
                try
                {
                    // If table creation fails, the import is skipped and the error is written
                    // through the filter with output type 2.
                    createDatabaseTable();

                    success = true;
                }
                catch (ImporterFailedException e)
                {
                    success = false;
                    filter.writeln(ISQLResource.getFormattedString(GeneralResources.getName(),
                        "Could not create table \"{0}\"\n{1}",
                        _options.getTableName(),
                        e.getMessage()), 2);
                }
            }
            if (success)
            {
                // The history entry is added before execution, so it is recorded even when the
                // import then fails.
                addEquivalentSQLToHistory();
                try
                {
                    InputStatement.execute(_connection, _options);
                    success = true;
                }
                catch (ImporterFailedException e)
                {
                    filter.writeln(e.getLocalizedMessage(), 2);
                    success = false;
                }
            }
            // Restores the IO that was in place before this page replaced it.
            isql.setIO(_connection, filter.getOriginalIO());
            // Switching off indeterminate mode and filling the bar shows that the run has
            // finished, whatever its outcome.
            _progressBar.setIndeterminate(false);
            _progressBar.setValue(_progressBar.getMaximum());
            if (success)
            {
                // Success. Change the text at the top to say so.
                if (!_aborted)
                {
                    // `_aborted` splits success into two outcomes: green with an OK icon for a
                    // completed import, darker orange with a warning icon for an aborted one.
                    _gradientPanel.setGradientColor(Color.green);
                    _iLabel.setText(_bundle.getISQLString("IW_STATUS_PANEL_IMPORT_COMPLETED"));
                    _iLabel.setIcon(ImageUtils.getOKIcon(24));
                }
                else
                {
                    _gradientPanel.setGradientColor(Color.orange.darker());
                    _iLabel.setText(_bundle.getISQLString("IW_STATUS_PANEL_IMPORT_ABORTED"));
                    _iLabel.setIcon(ImageUtils.getWarningIcon(24));
                }

                // Cause the MRU lists to save their contents so that the history of pathnames
                // will be retained for the next import.
                Component[] c = _cardPanel.getComponents();
                // Every component of the card panel is cast to `WizardPanel`, so the card panel
                // must contain only wizard pages or this loop throws.
                for (int i = 0; i < c.length; i++)
                {
                    WizardPanel p = (WizardPanel)c[i];
                    p.saveMRULists();
                }
                // Set for aborted runs too, since only a failure in table creation or execution
                // leaves it false.
                _retcode = true;
            }
            else
            {
                // Failed.
                _gradientPanel.setGradientColor(Color.red);
                _iLabel.setText(_bundle.getISQLString("IW_STATUS_PANEL_IMPORT_FAILED"));
                _iLabel.setIcon(ImageUtils.getErrorIcon(24));
            }
            _iLabel.setIconTextGap(10);
        }

        // Adds the equivalent INPUT statement to the ISQL session history
        private void addEquivalentSQLToHistory()
        {
            // The page must sit inside a `ParentFrame` when this runs, because the frame's history
            // is used without a null check.
            ParentFrame f = (ParentFrame)SwingUtilities.getAncestorOfClass(ParentFrame.class, this);
            StringBuilder buf = new StringBuilder();
            String comment = _bundle.getISQLString("IW_STATUS_PANEL_SQL_COMMENT");
            buf.append(comment);
            // Builds the statement text from the same options the import uses. With format code 14
            // it writes a using clause with the secure parameters and a quoted
            // catalog.schema.table source, and otherwise an into-from form with clauses for
            // formats 1, 2 and 15.
            int fmt = _options.getFormat();
            buf.append("input ");
            if (fmt == 14)
            {
                buf.append("using '");
                // Apostrophes in the secure parameters are escaped so the text stays a valid
                // string literal; if it is null the literal is left empty.
                if (_secureSrcConnectionParameters != null)
                    buf.append(ParserUtils.escapeApostrophes(_secureSrcConnectionParameters));
                buf.append("' from \"");
                // Builds the qualified source name: catalog "c", schema "s" and table "t" give
                // "c.s.t". Catalog "c" with no schema gives "c..t", and no catalog with schema "s"
                // gives "s.t".
                if (_options.odbcCatalog != null)
                {
                    buf.append(_options.odbcCatalog);
                    buf.append('.');
                }
                if (_options.odbcSchema == null)
                {
                    if (_options.odbcCatalog != null)
                        buf.append('.');
                }
                else
                {
                    buf.append(_options.odbcSchema);
                    buf.append('.');
                }
                buf.append(_options.odbcTableName);
                buf.append("\" into ");
                buf.append(_options.getQuotedOwnerAndTableName(_connection));
                buf.append(" create table ");
                if (_isCreatingNewTable) // if user chose to create a table
                    buf.append("on");
                else
                    buf.append("off");
            }
            else
            {
                buf.append("into ");
                buf.append(_options.getQuotedOwnerAndTableName(_connection));
                buf.append(" from '");
                // The file name is passed through `ParserUtils.escapeFileName` before being quoted
                // with apostrophes.
                buf.append(ParserUtils.escapeFileName(_options.getFileName()));
                buf.append("'");
                if (fmt == 1)
                {
                    buf.append(" format text");
                    if (_options.getEscapes())
                    {
                        buf.append(" escapes on escape character '");
                        // A backslash escape character is written twice, so '\' appears in the
                        // statement as '\\'; any other character is written once.
                        char levelChar = _options.getEscapeCharacter();
                        buf.append(levelChar);
                        if (levelChar == '\\')
                            buf.append(levelChar);
                        buf.append("'");
                    }
                    else
                        buf.append(" escapes off");
                    // Delimiter and encoding clauses appear only when set, and skip only when the
                    // count is positive, so a zero count adds nothing.
                    if (_options.getDelimiter() != null)
                    {
                        buf.append(" delimited by '");
                        buf.append(_options.getDelimiter());
                        buf.append("'");
                    }
                    if (_options.getEncoding() != null)
                    {
                        buf.append(" encoding '");
                        buf.append(_options.getEncoding());
                        buf.append("'");
                    }
                    if (_options.getNoStrip())
                    {
                        buf.append(" nostrip");
                    }
                    if (_options.getSkipLineCount() > 0)
                    {
                        buf.append(" skip ");
                        buf.append(Integer.toString(_options.getSkipLineCount()));
                    }
                }
                else if (fmt == 2)
                {
                    buf.append(" format fixed");
                    // Widths are listed in column order, comma-separated: widths 5 and 10 give "
                    // column widths(5,10)". With no widths the clause is left out.
                    int columnCount = _options.getColumnWidthCount();
                    if (columnCount > 0)
                    {
                        buf.append(" column widths(");
                        for (int i = 0; i < columnCount; ++i)
                        {
                            if (i > 0)
                            {
                                buf.append(',');
                            }
                            buf.append(_options.getColumnWidth(i));
                        }
                        buf.append(")");
                    }
                }
                else if (fmt == 15)
                {
                    buf.append(" format shapefile");
                    // The srid clause is written only for a positive value, so 0 or any negative
                    // value produces no srid clause.
                    int srid = _options.getSRID();
                    if (srid > 0)
                    {
                        buf.append(" srid ");
                        buf.append(Integer.toString(srid));
                    }
                    if (_options.getEncoding() != null)
                    {
                        buf.append(" encoding '");
                        buf.append(_options.getEncoding());
                        buf.append("'");
                    }
                }

            }
            String sql = buf.toString();
            // Each call adds a new history item; nothing checks for an identical earlier entry.
            f.getHistory().add(new HistoryItem(sql));
        }

        /**
         * The status page has no input to save, so commit does nothing and `hasValidData` always
         * accepts.
         */
        void commit()
        {
        }

        boolean hasValidData()
        {
            return true;
        }

        void setInitialFocus()
        {
        }

        /**
         * Null in both directions: neither method names a page to move to from the status page.
         */
        String getPreviousPageID()
        {
            return null;
        }

        String getNextPageID()
        {
            return null;
        }

        /**
         * Drops the page's component references; the gradient panel field is not cleared.
         */
        void destroy()
        {
            _iLabel = null;
            _progressBar = null;
            _text = null;
            _messages = null;
        }

        /**
         * Requires that `destroy` has not run, since it uses the message area directly.
         */
        void setFocusToMessageList()
        {
            _messages.requestFocusInWindow();
        }
    }

    private static boolean dbgEnabled()
    {
        return false;
    }
}

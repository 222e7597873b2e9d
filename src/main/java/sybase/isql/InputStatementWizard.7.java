/*
 * Runs a multi-page dialog that imports a data file into a new or an existing database table, with
 * each page built as a WizardPanel card. ColWidthPanel shows the first lines of the file under a
 * ruler where the user places column breaks, and its commit turns those breaks into column widths
 * in both _options and _columnWidths. If the number of fields changed, commit also rebuilds the
 * column metadata and clears the initialized flag of the column details page. ColumnDetailsPanel
 * then shows either the new-table card (name, type, length, precision, scale, key and null
 * settings) or the existing-table card (pick a table column), and fills its preview from the
 * committed options. The pages share _options, _columnNames, _columnWidths, _columnCount and
 * _existingTableMetaData, so a page's commit must run before the next page's initialize.
 */
package sybase.isql;
import com.sybase.util.FontHelper;
import com.sybase.util.NumericTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 *  Import Wizard.
 */
class InputStatementWizard extends JDialog implements ActionListener, TableGenitor {

    private ISQLResource _bundle;
    private ISQLConnection _connection;
    private JPanel _cardPanel;
    private InputOutputOptions _options;
    /**
     * Selects between the two import modes: when true the user names and types every column, and
     * when false the columns come from _existingTableMetaData, whose column count also caps how
     * many fields ColWidthPanel will commit.
     */
    private boolean _isCreatingNewTable    = false;
    /**
     * Names, widths and count of the imported fields, shared by the pages; _columnWidths stays
     * null until the first ColWidthPanel commit and _columnCount stays -1 until a commit changes
     * the field count.
     */
    private String[] _columnNames = null;
    private int[] _columnWidths = null;
    private int _columnCount = -1;
    /**
     * Read only when _isCreatingNewTable is false; the length of its column array is the most
     * fields that can be imported into that table.
     */
    private sybase.isql.TableInfo _existingTableMetaData = null;
    /**
     * When set, ColumnDetailsPanel fills its preview from a ShapeFileImporter instead of
     * refreshing it from the parsed text file.
     */
    private boolean _inputFromShapeFile = false;
    /** Column details panel. */
    private WizardPanel    _columnDetailsPanel;


    /**
     *  WizardPanel Class.
     *  <P>
     *  Base class all Import Wizard panels must derive from.
     */
    abstract class WizardPanel extends JPanel {
        /**
         * ColWidthPanel.commit clears this flag on the column details page when the field count
         * changes, so that page's saved state is marked as needing to be rebuilt.
         */
        protected boolean _initialized = false;

        /**
         * Gives every page the same window-coloured background and 10/20 pixel margins.
         */
        WizardPanel() {
            setBackground(SystemColor.window);
            setBorder(BorderFactory.createEmptyBorder(10,20,10,20));
        }

        /**
         * Returning false keeps the user on the current page; ColWidthPanel returns false only
         * after the user answers Yes to its warning dialog.
         */
        abstract boolean hasValidData();
        /**
         * Copies the page's settings into _options and the shared outer fields; later pages read
         * the results in their initialize.
         */
        abstract void commit();
        /**
         * Both page-ID methods return card names; ColWidthPanel sits between "tableName" and
         * "columnDetails", the name ColumnDetailsPanel gives itself.
         */
        abstract String getPreviousPageID();
        abstract String getNextPageID();
        abstract void setInitialFocus();
        /**
         * Called each time the page is about to be shown, so it must cope with being called more
         * than once.
         */
        abstract void initialize();
        /**
         * Drops the page's component references; no other method should be called on the page
         * afterwards.
         */
        abstract void destroy();
        boolean isInitialized() { return _initialized; }

        void setInitialized(boolean init){
            _initialized = init;
        }

        /**
         * Default does nothing; a page that keeps most-recently-used lists overrides it.
         */
        protected void saveMRULists(){
            // no-op for most panels
        }
    }


    /**
     *  ColWidthPanel Class.
     *  <P>
     *  Provides a GUI that allows user to visually manipulate column breaks.
     */
    class ColWidthPanel extends WizardPanel {
        /**
         * Sample lines of the file; its column count is used by commit as the total line width, so
         * the last field's width is that count minus the last break.
         */
        private ColWidthTable _preview;
        /**
         * Holds the user's column breaks; the break count plus one is the number of fields.
         */
        private Ruler         _ruler;
        private JScrollPane   _scrollPane;

        ColWidthPanel() {
            super();

            setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

            add(new ExportWizard.InstructionLabel(_bundle.getISQLString(
                                                             "Click between columns in the preview below to add/remove column breaks.")));
            add(new SybLabel(_bundle.getISQLString(
                                                    "To move a column break, drag it with the mouse.")));
            add(Box.createRigidArea(new Dimension(0,10)));

            // Create the table
            _preview     = new ColWidthTable();
            // No vertical scrollbar because only a few sample lines are shown, while wide lines
            // always get a horizontal scrollbar.
            _scrollPane = new JScrollPane(_preview, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            // The ruler and preview reference each other, and the ruler sits in the column header
            // so it scrolls sideways with the data.
            _ruler       = new Ruler(_preview);
            _scrollPane.setColumnHeaderView(_ruler);
            _preview.setRuler(_ruler);
            // Binding to an action name that has no entry in the action map overrides the table's
            // own ENTER and ESCAPE bindings, so those keys are left for the dialog.
            InputMap inputMap = _preview.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke("ENTER"),"null");
            inputMap.put(KeyStroke.getKeyStroke("ESCAPE"),"null");
            // TAB and shift-TAB leave the table instead of moving between its cells, which keeps
            // keyboard navigation between the wizard's controls.
            inputMap.put(KeyStroke.getKeyStroke("TAB"),"focusNext");
            inputMap.put(KeyStroke.getKeyStroke("shift TAB"),"focusPrevious");
            // SPACE gives keyboard users the same break toggle that a mouse click gives.
            inputMap.put(KeyStroke.getKeyStroke("SPACE"),"addColumnBreak");

            ActionMap actionMap = _preview.getActionMap();
            actionMap.put("focusNext", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {_preview.transferFocus();}
            });
            actionMap.put("focusPrevious", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {_preview.transferFocusBackward();}
            });

            actionMap.put("addColumnBreak", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    int columnIndex = _preview.getSelectedColumn();
                    // With no selected column, -1 is returned and SPACE does nothing.
                    if (columnIndex != -1)
                        _ruler.toggleColumnBreak(columnIndex);
                }
            });

            _scrollPane.setPreferredSize(new Dimension(100,40));
            add(_scrollPane);
            add(Box.createVerticalStrut(10));

            // As a validate root, this panel absorbs the relayout caused by summary text changes,
            // so the whole dialog is not laid out again.
            JPanel p = new JPanel(){
                public boolean isValidateRoot() {
                    return true;
                }
            };
            p.setOpaque(false);
            // A single space gives the label a height before the preview writes any summary into
            // it.
            SybLabel summary = new SybLabel(" ");
            p.setLayout(new FlowLayout(FlowLayout.LEFT));
            summary.setAlignmentX(0.0F);
            p.setAlignmentX(0.0F);
            p.add(summary);
            add(p);

            // The preview writes its summary text into this label.
            _preview.setSummary(summary);

            // The name is looked up when context-sensitive Help is shown for this page.
            setName("colWidthOptions");  // Used for context sensitive Help.
        }

        void initialize() {
            // Only read the sample data the first time through -- no sense
            // changing the column widths, etc. every time.
            if (_preview.getRowCount() == 0)
                readSampleData();

            // Compute column break offsets from the saved column widths.
            int startCol = 0;
            int len = _options.getColumnWidthCount();
            int[] colBreaks = new int[len];
            for (int i = 0; i < len; i++ ){
                int colWidth = _options.getColumnWidth(i);
                colBreaks[i] = startCol;
                startCol += colWidth;
            }
            // Reinstalls the ruler as the scroll pane's column header each time the page is shown.
            _scrollPane.setColumnHeaderView(_ruler);
        }

        /**
         * After this, initialize, hasValidData and commit would dereference null fields, so it
         * must be the page's last call.
         */
        void destroy() {
            _preview    = null;
            _ruler      = null;
            _scrollPane = null;
        }

        void setInitialFocus() {
            // Puts focus on the preview so its SPACE and TAB bindings work as soon as the page
            // appears.
            _preview.requestFocusInWindow();
        }

        // Load one page of raw input data.
        private void readSampleData() {
            // Read the first six lines of the file.
            String[] data = null;
            try {
                // Decodes with the platform default charset because the reader gets no charset; an
                // IOException is ignored and whatever was read is shown.
                FileInputStream stream = new FileInputStream(_options.getFileName());
                InputStreamReader reader = new InputStreamReader(stream);
                // Exactly six rows are always produced once the file opens: a file with two lines
                // gives two lines plus four empty strings, since readLine returns null at end of
                // input.
                data = new String[6];
                for (int i=0; i < 6; i++) {
                    data[i] = readLine(reader);
                    if (data[i] == null)
                        data[i] = "";
                }
                reader.close();
                stream.close();
            } catch (IOException ioe) { }

            // If the file could not be opened, data is still null and the preview gets no rows.
            if (data == null)
                data = new String[0];
            _preview.setData(data);
        }

        boolean hasValidData() {
            // Fields are the breaks plus one; for example, three breaks give four fields, and
            // against an existing table of three columns the user is asked whether to go back.
            int selectedColCount = _ruler.getColumnBreakCount() + 1;

            // The warning names the quoted owner and table, the table's column count and the
            // chosen field count; answering Yes returns false to stay on this page, and No lets
            // commit truncate the fields.
            if (_isCreatingNewTable == false && selectedColCount > _existingTableMetaData.column.length) {
                if (SybOptionPane.showConfirmDialog(this,
                                                    ISQLResource.getFormattedString(GeneralResources.getName(),
                                                                                    "IWTooManyColumns",
                                                                                    _options.getQuotedOwnerAndTableName(_connection),
                                                                                    Integer.toString(_existingTableMetaData.column.length),
                                                                                    Integer.toString(selectedColCount)),
                                                    _bundle.getISQLString("Import Wizard"),
                                                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                	return false;	
            }
            return true;

        }

        /**
         * Save preferences to options object.
         */
        void commit() {
            // Uses the same count as hasValidData, capped at the table's column count so that
            // extra breaks on the right are ignored.
            int selectedColCount = _ruler.getColumnBreakCount() + 1;
            if (_isCreatingNewTable == false && selectedColCount > _existingTableMetaData.column.length)
            	selectedColCount = _existingTableMetaData.column.length;


            // If this is the 2nd time through the wizard, then we need to clear the
            // previous set of column widths and rebuild them all.

            int oldColCount = -1;
            // On the first pass _columnWidths is null, so oldColCount stays -1 and can never equal
            // a real field count, which forces the metadata to be built.
            if (_columnWidths != null)
                oldColCount = _columnWidths.length;
            // Old widths are cleared before the new ones are added; without this, widths from an
            // earlier pass would remain in front of them.
            _options.clearColumnWidths();
            int prevBreak= 0;
            int last = selectedColCount - 1;

            // Each width is the gap to the next break; with a 20-column preview and breaks at 5
            // and 12 the widths are 5, 7 and 8; if a third break at 15 was capped away, the breaks
            // used are 5 and 12, and the last field takes 20-12=8.
            for (int i = 0; i < last; i++) {
                int nextBreak = _ruler.getColumnBreak(i);
                _options.addColumnWidth(nextBreak - prevBreak);
                prevBreak = nextBreak;
            }
            // The last column takes the remaining width.
            _options.addColumnWidth(_preview.getColumnCount() - prevBreak);

            // Fixup _columnNames, _columnCount, and _columnWidths.
            _options.setColumnList(new Vector<>());
            int startCol;
            // Rebuilds the shared _columnWidths array with the same values just written to
            // _options.
            _columnWidths = new int[selectedColCount];
            startCol   = 0;
            last = selectedColCount - 1;

            int i = 0;
            for (i = 0; i < last; i++) {
                int nextBreak = _ruler.getColumnBreak(i);
                _columnWidths[i] = nextBreak - startCol;
                startCol = nextBreak;
            }

            // After the loop i equals last, so this fills the final slot; with no breaks the loop
            // is skipped and the single field spans the whole line.
            _columnWidths[i] = _preview.getColumnCount() - startCol;

            // The column count changed, so the column metadata is rebuilt.
            if (oldColCount != ++last) {
                _columnCount = last;
                fixupColumnMetaData();

                // The column details panel has to be reinitialized.
                _columnDetailsPanel.setInitialized(false);
            }
        }

        /**
         * Previous and next page IDs are fixed because this page is always between the table name
         * page and the column details page.
         */
        String getPreviousPageID() {
            return "tableName";
        }
        String getNextPageID() {
            return "columnDetails";
        }

    }// end ColWidthPanel


    /**
     *  ColumnDetailsPanel Class.
     *  <P>
     *  Provides a GUI that allows user to select a database column, a datatype, and
     * other column specific information for each imported column.
     */
    class ColumnDetailsPanel extends WizardPanel
        implements ActionListener, DocumentListener, ListSelectionListener{
        /**
         * Names of the two cards in _cardPanel; initialize shows one of them based on
         * _isCreatingNewTable.
         */
        private final static String EXISTING_TABLE_PANEL_NAME = "existing";
        private final static String NEW_TABLE_PANEL_NAME      = "new";

        private PreviewTable          _preview;
        /**
         * Column-name editor on the new-table card; its document listener reacts to each edit.
         */
        private JTextField            _columnName;
        private JTextField            _columnType; // output column type display field
        /**
         * Created empty; initialize fills it with the existing table's column names, sorted, only
         * when importing into an existing table.
         */
        private JComboBox<String>     _columnNameCombo;
        private JComboBox<DataTypeMetaData>     _columnTypeCombo;          // List of all valid datatypes.
        /**
         * Index of the preview column being edited, -1 until initialize selects column 0 of a
         * non-empty preview.
         */
        private int                _selectedColumn     = -1;
        private boolean            _columnsWereReordered = false;

        // List of all valid datatypes.
        private DataTypeMetaData[] _typeMetaData = null;

        // Column details panel.
        private SybCheckBox           _primaryKeyCheckBox = null;
        private SybCheckBox           _allowNULLsCheckBox = null;
        private SybLabel              _maxLengthLabel = null;
        /**
         * The length, precision and scale fields each register this panel as a document listener,
         * so typing in them reaches this panel's handlers.
         */
        private NumericTextField   _maxLengthField = null;
        private SybLabel              _precisionLabel = null;
        private NumericTextField   _precisionField = null;
        private SybLabel              _scaleLabel     = null;
        private NumericTextField   _scaleField     = null;
        /**
         * Shadows the outer class's _cardPanel, so inside this class the name always means this
         * card panel.
         */
        private JPanel             _cardPanel        = null; // Switches between 2 different colum details panels.

        private boolean            _ignoreEvents     = false;

        /**
         * The instruction text is chosen from _isCreatingNewTable when the page is built, so a
         * later change of mode does not change it.
         */
        ColumnDetailsPanel() {
            super();

            setLayout(new GridBagLayout());

            String message;
            if (_isCreatingNewTable)
                message = _bundle.getISQLString(
                                                 "Use this panel to assign the name and data type to each imported column.");
            else
                message = _bundle.getISQLString(
                                                 "Use this panel to associate a database column with each imported column.");

            // Add instruction message.
            this.add(new ExportWizard.InstructionLabel(message), new GridBagConstraints(0,0,0,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));
            // Create the table
            _preview = new PreviewTable(_connection);
            // Only whole columns can be selected, one at a time, so the detail controls below
            // always describe a single imported field.
            _preview.setColumnSelectionAllowed(true);
            _preview.setRowSelectionAllowed(false);
            _preview.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            JScrollPane scrollPane = new JScrollPane(_preview,JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            setPreviewTableSize(_preview, scrollPane);
            // Same focus bindings as the column width preview, without the SPACE break toggle.
            InputMap inputMap = _preview.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke("ENTER"),"null");
            inputMap.put(KeyStroke.getKeyStroke("ESCAPE"),"null");
            inputMap.put(KeyStroke.getKeyStroke("TAB"),"focusNext");
            inputMap.put(KeyStroke.getKeyStroke("shift TAB"),"focusPrevious");

            ActionMap actionMap = _preview.getActionMap();
            actionMap.put("focusNext", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {_preview.transferFocus();}
            });
            actionMap.put("focusPrevious", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {_preview.transferFocusBackward();}
            });

            // Add preview to form.
            this.add(scrollPane, new GridBagConstraints(0,1,0,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));

            // Create column details panel used for existing tables.
            JPanel panel = new JPanel(new GridBagLayout());
            // Existing-table card: a column-name combo and a read-only data type field.
            panel.setOpaque(false);
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill   = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.WEST;
            constraints.insets = new Insets(5,5,5,5);

            // Set up layout for 2 columns and 3 rows.
            int row = 0;
            SybLabel label = new SybLabel(_bundle.getISQLString("Column name:"));
            constraints.gridx  = 0;
            constraints.gridy  = row;
            constraints.fill   = GridBagConstraints.NONE;
            panel.add(label,constraints);

            // Create the combo box for the column name but do not populate it
            // It gets populated ONLY IF this is an existing table.
            constraints.gridx  = 1;
            constraints.fill   = GridBagConstraints.HORIZONTAL;
            _columnNameCombo   = new JComboBox<String>();
            _columnNameCombo.setEditable(false);
            label.setLabelFor(_columnNameCombo);
            _columnNameCombo.addActionListener(this);
            panel.add(_columnNameCombo,constraints);
            // Glue at gridx 3 with weight 1 takes all spare width so the fields keep their
            // preferred size; weightx is reset because the constraints object is reused for later
            // rows.
            constraints.gridx  = 3;
            constraints.weightx = 1.0;
            panel.add(Box.createGlue(),constraints);
            constraints.weightx = 0;

            ++row;
            label = new SybLabel(_bundle.getISQLString("Data type:"));
            constraints.gridx  = 0;
            constraints.gridy  = row;
            constraints.fill   = GridBagConstraints.NONE;
            panel.add(label,constraints);

            constraints.gridx  = 1;
            constraints.gridwidth = 1;
            constraints.fill   = GridBagConstraints.HORIZONTAL;

            _typeMetaData = _connection.getDataTypes();

            // Since we make the field non editable just show the type
            _columnType = new JTextField(20);
            // Read-only, so on this card the type is shown but cannot be chosen.
            _columnType.setEditable(false);
            label.setLabelFor(_columnType);
            panel.add(_columnType,constraints);

            ++row;


            // Filler that takes up the extra vertical space.
            constraints.gridx    = 0;
            // Vertical glue with weighty 1 takes the spare height, keeping the rows above at the
            // top of the card.
            constraints.gridy    = row;
            constraints.gridwidth = 1;
            constraints.weighty  = 1.0;
            constraints.fill     = GridBagConstraints.VERTICAL;
            panel.add(Box.createVerticalGlue(),constraints);


// Create column details panel used for new tables.
            JPanel newTablePanel = new JPanel(new GridBagLayout());
            // New-table card: name, type, length, precision and scale down the left, with the key
            // and null check boxes on the right.
            newTablePanel.setOpaque(false);
            GridBagConstraints c  = new GridBagConstraints();
            c.fill   = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(5,5,5,5);

            row = 0;
            label = new SybLabel(_bundle.getISQLString("Column name:"));
            c.gridx  = 0;
            c.gridy  = row;
            c.fill   = GridBagConstraints.NONE;
            newTablePanel.add(label,c);

            c.gridx  = 1;
            c.fill   = GridBagConstraints.HORIZONTAL;
            _columnName = new JTextField(20);
            new FontHelper(_columnName);
            label.setLabelFor(_columnName);
            // Each edit of the column name is reported to this panel through its document
            // listener.
            _columnName.getDocument().addDocumentListener(this);
            newTablePanel.add(_columnName,c);
            c.gridx  = 3;
            c.weightx = 1.0;
            newTablePanel.add(Box.createGlue(),c);
            c.weightx = 0;

            ++row;
            label = new SybLabel(_bundle.getISQLString("Data type:"));
            c.gridx  = 0;
            c.gridy  = row;
            c.fill   = GridBagConstraints.NONE;
            newTablePanel.add(label,c);
            c.gridx  = 1;
            c.gridwidth = 1;
            c.fill   = GridBagConstraints.HORIZONTAL;

            _typeMetaData = _connection.getDataTypes();
            // Offers every data type the connection reports.
            _columnTypeCombo = new JComboBox<DataTypeMetaData>(_typeMetaData);
            _columnTypeCombo.setEditable(false);
            label.setLabelFor(_columnTypeCombo);
            _columnTypeCombo.addActionListener(this);
            newTablePanel.add(_columnTypeCombo,c);

            ++row;
            c.gridy   = row;
            _maxLengthLabel  = new SybLabel(_bundle.getISQLString("IWColumnMaxLength"));
            c.gridx = 0;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.NONE;
            newTablePanel.add(_maxLengthLabel,c);

            _maxLengthField  = new NumericTextField();
            _maxLengthLabel.setLabelFor(_maxLengthField);
            c.gridx = 1;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            newTablePanel.add(_maxLengthField,c);
            _maxLengthField.getDocument().addDocumentListener(this);

            ++row;
            c.gridy   = row;
            _precisionLabel  = new SybLabel(_bundle.getISQLString("IWColumnPrecision"));
            c.gridx = 0;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.NONE;
            newTablePanel.add(_precisionLabel,c);
            _precisionField  = new NumericTextField();
            _precisionLabel.setLabelFor(_precisionField);
            c.gridx = 1;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            newTablePanel.add(_precisionField,c);
            _precisionField.getDocument().addDocumentListener(this);

            ++row;
            c.gridy   = row;
            _scaleLabel      = new SybLabel(_bundle.getISQLString("IWColumnScale"));
            c.gridx = 0;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.NONE;
            newTablePanel.add(_scaleLabel,c);
            _scaleField      = new NumericTextField();
            _scaleLabel.setLabelFor(_scaleField);
            _scaleField.getDocument().addDocumentListener(this);
            c.gridx = 1;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            newTablePanel.add(_scaleField,c);

            ++row;
            // The row counter restarts at 0 so the check boxes line up with the first rows of the
            // left-hand fields.
            row = 0;
            c.gridx       = 2;
            c.gridy       = 0;
            c.gridwidth   = 1;
            c.weightx     = 0;
            c.fill        = GridBagConstraints.NONE;

            // A 20-pixel strut in grid column 2 separates the field column from the check box
            // column.
            newTablePanel.add(Box.createHorizontalStrut(20),c);

            c.gridx   = 3;
            c.gridy   = row;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;

            // Primary key sits in row 0 and allows nulls in row 1, both at gridx 3.
            _primaryKeyCheckBox = new SybCheckBox(_bundle.getISQLString("IWIsPrimaryKeyColumn"));
            _primaryKeyCheckBox.setOpaque(false);
            _primaryKeyCheckBox.addActionListener(this);
            newTablePanel.add(_primaryKeyCheckBox,c);

            ++row;
            c.gridy   = row;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.HORIZONTAL;
            _allowNULLsCheckBox = new SybCheckBox(_bundle.getISQLString("IWColumnAllowsNulls"));
            _allowNULLsCheckBox.setOpaque(false);
            _allowNULLsCheckBox.addActionListener(this);
            newTablePanel.add(_allowNULLsCheckBox,c);
            ++row;

            // Card panel switching between the new-table and existing-table details.
            _cardPanel = new JPanel(new CardLayout());
            // The new-table card is added first, so CardLayout shows it until initialize picks the
            // right card.
            _cardPanel.setOpaque(false);
            _cardPanel.setBorder(BorderFactory.createCompoundBorder(
                                                                	BorderFactory.createTitledBorder(_bundle.getISQLString("Column properties")),BorderFactory.createEmptyBorder(0,5,5,5)));
            _cardPanel.setAlignmentX(0.0F);
            _cardPanel.add(newTablePanel,NEW_TABLE_PANEL_NAME);
            _cardPanel.add(panel,EXISTING_TABLE_PANEL_NAME);

            // Add card panel to form.
            this.add(_cardPanel,new GridBagConstraints(0,2,0,1,1.0,1.0,GridBagConstraints.FIRST_LINE_START,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

            // The name is looked up when context-sensitive Help is shown for this page.
            setName("columnDetails");  // Used for context sensitive Help.
        }//end column details panel


        /**
         * Shows the card for the current mode, then builds the column metadata if no earlier
         * commit has done so.
         */
        public void initialize() {
            ((CardLayout)_cardPanel.getLayout()).show(_cardPanel,_isCreatingNewTable?NEW_TABLE_PANEL_NAME:EXISTING_TABLE_PANEL_NAME);
            if (_columnNames == null)
                initializeColumnMetaData();

            if (_isCreatingNewTable == false) {
                // Initialize _columnNames with existing table column names.
                int count = java.lang.Math.min(_existingTableMetaData.column.length,_columnCount);
                for (int i=0; i < count; i++)
                    _columnNames[i] = _existingTableMetaData.column[i].name;
                // Display column names in a sorted list.
                _columnNameCombo.setModel(new DefaultComboBoxModel<String>(getSortedColumnNames()));
            }

            // Shape files fill the preview through their importer; any other file is re-parsed
            // from _options, and the column headings are then updated.
            if (_inputFromShapeFile)
                _preview.setModelFromPreview(new ShapeFileImporter(_options));
            else {
                _preview.refresh(_options,_isCreatingNewTable);
                setColumnHeadingText();
            }

            // The listener is added before column 0 is selected, so that first selection also
            // reaches valueChanged.
            _preview.getColumnModel().getSelectionModel().addListSelectionListener(this);
            // An empty preview gets no selection and _selectedColumn keeps its previous value.
            if (_preview.getColumnCount() > 0) {
                _preview.setColumnSelectionInterval(0,0);
                _selectedColumn = 0;
            }
            enableControls();
        }

    }//end ColumnDetailsPanel


}//end InputStatementWizard...

/*
 * Builds a Swing options page for how query results are shown, loads the stored preferences into
 * it, and writes the user's choices back. The constructor first copies preferences into the _opt_
 * fields, then builds controls seeded from them. Some preferences are global (read and written
 * with a null connection) and some belong to the current connection. While the page is open, item
 * events from the font radio buttons and the multiple-result-sets checkbox go to enableControls,
 * which keeps dependent controls consistent. The browse button opens a font chooser that replaces
 * _customFontObject. acceptChanges copies control state back into the _opt_ fields, saves them,
 * and then pushes the font and grid-or-text setting to each open ParentFrame.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybFontChooser;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Listens to its own controls: the browse button reaches actionPerformed and the checkbox and font
 * radio buttons reach itemStateChanged. destroy removes these listeners again.
 */
class ResultsPage extends BasePage implements ActionListener, ItemListener {

    /**
     * The _opt_ fields hold the values being edited. readSettings fills them, createUI seeds
     * controls from them, and acceptChanges overwrites them from the controls before saving.
     */
    private String _opt_nulls;
    private int _opt_maxDisplayRows;
    private int _opt_truncationLength;
    private boolean _opt_showMultipleResultSets;
    private boolean _opt_autoRefetch;
    private boolean _opt_disableEditing;
    /**
     * Console mode code: 0 selects "last", 2 selects "all", and any other value selects "none"
     * when read. acceptChanges writes 1 for "none".
     */
    private int _opt_printResultSetToConsole;
    private boolean _opt_showRowNumber;
    /**
     * Holds "<system>", "<editor>" or a font description built by
     * Preferences.createFontDescription. Any other string is treated as a custom font.
     */
    private String _opt_resultSetFont;
    private boolean _opt_useGridsForResults;

    private SybCheckBox _showMultipleResultSets;
    private SybCheckBox _autoRefetch;
    private SybCheckBox _disableEditing;
    private JTextField _nullsField;
    /**
     * Shows display strings but carries a parallel Integer row limit for each entry, fetched by
     * index through getUserData.
     */
    private UserDataComboBox _maxDisplayRows;
    private JTextField _truncationLength;
    private SybRadioButton _printLastResultSetToConsole;
    private SybRadioButton _printAllResultSetsToConsole;
    private SybRadioButton _printNoResultSetsToConsole;
    private SybCheckBox _showRowNumber;
    private SybRadioButton _systemFont;
    private SybRadioButton _editorFont;
    private SybRadioButton _customFont;
    private JTextField _fontName;
    private JButton _browseFont;

    /**
     * Created by createGridVersusTextPanel, which createUI calls for every database type, so
     * acceptChanges can read _grids even when the panel is not shown.
     */
    private SybRadioButton _grids = null;
    private SybRadioButton _text = null;

    /**
     * The custom font being edited. It starts as the stored font, is replaced by the font chooser,
     * and may be null, in which case no font name is shown.
     */
    private Font _customFontObject = null;

    /**
     * Static, so the Dialog class looked up by handleBrowseFont is resolved at most once per class
     * load and shared by all pages.
     */
    private static Class cachedDialogClass;

    /**
     * readSettings must run before createUI because every control is seeded from the _opt_ fields
     * it fills.
     */
    ResultsPage(CustomizeDialog d, ISQLConnection cn) {
        super(d, cn);

        readSettings();
        createUI();
    }

    /**
     * Global options are read with a null connection. Auto refetch, truncation length and the null
     * display string are read from the connection only when it is connected.
     */
    private void readSettings() {

        _opt_printResultSetToConsole =
            Preferences.getIntOption((ISQLConnection)null, "printResultSetToConsole");

        _opt_showMultipleResultSets =
            Preferences.getBooleanOption((ISQLConnection)null, "showMultipleResultSets");

        _opt_maxDisplayRows =
            Preferences.getIntOption((ISQLConnection)null, "maxRowsFetchedForUI");

        _opt_showRowNumber =
            Preferences.getBooleanOption((ISQLConnection)null, "showRowNumber");

        // these settings really don't mean much unless you have a connection
        if (_connection.isConnected()) {
            _opt_autoRefetch =
                Preferences.getBooleanOption(_connection, "Auto_refetch");

            // Stored as an int here; createUI turns it back into text for the editable field.
            _opt_truncationLength =
                Preferences.getIntOption(_connection, "Truncation_length");

            _opt_nulls =
                Preferences.getStringOption(_connection, "NULLS");
        }
        else {
            // reasonable defaults when there is no connection
            _opt_autoRefetch = true;
            // These defaults only fill the display. createUI disables the matching controls when
            // there is no connection.
            _opt_truncationLength = 256;
            _opt_nulls = "(NULL)";
        }

        // Editing-disable state uses its own Preferences getter, and its lock is checked
        // separately in createGridVersusTextPanel.
        _opt_disableEditing = Preferences.getDisableResultSetEditing();

        // font options
        _opt_resultSetFont = Preferences.getStringOption("resultSetFont");
        // The same key gives both the marker string that chooses the radio button and the Font
        // object used for the custom choice.
        _customFontObject = Preferences.getFontOption("resultSetFont");


        _opt_useGridsForResults = Preferences.getBooleanOption("useGridsForResults");
    }

    /**
     * Listeners are removed before the references are cleared, and the superclass cleanup runs
     * last. Removing the checkbox listener is harmless when createUI never added it because the
     * setting was read-only.
     */
    public void destroy() {

        _nullsField = null;
        _maxDisplayRows = null;
        _truncationLength = null;
        _showMultipleResultSets.removeItemListener(this);
        _showMultipleResultSets = null;
        _printLastResultSetToConsole = null;
        _printAllResultSetsToConsole = null;
        _printNoResultSetsToConsole = null;
        _autoRefetch = null;
        _disableEditing = null;
        _showRowNumber = null;
        _systemFont.removeItemListener(this);
        _systemFont = null;
        _editorFont.removeItemListener(this);
        _editorFont = null;
        _customFont.removeItemListener(this);
        _customFont = null;
        _browseFont.removeActionListener(this);
        _browseFont = null;
        _grids = null;
        _text = null;

        super.destroy();
    }

    /**
     * Lays out a two-column GridBag: labels in column 0 with no extra width and controls in column
     * 1. ypos advances one row per entry, and full-width panels follow.
     */
    private void createUI() {

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        // Label cells get a 5-pixel gap on the right and bottom. Control cells get only the bottom
        // gap.
        Insets left_insets = new Insets(0, 0, 5, 5);
        Insets right_insets = new Insets(0, 0, 5, 0);
        Insets full_width_insets = new Insets(0, 0, 0, 0);

        int ypos = 0;

        _nullsField = new JTextField(16);
        _nullsField.setText(_opt_nulls);
        // An unlimited maximum width with the preferred height lets the field widen without
        // growing taller.
        Dimension dim = _nullsField.getPreferredSize();
        dim.width = Integer.MAX_VALUE;
        _nullsField.setMaximumSize(dim);

        JLabel nullsLabel = new SybLabel(
            ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Display null values as:"));
        nullsLabel.setLabelFor(_nullsField);
        gc.gridx = 0;
        gc.gridy = ypos;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = left_insets;
        add(nullsLabel, gc);
        gc.gridx = 1;
        gc.gridy = ypos;
        // Only column 1 has horizontal weight, so all extra width goes to the controls.
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = right_insets;
        add(_nullsField, gc);
        ypos++;

        // Parallel to userData by index. Index 0 means all rows and maps to Integer.MAX_VALUE; the
        // other entries show their own numbers.
        String[] displayStrings = {
            ISQLResource.getISQLString(GeneralResourcesBase.getName(), "DisplayAllRows"),
            "50",
            "100",
            "500",
            "1000", "5000", "10000", "50000", "100000"};

        Object[] userData = {
            new Integer(Integer.MAX_VALUE),
            new Integer(50),
            new Integer(100),
            new Integer(500),
            new Integer(1000), new Integer(5000), new Integer(10000), new Integer(50000), new Integer(100000),
            };

        _maxDisplayRows = new UserDataComboBox(displayStrings, userData);
        // Picks the smallest entry at or above the stored limit. For example, 300 selects index 3
        // (500), any value up to 50 (including 0 or negatives) selects 50, and anything above
        // 100000 selects index 0. Saving then stores the entry's value, so 300 becomes 500.
        if (_opt_maxDisplayRows <= 50) {
            _maxDisplayRows.setSelectedIndex(1);
        }
        else if (_opt_maxDisplayRows <= 100) {
            _maxDisplayRows.setSelectedIndex(2);
        }
        else if (_opt_maxDisplayRows <= 500) {
            _maxDisplayRows.setSelectedIndex(3);
        }
        else if (_opt_maxDisplayRows <= 1000) {
            _maxDisplayRows.setSelectedIndex(4);
        }
        else if (_opt_maxDisplayRows <= 5000) {
            _maxDisplayRows.setSelectedIndex(5);
        }
        else if (_opt_maxDisplayRows <= 10000) {
            _maxDisplayRows.setSelectedIndex(6);
        }
        else if (_opt_maxDisplayRows <= 50000) {
            _maxDisplayRows.setSelectedIndex(7);
        }
        else if (_opt_maxDisplayRows <= 100000) {
            _maxDisplayRows.setSelectedIndex(8);
        }
        else {
            _maxDisplayRows.setSelectedIndex(0);
        }

        dim = _maxDisplayRows.getPreferredSize();
        dim.width = Integer.MAX_VALUE;
        _maxDisplayRows.setMaximumSize(dim);

        JLabel displayRowsLabel = new SybLabel(
            ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Maximum number of rows to display:"));
        displayRowsLabel.setLabelFor(_maxDisplayRows);
        // A read-only setting disables the combo box, and acceptChanges skips saving any control
        // that is disabled.
        if (Preferences.isSettingReadOnly(_connection, "maxRowsFetchedForUI")) {
            _maxDisplayRows.setEnabled(false);
            displayRowsLabel.setEnabled(false);
        }
        gc.gridx = 0;
        gc.gridy = ypos;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = left_insets;
        add(displayRowsLabel, gc);
        gc.gridx = 1;
        gc.gridy = ypos;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = right_insets;
        add(_maxDisplayRows, gc);
        ypos++;

        _truncationLength = new JTextField(16);
        // Shows the number as text. acceptChanges parses it back and ignores text that is not a
        // number.
        _truncationLength.setText(Integer.toString(_opt_truncationLength));
        dim = _truncationLength.getPreferredSize();
        dim.width = Integer.MAX_VALUE;
        _truncationLength.setMaximumSize(dim);

        JLabel truncLabel = new SybLabel(
            ISQLResource.getISQLString(GeneralResourcesBase.getName(), "TruncationLength"));
        truncLabel.setLabelFor(_truncationLength);
        gc.gridx = 0;
        gc.gridy = ypos;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = left_insets;
        add(truncLabel, gc);
        gc.gridx = 1;
        gc.gridy = ypos;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = right_insets;
        add(_truncationLength, gc);
        ypos++;

        _showMultipleResultSets =
            new SybCheckBox(
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(),
                    "Show multiple result sets"));
        _showMultipleResultSets.setSelected(_opt_showMultipleResultSets);
        // The listener is added only when the checkbox is editable, so a read-only setting never
        // triggers enableControls from this control.
        if (Preferences.isSettingReadOnly(_connection, "showMultipleResultSets")) {
            _showMultipleResultSets.setEnabled(false);
        }
        else {
            _showMultipleResultSets.addItemListener(this);
        }

        _showRowNumber =
            new SybCheckBox(
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(),
                    "ShowRowNumber"));
        _showRowNumber.setSelected(_opt_showRowNumber);

        _autoRefetch =
            new SybCheckBox(
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(),
                    "Automatically refetch results"));
        // Auto refetch is also disabled at the end of createUI when there is no connection.
        if (Preferences.isSettingReadOnly(_connection, "Auto_refetch")) {
            _autoRefetch.setEnabled(false);
        }
        _autoRefetch.setSelected(_opt_autoRefetch);

        // panel for auto-refetch, multiple result sets, and show rownumber
        JPanel displayPanel = new JPanel(new GridLayout(3, 1, 10, 5));
        displayPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        displayPanel.add(_showMultipleResultSets);
        displayPanel.add(_showRowNumber);
        displayPanel.add(_autoRefetch);

        // REMAINDER lets the checkbox panel span both columns. Its own constraints object leaves
        // the shared gc unchanged.
        add(
            displayPanel,
            new GridBagConstraints(
                0,
                ypos,
                GridBagConstraints.REMAINDER,
                1,
                0.0,
                0.0,
                GridBagConstraints.LINE_START,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                0,
                0));
        ypos++;

        // The console-mode panel is always built so its radio buttons exist for enableControls and
        // acceptChanges. It is added to the page only for non-ASE databases.
        JPanel prsPanel = createPrintResultSetPanel();
        if(_connection.getDatabaseType() != ISQLConnection.DB_ASE) {
            gc.gridx = 0; gc.gridy = ypos;
            gc.weightx = 0.0;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = left_insets;
            add(prsPanel, gc);
            ypos++;
        }

        // Always built as well, but shown only for ASE, so grids or text is offered only where the
        // console-mode panel is not.
        JPanel rvsPanel = createGridVersusTextPanel();
        if(_connection.getDatabaseType() == ISQLConnection.DB_ASE) {
            gc.gridx = 0;
            gc.gridy = ypos;
            gc.weightx = 0.0;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = left_insets;
            add(rvsPanel, gc);
            ypos++;
        }

        // The font panel is built last because its setSelected call fires itemStateChanged.
        // enableControls then reads the console radio buttons and the multiple-result-sets
        // checkbox, which must already exist.
        JPanel rstfPanel = createResultSetFontPanel();
        gc.gridx = 0; gc.gridy = ypos;
        gc.weightx = 0.0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = left_insets;
        add(rstfPanel, gc);
        ypos++;

        gc.gridx = 0;
        gc.gridy = ypos;
        gc.weightx = 0.0;
        // gridwidth is still 2 from the panels above. Giving this glue row all the vertical weight
        // pushes every other row to the top.
        gc.weighty =  1.0;
        gc.fill = GridBagConstraints.VERTICAL;
        gc.insets = left_insets;
        add(Box.createVerticalGlue(), gc);

        // Without a connection, the connection-scoped controls become read-only displays of the
        // defaults.
        if (!_connection.isConnected()) {
            // can't edit these if there is no connection
            _autoRefetch.setEnabled(false);
            _truncationLength.setEnabled(false);
            truncLabel.setEnabled(false);
            _nullsField.setEnabled(false);
            nullsLabel.setEnabled(false);
        }
    }

    // Construct the panel that asks if data should be displayed as grids or text.
    private JPanel createGridVersusTextPanel() {

        // Builds a one-column GridBag. Indented rows temporarily set the shared insets' left value
        // to 20, then back to 0.
        ISQLResource res = ISQLResource.getISQLResource(GeneralResourcesBase.getName());

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(
                      ISQLResource.getISQLString(GeneralResourcesBase.getName(), "ResultsFormat")));

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.LINE_START;
        int ypos = 0;
        gc.gridy = ypos;
        gc.gridx = 0;

        SybLabel label = new SybLabel(res.getISQLString("HOW_DO_YOU_WANT_RESULTS_DISPLAYED"));
        panel.add(label, gc);
        ypos++;
        gc.gridy = ypos;

        _grids = new SybRadioButton(res.getISQLString("GRIDS"));
        panel.add(_grids, gc);
        ypos++;
        gc.gridy = ypos;

        label = new SybLabel(res.getISQLString("GRIDS_EXPLANATION"));
        // The layout stores a copy of the constraints when a component is added, so resetting the
        // left inset afterwards does not undo this indent.
        gc.insets.left = 20;
        panel.add(label, gc);
        gc.insets.left = 0;
        ypos++;
        gc.gridy = ypos;

        // Sits indented under the grids option and is seeded from the stored preference.
        _disableEditing = new SybCheckBox(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "DISABLE_EDITING") );

        _disableEditing.setSelected(_opt_disableEditing);

        // When the setting is locked the checkbox is disabled, and acceptChanges saves it only
        // while enabled.
        if (Preferences.disableResultSetEditingIsLocked()) {
            _disableEditing.setEnabled(false);
        }

        gc.insets.left = 20;
        panel.add(_disableEditing, gc);
        gc.insets.left = 0;
        ypos++;
        gc.gridy = ypos;

        _text = new SybRadioButton(res.getISQLString("TEXT"));
        panel.add(_text, gc);
        ypos++;
        gc.gridy = ypos;
        label = new SybLabel(res.getISQLString("TEXT_EXPLANATION"));
        gc.insets.left = 20;
        panel.add(label, gc);
        gc.insets.left = 0;
        ypos++;
        gc.gridy = ypos;

        // Only allow one of these to be selected
        ButtonGroup group = new ButtonGroup();
        group.add(_grids);
        group.add(_text);

        // Select the starting value
        if (_opt_useGridsForResults) {
            // The ButtonGroup keeps exactly one of the two options selected, and acceptChanges
            // derives useGridsForResults from _grids alone.
            _grids.setSelected(true);
        }
        else {
            _text.setSelected(true);
        }

        return panel;
    }

    /**
     * Builds a vertical box with a titled border for console mode, and selects one radio button
     * from the numeric code.
     */
    private JPanel createPrintResultSetPanel() {
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));

        // setup panel for grouping
        panel1.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder(
                              ISQLResource.getISQLString(GeneralResourcesBase.getName(), "ConsoleMode")),
                            BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        SybLabel label = new SybLabel(
                    ISQLResource.getISQLString(GeneralResourcesBase.getName(),
                                               "PrintResultSetToConsole"));

        _printLastResultSetToConsole =
            new SybRadioButton(
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(),
                    "PrintResultSetToConsoleLast"));

        _printAllResultSetsToConsole =
            new SybRadioButton(
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(),
                    "PrintResultSetToConsoleAll"));

        _printNoResultSetsToConsole =
            new SybRadioButton(
                ISQLResource.getISQLString(
                    GeneralResourcesBase.getName(),
                    "PrintResultSetToConsoleNone"));

        // For example, a stored 2 selects "all", while 1, or an unexpected value such as 7,
        // selects "none".
        if (_opt_printResultSetToConsole == 0) {
            _printLastResultSetToConsole.setSelected(true);
        }
        else if (_opt_printResultSetToConsole == 2) {
            _printAllResultSetsToConsole.setSelected(true);
        }
        else {
            _printNoResultSetsToConsole.setSelected(true);
        }

        ButtonGroup group = new ButtonGroup();
        group.add(_printLastResultSetToConsole);
        group.add(_printNoResultSetsToConsole);
        group.add(_printAllResultSetsToConsole);

        // Buttons are shown as last, none, all, which differs from the numeric order 0, 2, 1 used
        // in the preference.
        panel1.add(label);
        panel1.add(_printLastResultSetToConsole);
        panel1.add(_printNoResultSetsToConsole);
        panel1.add(_printAllResultSetsToConsole);

        return panel1;
    }

    /**
     * Builds the font choice panel. The markers "<system>" and "<editor>" map to the first two
     * buttons, and any other stored string selects the custom button.
     */
    private JPanel createResultSetFontPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "FontGroupBox")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5) ));

        JLabel label = new SybLabel(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "WhichFontToUseForRST"));

        _systemFont = new SybRadioButton(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "RSTFontSystemFont"));

        _editorFont = new SybRadioButton(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "RSTFontEditorFont"));

        _customFont = new SybRadioButton(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "RSTFontCustomFont"));

    // put them in a group
        ButtonGroup group = new ButtonGroup();
        group.add(_systemFont);
        group.add(_editorFont);
        group.add(_customFont);

        // The listeners are registered before the initial setSelected below, so that selection
        // fires itemStateChanged and sets the enabled state of the font name field and browse
        // button.
        _systemFont.addItemListener(this);
        _editorFont.addItemListener(this);
        _customFont.addItemListener(this);

        // text field used to display font
        _fontName = new JTextField(20);

        // Capping the maximum height at the preferred height stops the horizontal BoxLayout from
        // stretching the field vertically; the width cap is left unchanged.
        Dimension dim = _fontName.getPreferredSize();
        Dimension max = _fontName.getMaximumSize();
        max.height = dim.height;
        _fontName.setMaximumSize(max);
        // The field is display-only; setFontDescription is the only code that changes its text.
        _fontName.setEditable(false);

        _browseFont = new SybButton(
                ISQLResource.getISQLString(GeneralResourcesBase.getName(), "BrowseFont"));
        _browseFont.addActionListener(this);

        // set values
        if (_opt_resultSetFont.equals("<system>")) {
            // This runs after _fontName and _browseFont exist, because the selection event leads
            // to enableControls, which enables or disables them.
            _systemFont.setSelected(true);
        }
        else if (_opt_resultSetFont.equals("<editor>")) {
            _editorFont.setSelected(true);
        }
        else {
            // must be a custom font
            _customFont.setSelected(true);
        }

        // set result set font name
        setFontDescription();

        //
        // Layout the panel
        //
        panel.add(label);
        panel.add(_systemFont);
        panel.add(_editorFont);
        panel.add(_customFont);

        JPanel smallPanel = new JPanel();
        // The 16-pixel left border indents the font name and browse button beneath the custom
        // option.
        smallPanel.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
        smallPanel.setLayout(new BoxLayout(smallPanel, BoxLayout.X_AXIS));
        smallPanel.add(_fontName);
        smallPanel.add(Box.createHorizontalStrut(10));
        smallPanel.add(_browseFont);
        // A zero X alignment keeps this row left-aligned with the radio buttons in the vertical
        // BoxLayout.
        smallPanel.setAlignmentX((float) 0.0);

        panel.add(smallPanel);

        return panel;
    }

    /**
     * The font name field and browse button are enabled only for the custom font. Turning off
     * multiple result sets disables "all" and moves an "all" selection to "last", so "all" cannot
     * be saved without multiple result sets.
     */
    private void enableControls() {
        // enable or disable the font controls
        boolean b;
        b = _customFont.isSelected();

        _fontName.setEnabled(b);
        _browseFont.setEnabled(b);

        b = _showMultipleResultSets.isSelected();
        if (!b) {
            // don't allow dump of all results if multiple result sets is turned off
            if (_printAllResultSetsToConsole.isSelected()) {
                // select last
                _printLastResultSetToConsole.setSelected(true);
            }
        }
        _printAllResultSetsToConsole.setEnabled(b);
    }

    public void actionPerformed(ActionEvent evt) {
        // The browse button is the only action source registered to this page.
        if (evt.getSource() == _browseFont) {
            handleBrowseFont();
        }
    }

    public void itemStateChanged(ItemEvent evt) {
        // The checkbox triggers an update on both check and uncheck. For the font radios, only
        // SELECTED matters, because every deselect in a ButtonGroup comes with a select of another
        // button.
        if (evt.getSource() == _showMultipleResultSets || evt.getStateChange() == ItemEvent.SELECTED) {
            enableControls();
        }
    }

    private void handleBrowseFont() {
        // Resolves java.awt.Dialog by name once and caches it, then uses it to find the enclosing
        // dialog to own the chooser. The owner is null if the page is not inside a Dialog.
        Class theClass = cachedDialogClass;
        if(theClass == null) {
            theClass = classForNameOrFail("java.awt.Dialog");
            cachedDialogClass = theClass;
        }

        Dialog owner = (Dialog)SwingUtilities.getAncestorOfClass(theClass, this);
        Font theFont = null;
        // The chooser starts from the custom font if one exists, otherwise from the default font
        // of a fresh JTable.
        if (_customFontObject != null) {
            theFont = _customFontObject;
        }
        else {
            // use font on table
            JTable table = new JTable();
            theFont = table.getFont();
        }

        Font newFont = SybFontChooser.create(owner, theFont);
        // A null result leaves the current font and its description unchanged.
        if (newFont != null) {
            _customFontObject = newFont;
            setFontDescription();
        }
    }

    /**
     * Shows the custom font as the scaled size, a period, then the family name, or clears the text
     * when no custom font is set.
     */
    private void setFontDescription() {
        if (_customFontObject == null) {
            _fontName.setText("");
        }
        else {
            StringBuffer sb = new StringBuffer(64);
            // scale the size by 3/4, rounded
            sb.append(((_customFontObject.getSize() * 3) + 2) / 4);
            sb.append(".");
            sb.append(_customFontObject.getFamily());
            _fontName.setText(sb.toString());
        }
    }

    /**
     * Works in three stages: copy each control into its _opt_ field, save the fields through
     * Preferences, then notify the open parent frames.
     */
    public void acceptChanges() {

        _opt_nulls = _nullsField.getText().trim();
        try {
            // An index of -1 (nothing selected) keeps the limit that was read earlier. Otherwise
            // the entry's Integer user data becomes the limit.
            int i = _maxDisplayRows.getSelectedIndex();
            if (i != -1) {
                _opt_maxDisplayRows = ((Integer)_maxDisplayRows.getUserData(i)).intValue();
            }
        }
        catch (NumberFormatException e) {
            // ignore error
        }
        try {
            // Text that does not parse, such as "abc" or a number with surrounding spaces, keeps
            // the earlier value, for example the default 256.
            _opt_truncationLength = Integer.parseInt(_truncationLength.getText());
        }
        catch (NumberFormatException e) {
            // ignore error
        }

        _opt_showMultipleResultSets = _showMultipleResultSets.isSelected();

        // Maps the selection back to the code: last is 0, all is 2, and none is 1.
        if(_printLastResultSetToConsole.isSelected()) {
            _opt_printResultSetToConsole = 0;
        }
        else {
            if(_printAllResultSetsToConsole.isSelected()) {
                _opt_printResultSetToConsole = 2;
            }
            else {
                _opt_printResultSetToConsole = 1;
            }
        }

        _opt_autoRefetch = _autoRefetch.isSelected();

        if (_disableEditing != null) {
            _opt_disableEditing = _disableEditing.isSelected();
        }

        // Written back globally below with no enabled check, since this checkbox has no read-only
        // handling.
        _opt_showRowNumber = _showRowNumber.isSelected();

        // store previous (global) value, so we can see if it changes
        String previousFontSetting = _opt_resultSetFont;

        // previousFontSetting holds the loaded value so the frames' fonts are refreshed only when
        // the setting really changes.
        if (_systemFont.isSelected()) {
            _opt_resultSetFont = "<system>";
        }
        else if (_editorFont.isSelected()) {
            _opt_resultSetFont = "<editor>";
        }
        else if (_customFont.isSelected()) {
            // Choosing custom without ever picking a font saves "<system>" rather than an empty
            // description.
            if (_customFontObject != null) {
                _opt_resultSetFont = Preferences.createFontDescription(_customFontObject);
            }
            else {
                // default to system
                _opt_resultSetFont = "<system>";
            }
        }

        _opt_useGridsForResults = _grids.isSelected();


        // Connection-scoped values are saved with _connection even when it is disconnected, in
        // which case they are the readSettings defaults.
        Preferences.setStringOption(_connection, "NULLS", _opt_nulls);
        // Skipping disabled controls leaves read-only stored values untouched.
        if (_maxDisplayRows.isEnabled()) {
            // only save if control is enabled
            Preferences.setIntOption((ISQLConnection)null, "maxRowsFetchedForUI", _opt_maxDisplayRows);
        }
        Preferences.setIntOption(_connection, "Truncation_length", _opt_truncationLength);
        if (_showMultipleResultSets.isEnabled()) {
            Preferences.setBooleanOption((ISQLConnection)null, "showMultipleResultSets", _opt_showMultipleResultSets);
        }
        Preferences.setIntOption((ISQLConnection)null, "printResultSetToConsole", _opt_printResultSetToConsole);

        Preferences.setBooleanOption(_connection, "Auto_refetch", _opt_autoRefetch);

        // Editing-disable state is saved only while its checkbox is enabled, that is, when the
        // setting is not locked.
        if ((_disableEditing != null) && _disableEditing.isEnabled()) {
            Preferences.setDisableResultSetEditing(_opt_disableEditing);
        }

        Preferences.setBooleanOption((ISQLConnection)null, "showRowNumber", _opt_showRowNumber);

        // Always written, even if unchanged; the font refresh below depends on the comparison
        // instead.
        Preferences.setStringOption((ISQLConnection)null, "resultSetFont", _opt_resultSetFont);

        Preferences.setBooleanOption((ISQLConnection)null, "useGridsForResults", _opt_useGridsForResults);


        // check to see if font changed
        if (previousFontSetting == null && _opt_resultSetFont != null ||
            previousFontSetting != null && _opt_resultSetFont != null && !previousFontSetting.equals(_opt_resultSetFont)) {
            // update result set font
            Object[] frames = WindowManager.getParentFrames();
            // Frames are refreshed only when the font string changes, for example from "<system>"
            // to "<editor>". Picking the same custom font again produces the same description, so
            // no refresh happens.
            int nframes = frames.length;
            for (int i = 0; i < nframes; ++i) {
                // Entries that are not ParentFrame instances are skipped.
                if ((frames[i] instanceof ParentFrame)) {
                    ((ParentFrame)frames[i]).updateResultSetTableFont();
                }
            }
        }

        // Inform all parent frames of the grids versus text tab
        Object[] frames = WindowManager.getParentFrames();
        // Grid-or-text mode is pushed to every ParentFrame each time changes are accepted, changed
        // or not. Frames receive the inverse flag, so true means show text.
        int nframes = frames.length;
        for (int i = 0; i < nframes; ++i) {
            if ((frames[i] instanceof ParentFrame)) {
                ((ParentFrame)frames[i]).setShowResultsAsText(!_opt_useGridsForResults);
            }
        }

    }

    public String getTitle() {
        // The page title comes from the "Appearance" resource string.
        return ISQLResource.getISQLString(GeneralResourcesBase.getName(), "Appearance");
    }

    public void showHelp() {
        ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_APPEARANCE");
    }

    /**
     * Uses the same help topic as showHelp, passing an extra true argument to the help manager.
     */
    public void updateHelp() {
        ISQLHelpManager.showHelpIndex(_parent, "HELP_ISQL_OPTIONS_APPEARANCE", true);
    }

    /**
     * The page is itself the component the dialog shows.
     */
    public Component getComponent() {
        return this;
    }

    /**
     * Supplies the "results16" image as the icon for this page's group.
     */
    public Icon getCustomizationGroupIcon() {
        return(ISQLImages.getImageIcon("results16"));
    }
    /**
     * Turns a checked ClassNotFoundException into a NoClassDefFoundError carrying the same
     * message, so callers need no try block and a missing class fails as an Error.
     */
    private static Class classForNameOrFail(String className) {
        Class namedClass = null;
        try {
            namedClass = Class.forName(className);
        }catch(ClassNotFoundException cnfe) {
            String s = cnfe.getMessage();
            throw new NoClassDefFoundError(s);
        }
        return(namedClass);
    }
}

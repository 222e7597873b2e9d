/*
 * Runs a modal, card-based dialog that checks one SQL statement, tunes indexes for it with the
 * index consultant classes, shows the results and offers the generated script. create checks the
 * statement and the consultant tables, then shows the dialog and blocks until it closes. Next and
 * Back step through four cards (options, size limit, analysis, script): the current card's onNext
 * runs before a forward move and the new card's refresh runs after it. The size card builds the
 * shared IxtAnalysis and IxtDriver and runs the tuning; the analysis and script cards read that
 * analysis, and destroyUI deletes it at the end. A ConnectionClosedException raised during any
 * step closes the dialog.
 */
package sybase.isql;

import com.sybase.central.editor.SCEditor;
import com.sybase.indexConsultant.IxtAnalysis;
import com.sybase.indexConsultant.IxtDB;
import com.sybase.indexConsultant.IxtDriver;
import com.sybase.indexConsultant.IxtFeedback;
import com.sybase.indexConsultant.IxtIndex;
import com.sybase.indexConsultant.IxtQuery;
import com.sybase.sortableTable.SortableTable;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;
import com.sybase.util.SybTextArea;
import com.sybase.util.UIUtils;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * One ActionListener, the dialog itself, handles the Next, Back, Cancel and Help buttons and also
 * the F1 and Escape key bindings that addWidgets registers.
 */
class IndexWizard
    extends JDialog
    implements ActionListener
{
    /**
     * IndexWizard is responsible for gathering information from
     * the user and subsequently invoking the IxtDriver tuner.
     */

    private static final int FIELD_WIDTH = 10;
    private static final int VERT_SPACING = 8;
    // Separation of "major" sections.
    private static final int MAJOR_VERT_SPACING = VERT_SPACING * 2;
    private static final int HORIZ_SPACING = 5;
    private static final int HORIZ_INDENT = HORIZ_SPACING + 11;

    private static final int DIALOG_WIDTH = 700;

    /**
     * Serves as the column count passed to each ISQLIntegerTextField and also as the fixed pixel
     * width that setMinMaxSize applies.
     */
    static final int INTEGER_TEXT_WIDTH = 30;

    /**
     * Decimal megabyte (10^6 bytes), used for both megabytes-to-pages and pages-to-megabytes
     * conversions. Example: 2000 pages of 4096 bytes is 8,192,000 bytes, which integer division
     * turns into 8.
     */
    static final long BYTES_IN_MEG = 1000000;

    /**
     * Index into _panelList for the card on screen; handleNext and handleBack change it together
     * with the CardLayout so the two stay in step. init sets it to 0.
     */
    private int _currentPanel = NULL_PANEL;
    private static final int NULL_PANEL = -1;
    /**
     * Positions in _panelList; they must match the order in which init adds the cards, because
     * CardLayout.next and previous walk cards in insertion order.
     */
    private static final int OPTIONS_PANEL = 0;
    private static final int INDEX_SIZE_PANEL = 1;
    private static final int ANALYSIS_PANEL = 2;
    private static final int SCRIPT_PANEL = 3;
    private static final int NUM_PANELS = 4;

    /**
     * Codes returned by determineStatementType. create rejects INVALID_STATEMENT and turns on
     * update handling only for UPDATE_STATEMENT.
     */
    private static final int DELETE_STATEMENT = 10;
    private static final int SELECT_STATEMENT = 11;
    private static final int UPDATE_STATEMENT = 12;
    private static final int INVALID_STATEMENT = 13;

    private IndexWizardPanel _panelList[] = null;

    /**
     * Package-visible so that IndexSizePanel.applyWorkload can read the two option check boxes
     * when it builds the driver.
     */
    OptionsPanel _optionsPanel = null;
    private IndexSizePanel _indexSizePanel = null;
    private AnalysisPanel _analysisPanel = null;
    private ScriptPanel _scriptPanel = null;

    private JPanel _displayPanel = null;
    private CardLayout _displayLayout = null;

    /**
     * addWidgets and actionPerformed use string literals with this same text, so the literals and
     * these constants must stay equal.
     */
    private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
    private static final String F1_KEY = "F1_KEY";

    /**
     * Shared insets for addComponent callers; the INDENT variants use a fixed left inset of 22
     * pixels rather than HORIZ_SPACING.
     */
    static Insets INSETS;
    static Insets INSETS_LEFT;
    static Insets INSETS_NONE;
    static Insets INSETS_INDENT;
    static Insets INSETS_HORIZONTAL;
    static Insets INSETS_HORIZONTAL_INDENT;

    static
    {
        INSETS = new Insets(HORIZ_SPACING, HORIZ_SPACING, HORIZ_SPACING, HORIZ_SPACING);
        INSETS_LEFT = new Insets(0, 2 * HORIZ_SPACING, 0, 0);
        INSETS_NONE = new Insets(0, 0, 0, 0);
        INSETS_INDENT = new Insets(HORIZ_SPACING, 22, HORIZ_SPACING, HORIZ_SPACING);
        INSETS_HORIZONTAL = new Insets(HORIZ_SPACING, HORIZ_SPACING, 0, 0);
        INSETS_HORIZONTAL_INDENT = new Insets(HORIZ_SPACING, 22, 0, 0);
    }

    /**
     * Package-visible because the cards enable, disable and relabel these buttons when they are
     * entered or left.
     */
    SybButton _cancel = null;
    private SybButton _help = null;

    SybButton _back = null;
    SybButton _next = null;

    /**
     * JDBC connection the tuning and script run on; set by the constructor and cleared by
     * destroyUI.
     */
    Connection _connection = null;

    /**
     * Static so that the static handleError helpers can reach the resource strings; create assigns
     * both fields each time it is called.
     */
    static ISQLResource _isqlResource = null;
    // Connection the wizard was opened on; its plugin shows the help.
    static ISQLConnection _isqlConnection = null;

    /**
     * Created by IndexSizePanel.applyWorkload on each forward move from the size card; the
     * analysis is then read by the analysis card, the script card and the plan viewer.
     */
    IxtDriver _driver = null;
    IxtAnalysis _analysis = null;
    String _inputSql = null;
    JFrame _parent = null;
    /**
     * True only for UPDATE_STATEMENT input; it decides whether the analysis card builds and shows
     * the Updates tab.
     */
    boolean _isUpdate;
    private boolean _shuttingDown;
    /**
     * Handle on the dialog that the static nested panels pass to the plan viewer.
     */
    IndexWizard _this = null;

    /**
     * Contract for each card: onNext runs before a forward move leaves the card, refresh runs
     * after a forward move shows it, onBack runs before a backward move leaves it, and destroy
     * removes listeners during destroyUI. Moving back does not call refresh on the card that is
     * shown again.
     */
    private abstract static class IndexWizardPanel
        extends JPanel
    {
        abstract void refresh()
            throws IndexWizard.ConnectionClosedException;

        abstract void destroy();

        abstract void onNext()
            throws IndexWizard.ConnectionClosedException;

        abstract void onBack();

        IndexWizardPanel()
        {
        }
    }

    /**
     * Every check below shows an error and returns without building the dialog when it fails.
     * Because the dialog is modal, setVisible blocks, so the code after it runs only once the
     * dialog has been hidden.
     */
    static void create(JFrame parent, ISQLPanel panel, ISQLConnection connection, String sql)
    {
        Object unused = null;
        _isqlResource = ISQLResource.getISQLResource(IndexWizardResourcesBase.getName());
        _isqlConnection = connection;
        try
        {
            // Checks first that the consultant's own tables are present; an SQLException from that
            // check is reported the same way.
            if(!IxtDB.runIndexConsultantTablesCheck(connection.getJDBCConnection()))
            {
                handleError(_isqlResource.getISQLString("The necessary tables to run the Index Conultant could not be found."), parent);
                return;
            }
        }
        catch(SQLException ex)
        {
            handleError(ex, parent);
            return;
        }
        // Classification works on the text with comments removed, so a leading comment does not
        // hide the statement keyword.
        int statementType = determineStatementType(sql);
        if(statementType == INVALID_STATEMENT)
        {
            handleError(_isqlResource.getISQLString("NO VALID STATEMENTS"), parent);
            return;
        }
        // The delimiter characters come from the connection's Command_delimiter option.
        if(containsMultipleStatements(sql, connection))
        {
            handleError(_isqlResource.getISQLString("MULTIPLE STATEMENTS SELECTED"), parent);
            return;
        }
        boolean isUpdate;
        try
        {
            // Preparing the statement and closing it at once lets the server reject bad syntax
            // before any tuning; the SQLException text is then shown.
            connection.getJDBCConnection().prepareStatement(sql).close();
            isUpdate = statementType == UPDATE_STATEMENT;
        }
        catch(SQLException ex)
        {
            handleError(ex, parent);
            return;
        }
        // Only UPDATE_STATEMENT yields true here; a statement classified as DELETE_STATEMENT
        // yields false.
        boolean includeDML = isUpdate;
        panel.clearResultsPanel();
        // Allocate an IndexWizard, then call on it
        IndexWizard dialog = new IndexWizard(parent, connection.getJDBCConnection(), sql,
                                             includeDML);
        dialog.init();
        dialog.setLocationRelativeTo(parent);
        // clear the lowest bit of the "messages" option while the dialog is shown
        final int messages = Preferences.getIntOption(connection, "messages");
        // The original value was read first so it can be restored exactly. Example: 5 (binary 101)
        // becomes 4 while the dialog is shown and is set back to 5 afterwards.
        Preferences.setIntOption(connection, connection.getUserID(), false, "messages",
                                 messages & ~1);
        UIUtils.ensureWindowIsVisible(dialog);
        dialog.setVisible(true); // until the dialog is closed
        // restore the "messages" option
        Preferences.setIntOption(connection, connection.getUserID(), false, "messages", messages);
        // Cleanup runs only after the modal dialog has returned and the option has been restored;
        // it releases listeners and deletes the analysis.
        if(dialog != null)
            dialog.destroyUI();
    }

    /**
     * Creates a modal dialog. Null or whitespace-only SQL is replaced by a fixed string, so
     * _inputSql is never null or blank.
     */
    private IndexWizard(JFrame parent, Connection connection, String sql, boolean isUpdate)
    {
        super(parent, true);
        _connection = connection;
        _parent = parent;
        _isUpdate = isUpdate;
        _this = this;
        if(sql == null || sql.trim().equals(""))
            _inputSql = "//* Empty Statement */";
        else
            _inputSql = sql;
    }

    /**
     * The panels must exist before addWidgets places _displayPanel. Back starts disabled because
     * the first card has nothing before it. pack fixes the height, and then the width is forced to
     * DIALOG_WIDTH.
     */
    private void init()
    {
        _optionsPanel = new OptionsPanel(this);
        _indexSizePanel = new IndexSizePanel(this);
        _analysisPanel = new AnalysisPanel(this);
        _scriptPanel = new ScriptPanel(this);
        _panelList = (new IndexWizardPanel[] {
            _optionsPanel, _indexSizePanel, _analysisPanel, _scriptPanel
        });
        _displayLayout = new CardLayout();
        _displayPanel = new JPanel(_displayLayout);
        _displayLayout.addLayoutComponent(_optionsPanel, "options");
        _displayLayout.addLayoutComponent(_indexSizePanel, "indexSize");
        _displayLayout.addLayoutComponent(_analysisPanel, "analysis");
        _displayLayout.addLayoutComponent(_scriptPanel, "script");
        // This insertion order is the order next and previous step through, and it matches the
        // index constants.
        _displayPanel.add(_optionsPanel, "options");
        _displayPanel.add(_indexSizePanel, "indexSize");
        _displayPanel.add(_analysisPanel, "analysis");
        _displayPanel.add(_scriptPanel, "script");
        addWidgets();
        _currentPanel = 0;
        _back.setEnabled(false);
        pack();
        setSize(new Dimension(DIALOG_WIDTH, getHeight()));
    }

    /**
     * The numeric anchors and fills are GridBagConstraints constants (10 CENTER, 11 NORTH, 13
     * EAST, 2 HORIZONTAL, 1 BOTH). A gridwidth of 0 is REMAINDER, so the separator and button row
     * span the full width under the image and the cards.
     */
    private void addWidgets()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        addComponent(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1D, 0.90000000000000002D, 10, 2,
                     INSETS, 0, 0);
        addComponent(bottomPanel, makeButtonPanel(), 0, 1, 1, 1, 1D, 0.10000000000000001D, 13, 2,
                     INSETS, 0, 0);
        addComponent(panel, new SybLabel(ISQLImages.getImageIcon("index_consultant")), 0, 0, 1, 1, 0D, 0D, 11, 2, INSETS, 0, 0);
        addComponent(panel, _displayPanel, 1, 0, 1, 1, 1D, 1D, 10, 1, INSETS, 0, 0);
        addComponent(panel, bottomPanel, 0, 1, 0, 1, 1D, 0D, 10, 2, INSETS_NONE, 0, 0);
        getContentPane().add(panel);
        // F1 fires on key release anywhere in the window, and Escape fires on key press. Each
        // binding reaches actionPerformed with its command string.
        getRootPane().registerKeyboardAction(
                this,
                "F1_KEY",
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().registerKeyboardAction(
                this,
                "EscapeKey",
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        setTitle(_isqlResource.getISQLString("Title"));
    }

    /**
     * Next is the default button, so Enter moves forward. Glue at the start pushes the buttons to
     * the right edge.
     */
    private JPanel makeButtonPanel()
    {
        _next = new SybButton(_isqlResource.getISQLString("Next >"));
        _next.addActionListener(this);
        getRootPane().setDefaultButton(_next);
        _back = new SybButton(_isqlResource.getISQLString("< Back"));
        _back.addActionListener(this);
        getRootPane().setDefaultButton(_next);
        _cancel = new SybButton(_isqlResource.getISQLString("Cancel"));
        _cancel.addActionListener(this);
        _help = new SybButton(_isqlResource.getISQLString("Help"));
        _help.addActionListener(this);
        SybButton buttons[] = {
            _back, _next, _cancel, _help
        };
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalGlue());
        int i = 0;
        // Puts a 5-pixel gap after each button except the last; when the loop ends, i is length -
        // 1, and the line below adds the last button with no trailing gap.
        for(i = 0; i < buttons.length - 1; i++)
        {
            panel.add(buttons[i]);
            panel.add(Box.createRigidArea(new Dimension(5, 0)));
        }

        panel.add(buttons[i]);
        DialogUtils.makeComponentsSameWidth(buttons);
        return panel;
    }

    /**
     * The keystrokes must match the registered ones exactly, including the release flag on F1, or
     * unregisterKeyboardAction finds nothing to remove.
     */
    private void destroyUI()
    {
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));
        getRootPane().setDefaultButton(null);
        _cancel.removeActionListener(this);
        _help.removeActionListener(this);
        _next.removeActionListener(this);
        _back.removeActionListener(this);
        _cancel = null;
        _help = null;
        _next = null;
        _back = null;
        for(int i = 0; i < _panelList.length; i++)
            _panelList[i].destroy();

        _connection = null;
        // Deletes the analysis the tuning created. A ConnectionClosedException is ignored here
        // because the dialog is already being torn down.
        try
        {
            if(_analysis != null)
            {
                _analysis.delete();
                _analysis = null;
            }
        }
        catch(SQLException ex)
        {
            try
            {
                handleError(ex);
            }
            catch(ConnectionClosedException ignored) { }
        }
        DialogUtils.removeComponents(this);
    }

    /**
     * Order of dispatch: Cancel; then Help or the F1 command go to help; otherwise Next, then
     * Back, and finally the Escape command cancels. A ConnectionClosedException from any step
     * hides the dialog.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        try
        {
            if(source == _cancel)
                handleCancel();
            else
            if(source != _help && !event.getActionCommand().equals("F1_KEY"))
            {
                if(source == _next)
                    handleNext();
                else
                if(source == _back)
                {
                    handleBack();
                } else
                {
                    String command = event.getActionCommand();
                    if(command != null && command.equals("EscapeKey"))
                        handleCancel();
                }
            } else
            {
                handleHelp();
            }
        }
        catch(ConnectionClosedException ex)
        {
            handleCancel();
        }
    }

    /**
     * There is no bounds check; the cards keep Back disabled where it cannot be used. After the
     * options card enables Back, the size card can return to options, and the script card can
     * return to analysis; leaving the size card forward and entering the analysis card leave Back
     * disabled.
     */
    private void handleBack()
    {
        _panelList[_currentPanel].onBack();
        _currentPanel--;
        _displayLayout.previous(_displayPanel);
    }

    /**
     * If the current card's onNext throws, neither the index nor the card moves. The new card is
     * refreshed only after it has become the visible card, which the analysis card's visibility
     * check depends on.
     */
    private void handleNext()
        throws ConnectionClosedException
    {
        _panelList[_currentPanel].onNext();
        _currentPanel++;
        _displayLayout.next(_displayPanel);
        _panelList[_currentPanel].refresh();
    }

    /**
     * Only hides the dialog, which returns control to create; create does the cleanup.
     */
    private void handleCancel()
    {
        setVisible(false);
    }

    private void handleHelp()
    {
        // The help request goes through the connection saved in create, cast to
        // ISQLConnectionImpl.
        ISQLHelpManager.showHelp((ISQLConnectionImpl)_isqlConnection, this, "HELP_ISQL_INDEX_WIZARD");
    }

    private static int determineStatementType(String s)
    {
        String stripped = removeAllComments(s);
        s = stripped.toLowerCase();
        if(s.indexOf("select") == 0)
            return 11;
        if(s.indexOf("update") == 0)
            return 12;
        if(s.indexOf("delete") == 0)
            return 10;

        if (s.indexOf("insert") == 0) {
            if (s.indexOf("select") > 0) {
                // it's an insert-select
                return 11;
            }
        }
        return 13;
    }

    /**
     * Each character of the option string is a delimiter, and only its first occurrence is
     * checked. A delimiter that is the last character is allowed. With ";", "select 1;" gives
     * false because the index 8 equals length - 1, while "select 1; select 2" gives true.
     */
    private static boolean containsMultipleStatements(String s, ISQLConnection connection)
    {
        String delimiters = Preferences.getStringOption(connection, "Command_delimiter");
        s = removeAllComments(s);
        s = s.trim();
        for(int i = 0; i < delimiters.length(); i++)
        {
            int index = s.indexOf(delimiters.charAt(i));
            if (index!=-1 && index!=(s.length()-1))
                return true;
        }

        return false;
    }

    final static String removeAllComments(String s) {
        String prefix = "";

        //get rid of the whole-line comments
        String text = removeWholeLineComments(s.trim());

        int start = text.indexOf("/*");
        if(start == -1)
            return text;
        int end = text.indexOf("*/", start + 2);
        if(end == -1)
            return text;
        if(start > 0)
            prefix = text.substring(0, start);

        return removeAllComments(prefix + text.substring(end + 2));
    }

    /**
     * Applies the "//" pass first and then the "--" pass; each result is trimmed.
     */
    private static String removeWholeLineComments(String s)
    {
        s = removeLinesWith(s, "//");
        s = removeLinesWith(s, "--");
        return s;
    }

    /**
     * Cuts from each marker to the end of its line, newline included, and joins the text before
     * the marker directly to the next line. Example with "--": "select a -- c\nfrom t" becomes
     * "select a from t". A marker on the last line keeps only the text before it; a marker at the
     * very start with no newline after it yields "". The loop repeats until no marker is left.
     */
    private static String removeLinesWith(String s, String marker)
    {
        do
        {
            String trimmed = s.trim();
            int start = trimmed.indexOf(marker);
            if(start == -1)
                return trimmed;
            int end = trimmed.indexOf('\n', start);
            if(start != 0 && end == -1)
                s = trimmed.substring(0, start);
            else
            if(start == 0 && end == -1)
                return "";
            else
                s = trimmed.substring(0, start) + trimmed.substring(end + 1);
        } while(true);
    }

    /**
     * Read-only wrapped text in the label font and control colour; it is not focusable, so
     * keyboard focus skips it.
     */
    final SybTextArea makeTextArea(String s)
    {
        SybTextArea area = new SybTextArea(s);
        area.setEnabled(true);
        area.setEditable(false);
        area.setFont(UIManager.getFont("Label.font"));
        area.setBackground(SystemColor.control);
        area.setWrapStyleWord(true);
        area.setLineWrap(true);
        area.setFocusable(false);
        return area;
    }

    /**
     * Builds new constraints on each call, in the order of the GridBagConstraints fields, so
     * callers never share a constraints object.
     */
    static void addComponent(JPanel panel, Component component, int gridx, int gridy, int gridwidth, int gridheight, double weightx,
                             double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.anchor = anchor;
        constraints.fill = fill;
        constraints.insets = insets;
        constraints.ipadx = ipadx;
        constraints.ipady = ipady;
        panel.add(component, constraints);
    }

    /**
     * Shows the message over the parent frame instead of over the dialog.
     */
    void handleError(String s)
    {
        handleError(s, _parent);
    }

    static void handleError(String s, Component component)
    {
        SybOptionPane.showMessageDialog(component, s, _isqlResource.getISQLString("Index Consultant Error"), 0);

    }

    /**
     * Always shows the message. For an SQLException with error code -85 or -308 it also hides the
     * dialog and throws ConnectionClosedException so the caller stops; any other error returns
     * normally and the caller carries on.
     */
    void handleError(Exception exception)
        throws ConnectionClosedException
    {
        handleError(exception, _parent);
        if(exception instanceof SQLException)
        {
            SQLException sqlException = (SQLException)exception;
            if(sqlException.getErrorCode() == -85 || sqlException.getErrorCode() == -308)
            {
                handleCancel();
                throw new ConnectionClosedException();
            }
        }
    }

    /**
     * Static variant for use before a dialog exists; it shows only the exception message.
     */
    static void handleError(Exception exception, Component component)
    {
        SybOptionPane.showMessageDialog(component, exception.getMessage(), _isqlResource.getISQLString("Index Consultant Error"), 0);
    }

    /**
     * Last card: shows the script produced by the analysis in an editable SQL editor, and can run
     * it on the wizard's connection or write it to a file.
     */
    private static final class ScriptPanel
        extends IndexWizardPanel
        implements ActionListener
    {

        private final IndexWizard indexWizard;
        SybButton runScriptButton;
        SybButton saveButton;
        /**
         * File of the last successful save, offered again as the initial selection when it passes
         * the .sql filter.
         */
        File sqlSavedFileName;
        /**
         * Set after a successful execute so that later runs ask for a second confirmation.
         */
        boolean scriptPreviouslyRun;
        SQLTextComponent editor;

        ScriptPanel(IndexWizard wizard)
        {
            editor = SQLTextComponent.newInstance(20, 40);
            indexWizard = wizard;
            sqlSavedFileName = null;
            setLayout(new GridBagLayout());
            SybTextArea text = wizard.makeTextArea(IndexWizard._isqlResource.getISQLString("Here is the script based on the Tindex tuning results"));
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.getViewport().add(editor);
            runScriptButton = new SybButton(IndexWizard._isqlResource.getISQLString("Use Script"));
            saveButton = new SybButton(IndexWizard._isqlResource.getISQLString("Save Script"));
            SybButton buttonList[] = new SybButton[2];
            buttonList[0] = runScriptButton;
            buttonList[1] = saveButton;
            DialogUtils.makeComponentsSameWidth(buttonList);
            IndexWizard.addComponent(this, text, 0, 0, 0, 1, 0.0D, 0.0D, 17, 2, IndexWizard.INSETS, 0, 0);
            IndexWizard.addComponent(this, scrollPane, 0, 1, 0, 1, 1.0D, 0.94999999999999996D, 10, 1, IndexWizard.INSETS, 0, 0);
            // The strut in column 0 takes all horizontal weight, which pushes the two buttons to
            // the right.
            IndexWizard.addComponent(this, Box.createHorizontalStrut(100), 0, 2, 1, 1, 1.0D, 0.0D, 12, 2, IndexWizard.INSETS, 0, 0);
            IndexWizard.addComponent(this, runScriptButton, 1, 2, 1, 1, 0.0D, 0.050000000000000003D, 12,  0, IndexWizard.INSETS, 0, 0);
            IndexWizard.addComponent(this, saveButton, 2, 2, 1, 1, 0.0D, 0.050000000000000003D, 12, 0, IndexWizard.INSETS, 0, 0);
            runScriptButton.addActionListener(this);
            saveButton.addActionListener(this);
        }

        /**
         * Use Script is enabled only when the comment-stripped script contains upper-case "CREATE"
         * or "DROP"; the match is case-sensitive, and a script made only of comments leaves the
         * button disabled.
         */
        void refresh()
            throws IndexWizard.ConnectionClosedException
        {
            try
            {
                editor.setText(indexWizard._analysis.getUserScript(true));

                String script = editor.getText();
                script = IndexWizard.removeAllComments(script);
                boolean hasStatements = script.indexOf("CREATE")!=-1 || script.indexOf("DROP")!=-1;
                runScriptButton.setEnabled(hasStatements);
            }
            catch(SQLException ex)
            {
                indexWizard.handleError(ex);
            }
            // Runs even after an error so that the last card always offers Close instead of
            // Cancel.
            indexWizard._cancel.setText(IndexWizard._isqlResource.getISQLString("Close"));
        }

        /**
         * Nothing to do: the analysis card disables Next on its way here.
         */
        void onNext()
        {
        }

        void destroy()
        {
            editor.release();
            runScriptButton.removeActionListener(this);
        }

        /**
         * Going back to the analysis card: Next is restored, Back stays off there, and the Close
         * label reverts to Cancel.
         */
        void onBack()
        {
            indexWizard._next.setEnabled(true);
            indexWizard._back.setEnabled(false);
            indexWizard._cancel.setText(IndexWizard._isqlResource.getISQLString("Cancel"));
        }

        /**
         * The text is captured once, before any prompt. When the user has not edited the script
         * and it contains "CREATE" (checked case-sensitively on the raw text, comments included),
         * the user must confirm. An edited script skips that prompt. A repeat run always needs its
         * own confirmation.
         */
        public void actionPerformed(ActionEvent event)
        {
            boolean gotOkay = true;
            final String scriptText = this.editor.getText();
            Object source = event.getSource();
            if(source == runScriptButton)
            {
                int choice = 0;
                if (!((SCEditor)editor).isChanged()) {
                    // the user did not modify the text
                    String s = scriptText;
                    if (s.indexOf("CREATE")!=-1) {
                        // script will try to create indexes
                        String optionList[] = {
                                IndexWizard._isqlResource.getISQLString("Yes"),
                                IndexWizard._isqlResource.getISQLString("No")
                        };
                        choice = SybOptionPane.showOptionDialog(indexWizard._parent,IndexWizard._isqlResource.getISQLString("warning before adding script"),
                                IndexWizard._isqlResource.getISQLString("Index Consultant Warning"), 0,
                                3, null, optionList,
                                IndexWizard._isqlResource.getISQLString("Yes"));
                        // Choice 0 is the first option, "Yes"; closing the prompt or choosing "No"
                        // cancels the run.
                        gotOkay = (choice == 0);
                    } else {
                        gotOkay = true;
                        // script isn't trying to create indexes
                    }
                }

                if(gotOkay && scriptPreviouslyRun)
                {
                    String selectList[];
                    selectList = (new String[] {
                        IndexWizard._isqlResource.getISQLString("Yes"), IndexWizard._isqlResource.getISQLString("No")
                    });
                    choice = SybOptionPane.showOptionDialog(indexWizard._parent,
                                                         IndexWizard._isqlResource.getISQLString("This script has already been previously executed.  Are you sure you wish to run it agin?"),
                                                         IndexWizard._isqlResource.getISQLString("Index Consultant Warning"),
                                                          0, 3, null,
                                                         selectList, IndexWizard._isqlResource.getISQLString("Yes"));

                    gotOkay = (choice == 0);
                }

                try
                {
                    if(gotOkay)
                    {
                        // The whole editor text is sent as one prepared statement. The finally
                        // block closes it even when execute fails, and scriptPreviouslyRun is set
                        // only on success.
                        PreparedStatement scriptStatement = indexWizard._connection.prepareStatement(scriptText);
                        try
                        {
                            scriptStatement.execute();
                        }
                        finally
                        {
                            scriptStatement.close();
                        }
                        scriptPreviouslyRun = true;
                    }
                }
                catch(SQLException ex)
                {
                    // handleError has already hidden the dialog for the codes it treats as fatal,
                    // so the exception is dropped here.
                    try
                    {
                        indexWizard.handleError(ex);
                    }
                    catch(ConnectionClosedException ignored) { }
                }
            } else
            {
                if(source == saveButton)
                    handleSaveScript();
            }
        }

        /**
         * The initial folder comes from the lastFileSaveFolder preference when
         * setInitialFolderForFileBrowsers is on. The chooser is owned by a new unparented JDialog,
         * and the script is written only when the chooser reports success.
         */
        private void handleSaveScript()
        {
            SybFileFilter filter = new SybFileFilter("sql", ISQLResource.getISQLString(GeneralResourcesBase.getName(), "SQL Statements (*.{0})"), null);
            final SybFileChooser chooser = new SybFileChooser(18);
            chooser.setFilters(new SybFileFilter[] { filter }, 0);
            final JDialog dialog = new JDialog();
            File file = null;
            if (Preferences.getBooleanOption("setInitialFolderForFileBrowsers"))
            {
                String lastFolderPath = Preferences.getStringOption((ISQLConnection) null, "lastFileSaveFolder");
                if (lastFolderPath!=null) {
                    file = new File(lastFolderPath);
                }
            }
            boolean ok;
            File initialFile;
            if(sqlSavedFileName != null && filter.accept(sqlSavedFileName))
                initialFile = sqlSavedFileName;
            else
                initialFile = null;
            ok = chooser.showDialog(dialog, file, initialFile);
            if(ok)
                saveScriptToFile(chooser.getSelectedFile());
        }

        /**
         * Rewrites the text line by line with the platform line separator, which normalizes line
         * endings and ends the file with a separator. Example: "a\nb" is written as "a",
         * separator, "b", separator. OutputStreamWriter without a charset uses the platform
         * default encoding.
         */
        private void saveScriptToFile(File file)
        {
            try
            {
                String scriptText = editor.getText();
                StringReader stringReader = new StringReader(scriptText);
                BufferedReader bufferedReader = new BufferedReader(stringReader);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
                String line;
                for(String lineSeparator = System.getProperty("line.separator"); (line = bufferedReader.readLine()) != null;)
                {
                    writer.write(line);
                    writer.write(lineSeparator);
                }

                bufferedReader.close();
                stringReader.close();
                writer.flush();
                writer.close();
                // Remembered only when every write succeeded, because an IOException jumps to the
                // catch before this line.
                sqlSavedFileName = file;
            }
            catch(IOException ex)
            {
                indexWizard.handleError((new StringBuffer(String.valueOf(IndexWizard._isqlResource.getISQLString("Could not save query\n")))).append(ex.getMessage()).toString());
            }
        }
    }

    /**
     * Second card: chooses an upper bound on the size of recommended indexes, shows the current
     * physical index size, and runs the tuning when the user presses Next.
     */
    private static final class IndexSizePanel
        extends IndexWizardPanel
        implements ItemListener
    {

        private final IndexWizard indexWizard;
        SybCheckBox limitSizeCheckBox;
        SybRadioButton maximumSizeRadioButton;
        SybRadioButton maximumPercentRadioButton;
        ISQLIntegerTextField maximumSizeIntegerTextField;
        ISQLIntegerTextField maximumPercentIntegerTextField;
        SybLabel megabyteLabel;
        SybLabel percentageLabel;
        /**
         * Despite their names these are labels that display the physical index size and percentage
         * computed in initFields.
         */
        SybLabel physicalIndexSizeIntegerTextField;
        SybLabel physicalIndexPercentIntegerTextField;

        IndexSizePanel(IndexWizard wizard)
        {
            indexWizard = wizard;
            setLayout(new GridBagLayout());
            addWidgets();
            addListeners();
        }

        /**
         * Runs on every forward entry, so any earlier choice is reset to the defaults.
         */
        void refresh()
            throws IndexWizard.ConnectionClosedException
        {
            initFields();
        }

        void destroy()
        {
            limitSizeCheckBox.removeItemListener(this);
            maximumSizeRadioButton.removeItemListener(this);
            maximumPercentRadioButton.removeItemListener(this);
        }

        /**
         * Back is disabled first because the analysis card cannot go back to this one. The tuning
         * then runs on the event thread before the card switches, and a ConnectionClosedException
         * stops the move.
         */
        void onNext()
            throws IndexWizard.ConnectionClosedException
        {
            indexWizard._back.setEnabled(false);
            applyWorkload();
        }

        /**
         * Returning to the options card, which is the first card, so Back has to be disabled.
         */
        void onBack()
        {
            indexWizard._back.setEnabled(false);
        }

        private void addWidgets()
        {
            SybTextArea description = indexWizard.makeTextArea(IndexWizard._isqlResource.getISQLString("You can limit the size of indexes considered.  A lower limit will generally cause the index tuner to take longer to complete.  Lower limits will also reduce the potential performance increase provided by the Consultant .  This limit does not include physical indexes, keys, and constraints that already exist in the database."));
            IndexWizard.addComponent(this, description, 0, 0, 0, 1, 1D, 0D, 17, 2, IndexWizard.INSETS, 0, 0);
            JPanel sizePanel = createIndexSizePanel();
            IndexWizard.addComponent(this, sizePanel, 0, 1, 0, 1, 0D, 1D, 18, 2, IndexWizard.INSETS_HORIZONTAL_INDENT, 0, 0);
        }

        /**
         * Rows from top to bottom: the limit check box, the percent option, the megabyte option,
         * then the read-only physical index panel. The ButtonGroup makes the two radio buttons
         * exclusive.
         */
        private JPanel createIndexSizePanel()
        {
            int strutWidth = 350;
            int row = 0;
            JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());
            limitSizeCheckBox = new SybCheckBox(IndexWizard._isqlResource.getISQLString("Limit the size of recommended indexes to"));
            IndexWizard.addComponent(panel, limitSizeCheckBox, 1, row, 0, 1, 1D, 1D, 17, 2, IndexWizard.INSETS_NONE, 0, 0);
            maximumSizeRadioButton = new SybRadioButton();
            maximumSizeIntegerTextField = new ISQLIntegerTextField(IndexWizard.INTEGER_TEXT_WIDTH);
            maximumSizeIntegerTextField.setMinMaxSize();
            maximumPercentRadioButton = new SybRadioButton();
            maximumPercentIntegerTextField = new ISQLIntegerTextField(IndexWizard.INTEGER_TEXT_WIDTH);
            maximumPercentIntegerTextField.setMinMaxSize();
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(maximumSizeRadioButton);
            buttonGroup.add(maximumPercentRadioButton);
            megabyteLabel = new SybLabel(IndexWizard._isqlResource.getISQLString("megabytes"));
            // The radio buttons have no text, so each takes its keyboard mnemonic from the label
            // beside it.
            maximumSizeRadioButton.setMnemonic(megabyteLabel.getEmbeddedMnemonic().getMnemonic());
            percentageLabel = new SybLabel(IndexWizard._isqlResource.getISQLString("% of current table pages"));
            maximumPercentRadioButton.setMnemonic(percentageLabel.getEmbeddedMnemonic().getMnemonic());
            int labelTopInset = 8;
            row++;
            IndexWizard.addComponent(panel, maximumPercentRadioButton, 1, row, 1, 1, 0D, 0D, 18, 0, IndexWizard.INSETS_HORIZONTAL_INDENT, 0, 0);
            IndexWizard.addComponent(panel, maximumPercentIntegerTextField, 2, row, 1, 1, 0D, 0D, 18, 2, IndexWizard.INSETS, 0, 0);
            // The 0.96 weight gives most spare width to the unit label, which keeps the field next
            // to its radio button.
            IndexWizard.addComponent(panel, percentageLabel, 3, row, 0, 1, 0.96, 0D, 18, 2, new Insets(labelTopInset, 5, 5, 5), 0, 0);
            IndexWizard.addComponent(panel, Box.createHorizontalStrut(strutWidth), 4, row, 0, 1, 0D, 0D, 18, 2, IndexWizard.INSETS_HORIZONTAL, 0, 0);
            row++;
            IndexWizard.addComponent(panel, maximumSizeRadioButton, 1, row, 1, 1, 0D, 0D, 18, 0, IndexWizard.INSETS_HORIZONTAL_INDENT, 0, 0);
            IndexWizard.addComponent(panel, maximumSizeIntegerTextField, 2, row, 1, 1, 0D, 0D, 18, 2, IndexWizard.INSETS, 0, 0);
            IndexWizard.addComponent(panel, megabyteLabel, 3, row, 0, 1, 0.96, 0D, 18, 2, new Insets(labelTopInset, 5, 5, 5), 0, 0);
            IndexWizard.addComponent(panel, Box.createHorizontalStrut(strutWidth), 4, row, 0, 1, 0D, 0D, 18, 2, IndexWizard.INSETS_HORIZONTAL, 0, 0);
            row++;
            JPanel physicalPanel = createPhysicalIndexPanel();
            IndexWizard.addComponent(panel, physicalPanel, 0, row, 0, 1, 0D, 0D, 18, 0, IndexWizard.INSETS_NONE, 0, 0);
            return panel;
        }

        JPanel createPhysicalIndexPanel()
        {
            Insets insets = new Insets(5, 30, 5, 5);
            int row = 0;
            JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());
            SybLabel label = new SybLabel(IndexWizard._isqlResource.getISQLString("Current size of physical indexes"));
            SybLabel sizeLabel = new SybLabel(IndexWizard._isqlResource.getISQLString("megabytes_current"));
            SybLabel percentLabel = new SybLabel(IndexWizard._isqlResource.getISQLString("% of current table pages current"));
            physicalIndexSizeIntegerTextField = new SybLabel();
            physicalIndexPercentIntegerTextField = new SybLabel();
            IndexWizard.addComponent(panel, label, 0, row, 0, 1, 1D, 0D, 18, 2, IndexWizard.INSETS, 0, 0);
            row++;
            IndexWizard.addComponent(panel, physicalIndexSizeIntegerTextField, 2, row, 1, 1, 0D, 0D, 18, 2, insets, 0, 0);
            IndexWizard.addComponent(panel, sizeLabel, 3, row, 0, 1, 0.96, 0D, 18, 2, IndexWizard.INSETS, 0, 0);
            row++;
            IndexWizard.addComponent(panel, physicalIndexPercentIntegerTextField, 2, row, 1, 1, 0D, 0D, 18, 2, insets, 0, 0);
            IndexWizard.addComponent(panel, percentLabel, 3, row, 0, 1, 0.96, 0D, 18, 2, IndexWizard.INSETS, 0, 0);
            return panel;
        }

        /**
         * Setting the defaults fires item events whenever a state changes, and those run
         * enableComponents. Megabytes are pages times page size divided by 10^6, and the percent
         * is 100 times index pages divided by table pages, both in integer arithmetic. Example:
         * 500 index pages against 2000 table pages gives 25, and 500 x 4096 bytes gives 2
         * megabytes.
         */
        private void initFields()
            throws IndexWizard.ConnectionClosedException
        {
            int percent = 0;
            long megabytes = 0L;
            limitSizeCheckBox.setSelected(true);
            maximumPercentRadioButton.setSelected(true);
            maximumPercentIntegerTextField.setText("100");
            try
            {
                int indexPages = IxtDB.getNumberPhysicalIndexPages(indexWizard._connection);
                // A negative page count is treated as 0, so the display never goes below zero.
                if(indexPages < 0)
                    indexPages = 0;
                // The long cast keeps the pages-times-page-size product from overflowing int
                // before the division.
                megabytes = ((long) indexPages * IxtDB.getPageSize(indexWizard._connection)) / IndexWizard.BYTES_IN_MEG;
                physicalIndexSizeIntegerTextField.setText(Integer.toString((int) megabytes));
                physicalIndexPercentIntegerTextField.setText("0");
                // When the table page count is 0 the percentage stays "0" instead of dividing by
                // zero.
                if(IxtDB.getNumberTablePages(indexWizard._connection) > 0)
                {
                    percent = (100 * indexPages) / IxtDB.getNumberTablePages(indexWizard._connection);
                    physicalIndexPercentIntegerTextField.setText(Integer.toString(percent));
                }
            }
            catch(SQLException ex)
            {
                indexWizard.handleError(ex);
            }
        }

        private void addListeners()
        {
            limitSizeCheckBox.addItemListener(this);
            maximumSizeRadioButton.addItemListener(this);
            maximumPercentRadioButton.addItemListener(this);
        }

        /**
         * A text field and its unit label are enabled only when the check box is on and their own
         * radio button is selected.
         */
        private void enableComponents()
        {
            boolean limited = limitSizeCheckBox.isSelected();
            maximumSizeRadioButton.setEnabled(limited);
            maximumSizeIntegerTextField.setEnabled(limited && maximumSizeRadioButton.isSelected());
            maximumPercentRadioButton.setEnabled(limited);
            maximumPercentIntegerTextField.setEnabled(limited && maximumPercentRadioButton.isSelected());
            megabyteLabel.setEnabled(limited && maximumSizeRadioButton.isSelected());
            percentageLabel.setEnabled(limited && maximumPercentRadioButton.isSelected());
        }

        /**
         * The limit is converted to pages: megabytes times 10^6 divided by the page size, or
         * percent times table pages divided by 100. Example: 10 MB with 4096-byte pages gives 2441
         * pages, and 50% of 3000 table pages gives 1500. An empty field reads as 0, and no limit
         * becomes Integer.MAX_VALUE.
         */
        void applyWorkload()
            throws IndexWizard.ConnectionClosedException
        {
            int sizeLimit = 0;
            try
            {
                if(limitSizeCheckBox.isSelected())
                {
                    if(maximumSizeRadioButton.isSelected())
                        sizeLimit = (int) (((long) maximumSizeIntegerTextField.getValue() * IndexWizard.BYTES_IN_MEG) / IxtDB.getPageSize(indexWizard._connection));
                    else
                        sizeLimit = (int) (((long) maximumPercentIntegerTextField.getValue() * IxtDB.getNumberTablePages(indexWizard._connection)) / 100);
                } else
                {
                    sizeLimit = 0x7fffffff;
                }
                // Any analysis from an earlier forward pass is deleted first, so each Next starts
                // from a fresh analysis.
                if(indexWizard._analysis != null)
                {
                    indexWizard._analysis.delete();
                    indexWizard._analysis = null;
                }

                // analysis name is <creator>_<title>
                indexWizard._analysis = new IxtAnalysis(indexWizard._connection, indexWizard._connection.getMetaData().getUserName() + "_index_consultant", 0L, null);
                // The driver takes the clustered and keep-existing choices from the options card,
                // the page limit, and the new analysis.
                indexWizard._driver = new IxtDriver(indexWizard._optionsPanel.clusteredCheckBox.isSelected(), indexWizard._optionsPanel.keepExistingCheckBox.isSelected(), sizeLimit, indexWizard._analysis, indexWizard._connection);
                indexWizard._analysis.populateAnalysisFromSingleQuery(indexWizard._inputSql);
                int result = indexWizard._driver.tune();
                // A nonzero result from tune is reported, but the wizard still moves on to the
                // analysis card.
                if(result != 0)
                    indexWizard.handleError(IndexWizard._isqlResource.getISQLString("error occurred while tuning "));
            }
            catch(Exception ex)
            {
                indexWizard.handleError(ex);
            }
        }

        public void itemStateChanged(ItemEvent event)
        {
            enableComponents();
        }
    }

    /**
     * Third card: shows the tuning results as read-only sortable tables in tabs and opens the plan
     * viewer with or without the virtual indexes.
     */
    private static final class AnalysisPanel
        extends IndexWizardPanel
        implements ActionListener
    {

        private final IndexWizard indexWizard;
        JTabbedPane tabbedPane;
        SortableTable indexes;
        SortableTable affected;
        SortableTable physical;
        SortableTable log;
        SortableTable summary;
        SybButton viewPlanButton;
        SybButton viewPlanIndexButton;
        SybLabel viewPlanLabel;
        SybLabel viewPlanIndexLabel;

        AnalysisPanel(IndexWizard wizard)
        {
            indexWizard = wizard;
            setLayout(new GridBagLayout());
            addWidgets();
            init();
        }

        /**
         * Display header for the recommended indexes, with ID first to match the column addID
         * prepends.
         */
        private Vector getRecommenedHeader()
        {
            Vector header = new Vector();
            header.add(IndexWizard._isqlResource.getISQLString("ID"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_CREATOR"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_TABLE"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_COLUMNS"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_CLUSTERED"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_TYPE"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_PAGES"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_RELEVENT_BENEFIT"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_TOTAL_BENEFIT"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_UPDATE_COST"));
            header.add(IndexWizard._isqlResource.getISQLString("RI_TOTAL_COST_BENEFIT"));
            return header;
        }

        private Vector getUpdateHeader()
        {
            Vector header = new Vector();
            header.add(IndexWizard._isqlResource.getISQLString("ID"));
            header.add(IndexWizard._isqlResource.getISQLString("U_QUERY_TYPE"));
            header.add(IndexWizard._isqlResource.getISQLString("U_ROWS_AFFECTED"));
            header.add(IndexWizard._isqlResource.getISQLString("U_TABLES"));
            header.add(IndexWizard._isqlResource.getISQLString("U_COLUMNS"));
            return header;
        }

        private Vector getUnusedHeader()
        {
            Vector header = new Vector();
            header.add(IndexWizard._isqlResource.getISQLString("ID"));
            header.add(IndexWizard._isqlResource.getISQLString("UI_TABLE"));
            header.add(IndexWizard._isqlResource.getISQLString("UI_SECONDARY_INDEX"));
            return header;
        }

        private Vector getLogHeader()
        {
            Vector header = new Vector();
            header.add(IndexWizard._isqlResource.getISQLString("L_TIME"));
            header.add(IndexWizard._isqlResource.getISQLString("L_MESSAGE_TYPE"));
            header.add(IndexWizard._isqlResource.getISQLString("L_MESSAGE"));
            return header;
        }

        /**
         * The summary is built first. Each list of result objects becomes row vectors; addID
         * prepends a 1-based number, and the shown header is built separately with ID first. Each
         * table then gets a NonEditableDefaultTableModel, and its columns are rebuilt from that
         * model.
         */
        private void createTables()
            throws IndexWizard.ConnectionClosedException
        {
            int removedColumn = 3;
            try
            {
                generateSummaryTable();
                Vector header = new Vector();
                header.add(IndexWizard._isqlResource.getISQLString("RI_CREATOR"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_TABLE"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_COLUMNS"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_CLUSTERED"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_TYPE"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_PAGES"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_RELEVENT_BENEFIT"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_TOTAL_BENEFIT"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_UPDATE_COST"));
                header.add(IndexWizard._isqlResource.getISQLString("RI_TOTAL_COST_BENEFIT"));
                Iterator iterator = indexWizard._analysis.getIndexResults().iterator();
                Vector indexRows = new Vector();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    IxtIndex index = (IxtIndex)iterator.next();
                    indexRows.add(index.convertToFullIDXVector());
                } while(true);
                IxtAnalysis.TableDescriptor indexDescriptor = new IxtAnalysis.TableDescriptor(header, indexRows);
                addID(indexDescriptor.getData(), indexDescriptor.getHeader());
                header = getRecommenedHeader();
                indexes = new NonEditableSortableTable(indexDescriptor.getData(), header);
                indexes.setModel(new NonEditableDefaultTableModel(indexDescriptor.getData(), header));
                indexes.createDefaultColumnsFromModel();
                boolean hasIndexes = indexDescriptor.getData().size() != 0;
                Vector data = indexDescriptor.getData();
                boolean hasVirtual = false;
                // Element 5 of a row, counted after the ID is prepended, lines up with RI_TYPE.
                // Show Plan with virtual indexes is enabled only if at least one row has the type
                // "VIRTUAL".
                for(int j = 0; j < data.size() && !hasVirtual; j++)
                    if(((Vector)data.elementAt(j)).elementAt(5).equals("VIRTUAL"))
                        hasVirtual = true;

                viewPlanIndexButton.setEnabled(hasIndexes && hasVirtual);
                viewPlanIndexLabel.setEnabled(hasIndexes && hasVirtual);
                if(indexWizard._isUpdate)
                {
                    AbstractList affectedResults = indexWizard._analysis.getAffectedResults();
                    Vector affectedRows = new Vector();
                    IxtQuery query;
                    for(Iterator affectedIterator = affectedResults.iterator(); affectedIterator.hasNext(); affectedRows.add(query.convertToAffectedResultsVector()))
                        query = (IxtQuery)affectedIterator.next();

                    IxtAnalysis.TableDescriptor affectedDescriptor = new IxtAnalysis.TableDescriptor(header, affectedRows);
                    header = getUpdateHeader();
                    addID(affectedDescriptor.getData(), affectedDescriptor.getHeader());
                    // Column 3 is removed after the ID has been prepended, so the removal drops
                    // the row's fourth column counting the ID; the table is displayed with the
                    // five-column getUpdateHeader.
                    for(int l = 0; l < affectedDescriptor.getData().size(); l++)
                        ((Vector)affectedDescriptor.getData().elementAt(l)).remove(removedColumn);

                    affectedDescriptor.getHeader().remove(removedColumn);
                    affected = new NonEditableSortableTable(affectedDescriptor.getData(), header);
                    affected.setModel(new NonEditableDefaultTableModel(affectedDescriptor.getData(), header));
                    affected.createDefaultColumnsFromModel();
                }
                AbstractList physicalResults = indexWizard._analysis.getPhysicalResults();
                Vector physicalRows = new Vector();
                for(Iterator physicalIterator = physicalResults.iterator(); physicalIterator.hasNext();)
                {
                    IxtIndex physicalIndex = (IxtIndex)physicalIterator.next();
                    physicalRows.add(physicalIndex.convertToUselessIDXVector());
                }

                IxtAnalysis.TableDescriptor physicalDescriptor = new IxtAnalysis.TableDescriptor(header, physicalRows);
                addID(physicalDescriptor.getData(), physicalDescriptor.getHeader());
                header = getUnusedHeader();
                physical = new NonEditableSortableTable(physicalDescriptor.getData(), header);
                physical.setModel(new NonEditableDefaultTableModel(physicalDescriptor.getData(), header));
                physical.createDefaultColumnsFromModel();
                // Log rows are used as returned, with no ID column.
                IxtAnalysis.TableDescriptor logDescriptor = new IxtAnalysis.TableDescriptor(new Vector(), indexWizard._analysis.getLogResults(true));
                header = getLogHeader();
                log = new NonEditableSortableTable(logDescriptor.getData(), header);
                log.setModel(new NonEditableDefaultTableModel(logDescriptor.getData(), header));
                log.createDefaultColumnsFromModel();
            }
            catch(SQLException ex)
            {
                indexWizard.handleError(ex);
            }
        }

        /**
         * Builds the table only when the card is visible and an analysis exists; otherwise summary
         * keeps what it had. Pages are truncated to int after each addition, so sizes 10.6 and
         * 10.6 give 10 and then 20. Only positive query benefits are added up.
         */
        private void generateSummaryTable()
            throws SQLException, IndexWizard.ConnectionClosedException
        {
            int indexCount = 0;
            int totalPages = 0;
            double totalPenalty = 0.0D;
            double totalBenefit = 0.0D;
            if(isVisible() && indexWizard._analysis != null)
            {
                Vector header = new Vector();
                header.add(IndexWizard._isqlResource.getISQLString("Attribute"));
                header.add(IndexWizard._isqlResource.getISQLString("Value"));
                Vector indexResults = indexWizard._analysis.getIndexResults();
                if(indexResults == null)
                {
                    indexWizard.handleError(IndexWizard._isqlResource.getISQLString("No index results available.  Not generating summary data."));
                    return;
                }
                indexCount = indexResults.size();
                for(Iterator iterator = indexResults.iterator(); iterator.hasNext();)
                {
                    IxtIndex index = (IxtIndex)iterator.next();
                    totalPages = (int)((double)totalPages + index.getSize());
                    totalPenalty += index.getDUIPenalty();
                }

                IxtQuery query;
                for(Iterator queryIterator = indexWizard._analysis.getQueryResults().iterator(); queryIterator.hasNext();)
                {
                    query = (IxtQuery)queryIterator.next();
                    double benefit = query.getTotalBenefit();
                    if(benefit > 0.0D)
                        totalBenefit += benefit;
                }

                // Discarded queries produce a message and then a ConnectionClosedException, which
                // makes actionPerformed close the whole dialog.
                if(indexWizard._analysis.getDiscardedQueryResults().size() > 0)
                {
                    indexWizard.handleError(IndexWizard._isqlResource.getISQLString("Some queries were discarded after causing parser/optimizer errors."));
                    throw new IndexWizard.ConnectionClosedException();
                }
                Vector rows = new Vector();
                int row = 0;
                row++;
                Vector countRow = new Vector();
                countRow.add(IndexWizard._isqlResource.getISQLString("Total number of recommended indexes"));
                countRow.add(new IxtFeedback.IxtVariableDecimal(indexCount));
                rows.add(countRow);
                row++;
                Vector spaceRow = new Vector();
                spaceRow.add(IndexWizard._isqlResource.getISQLString("Additional index space requirement (pages)"));
                spaceRow.add(new IxtFeedback.IxtVariableDecimal(totalPages));
                rows.add(spaceRow);
                row++;
                Vector costRow = new Vector();
                costRow.add(IndexWizard._isqlResource.getISQLString("Total maintenance cost of all recommended indexes"));
                costRow.add(new IxtFeedback.IxtDecimal(totalPenalty));
                rows.add(costRow);
                row++;
                Vector benefitRow = new Vector();
                benefitRow.add(IndexWizard._isqlResource.getISQLString("Total benefit of recommended indexes"));
                benefitRow.add(new IxtFeedback.IxtDecimal(totalBenefit));
                rows.add(benefitRow);
                summary = new NonEditableSortableTable(rows, header);
                summary.setModel(new NonEditableDefaultTableModel(rows, header));
                summary.createDefaultColumnsFromModel();
                summary.setShowHorizontalLines(false);
                summary.setShowVerticalLines(false);
                return;
            } else
            {
                return;
            }
        }

        /**
         * Columns are fitted before auto-resize is switched off, so wide tables scroll
         * horizontally instead of shrinking their columns.
         */
        private void addTableToTabbedPane(JTable table, String title)
        {
            adjustTableColumnWidths(table);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            JScrollPane scrollPane = new JScrollPane(table);
            tabbedPane.add(scrollPane, title);
        }

        /**
         * Setting min, max and preferred to the same width pins the column exactly.
         */
        private void setColumnWidth(JTable table, int column, int width)
        {
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            tableColumn.setMinWidth(width);
            tableColumn.setMaxWidth(width);
            tableColumn.setPreferredWidth(width);
        }

        /**
         * The width is the largest preferred width among the header and every cell, plus the
         * intercell spacing. If the column has no header renderer the table header's default is
         * used, and if it has no cell renderer the header renderer draws the cells.
         */
        private void setColumnWidthToFit(JTable table, int column)
        {
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            TableCellRenderer cellRenderer = tableColumn.getCellRenderer();
            int width = 0;
            if(headerRenderer == null)
            {
                JTableHeader tableHeader = table.getTableHeader();
                if(tableHeader != null)
                    headerRenderer = tableHeader.getDefaultRenderer();
            }
            if(cellRenderer == null)
                cellRenderer = headerRenderer;
            if(headerRenderer != null)
            {
                Component component = headerRenderer.getTableCellRendererComponent(table, (String)tableColumn.getHeaderValue(), false, false, -1, column);
                width = component.getPreferredSize().width;
            }
            int rowCount = table.getRowCount();
            for(int row = 0; row < rowCount; row++)
            {
                Component cellComponent = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, -1, column);
                int cellWidth = cellComponent.getPreferredSize().width;
                width = Math.max(width, cellWidth);
            }

            setColumnWidth(table, column, width + table.getIntercellSpacing().width);
        }

        /**
         * After fitting, the maximum is released so the user can widen a column; the minimum stays
         * at the fitted width.
         */
        private void adjustTableColumnWidths(JTable table)
        {
            int columnCount = table.getColumnCount();
            TableColumnModel columnModel = table.getColumnModel();
            for(int j = 0; j < columnCount; j++)
            {
                setColumnWidthToFit(table, j);
                TableColumn tableColumn = columnModel.getColumn(j);
                tableColumn.setMaxWidth(0x7fffffff);
            }

        }

        /**
         * Rebuilds every table from the current analysis on each forward entry and then refills
         * the tabs. The Updates tab appears only for update statements. The analysis is renamed
         * only after the tables are built.
         */
        void refresh()
            throws IndexWizard.ConnectionClosedException
        {
            createTables();
            tabbedPane.removeAll();
            addTableToTabbedPane(summary, IndexWizard._isqlResource.getISQLString("Summary"));
            addTableToTabbedPane(indexes, IndexWizard._isqlResource.getISQLString("Virtual Indexes"));
            if(indexWizard._isUpdate)
                addTableToTabbedPane(affected, IndexWizard._isqlResource.getISQLString("Updates"));
            addTableToTabbedPane(physical, IndexWizard._isqlResource.getISQLString("Unused Indexes"));
            addTableToTabbedPane(log, IndexWizard._isqlResource.getISQLString("Log"));
            renameAnalysisToEnsureNonConflictingIndexes();
            indexWizard._cancel.setText(IndexWizard._isqlResource.getISQLString("Cancel"));
            tabbedPane.requestFocus();
        }

        /**
         * Leaving for the script card, which is the last card: Next turns off, and Back turns on
         * so the user can return here.
         */
        void onNext() throws ConnectionClosedException {
            indexWizard._next.setEnabled(false);
            indexWizard._back.setEnabled(true);
        }

        void destroy()
        {
            viewPlanButton.removeActionListener(this);
            viewPlanIndexButton.removeActionListener(this);
        }

        void onBack()
        {
        }

        /**
         * Tries suffixes 0, 1, 2 and so on until no index on the table of the first index used by
         * the first query has a name like "%index_consultant<i>%", then renames the analysis to
         * <user>_index_consultant<i>. Example: with index_consultant0 and index_consultant1
         * already present, i ends at 2. It returns early when there are no query results or the
         * first query uses no index.
         */
        private void renameAnalysisToEnsureNonConflictingIndexes()
            throws IndexWizard.ConnectionClosedException
        {
            Object placeholder = null;
            Object placeholder1 = null;
            Object placeholder2 = null;
            ResultSet result = null;
            String query = null;
            int i = 0;
            try
            {
                new Vector();
                Vector queryResults = indexWizard._analysis.getQueryResults();
                if(queryResults.size() == 0)
                    return;
                IxtQuery firstQuery = (IxtQuery)queryResults.elementAt(0);
                String queryText = firstQuery.getText();
                Vector indexesUsed = indexWizard._analysis.getIndexesUsed(queryText);
                if(indexesUsed == null || indexesUsed.size() == 0)
                    return;
                boolean found = false;
                // find the first suffix not yet used by an index on the table
                do
                {
                    if(found)
                        break;
                    query = "SELECT count( table_name ) FROM SYSTABLE KEY JOIN SYSINDEX WHERE table_name = ? AND index_name like ?";
                    PreparedStatement statement = indexWizard._connection.prepareStatement(query);
                    int count;
                    try
                    {
                        statement.setString(1, ((IxtIndex)indexesUsed.elementAt(0)).getTable().getName());
                        statement.setString(2, "%index_consultant" + i + "%");
                        result = statement.executeQuery();
                        // count(...) returns exactly one row, so next() is called without testing
                        // its result.
                        result.next();
                        count = result.getInt(1);
                        result.close();
                    }
                    finally
                    {
                        statement.close();
                    }
                    if(count == 0)
                        found = true;
                    else
                        i++;
                } while(true);
                query = new StringBuffer(String.valueOf(indexWizard._connection.getMetaData().getUserName())).append("_index_consultant").append(i).toString();
                indexWizard._analysis.updateName(query);
            }
            catch(SQLException ex)
            {
                indexWizard.handleError(ex);
            }
        }

        /**
         * The tab pane takes 0.9 of the vertical weight; the plan buttons sit below it, each with
         * a descriptive label to its right.
         */
        private void addWidgets()
        {
            SybLabel titleLabel = new SybLabel(IndexWizard._isqlResource.getISQLString("Here are the results of the index tuning analysis"));
            tabbedPane = new JTabbedPane();
            SybLabel planOptionLabel = new SybLabel(IndexWizard._isqlResource.getISQLString("Plan View Option:"));
            viewPlanButton = new SybButton(IndexWizard._isqlResource.getISQLString("Show Plan Without Index"));
            viewPlanIndexButton = new SybButton(IndexWizard._isqlResource.getISQLString("Show Plan"));
            SybButton buttonList[] = new SybButton[1];
            buttonList[0] = viewPlanButton;
            DialogUtils.makeComponentsSameWidth(buttonList);
            viewPlanLabel = new SybLabel(IndexWizard._isqlResource.getISQLString("Without Virutal Indexes"));
            viewPlanIndexLabel = new SybLabel(IndexWizard._isqlResource.getISQLString("With Virtual Indexes"));
            IndexWizard.addComponent(this, titleLabel, 0, 0, 0, 1, 1D, 0D, 18, 0, IndexWizard.INSETS, 0, 0);
            IndexWizard.addComponent(this, tabbedPane, 0, 1, 0, 1, 1D, 0.90000000000000002D, 18, 1, IndexWizard.INSETS, 0, 0);
            IndexWizard.addComponent(this, planOptionLabel, 0, 2, 0, 1, 1D, 0D, 18, 2, IndexWizard.INSETS, 0, 0);
            IndexWizard.addComponent(this, viewPlanButton, 1, 3, 1, 1, 0.0D, 0.0D, 13, 2, IndexWizard.INSETS_NONE, 0, 0);
            IndexWizard.addComponent(this, viewPlanLabel, 2, 3, 5, 1, 0.0D, 0.0D, 13, 2, IndexWizard.INSETS_LEFT, 0, 0);
            IndexWizard.addComponent(this, viewPlanIndexButton, 1, 4, 1, 1, 0.0D, 0.0D, 13, 2, IndexWizard.INSETS_NONE, 0, 0);
            IndexWizard.addComponent(this, viewPlanIndexLabel, 2, 4, 5, 1, 0.0D, 0.10000000000000001D, 13, 2, IndexWizard.INSETS_LEFT, 0, 0);
        }

        private void init()
        {
            viewPlanButton.addActionListener(this);
            viewPlanIndexButton.addActionListener(this);
        }

        /**
         * Changes the vectors in place. Each non-null row gets its 1-based position at the front,
         * and a null row is skipped but still uses up a number. Example: rows [a, b] become [1, a]
         * and [2, b], and the header gains "ID" at the front.
         */
        private void addID(Vector data, Vector header)
        {
            for(int j = 0; j < data.size(); j++)
            {
                Vector row = (Vector)data.get(j);
                if(row == null)
                    continue;
                row.add(0, new Integer(j + 1));
            }

            header.add(0, IndexWizard._isqlResource.getISQLString("ID"));
        }

        private void showPlanViewer(boolean withVirtualIndexes)
        {
            // Whether the viewer can offer the virtual-index plan follows the enabled state that
            // createTables gave the Show Plan button.
            IndexWizardPlanViewer.create(indexWizard._this, indexWizard._inputSql, indexWizard._analysis, withVirtualIndexes, viewPlanIndexButton.isEnabled(), indexWizard._connection);
        }

        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();
            if(source == viewPlanButton)
                showPlanViewer(false);
            else
            if(source == viewPlanIndexButton)
                showPlanViewer(true);
        }
    }

    /**
     * First card: two check boxes, both selected by default, whose states
     * IndexSizePanel.applyWorkload passes to the IxtDriver.
     */
    private static final class OptionsPanel
        extends IndexWizardPanel
    {

        private final IndexWizard indexWizard;
        SybCheckBox clusteredCheckBox;
        SybCheckBox keepExistingCheckBox;

        OptionsPanel(IndexWizard wizard)
        {
            indexWizard = wizard;
            setLayout(new GridBagLayout());
            addWidgets();
            initFields();
        }

        private void addWidgets()
        {
            clusteredCheckBox = new SybCheckBox(IndexWizard._isqlResource.getISQLString("Recommend clustered indexes"));
            SybTextArea infoTextArea = indexWizard.makeTextArea(IndexWizard._isqlResource.getISQLString("You can create clustered indexes.  Clustered indexes can dramatically improve the performance of some types of index scans, but require a table reorganization to be effective; this will increase the time needed to implement the recommended indexes."));
            IndexWizard.addComponent(this, infoTextArea, 0, 0, 0, 1, 1.0D, 0D, 18, 2, IndexWizard.INSETS_NONE, 0, 0);
            IndexWizard.addComponent(this, clusteredCheckBox, 0, 1, 0, 1, 1.0D, 0D, 18, 2, IndexWizard.INSETS_NONE, 0, 0);
            IndexWizard.addComponent(this, Box.createVerticalStrut(4), 0, 2, 0, 1, 1.0D, 0.10000000000000001D, 18, 2, IndexWizard.INSETS_NONE, 0, 0);
            keepExistingCheckBox = new SybCheckBox(IndexWizard._isqlResource.getISQLString("Keep existing secondary indexes"));
            SybTextArea text2 = indexWizard.makeTextArea(IndexWizard._isqlResource.getISQLString("You can keep existing secondary indexes or tune indexes from scratch.  When keeping existing secondary indexes, the benefit is taken relative to the existing indexes; when starting from scratch, the benefit of each index considered is taken relative to an unindexed database, except for primary and foreign keys and unique constraints." + "If you are tuning a small subset of the total workload for the database, you should keep existing secondary indexes."));
            IndexWizard.addComponent(this, text2, 0, 3, 0, 1, 1.0D, 0D, 18, 2, IndexWizard.INSETS_NONE, 0, 0);
            IndexWizard.addComponent(this, keepExistingCheckBox, 0, 4, 0, 1, 1.0D, 0D, 18, 2, IndexWizard.INSETS_NONE, 0, 0);
            IndexWizard.addComponent(this, Box.createVerticalStrut(4), 0, 5, 0, 1, 1.0D, 0.90000000000000002D, 18, 2, IndexWizard.INSETS_NONE, 0, 0);
        }

        private void initFields()
        {
            clusteredCheckBox.setSelected(true);
            keepExistingCheckBox.setSelected(true);
        }

        void refresh()
        {
        }

        void destroy()
        {
        }

        /**
         * The size card can go back to this card, so Back becomes usable.
         */
        void onNext()
            throws IndexWizard.ConnectionClosedException
        {
            indexWizard._back.setEnabled(true);
        }

        void onBack()
        {
        }
    }

    /**
     * Right-aligned text field that accepts only digits, through its IntegerDocument.
     */
    private static class ISQLIntegerTextField extends JTextField
     {
         Toolkit _toolkit;

         public ISQLIntegerTextField(int columns)
         {
             super(columns);
             this._toolkit = Toolkit.getDefaultToolkit();
             setDocument(new IntegerDocument(this));
             setHorizontalAlignment(SwingConstants.RIGHT);
         }

         /**
          * Empty text or text too large for an int gives 0; for example "99999999999" overflows
          * and reads as 0.
          */
         public int getValue()
         {
             int value = 0;
             try
             {
                 value = Integer.parseInt(getText());
             }
             catch(NumberFormatException e)
             {
             }
             return value;
         }

         public void setValue(int value)
         {
             setText(String.valueOf(value));
         }

         /**
          * Fixes the width at INTEGER_TEXT_WIDTH pixels and keeps the current minimum height, so
          * the field does not stretch in a box layout.
          */
         public void setMinMaxSize()
         {
             setMinimumSize(new Dimension( IndexWizard.INTEGER_TEXT_WIDTH, getMinimumSize().height));
             setMaximumSize(new Dimension( IndexWizard.INTEGER_TEXT_WIDTH, getMinimumSize().height));
         }

         /**
          * Filters every insertion, typed or pasted: digits are kept in order and each other
          * character causes a beep. Example: pasting "12a3" inserts "123" with one beep.
          */
         private static final class IntegerDocument extends PlainDocument
         {
             private final ISQLIntegerTextField textField;

             public void insertString(int offset, String str, AttributeSet attributes)
               throws BadLocationException
             {
                 char[] input = str.toCharArray();
                 char[] digits = new char[input.length];
                 int count = 0;
                 int length = digits.length;
                 for(int k = 0; k < length; k++)
                     if(Character.isDigit(input[k]))
                     {
                         digits[count] = input[k];
                         count++;
                     }
                     else
                     {
                         textField._toolkit.beep();
                     }
                 super.insertString(offset, new String(digits, 0, count), attributes);
             }

             IntegerDocument(ISQLIntegerTextField field)
             {
                 textField = field;
             }
         }

     }

    /**
     * Read-only model. Its column classes come from the values in row 0, which lets the table
     * choose renderers by type; this needs a row 0 with non-null values.
     */
    static class NonEditableDefaultTableModel extends DefaultTableModel {


        public NonEditableDefaultTableModel(Vector rowData, Vector columnNames) {
            super(rowData, columnNames);
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }
    }

    static class NonEditableSortableTable extends SortableTable {

        public NonEditableSortableTable(Vector rowData, Vector columnNames) {
            super(rowData, columnNames);
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    /**
     * Signal that a step must stop and the dialog must close; actionPerformed catches it and
     * cancels.
     */
    static class ConnectionClosedException extends Exception
    {

        ConnectionClosedException()
        {
        }
    }

}

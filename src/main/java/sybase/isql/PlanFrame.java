package sybase.isql;

import com.ianywhere.textCompleter.SCEditorWithTextCompleter;
import com.ianywhere.textCompleter.TextCompleterAdapter;
import com.sybase.central.editor.WsqlParser;
import com.sybase.util.DialogUtils;
import com.sybase.util.ImageLoader;
import com.sybase.util.SybButton;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PlanFrame
extends JFrame
implements
    ActionListener,
    DocumentListener,
    WindowListener
{
    /**
     * The command for the keyboard action to close the window.
     */
    private final static String ESCAPE_KEY_COMMAND = "EscapeKey";

    /**
     * The command for the keyboard action to show help.
     */
    private final static String HELP_KEY_COMMAND = "HelpKey";

    /**
     * The minimum width of the frame
     */
    private final static int MIN_FRAME_WIDTH = 600;

    /**
     * The minimum height of the frame
     */
    private final static int MIN_FRAME_HEIGHT = 400;

    /**
     * The name to use for the show SQL button in the card layout
     */
    private final static String SHOW_SQL = "ShowSQL";

    /**
     * The name to use for the hide SQL button in the card layout
     */
    private final static String HIDE_SQL = "HideSQL";

    /**
     * The highest frame number used.
     */
    private static int _highestFrameNumber = 0;

    /**
     * The PrinterJob that can be used for printing.
     */
    private static PrinterJob _printerJob = null;

    /**
     * The PageFormat for the printer.
     */
    private static PageFormat _pageFormat = null;

    /**
     * The list of instances of this class that have been created.
     */
    private static ArrayList<PlanFrame> _frames
        = new ArrayList<PlanFrame>();

    /**
     * The ISQLResource for this class.  It is used for displaying information
     * in the dialog.
     */
    private ISQLResource _bundle = null;

    /**
     * The number of this frame.
     */
    private int _frameNumber;

    /**
     * The file from which the plan was loaded, or null if no file has been
     * loaded.
     */
    private File _loadedFile = null;

    /**
     * The ParentFrame from which the construction of the dialog was launched.
     */
    private ParentFrame _parent;

    /**
     * The plugin that opened this frame. Used for determing the type of XML
     * file for saving and loading.
     */
    private ISQLPlugin _plugin;

    /**
     * The connection for the frame.
     */
    private ISQLConnectionImpl _connection;

    /**
     * The object that implements the plugin interface so we can display
     * plans.
     */
    private ISQLPlanViewer _isqlPlanViewer = null;

    /**
     * The panel that encloses the SQL field.
     */
    private JPanel _sqlPanel;

    /**
     * The SQL field.
     */
    private SCEditorWithTextCompleter _sql = null;

    /**
     * The option button. Null if there is no options dialog.
     */
    private SybButton _options = null;

    /**
     * The save button.  Allows user to save the Plan.
     */
    private SybButton _save;

    /**
     * The open button.  Allows user to open directly.
     */
    private SybButton _open;

    /**
     * The print button.  Allows user to print the Plan.
     */
    private SybButton _print;

    /**
     * The button to show the SQL statement.
     */
    private SybButton _showSQL;

    /**
     * The button to hide the SQL statement.
     */
    private SybButton _hideSQL;

    /**
     * The close button.  Allows user to close the frame.
     */
    private SybButton _close;

    /**
     * The help button.  Allows user to get help on the frame.
     */
    private SybButton _help;

    /**
     * The panel that shows the Show and Hide buttons to change the visibility
     * of the SQL statement.
     */
    private JPanel _showHidePanel;

    /**
     * The layout for the panel that shows the Show and Hide buttons to change
     * the visibility of the SQL statement. This java object allows flipping
     * between the two buttons.
     */
    private CardLayout _showHidePanelLayout;

    /**
     * Creates a new frame.
     */
    PlanFrame(ParentFrame parent, ISQLPlugin plugin, String xml) {
        _bundle = ISQLResource.getISQLResource(GeneralResources.getName());
        _parent = parent;
        _plugin = plugin;
        _connection = (ISQLConnectionImpl) parent.getConnection();
        createUI(parent, xml);
        if (xml != null) {
            setBusy(true);
            // showPlan must follow createUI, because createUI is what creates _isqlPlanViewer.
            _isqlPlanViewer.showPlan(xml);
            setBusy(false);
        }
    }

    /**
     * Sets whether the application is busy.  This affects cursors and enabling
     * UI widgets.
     */
    private void setBusy(boolean state) {
        if (state) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // Only frames whose viewer offers an options dialog toggle the other buttons here. Without
        // an options button, only the cursor changes.
        if (_options != null) {
            _options.setEnabled(!state);
            _open.setEnabled(!state);
            // Save stays disabled while busy, and also whenever the viewer holds no plan.
            _save.setEnabled(_isqlPlanViewer.hasPlan() && !state);
            _print.setEnabled(!state);
            _close.setEnabled(!state);
        }
    }

    /**
     * Helper method to create the GUI.
     */
    private void createUI(ParentFrame parent, String xml) {
        // Construct the contentPanel
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        _sql = new SCEditorWithTextCompleter() {
            public Dimension getPreferredScrollableViewportSize() {
                FontMetrics fm = getFontMetrics(getFont());
                Dimension psvp = super.getPreferredScrollableViewportSize();
                // The viewport is five text lines tall and 500 pixels wide. For example, a font
                // height of 16 gives a preferred height of 80.
                psvp.height = fm.getHeight() * 5;
                psvp.width = 500;
                return psvp;
            }
        };

        _sql.setTextCompleterClient(new MyTextCompleterClient());

        _sql.setEditorType(WsqlParser.getInstance());
        // The SQL can be edited only when the connection is live and belongs to the same plugin as
        // this frame. Otherwise the field is read-only.
        _sql.setEditable(_connection.isConnected()
            && _connection.getPlugin() == _plugin);

        JScrollPane sp = new JScrollPane(_sql,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Make it impossible to collapse this text box entirely
        sp.setMinimumSize(sp.getPreferredSize());

        // Construct the _sqlPanel
        _sqlPanel = new JPanel(new GridBagLayout());
        sp.setBorder(BorderFactory.createTitledBorder(
            _bundle.getISQLString("PLAN_FRAME_SQL_LABEL")));


        _sqlPanel.add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        _sqlPanel.add(new JSeparator(), new GridBagConstraints(0, 1, 1, 1, 1.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 10, 0), 0, 0));

        contentPanel.add(_sqlPanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));

        if (xml != null) {
            // This runs before the document listener is attached, so the viewer is not notified of
            // this text.
            _sql.setText(xml);
        }

        _isqlPlanViewer = _plugin.getPlanViewer(_connection);
        contentPanel.add(_isqlPlanViewer.getComponent(),
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 10, 0), 0, 0));

        // Make the widgets
        _open = new SybButton(_bundle.getISQLString("PLAN_FRAME_OPEN_BUTTON"));
        _open.addActionListener(this);
        _save = new SybButton(_bundle.getISQLString("PLAN_FRAME_SAVE_BUTTON"));
        _save.addActionListener(this);
        _print = new SybButton(
            _bundle.getISQLString("PLAN_FRAME_PRINT_BUTTON"));
        _print.addActionListener(this);
        _showSQL = new SybButton(
            _bundle.getISQLString("PLAN_FRAME_SHOW_SQL_BUTTON"));
        _showSQL.addActionListener(this);
        _hideSQL = new SybButton(
            _bundle.getISQLString("PLAN_FRAME_HIDE_SQL_BUTTON"));
        _hideSQL.addActionListener(this);

        // The show/hide buttons must be the same width
        DialogUtils.makeComponentsSameWidth(
            new JComponent[] { _showSQL, _hideSQL });

        _showHidePanelLayout = new CardLayout();
        _showHidePanel = new JPanel(_showHidePanelLayout);
        _showHidePanel.add(_showSQL, SHOW_SQL);
        _showHidePanel.add(_hideSQL, HIDE_SQL);
        // The SQL panel starts visible, so the card shows the Hide button first. hideSQL below may
        // flip it when the preference is off.
        _showHidePanelLayout.show(_showHidePanel, HIDE_SQL);
        Dimension size = _showHidePanel.getMinimumSize();
        // Capping the maximum at the minimum size keeps BoxLayout from stretching the show/hide
        // card into the horizontal glue.
        _showHidePanel.setMaximumSize(size);

        _close = new SybButton(
            _bundle.getISQLString("PLAN_FRAME_CLOSE_BUTTON"));
        _close.addActionListener(this);
        _help = new SybButton(_bundle.getISQLString("PLAN_FRAME_HELP_BUTTON"));
        _help.addActionListener(this);

        // Put the buttons in a center panel
        JPanel centerButtonPanel = new JPanel();
        centerButtonPanel.setLayout(new BoxLayout(
            centerButtonPanel, BoxLayout.X_AXIS));
        if (_isqlPlanViewer.hasOptionsDialog()) {
            _options = new SybButton(
                _bundle.getISQLString("PLAN_FRAME_OPTIONS_BUTTON"));
            _options.addActionListener(this);
            centerButtonPanel.add(_options);
            centerButtonPanel.add(Box.createHorizontalStrut(5));
        }
        centerButtonPanel.add(_open);
        centerButtonPanel.add(Box.createHorizontalStrut(5));
        centerButtonPanel.add(_save);
        centerButtonPanel.add(Box.createHorizontalStrut(5));
        centerButtonPanel.add(_print);
        centerButtonPanel.add(Box.createHorizontalStrut(5));
        centerButtonPanel.add(_showHidePanel);
        centerButtonPanel.add(Box.createHorizontalGlue());
        centerButtonPanel.add(_close);
        centerButtonPanel.add(Box.createHorizontalStrut(5));
        centerButtonPanel.add(_help);
        contentPanel.add(centerButtonPanel,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        _close.registerKeyboardAction(this, "EscapeKey", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        if (!_isqlPlanViewer.supportsHelp()) {
            _help.setVisible(false);
        } else {
            getRootPane().registerKeyboardAction(this, "HelpKey", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }

        if (!_isqlPlanViewer.supportsPrinting()) {
            _print.setVisible(false);
        }

        if (!_isqlPlanViewer.canOpenPlanFiles()) {
            _open.setVisible(false);
        }

        if (!_isqlPlanViewer.canSavePlanFiles()) {
            _save.setVisible(false);
        }
        
        // This must run before pack so the packed size reflects the hidden SQL panel.
        if (!Preferences.isSQLVisibleInPlanViewer) {
            hideSQL();
        }

        // Assemble the dialog
        getContentPane().add(contentPanel);

        // Make the dialog the right size
        pack();

        // Set our properties according to preferences, etc
        _frameNumber = ++_highestFrameNumber;
        refreshTitle();

        setIconImage(parent.getIconImage());
        setLocationRelativeTo(parent);
        Rectangle bounds;
        // Saved bounds are taken as they are, including their location, which replaces the
        // relative placement above. The fixed minimums apply only when no bounds were saved.
        Rectangle preferredBounds = Preferences.planViewerWindowSize;
        if (preferredBounds != null) {
            bounds = preferredBounds;
        } else {
            bounds = getBounds();
            if (bounds.width < MIN_FRAME_WIDTH) {
                bounds.width = MIN_FRAME_WIDTH;
            }

            if (bounds.height < MIN_FRAME_HEIGHT) {
                bounds.height = MIN_FRAME_HEIGHT;
            }
        }

        // The packed preferred size becomes a hard minimum and also raises saved bounds that are
        // too small. For example, saved 500x300 against a preferred 650x420 becomes 650x420.
        Dimension min = getPreferredSize();
        setMinimumSize(min);
        if (bounds.width < min.width) {
            bounds.width = min.width;
        }

        if (bounds.height < min.height) {
            bounds.height = min.height;
        }

        // Make sure the bounds are within the screen.
        setBounds(bounds);
        // This runs after setBounds so that saved bounds from another screen layout are pulled
        // back into view.
        UIUtils.ensureWindowIsVisible(this);

        // Closing is routed through windowClosing to handleClose, which hides the frame and tears
        // it down.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        _frames.add(this);
        // The listener is added after the initial setText. Loading the constructor's XML therefore
        // does not send a change notification to the viewer.
        _sql.getDocument().addDocumentListener(this);
        addWindowListener(this);
        setVisible(true);
    }

    /**
     * Helper method to refresh the title of the dialog.
     */
    private void refreshTitle() {
        String title;
        if (_loadedFile == null) {
            // Unloaded frames are titled by their number, and loaded ones by the file name alone
            // without its path.
            title = _bundle.getFormattedString("PLAN_FRAME_TITLE",
                Integer.toString(_frameNumber));
        } else {
            title = _bundle.getFormattedString(
                "PLAN_FRAME_TITLE_WITH_FILENAME", _loadedFile.getName());
        }
        setTitle(title);
    }

    /**
     * Returns an array with all the open Plan frames.
     */
    static PlanFrame[] getAllPlanFrames() {
        // A copy is returned, so callers can close frames while iterating without touching
        // _frames.
        PlanFrame[] ret = new PlanFrame[_frames.size()];
        _frames.toArray(ret);
        return ret;
    }

    /**
     * Gets the parent frame for this frame.
     */
    public ParentFrame getParent() {
        return _parent;
    }

    /**
     * Helper method to show the SQL panel.
     */
    private void showSQL() {
        _sqlPanel.setVisible(true);
        _showHidePanelLayout.show(_showHidePanel, HIDE_SQL);
    }

    /**
     * Helper method to hide the SQL panel.
     */
    private void hideSQL() {
        // The completer popup is closed first so it is not left showing over a hidden editor.
        _sql.closeCompleter();
        _sqlPanel.setVisible(false);
        _showHidePanelLayout.show(_showHidePanel, SHOW_SQL);
    }

    /**
     * Listen for button events to find out which button was pressed.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == _open) {
            handleOpen();
        } else if (src == _save) {
            handleSaveAs();
        } else if (src == _print) {
            _isqlPlanViewer.print();
        } else if (src == _showSQL) {
            showSQL();
            // The stored visibility decides whether the next plan frame starts with the SQL
            // hidden.
            Preferences.isSQLVisibleInPlanViewer = _sqlPanel.isVisible();
        } else if (src == _hideSQL) {
            hideSQL();
            Preferences.isSQLVisibleInPlanViewer = _sqlPanel.isVisible();
        } else if (src == _close || e.getActionCommand().equals(ESCAPE_KEY_COMMAND)) {
            handleClose();
        } else if (src == _help || e.getActionCommand().equals(HELP_KEY_COMMAND)) {
            _isqlPlanViewer.showHelp();
        } else if (src == _options) {
            // The plan is redrawn only when the options dialog reports a change. It is redrawn
            // from the viewer's own SQL, not from the text field.
            if (_isqlPlanViewer.showOptionsDialog(this)) {
                setBusy(true);
                _isqlPlanViewer.showPlan(_isqlPlanViewer.getSQL());
                setBusy(false);
            }
        }
    }

    private void handleOpen() {
        // Nothing happens if the user cancels the chooser.
        File xmlFile = promptForPlanFileName(this, 1, _connection);
        if (xmlFile != null) {
            loadPlan(xmlFile);
        }
    }
    
    static ISQLPlugin getPluginForPlanViewing(ISQLConnectionImpl conn) {
        ISQLPlugin planPlugin = null;
        if (conn != null && conn.getPlugin() != null) {
            planPlugin = conn.getPlugin();
            // A connection whose plugin cannot view plans yields null rather than falling back to
            // another plugin. A connection with no plugin (an unconnected window) is treated like
            // no connection, so a plan file can be opened there.
            if (planPlugin != null && !planPlugin.supportsPlanViewer()) {
                planPlugin = null;
            }
        } else {
            ISQLPlugin[] ps = PluginMgr.getPluginList();
            // With no connection, the first plan-capable plugin in list order is chosen. If there
            // is none, the result is null.
            if (ps.length > 0) {
                for (int i = 0; i < ps.length; i++) {
                    planPlugin = ps[i];
                    if (planPlugin.supportsPlanViewer()) {
                        break;
                    }
                    planPlugin = null;
                }
            }
        }
        return planPlugin;
    }
    
    private static File promptForPlanFileName(Window parent, int mode, ISQLConnectionImpl conn) {
        File planFile = null;
        int initialFilterIndex = 0;
        String planFileExtension = null;
        SybFileChooser fc = new SybFileChooser(mode | 0x10);
        ArrayList<SybFileFilter> filterList = new ArrayList<SybFileFilter>();
        int count = 0;
        ISQLPlugin planPlugin = PlanFrame.getPluginForPlanViewing(conn);
        ISQLPlugin[] ps = PluginMgr.getPluginList();
        for (int i = 0; i < ps.length; i++) {
            if (ps[i].supportsPlanViewer()) {
                if (ps[i] == planPlugin) {
                    // The index counts only the filters of plan-capable plugins, so it matches the
                    // filter's position in filterList. The generic xml filter and the all-files
                    // filter are always appended after them.
                    initialFilterIndex = count;
                }
                planFileExtension = ps[i].getPlanFileExtension();
                SybFileFilter filter = new SybFileFilter(planFileExtension, ISQLResource.getISQLString(GeneralResources.getName(), "PLAN_FILE_DESCRIPTION"), null);
                filterList.add(filter);
                count++;
            }
        }
        
        SybFileFilter filter = new SybFileFilter("xml", ISQLResource.getISQLString(GeneralResources.getName(), "PLAN_FILE_DESCRIPTION"), null);
        filterList.add(filter);
        filter = SybFileFilter.getAllFilesFilter();
        filterList.add(filter);
        
        SybFileFilter[] filterArray = new SybFileFilter[filterList.size()];
        filterList.toArray(filterArray);
        
        fc.setFilters(filterArray, initialFilterIndex);
        if (fc.showDialog(parent, ISQLPanel.getInitialBrowserFolder(Preferences.getLastFileOpenFolder(), null), null)) {
            planFile = fc.getSelectedFile();
            File folder = planFile.getParentFile();
            // The folder of the chosen file becomes the starting folder for the next open dialog.
            Preferences.setLastFileOpenFolder(folder);
        }
        
        return planFile;
    }
    
    boolean loadPlan(File xmlFile) {
        ISQLPlugin planPlugin = null;
        String fileName = xmlFile.getName().toLowerCase();
        ISQLPlugin[] ps = PluginMgr.getPluginList();
        for (int i = 0; i < ps.length; i++) {
            // Matching is a case-insensitive suffix test. The first plan-capable plugin in list
            // order whose extension ends the file name wins.
            if (ps[i].supportsPlanViewer() && fileName.endsWith(ps[i].getPlanFileExtension().toLowerCase())) {
                planPlugin = ps[i];
                break;
            }
        }
        
        // No extension matched. If exactly one plugin supports plan viewing it is used directly;
        // if more than one does, the user is asked below.
        if (planPlugin == null) {
            int count = 0;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].supportsPlanViewer()) {
                    count++;
                    if (planPlugin != null) {
                        // There is more than one plan viewer plugin loaded,
                        // and plan viewers have not registered their file extensions,
                        // so we don't know which viewer to launch. Ask the user.
                        planPlugin = null;
                        break;
                    } else {
                        planPlugin = ps[i];
                    }
                }
            }
            
            // A count of zero means no plan-capable plugin is loaded. In that case nothing is
            // offered, and the error below is written.
            if (planPlugin == null && count > 0) {
                ArrayList<String> optionsList = new ArrayList<String>();
                // Plugins in the same order as the names offered to the user
                ArrayList<ISQLPlugin> optionPlugins = new ArrayList<ISQLPlugin>();
                for (int i = 0; i < ps.length; i++) {
                    if (ps[i].supportsPlanViewer()) {
                        optionsList.add(ps[i].getPluginName());
                        optionPlugins.add(ps[i]);
                    }
                }
                
                String optionsArray[] = new String[optionsList.size()];
                optionsList.toArray(optionsArray);
                
                Object ret = SybOptionPane.showInputDialog(this,
                    ISQLResource.getISQLString(GeneralResources.getName(),
                    "PLAN_TYPE_PROMPT"),
                    ISQLResource.getISQLString(GeneralResources.getName(),
                    "PLAN_TYPE_PROMPT_TITLE"), 3,
                    ImageLoader.getImageIcon(getClass(), "question", 1003),
                    optionsArray, 0);
                // A cancelled dialog returns null, which leaves planPlugin null and produces the
                // error message.
                if (ret != null) {
                    for (int i = 0; i < optionsArray.length; i++) {
                        // optionsArray and optionPlugins are filled in the same order, so the
                        // matching index selects the chosen plugin.
                        if (optionsArray[i].equals(ret)) {
                            planPlugin = optionPlugins.get(i);
                            break;
                        }
                    }
                }
            }
        }
        
        if (planPlugin == null) {
            isql.getIO(_connection).writeln(ISQLResource.getFormattedString(ErrorMessages.getName(), "Could not load XML plan.\n{0}", xmlFile.getName(), ""), 2);
            return false;
        }
        
        // Do we need to replace the plan viewer that we are currently using?
        if (planPlugin != _plugin) {
            JComponent prevPlanViewerComponent = _isqlPlanViewer.getComponent();
            JPanel prevPlanViewerComponentParent = (JPanel) prevPlanViewerComponent.getParent();
            GridBagLayout gbl = (GridBagLayout) prevPlanViewerComponentParent.getLayout();
            GridBagConstraints gbc = gbl.getConstraints(prevPlanViewerComponent);
            prevPlanViewerComponentParent.remove(prevPlanViewerComponent);
            // The old viewer is destroyed only after its component is detached and its constraints
            // are read.
            _isqlPlanViewer.destroy();
            
            _plugin = planPlugin;
            _isqlPlanViewer = _plugin.getPlanViewer(_connection);
            prevPlanViewerComponentParent.add(_isqlPlanViewer.getComponent(), gbc);
            prevPlanViewerComponentParent.validate();
        }
        
        boolean loaded = false;
        setBusy(true);
        try {
            // A false result changes nothing: no text, no recent-file entry, no title update, and
            // no message.
            loaded = _isqlPlanViewer.loadPlan(xmlFile);
            if (loaded) {
                String sql = _isqlPlanViewer.getSQL();
                // A plan without SQL keeps whatever text the SQL field already shows.
                if (sql != null) {
                    _sql.setText(sql);
                }
                Preferences.getMRUList().addOpenedFile(xmlFile);
                _loadedFile = xmlFile;
                refreshTitle();
            }
        } catch (IOException e) {
            isql.getIO(_connection).writeln(ISQLResource.getFormattedString(ErrorMessages.getName(), "Could not load XML plan.\n{0}", xmlFile.getName(), e.getLocalizedMessage()), 2);
        }
        setBusy(false);
        
        return loaded;
    }

    /**
     * Helper method for saving the Plan to disk.
     */
    private boolean handleSaveAs() {
        boolean state = false;

        // Without a plan there is nothing to save, and false is returned with no prompt shown.
        if (!_isqlPlanViewer.hasPlan()) {
            return state;
        }

        // Prompt for filename.
        SybFileChooser sfc = new SybFileChooser(18);
        String extension = _plugin.getPlanFileExtension();
        SybFileFilter filter = new SybFileFilter(extension,
            ISQLResource.getISQLString(GeneralResources.getName(),
            "PLAN_FILE_DESCRIPTION"), null);

        sfc.setFilters(new SybFileFilter[] {
            filter, SybFileFilter.getAllFilesFilter() }, 0);
        // The plugin's extension is the default one, applied to the chosen file name.
        sfc.setDefaultExtension(extension);

        if (sfc.showDialog(this,
            ISQLPanel.getInitialBrowserFolder(
            Preferences.getLastFileSaveFolder(), null), null)) {
            File selectedFile = sfc.getSelectedFile();
            File folder = selectedFile.getParentFile();
            // The save folder is remembered even if the write below fails.
            Preferences.setLastFileSaveFolder(folder);

            try {
                _isqlPlanViewer.savePlan(selectedFile);
                // After a successful save, the title names the saved file.
                _loadedFile = selectedFile;
                refreshTitle();
            } catch (IOException e) {
                // On failure the loaded file and title stay unchanged.
                isql.getIO(_connection).writeln(ISQLResource.getFormattedString(ErrorMessages.getName(), "Could not save XML plan.\n{0}", selectedFile.getName(), e.getLocalizedMessage()), 2);
            }

            // True means a file was chosen, whether or not the write succeeded.
            state = true;
        }

        return state;
    }

    /**
     * Helper method that handles close.
     */
    private void handleClose() {
        // Save window size
        // Remove listeners
        setVisible(false);
        // Removing the frame from the list first means getAllPlanFrames no longer reports it while
        // teardown runs.
        _frames.remove(this);
        
        // The bounds are still valid after setVisible(false). They become the starting size for
        // the next plan frame.
        Preferences.planViewerWindowSize = getBounds();
        // Numbers are reused only when the highest-numbered frame closes. With frames 1, 2 and 3
        // open, closing 3 lets the next frame be 3 again. Closing 2 instead leaves the counter at
        // 3, so the next frame is 4.
        if (_frameNumber == _highestFrameNumber) {
            --_highestFrameNumber;
        }
        
        // With _connection cleared, MyTextCompleterClient returns a null JDBC connection for this
        // frame from now on.
        _connection = null;
        _isqlPlanViewer.destroy();
        _isqlPlanViewer = null;
        _sqlPanel = null;
        if (_options != null) {
            _options.removeActionListener(this);
            _options = null;
        }
        // The document listener must come off before _sql and _isqlPlanViewer are cleared.
        // Otherwise a later edit event would reach handleDocumentChange with null fields.
        _sql.getDocument().removeDocumentListener(this);
        _sql = null;
        _save.removeActionListener(this);
        _save = null;
        _open.removeActionListener(this);
        _open = null;
        _print.removeActionListener(this);
        _print = null;
        _showSQL.removeActionListener(this);
        _showSQL = null;
        _hideSQL.removeActionListener(this);
        _hideSQL = null;
        _close.removeActionListener(this);
        _close = null;
        _help.removeActionListener(this);
        _help = null;
        _showHidePanel = null;
        _showHidePanelLayout = null;

        removeWindowListener(this);
        
        DialogUtils.removeComponents(this);
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        handleClose();
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void changedUpdate(DocumentEvent e) {
        handleDocumentChange();
    }

    public void insertUpdate(DocumentEvent e) {
        handleDocumentChange();
    }

    public void removeUpdate(DocumentEvent e) {
        handleDocumentChange();
    }

    private void handleDocumentChange() {
        String newValue = _sql.getText();
        // The viewer is told about every insert, remove and attribute change, and receives the
        // full current text each time.
        _isqlPlanViewer.notifySQLChanged(newValue);
    }

    /**
     * This text completer client indirectly supplies us with a connection
     * object so that text completion can proceed.
     */
    private class MyTextCompleterClient extends TextCompleterAdapter {
        public Connection getConnection() {
            Connection conn;
            // After handleClose clears _connection, completion receives no connection instead of
            // failing.
            if (_connection != null) {
                conn = _connection.getJDBCConnection();
            } else {
                conn = null;
            }
            return conn;
        }
    }
}

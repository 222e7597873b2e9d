/*
 * Runs one query window: createGUI builds a split pane that holds the favorites sidebar and an
 * ISQLPanel, then the actions, menu bar, toolbar with its database combo box, and status bar. Each
 * menu item and toolbar button is backed by an ISQLAction that carries an English canonical text,
 * used as the command key, and a localized label. Firing an action reaches processMenu, which
 * handles window-level commands here and passes the rest to ISQLPanel.processMenu. Menus are
 * rebuilt and re-enabled in menuSelected each time one opens. Closing runs isOKToClose, then
 * close, then guiFini, which saves preferences and tears down, or it waits for a running statement
 * through a polling timer.
 */
package sybase.isql;

import com.ianywhere.textCompleter.TextCompleter;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.Dbg;
import com.sybase.util.DialogUtils;
import com.sybase.util.FeatureTracker;
import com.sybase.util.Fortify;
import com.sybase.util.HTMLWindow;
import com.sybase.util.OEMSupport;
import com.sybase.util.Platform;
import com.sybase.util.SybCheckBoxMenuItem;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybMessageFormat;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButtonMenuItem;
import com.sybase.util.SybTitledPanel;
import com.sybase.util.SybTitledPanelCloseEvent;
import com.sybase.util.SybTitledPanelCloseListener;
import com.sybase.util.SybToolBarButton;
import com.sybase.util.UIUtils;
import com.sybase.util.win32.Registry;

import ianywhere.updateService.UpdateServiceClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class ParentFrame extends JFrame
  implements MenuListener, ISQLListener, WindowListener,
  ActionListener, SybTitledPanelCloseListener {
  /**
   * Selectors for isInterruptRequested, clearInterrupt and requestInterrupt: INPUT_STATEMENT picks
   * the panel's input flags and OUTPUT_STATEMENT its output flags, and any other value makes those
   * methods throw IllegalArgumentException.
   */
  static final int INPUT_STATEMENT = 0;
  static final int OUTPUT_STATEMENT = 1;

  /**
   * Entry kinds for the local toolbarInfo class in createToolBar: the two-argument constructor
   * always makes a BUTTON and the no-argument one a SEPARATOR.
   */
  private static final int BUTTON = 1;
  private static final int SEPARATOR = 2;

  /**
   * Static, so every frame's createActions reloads it and every icon-less action in every window
   * gets this same icon.
   */
  private static Icon _blank = null;

  /**
   * Created in createGUI and set to null at the end of window teardown in guiFini; timer
   * callbacks, window events and menu handlers test it for null because they can still arrive
   * after the window is closed.
   */
  private ISQLPanel _isqlPanel = null;
  /**
   * Created in the constructor and bound to the connection before createGUI runs, so it exists
   * before the panel and menus are built; guiFini destroys it.
   */
  private GUIIO _io = null;
  /**
   * Nesting depth for enableUI: the panel is disabled when this goes from 0 to 1 and enabled again
   * when it returns to 0. processMenu beeps while it is nonzero, and openFile does nothing.
   */
  private int _disabledCount = 0;
  /**
   * Assigned only at the end of createToolBar, so the repaint calls that follow an enable change
   * check it for null.
   */
  private JToolBar _toolbar = null;
  /**
   * Database picker that is visible only for a connected ISQLConnection.DB_ASE connection;
   * createToolBar replaces it each time the toolbar is rebuilt.
   */
  private JComboBox<String> _dbComboBox = null;

  /**
   * Tree of favorites shown in the left part of _splitPane, wrapped in a scroll pane inside
   * _favoritesPanel; guiFini destroys it.
   */
  private FavoritesSidebar _favoritesSidebar = null;
  private CollapsingSplitPane _splitPane;
  private SybTitledPanel _favoritesPanel;

  /**
   * Set by isOKToClose when the user agrees to close while a statement runs; startDeferredShutdown
   * polls until the statement stops and then closes the window.
   */
  private boolean _deferredShutdownRequested = false;
  /**
   * Non-null only while a deferred close is polling; startDeferredShutdown checks it so that at
   * most one polling timer exists.
   */
  private Timer _deferredShutdownTimer = null;

  // Table that maps JMenuItems to actions
  private Hashtable<JMenuItem, Action> _menuItemActionTable
    = new Hashtable<JMenuItem, Action>();

  /**
   * Added to the south side of the content pane; it shows cursor position, status text, execution
   * time, source control state and progress bars.
   */
  private StatusBar _statusBar = null;

  /**
   * Indexes into _action; each value from 0 to 73 is used by exactly one entry in createActions,
   * and the menus and toolbar pick actions by these indexes.
   */
  private static final int ACTION_OPEN = 0;
  private static final int ACTION_SAVE_QUERY = 1;
  private static final int ACTION_SAVE_RESULTS = 2;
  private static final int ACTION_EXIT = 3;
  private static final int ACTION_CUT = 4;
  private static final int ACTION_COPY = 5;
  private static final int ACTION_PASTE = 6;
  private static final int ACTION_DELETE = 7;
  private static final int ACTION_EXECUTE = 8;
  private static final int ACTION_PREVIOUS_SQL = 9;
  private static final int ACTION_NEXT_SQL = 10;
  private static final int ACTION_SQL_HISTORY = 11;
  private static final int ACTION_ABOUT = 12;
  private static final int ACTION_NEW_WINDOW = 13;
  private static final int ACTION_CLEAR_SQL = 14;
  private static final int ACTION_IMPORT = 15;
  private static final int ACTION_LOOKUP_TABLE = 16;
  private static final int ACTION_START_LOGGING = 17;
  private static final int ACTION_STOP_LOGGING = 18;
  private static final int ACTION_OPTIONS = 19;
  private static final int ACTION_STOP = 20;
  private static final int ACTION_LOOKUP_PROCEDURE = 21;
  private static final int ACTION_SAVE_QUERY_AS = 22;
  private static final int ACTION_RUN_SCRIPT = 23;
  private static final int ACTION_EXECUTE_SELECTION = 24;
  private static final int ACTION_UNDO = 25;
  private static final int ACTION_REDO = 26;
  private static final int ACTION_CONNECT = 27;
  private static final int ACTION_DISCONNECT = 28;
  private static final int ACTION_CLOSE_WINDOW = 29;
  private static final int ACTION_HELP_INDEX = 30;
  private static final int ACTION_INSERT_FILE = 31;
  private static final int ACTION_ONLINE_RESOURCES = 32;
  private static final int ACTION_EDIT_QUERY = 33;
  private static final int ACTION_SELECT_ALL = 34;
  private static final int ACTION_FIND_REPLACE = 35;
  private static final int ACTION_FIND_NEXT = 36;
  private static final int ACTION_GO_TO_LINE = 37;
  private static final int ACTION_OPEN_PLAN_VIEWER = 38;
  private static final int ACTION_OPEN_SPATIAL_VIEWER = 39;
  private static final int ACTION_NEW = 40;
  private static final int ACTION_HELP_SQL_SYNTAX = 41;
  private static final int ACTION_INDEX_WIZARD = 42;
  private static final int ACTION_CHECK_FOR_SOFTWARE_UPDATES = 43;
  private static final int ACTION_PRINT_QUERY = 44;
  private static final int ACTION_SCC_GET = 45;
  private static final int ACTION_SCC_CHECKOUT = 46;
  private static final int ACTION_SCC_CHECKIN = 47;
  private static final int ACTION_SCC_UNDO_CHECKOUT = 48;
  private static final int ACTION_SCC_DIFF = 49;
  private static final int ACTION_SCC_PROPERTIES = 50;
  private static final int ACTION_SCC_RUN = 51;
  private static final int ACTION_SCC_HISTORY = 52;
  private static final int ACTION_SCC_OPEN = 53;
  private static final int ACTION_ADD_TO_FAVORITES = 54;
  private static final int ACTION_ORGANIZE_FAVORITES = 55;
  private static final int ACTION_SHOW_FAVORITES = 56;
  private static final int ACTION_IMPORT_FAVORITES = 57;
  private static final int ACTION_EXPORT_FAVORITES = 58;
  private static final int ACTION_SELECT_LINE = 59;
  private static final int ACTION_SELECT_STATEMENT = 60;
  private static final int ACTION_SELECT_NEXT_STATEMENT = 61;
  private static final int ACTION_SELECT_PREV_STATEMENT = 62;
  private static final int ACTION_HELP_KEYBOARD_SHORTCUTS = 63;
  private static final int ACTION_SINGLE_STEP = 64;
  private static final int ACTION_INDENT_TEXT_LEFT = 65;
  private static final int ACTION_INDENT_TEXT_RIGHT = 66;
  private static final int ACTION_ADD_REMOVE_DASH_COMMENT = 67;
  private static final int ACTION_ADD_REMOVE_SLASH_COMMENT = 68;
  private static final int ACTION_SHOW_RESULTS_AS_TEXT = 69;
  private static final int ACTION_SHOW_RESULTS_AS_GRID = 70;
  private static final int ACTION_COMMIT = 71;
  private static final int ACTION_ROLLBACK = 72;
  private static final int ACTION_OPEN_TEXT_COMPLETER = 73;

  /**
   * Size of _action; it must be one more than the largest ACTION_ index. Every slot must be
   * filled, because getCanonicalActionCommand reads _localizedText from each entry.
   */
  private static final int NUMBER_OF_ACTIONS = 74;

  private ISQLAction[] _action = new ISQLAction[NUMBER_OF_ACTIONS];

  /**
   * The IO object is created and bound to the connection before createGUI builds the panel, so the
   * panel and menus are wired to an IO that already exists.
   */
  ParentFrame(ISQLConnection con, Rectangle r) {
    _io = new GUIIO(this);
    isql.setIO(con, _io);
    createGUI(con, r);
  }


  IO getIO() {
    return _io;
  }


  /**
   * Returns null while no panel exists, which is the case once guiFini has run.
   */
  ISQLConnection getConnection() {
    if (_isqlPanel == null)
      return null;
    return _isqlPanel.getConnection();
  }

  /**
   * Only a non-null connection is bound to this window's IO, but the panel always receives the
   * value. The toolbar and combo box are then refreshed for the new database type.
   */
  void setConnection(ISQLConnection con) {
    if (con != null)
      isql.setIO(con, _io);

    _isqlPanel.setConnection(con);
    notifyConnectionChanged();
  }


  // This method establishes a connection without executing a SQL
  // statement.
  void openConnection(ISQLPlugin plugin, String serializedConnectionInfo) {
    // Disconnect any existing connection first, so that a new
    // connection is established in this window.
    _isqlPanel.processMenu("Disconnect");

    AbstractConnectionInfo connectionInfo;

    // The plugin supplies a fresh info object, which the serialized text from the favorite then
    // fills in.
    connectionInfo = plugin.getConnectionInfo();
    connectionInfo.deserialize(serializedConnectionInfo);

    // When the preferences forbid passwords in favorites, any stored password is dropped, so the
    // connection is tried without it.
    if (!Preferences.getAllowPasswordsInFavorites())
      connectionInfo.setPassword(null);

    // Open new connection.
    WindowManager wm = WindowManager.getWindowManager();
    wm.connectFrameUsingConnectionInfo(this, plugin, connectionInfo);

    // Housekeeping runs only if the connect attempt left the panel connected; a failed or
    // cancelled attempt skips it.
    if (_isqlPanel.getConnection().isConnected()) {
      _isqlPanel.doPostConnectionHousekeeping();
    }
  }

  /**
   * Shows the database combo box, filled from the server, only for DB_ASE. For other types it
   * hides the box and runs the post-login procedure, but only for DB_ASA or DB_IQ and only when
   * the GUI is in use and quiet mode is off. The final enableToolbarButtons works out the combo
   * box's visibility again from the connection state.
   */
  void notifyConnectionChanged() {
    int connType;
    ISQLConnection con = _isqlPanel.getConnection();
    connType = con.getDatabaseType();

    if (connType == ISQLConnection.DB_ASE) {
      fillDBNames(con);
      _dbComboBox.setVisible(true);
    } else {
      _dbComboBox.setVisible(false);

      // Run the post-login procedure only when using the GUI and not
      // in quiet mode.
      if(isql.options.useGUI &&
         !isql.options.quiet
         && (connType == ISQLConnection.DB_ASA
              || connType == ISQLConnection.DB_IQ)) {
        PostLoginProcedureHandler.execute((ISQLConnectionImpl)con);
      }
    }

    enableToolbarButtons();
  }


  void updateCursorLocation(int row, int col) {
    _statusBar.setCursorLocation(row, col);
  }


  void updateStatusMessage(Icon icon, String s) {
    _statusBar.setStatusMessage(icon, s);
  }


  /**
   * Uses a single space with no icon instead of removing the status message.
   */
  void clearStatusMessage() {
    updateStatusMessage(null, " ");
  }


  /**
   * Passes the elapsed execution time, split into hours, minutes and seconds, to the status bar.
   */
  void setExecutionTimeStatusMessage(int h, int m, int s) {
    _statusBar.setExecutionTimeMessage(h, m , s);
  }


  void clearExecutionTimeStatusMessage() {
    _statusBar.clearExecutionTimeMessage();
  }


  /**
   * This version asks the panel to work out the source control state again. The int version below
   * writes a given state straight into the status bar.
   */
  void updateSourceControlIndicator() {
    if (_isqlPanel != null)
      _isqlPanel.updateSourceControlIndicator();
  }


  void updateSourceControlIndicator(int state) {
    _statusBar.setSourceControlIndicator(state);
  }


  /**
   * A value of -1 from the panel means there is no divider position to report, so nothing is
   * stored.
   */
  private void saveSplitBarPosition() {
    int pos = _isqlPanel.getSplitBarPosition();

    if (pos != -1) {
      Preferences.setIntOption(_isqlPanel.getConnection(),
        "mainSplitBarPosition", pos);
    }
  }


  /**
   * Only a positive stored value is applied; zero or a negative value leaves the panel's own
   * divider position.
   */
  private void setSplitBarPosition() {
    int pos = Preferences.getIntOption(_isqlPanel.getConnection(),
      "mainSplitBarPosition");

    if (pos > 0) {
      _isqlPanel.setSplitBarPosition(pos);
    }
  }


  /**
   * The extended state is always stored, but bounds only in Frame.NORMAL. For example, a maximized
   * window saves its state but keeps the earlier normal size and position, so restoring it does
   * not reopen at full screen size.
   */
  private void saveWindowPosition() {
    ISQLConnection con = _isqlPanel.getConnection();

    int windowState = getExtendedState();
    Preferences.setIntOption(con, "windowState", windowState);

    // Only save the size/position when the window is in its normal
    // state.
    if (windowState == Frame.NORMAL) {
      Preferences.saveWindowSize(con, "windowPosition", getBounds());
    }
  }


  /**
   * Preferences are saved first, while _isqlPanel and its connection still exist, because later
   * steps set them to null. Removing this frame as a window listener before teardown stops a later
   * windowClosed event from running guiFini a second time.
   */
  private void guiFini() {
    // Save any changes to the window's size/position. 
    saveWindowPosition();

    // Save split bar position.
    saveSplitBarPosition();

    // Save favorites settings.
    boolean visible = _splitPane.isLeftComponentVisible();
    Preferences.setShowFavorites(visible);
    if (visible)
      Preferences.setFavoritesWidth(_splitPane.getDividerLocation());

    // Save the rest of the preferences.
    Preferences.save(_isqlPanel.getConnection());

    removeWindowListener(this);

    // Deal with windows opened by this window: post a closing event
    // for each plan or spatial viewer that belongs to it.
    for (PlanFrame f : PlanFrame.getAllPlanFrames()) {
      if (f.getParent() == this) {
        WindowEvent we;
        we = new WindowEvent(f, WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(we);
      }
    }
    for (SpatialFrame f : SpatialFrame.getAllSpatialFrames()) {
      if (f.getParent() == this) {
        WindowEvent we;
        we = new WindowEvent(f, WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(we);
      }
    }

    // Clean up after the ISQLPanel.
    if (_isqlPanel != null) {
      // The listener is removed before release, so the panel no longer reports title changes to
      // this closing frame.
      _isqlPanel.removeISQLListener(this);
      _isqlPanel.release();
      _isqlPanel = null;
    }

    // Clean up menus.
    if (_menuItemActionTable != null) {
      _menuItemActionTable.clear();
      _menuItemActionTable = null;
    }
    if (_favoritesSidebar != null) {
      _favoritesSidebar.destroy();
      _favoritesSidebar = null;
    }
    // Each top-level DynamicMenu is destroyed and each JMenu stops reporting to this frame's
    // menuSelected.
    JMenuBar menuBar = getJMenuBar();
    if (menuBar != null) {
      int menuCount = menuBar.getComponentCount();

      for (int i = 0; i < menuCount; ++i) {
        Component c;
        JMenu menu = null;
        c = menuBar.getComponent(i);
        if (c instanceof DynamicMenu) {
          ((DynamicMenu) c).destroy();
        }
        if (c instanceof JMenu) {
          menu = (JMenu) c;
          menu.removeMenuListener(this);
        }
        menu = null;
      }
      menuBar = null;
    }

    if (_statusBar != null) {
      _statusBar.destroy();
      _statusBar = null;
    }

    // Dropping the actions means no later call can use them; any processMenu path that reaches
    // this frame after teardown finds _isqlPanel set to null first.
    _action = null;

    // Clean up messy I/O redirection data structures.
    if (_io != null) {
      _io.destroy();
      _io = null;
    }

    // Clean up listeners.
    _favoritesPanel.removeCloseListener(this);
    _favoritesPanel = null;

    _dbComboBox.removeActionListener(this);
    _dbComboBox = null;
    _toolbar = null;

    // The menu bar and all child components are detached, and only then is WindowManager told that
    // the frame is closed, so it is informed after all state here is released.
    setJMenuBar(null);
    DialogUtils.removeComponents(this);

    WindowManager.notifyFrameClosed(this);
  }


  /**
   * The order matters: createActions must run before createMenuBar and createToolBar, which read
   * _action. createToolBar then creates _dbComboBox and calls enableToolbarButtons, which needs
   * both the panel and the actions. The status bar must exist before the text component is asked
   * to report its cursor position.
   */
  private void createGUI(ISQLConnection con, Rectangle r) {
    //  Set frame icon
    ArrayList<Image> arr = new ArrayList<Image>();
    // Three icon sizes are given so the platform can pick the one that fits each place it shows
    // the frame icon.
    arr.add(ISQLImages.getImage("dbisql32.png"));
    arr.add(ISQLImages.getImage("dbisql64.png"));
    arr.add(ISQLImages.getImage("isql16"));
    setIconImages(arr);

    // Set window size/position.
    setBounds(r);

    // A null caption gives the plain application title until the panel reports a file or
    // connection.
    setWindowCaption(null);

    // Create the favorites sidebar and panel.
    _favoritesSidebar = new FavoritesSidebar(Preferences.getFavorites());
    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    panel.add(_favoritesSidebar, BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    JScrollPane scrollPane = new JScrollPane(panel);
    _favoritesPanel = new SybTitledPanel(scrollPane,
      ISQLResource.getISQLString(GeneralResources.getName(),
      "FAVORITES_SIDEBAR_TITLE"));
    _favoritesPanel.addCloseListener(this);

    // Create the rest of the panel, initially to the right of the
    // favorites panel.
    _isqlPanel = new ISQLPanel(this, con);
    _isqlPanel.addISQLListener(this);

    _splitPane = new CollapsingSplitPane(JSplitPane.HORIZONTAL_SPLIT,
      _favoritesPanel, _isqlPanel);

    // Initialize the split pane.
    _splitPane.setDividerLocation(Preferences.getFavoritesWidth());
    if (!Preferences.getShowFavorites()) {
      _splitPane.hideLeftComponent();
    }

    getContentPane().add(_splitPane);

    createActions();
    createMenuBar();
    createToolBar();
    createStatusBar();

    _isqlPanel.getTextComponent().updateStatusBarInformation();

    // Set the horizontal split pane's position so that it matches
    // what the user last saved.
    setSplitBarPosition();

    // Closing is left to windowClosing, which asks isOKToClose first, so an unsaved or busy window
    // is not simply hidden.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
  }


  /**
   * Reads the enabled state for each toolbar action from the panel, using canonical texts such as
   * "Execute". The database combo box follows the Execute Selection state, which stands for no
   * statement running. While it is disabled, its action listener is removed so that a selection
   * change cannot switch catalogs mid-statement; fillDBNames adds the listener back.
   */
  void enableToolbarButtons() {
    boolean isEnabled = _isqlPanel.shouldEnableMenu("Previous SQL");
    _action[ACTION_PREVIOUS_SQL].setEnabled(isEnabled);
    isEnabled = _isqlPanel.shouldEnableMenu("History");
    _action[ACTION_SQL_HISTORY].setEnabled(isEnabled);
    isEnabled = _isqlPanel.shouldEnableMenu("Next SQL");
    _action[ACTION_NEXT_SQL].setEnabled(isEnabled);
    isEnabled = _isqlPanel.shouldEnableMenu("Execute");
    _action[ACTION_EXECUTE].setEnabled(isEnabled);
    boolean executeSelectionEnabled
      = _isqlPanel.shouldEnableMenu("Execute Selection");
    _action[ACTION_EXECUTE_SELECTION].setEnabled(executeSelectionEnabled);

    // Only display the list of databases for a connected database of
    // type 1.  The combo box is disabled while a statement is running.
    boolean displayDbCB = _isqlPanel.getConnection() != null &&
                          _isqlPanel.getConnection().isConnected() &&
                          _isqlPanel.getConnection().getDatabaseType() ==
                          ISQLConnection.DB_ASE;
    _dbComboBox.setVisible(displayDbCB);
    if (displayDbCB) {
      _dbComboBox.setEnabled(executeSelectionEnabled);
      if (!executeSelectionEnabled) {
        //prevents the box from actually updating if a stmt is running
        _dbComboBox.removeActionListener(this);
      }
    }

    isEnabled = _isqlPanel.shouldEnableMenu("Stop");
    _action[ACTION_STOP].setEnabled(isEnabled);

    // Repaints at once so that buttons which changed state update before the next event.
    if (_toolbar != null)
      _toolbar.repaint(0L);
  }


  /**
   * JComboBox.addItem on an empty box and setSelectedItem both fire action events. The listener is
   * therefore removed so that filling the list does not call actionPerformed and switch the
   * connection's catalog. It is added back only after the current catalog is selected.
   */
  void fillDBNames(ISQLConnection con) {
    // prevent any actionListener actions from occuring while the
    // items are being added.
    _dbComboBox.removeActionListener(this);

    ArrayList arrlst = con.getDatabaseNames();
    _dbComboBox.removeActionListener(this);
    _dbComboBox.removeAllItems();
    Iterator itr = arrlst.iterator();

    while (itr.hasNext()) {
      ((JComboBox) _dbComboBox).addItem(itr.next());
    }

    setDBName(con.getCatalog());
    _dbComboBox.addActionListener(this);
  }


  /**
   * Selects the database name and then refreshes the window title from the panel.
   */
  void setDBName(String dbName) {
    _dbComboBox.setSelectedItem(dbName);
    setWindowTitle();
  }


  /**
   * The null check covers calls that arrive after guiFini has cleared the combo box.
   */
  void refreshDatabaseList(ISQLConnection con) {
    if (_dbComboBox != null)
      fillDBNames(con);
  }


  /**
   * Calls nest. Example: two enableUI(false) calls take the count from 0 to 1, disabling the
   * panel, and then from 1 to 2. The first enableUI(true) only takes it back to 1, and the second
   * returns it to 0 and enables the panel. An extra enableUI(true) at 0 leaves the count at 0 and
   * enables the panel again. Toolbar state is refreshed only when the panel actually changes.
   */
  public void enableUI(boolean enable) {
    boolean enabledOrDisabled = false;

    if (enable) {
      if (_disabledCount != 0) {
        --_disabledCount;
      }

      if (_disabledCount == 0) {
        _isqlPanel.enablePanel();
        enabledOrDisabled = true;
      }
    } else {
      if (_disabledCount == 0) {
        _isqlPanel.disablePanel();
        enabledOrDisabled = true;
      }

      ++_disabledCount;
    }

    if (enabledOrDisabled) {
      enableToolbarButtons();
    }
  }


  History getHistory() {
    return _isqlPanel.getHistory();
  }


  /**
   * Builds one ISQLAction per entry, in any order, storing it at its ACTION_ index. The localized
   * label comes from the menu resources, keyed by the English text. An entry with an icon id gets
   * its icon loaded lazily in ISQLAction.getValue, and the rest share _blank.
   */
  private void createActions() {
    class ActionInfo {
      int index;
      String text;
      String iconID;

      ActionInfo(int i, String t, String icon) {
        index = i;
        text = t;
        iconID = icon;
      }
    }

    ActionInfo[] actionInfo = {
      new ActionInfo(ACTION_NEW, "New", "new"),
      new ActionInfo(ACTION_NEW_WINDOW, "New Window", null),
      new ActionInfo(ACTION_OPEN, "Open...", "open"),
      new ActionInfo(ACTION_CLOSE_WINDOW, "Close Window", null),
      new ActionInfo(ACTION_SAVE_QUERY, "Save", "save"),
      new ActionInfo(ACTION_SAVE_QUERY_AS, "Save As...", null),
      new ActionInfo(ACTION_SAVE_RESULTS, "Export...", null),
      new ActionInfo(ACTION_PRINT_QUERY, "PRINT_QUERY", "print"),
      new ActionInfo(ACTION_RUN_SCRIPT, "Run Script...", null),
      new ActionInfo(ACTION_IMPORT, "Import...", null),
      new ActionInfo(ACTION_EXIT, "Exit", null),
      new ActionInfo(ACTION_UNDO, "Undo", "undo"),
      new ActionInfo(ACTION_REDO, "Redo", "redo"),
      new ActionInfo(ACTION_CUT, "Cut", "cut"),
      new ActionInfo(ACTION_COPY, "Copy", "copy"),
      new ActionInfo(ACTION_PASTE, "Paste", "paste"),
      new ActionInfo(ACTION_INSERT_FILE, "Insert File...", null),
      new ActionInfo(ACTION_DELETE, "Delete", null),
      new ActionInfo(ACTION_CLEAR_SQL, "Clear SQL", null),
      new ActionInfo(ACTION_EXECUTE, "Execute", "execute"),
      new ActionInfo(ACTION_EXECUTE_SELECTION, "Execute Selection",
        "execute_selection"),
      new ActionInfo(ACTION_SINGLE_STEP, "SINGLE_STEP", null),
      new ActionInfo(ACTION_OPEN_PLAN_VIEWER, "OPEN_PLAN_VIEWER", null),
      new ActionInfo(ACTION_OPEN_SPATIAL_VIEWER, "OPEN_SPATIAL_VIEWER", null),
      new ActionInfo(ACTION_STOP, "Stop", "stop"),
      new ActionInfo(ACTION_PREVIOUS_SQL, "Previous SQL", "back"),
      new ActionInfo(ACTION_NEXT_SQL, "Next SQL", "forward"),
      new ActionInfo(ACTION_INDENT_TEXT_LEFT, "INDENT_TEXT_LEFT", null),
      new ActionInfo(ACTION_INDENT_TEXT_RIGHT, "INDENT_TEXT_RIGHT", null),
      new ActionInfo(ACTION_ADD_REMOVE_DASH_COMMENT, 
        "ADD_REMOVE_DASH_UNCOMMENT", null),
      new ActionInfo(ACTION_ADD_REMOVE_SLASH_COMMENT, 
        "ADD_REMOVE_SLASH_UNCOMMENT", null),
      new ActionInfo(ACTION_OPEN_TEXT_COMPLETER, "Open Text Completer", null),
      new ActionInfo(ACTION_SQL_HISTORY, "History", "history"),
      new ActionInfo(ACTION_CONNECT, "Connect", "connect"),
      new ActionInfo(ACTION_DISCONNECT, "Disconnect", "disconnect"),
      new ActionInfo(ACTION_START_LOGGING, "Start Logging...", null),
      new ActionInfo(ACTION_STOP_LOGGING, "Stop Logging", null),
      new ActionInfo(ACTION_LOOKUP_TABLE, "Lookup Table Name", null),
      new ActionInfo(ACTION_LOOKUP_PROCEDURE, "Lookup Procedure Name", null),
      new ActionInfo(ACTION_INDEX_WIZARD, "IndexConsultant", null),
      new ActionInfo(ACTION_OPTIONS, "Options...", null),
      new ActionInfo(ACTION_HELP_INDEX, "Index", "help16"),
      new ActionInfo(ACTION_HELP_SQL_SYNTAX, "SQL Syntax", null),
      new ActionInfo(ACTION_HELP_KEYBOARD_SHORTCUTS, 
        "HELP_KEYBOARD_SHORTCUTS", null),
      new ActionInfo(ACTION_CHECK_FOR_SOFTWARE_UPDATES,
        "CheckForSoftwareUpdates", null),
      new ActionInfo(ACTION_ABOUT, "About", null),
      new ActionInfo(ACTION_ONLINE_RESOURCES, "OnlineResources", null),
      new ActionInfo(ACTION_EDIT_QUERY, "Edit Query", null),
      new ActionInfo(ACTION_SELECT_ALL, "SelectAll", null),
      new ActionInfo(ACTION_SELECT_LINE, "SELECT_LINE", null),
      new ActionInfo(ACTION_SELECT_STATEMENT, "SELECT_STATEMENT", null),
      new ActionInfo(ACTION_SELECT_NEXT_STATEMENT, "SELECT_NEXT_STATEMENT",
        null),
      new ActionInfo(ACTION_SELECT_PREV_STATEMENT, "SELECT_PREV_STATEMENT",
        null),
      new ActionInfo(ACTION_FIND_REPLACE, "FindReplace", null),
      new ActionInfo(ACTION_FIND_NEXT, "FindNext", null),
      new ActionInfo(ACTION_GO_TO_LINE, "GoToLine", null),
      new ActionInfo(ACTION_SCC_GET, "SCCGet", null),
      new ActionInfo(ACTION_SCC_CHECKOUT, "SCCCheckOut", null),
      new ActionInfo(ACTION_SCC_CHECKIN, "SCCCheckIn", null),
      new ActionInfo(ACTION_SCC_UNDO_CHECKOUT, "SCCUndoCheckout", null),
      new ActionInfo(ACTION_SCC_DIFF, "SCCDiff", null),
      new ActionInfo(ACTION_SCC_HISTORY, "SCCHistory", null),
      new ActionInfo(ACTION_SCC_PROPERTIES, "SCCProperties", null),
      new ActionInfo(ACTION_SCC_RUN, "SCCRun", null),
      new ActionInfo(ACTION_SCC_OPEN, "SCCOpen", null),
      new ActionInfo(ACTION_ADD_TO_FAVORITES, "ADD_TO_FAVORITES", null),
      new ActionInfo(ACTION_ORGANIZE_FAVORITES, "ORGANIZE_FAVORITES", null),
      new ActionInfo(ACTION_SHOW_FAVORITES, "SHOW_FAVORITES", null),
      new ActionInfo(ACTION_IMPORT_FAVORITES, "IMPORT_FAVORITES", null),
      new ActionInfo(ACTION_EXPORT_FAVORITES, "EXPORT_FAVORITES", null),
      new ActionInfo(ACTION_SHOW_RESULTS_AS_GRID, "SHOW_RESULTS_AS_GRID",
        null),
      new ActionInfo(ACTION_SHOW_RESULTS_AS_TEXT, "SHOW_RESULTS_AS_TEXT",
        null),
      new ActionInfo(ACTION_COMMIT, "COMMIT", null),
      new ActionInfo(ACTION_ROLLBACK, "ROLLBACK", null) 
    };
    ISQLResource menuResources;
    String localizedText;
    int index;
    menuResources = ISQLResource.getISQLResource(MenuResources.getName());
    _blank = ISQLImages.getImageIcon("blank16");

    for (int i = 0; i < actionInfo.length; ++i) {
      // The canonical text is always in English.  It is used as a key
      // to distinguish one action from another and to match actions
      // with commands.
      index = actionInfo[i].index;
      localizedText = menuResources.getISQLString(actionInfo[i].text);
      if (actionInfo[i].iconID != null) {
        // Create a new action that has an icon.
        _action[index]
          = new ISQLAction(index, actionInfo[i].text, localizedText,
          actionInfo[i].iconID);
      } else {
        // Create a new action that has no icon.
        _action[index]
          = new ISQLAction(index, actionInfo[i].text, localizedText, _blank);
      }
    }
  }


  /**
   * Menu item action commands hold localized labels, so they are mapped back to the English key
   * that processMenu and shouldEnableMenu compare against.
   */
  private String getCanonicalActionCommand(JMenuItem mi) {
    return getCanonicalActionCommand(mi.getActionCommand());
  }


  /**
   * ISQLJMenu keeps its English text in a field; other menus fall back to their action command.
   */
  private String getCanonicalActionCommand(JMenu m) {
    String actionCommand;

    if (m instanceof ISQLJMenu)
      actionCommand = ((ISQLJMenu) m).canonicalText;
    else
      actionCommand = m.getActionCommand();

    return actionCommand;
  }


  /**
   * Reverse lookup by linear scan of all actions; the first action whose localized label matches
   * wins. A string that matches no label comes back unchanged. For example, a recent-file item
   * whose action command is a file path yields that same path, which rebuildFileMenu's listener
   * relies on.
   */
  private String getCanonicalActionCommand(String actionCommand) {
    String canonicalActionCommand = actionCommand;

    for (int i = 0; i < _action.length; ++i) {
      if (_action[i]._localizedText.equals(actionCommand)) {
        canonicalActionCommand = _action[i]._text;
        break;
      }
    }

    return canonicalActionCommand;
  }


  /**
   * Delegates to the panel's canLoadQuery; a frame whose panel is already released never counts as
   * closeable.
   */
  boolean isCloseable() {
    return _isqlPanel != null && _isqlPanel.canLoadQuery();
  }


  /**
   * True while the panel's current command can be interrupted, which isOKToClose and the deferred
   * shutdown treat as a statement still running.
   */
  boolean isBusy() {
    return _isqlPanel != null && _isqlPanel.isInterruptable();
  }


  private boolean needsSaving() {
    return _isqlPanel.needsSaving();
  }


  private void processHelpIndex() {
    showHelpTopic("HELP_ISQL_MAIN_PAGE");
  }


  private void processHelpSQLSyntax() {
    showHelpTopic("HELP_ISQL_SQL_SYNTAX");
  }


  private void processHelpKeyboardShortcuts() {
    showHelpTopic("HELP_ISQL_KEYBOARD_SHORTCUTS");
  }


  /**
   * Help opens only when the panel has a connection object, which is cast to ISQLConnectionImpl to
   * reach the help manager.
   */
  private void showHelpTopic(String topic) {
    ISQLConnectionImpl con
      = (ISQLConnectionImpl) _isqlPanel.getConnection();

    if (con != null) {
      ISQLHelpManager.showHelp(con, this, topic);
    }
  }


  /**
   * On Windows the page path is read from a registry value under a key built from fixed numbers; a
   * missing or empty value only beeps, and nothing happens if the registry is not available.
   * Elsewhere, the directory comes from an environment variable whose name ends in the same first
   * number. The page is then looked up as that directory plus "/support/", the default locale's
   * language code and the file name. For example, language "en" gives
   * <dir>/support/en/OnlineResources.html. Nothing is shown if the file is absent.
   */
  private void processOnlineResources() {
    String str;

    if (Platform.isWindows()) {
      if (Registry.isInstalled()) {
        str = Registry.getValue(0,
          "SOFTWARE\\Sybase\\SQL Anywhere\\"
          + Integer.toString(16) + "."
          + Integer.toString(0),
          "Online Resources");

        if (str == null || str.length() == 0)
          Toolkit.getDefaultToolkit().beep();
        else {
          HTMLWindow.open(str,
            ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL"),
            ISQLImages.getImage("isql16"), 800, 600);
        }
      }
    } else {
      String sa, lang;
      sa = Fortify.checkedGetenv("SQLANY"
        + Integer.toString(16));
      lang = Locale.getDefault().getLanguage();

      if (sa != null && !sa.isEmpty() && lang != null && !lang.isEmpty()) {
        File f = new File(sa + "/support/" + lang, 
                          "OnlineResources.html");
        if (f.exists()) {
          HTMLWindow.open(f.getPath(),
            ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL"),
            ISQLImages.getImage("isql16"), 800, 600);
        }
      }
    }
  }


  private void processAbout() {
    AboutBox.open(this);
  }


  /**
   * History is saved before another window is made. When the current connection is an
   * ISQLConnectionImpl, the new window is created from the same plugin and connection info;
   * otherwise it starts without one. The new window is then placed on screen, shown, given current
   * toolbar state and focused on its editor.
   */
  private void processNewWindow() {
    ConnectionPanel cp = null;

    _isqlPanel.saveHistory();

    WindowManager wm = WindowManager.getWindowManager();
    ISQLConnection con = _isqlPanel.getConnection();

    ParentFrame frame;

    if (con != null && con instanceof ISQLConnectionImpl) {
      AbstractConnectionInfo connectionInfo;
      connectionInfo = ((ISQLConnectionImpl) con).getConnectionInfo();
      frame = wm.createWindow(((ISQLConnectionImpl) con).getPlugin(),
        connectionInfo);
    } else
      frame = wm.createWindow();

    UIUtils.ensureWindowIsVisible(frame);
    frame.setVisible(true);
    frame.enableToolbarButtons();
    frame.requestDefaultFocus();
  }


  /**
   * Goes through the same isOKToClose and close path as Close Window, so it only closes this frame
   * and can be refused or deferred.
   */
  private void processExitMenu() {
    if (isOKToClose())
      close();
  }


  /**
   * Showing the sidebar also moves focus into it; the new visibility is stored as a preference
   * either way.
   */
  private void toggleFavoritesVisibility() {
    boolean isVisible = _splitPane.isLeftComponentVisible();

    if (isVisible) {
      _splitPane.hideLeftComponent();
    } else {
      _splitPane.showLeftComponent();
      // Give focus to the favorites sidebar so the user can type
      // arrow keys.
      _favoritesSidebar.requestFocusInWindow();
    }
    Preferences.setShowFavorites(!isVisible);
  }


  private void processAddToFavorites() {
    AddToFavoritesDialog.create(this);
  }


  private void processOrganizeFavorites() {
    OrganizeFavoritesDialog.create(this);
  }


  /**
   * Reads the chosen file line by line and rejoins the lines with the platform line separator. An
   * IOException shows an error and cancels the merge by setting favs to null. Otherwise the text
   * is loaded into a separate FavoritesList and merged into the live list from the root down by
   * handleImportFavorites.
   */
  private void processImportFavorites() {
    SybFileChooser fileDialog = new SybFileChooser(17);
    ISQLResource resources
      = ISQLResource.getISQLResource(GeneralResources.getName());
    boolean res;

    // Create the filters for the file chooser.
    SybFileFilter[] filters = {
      new SybFileFilter("fav",
        resources.getISQLString("Favorites (*.{0})")),
      new SybFileFilter("*",
        resources.getISQLString("All Files (*.{0})"))
    };
    fileDialog.setFilters(filters, 0);

    // Set the dialog window title and approve button
    fileDialog.setTitle(resources.getISQLString("IMPORT_FAVORITES_FILE_TITLE"));
    fileDialog.setApproveButtonText(
      resources.getISQLString("IMPORT_FAVORITES_IMPORT"));

    // Show the dialog.
    res = fileDialog.showDialog(this,
      ISQLPanel.getInitialBrowserFolder(Preferences.getLastFileOpenFolder(),
      Preferences.getLastFileSaveFolder()), null);

    if (res) {
      StringBuilder favs = new StringBuilder();
      BufferedReader in;

      try {
        in = new BufferedReader(new FileReader(fileDialog.getSelectedFile()));

        try {
          for (String line = in.readLine(); line != null; line = in.readLine()) {
            favs.append(line);
            favs.append(System.getProperty("line.separator"));
          }
        } finally {
          in.close();
        }
      } catch (IOException e) {
        favs = null;
        SybOptionPane.showMessageDialog(this, 
          ISQLResource.getFormattedString(GeneralResources.getName(), 
            "IMPORT_FAVORITES_GENERAL_ERROR", 
            fileDialog.getSelectedFile().getAbsolutePath()),
          getTitle(), JOptionPane.ERROR_MESSAGE);
      }

      if (favs != null) {
        FavoritesList imported;
        FavoritesList todaysFavorites = Preferences.getFavorites();
        imported = new FavoritesList();
        imported.load(favs.toString());
        handleImportFavorites(todaysFavorites, todaysFavorites.getRoot(), 
          imported.getRoot());
      }
    }
  }


  /**
   * Merges importedItem into todaysItem recursively and returns false only when the user cancels,
   * which stops the whole import; items already added stay. At the root, children are matched by
   * name: unmatched ones are appended and matched ones recurse. Below the root, each name clash
   * asks ImportFavoritesDialog. Example: today has folder "Reports" and the import has "Reports"
   * holding "Q1", plus "Misc". "Misc" is appended at once, and "Reports" opens the dialog;
   * choosing merge adds "Q1" unless a same-named child exists, which asks again.
   */
  private boolean handleImportFavorites(FavoritesList todaysFavorites, 
                                        FavoritesListItem todaysItem, 
                                        FavoritesListItem importedItem) {
    if (todaysItem.getParent() == null) {
      // The root node has the same name, by definition.  Process each 
      // child.
      for (int j = 0; j < importedItem.getChildCount(); ++j) {
        FavoritesListItem importedChildItem, todaysChildItem;
        importedChildItem = importedItem.getChildAt(j);
        todaysChildItem = todaysItem.getChildByName(importedChildItem.getName());
        if (todaysChildItem != null) {
          // There's an item in the "imported" list with the same 
          // name as a top-level item in "today's favorites".
          if (!handleImportFavorites(todaysFavorites, todaysChildItem, 
                                     importedChildItem)) {
            return false;
          }
        } else {
          // Nothing in "today's favorites" has the same name as
          // importedChildItem.  Add to end of root.
          todaysFavorites.add(todaysItem, importedChildItem, 
            todaysItem.getChildCount());
        }
      }
    } else {
      // The dialog result selects the action: 0 cancels, 1 merges children, 2 keeps both by
      // appending the imported item to the same parent, and 3 replaces. Any other value leaves
      // today's item as it is and continues.
      switch (ImportFavoritesDialog.create(this, todaysItem, importedItem)) {
      case 0: // cancel
        return false;
      case 1:
        // Merge contents
        for (int j = 0; j < importedItem.getChildCount(); ++j) {
          FavoritesListItem importedChildItem, todaysChildItem;
          importedChildItem = importedItem.getChildAt(j);
          todaysChildItem = todaysItem.getChildByName(importedChildItem.getName());
          if (todaysChildItem != null) {
            // There's an item in the "imported" list with the same 
            // name as an item in "today's favorites".
            if (!handleImportFavorites(todaysFavorites, todaysChildItem, 
                                       importedChildItem))
              return false;
          } else {
            // Nothing in "today's favorites" has the same name as
            // importedChildItem.
            todaysFavorites.add(todaysItem, importedChildItem, 
              todaysItem.getChildCount());
          }
        }
        break;
      case 2:
        // Find the parent of todaysItem
        FavoritesListItem parent = todaysItem.getParent();
        // Add importedItem at the end of that parent
        int index = parent.getChildCount();
        todaysFavorites.add(parent, importedItem, index);
        break;
      // The index is read before the removal, so the imported item takes the exact position of the
      // one it replaces.
      case 3: // replace
        // Find the parent of todaysItem
        parent = todaysItem.getParent();
        // Find the index of todaysItem in todaysFavorites
        index = parent.getIndex(todaysItem);
        // Remove todaysItem from the list
        todaysFavorites.remove(todaysItem);
        // Add importedItem to todaysFavorites with that index
        todaysFavorites.add(parent, importedItem, index);
        break;
      default:
        break;
      }
    }

    return true;
  }


  /**
   * The loop shows the chooser once more only when the user declines to overwrite an existing
   * file, through continue. Every other path reaches the trailing break, including a cancelled
   * dialog or a finished write. The whole favorites list is written as the text from save(), and
   * the writer is closed in finally even if the write fails.
   */
  private void processExportFavorites() {
    SybFileChooser fileDialog 
      = new SybFileChooser(274); 

    ISQLResource resources
      = ISQLResource.getISQLResource(GeneralResources.getName());

    // Create the filters for the file chooser.
    SybFileFilter[] filters = {
        new SybFileFilter("fav",
        resources.getISQLString("Favorites (*.{0})")),
        new SybFileFilter("*",
        resources.getISQLString("All Files (*.{0})"))
    };

    fileDialog.setFilters(filters, 0);

    // Set the dialog window title and approve button
    fileDialog.setTitle(resources.getISQLString("EXPORT_FAVORITES_FILE_TITLE"));
    fileDialog.setApproveButtonText(
      resources.getISQLString("EXPORT_FAVORITES_EXPORT"));

    // Show the dialog.
    File initialFolder, f;

    initialFolder = ISQLPanel.getInitialBrowserFolder(
      Preferences.getLastFileSaveFolder(),
      Preferences.getLastFileOpenFolder());

    for (boolean dialogOpen = true; dialogOpen; ) {
      dialogOpen = false;
      if (fileDialog.showDialog(this, initialFolder, null)) {
        f = fileDialog.getSelectedFile();

        if (f.exists()) {
          boolean overwriteFile = JOptionPane.YES_OPTION
            == SybOptionPane.showConfirmDialog(this,
            resources.getFormattedString("EXPORT_FAVORITES_OVERWRITE_FILE_PROMPT",
            f.getName()), resources.getISQLString("EXPORT_FAVORITES_FILE_TITLE"),
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
          if (!overwriteFile) {
            dialogOpen = true;
            continue;
          }
        }

        BufferedWriter out;

        try {
          out = new BufferedWriter(new FileWriter(
            fileDialog.getSelectedFile()));

          try {
            out.write(Preferences.getFavorites().save());
          } finally {
            out.close();
          }
        } catch (IOException e) {
          SybOptionPane.showMessageDialog(this, 
            ISQLResource.getFormattedString(GeneralResources.getName(), 
              "EXPORT_FAVORITES_GENERAL_ERROR", 
              fileDialog.getSelectedFile().getAbsolutePath()),
            getTitle(), JOptionPane.ERROR_MESSAGE);
        }
      }
      break;
    }
  }


  /**
   * Quietly ignores commands that the panel excludes or that are disabled, since an accelerator
   * can fire while its menu item is disabled. A feature counter is bumped with the source as
   * "toolbar" or "menu", and the name has any trailing "..." removed, so "Open..." from a menu
   * counts as isql/menu/Open after formatting. Window-level commands are handled here and the rest
   * go to the panel. Every path ends by checking for a pending deferred close.
   */
  void processMenu(String canonicalActionCommand, ActionEvent event) {
    assert (event != null);

    if (!_isqlPanel.shouldIncludeMenu(canonicalActionCommand)
      || !shouldEnableMenu(canonicalActionCommand)) {
      return;
    }

    String context;
    if (event.getSource() instanceof ISQLToolbarButton)
      context = "toolbar";
    else
      context = "menu";

    // Strip off the '...' from actionCommand if it has one, then
    // format it as a counter name.
    String actionName;
    if (canonicalActionCommand.endsWith("..."))
      actionName
        = canonicalActionCommand.substring(0, canonicalActionCommand.length() - 3);
    else
      actionName = canonicalActionCommand;
    actionName = FeatureTracker.formatCounterName(actionName);

    FeatureTracker.increment(new String[]{
      "isql",
      context,
      actionName});

    if (canonicalActionCommand.equals("New Window")) {
      processNewWindow();
    } else if (canonicalActionCommand.equals("Close Window")) {
      if (isOKToClose()) {
        close();
      }
    } else if (canonicalActionCommand.equals("Exit")) {
      processExitMenu();
    } else if (canonicalActionCommand.equals("About")) {
      processAbout();
    } else if (canonicalActionCommand.equals("Index")) {
      processHelpIndex();
    } else if (canonicalActionCommand.equals("SQL Syntax")) {
      processHelpSQLSyntax();
    } else if (canonicalActionCommand.equals("HELP_KEYBOARD_SHORTCUTS")) {
      processHelpKeyboardShortcuts();
    } else if (canonicalActionCommand.equals("OnlineResources")) {
      processOnlineResources();
    } else if (canonicalActionCommand.equals("CheckForSoftwareUpdates")) {
      ISQLUpdateService.checkForUpdates(this, true);
    } else if (canonicalActionCommand.equals("SHOW_FAVORITES")) {
      toggleFavoritesVisibility();
    } else if (canonicalActionCommand.equals("ADD_TO_FAVORITES")) {
      processAddToFavorites();
    } else if (canonicalActionCommand.equals("ORGANIZE_FAVORITES")) {
      processOrganizeFavorites();
    } else if (canonicalActionCommand.equals("IMPORT_FAVORITES")) {
      processImportFavorites();
    } else if (canonicalActionCommand.equals("EXPORT_FAVORITES")) {
      processExportFavorites();
    } else {
      // While the UI is disabled this only beeps; the command is still passed to the panel below.
      if (_disabledCount != 0
        && !canonicalActionCommand.equals("Stop")) {
        Toolkit.getDefaultToolkit().beep();
      }

      if (canonicalActionCommand.equals("Stop")) {
        // Disable the Stop action so the user doesn't accidentally
        // stop a different statement by hitting the Stop button.
        _action[ACTION_STOP].setEnabled(false);
        if (_toolbar != null)
          _toolbar.repaint(0L);
      }

      // Handle the case of the user selecting a menu item and then
      // typing the Clear SQL shortcut while a menu is open.
      if (canonicalActionCommand.equals("Clear SQL") &&
        !(event.getSource() instanceof JMenuItem)) {

        JMenuBar um = getJMenuBar();
        MenuSelectionManager msm;

        boolean forceClear = um.isSelected();
        int ii = um.getSelectionModel().getSelectedIndex();
        if (ii != -1 && !um.getMenu(ii).isSelected())
          forceClear = false;

        if (forceClear) {
          msm = MenuSelectionManager.defaultManager();
          msm.clearSelectedPath();
          um.getSelectionModel().clearSelection();
        } else {
          // Close the menu if it is showing
          KeyboardFocusManager focusMgr = KeyboardFocusManager.
            getCurrentKeyboardFocusManager();
          Component c = focusMgr.getFocusOwner();
          if (c != null && c instanceof JRootPane) {
            msm = MenuSelectionManager.defaultManager();
            msm.clearSelectedPath();
          } else {
            _isqlPanel.processMenu(canonicalActionCommand);
            // A panel command can close this window, which sets _isqlPanel to null, so toolbar
            // state is refreshed only if the panel is still there.
            if (_isqlPanel != null)
              enableToolbarButtons();
          }
        }
      } else {
        _isqlPanel.processMenu(canonicalActionCommand);
        if (_isqlPanel != null)
          enableToolbarButtons();
      }
    }

    startDeferredShutdown();
  }


  /**
   * Runs a non-repeating 250 ms timer. Each tick either asks the statement to stop again and
   * restarts the timer, or, once the statement is no longer interruptable, closes through
   * processExitMenu and clears the flags. Example: a statement that stops after 600 ms sees ticks
   * at about 250 and 500 ms that restart the timer, and the tick at about 750 ms closes the
   * window.
   */
  private void startDeferredShutdown() {
    // If closing was deferred until the running statement stops,
    // poll until it has stopped and then exit.
    if (_deferredShutdownRequested && _deferredShutdownTimer == null) {
      _deferredShutdownTimer = new Timer(250,
        new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          if (_isqlPanel == null) {
            // The window has already been closed.
            return;
          }
          if (!_isqlPanel.isInterruptable()) {
            _deferredShutdownTimer.stop();
            // processExitMenu calls isOKToClose again, so child-window prompts can still appear;
            // the statement has stopped by now, so no second running-statement prompt is shown.
            processExitMenu();
            _deferredShutdownTimer = null;
            _deferredShutdownRequested = false;
          } else {
            _isqlPanel.stopTheCurrentCommand();
            _deferredShutdownTimer.restart();
          }
        }
        });
      _deferredShutdownTimer.setRepeats(false);
      _deferredShutdownTimer.start();
    }
  }


  /**
   * The window-level commands listed first are always enabled. Add to Favorites is off while a
   * statement runs and otherwise needs a connection, an open file or any text in the editor.
   * Everything else is decided by the panel.
   */
  boolean shouldEnableMenu(String canonicalActionCommand) {
    boolean shouldEnable;

    if (canonicalActionCommand.equals("Exit")
      || canonicalActionCommand.equals("New Window")
      || canonicalActionCommand.equals("Close Window")
      || canonicalActionCommand.equals("Index")
      || canonicalActionCommand.equals("OnlineResources")
      || canonicalActionCommand.equals("About")) {
      shouldEnable = true;
    } else if (canonicalActionCommand.equals("ADD_TO_FAVORITES")) {
      boolean connected, fileOpen;

      // Not available while a statement is running.
      if (_isqlPanel.isInterruptable())
        return false;

      ISQLConnection con = getConnection();
      connected = con != null && con.isConnected();
      File file = getFile();
      fileOpen = file != null;
      shouldEnable = connected || fileOpen || hasSQLStatement();
    } else {
      shouldEnable = _isqlPanel.shouldEnableMenu(canonicalActionCommand);
    }

    return shouldEnable;
  }


  /**
   * The menu gets the localized label while keeping its English text, so
   * getCanonicalActionCommand(JMenu) can identify it; the mnemonic character comes from a separate
   * resource key.
   */
  private JMenu createMenu(ISQLResource isqlMenuResources,
    String canonicalMenuText, String menuMnemonicKey) {
    // Create the menu
    JMenu menu = new ISQLJMenu(isqlMenuResources.getISQLString(canonicalMenuText),
      canonicalMenuText);
    // Set the mnemonic for the menu.
    menu.setMnemonic(isqlMenuResources.getISQLChar(menuMnemonicKey));

    return menu;
  }


  private void createStatusBar() {
    _statusBar = new StatusBar();
    getContentPane().add(_statusBar, BorderLayout.SOUTH);
  }

  // Marker class used to find the toolbar panel in the content pane.
  static class ToolbarPanel extends JPanel {
  }
  
  /**
   * Replaces the toolbar row so preference changes read in createToolBar, such as the Execute
   * button semantics, take effect. The rebuilt row has a new, empty database combo box, which is
   * filled again when its popup opens or when fillDBNames runs.
   */
  void recreateToolBar() {
    Component children[];

    children = getContentPane().getComponents();
    for (int i = 0; i < children.length; ++i) {
      if (children[i] instanceof ToolbarPanel) {
        getContentPane().remove(children[i]);
        createToolBar();
        validate();
        break;
      }
    }
  }


  /**
   * Builds buttons from the table, turning Execute into Execute Selection when the preference is
   * "selection", and places them in a GridBag row. The toolbar sits at the left in column 0, glue
   * with weight 1 in column 1 takes all spare width, and the database combo box sits in column 2
   * with 5-pixel insets, so it stays at the right edge.
   */
  private void createToolBar() {
    ISQLToolbarButton button = null;
    JToolBar toolbar = null;
    Component component = null;
    GridBagLayout gbl;
    GridBagConstraints constraints;

    // Create the list of items to put in the toolbar.
    class toolbarInfo {
      int type = -1, command = -1;
      String hintID = null;

      toolbarInfo(int a, String b) {
        this.type = BUTTON;
        this.command = a;
        this.hintID = b;
      }


      toolbarInfo() {
        this.type = SEPARATOR;
      }
    }

    // Add menu item constant, tooltip ID for every item to appear in
    // the toolbar.
    toolbarInfo[] tbInfo = {
      new toolbarInfo(ACTION_PREVIOUS_SQL,
      "Recall previous SQL statement"),
      new toolbarInfo(ACTION_SQL_HISTORY,
      "Open a list of past SQL statements"),
      new toolbarInfo(ACTION_NEXT_SQL,
      "Recall next SQL statement"),
      new toolbarInfo(),
      new toolbarInfo(ACTION_EXECUTE, "Execute SQL statement(s)"),
      new toolbarInfo(ACTION_STOP, "Interrupt the SQL statement")
    };
    ISQLResource.getISQLResource(MenuResources.getName());

    // Create the toolbar.
    toolbar = new JToolBar();
    toolbar.setFloatable(false);

    for (int i = 0; i < tbInfo.length; ++i) {
      if (tbInfo[i].type == BUTTON) {
        if (tbInfo[i].command == ACTION_EXECUTE
          && Preferences.getExecuteToolbarButtonSemantics().equals("selection")) {
          tbInfo[i].command = ACTION_EXECUTE_SELECTION;
          tbInfo[i].hintID = "Execute selected statement(s)";
        }

        // Button text is cleared and its tooltip is looked up in the menu resources by hint text;
        // a null lookup leaves the button without a tooltip.
        button = new ISQLToolbarButton(_action[tbInfo[i].command]);
        toolbar.add(button);
        button.setText(null);

        String s = ISQLResource.getISQLString(MenuResources.getName(), tbInfo[i].hintID);
        if (s != null) {
          button.setToolTipText(s);
        }          
      } else
        toolbar.addSeparator();
    }

    _dbComboBox = new DBComboBox();

    // Create a panel to place the toolbar and catalog combobox.
    JPanel panel = new ToolbarPanel();
    gbl = new GridBagLayout();
    constraints = new GridBagConstraints();

    panel.setLayout(gbl);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.anchor = GridBagConstraints.WEST;

    panel.add(toolbar, constraints);

    // Now add the extra space that will let the combo box stick out on
    // the right.
    constraints.gridx = 1;
    constraints.weightx = 1;
    constraints.weighty = 1;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.BOTH;
    component = Box.createGlue();
    gbl.setConstraints(component, constraints);
    panel.add(component);

    // Finally, add the combo box.
    constraints.gridx = 2;
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.anchor = GridBagConstraints.WEST;

    gbl.setConstraints(_dbComboBox, constraints);
    panel.add(_dbComboBox);

    // Hide the combo box; it is shown when the database list is
    // filled in.
    _dbComboBox.setVisible(false);

    // Add the panel to the frame.
    getContentPane().add(panel, BorderLayout.NORTH);

    _toolbar = toolbar;

    enableToolbarButtons();
  }


  /**
   * Only the database combo box uses this listener. The chosen name becomes the connection's
   * catalog and isql is told about it. If setCatalog throws, the error is logged and the box goes
   * back to the catalog the connection reports.
   */
  public void actionPerformed(ActionEvent e) {
    String dbom;
    if (e.getSource() == _dbComboBox) {
      // Switch the connection to the selected database.
      dbom = _dbComboBox.getSelectedItem().toString();
      try {
        _isqlPanel.getConnection().setCatalog(dbom);
        isql.notifyDatabaseSelected(_isqlPanel.getConnection(), dbom);       
      } catch (SQLException exc) {
        Dbg.printlnEx(exc, "Could not set database to " + dbom);
        _dbComboBox.setSelectedItem(_isqlPanel.getConnection().getCatalog());        
      }
    }
  }


  /**
   * Toolbar button that never takes focus, so clicking it leaves keyboard focus where it was, and
   * that shows only the icon when its action has one.
   */
  static class ISQLToolbarButton extends SybToolBarButton {
    ISQLToolbarButton(Action a) {
      if (a.getValue(Action.SMALL_ICON) != null) {
        // Hide the text of buttons that have an icon.
        super.putClientProperty("hideActionText",
          Boolean.TRUE);
      }

      super.setHorizontalTextPosition(SwingConstants.CENTER);
      super.setVerticalTextPosition(SwingConstants.BOTTOM);

      setAction(a);
    }


    public boolean isFocusable() {
      return false;
    }


    public boolean isDefaultCapable() {
      return false;
    }


    public boolean isFocusPainted() {
      return false;
    }


    public void requestFocus() {
      // Do nothing
    }


    public boolean isRequestFocusEnabled() {
      return false;
    }


    /**
     * Uses the button's current action rather than the one passed in.
     */
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
      return super.createActionPropertyChangeListener(getAction());
    }
  }

  /**
   * Each DynamicMenuInfo uses the type codes given here, an action, its ACTION_ index and an
   * accelerator key with modifiers; a key of 0 means no accelerator. Accelerators use the platform
   * menu shortcut mask. Exit is Alt+F4. Previous and Next SQL use Ctrl+Up or Down on SunOS,
   * shortcut+Ctrl+Left or Right on Mac and Alt+Left or Right elsewhere. On Mac, F9, Shift+F9, F11
   * and F12 get no accelerator, and Stop gets VK_CANCEL only on Windows.
   */
  private void createMenuBar() {
    boolean isMac = Platform.isMacOS();
    boolean isWindows = Platform.isWindows();
    int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

    // Item types: 1 = button, 2 = separator, 3 = recent files guard,
    // 5 = check box, 6 = radio button.
    DynamicMenuInfo[] scc = {
      new DynamicMenuInfo(1, _action[ACTION_SCC_OPEN],
      ACTION_SCC_OPEN, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_SCC_GET],
      ACTION_SCC_GET, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_SCC_CHECKOUT],
      ACTION_SCC_CHECKOUT, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_SCC_CHECKIN],
      ACTION_SCC_CHECKIN, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_SCC_UNDO_CHECKOUT],
      ACTION_SCC_UNDO_CHECKOUT, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_SCC_DIFF],
      ACTION_SCC_DIFF, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_SCC_HISTORY],
      ACTION_SCC_HISTORY, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_SCC_PROPERTIES],
      ACTION_SCC_PROPERTIES, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_SCC_RUN],
      ACTION_SCC_RUN, 0, 0),
    };

    DynamicMenuInfo[] fileMenu = {
      new DynamicMenuInfo(1, _action[ACTION_NEW],
      ACTION_NEW, KeyEvent.VK_N, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_OPEN],
      ACTION_OPEN, KeyEvent.VK_O, menuShortcutKeyMask),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_SAVE_QUERY],
      ACTION_SAVE_QUERY, KeyEvent.VK_S, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_SAVE_QUERY_AS],
      ACTION_SAVE_QUERY_AS, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo("SourceControl", scc),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_PRINT_QUERY],
      ACTION_PRINT_QUERY, KeyEvent.VK_P, menuShortcutKeyMask),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_RUN_SCRIPT],
      ACTION_RUN_SCRIPT, 0, 0),
      new DynamicMenuInfo(3),
      new DynamicMenuInfo(3),
      new DynamicMenuInfo(1, _action[ACTION_EXIT],
      ACTION_EXIT, KeyEvent.VK_F4, InputEvent.ALT_MASK),
    };

    DynamicMenuInfo[] selectActions = {
      new DynamicMenuInfo(1, _action[ACTION_SELECT_ALL],
      ACTION_SELECT_ALL, KeyEvent.VK_A, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_SELECT_LINE],
      ACTION_SELECT_LINE, KeyEvent.VK_COMMA, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_SELECT_STATEMENT],
      ACTION_SELECT_STATEMENT, KeyEvent.VK_PERIOD, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_SELECT_NEXT_STATEMENT],
      ACTION_SELECT_NEXT_STATEMENT, KeyEvent.VK_DOWN, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_SELECT_PREV_STATEMENT],
      ACTION_SELECT_PREV_STATEMENT, KeyEvent.VK_UP, menuShortcutKeyMask)
    };

    DynamicMenuInfo[] advancedActions = {
      new DynamicMenuInfo(1, _action[ACTION_INDENT_TEXT_RIGHT],
      ACTION_INDENT_TEXT_RIGHT, KeyEvent.VK_PERIOD, menuShortcutKeyMask | InputEvent.SHIFT_MASK),
      new DynamicMenuInfo(1, _action[ACTION_INDENT_TEXT_LEFT],
      ACTION_INDENT_TEXT_LEFT, KeyEvent.VK_COMMA, menuShortcutKeyMask | InputEvent.SHIFT_MASK),
      new DynamicMenuInfo(1, _action[ACTION_ADD_REMOVE_DASH_COMMENT],
      ACTION_ADD_REMOVE_DASH_COMMENT, KeyEvent.VK_MINUS, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_ADD_REMOVE_SLASH_COMMENT],
      ACTION_ADD_REMOVE_SLASH_COMMENT, KeyEvent.VK_SLASH, menuShortcutKeyMask),
    };

    DynamicMenuInfo[] editMenu = {
      new DynamicMenuInfo(1, _action[ACTION_UNDO],
      ACTION_UNDO, KeyEvent.VK_Z, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_REDO],
      ACTION_REDO, KeyEvent.VK_Y, menuShortcutKeyMask),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_CUT],
      ACTION_CUT, KeyEvent.VK_X, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_COPY],
      ACTION_COPY, KeyEvent.VK_C, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_PASTE],
      ACTION_PASTE, KeyEvent.VK_V, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_DELETE],
      ACTION_DELETE, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_FIND_REPLACE],
      ACTION_FIND_REPLACE, KeyEvent.VK_F, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_FIND_NEXT],
      ACTION_FIND_NEXT, KeyEvent.VK_F3, 0),
      new DynamicMenuInfo(1, _action[ACTION_GO_TO_LINE],
      ACTION_GO_TO_LINE, KeyEvent.VK_G, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_OPEN_TEXT_COMPLETER],
      ACTION_OPEN_TEXT_COMPLETER, TextCompleter.getInitiatingKeyStroke().getKeyCode(), 
      TextCompleter.getInitiatingKeyStroke().getModifiers()),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_INSERT_FILE],
      ACTION_INSERT_FILE, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_CLEAR_SQL],
      ACTION_CLEAR_SQL, 0, 0),
      new DynamicMenuInfo("SELECT", selectActions),
      new DynamicMenuInfo("ADVANCED", advancedActions)
    };

    DynamicMenuInfo[] sqlMenu = {
      new DynamicMenuInfo(1, _action[ACTION_EXECUTE],
      ACTION_EXECUTE, KeyEvent.VK_F5, 0),
      new DynamicMenuInfo(1, _action[ACTION_EXECUTE_SELECTION],
      ACTION_EXECUTE_SELECTION, (isMac ? 0 : KeyEvent.VK_F9), 0),
      new DynamicMenuInfo(1, _action[ACTION_SINGLE_STEP],
      ACTION_SINGLE_STEP,
      (isMac ? 0 : KeyEvent.VK_F9),
      (isMac ? 0 : InputEvent.SHIFT_MASK)),
      new DynamicMenuInfo(1, _action[ACTION_STOP],
      ACTION_STOP, (isWindows ? KeyEvent.VK_CANCEL : 0), menuShortcutKeyMask),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_COMMIT],
      ACTION_COMMIT, KeyEvent.VK_C, menuShortcutKeyMask | InputEvent.SHIFT_MASK),
      new DynamicMenuInfo(1, _action[ACTION_ROLLBACK],
      ACTION_ROLLBACK, KeyEvent.VK_R, menuShortcutKeyMask | InputEvent.SHIFT_MASK),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_PREVIOUS_SQL],
      ACTION_PREVIOUS_SQL,
      (Platform.isSunOS() ? KeyEvent.VK_UP
      : KeyEvent.VK_LEFT),
      (isMac ? menuShortcutKeyMask | InputEvent.CTRL_MASK
      : (Platform.isSunOS() ? InputEvent.CTRL_MASK : InputEvent.ALT_MASK))),
      new DynamicMenuInfo(1, _action[ACTION_NEXT_SQL],
      ACTION_NEXT_SQL,
      (Platform.isSunOS() ? KeyEvent.VK_DOWN
      : KeyEvent.VK_RIGHT),
      (isMac ? menuShortcutKeyMask | InputEvent.CTRL_MASK
      : (Platform.isSunOS() ? InputEvent.CTRL_MASK : InputEvent.ALT_MASK))),
      new DynamicMenuInfo(1, _action[ACTION_SQL_HISTORY],
      ACTION_SQL_HISTORY, KeyEvent.VK_H, menuShortcutKeyMask |
      (isMac ? InputEvent.CTRL_MASK : 0)),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_START_LOGGING],
      ACTION_START_LOGGING, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_STOP_LOGGING],
      ACTION_STOP_LOGGING, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_CONNECT],
      ACTION_CONNECT,
      (isMac ? 0 : KeyEvent.VK_F11), 0),
      new DynamicMenuInfo(1, _action[ACTION_DISCONNECT],
      ACTION_DISCONNECT,
      (isMac ? 0 : KeyEvent.VK_F12), 0),
    };

    DynamicMenuInfo[] dataMenu = {
      new DynamicMenuInfo(1, _action[ACTION_SAVE_RESULTS],
      ACTION_SAVE_RESULTS, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_IMPORT],
      ACTION_IMPORT, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(6, 
      _action[ACTION_SHOW_RESULTS_AS_GRID],
      ACTION_SHOW_RESULTS_AS_GRID, 0, 0),
      new DynamicMenuInfo(6, 
      _action[ACTION_SHOW_RESULTS_AS_TEXT],
      ACTION_SHOW_RESULTS_AS_TEXT, 0, 0)
    };

    DynamicMenuInfo[] favoritesMenu = {
      new DynamicMenuInfo(1, _action[ACTION_ADD_TO_FAVORITES],
      ACTION_ADD_TO_FAVORITES, KeyEvent.VK_D, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_ORGANIZE_FAVORITES],
      ACTION_ORGANIZE_FAVORITES, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_IMPORT_FAVORITES],
      ACTION_IMPORT_FAVORITES, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_EXPORT_FAVORITES],
      ACTION_EXPORT_FAVORITES, 0, 0),
      new DynamicMenuInfo(5, _action[ACTION_SHOW_FAVORITES],
      ACTION_SHOW_FAVORITES, 0, 0),
      new DynamicMenuInfo(2)
    };

    DynamicMenuInfo[] toolsMenu = {
      new DynamicMenuInfo(1, _action[ACTION_LOOKUP_TABLE],
      ACTION_LOOKUP_TABLE, KeyEvent.VK_F7, 0),
      new DynamicMenuInfo(1, _action[ACTION_LOOKUP_PROCEDURE],
      ACTION_LOOKUP_PROCEDURE, KeyEvent.VK_F8, 0),
      new DynamicMenuInfo(1, _action[ACTION_EDIT_QUERY],
      ACTION_EDIT_QUERY, KeyEvent.VK_Q, menuShortcutKeyMask),
      new DynamicMenuInfo(1, _action[ACTION_INDEX_WIZARD],
      ACTION_INDEX_WIZARD, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_OPEN_PLAN_VIEWER],
      ACTION_OPEN_PLAN_VIEWER, KeyEvent.VK_F5, InputEvent.SHIFT_MASK),
      new DynamicMenuInfo(1, _action[ACTION_OPEN_SPATIAL_VIEWER],
      ACTION_OPEN_SPATIAL_VIEWER, KeyEvent.VK_F6, InputEvent.SHIFT_MASK),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_OPTIONS],
      ACTION_OPTIONS, 0, 0)
    };

    DynamicMenuInfo[] windowMenu = {
      new DynamicMenuInfo(1, _action[ACTION_NEW_WINDOW],
      ACTION_NEW_WINDOW, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_CLOSE_WINDOW],
      ACTION_CLOSE_WINDOW, 0, 0),
      new DynamicMenuInfo(2)
    };

    DynamicMenuInfo[] helpMenu = {
      new DynamicMenuInfo(1, _action[ACTION_HELP_INDEX],
      ACTION_HELP_INDEX, KeyEvent.VK_F1, 0),
      new DynamicMenuInfo(1, _action[ACTION_HELP_SQL_SYNTAX],
      ACTION_HELP_SQL_SYNTAX, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_HELP_KEYBOARD_SHORTCUTS],
      ACTION_HELP_KEYBOARD_SHORTCUTS, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_CHECK_FOR_SOFTWARE_UPDATES],
      ACTION_CHECK_FOR_SOFTWARE_UPDATES, 0, 0),
      new DynamicMenuInfo(1, _action[ACTION_ONLINE_RESOURCES],
      ACTION_ONLINE_RESOURCES, 0, 0),
      new DynamicMenuInfo(2),
      new DynamicMenuInfo(1, _action[ACTION_ABOUT],
      ACTION_ABOUT, 0, 0)
    };

    // On the Mac, drop the last two items of the File and Tools menus.
    if (isMac) {
      // On Mac the last two File entries are the second recent-files guard and Exit, and the last
      // two Tools entries are the separator and Options.
      DynamicMenuInfo tmpFileArr[] = new DynamicMenuInfo[fileMenu.length - 2];
      System.arraycopy(fileMenu, 0, tmpFileArr, 0, fileMenu.length - 2);
      fileMenu = tmpFileArr;

      DynamicMenuInfo tmpToolsArr[] = new DynamicMenuInfo[toolsMenu.length - 2];
      System.arraycopy(toolsMenu, 0, tmpToolsArr, 0, toolsMenu.length - 2);
      toolsMenu = tmpToolsArr;
    }

    // Platform and service checks drop About on Mac, Online Resources on platforms other than
    // Windows and Linux, and Check for Updates unless both the update client and OEM support allow
    // it.
    ArrayList<DynamicMenuInfo> helpMenuList = new ArrayList<DynamicMenuInfo>();
    for (int i = 0; i < helpMenu.length; i++) {
      switch (helpMenu[i].command) {
      case ACTION_ABOUT:
        if (!Platform.isMacOS())
          helpMenuList.add(helpMenu[i]);
        break;
        
      case ACTION_ONLINE_RESOURCES:
        if (Platform.isWindows() || Platform.isLinux()) {
          helpMenuList.add(helpMenu[i]);
        }
        break;
        
      case ACTION_CHECK_FOR_SOFTWARE_UPDATES:
        if (UpdateServiceClient.canCheckForUpdates() &&
            OEMSupport.getOEMSupport().getCheckForUpdates())
          helpMenuList.add(helpMenu[i]);
        break;
        
      default:
        helpMenuList.add(helpMenu[i]);
        break;
      }
    }
    
    // Runs from the end down to index 1, removing a separator that is last or that follows another
    // separator. Example: on Mac without updates and without Online Resources, the list is Index,
    // SQL Syntax, Keyboard, separator, separator. At index 4 the trailing separator goes, and at
    // index 3 the new trailing one goes, leaving three items.
    for (int i = (helpMenuList.size() - 1); i > 0; i--) {
      if ((helpMenuList.get(i).type == 2) 
      && ( (i == (helpMenuList.size() - 1))
        || (helpMenuList.get(i - 1)).type == 2))
        // Drop a separator at the end of the list or one that
        // follows another separator.
        helpMenuList.remove(i);
    }
          
    // The array is replaced only when filtering removed something; otherwise the original is kept.
    if (helpMenuList.size() != helpMenu.length) {
      helpMenu = new DynamicMenuInfo[helpMenuList.size()];
      helpMenuList.toArray(helpMenu);
    }

    JMenuBar menuBar = new JMenuBar();
    DynamicMenu menu;
    ISQLResource isqlMenuResources = ISQLResource.getISQLResource(MenuResources.getName());

    // Each top-level menu reports to menuSelected, which rebuilds the dynamic parts of File,
    // Favorites and Window and refreshes item states every time one opens.
    menu = new DynamicMenu(this, "File",
      isqlMenuResources.getISQLString("File"), fileMenu);
    menu.addMenuListener(this);
    menuBar.add(menu);

    menu = new DynamicMenu(this, "Edit",
      isqlMenuResources.getISQLString("Edit"), editMenu);
    menu.addMenuListener(this);
    menuBar.add(menu);

    menu = new DynamicMenu(this, "SQL",
      isqlMenuResources.getISQLString("SQL"), sqlMenu);
    menu.addMenuListener(this);
    menuBar.add(menu);

    menu = new DynamicMenu(this, "Data",
      isqlMenuResources.getISQLString("Data"), dataMenu);
    menu.addMenuListener(this);
    menuBar.add(menu);

    menu = new DynamicMenu(this, "FAVORITES",
      isqlMenuResources.getISQLString("FAVORITES"), favoritesMenu);
    menu.addMenuListener(this);
    menuBar.add(menu);

    menu = new DynamicMenu(this, "Tools",
      isqlMenuResources.getISQLString("Tools"), toolsMenu);
    menu.addMenuListener(this);
    menuBar.add(menu);

    menu = new DynamicMenu(this, "Window",
      isqlMenuResources.getISQLString("Window"), windowMenu);
    menu.addMenuListener(this);
    menuBar.add(menu);

    menu = new DynamicMenu(this, "Help",
      isqlMenuResources.getISQLString("Help"), helpMenu);
    menu.addMenuListener(this);
    menuBar.add(menu);

    setJMenuBar(menuBar);
  }


  /**
   * Gives the menu no icon and lets it report to menuSelected, so a menu registered here also gets
   * its items enabled and hidden there.
   */
  void registerMenu(JMenu menu) {
    // Menus get no icon.
    menu.setIcon(null);
    menu.addMenuListener(this);
  }


  // register menu item
  void registerMenuItem(JMenuItem mi, Action action) {
    _menuItemActionTable.put(mi, action);
  }


  /**
   * Forwards an event straight to the action, which goes through processMenu and its own enable
   * check, whatever the menu item's enabled state.
   */
  static class DisabledAcceleratorFirer implements ActionListener {
    private ISQLAction _action;
    private JMenuItem _item;

    DisabledAcceleratorFirer(JMenuItem item, ISQLAction action) {
      _item = item;
      _action = action;
    }


    public void actionPerformed(ActionEvent e) {
      _action.actionPerformed(e);
    }
  }


  //
  // MenuListener methods
  //

  public void menuCanceled(MenuEvent e) {
    // do nothing.
  }


  public void menuDeselected(MenuEvent e) {
    // do nothing
  }


  /**
   * Rebuilds the dynamic part of Window, Favorites or File first, then walks the items. Window
   * items are always enabled, recent-file and favorite items follow the "Open..." state, and
   * registered action items get enabled, visibility and radio selection from the panel. Items
   * without a registered action are left as they are.
   */
  public void menuSelected(MenuEvent e) {
    JMenuItem mi = null;
    ISQLAction action = null;
    boolean menuChanged = false;
    JMenu menu = (JMenu) e.getSource();
    String canonicalActionCommand = getCanonicalActionCommand(menu);

    if (canonicalActionCommand.equals("Window")) {
      rebuildWindowMenu(menu);
    } else if (canonicalActionCommand.equals("FAVORITES")) {
      rebuildFavoritesMenu(menu);
    } else if (canonicalActionCommand.equals("File")) {
      rebuildFileMenu(menu);
    }

    int itemCount = menu.getItemCount();
    for (int i = 0; i < itemCount; ++i) {
      mi = menu.getItem(i);

      if (mi != null) {
        // Window menu items are always enabled.
        if (mi instanceof WindowMenuItem) {
          mi.setEnabled(true);
          continue;
        } else if (mi instanceof FileMenuItem) {
          mi.setEnabled(shouldEnableMenu("Open..."));
          continue;
        } else if (mi instanceof FavoritesMenuItem) {
          mi.setEnabled(shouldEnableMenu("Open..."));
          continue;
        }

        action = (ISQLAction) _menuItemActionTable.get(mi);
        if (action == null) {
          continue;
        }

        action.setEnabled(shouldEnableMenu(action._text));

        // If the visibility of a menu item has changed, then we'll
        // need to hide and show separators that may have been hidden
        // or shown when this menu item's visibility changed.
        boolean originalVisibility = mi.isVisible();
        boolean visibility = _isqlPanel.shouldIncludeMenu(action._text);

        // A change in visibility marks the menu for the separator pass below, since hiding an item
        // can leave two separators touching.
        if (originalVisibility != visibility) {
          mi.setVisible(!originalVisibility);
          menuChanged = true;
        }

        if (mi instanceof SybRadioButtonMenuItem) {
          mi.setSelected(_isqlPanel.shouldSelectMenu(action._text));
        }
      }
    }

    // If a menu item was hidden/made visible, iterate the menu's
    // children, and hide/show separators which have no menu items
    // between them.
    if (menuChanged) {
      // The list keeps every separator, visible or not, plus the visible items. A separator at the
      // end is hidden, a separator followed by another shows the first and hides the second, and a
      // separator before an item is shown. Example: A, sep1, hidden B, sep2, C becomes A, sep1,
      // sep2, C, so sep1 shows and sep2 hides.
      ArrayList<Component> list = new ArrayList<Component>();

      // Iterate the children of the menu and store them into an ArrayList.
      Component[] children = menu.getMenuComponents();
      for (int i = 0; i < children.length; i++) {
        if ((children[i] instanceof JSeparator) || (children[i].isVisible())) {
          list.add(children[i]);
        }
      }

      // Iterate the ArrayList to see if two separators touch each other;
      // if they do, hide the later one.
      for (int i = 0; i < list.size(); i++) {
        Component child = (Component) list.get(i);
        if (child instanceof JSeparator) {
          if (i == (list.size() - 1)) {
            child.setVisible(false);
          } else {
            Component nextChild = (Component) list.get(i + 1);
            if (nextChild instanceof JSeparator) {
              child.setVisible(true);
              nextChild.setVisible(false);
              i++;
            } else {
              child.setVisible(true);
            }
          }
        }
      }
    }
  }


  /**
   * Recent files sit between two GuardSeparator entries. Elsewhere than Mac, the last guard and
   * the one above it are found from the bottom, the old file items between them are removed, and a
   * second guard is inserted above the last one if only one exists. On Mac everything after the
   * guard is removed, and a guard is appended if none exists. With no recent files the upper guard
   * is removed, so the next rebuild inserts it again.
   */
  private void rebuildFileMenu(JMenu menu) {
    // The most recently used files are listed after a guard separator
    // in the File menu.

    int originalGuard = -1;
    int newGuard = -1;

    if (!Platform.isMacOS()) {
      // Find the file menu's original and new guards, searching from
      // bottom to top.
      for (int i = menu.getItemCount() - 1; i >= 0; --i) {
        if (menu.getMenuComponent(i) instanceof GuardSeparator) {
          if (newGuard == -1)
            newGuard = i;
          else if (originalGuard == -1) {
            originalGuard = i;
            break;
          }
        }
      }

      // Remove the file list if necessary.
      if (originalGuard != -1 && newGuard != -1) {
        for (int i = newGuard - 1; i > originalGuard; --i)
          menu.remove(i);
      }

      // Insert the new guard if necessary.
      if (originalGuard == -1) {
        originalGuard = newGuard;
        menu.getPopupMenu().insert(new GuardSeparator(), originalGuard);
      }
    } else {
      // On the Mac, remove all components after the guard.
      boolean shouldRemove = false;
      int count = menu.getItemCount();
      for (int i = 0; i < count; i++) {
        Component c = menu.getMenuComponent(i);
        if (c instanceof GuardSeparator) {
          shouldRemove = true;
          originalGuard = newGuard = i;
        } else if (shouldRemove) {
          menu.remove(c);

          // The menu has shrunk by one.
          count--;
          // Removing a component shifts later ones up, so the index and count both go back by one
          // to avoid skipping the next item.
          i--;
        }
      }

      // Insert the new guard if necessary.
      if (originalGuard == -1) {
        menu.getPopupMenu().add(new GuardSeparator());
        originalGuard = newGuard = menu.getItemCount() - 1;
      }
    }

    MRUList files = Preferences.getMRUList();
    int fileCount = files.getCount();

    // If fileCount is zero, remove the guard.
    if (fileCount == 0) {
      if (originalGuard != -1)
        menu.remove(originalGuard);
    } else {
      // Build the MRU list of files.
      final String wildcard = ISQLResource.getISQLString(
        GeneralResources.getName(), "{0} {1}");
      String s;
      String[] wildcardReplacements = new String[2];
      // At most 10 entries are listed, labelled with "{0} {1}" as number and path. The mnemonic is
      // the first digit of the number, so entry 10 also gets '1'. The action command holds the raw
      // path, which getCanonicalActionCommand returns unchanged unless it equals some action's
      // localized label.
      for (int i = 0; i < fileCount && i < 10; ++i) {
        JMenuItem item;

        wildcardReplacements[0] = String.valueOf(i + 1);
        wildcardReplacements[1] = files.getFile(i);
        s = SybMessageFormat.format(
          wildcard, (Object[]) wildcardReplacements);
        item = new FileMenuItem(s, null);
        item.setMnemonic(String.valueOf(i + 1).charAt(0));
        item.setActionCommand(wildcardReplacements[1]);
        item.addActionListener(
          new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
              JMenuItem mi = (JMenuItem) ae.getSource();
              processFileMenu(getCanonicalActionCommand(mi));
            }
          });

        // Add the new JMenuItem into the menu after the guard
        // separator.
        menu.insert(item, originalGuard + 1 + i);
      }
      menu = null;
    }
  }


  /**
   * If other frames already hold this file, the dialog picks one. Null means cancel and returns
   * false, this frame loads the file again, and another frame is restored from iconified and shown
   * without loading. Returns whether the file was loaded or another frame was shown.
   */
  boolean processFileMenu(String fileName) {
    boolean loaded;
    File file;
    ParentFrame[] frames;

    loaded = false;
    file = new File(fileName);
    frames = WindowManager.findFramesByFileName(fileName, this);

    if (frames.length != 0) {
      ParentFrame frame;
      frame = FileAlreadyOpenDialog.showDialog(this, file, frames);
      if (frame == null)
        loaded = false;
      else if (frame == this)
        loaded = _isqlPanel.load(file);
      else {
        if (frame.getState() == Frame.ICONIFIED)
          frame.setState(Frame.NORMAL);
        frame.setVisible(true);
        loaded = true;
      }
    } else {
      loaded = _isqlPanel.load(file);
    }

    return loaded;
  }


  /**
   * Items are removed from the bottom until a separator or an empty menu is reached; the static
   * Favorites menu ends with a separator, so only its fixed entries survive. The Show Favorites
   * check box is then synced with the sidebar, skipping the last component, which is that
   * separator. The favorites tree, or a disabled placeholder when there are none, is appended.
   */
  private void rebuildFavoritesMenu(JMenu menu) {
    // The favorites are listed after the last separator of the
    // Favorites menu.
    //
    // We remove the existing items from the list of favorites, until
    // we get to a separator.  Since the favorites structure might
    // have changed, we cannot just reuse the current menu items, but
    // rather need to rebuild the menu on every show.
    while (true) {
      int n = menu.getItemCount();
      if (n != 0 && !(menu.getMenuComponent(n - 1) instanceof JSeparator))
        menu.remove(n - 1);
      else
        break;
    }

    // Update any visibility check boxes
    int count = menu.getItemCount();
    for (int i = 0; i < count - 1; ++i) {
      Component child = menu.getMenuComponent(i);

      if (child instanceof SybCheckBoxMenuItem) {
        ((SybCheckBoxMenuItem)child).setSelected(_splitPane.
          isLeftComponentVisible());
      }
    }
    
    if (Preferences.getFavorites().getRoot().getChildCount() > 0)
      addContentsToMenu(menu, Preferences.getFavorites().getRoot());
    else {
      JMenuItem temp = 
        new JMenuItem(ISQLResource.getISQLString(GeneralResources.getName(), 
          "NO_FAVORITES_MENU_ITEM"));
      temp.setEnabled(false);
      menu.add(temp);
    }
  }


  /**
   * Adds one entry per child of favorite. Folders become submenus filled by recursion, with a
   * disabled placeholder when empty, and child types other than the four handled are skipped. All
   * leaf entries share one listener, which reads the favorite from the "item" client property. A
   * connection opens in this window, a file goes through processFileMenu, and an SQL favorite is
   * inserted at the selection and left selected.
   */
  void addContentsToMenu(JMenu menu, FavoritesListItem favorite) {
    Icon icon;
    String text;
    ActionListener actionListener = new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof JMenuItem) {
          FavoritesListItem fli = (FavoritesListItem)((JComponent)source).
            getClientProperty("item");
          switch (fli.getType()) {
          case FavoritesListItem.CONNECTION: // connection
            ISQLPlugin plugin = PluginMgr.getPlugin(fli.getPluginID());
            openConnection(plugin, fli.getStringData());
            break;
          case FavoritesListItem.FILE: // file
            processFileMenu(fli.getStringData());
            break;
          case FavoritesListItem.SQL: // statement
            insertSQLStatement(fli.getStringData(), true);
            break;
          default:
          }
        }
      }
    };

    for (int i = 0, n = favorite.getChildCount(); i < n; ++i) {
      FavoritesListItem child = favorite.getChildAt(i);

      switch (child.getType()) {
      case FavoritesListItem.CONNECTION: // connection
        icon = FavoritesSidebar.FSCellRenderer.getConnectionIcon(child);
        text = child.getName();
        break;
      case FavoritesListItem.FOLDER: // folder
        JMenu subMenu = new JMenu(child.getName());
        subMenu.setIcon(FavoritesSidebar.FSCellRenderer.getFolderIcon());
        
        if (child.getChildCount() > 0)
          addContentsToMenu(subMenu, child);
        else {
          JMenuItem temp = 
            new SybMenuItem(GeneralResources.getISQLString(GeneralResources.
              getName(), "EMPTY_FAVORITE_MENU"));
          temp.setEnabled(false);
          subMenu.add(temp);
        }
        menu.add(subMenu);
        continue;
      case FavoritesListItem.FILE: // file
        icon = FavoritesSidebar.FSCellRenderer.getIconForFavorite(child);
        text = child.getName();
        break;
      case FavoritesListItem.SQL: // statement
        icon = FavoritesSidebar.FSCellRenderer.getIconForFavorite(child);
        text = child.getName();
        break;
      default:
        continue;
      }

      JMenuItem temp = new FavoritesMenuItem(text, icon);
      temp.putClientProperty("item", child);
      temp.addActionListener(actionListener);
      menu.add(temp);
    }
  }


  /**
   * Entries below the last separator are rebuilt each time: parent frames first, then plan
   * viewers, then spatial viewers, numbered like the recent-files list, with at most 10 shown and
   * this frame's entry selected. With no windows a disabled "(None)" entry is added, and the
   * menu's first item is disabled.
   */
  private void rebuildWindowMenu(JMenu menu) {
    // The Window menu lists the open windows after its last separator.
    // Remove the existing entries below the separator; they are
    // rebuilt below.
    while (true) {
      int n = menu.getItemCount();
      if (n != 0 && !(menu.getMenuComponent(n - 1) instanceof JSeparator))
        menu.remove(n - 1);
      else
        break;
    }

    // Build the array of open ISQL frames
    Object[] frames = WindowManager.getParentFrames();
    PlanFrame[] pFrames = PlanFrame.getAllPlanFrames();
    if (pFrames != null && pFrames.length > 0) {
      Object[] tmpFrames = new Object[frames.length + pFrames.length];
      System.arraycopy(frames, 0, tmpFrames, 0, frames.length);
      System.arraycopy(pFrames, 0, tmpFrames, frames.length, pFrames.length);
      frames = tmpFrames;
    }

    SpatialFrame[] sFrames = SpatialFrame.getAllSpatialFrames();
    if (sFrames != null && sFrames.length > 0) {
      Object[] tmpFrames = new Object[frames.length + sFrames.length];
      System.arraycopy(frames, 0, tmpFrames, 0, frames.length);
      System.arraycopy(sFrames, 0, tmpFrames, frames.length, sFrames.length);
      frames = tmpFrames;
    }
    int fileCount = frames.length;

    // Build the list of open windows
    if (fileCount > 0) {
      final String wildcard = ISQLResource.getISQLString(
        GeneralResources.getName(), "{0} {1}");
      String[] wildcardReplacements = new String[2];
      for (int i = 0; i < fileCount && i < 10; ++i) {
        JMenuItem item;
        String s;

        wildcardReplacements[0] = String.valueOf(i + 1);
        wildcardReplacements[1] = ((Frame) frames[i]).getTitle();
        s = SybMessageFormat.format(
          wildcard, (Object[]) wildcardReplacements);
        item = new WindowMenuItem(s, null, (Frame) frames[i]);
        item.setMnemonic(String.valueOf(i + 1).charAt(0));
        item.setActionCommand(String.valueOf(i));
        item.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent ae) {
            WindowMenuItem wmi = (WindowMenuItem) ae.getSource();
            processWindowMenu(wmi);
          }
        });
        if (frames[i] == this)
          item.setSelected(true);
        menu.add(item);
      }
    } else {
      ISQLResource isqlMenuResources
        = ISQLResource.getISQLResource(MenuResources.getName());

      JMenuItem temp = new SybMenuItem(isqlMenuResources.getISQLString("(None)"));
      temp.setEnabled(false);
      menu.add(temp);
    }

    JMenuItem item = menu.getItem(0);
    if (fileCount == 0)
      item.setEnabled(false);
    else
      item.setEnabled(true);
  }


  /**
   * On Linux an inactive frame gets a one-shot listener that restores the bounds saved here when
   * it is activated, or brings the frame to front when it is deiconified, and then removes itself.
   * The frame is then deiconified, or hidden and shown again to raise it. Other platforms only
   * deiconify if needed and show the frame.
   */
  private static void processWindowMenu(WindowMenuItem mi) {
    final Frame frame = mi.getWindow();
    // On Linux, save the bounds before showing the frame and restore
    // them once it has been activated.
    if (Platform.isLinux()) {
      if (!frame.isActive()) {
        final Rectangle r = frame.getBounds();

        frame.addWindowListener(new WindowAdapter() {

          public void windowActivated(WindowEvent we) {
            frame.setBounds(r);
            frame.removeWindowListener(this);
          }


          public void windowDeiconified(WindowEvent we) {
            frame.toFront();
            frame.removeWindowListener(this);
          }
        });

        // In case it's iconified
        boolean frameIsIconified = false;
        if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
          frameIsIconified = true;
        }
        if (frameIsIconified) {
          frame.setExtendedState(Frame.NORMAL);
        } else {
          frame.setVisible(false);
          frame.setVisible(true);
        }
      }
    } else {
      if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
        frame.setExtendedState(Frame.NORMAL);
      }
      frame.setVisible(true);
    }
  }

  //
  // End of MenuListener methods
  //


  //
  // WindowListener methods
  //


  private void setWindowCaption(String caption) {
    String title;
    if (caption == null)
      title = ISQLResource.getISQLString(GeneralResources.getName(),
                                         "Interactive SQL");
    else
      title = ISQLResource.getFormattedString(GeneralResources.getName(),
                                              "{0} - Interactive SQL",
                                              caption);
    setTitle(title);
  }


  /**
   * close this window, making it invisible. This should be called instead of
   * {@link #setVisible} when the window is being closed.
   */
  void close() {
    setVisible(false);
    guiFini();
  }


  /**
   * Refuses, with a beep, while a visible modal dialog whose ancestor is this frame is open. A
   * window that is not closeable is always refused. Open plan or spatial viewers need a yes from
   * the user. A running statement needs a second yes, after which the statement is told to stop
   * and the method still returns false: the deferred shutdown timer closes the window once the
   * statement stops.
   */
  boolean isOKToClose() {
    boolean ok = false;

    // If a modal dialog belonging to this frame is showing, don't
    // close.
    Window[] ws = Window.getWindows();
    for (Window w : ws) {
      if (w instanceof Dialog) {
        Dialog d = (Dialog) w;
        if (d.isVisible() && d.isModal()) {
          if (SwingUtilities.getAncestorOfClass(ParentFrame.class, d) == 
                this) {
            Toolkit.getDefaultToolkit().beep();
            return false;
          }
        }
      }
    }

    if (isCloseable()) {
      if (hasChildWindows()) {
        if (SybOptionPane.showConfirmDialog(this, ISQLResource.getISQLString(GeneralResources.getName(),
            "CHILD_WINDOWS_STILL_OPEN_OK_TO_CLOSE"), getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
          return false;
        ok = true;
      } else {
        ok = true;
      }
      if (_isqlPanel != null && _isqlPanel.isInterruptable()) {
        if (SybOptionPane.showConfirmDialog(this, ISQLResource.getISQLString(GeneralResources.getName(),
            "StatementStillRunning"),
            getTitle(),
            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return false;
        }
        // Stop the running statement; the window is closed once it
        // has stopped.
        _isqlPanel.stopTheCurrentCommand();
        // Closing is not done here: ok is set to false, so the caller does not close, and the
        // polling timer started here exits once the statement has stopped.
        _deferredShutdownRequested = true;
        startDeferredShutdown();
        ok = false;
      } else
        ok = true;
    }
    return ok;
  }


  /**
   * True if any plan or spatial viewer has this frame as its parent, the same test guiFini uses to
   * decide which viewers to close.
   */
  private boolean hasChildWindows() {
    // Check for PlanFrames that have us as our parent
    PlanFrame[] pFrames = PlanFrame.getAllPlanFrames();
    for (PlanFrame f : pFrames)
      if (f.getParent() == this)
        return true;

    // Check for SpatialFrames that have us as our parent
    SpatialFrame[] sFrames = SpatialFrame.getAllSpatialFrames();
    for (SpatialFrame f : sFrames)
      if (f.getParent() == this)
        return true;

    return false;
  }


  /**
   * Called when the window is being closed. Closes the window if it is OK
   * to do so.
   */
  public void windowClosing(WindowEvent e) {
    if (isOKToClose())
      close();
  }


  /**
   * Called after the window has been closed.
   */
  public void windowClosed(WindowEvent e) {
    // Runs teardown when the window is disposed by some path other than close(); after close()
    // this frame is no longer a window listener, so guiFini does not run twice.
    guiFini();
  }


  /**
   * Called after the window has been opened.
   */
  public void windowOpened(WindowEvent e) {
    // The text component gets the focus, by default.
    _isqlPanel.getTextComponent().requestFocusInWindow();
  }


  /**
   * Not used.
   */
  public void windowActivated(WindowEvent e) {
    // Nothing to do.
  }


  /**
   * Called when the window is deactivated.
   */
  public void windowDeactivated(WindowEvent e) {
    // History is saved whenever focus leaves the window; the null check covers deactivation after
    // teardown.
    if (_isqlPanel != null)
      _isqlPanel.saveHistory();
  }


  /**
   * Not used.
   */
  public void windowDeiconified(WindowEvent e) {
    // Nothing to do.
  }


  /**
   * Not used.
   */
  public void windowIconified(WindowEvent e) {
    // Nothing to do.
  }

  //
  // End of WindowListener methods
  //


  boolean isInterruptRequested(int which) {
    boolean interrupted;

    if (which == INPUT_STATEMENT)
      interrupted = _isqlPanel.interruptInputStatement;
    else if (which == OUTPUT_STATEMENT)
      interrupted = _isqlPanel.interruptOutputStatement;
    else
      throw new IllegalArgumentException(Integer.toString(which));

    return interrupted;
  }


  void clearInterrupt(int which) {
    if (which == INPUT_STATEMENT)
      _isqlPanel.interruptInputStatement = false;
    else if (which == OUTPUT_STATEMENT)
      _isqlPanel.interruptOutputStatement = false;
    else
      throw new IllegalArgumentException(Integer.toString(which));
  }


  void requestInterrupt(int which) {
    if (which == INPUT_STATEMENT)
      _isqlPanel.interruptInputStatement = true;
    else if (which == OUTPUT_STATEMENT)
      _isqlPanel.interruptOutputStatement = true;
    else
      throw new IllegalArgumentException(Integer.toString(which));
  }


  /**
   * Writes the panel's flag directly; the output version below does the same for output
   * statements.
   */
  void setInputStatementInProgress(boolean setStatement) {
    _isqlPanel.inputStatementInProgress = setStatement;
  }


  void setOutputStatementInProgress(boolean setStatement) {
    _isqlPanel.outputStatementInProgress = setStatement;
  }


  /**
   * The panel decides the caption, for example from its file name; setWindowCaption adds the
   * application name.
   */
  void setWindowTitle() {
    setWindowCaption(_isqlPanel.getWindowTitle());
  }


  /**
   * The panel drops its connection, and then toolbar actions and the database combo box are
   * refreshed for the disconnected state.
   */
  void notifyConnectionClosed() {
    _isqlPanel.discardConnection();
    enableToolbarButtons();

  }


  private LogFile getLogFile() {
    return _isqlPanel.getLogFile();
  }


  /**
   * Returns false without opening anything when the panel has no log file object; otherwise
   * returns the result of opening the named file, with messages going to this connection's IO.
   */
  boolean startLogging(String fileName) {
    boolean logging;
    LogFile logFile;

    logFile = getLogFile();

    if (logFile != null)
      logging = logFile.open(fileName, true, isql.getIO(getConnection()));
    else
      logging = false;

    return logging;
  }


  /**
   * Writes through the panel's log file using the IO registered for this window's connection.
   */
  void log(String message) {
    getLogFile().write(message, isql.getIO(getConnection()));
  }


  void stopLogging() {
    LogFile logFile;

    logFile = getLogFile();
    if (logFile != null)
      logFile.close(isql.getIO(getConnection()));
  }


  // Class that represents menu actions used in the menu bar.
  class ISQLAction extends AbstractAction {
    int _command;
    String _text, _localizedText, _iconID;
    Icon _icon;

    public ISQLAction(int command, String text, String localizedText,
      Icon icon) {
      super(localizedText, icon);

      _command = command;
      _text = text;
      _localizedText = localizedText;
      _icon = icon;
    }


    public ISQLAction(int command, String text, String localizedText,
      String iconID) {
      super(localizedText);

      _command = command;
      _text = text;
      _localizedText = localizedText;
      _iconID = iconID;
    }


    public void actionPerformed(ActionEvent e) {
      processMenu(_text, e);
    }


    String getText() {
      return _localizedText;
    }


    /**
     * Toolbar icons are searched before general images. The id is then cleared, so the lookup
     * happens at most once even if both searches return null.
     */
    public Object getValue(String key) {
      if (key.equals(Action.SMALL_ICON)) {
        if (_icon == null && _iconID != null) {
          // Look in the toolbar icons first.
          _icon = ISQLImages.getToolbarIcon(_iconID);

          if (_icon == null) {
            // The icon is not in the toolbar list, so check the general list.
            _icon = ISQLImages.getImageIcon(_iconID);
          }

          _iconID = null;
        }

        return _icon;
      } else
        return super.getValue(key);
    }
  }


  void clear() {
    _isqlPanel.clear();
  }


  /**
   * Execution changes what Stop and Execute allow, so toolbar state is refreshed right after the
   * statement is started.
   */
  void executeSQL(String sql) {
    _isqlPanel.execute(sql);
    enableToolbarButtons();
  }


  /**
   * Counts any characters, so an editor holding only whitespace still counts as having a
   * statement.
   */
  boolean hasSQLStatement() {
    return _isqlPanel.getTextComponent().getDocument().getLength() > 0;
  }


  boolean hasSelectedSQLStatements() {
    SQLTextComponent comp;

    comp = _isqlPanel.getTextComponent();
    return comp.getSelectionStart() != comp.getSelectionEnd();
  }


  String getSQLStatement() {
    return _isqlPanel.getTextComponent().getText();
  }


  void setSQLStatement(String sql) {
    _isqlPanel.setSQLStatementsText(sql);
  }


  /**
   * Replaces the current selection with sql. If setSelection is true, the selection start after
   * insertion, where the caret follows the inserted text, becomes the selection end, and the old
   * start becomes the new start. Example: replacing the selection from 7 to 12 with "abc" removes
   * 5 characters, inserts 3 at 7 and selects 7 to 10.
   */
  void insertSQLStatement(String sql, boolean setSelection) {
    SQLTextComponent comp;
    Document doc;
    int insertAt;

    comp = _isqlPanel.getTextComponent();
    doc = comp.getDocument();
    comp.requestFocusInWindow();
    try {
      insertAt = comp.getSelectionStart();
      doc.remove(insertAt, comp.getSelectionEnd() - insertAt);
      doc.insertString(insertAt, sql, null);

      if (setSelection) {
        comp.setSelectionEnd(comp.getSelectionStart());
        comp.setSelectionStart(insertAt);
      }
    } catch (BadLocationException e) {
      // Ignored
    }
  }


  String getSQLStatementsSelection() {
    return _isqlPanel.getTextComponent().getSelectedText();
  }


  void setSQLStatementsTextSelection(int start, int end) {
    _isqlPanel.getTextComponent().setSelectedLines(start, end);
  }


  /**
   * Selects by line and column at both ends, while the two-argument form selects whole lines from
   * start to end.
   */
  void setSQLStatementsTextSelection(int startLine, int startCol, int endLine,
    int endCol) {
    _isqlPanel.getTextComponent().setSelectedText(startLine, startCol, endLine,
      endCol);
  }


  File getFile() {
    return _isqlPanel.getFileName();
  }


  /**
   * Called by the panel through ISQLListener; the new title is pulled from the panel instead of
   * being taken from the event.
   */
  public void updateWindowTitle(ISQLEvent e) {
    // The panel reports that the title has changed; ask it for the
    // new title.
    setWindowTitle();
  }


  void updateResultSetTableFont() {
    if (_isqlPanel != null) {
      _isqlPanel.updateResultSetTableFont();
    }
  }


  void updateResultSetTableClipboardFormat() {
    if (_isqlPanel != null) {
      _isqlPanel.updateResultSetTableClipboardFormat();
    }
  }


  void updateResultSetTableTruncationLength() {
    if (_isqlPanel != null) {
      _isqlPanel.updateResultSetTableTruncationLength();
    }
  }


  void setShowResultsAsText(boolean show) {
    if (_isqlPanel != null) {
      _isqlPanel.setShowResultsAsText(show);
    }
  }


  void showProgress(String title, int type) {
    // Not implemented.
  }


  /**
   * The bar is shown in the status bar with its component name and icon; hideProgressBar removes
   * it with the same arguments.
   */
  void showProgressBar(JProgressBar progressBar, String componentName,
    Icon icon) {
    _statusBar.addProgressBar(progressBar, componentName, icon);
  }


  void hideProgressBar(JProgressBar progressBar, String componentName,
    Icon icon) {
    _statusBar.removeProgressBar(progressBar, componentName, icon);
  }


  void requestDefaultFocus() {
    if (_isqlPanel != null)
      _isqlPanel.getTextComponent().requestFocus();
  }


  void openCustomizationDialog() {
    if (_isqlPanel != null)
      _isqlPanel.openCustomizationDialog(this);
  }


  /**
   * Refuses while the UI is already disabled. Otherwise it brackets the load with enableUI(false)
   * and enableUI(true), so the disable count goes back to zero afterwards.
   */
  void openFile(File file) {
    if (_isqlPanel != null && _disabledCount == 0) {
      enableUI(false);
      _isqlPanel.load(file);
      enableUI(true);
    }
  }


  // Combo box listing the databases; the list is refreshed each time
  // the popup opens.
  class DBComboBox
    extends JComboBox<String> implements MouseListener {
    private MouseListener[] _listeners;
    private MouseListener[] _cbListeners;


    DBComboBox() {
      super();

      // Do not actually truncate anything in _dbComboBox; this is
      // only for size purposes.
      setPrototypeDisplayValue(
        "012345678901234567890123456789012");

      ComboBoxUI cboUI = getUI();

      // Take over the mouse listeners of the arrow button and of the
      // combo box itself.
      if (cboUI instanceof BasicComboBoxUI) {
        try {
          // The arrow button is a private field of BasicComboBoxUI, so it is read by reflection;
          // if that fails, the arrow button keeps its own listeners.
          final Field field = BasicComboBoxUI.class.getDeclaredField("arrowButton");
          field.setAccessible(true);
          final JButton button = (JButton) field.get(cboUI);
          MouseListener[] ml = button.getMouseListeners();
          _listeners = new MouseListener[ml.length];
          for (int i = 0; i < ml.length; i++) {
            _listeners[i] = ml[i];
            button.removeMouseListener(ml[i]);
          }
          button.addMouseListener(this);
        } catch (Exception e) {
          //do nothing
        }

        MouseListener[] ml = this.getMouseListeners();
        _cbListeners = new MouseListener[ml.length];
        for (int i = 0; i < ml.length; i++) {
          _cbListeners[i] = ml[i];
          this.removeMouseListener(ml[i]);
        }
        this.addMouseListener(this);
      }
    }


    public void mouseClicked(MouseEvent e) {
    }


    public void mouseEntered(MouseEvent e) {
    }


    public void mouseExited(MouseEvent e) {
    }


    /**
     * Opening refreshes the list and then calls the superclass method directly, so this override's
     * own refresh does not run a second time; pressing while open, or while disabled, hides the
     * popup.
     */
    public void mousePressed(MouseEvent e) {
      if (!isPopupVisible() && isEnabled()) {
        ISQLConnection con = _isqlPanel.getConnection();
        if (con != null)
          refreshDatabaseList(con);
        super.setPopupVisible(true);
      } else
        super.setPopupVisible(false);
    }


    /**
     * Releases from the arrow button go to its saved listeners and other releases go to the box's,
     * so behavior other than opening the popup stays as the look and feel set it up.
     */
    public void mouseReleased(MouseEvent e) {
      if (e.getSource() instanceof JButton) {
        for (int i = 0; i < _listeners.length; ++i) {
          _listeners[i].mouseReleased(e);
        }
      } else {
        for (int i = 0; i < _cbListeners.length; ++i) {
          _cbListeners[i].mouseReleased(e);
        }
      }
    }


    /**
     * Covers popups opened other than by mouse, for example from the keyboard, so those also see a
     * fresh database list.
     */
    public void setPopupVisible(boolean b) {
      if (b && _isqlPanel != null) {
        ISQLConnection con = _isqlPanel.getConnection();
        if (con != null)
          refreshDatabaseList(con);
      }
      super.setPopupVisible(b);
    }
  }


  /**
   * Displays a source control message through the panel.
   *
   * @param messageType the message type
   * @param message the message to display
   * @return the panel's result, or 0 if the panel is gone
   */
  int displaySCCMessage(int messageType, String message) {
    int result;

    if (_isqlPanel != null)
      result = _isqlPanel.displaySCCMessage(messageType, message);
    else
      result = 0;

    return result;
  }


  /**  Called when a SybTitledPanel gets a close request. */
  public void closeRequested(SybTitledPanelCloseEvent evt) {
    // The favorites panel's close button hides the sidebar and stores that choice, just as the
    // Show Favorites toggle does.
    hideFavorites();
  }


  private void hideFavorites() {
    _splitPane.hideLeftComponent();
    Preferences.setShowFavorites(false);
  }
}

/*
 * Shows a modal dialog that adds the frame's current connection, open file or SQL text to the
 * favorites tree. The constructor checks which of the three kinds are available, builds only the
 * matching controls and sets exactly one of the three _add flags. itemStateChanged keeps those
 * flags and the default name in step with the radio buttons. On OK, handleAddFavorite reads the
 * flags, builds a FavoritesListItem and appends it to the selected tree folder, and handleOK then
 * saves preferences and hides the dialog. create runs the whole sequence, and destroy stores the
 * window bounds in a static field so the next dialog reopens in the same place.
 */
package sybase.isql;

import com.sybase.ase.logon.ASEConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.DialogUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;
import com.sybase.util.UIUtils;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class AddToFavoritesDialog extends JDialog implements ActionListener, ItemListener {
  private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
  
  private static final String F1_KEY = "F1_KEY";
  
  /**
   * Shared by all instances: destroy writes the closing bounds here and the next constructor
   * restores them; while it is null, the dialog is centred on the frame.
   */
  private static Rectangle _bounds = null;
  
  private ParentFrame _parent = null;
  
  private FavoritesList _favorites = null;
  
  private String _fileName = null;
  
  private String _connectionName = null;
  
  private ISQLResource _bundle;
  
  private SybRadioButton _rbConnection = null;
  
  private SybRadioButton _rbFile = null;
  
  private SybRadioButton _rbStatements = null;
  
  private SybCheckBox _cbCurSelected = null;
  
  private SybCheckBox _cbSavePassword = null;
  
  private JTextField _name;
  
  /**
   * After construction exactly one of these three flags is true, and itemStateChanged keeps it
   * that way; handleAddFavorite branches on them to decide the kind of item to build.
   */
  private boolean _addConnection = false;
  
  private boolean _addFile = false;
  
  private boolean _addStatements = false;
  
  private FavoritesTree _folders;
  
  private SybButton _newFolder = null;
  
  private SybButton _ok = null;
  
  private SybButton _cancel = null;
  
  private SybButton _help = null;
  
  /**
   * setVisible blocks here because the dialog is document-modal, so destroy and dispose run only
   * after OK, Cancel or Escape has hidden it.
   */
  static void create(ParentFrame frame) {
    AddToFavoritesDialog dialog = new AddToFavoritesDialog(frame);
    dialog.setVisible(true);
    dialog.destroy();
    dialog.dispose();
  }
  
  private AddToFavoritesDialog(ParentFrame frame) {
    super(frame, Dialog.ModalityType.DOCUMENT_MODAL);
    this._parent = frame;
    this._favorites = Preferences.getFavorites();
    this._folders = new FavoritesTree(this._favorites);
    // Selects the first row so a folder is already selected when getDefaultScriptName and
    // handleAddFavorite read the tree selection.
    this._folders.setSelectionInterval(0, 0);
    this._bundle = ISQLResource.getISQLResource(GeneralResources.getName());
    JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    ISQLConnection connection = frame.getConnection();
    boolean connected = connection != null && connection.isConnected();
    if (connected) {
      // Names the connection by its current catalog, and falls back to the connection description
      // when the catalog is null or blank.
      this._connectionName = connection.getCatalog();
      if (this._connectionName == null || this._connectionName
        .trim().isEmpty())
        this._connectionName = connection.getDescription(); 
    } 
    File file = frame.getFile();
    boolean hasSelection = false;
    boolean hasStatements = false;
    // A file that exists on disk counts as having statements even when the SQL panel is empty. A
    // file that is not on disk falls through to the frame's own SQL-text check.
    if (file != null && file.exists()) {
      this._fileName = file.getName();
      hasStatements = true;
      hasSelection = frame.hasSelectedSQLStatements();
    } else if (frame.hasSQLStatement()) {
      hasStatements = true;
      hasSelection = frame.hasSelectedSQLStatements();
    } 
    // Refuses to build the dialog when there is nothing to add; callers must check this before
    // calling create.
    if (!connected && file == null && !hasStatements) {
      String message = "Don't show this dialog unless a connection, file, and/or is open, or unless there is text in the SQL panel.";
      throw new IllegalStateException(message);
    } 
    int row = 0;
    JPanel optionsPanel = new JPanel(new GridBagLayout());
    SybMultiLineLabel whatToDoLabel = new SybMultiLineLabel(this._bundle.getISQLString("ADD_FAVORITE_WHAT_TO_DO"));
    optionsPanel.add(whatToDoLabel, new GridBagConstraints(0, row++, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(optionsPanel, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
    SybLabel nameLabel = new SybLabel(this._bundle.getISQLString("ADD_FAVORITE_NAME"));
    this._name = new JTextField(20);
    new FontHelper(this._name);
    nameLabel.setLabelFor(this._name);
    mainPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
    mainPanel.add(this._name, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    // Only a connection is available, so no radio buttons are shown and the label names the
    // connection. The save-password checkbox is always created because handleAddFavorite calls
    // isSelected on it, but it is placed on the panel only when preferences allow stored
    // passwords.
    if (connected && file == null && !hasStatements) {
      whatToDoLabel.setText(this._bundle.getFormattedString("ADD_FAVORITE_ADDING_CONNECTION", this._connectionName));
      this._cbSavePassword = new SybCheckBox(this._bundle.getISQLString("ADD_FAVORITE_CB_SAVE_PASSWORD"));
      if (Preferences.getAllowPasswordsInFavorites())
        optionsPanel.add(this._cbSavePassword, new GridBagConstraints(0, row++, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0)); 
      this._addConnection = true;
    } else if (!connected && file == null && hasStatements) {
      whatToDoLabel.setText(this._bundle.getISQLString("ADD_FAVORITE_ADDING_SQL"));
      addSQLSelectionOption(optionsPanel, row);
      this._cbCurSelected.setEnabled(hasSelection);
      this._addStatements = true;
    } else {
      ButtonGroup buttonGroup = new ButtonGroup();
      if (connected) {
        row = addConnectionOption(optionsPanel, row);
        buttonGroup.add(this._rbConnection);
      } 
      if (file != null) {
        row = addFileOption(optionsPanel, row);
        buttonGroup.add(this._rbFile);
      } 
      if (hasStatements) {
        row = addSQLOption(optionsPanel, row);
        buttonGroup.add(this._rbStatements);
        if (hasSelection)
          addSQLSelectionOption(optionsPanel, row); 
      } 
      // Selects the first available option in the order connection, file, SQL. setSelected also
      // fires itemStateChanged, which sets the flags and name again. The file case relies on that
      // listener call for its default name, because the block below sets a name only for SQL and
      // connections.
      if (this._rbConnection != null) {
        this._rbConnection.setSelected(true);
        this._addConnection = true;
      } else if (this._rbFile != null) {
        this._rbFile.setSelected(true);
        this._addFile = true;
      } else if (this._rbStatements != null) {
        this._rbStatements.setSelected(true);
        this._addStatements = true;
      } 
    } 
    // SQL defaults to a numbered script name that is unique in the selected folder. For
    // connections, ASE uses the connection description and other databases use the catalog-based
    // name.
    if (this._addStatements) {
      this._name.setText(getDefaultScriptName());
    } else if (this._addConnection) {
      if (connection.getDatabaseType() == ISQLConnection.DB_ASE) {
        this._name.setText(connection.getDescription());
      } else {
        this._name.setText(this._connectionName);
      } 
    } 
    SybLabel createInLabel = new SybLabel(this._bundle.getISQLString("ADD_FAVORITE_CREATE_IN"));
    createInLabel.setLabelFor(this._folders);
    JScrollPane scrollPane = new JScrollPane(this._folders);
    this._newFolder = new SybButton(this._bundle.getISQLString("ADD_FAVORITE_NEW_FOLDER"));
    this._newFolder.addActionListener(this);
    mainPanel.add(createInLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    mainPanel.add(scrollPane, new GridBagConstraints(1, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(this._newFolder, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this._ok = new SybButton(this._bundle.getISQLString("ADD_FAVORITES_OK"));
    this._ok.addActionListener(this);
    this._cancel = new SybButton(this._bundle.getISQLString("ADD_FAVORITES_CANCEL"));
    this._cancel.addActionListener(this);
    this._help = new SybButton(this._bundle.getISQLString("ADD_FAVORITES_HELP"));
    this._help.addActionListener(this);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    DialogUtils.makeComponentsSameWidth(new JComponent[] { this._ok, this._cancel, this._help });
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(this._ok);
    buttonPanel.add(Box.createHorizontalStrut(5));
    buttonPanel.add(this._cancel);
    buttonPanel.add(Box.createHorizontalStrut(5));
    buttonPanel.add(this._help);
    mainPanel.add(buttonPanel, new GridBagConstraints(0, 4, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    setTitle(this._bundle.getISQLString("ADD_FAVORITES_TITLE"));
    getRootPane().getContentPane().add(mainPanel);
    getRootPane().setDefaultButton(this._ok);
    // Escape is bound to the cancel button and F1 to the root pane, on key release.
    // actionPerformed tells them apart by these command strings.
    this._cancel.registerKeyboardAction(this, "EscapeKey", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    getRootPane().registerKeyboardAction(this, "F1_KEY", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
    pack();
    // The minimum size is the packed preferred size, so the user cannot shrink the dialog below
    // its laid-out controls.
    setMinimumSize(getPreferredSize());
    if (_bounds != null) {
      setBounds(_bounds);
      UIUtils.ensureWindowIsVisible(this);
    } else {
      setLocationRelativeTo(frame);
    } 
  }
  
  /**
   * Adds the connection radio button and, when preferences allow it, the save-password checkbox
   * indented below it. The checkbox is created in either case because itemStateChanged enables it
   * unconditionally. Returns the next free grid row.
   */
  private int addConnectionOption(JPanel panel, int row) {
    this
      ._rbConnection = new SybRadioButton(this._bundle.getFormattedString("ADD_FAVORITE_RB_ADD_CONNECTION", this._connectionName));
    panel.add(this._rbConnection, new GridBagConstraints(0, row++, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this._rbConnection.addItemListener(this);
    this._cbSavePassword = new SybCheckBox(this._bundle.getISQLString("ADD_FAVORITE_CB_SAVE_PASSWORD"));
    if (Preferences.getAllowPasswordsInFavorites())
      panel.add(this._cbSavePassword, new GridBagConstraints(0, row++, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0)); 
    return row;
  }
  
  /**
   * Adds the file radio button labelled with the file name and returns the next free grid row.
   */
  private int addFileOption(JPanel panel, int row) {
    this._rbFile = new SybRadioButton(this._bundle.getFormattedString("ADD_FAVORITE_RB_ADD_FILE", this._fileName));
    panel.add(this._rbFile, new GridBagConstraints(0, row++, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this._rbFile.addItemListener(this);
    return row;
  }
  
  /**
   * Adds the SQL radio button and returns the next free grid row.
   */
  private int addSQLOption(JPanel panel, int row) {
    this._rbStatements = new SybRadioButton(this._bundle.getISQLString("ADD_FAVORITE_RB_ADD_SQL"));
    panel.add(this._rbStatements, new GridBagConstraints(0, row++, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this._rbStatements.addItemListener(this);
    return row;
  }
  
  /**
   * Adds the indented current-selection checkbox, which handleAddFavorite reads to choose between
   * the selection and the whole SQL text.
   */
  private int addSQLSelectionOption(JPanel panel, int row) {
    this._cbCurSelected = new SybCheckBox(this._bundle.getISQLString("ADD_FAVORITE_CB_CURRENT_SELECTION"));
    panel.add(this._cbCurSelected, new GridBagConstraints(0, row++, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
    return row;
  }
  
  /**
   * Called by create after the dialog is hidden. It records the bounds for the next instance,
   * detaches this listener from every button and drops references to the controls.
   */
  private void destroy() {
    _bounds = getBounds();
    this._bundle = null;
    this._name = null;
    this._folders = null;
    if (this._rbConnection != null) {
      this._rbConnection.removeItemListener(this);
      this._rbConnection = null;
    } 
    if (this._cbSavePassword != null)
      this._cbSavePassword = null; 
    if (this._rbFile != null) {
      this._rbFile.removeItemListener(this);
      this._rbFile = null;
    } 
    if (this._cbCurSelected != null)
      this._cbCurSelected = null; 
    if (this._newFolder != null) {
      this._newFolder.removeActionListener(this);
      this._newFolder = null;
    } 
    if (this._ok != null) {
      getRootPane().setDefaultButton(null);
      this._ok.removeActionListener(this);
      this._ok = null;
    } 
    if (this._cancel != null) {
      this._cancel.removeActionListener(this);
      this._cancel = null;
    } 
    if (this._help != null) {
      this._help.removeActionListener(this);
      this._help = null;
    } 
    DialogUtils.removeComponents(this);
  }
  
  /**
   * Builds a default name that is unused in the selected folder. For example, if the folder holds
   * base and base_1, the loop tries base_1 (taken) and then base_2 (free) and returns base_2. With
   * no selection, the bare base name is returned unchecked.
   */
  private String getDefaultScriptName() {
    String baseName = this._bundle.getISQLString("ADD_FAVORITE_DEFAULT_SQL_NAME");
    if (this._folders.getSelectionPath() == null)
      return baseName; 
    FavoritesListItem folder = (FavoritesListItem)((DefaultMutableTreeNode)this._folders.getSelectionPath().getLastPathComponent()).getUserObject();
    if (folder.getChildByName(baseName) == null)
      return baseName; 
    // Find the first free numbered suffix in the selected folder
    int i;
    for (i = 1; folder.getChildByName(baseName + "_" + i) != null; i++) {}
    return baseName + "_" + i;
  }
  
  /**
   * Prompts repeatedly until the user cancels (a null result) or gives a valid name. A blank name
   * or a name already used in the selected folder shows an error and re-prompts. On success the
   * new folder is appended at the end of the selected folder, the tree is refreshed, and the new
   * node is looked up by name from the root and selected.
   */
  private void handleNewFolder() {
    String title = this._bundle.getISQLString("ADD_FAVORITE_NEW_FOLDER_TITLE");
    String description = this._bundle.getISQLString("ADD_FAVORITE_NEW_FOLDER_DESC");
    while (true) {
      String name = SybOptionPane.showInputDialog(this, description, title, JOptionPane.WARNING_MESSAGE);
      if (name == null)
        break; 
      name = name.trim();
      if (name.length() == 0) {
        String message = this._bundle.getISQLString("ADD_FAVORITE_EMPTY_NAME");
        SybOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
        continue;
      } 
      FavoritesListItem folder = (FavoritesListItem)((DefaultMutableTreeNode)this._folders.getLastSelectedPathComponent()).getUserObject();
      FavoritesListItem existing = folder.getChildByName(name);
      if (existing != null) {
        String message = ISQLResource.getFormattedString(GeneralResources.getName(), "ADD_FAVORITE_DUPLICATE_NAME", name, folder
            
            .getName());
        SybOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
        continue;
      } 
      FavoritesListItem newFolder = new FavoritesListItem(FavoritesListItem.FOLDER, name, null, null);
      this._favorites.add(folder, newFolder, folder.getChildCount());
      this._folders.refresh();
      FavoritesTreeModel model = (FavoritesTreeModel)this._folders.getModel();
      TreePath path = model.findNode((DefaultMutableTreeNode)model.getRoot(), name);
      if (path != null)
        this._folders.setSelectionPath(path); 
      this._folders.requestFocusInWindow();
      break;
    } 
  }
  
  /**
   * Returns false, leaving the dialog open, when the name is blank, already used in the selected
   * folder, or the SQL is too long. Otherwise it builds the item's data according to whichever
   * _add flag is set and appends the item as the folder's last child.
   */
  private boolean handleAddFavorite() {
    String name = this._name.getText().trim();
    if (name.length() == 0) {
      String message = this._bundle.getISQLString("ADD_FAVORITE_EMPTY_NAME");
      SybOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
      this._name.requestFocusInWindow();
      return false;
    } 
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)this._folders.getLastSelectedPathComponent();
    FavoritesListItem folder = (FavoritesListItem)node.getUserObject();
    if (folder.getChildByName(name) != null) {
      String message = ISQLResource.getFormattedString(GeneralResources.getName(), "ADD_FAVORITE_DUPLICATE_NAME", name, folder.getName());
      SybOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
      this._name.requestFocusInWindow();
      return false;
    } 
    String pluginID = null;
    String data = null;
    int type;
    if (this._addConnection) {
      type = FavoritesListItem.CONNECTION;
      ISQLConnection connection = this._parent.getConnection();
      AbstractConnectionInfo connectionInfo = ((ISQLConnectionImpl)connection).getConnectionInfo();
      // Clears the password on the connection info before serialising, so it is stored only when
      // the user ticked the checkbox.
      if (!this._cbSavePassword.isSelected())
        connectionInfo.setPassword(null); 
      // For ASE, records the current catalog as the database name so the saved favorite reconnects
      // to the database in use now.
      if (connection.getDatabaseType() == ISQLConnection.DB_ASE && connectionInfo instanceof ASEConnectionInfo)
        ((ASEConnectionInfo)connectionInfo).setDatabaseName(connection.getCatalog()); 
      data = connectionInfo.serialize();
      pluginID = ((ISQLConnectionImpl)connection).getPlugin().getPluginID();
    } else if (this._addFile) {
      type = FavoritesListItem.FILE;
      data = this._parent.getFile().getAbsolutePath();
    } else if (this._addStatements) {
      type = FavoritesListItem.SQL;
      // Uses only the selected statements when the checkbox exists and is ticked; otherwise it
      // uses the whole SQL panel text.
      if (this._cbCurSelected != null && this._cbCurSelected.isSelected()) {
        data = this._parent.getSQLStatementsSelection();
      } else {
        data = this._parent.getSQLStatement();
      } 
      // Rejects SQL longer than 16384 characters; for example, 20000 characters of text shows the
      // error and keeps the dialog open.
      if (data.length() > 16384) {
        String message = this._bundle.getFormattedString("ADD_FAVORITE_SQL_TOO_LARGE", String.valueOf(16384));
        SybOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
        this._folders.requestFocusInWindow();
        return false;
      } 
    } else {
      return false;
    } 
    FavoritesListItem item = new FavoritesListItem(type, name, data, pluginID);
    this._favorites.add(folder, item, folder.getChildCount());
    return true;
  }
  
  /**
   * Shows help only when a connection exists, because the help manager is given the connection.
   */
  private void handleHelp() {
    ISQLConnection connection = this._parent.getConnection();
    if (connection != null)
      ISQLHelpManager.showHelp((ISQLConnectionImpl)connection, this, "HELP_ISQL_ADD_TO_FAVORITES"); 
  }
  
  /**
   * The dialog closes only after a favorite was actually added. Preferences are saved through the
   * connection, so with no connection they are not saved here.
   */
  private void handleOK() {
    boolean added = handleAddFavorite();
    if (added) {
      ISQLConnection connection = this._parent.getConnection();
      if (connection != null)
        Preferences.save(connection); 
      setVisible(false);
    } 
  }
  
  /**
   * Buttons are matched by event source, and the Escape and F1 keyboard actions by their
   * registered command strings.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source == this._ok) {
      handleOK();
    } else if (source == this._cancel || event
      .getActionCommand().equals("EscapeKey")) {
      setVisible(false);
    } else if (source == this._help || event
      .getActionCommand().equals("F1_KEY")) {
      handleHelp();
    } else if (source == this._newFolder) {
      handleNewFolder();
    } 
  }
  
  @Override
  public void itemStateChanged(ItemEvent event) {
    if (this._rbConnection != null && this._rbConnection.isSelected()) {
      this._cbSavePassword.setEnabled(true);
      if (this._cbCurSelected != null)
        this._cbCurSelected.setEnabled(false); 
      this._name.setText(this._connectionName);
      this._addConnection = true;
      this._addFile = false;
      this._addStatements = false;
    } else if (this._rbFile != null && this._rbFile.isSelected()) {
      if (this._cbSavePassword != null)
        this._cbSavePassword.setEnabled(false); 
      if (this._cbCurSelected != null)
        this._cbCurSelected.setEnabled(false); 
      this._name.setText(this._fileName);
      this._addConnection = false;
      this._addFile = true;
      this._addStatements = false;
    } else if (this._rbStatements != null && this._rbStatements
      .isSelected()) {
      if (this._cbSavePassword != null)
        this._cbSavePassword.setEnabled(false); 
      if (this._cbCurSelected != null)
        this._cbCurSelected.setEnabled(true); 
      this._name.setText(getDefaultScriptName());
      this._addConnection = false;
      this._addFile = false;
      this._addStatements = true;
    } 
  }
  
  /**
   * Always reports debugging as off.
   */
  private static boolean dbgEnabled() {
    return false;
  }
}

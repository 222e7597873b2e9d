/*
 * Shows the favorites list as a tree in a document-modal dialog and lets the user edit, delete,
 * rename, move, reorder and add folders. create() builds the dialog, blocks in setVisible until it
 * is hidden, then calls destroy(), which stores the window bounds in a static field for the next
 * instance and detaches every listener. Button presses and the F1/Escape keystrokes all arrive in
 * actionPerformed, which dispatches to one handler per action, and each tree selection change
 * reruns enableButtons so each handler can assume a suitable node is selected. Structural edits
 * change both the Swing tree model and the FavoritesList, directly or through moveItem, which
 * drag-and-drop also uses. FavoritesTreeModel rebuilds its nodes from the list's root whenever it
 * is refreshed.
 */
package sybase.isql;

import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.LogonTool;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.DialogUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.SybButton;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Used to view/edit/organize the user's Favorites list.
 */
class OrganizeFavoritesDialog extends JDialog implements ActionListener,
                TreeSelectionListener, FavoritesListener {
    /**
     * Action command for the F1 binding on the root pane; actionPerformed recognises F1 by this
     * string because the event does not come from one of the buttons.
     */
    private static final String            F1_KEY             = "F1_KEY";
    private static final String            ESCAPE_KEY_COMMAND = "EscapeKey";
    /**
     * Window bounds of the last closed instance, shared by all instances; destroy saves them and
     * the constructor applies them, so the dialog reopens where the user left it.
     */
    private static Rectangle               _bounds            = null;

    private ParentFrame                    _parent            = null;
    private FavoritesTree                  _favoritesTree     = null;
    /**
     * The FavoritesList taken from Preferences; every structural edit updates it alongside the
     * tree model.
     */
    private FavoritesList                  _favorites         = null;
    private ISQLResource                   _bundle;
    private SybButton                      _edit              = null;
    private SybButton                      _delete            = null;
    private SybButton                      _rename            = null;
    private SybButton                      _move              = null;
    private SybButton                      _moveUp            = null;
    private SybButton                      _moveDown          = null;
    private SybButton                      _newFolder         = null;
    private SybButton                      _close             = null;
    private SybButton                      _help              = null;
    private SybMultiLineLabel              _info              = null;

    /**
     * Entry point. Because the dialog is modal, setVisible(true) does not return until the dialog
     * is hidden; only then does destroy run, so the bounds it records are the final ones.
     */
    static void create(ParentFrame parent) {
        OrganizeFavoritesDialog dlg = new OrganizeFavoritesDialog(parent);
        dlg.setVisible(true);
        dlg.destroy();
    }

    /**
     * Lays out a GridBagLayout with the description across row 0, the label on row 1, the tree in
     * column 0 from row 2, the action buttons stacked in column 1, and the Close/Help row at row
     * 10.
     */
    private OrganizeFavoritesDialog(ParentFrame parent) {
        super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
        _parent = parent;
        _favorites = Preferences.getFavorites();
        _bundle = ISQLResource.getISQLResource(GeneralResources.getName());

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        _info = new SybMultiLineLabel(_bundle
                .getISQLString("ORGANIZE_FAVORITES_ABOUT"));
        panel.add(_info, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        SybLabel favoritesLabel = new SybLabel(_bundle
                .getISQLString("ORGANIZE_FAVORITES_FAVORITES_LABEL"));

        _favoritesTree = new FavoritesTree(Preferences.getFavorites());
        // The root is selected before this dialog is added as a selection listener, so no event
        // reaches it; that is why enableButtons is also called explicitly further down.
        _favoritesTree.setSelectionRow(0);
        _favoritesTree.addTreeSelectionListener(this);

        // ON_OR_INSERT lets a drop land either on a node (append) or between siblings (insert at
        // an index); FavoritesTransferHandler decides which drops are allowed.
        _favoritesTree.setDragEnabled(true);
        _favoritesTree.setDropMode(DropMode.ON_OR_INSERT);
        _favoritesTree.setTransferHandler(new FavoritesTransferHandler());
        _favoritesTree.setCellRenderer(new FavoritesTreeCellRenderer());

        JScrollPane scrollPane = new JScrollPane(_favoritesTree);
        favoritesLabel.setLabelFor(scrollPane);
        panel.add(favoritesLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.NONE, new Insets(0, 0, 5, 0),
                        0, 0));
        // The tree spans eight rows (2 to 9) and takes all extra width and height, so resizing
        // grows the tree while the button column keeps its size.
        panel.add(scrollPane, new GridBagConstraints(0, 2, 1, 8, 1.0, 1.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

        _edit = new SybButton(_bundle.getISQLString("ORGANIZE_FAVORITES_EDIT"));
        _edit.addActionListener(this);
        _delete = new SybButton(_bundle
                .getISQLString("ORGANIZE_FAVORITES_DELETE"));
        _delete.addActionListener(this);
        _rename = new SybButton(_bundle
                .getISQLString("ORGANIZE_FAVORITES_RENAME"));
        _rename.addActionListener(this);
        _move = new SybButton(_bundle.getISQLString("ORGANIZE_FAVORITES_MOVE"));
        _move.addActionListener(this);
        _moveUp = new SybButton(_bundle
                .getISQLString("ORGANIZE_FAVORITES_MOVE_UP"));
        _moveUp.addActionListener(this);
        _moveDown = new SybButton(_bundle
                .getISQLString("ORGANIZE_FAVORITES_MOVE_DOWN"));
        _moveDown.addActionListener(this);
        _newFolder = new SybButton(_bundle
                .getISQLString("ORGANIZE_FAVORITES_NEW_FOLDER"));
        _newFolder.addActionListener(this);
        panel.add(_edit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
                        0, 0));
        panel.add(_delete, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
                        0, 0));
        panel.add(_rename, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
                        0, 0));
        panel.add(_move, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
                        0, 0));
        panel.add(_moveUp, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
                        0, 0));
        panel.add(_moveDown, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
                        0, 0));
        // This is the only button with a vertical weight, so spare height in the button column
        // collects below it and the buttons stay packed at the top.
        panel.add(_newFolder, new GridBagConstraints(1, 8, 1, 1, 0.0, 1.0,
                        GridBagConstraints.FIRST_LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
                        0, 0));

        _close = new SybButton(_bundle.getISQLString("ORGANIZE_FAVORITES_CLOSE"));
        _close.addActionListener(this);
        _help = new SybButton(_bundle
                .getISQLString("ORGANIZE_FAVORITES_HELP"));
        _help.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(_close);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(_help);
        DialogUtils
                .makeComponentsSameWidth(new JComponent[] { _close, _help });

        // A grid width of 0 equals GridBagConstraints.REMAINDER, so the Close/Help row spans every
        // column.
        panel.add(buttonPanel, new GridBagConstraints(0, 10, 0,
                        1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(10, 0, 0, 0), 0, 0));

        setTitle(_bundle.getISQLString("ORGANIZE_FAVORITES_TITLE"));
        getRootPane().getContentPane().add(panel);
        // Enter triggers Close unless another component consumes it.
        getRootPane().setDefaultButton(_close);

        // F1 fires on key release anywhere in the focused window; destroy must unregister the
        // identical release-type KeyStroke for the binding to be removed.
        getRootPane().registerKeyboardAction(this,
                        F1_KEY,
                        KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Escape is bound on key press while the window has focus; destroy unregisters it with the
        // same press-type KeyStroke.
        _close.registerKeyboardAction(this,
                        ESCAPE_KEY_COMMAND,
                        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Sets the initial button states for the root selection made above.
        enableButtons();

        pack();
        // Using the packed preferred size as the minimum stops the user shrinking the window until
        // the buttons or the tree are clipped.
        setMinimumSize(getPreferredSize());
        // The first instance centres on the parent; later instances reuse the bounds saved by the
        // previous destroy.
        if (_bounds != null) {
            setBounds(_bounds);
            UIUtils.ensureWindowIsVisible(this);
        } else {
            setLocationRelativeTo(parent);
        }
    }

    /**
     * Called once by create after the modal loop ends. It records the bounds first, while the
     * window still has them, then detaches this dialog as listener and keyboard-action target from
     * every component it registered on and drops its references. The null checks make a second
     * call harmless.
     */
    private void destroy() {
        _bounds = getBounds();
        _bundle = null;

        if (_favorites != null) {
            _favorites = null;
        }

        if (_favoritesTree != null) {
            _favoritesTree.removeTreeSelectionListener(this);
            _favoritesTree.setTransferHandler(null);
            _favoritesTree = null;
        }
        if (_edit != null) {
            _edit.removeActionListener(this);
            _edit = null;
        }
        if (_delete != null) {
            _delete.removeActionListener(this);
            _delete = null;
        }
        if (_rename != null) {
            _rename.removeActionListener(this);
            _rename = null;
        }
        if (_move != null) {
            _move.removeActionListener(this);
            _move = null;
        }
        if (_moveUp != null) {
            _moveUp.removeActionListener(this);
            _moveUp = null;
        }
        if (_moveDown != null) {
            _moveDown.removeActionListener(this);
            _moveDown = null;
        }
        if (_newFolder != null) {
            _newFolder.removeActionListener(this);
            _newFolder = null;
        }
        if (_close != null) {
            // The default button is cleared before _close is released, so the root pane no longer
            // refers to it.
            getRootPane().setDefaultButton(null);
            _close.removeActionListener(this);
            _close.unregisterKeyboardAction(KeyStroke.getKeyStroke(
                            KeyEvent.VK_ESCAPE, 0, false));
            _close = null;
        }
        if (_help != null) {
            _help.removeActionListener(this);
            _help = null;
        }

        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(
                        KeyEvent.VK_F1, 0, true));
        _parent = null;
        _favorites = null;
        DialogUtils.removeComponents(this);
    }

    /**
     * Assumes a selected node of type CONNECTION, FILE or SQL: Edit is enabled only when canEdit
     * confirms that, so folder and root nodes never reach the switch. Each case changes the item's
     * stored data in place rather than replacing the tree node.
     */
    private void handleEdit() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) _favoritesTree
                .getLastSelectedPathComponent();
        FavoritesListItem selectedItem = (FavoritesListItem) node
                .getUserObject();

        switch (selectedItem.getType()) {
        case FavoritesListItem.CONNECTION:
            // The plugin is found by the ID stored in the item; its connection info is filled by
            // deserializing the saved string and handed to the logon source as the dialog's
            // starting values.
            ISQLPlugin plugin = PluginMgr.getPlugin(selectedItem.getPluginID());
            AbstractConnectionInfo connInfo = plugin.getConnectionInfo();
            connInfo.deserialize(selectedItem.getStringData());
            LogonSource source = plugin.getLogonSource();
            source.setInitialConnectionInfo(connInfo);

            // Edit the saved connection.
            LogonTool[][] tools = null;
            LogonDialogFactory.create(_parent,
                            _bundle.getISQLString("FAVORITES_EDIT_CONNECTION_TITLE"),
                            ISQLImages.getImage("isql16"),
                            new LogonSource[] { source },
                            0,
                            tools,
                            new LogonDialogClient() {

                                // Runs when the user accepts the logon dialog. It reads the tree's
                                // selection again at that moment and stores the serialized
                                // connection info of the chosen source as that item's data.
                                @Override
                                public boolean handleOK(JDialog dialog,
                                                LogonSource selectedSource) {
                                    FavoritesListItem selectedItem = (FavoritesListItem) ((DefaultMutableTreeNode) _favoritesTree
                                                    .getLastSelectedPathComponent())
                                                    .getUserObject();
                                    selectedItem.setUserObject(selectedSource
                                                    .getConnectionInfo()
                                                    .serialize());
                                    return true;
                                }
                            },
                            2,
                            _bundle.getISQLString("FAVORITES_SIDEBAR_SAVE_BTTN"));
            break;
        case FavoritesListItem.FILE:
            // Edit the file/folder path.
            SybFileChooser sfc = new SybFileChooser(16);
            // The chooser opens at the stored path with the *.sql filter preselected (index 0);
            // the stored path is replaced by the chosen file's absolute path only when the user
            // approves.
            File file = new File(selectedItem.getStringData());
            SybFileFilter[] filters = new SybFileFilter[] {
                            new SybFileFilter("sql", _bundle.getISQLString("SQL Statements (*.{0})")),
                                            new SybFileFilter("*", _bundle.getISQLString("All Files (*.{0})")) };
            sfc.setFilters(filters, 0);
            sfc.setTitle(_bundle.getISQLString("FAVORITES_EDIT_LOCATION_TITLE"));
            sfc.setApproveButtonText(_bundle.getISQLString("FAVORITES_EDIT_LOCATION_ACCEPT_TEXT"));
            if (sfc.showDialog(OrganizeFavoritesDialog.this, file, file)) {
                // Save the updated file/folder path.
                selectedItem.setUserObject(sfc.getSelectedFile()
                                .getAbsolutePath());
            }
            break;
        case FavoritesListItem.SQL:
            EditSQLDialog.create(_parent, selectedItem);
            break;
        }
    }

    /**
     * Relies on Delete being disabled for the root, so the selected node always has a parent path
     * to fall back to; folders get their own confirmation text.
     */
    private void handleDelete() {
        TreePath path = _favoritesTree.getSelectionPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
                .getLastPathComponent();
        FavoritesListItem selectedItem = (FavoritesListItem) node
                .getUserObject();
        String confirmMessage = null;

        if (selectedItem.getType() != FavoritesListItem.FOLDER) {
            confirmMessage = _bundle.getFormattedString("ORGANIZE_FAVORITES_CONFIRM_DELETION",
                                            selectedItem.getName());
        } else {
            confirmMessage = _bundle.getFormattedString("ORGANIZE_FAVORITES_CONFIRM_FOLDER_DELETION",
                                            selectedItem.getName());
        }

        // Only a Yes answer removes the node, first from the tree model and then from the
        // FavoritesList. The parent path is selected afterwards whatever the answer, so a declined
        // delete also moves the selection up one level.
        if (SybOptionPane.showConfirmDialog(this, confirmMessage, getTitle(),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            DefaultTreeModel model = (DefaultTreeModel) _favoritesTree
                            .getModel();
            model.removeNodeFromParent(node);
            _favorites.remove(selectedItem);
        }

        // Select the parent node afterwards.
        _favoritesTree.setSelectionPath(path.getParentPath());
    }

    /**
     * Prompts repeatedly until the user cancels, leaves the name exactly as it was, or enters a
     * name that is non-empty after trimming and not already used by a sibling. Example: typing "
     * Reports " is trimmed to "Reports"; if the parent already has a child named "Reports" an
     * error is shown and the prompt returns, otherwise the item is renamed.
     */
    private void handleRename() {
        TreePath path = _favoritesTree.getSelectionPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
                .getLastPathComponent();
        FavoritesListItem selectedItem = (FavoritesListItem) node
                .getUserObject();
        String newName = null;

        while (true) {
            String message = _bundle.getISQLString("ORGANIZE_FAVORITES_RENAME_PROMPT");
            newName = SybOptionPane.showInputDialog(this, message, selectedItem.getName());

            // This comparison happens before trimming, so only an untouched name ends the loop
            // without a check.
            if (newName == null || newName.equals(selectedItem.getName())) {
                // User cancelled or didn't change the name.
                break;
            }

            // Rename is disabled for the root, so the selected node always has a parent path here.
            TreePath parentPath = path.getParentPath();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
            FavoritesListItem parent = (FavoritesListItem) parentNode.getUserObject();

            // Remove trailing and leading whitespace.
            newName = newName.trim();

            if (newName.length() == 0) {
                SybOptionPane.showMessageDialog(
                                this,
                                _bundle.getISQLString("ORGANIZE_FAVORITES_EMPTY_NAME"),
                                getTitle(), JOptionPane.ERROR_MESSAGE);
                continue;
            }

            if (parent.getChildByName(newName) != null) {
                SybOptionPane.showMessageDialog(
                                this,
                                ISQLResource.getFormattedString(GeneralResources.getName(),
                                                "ORGANIZE_FAVORITES_DUPLICATE_NAME",
                                                newName,
                                                parent.getName()), getTitle(),
                                JOptionPane.ERROR_MESSAGE);
                continue;
            }

            // Rename the node.
            selectedItem.setName(newName);
            // List listeners are told about the change and the tree node is reloaded so the new
            // name is drawn; the path still refers to the same node object, so it can be
            // reselected.
            _favorites.notifyItemChanged(selectedItem);
            ((DefaultTreeModel) _favoritesTree.getModel()).reload(node);

            // Reselect the renamed node.
            _favoritesTree.setSelectionPath(path);
            // We don't want to hit Enter several times if we opt to rename again.
            _favoritesTree.requestFocusInWindow();
            break;
        }
    }

    /**
     * This dialog listens to the list only while MoveFavoriteDialog is open, so a move made there
     * reaches notifyFavoriteMoved, which rebuilds the tree model from the updated list.
     */
    private void handleMove() {
        TreePath path = _favoritesTree.getSelectionPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        FavoritesListItem selectedItem = (FavoritesListItem) node.getUserObject();
        _favorites.addFavoritesListener(this);
        MoveFavoriteDialog.create(_parent, selectedItem);
        _favorites.removeFavoritesListener(this);
    }

    private void handleMoveUp() {
        handleShift(-1);
    }

    private void handleMoveDown() {
        handleShift(1);
    }

    /**
     * Up and Down pass -1 and +1. The same TreePath is reselected afterwards; it stays valid
     * because shiftItem moves the existing node object within its parent rather than creating a
     * new one.
     */
    private void handleShift(int offset) {
        TreePath path = _favoritesTree.getSelectionPath();
        shiftItem(path, offset);
        _favoritesTree.setSelectionPath(path);
        // We don't want to hit Enter several times if we opt to move again.
        _favoritesTree.requestFocusInWindow();
    }
    
    /**
     * Prompts until the user cancels or enters a trimmed, non-empty name not already used in the
     * target folder. The target is the selected node when it is the root or a folder, and
     * otherwise that node's parent. Example: with a file item inside folder "Scripts" selected,
     * the new folder is appended to "Scripts".
     */
    private void handleNewFolder() {
        String title = _bundle.getISQLString("ADD_FAVORITE_NEW_FOLDER_TITLE");
        String newName = null;
        FavoritesListItem parent = null;

        while (true) {
            String message = _bundle.getISQLString("ADD_FAVORITE_NEW_FOLDER_DESC");
            newName = SybOptionPane.showInputDialog(this, message, title, 2);

            // User hit CANCEL.
            if (newName == null) {
                return;
            }

            // Remove trailing and leading whitespace.
            newName = newName.trim();

            if (newName.length() == 0) {
                SybOptionPane.showMessageDialog(
                                this,
                                _bundle.getISQLString("ORGANIZE_FAVORITES_EMPTY_NAME"),
                                getTitle(), JOptionPane.ERROR_MESSAGE);
                continue;
            }

            // Save the folder under a selected folder, otherwise save it
            // under the parent.
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) _favoritesTree.getLastSelectedPathComponent();
            parent = (FavoritesListItem) parentNode.getUserObject();
            // New Folder is enabled only when a node is selected, so parentNode is not null; a
            // node that is neither root nor folder always has a parent to fall back to.
            if ((parent.getType() != FavoritesListItem.ROOT) 
                            && (parent.getType() != FavoritesListItem.FOLDER)) {
                parentNode = (DefaultMutableTreeNode) parentNode.getParent();
                parent = (FavoritesListItem) parentNode.getUserObject();
            }

            if (parent.getChildByName(newName) != null) {
                SybOptionPane.showMessageDialog(
                                this,
                                ISQLResource.getFormattedString(GeneralResources.getName(),
                                                "ORGANIZE_FAVORITES_DUPLICATE_NAME",
                                                newName,
                                                parent.getName()), title, JOptionPane.ERROR_MESSAGE);
                continue;
            }

            // Add the new folder.
            FavoritesListItem newFolder = new FavoritesListItem(
                            FavoritesListItem.FOLDER, newName, null, null);
            // The folder is appended after the parent's last child. Only the list changes here, so
            // the tree model is rebuilt from it next.
            _favorites.add(parent, newFolder, parent.getChildCount());

            // Select the new folder.
            FavoritesTreeModel model = (FavoritesTreeModel) _favoritesTree.getModel();
            model.refresh();
            // findNode searches depth-first from the root, compares each node's toString()
            // case-insensitively and returns the first match, so it can pick an earlier same-named
            // item elsewhere in the tree; when nothing matches, no selection is set.
            TreePath newPath = model.findNode((DefaultMutableTreeNode) model.getRoot(), newName);
            if (newPath != null) {
                _favoritesTree.setSelectionPath(newPath);
            }
            _favoritesTree.requestFocusInWindow();
            break;
        }
    }

    /**
     * Help is shown only when the parent frame has a current connection, which is cast to
     * ISQLConnectionImpl for the help manager.
     */
    private void handleHelp() {
        ISQLConnection conn = _parent.getConnection();
        if (conn != null) {
            ISQLHelpManager.showHelp((ISQLConnectionImpl) conn, this,
                            "HELP_ISQL_ORGANIZE_FAVORITES");
        }
    }

    /**
     * Close the dialog.
     */
    private void handleClose() {
        // Preferences are saved through the parent frame's connection, and only when one exists;
        // hiding the dialog then lets create() go on to destroy().
        ISQLConnection conn = _parent.getConnection();
        if (conn != null) {
            Preferences.save(conn);
        }
        setVisible(false);
    }

    /**
     * Shift a node up/down in the tree.
     */
    private void shiftItem(TreePath srcPath, int offset) {
        // Get the node's original index.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) srcPath
                        .getLastPathComponent();
        DefaultTreeModel model = (DefaultTreeModel) _favoritesTree.getModel();
        int index = model.getIndexOfChild(node.getParent(), node);

        // We move within the same parent, but to a new index.
        TreePath dstPath = srcPath.getParentPath();
        // The index is read before the move, and moveItem's same-parent adjustment keeps index +
        // offset meaning one step. Example: a node at index 1 of 4 siblings with offset +1 gives
        // 2; moveItem keeps 2, removes the node and reinserts it at 2, after its former next
        // sibling.
        int dstIndex = index + offset;

        moveItem(srcPath, dstPath, dstIndex);
    }

    /**
     * Move a node from one location to another in the tree and update the
     * _favorites list accordingly.
     * 
     * @param srcPath
     *            the path of the tree node to move
     * @param dstPath
     *            the tree path to move to
     * @param dstIndex
     *            the index in the new path to move to
     */
    private void
    moveItem(TreePath srcPath, TreePath dstPath, int dstIndex) {
        // Changes the tree model first and the FavoritesList second, using the same final index
        // for both; the root node is never moved. A dstIndex of -1, as for a drop onto a node
        // rather than between nodes, means append after the last child.
        DefaultMutableTreeNode srcNode = (DefaultMutableTreeNode) srcPath
                        .getLastPathComponent();
        if (srcNode != null && !srcNode.isRoot()) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) srcNode
                            .getParent();
            DefaultMutableTreeNode destNode = (DefaultMutableTreeNode) dstPath
                            .getLastPathComponent();
            if (dstIndex == -1) {
                dstIndex = destNode.getChildCount();
            }

            // Moving within the same parent.
            if (parent == destNode) {
                // Within one parent, dstIndex counts positions before the node is removed.
                // Example: dragging index 0 of 4 to drop index 3 gives 3 > 1, so 2; after removal,
                // inserting at 2 puts it just before the item that was at 3. A drop at the end (4)
                // also becomes 3, the last slot. ix + 1 is not decremented, which is what lets a
                // shift by +1 move one place down.
                int ix = destNode.getIndex(srcNode);

                // Removing the node first shifts the later indices down by one.
                if ((dstIndex > ix + 1)
                                || (dstIndex == destNode.getChildCount())) {
                    dstIndex--;
                }
                // Nothing to do if the position is unchanged.
                if (dstIndex == ix) {
                    return;
                }
            }

            // Move the node.
            DefaultTreeModel model = (DefaultTreeModel) _favoritesTree
                            .getModel();
            // Removing through the model fires a removal event before the insert event, so the
            // tree view sees both changes.
            model.removeNodeFromParent(srcNode);
            model.insertNodeInto(srcNode, destNode, dstIndex);
            // The parents come from nodes captured before the move, so oldParent is the original
            // folder even when destNode differs.
            FavoritesListItem oldParent = (FavoritesListItem) parent
                            .getUserObject();
            FavoritesListItem newParent = (FavoritesListItem) destNode
                            .getUserObject();
            FavoritesListItem item = (FavoritesListItem) srcNode.getUserObject();

            // dstIndex is the adjusted value, so the list gets the same position the node now has
            // in the tree.
            _favorites.move(oldParent, newParent, item, dstIndex);
        }
    }

    /**
     * 
     * Check if the selected node can be edited.
     * 
     * 
     */
    private boolean
    canEdit(TreePath node) {
        // Only connection, file and SQL items have data to edit; a node of any other type returns
        // false.
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node
                        .getLastPathComponent();
        FavoritesListItem item = (FavoritesListItem) treeNode.getUserObject();

        // Some items can be edited.
        return (item.getType() == FavoritesListItem.CONNECTION
                        || item.getType() == FavoritesListItem.FILE || item
                        .getType() == FavoritesListItem.SQL);
    }

    /**
     * 
     * Check if the selected node can be moved.
     * 
     * 
     */
    private boolean
    canMove(TreePath node) {
        // True when the node has a parent that is either not the root, or the root with more than
        // one child. Example: the only child of the root gives false; an item inside any folder
        // gives true.
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node
                        .getLastPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeNode
                        .getParent();
        return (parent != null)
                        && (!parent.isRoot() || (parent.getChildCount() > 1));
    }

    /**
     * 
     * Check if the selected node can be moved up/down.
     * 
     * 
     */
    private boolean
    canShift(TreePath node, int offset) {
        // Reads the tree's current selection rather than its node argument; enableButtons passes
        // that same selection, so both agree. Example: the first child with offset -1 gives index
        // -1, false; the last of 3 children with offset +1 gives 3, false.
        TreePath path = _favoritesTree.getSelectionPath();
        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) path
                        .getLastPathComponent();
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) childNode
                        .getParent();

        if (parentNode == null) {
            return false;
        }

        // Check if there is at least one child to shift with the
        // selected node.
        int count = parentNode.getChildCount();
        int index = parentNode.getIndex(childNode) + offset;

        return (index >= 0 && index < count);
    }

    /**
     * 
     * Enable or disable buttons based on the user's selection.
     * 
     * 
     */
    private void
    enableButtons() {
        // Three cases: no path or node disables every action button; the root enables only New
        // Folder; any other node always enables Delete and Rename, and the rest as canEdit,
        // canMove and canShift decide. The handlers rely on these states to find a valid
        // selection.
        TreePath path = _favoritesTree.getSelectionPath();

        // Nothing was selected: disable all buttons.
        if (path == null) {
            _edit.setEnabled(false);
            _delete.setEnabled(false);
            _rename.setEnabled(false);
            _move.setEnabled(false);
            _moveUp.setEnabled(false);
            _moveDown.setEnabled(false);
            _newFolder.setEnabled(false);
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
                        .getLastPathComponent();
        if (node == null) {
            _edit.setEnabled(false);
            _delete.setEnabled(false);
            _rename.setEnabled(false);
            _move.setEnabled(false);
            _moveUp.setEnabled(false);
            _moveDown.setEnabled(false);
            _newFolder.setEnabled(false);
            return;
        }

        // No buttons can be enabled for the root.
        if (node.isRoot()) {
            _edit.setEnabled(false);
            _delete.setEnabled(false);
            _rename.setEnabled(false);
            _move.setEnabled(false);
            _moveUp.setEnabled(false);
            _moveDown.setEnabled(false);
        } else {
            // These buttons can be enabled.
            _edit.setEnabled(canEdit(path));
            _move.setEnabled(canMove(path));
            _moveUp.setEnabled(canShift(path, -1));
            _moveDown.setEnabled(canShift(path, 1));
            _delete.setEnabled(true);
            _rename.setEnabled(true);
        }

        // New folders can always be added.
        _newFolder.setEnabled(true);
    }

    public void
    actionPerformed(ActionEvent actionEvent) {
        // Button sources are tested before action commands; the F1 binding is registered on the
        // root pane, which matches no button, so it reaches the F1_KEY test.
        Object source = actionEvent.getSource();

        if (source == _close) {
            handleClose();
        } else if (source == _edit) {
            handleEdit();
        } else if (source == _delete) {
            handleDelete();
        } else if (source == _rename) {
            handleRename();
        } else if (source == _move) {
            handleMove();
        } else if (source == _moveUp) {
            handleMoveUp();
        } else if (source == _moveDown) {
           handleMoveDown();
        } else if (source == _newFolder) {
            handleNewFolder();
        } else if ((source == _help)
                        || (actionEvent.getActionCommand().equals(F1_KEY))) {
            handleHelp();
        } else if (actionEvent.getActionCommand().equals(ESCAPE_KEY_COMMAND)) {
            setVisible(false);
        }
    }

    public void
    notifyFavoriteAdded(FavoritesListItem item, FavoritesListItem parent) {
        // We don't need to know about this here.
    }

    public void
    notifyFavoriteRemoved(FavoritesListItem item, FavoritesListItem parent) {
        // We don't need to know about this here.
    }

    /**
     * Registered only during handleMove; rebuilding the model from the list shows the moved item
     * in its new folder.
     */
    public void
    notifyFavoriteMoved(FavoritesListItem item,
                        FavoritesListItem oldParent,
                        FavoritesListItem newParent) {
        _favoritesTree.refresh();
    }

    public void
    notifyFavoriteChanged(FavoritesListItem item) {
        // We don't need to know about this here.
    }

    /**
     * Each selection change re-evaluates which buttons apply to the new node.
     */
    public void
    valueChanged(TreeSelectionEvent e) {
        // Get the node that was selected and enable/disable
        // buttons as needed.
        enableButtons();
    }

    /**
     * Moves a favorite by dragging it inside the tree. Swing calls createTransferable when the
     * drag starts, which records _sourcePath; canImport while hovering; importData on drop, which
     * records _dropPath; and exportDone afterwards, which reselects the moved node and clears both
     * paths.
     */
    class FavoritesTransferHandler extends TransferHandler {
        private TreePath _sourcePath = null;
        private TreePath _dropPath = null;

        /**
         * Accepts only drops of FavoritesListItem data onto a path that is neither the dragged
         * node nor inside it (TreePath.isDescendant counts a path as its own descendant), and
         * whose target node is of type FOLDER. For an insert between siblings the drop path is
         * their parent, so that parent must be a folder; a target of any other type is refused.
         */
        public boolean
        canImport(TransferHandler.TransferSupport support) {
            if (!support.isDrop()) {
                return false;
            }

            if (!support.isDataFlavorSupported(FavoritesListItem.DATA_FLAVOR)) {
                return false;
            }

            JTree.DropLocation dropLocation = (JTree.DropLocation) support
                            .getDropLocation();
            TreePath path = dropLocation.getPath();
            TreePath selectionPath = _favoritesTree.getSelectionPath();

            if (path != null) {
                // Avoid recursively copying folders to themselves.
                if (selectionPath.isDescendant(path)) {
                    return false;
                }
            } else {
                return false;
            }

            DefaultMutableTreeNode destination = (DefaultMutableTreeNode) path
                            .getLastPathComponent();
            FavoritesListItem dest = (FavoritesListItem) destination
                            .getUserObject();

            // Items can only be dropped into a folder.
            if (dest.getType() != FavoritesListItem.FOLDER) {
                return false;
            }

            return true;
        }

        public boolean
        importData(TransferHandler.TransferSupport support) {
            // Rechecks the same conditions at drop time before changing anything.
            if (!canImport(support)) {
                return false;
            }

            if (support.isDrop()) {
                // Extract transfer data.
                JTree.DropLocation dropLocation = (JTree.DropLocation) support
                                .getDropLocation();
                DefaultMutableTreeNode destination = (DefaultMutableTreeNode) dropLocation
                                .getPath().getLastPathComponent();
                FavoritesListItem dest = (FavoritesListItem) destination
                                .getUserObject();
                // The moved node keeps its identity, so appending it to the drop path gives its
                // path after the move, which exportDone uses to reselect it.
                _dropPath = dropLocation.getPath().pathByAddingChild(
                                _sourcePath.getLastPathComponent());

                DefaultMutableTreeNode source = (DefaultMutableTreeNode) _sourcePath
                                .getLastPathComponent();
                FavoritesListItem sourceItem = (FavoritesListItem) source
                                .getUserObject();

                // Check for duplicate names.
                if ((dest != sourceItem.getParent())
                                && (dest.getChildByName(sourceItem.getName()) != null)) {
                    SybOptionPane.showMessageDialog(OrganizeFavoritesDialog.this,
                                    ISQLResource.getFormattedString(GeneralResources.getName(),
                                    "ORGANIZE_FAVORITES_DUPLICATE_NAME",
                        sourceItem.getName(), dest.getName()), getTitle(),
                                    JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // Move the item in the tree and update its list.
                moveItem(_sourcePath, dropLocation.getPath(),
                                dropLocation.getChildIndex());
                return true;
            }
            return false;
        }

        /**
         * Only MOVE is offered, so dragging never copies a favorite.
         */
        public int
        getSourceActions(JComponent c) {
            return MOVE;
        }

        public Transferable
        createTransferable(JComponent c) {
            TreePath path = _favoritesTree.getSelectionPath();
            if (path != null) {
                _sourcePath = path;
                // The item itself serves as the Transferable; with single selection enforced, the
                // selected path is exactly the dragged node.
                return (FavoritesListItem) ((DefaultMutableTreeNode) path
                                .getLastPathComponent()).getUserObject();
            }
            return null;
        }

        public void
        exportDone(JComponent c, Transferable data, int action) {
            // Reselection applies only after a move.
            if (action != MOVE) {
                return;
            }

            // Reselect the dropped item after a move operation.
            _favoritesTree.setSelectionPath(_dropPath);
            _sourcePath = null;
            _dropPath = null;
        }
    }

    /**
     * Chooses an icon by item type, with the root icon for row 0, and lets FontHelper adjust the
     * font for the label text. DefaultTreeCellRenderer returns itself as the component, so a font
     * set for one row carries over; caching the first font seen makes every call start from the
     * original font.
     */
    class FavoritesTreeCellRenderer extends DefaultTreeCellRenderer {
        private Font _defaultFont = null;

        public Component
        getTreeCellRendererComponent(JTree tree,
                                     Object value,
                                     boolean sel,
                                     boolean expanded,
                                     boolean leaf,
                                     int row,
                                     boolean hasFocus) {
            Component comp = super.getTreeCellRendererComponent(tree, value,
                            sel, expanded, leaf, row, hasFocus);
            Icon icon = null;

            if (value != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                FavoritesListItem item = (FavoritesListItem) node.getUserObject();

                // Row 0 is the root because the tree shows its root node, as JTree does by
                // default.
                if (row == 0) {
                    icon = ISQLImages.getImageIcon("favorites_root16");
                } else {
                    switch (item.getType()) {
                    case FavoritesListItem.CONNECTION:
                        icon = FavoritesSidebar.FSCellRenderer
                                        .getConnectionIcon(item);
                        break;
                    case FavoritesListItem.FILE:
                        icon = FavoritesSidebar.FSCellRenderer.getFileIcon();
                        break;
                    case FavoritesListItem.SQL:
                        icon = FavoritesSidebar.FSCellRenderer.getSQLIcon();
                        break;
                    case FavoritesListItem.FOLDER:
                        icon = FavoritesSidebar.FSCellRenderer.getFolderIcon();
                    default:
                        break;
                    }
                }
                ((JLabel) comp).setIcon(icon);

                // Change the font if needed to support languages besides English.
                String label = value.toString();
                if (label.length() > 0) {
                    if (_defaultFont == null) {
                        _defaultFont = comp.getFont();
                    }
                    FontHelper.setFontForString(comp, _defaultFont, label);
                }
            }

            return comp;
        }
    }

    /**
     * Single selection is required because the handlers read only one selection path. refresh
     * replaces the whole model with a new one built from the list.
     */
    static class FavoritesTree extends JTree {
        private FavoritesList _favorites;

        FavoritesTree(FavoritesList favorites) {
            super(new FavoritesTreeModel(favorites));
            _favorites = favorites;
            setEditable(false);
            setVisibleRowCount(8);
            getSelectionModel().setSelectionMode(
                            TreeSelectionModel.SINGLE_TREE_SELECTION);
            refresh();
        }

        void refresh() {
            setModel(new FavoritesTreeModel(_favorites));
        }
    }

    /**
     * Mirrors the FavoritesList as DefaultMutableTreeNodes whose user objects are the list's items
     * themselves, so changes made through a node's item change the list item.
     */
    static class FavoritesTreeModel extends DefaultTreeModel {
        private FavoritesList _favorites;

        FavoritesTreeModel(FavoritesList favorites) {
            // Starts without a root; refresh then builds the nodes and installs the root.
            super(null);
            _favorites = favorites;
            refresh();
        }

        /**
         * Builds a new node hierarchy from the list root and installs it with setRoot, which
         * notifies the tree; old node objects are discarded, so TreePaths taken earlier no longer
         * match.
         */
        void refresh() {
            DefaultMutableTreeNode node;
            FavoritesListItem root = _favorites.getRoot();
            node = new DefaultMutableTreeNode(root);
            addNodes(node, root);
            setRoot(node);
        }

        /**
         * Copies children in list order, recursing into any item that has children, so every level
         * keeps the list's order. Example: a root holding folder A (with x and y) and file z
         * becomes Root, then A with x and y, then z.
         */
        private void addNodes(DefaultMutableTreeNode parent,
                              FavoritesListItem parentItem) {
            DefaultMutableTreeNode node;
            FavoritesListItem item;
            int count = parentItem.getChildCount();
            for (int i = 0; i < count; i++) {
                item = (FavoritesListItem) parentItem.getChildAt(i);
                node = new DefaultMutableTreeNode(item);
                parent.add(node);
                if (item.getChildCount() > 0) {
                    addNodes(node, item);
                }
            }
        }
        
        /**
         * Depth-first, pre-order search below the given node, which is not compared itself. On a
         * match it walks parent links up to the model's root, pushing each node, then pops them so
         * the array runs root first. Example: "Reports" under folder "Work" pushes Reports, Work,
         * Root and yields the path Root, Work, Reports.
         */
        TreePath findNode(DefaultMutableTreeNode root, String name) {
            TreePath path = null;
            int count = getChildCount(root);

            for (int i = 0; i < count; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) getChild(root, i);
                if (node.getUserObject().toString().equalsIgnoreCase(name)) {
                    // Need to return a TreePath to root 
                    Stack<DefaultMutableTreeNode> stack = new Stack<DefaultMutableTreeNode>();
                    while (node != null) {
                        stack.add(node);
                        node = (DefaultMutableTreeNode) node.getParent();
                    }

                    // Convert the stack back to an Object[]
                    count = stack.size();
                    Object[] nodes = new Object[count];
                    for (int i1 = 0; i1 < count; i1++) {
                        nodes[i1] = stack.pop();
                    }
                    path = new TreePath(nodes);
                    break;
                } else {
                    path = findNode(node, name);
                    if (path != null) {
                        break;
                    }
                }
            }

            return path;
        }
    }

    private static boolean
    dbgEnabled() {
        return false;
    }
}

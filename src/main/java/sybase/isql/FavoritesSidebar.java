/*
 * Shows a tree of favorites (connections, files, SQL snippets and folders) as a one-column JTable
 * in which each row is indented by its depth. FSModel flattens the FavoritesList depth-first into
 * FSItem rows. A TableRowSorter with FSFilter hides every row whose isVisible flag is false, so
 * expanding or collapsing a folder only flips flags and fires a data change. Clicks, the Enter,
 * plus, minus and Delete keys, and the context menu all go to open, insert, edit, rename and
 * delete actions that change the FavoritesList. The list's listener callbacks then rebuild the
 * model, and showItem reopens the folders that lead to the affected item. Drag and drop moves
 * items through FavoritesTransferHandler, and destroy undoes the listener wiring set up by the
 * constructor.
 */
package sybase.isql;

import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.LogonTool;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.FontHelper;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * The table acts as its own mouse, popup and favorites listener. The constructor registers these
 * and destroy removes them, so every sidebar that is built should later be destroyed.
 */
class FavoritesSidebar extends JTable implements MouseListener, MouseMotionListener, PopupMenuListener
                                    ,FavoritesListener
{

    /**
     * The list being shown. FSModel keeps its own reference to the same list, and destroy sets
     * this one to null.
     */
    private FavoritesList _favorites;

    /**
     * The view row under the mouse pointer, or -1 when there is none. The renderer reads it
     * through getRolloverRowIndex to underline that row.
     */
    private int _rolloverRowIndex = -1;
    /**
     * The popup menu that is showing, or null. It is cleared when the popup closes, so destroy
     * only has to hide a menu that is still on screen.
     */
    private JPopupMenu _contextMenu = null;

    FavoritesSidebar(FavoritesList fl)
    {
        // The model is built and filled from the list before any other setup, because the column,
        // renderer and sorter below all need its rows.
        super(new FSModel(fl));
        _favorites = fl;
        fl.addFavoritesListener(this);

        setDragEnabled(true);
        // ON_OR_INSERT allows a drop both onto a row and between rows. canImport tells the two
        // apart with isInsertRow: a drop onto a row puts the item into a folder, and a drop
        // between rows places it alongside.
        setDropMode(DropMode.ON_OR_INSERT);
        setTransferHandler(new FavoritesTransferHandler());
        TableColumn col = getColumnModel().getColumn(0);
        col.setCellRenderer(new FSCellRenderer());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setShowGrid(false);

        // No sort keys are set, so the view keeps model order and differs from it only by the rows
        // the filter hides. View indices still have to be converted before they are passed to
        // FSModel methods.
        TableRowSorter<FSModel> sorter = new TableRowSorter<FSModel>((FSModel)getModel());
        sorter.setRowFilter(new FSFilter());
        setRowSorter(sorter);

        addMouseListener(this);
        addMouseMotionListener(this);
        // Removing the header leaves the sidebar as a plain list of names.
        setTableHeader(null);

        // overload the shortcut keys to override the JTable behavior
        KeyStroke plus = KeyStroke.getKeyStroke('+');
        // Each key is unregistered before it is registered, so the table's own binding for that
        // stroke is replaced by the sidebar action. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT keeps the
        // binding active while the table or something inside it has focus.
        unregisterKeyboardAction(plus);
        registerKeyboardAction(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    expandSelectedRow();
                }
            }, plus, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        KeyStroke minus = KeyStroke.getKeyStroke('-');
        unregisterKeyboardAction(minus);
        registerKeyboardAction(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    collapseSelectedRow();
                }
            }, minus, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        KeyStroke deleteKey = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        unregisterKeyboardAction(deleteKey);
        registerKeyboardAction(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) 
                {
                    deleteSelectedItem();
                }
            }, deleteKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Enter performs the same action as a click on the selected row. The one difference is
        // that a folder is always expanded, never collapsed (see fireSelectedRow).
        KeyStroke returnKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        unregisterKeyboardAction(returnKey);
        registerKeyboardAction(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) 
                {
                    fireSelectedRow();
                }
            }, returnKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Undoes the constructor's wiring so the FavoritesList no longer holds this table as a
     * listener. The context menu is hidden first, because its actions use _favorites, which is
     * cleared below.
     */
    void destroy()
    {
        if (_contextMenu != null) {
            // force the context menu to close
            _contextMenu.setVisible(false);
        }
        // Removing the transfer handler stops any further drag or drop from reaching code that
        // uses _favorites after it is cleared.
        setTransferHandler(null);

        _favorites.removeFavoritesListener(this);
        _favorites = null;

        removeMouseListener(this);
        removeMouseMotionListener(this);
    }

    /**
     * Because no cell can be edited, a click never starts a cell editor and is handled only by
     * mouseClicked.
     */
    public boolean isCellEditable(int rowIndex, int vColIndex)
    {
        // can't edit any of the cells
        return false;
    }

    /**
     * Builds a tooltip for the row under the pointer. JTable.getValueAt takes a view row and
     * converts it to the model, so rowAtPoint's result can be passed to it directly. Rows whose
     * type matches none of the cases, and points outside all rows, give a null tip, which shows
     * nothing.
     */
    public String getToolTipText(MouseEvent e)
    {
        String tip = null;
        Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);
        if (rowIndex > -1) {
            Object value = getValueAt(rowIndex, 0);
            FavoritesListItem item = ((FSItem)value).item;

            switch(item.getType()) {
                case FavoritesListItem.CONNECTION: // connection
                    {
                        tip = item.getName();
                        break;
                    }

                case FavoritesListItem.FILE: // file
                    {
                        tip = item.getStringData();
                        break;
                    }

                case FavoritesListItem.FOLDER: // folder
                    {
                        // Example: a folder with children A, B, C and D gives "Contains 4
                        // item(s)", a line break, then "A,B,C...". When i reaches 2 and there are
                        // more than 3 children, the loop appends the ellipsis and stops. With
                        // exactly 3 children it shows "A,B,C" with no ellipsis.
                        int count = item.getChildCount();
                        
                        StringBuilder sb = new StringBuilder();
                        // The html prefix makes Swing render the tip as HTML, so the <br> added
                        // below becomes a line break.
                        sb.append("<html> ");
                        sb.append(ISQLResource.getFormattedString(GeneralResources.getName(), "Contains {0} item(s)", Integer.toString(count)));
                        if (count != 0) {
                            sb.append("<br>");
                            for (int i=0; i<count; i++) {
                                if (i > 0) {
                                    sb.append(",");
                                }
                                FavoritesListItem child = item.getChildAt(i);
                                sb.append(child.getName());

                                // just show the first 3 children
                                if (i == 2 && count > 3) {
                                    sb.append("...");
                                    break;
                                }
                            }
                        }

                        tip = sb.toString();
                        break;
                    }
                    
                case FavoritesListItem.SQL: // SQL snippet
                    {
                        StringBuilder sb = new StringBuilder();
                        sb.append("<html><pre>");
                        String snippet = item.getStringData();
                        // Snippets longer than 40 characters are cut to their first 39 characters
                        // plus "...". A snippet of exactly 40 characters is shown whole. Escaping
                        // keeps characters such as < and & in SQL showing literally inside the
                        // HTML tip, and <pre> keeps the snippet's line breaks and spacing.
                        if (snippet.length() > 40) {
                            sb.append(escapeForHTML(snippet.substring(0, 39)));
                            sb.append("...");
                        } else {
                            sb.append(escapeForHTML(snippet));
                        }                            
                        sb.append("</pre></html>");
                        tip = sb.toString();
                        break;
                    }
            }
        }
                
        return tip;
    }

    /**
     * Read by FSCellRenderer during painting to decide which row gets the underline.
     */
    int getRolloverRowIndex() { return _rolloverRowIndex; }

    /**
     * A right-click on a row first makes that row the selection. Every menu action reads
     * getSelectedRow when it runs, so this makes the actions apply to the clicked row. A click
     * below the last row opens no menu.
     */
    private void openContextMenu(Point p)
    {
        int rowIndex = rowAtPoint(p);
        if (rowIndex > -1) {
            
            // select the row
            if (!isRowSelected(rowIndex)) {
                setRowSelectionInterval(rowIndex, rowIndex);
            }

            // get the selected item and build the context menu
            FSItem item = (FSItem)getValueAt(rowIndex, 0);
            // The menu is rebuilt on each opening because its entries depend on the item type. The
            // popup listener clears _contextMenu again once the menu closes.
            _contextMenu = createContextMenu(item);
            _contextMenu.addPopupMenuListener(this);
            UIUtils.showJPopupMenu(_contextMenu, this, p);
        }
    }
    
    /**
     * Files, connections and SQL snippets get type-specific entries first. Folders fall to the
     * default case and get only the Rename and Delete entries that every type receives. The
     * actions do not keep the item passed in; each one reads the selected row when it is chosen.
     */
    private JPopupMenu createContextMenu(FSItem item)
    {
        ISQLResource isqlRes = ISQLResource.getISQLResource(GeneralResources.getName());
        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem mi;

        // need various menu entry depending on the favorite
        switch(item.item.getType()) {

            case FavoritesListItem.FILE: // file
            {
                mi = new SybMenuItem(isqlRes.getISQLString("OPEN_FAVORITE_MENU"));
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        handleContextMenuOpenFile();
                    }
                });
                contextMenu.add(mi);

                mi = new SybMenuItem(isqlRes.getISQLString("EDIT_FAVORITE_MENU"));
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        editSelectedItem();
                    }
                });
                contextMenu.add(mi);

                break;
            }

            case FavoritesListItem.CONNECTION: // connection
            {
                mi = new SybMenuItem(isqlRes.getISQLString("OPEN_FAVORITE_MENU"));
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        handleContextMenuOpenConnection();
                    }
                });
                contextMenu.add(mi);

                mi = new SybMenuItem(isqlRes.getISQLString("EDIT_FAVORITE_MENU"));
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        editSelectedItem();
                    }
                });
                contextMenu.add(mi);

                break;
            }
        
            case FavoritesListItem.SQL: // SQL snippet
            {
                mi = new SybMenuItem(isqlRes.getISQLString("INSERT_FAVORITE_MENU"));
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        handleContextMenuInsertScript();
                    }
                });
                contextMenu.add(mi);
                
                mi = new SybMenuItem(isqlRes.getISQLString("EDIT_FAVORITE_MENU"));
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        editSelectedItem();
                    }
                });
                contextMenu.add(mi);
                break;
            }

            default:
                break;
        }
        
        mi = new SybMenuItem(isqlRes.getISQLString("RENAME_FAVORITE_MENU"));
        mi.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                handleContextMenuRenameItem();
            }
        });
        contextMenu.add(mi);

        // delete is allowed for all types if row actually exists
        contextMenu.addSeparator();
        mi = new SybMenuItem(isqlRes.getISQLString("DELETE_FAVORITE_MENU"));
        mi.setIcon(ISQLImages.getButtonIcon("delete"));
        mi.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteSelectedItem();
            }
        });
        contextMenu.add(mi);

        return contextMenu;
    }

    /**
     * Shared by all three Edit menu entries. It does nothing when no row is selected.
     */
    private void editSelectedItem()
    {
        int row = getSelectedRow();
        if (row > -1) {
            FSItem item = (FSItem)getValueAt(row, 0);
            editItem(item);
        }
    }

    /**
     * Connections are edited in a logon dialog that starts from the stored connection string.
     * Files are edited by choosing a new path, and snippets through EditSQLDialog. Folders have no
     * case here, so nothing happens for them.
     */
    private void editItem(FSItem item)
    {
        FavoritesListItem fi = item.item;
        // The cast needs the sidebar to sit inside a ParentFrame window, and the same holds for
        // every other action below that looks up the frame.
        ParentFrame parentFrame = (ParentFrame)SwingUtilities.getWindowAncestor(this);
        ISQLResource isqlRes = ISQLResource.getISQLResource(GeneralResources.getName());

        switch(item.item.getType()) {

            case FavoritesListItem.CONNECTION: // connection
            {
                final ISQLPlugin plugin = PluginMgr.getPlugin(fi.getPluginID());

                // create a connection and initialize it per the favorite
                AbstractConnectionInfo ci = plugin.getConnectionInfo();
                ci.deserialize(fi.getStringData());

                // The password is dropped both when the stored info is loaded into the dialog and
                // again when the dialog's result is saved (in handleOK). Unless the preference
                // allows it, a password typed in the dialog is never written into the favorite.
                if (!Preferences.getAllowPasswordsInFavorites()) {
                    ci.setPassword(null); // don't allow passwords in favorites
                }

                LogonSource ls = plugin.getLogonSource();
                ls.setInitialConnectionInfo(ci);
                LogonDialogFactory.create(
                    parentFrame,
                    isqlRes.getISQLString("FAVORITES_EDIT_CONNECTION_TITLE"),
                    ISQLImages.getImage("isql16"),
                    new LogonSource[] { ls },
                    0,
                    (LogonTool[][]) null,
                    new LogonDialogClient()
                    {
                        // Runs when the user confirms the dialog. It takes the favorite from the
                        // selected row at that moment, not from the item passed to editItem,
                        // stores the serialized connection info as that favorite's data, and
                        // always returns true.
                        public boolean handleOK(final JDialog parent, final LogonSource ls)
                        {
                           // User clicked OK on the connection dialog, go ahead

                            boolean success = false;
                    
                           // Get the favorite
                            FSItem item = (FSItem)getValueAt(getSelectedRow(), 0);
                            
                            AbstractConnectionInfo ci = ls.getConnectionInfo();
                            if (!Preferences.getAllowPasswordsInFavorites()) {
                                ci.setPassword(null);
                            }
                            
                            // Get the serialization string and save it in the favorite
                            item.item.setUserObject(ci.serialize());
                                
                            success = true;
                                
                            return success;
                        }
                    },
                    2,
                    isqlRes.getISQLString("FAVORITES_SIDEBAR_SAVE_BTTN"));
                break;
            }

            case FavoritesListItem.FILE: // file
            {
                SybFileChooser fileChooser =  new SybFileChooser(16);            

                // Here we use the favorite's stored path to set the initial directory.
                File fileFileName = new File(fi.getStringData());

                SybFileFilter[] filters = new SybFileFilter[2];

                filters[0] = new SybFileFilter("sql", isqlRes.getISQLString("SQL Statements (*.{0})"));
                filters[1] = new SybFileFilter("*",   isqlRes.getISQLString("All Files (*.{0})"));
                fileChooser.setFilters(filters, 0);

                fileChooser.setTitle(isqlRes.getISQLString("FAVORITES_EDIT_LOCATION_TITLE"));
                fileChooser.setApproveButtonText(isqlRes.getISQLString("FAVORITES_EDIT_LOCATION_ACCEPT_TEXT"));

                // Display the file chooser, setting the new directory
                if (fileChooser.showDialog(parentFrame, fileFileName, fileFileName)) {
                   String text = fileChooser.getSelectedFile().getAbsolutePath();
                   fi.setUserObject(text);
                }
                break;
            }

            case FavoritesListItem.SQL: // SQL snippet
                {
                    EditSQLDialog.create(parentFrame, fi);
                    break;
                }
        }
    }

    /**
     * Keeps prompting until the user cancels, leaves the text equal to the old name, or enters a
     * name that is non-empty after trimming and not already used in the same folder. An empty name
     * or a duplicate shows an error and the prompt reopens with the old name.
     */
    private void renameItem(FSItem item)
    {
        String oldValue = null;
        String newValue = null;

        FavoritesListItem fi = item.item;
        ParentFrame parentFrame = (ParentFrame)SwingUtilities.getWindowAncestor(this);
        ISQLResource isqlRes = ISQLResource.getISQLResource(GeneralResources.getName());

        // ask for a new name and update the favorites and model
        oldValue = fi.getName();
        while(true) {
            newValue = SybOptionPane.showInputDialog(parentFrame, isqlRes.getISQLString("ORGANIZE_FAVORITES_RENAME_PROMPT"), oldValue);

            if (newValue == null || newValue.equals(oldValue)) {
                // user cancelled the rename or kept the name
                return;
            }

            newValue = newValue.trim();
            if (newValue.length() == 0) {
                // name is empty, ask again
                SybOptionPane.showMessageDialog(parentFrame, isqlRes.getISQLString("ORGANIZE_FAVORITES_EMPTY_NAME"),
                    parentFrame.getTitle(), JOptionPane.ERROR_MESSAGE);
            } else {
                // For a top-level favorite the parent is the list's root, which showItem treats as
                // the item with no parent. That makes the root the folder checked for duplicate
                // names here.
                FavoritesListItem folder = fi.getParent();
                 
                // make sure the new name does not duplicate an existing item in the folder
                if (folder.getChildByName(newValue) != null) {
                    SybOptionPane.showMessageDialog(parentFrame,
                        ISQLResource.getFormattedString(GeneralResources.getName(), "ORGANIZE_FAVORITES_DUPLICATE_NAME", newValue, folder.getName()),
                        parentFrame.getTitle(), JOptionPane.ERROR_MESSAGE);
                } else {
                    // name is valid
                    break;
                }
            }
        }

        fi.setName(newValue);
        // The list is told the item changed, and showItem then reopens the folders down to the
        // renamed item so it stays visible. A rebuild of the rows leaves only top-level rows
        // visible.
        _favorites.notifyItemChanged(fi);
        showItem(fi);
    }

    private void deleteSelectedItem()
    {
        int row = getSelectedRow();
        if (row > -1) {
            FSItem item = (FSItem)getValueAt(row, 0);
            deleteItem(item);
        }
    }

    /**
     * Asks for confirmation, with a separate message for folders, then removes the item through
     * the list.
     */
    private void deleteItem(FSItem item)
    {
        String text;
        
        if (item.item.getType() != FavoritesListItem.FOLDER) {
            text = ISQLResource.getFormattedString(GeneralResources.getName(),
                    "ORGANIZE_FAVORITES_CONFIRM_DELETION", item.item.getName());
        } else {
            text = ISQLResource.getFormattedString(GeneralResources.getName(),
                   "ORGANIZE_FAVORITES_CONFIRM_FOLDER_DELETION", item.item.getName());
        }
        
        // present a dialog prompting for confirmation
        ParentFrame parentFrame = (ParentFrame)SwingUtilities.getWindowAncestor(this);
        if (SybOptionPane.showConfirmDialog(parentFrame, text,
            parentFrame.getTitle(), JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION)
        {
            // The parent is read before the item is removed, so the folders that contained it can
            // be reopened afterwards. For a top-level item the parent is the root, and showItem
            // then opens nothing.
            FavoritesListItem parent = item.item.getParent();
            _favorites.remove(item.item);
            showItem(parent);
        }
    }

    /**
     * The four handlers below all follow the same pattern: read the selected row, which
     * openContextMenu has just set, and do nothing if none is selected.
     */
    private void handleContextMenuOpenFile()
    {
        int row = getSelectedRow();
        if (row > -1) {
            FSItem item = (FSItem)getValueAt(row, 0);
            openFile(item);
        }
    }

    private void handleContextMenuOpenConnection()
    {
        int row = getSelectedRow();
        if (row > -1) {
            FSItem item = (FSItem)getValueAt(row, 0);
            openConnection(item);
        }
    }

    private void handleContextMenuInsertScript()
    {
        int row = getSelectedRow();
        if (row > -1) {
            FSItem item = (FSItem)getValueAt(row, 0);
            insertSQL(item);
        }
    }
    
    private void handleContextMenuRenameItem()
    {
        int row = getSelectedRow();
        if (row > -1) {
            FSItem item = (FSItem)getValueAt(row, 0);
            renameItem(item);
        }
    }

    // PopupMenuListener support

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        // Both closing callbacks drop the menu reference, so a later destroy does not try to hide
        // a menu that has already closed.
        _contextMenu = null;
    }
    
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        _contextMenu = null;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
    
    // MouseListener support
    public void mouseEntered(MouseEvent e) {}
        
    /**
     * Whether a popup trigger arrives on press or on release depends on the platform, so both
     * mousePressed and mouseReleased check for it. Consuming the event makes mouseClicked skip it.
     */
    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger()) {
            e.consume();
            openContextMenu(e.getPoint());
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger()) {
            e.consume();
            openContextMenu(e.getPoint());
        }
    }
    
    /**
     * A click on a row acts at once. No click count is checked, and the action depends on the
     * type: a connection opens, a file opens, a snippet is inserted, and a folder toggles.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (e.isConsumed()) {
            return;
        }
        
        if (e.isPopupTrigger()) {
            return;
        }
        
        int rowIndex = rowAtPoint(e.getPoint());
        if (rowIndex != -1) {
            FSItem item = (FSItem)getValueAt(rowIndex, 0);
            FavoritesListItem fi = item.item;

            switch(fi.getType()) {
                case FavoritesListItem.CONNECTION: // connection
                    openConnection(item);
                    break;

                case FavoritesListItem.FILE: // file
                    openFile(item);
                    break;

                case FavoritesListItem.SQL: // SQL snippet
                    insertSQL(item);
                    break;

                case FavoritesListItem.FOLDER: // folder
                    // A folder counts as expanded when the next view row is deeper than it.
                    // Example: folder X at depth 0 on row 3, with row 4 at depth 1 and visible,
                    // collapses. When the folder is the last row, or the next row is at the same
                    // or a shallower depth, the folder expands. An empty folder therefore always
                    // takes the expand branch, which shows nothing.
                    if ((rowIndex < (getRowCount()-1))) {
                        // check the row after this one to see if we need to expand or collapse
                        FSItem nextItem = (FSItem)getValueAt(rowIndex+1, 0);
                        if (nextItem.depth > item.depth) {
                            // next item is deeper - we need to collapse
                            collapseSelectedRow();
                            break;
                        }
                    }

                    // otherwise we can just expand
                    expandSelectedRow();
                    break;
            }
            
        }
    }

    /**
     * Repainting is asynchronous, so by the time the old row is painted again the index is already
     * -1 and the renderer leaves out the underline.
     */
    public void mouseExited(MouseEvent e)
    {
        if (_rolloverRowIndex != -1) {
            repaint(getCellRect(_rolloverRowIndex, 0, false));

            // clear the rollover row
            _rolloverRowIndex = -1;
        }
    }


    public void mouseDragged(MouseEvent e) {}

    /**
     * Only a change of row triggers repainting: once for the row losing the underline and once for
     * the new row. Below the last row, rowAtPoint gives -1, which no rendered row matches, so
     * nothing is underlined.
     */
    public void mouseMoved(MouseEvent e)
    {
        // get row at the mouse point
        int rowIndex = rowAtPoint(e.getPoint());
        if (rowIndex == _rolloverRowIndex) {
            return;
        }

        if (_rolloverRowIndex != -1) {
            // redraw the old rollover row
            repaint(getCellRect(_rolloverRowIndex, 0, false));
        }

        // redraw the new row and set rollover index
        repaint(getCellRect(rowIndex, 0, false));
        _rolloverRowIndex = rowIndex;
    }

    /**
     * Replaces the four HTML special characters with entities, one character at a time, so nothing
     * is escaped twice. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The extra 50 in the
     * buffer size is only a starting capacity; the buffer grows as needed.
     */
    private String escapeForHTML(String text)
    {
        int len = text.length();
        StringBuffer buf = new StringBuffer(len + 50);

        for (int i=0; i<len; i++) {
            char ch = text.charAt(i);

            if (ch == '&') {
                buf.append("&amp;");
            } else if (ch== '<') {
                buf.append("&lt;");
            } else if (ch == '>') {
                buf.append("&gt;");
            } else if (ch == '"') {
                buf.append("&quot;");
            } else {
                buf.append(ch);
            }
        }

        return buf.toString();
    }

    /**
     * Moves favorites within the same table. canImport stores the dragged item and the target row
     * in fields, and importData and exportDone both rely on them. It is an inner class so it can
     * read the table's selection and rows and reach _favorites.
     */
    class FavoritesTransferHandler extends TransferHandler 
    {
        /**
         * View row of the current drop target. It is set by canImport and reset after a completed
         * move.
         */
        private int dropRow = -1;
        /**
         * The favorite being dragged. It is set by canImport from the selected row and revealed by
         * exportDone.
         */
        private FavoritesListItem srcItem = null;

        /**
         * Accepts only drops of FavoritesListItem data. With single selection, the dragged item is
         * taken to be the selected row.
         */
        public boolean canImport(TransferSupport info)
        {
            if (!info.isDrop()) {
                // reject paste
                return false;
            }

            if (!info.isDataFlavorSupported(FavoritesListItem.DATA_FLAVOR)) {
                // unknown data type - reject it
                return false;
            }

            // the dragged item is the selected row
            int srcIndex = getSelectedRow();
            FSItem fsItem = (FSItem)getValueAt(srcIndex, 0);
            srcItem = fsItem.item;
            if (srcItem == null) {
                // dragging from unknown item - bail
                return false;
            }

            JTable.DropLocation dropLoc = (JTable.DropLocation)info.getDropLocation();
            dropRow = dropLoc.getRow();
            if (dropRow < 0) {
                // drag hover detected outside of the table - reject it
                return false;
            }
            
            // Example: with 5 visible rows, an insert below the last row reports row 5. This is
            // accepted here, and importData turns it into an append to the root.
            if (dropRow >= getRowCount()) {
                // a drop past the last row is treated as a drop at the end
                // of the root's children list.
                return true;
            }

            // get drop item and look at the type to decide if the drop is acceptable
            FSItem dropRowItem = (FSItem)getValueAt(dropRow, 0);
            FavoritesListItem dropItem = dropRowItem.item;

            // folders accept any drop, other items only accept an insert drop
            if (!dropLoc.isInsertRow() && dropItem.getType() != FavoritesListItem.FOLDER) {
                return false;
            }

            // disallow moving the item to one of it's children (infinite
            // loop on removal)
            FavoritesListItem parent = dropItem;
            while(parent != null) {
                if (parent == srcItem) {
                    return false;
                }
                parent = parent.getParent();
            }

            return true;
        }

        /**
         * canImport runs again first so dropRow and srcItem describe this drop, not an earlier
         * hover.
         */
        public boolean importData(TransferSupport info)
        {
            FavoritesListItem srcParent = null;
            FavoritesListItem dstParent = null;
            int dstPosition = -1;

            if (!canImport(info)) {
                return false;
            }

            if (!info.isDrop())  {
                return false;
            }
            
            // compute the object to insert the item into and where
            if (dropRow < getRowCount()) {
                
                 // drop will either place the item as a new child or
                 // in the proximity of an item (same parent) at the same level
                FSItem dropRowItem = (FSItem)getValueAt(dropRow, 0);
                FavoritesListItem dropItem = dropRowItem.item;
                srcParent = srcItem.getParent();
                
                JTable.DropLocation dropLoc = (JTable.DropLocation)info.getDropLocation();
                // An insert at row r means "before the item on row r". The item is placed in that
                // item's parent, at that item's index.
                if (dropLoc.isInsertRow()) {

                    // insert the item alongside the drop target
                    dstParent = dropItem.getParent();
                    dstPosition = dstParent.getIndex(dropItem);
                    int srcPosition = srcParent.getIndex(srcItem);

                    // adjust the insert position to compensate for the
                    // removal of the source item
                    if (dstPosition >= srcPosition+1) {
                        --dstPosition;
                    }

                } else {

                    // insert as a child of the folder
                    dstParent = dropItem;
                    // A drop onto a folder appends the item as that folder's last child.
                    dstPosition = dstParent.getChildCount();
                }

            } else {

                // Drop is past the last item - forced insert as last
                // item of the root folder.
                srcParent = srcItem.getParent();
                dstParent = _favorites.getRoot();
                dstPosition = dstParent.getChildCount();
            }

            // Names are checked only when the item changes folder. Reordering inside one folder
            // cannot create a duplicate.
            if (srcParent != dstParent) {

                // prevent duplicate names in the destination folder
                String name = srcItem.getName();
                FavoritesListItem dup = dstParent.getChildByName(name);
                if (dup != null) {
                    
                    ISQLResource isqlRes = ISQLResource.getISQLResource(GeneralResources.getName());
                    ParentFrame parentFrame = (ParentFrame)SwingUtilities.getWindowAncestor(FavoritesSidebar.this);

                    // present an error so that user knows what is going on.
                    SybOptionPane.showMessageDialog(parentFrame,
                        ISQLResource.getFormattedString(GeneralResources.getName(), "ORGANIZE_FAVORITES_DUPLICATE_NAME", srcItem.getName(), dstParent.getName()),
                        parentFrame.getTitle(), JOptionPane.ERROR_MESSAGE);
                        
                    return false;
                }
            }
            
            // store the item in the new position
            _favorites.move(srcParent, dstParent, srcItem, dstPosition);
            return true;
        }

        /**
         * Drags only ever move favorites; copying and linking are never offered.
         */
        public int getSourceActions(JComponent c)
        {
            return MOVE;
        }

        /**
         * The dragged favorite is itself the Transferable. Null means no row is selected, so there
         * is nothing to drag.
         */
        public Transferable createTransferable(JComponent c)
        {
            int row = getSelectedRow();
            if (row < 0) {
                return null;
            }
            FSItem fsItem = (FSItem)getValueAt(row, 0);
            return fsItem.item;
        }

        /**
         * Only for a move is the moved item revealed and the drag state reset. The rebuilt table
         * shows only top-level rows until showItem reopens the folders leading to the item.
         */
        public void exportDone(JComponent c, Transferable t, int action)
        {
            if (action != MOVE) {
                return;
            }

            // successful application of the drop - reveal the
            // newly moved item
            showItem(srcItem);

            dropRow = -1;
            srcItem = null;
        }
    }

    /**
     * Beeps and does nothing when the frame's Open... menu entry is disabled. A path that is not
     * an existing regular file leads to an offer to delete the favorite. Accepting it brings up
     * deleteItem's own confirmation, so the user is asked twice.
     */
    private void openFile(FSItem item)
    {
        ParentFrame parentFrame = (ParentFrame)SwingUtilities.getWindowAncestor(this);

        // Make certain that this is enabled
        if (!parentFrame.shouldEnableMenu("Open...")) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        File f = new File(item.item.getStringData());
        if (f.exists() && f.isFile()) {
            parentFrame.processFileMenu(f.getPath());
        } else {
                                                            
            // the file does not exist - ask the user 
            // if the favorite should be deleted
            if (SybOptionPane.showConfirmDialog(this,
                    ISQLResource.getFormattedString(GeneralResources.getName(), "FAVORITE_FILE_DOES_NOT_EXIST", f.getName()),
                    parentFrame.getTitle(), JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION)
            {                                                
                deleteItem(item);
            }
        }
    }

    private void insertSQL(FSItem item)
    {
        ParentFrame parentFrame = (ParentFrame)SwingUtilities.getWindowAncestor(this);
        // The stored snippet text goes to the frame with activate set to true.
        parentFrame.insertSQLStatement(item.item.getStringData(), true /*activate*/);
    }

    /**
     * Beeps and does nothing while the frame is busy. If no plugin is registered for the
     * favorite's plugin ID, nothing happens either.
     */
    private void openConnection(FSItem item)
    {
        ParentFrame parentFrame = (ParentFrame)SwingUtilities.getWindowAncestor(this);
        if (parentFrame.isBusy()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        final ISQLPlugin plugin = PluginMgr.getPlugin(item.item.getPluginID());
        if (plugin != null) {
            parentFrame.openConnection(plugin, item.item.getStringData());
        }
    }

    /**
     * Performs the same dispatch as mouseClicked for the selected row, except that a folder is
     * always expanded, never toggled.
     */
    private void fireSelectedRow()
    {
        int rowIndex = getSelectedRow();
        if (rowIndex == -1) {
            // nothing selected
            return;
        }
        
        FSItem item = (FSItem)getValueAt(rowIndex, 0);
        FavoritesListItem fi = item.item;

        switch(fi.getType()) {
            case FavoritesListItem.CONNECTION: // connection
                openConnection(item);
                break;

            case FavoritesListItem.FILE: // file
                openFile(item);
                break;

            case FavoritesListItem.SQL: // SQL snippet
                insertSQL(item);
                break;

            case FavoritesListItem.FOLDER: // folder
                expandSelectedRow();
                break;
        }
    }

    // the following is all of the custom model and favorites support code

    private void expandSelectedRow()
    {
         // FSModel works with model indices, and those include hidden rows. Example: a folder on
         // view row 2 may be model row 5 when three rows above it are hidden. After the change,
         // the folder's view index is computed again from the model index and the folder is
         // selected again.
         int viewIndex = getSelectedRow();
         if (viewIndex != -1) {

             // expand the selected item
             int modelIndex = getRowSorter().convertRowIndexToModel(viewIndex);
             ((FSModel)getModel()).showChildren(modelIndex);

             // determine the new index of the selected item
             viewIndex = getRowSorter().convertRowIndexToView(modelIndex);

             // set selection back to the selected item
             setRowSelectionInterval(viewIndex, viewIndex);
         }
    }

    private void collapseSelectedRow()
    {
         // Works the same way as expandSelectedRow, but hides the folder's descendants instead of
         // showing its children.
         int viewIndex = getSelectedRow();
         if (viewIndex != -1) {

             // collapse the selected item
             int modelIndex = getRowSorter().convertRowIndexToModel(viewIndex);
             ((FSModel)getModel()).hideChildren(modelIndex);

             // determine the new index of the selected item
             viewIndex = getRowSorter().convertRowIndexToView(modelIndex);

             // set selection back to the selected item
             setRowSelectionInterval(viewIndex, viewIndex);
         }
    }

    /**
     * Opens each folder on the path from the top level down to item, so that item ends up as a
     * visible row. The stack holds the path with the root left out. Popping it gives the outermost
     * ancestor first, and each search resumes at the row where the previous ancestor was found,
     * because descendants follow their ancestor in the depth-first row order.
     */
    private void showItem(FavoritesListItem item)
    {
        FSModel model = (FSModel)getModel();
        Stack<FavoritesListItem> s = new Stack<FavoritesListItem>();
        FSItem fsi = null;

        int rowIndex;
        int rowCount = getRowSorter().getModelRowCount();

        // traverse the tree to the root - push items onto stack so that
        // we only show children that are closest to the root. For each item
        // find it in the table and show it's children. To speed this up
        // start at the previous row index.
        //
        int startRow = -1;
        // Stops below the root, which has no parent. Called with the root itself, the stack stays
        // empty and nothing is opened.
        while(item.getParent() != null) {

            s.push(item);

            item = item.getParent();
        }

        rowIndex = 0;
        while(!s.isEmpty()) {
            item = s.pop();

            // next (advancing) item must be at the same row or below the
            // last item's row. Search the table rows looking for the item
            // and show it's children.
            for (; rowIndex < rowCount; rowIndex++) {
                fsi = (FSItem)getValueAt(rowIndex, 0);
                if (fsi.item == item) {
                    // showChildren returns early for non-folders, so reaching the item itself when
                    // it is a file, snippet or connection changes nothing.
                    model.showChildren(getRowSorter().convertRowIndexToModel(rowIndex));
                    break;
                }
            }
        }
    }

    // FavoritesListener support
    
    public void notifyFavoriteAdded(
        FavoritesListItem parent,
        FavoritesListItem item)
    {
        // to keep things simple we just trigger a complete refresh - the
        // user is somewhat less likely to notice minor changes in the 
        // displayed order in the table.
        refresh();
    }
    
    /**
     * Every list change, whether an add, remove, move or change, rebuilds all rows. The rebuild
     * creates new FSItems, so only top-level rows stay visible; callers such as renameItem,
     * deleteItem and exportDone call showItem afterwards.
     */
    public void notifyFavoriteRemoved(
        FavoritesListItem parent,
        FavoritesListItem item)
    {
        // to keep things simple we just trigger a complete refresh - the
        // user is somewhat less likely to notice minor changes in the 
        // displayed order in the table.
        refresh();
    }
    
    public void notifyFavoriteMoved(
        FavoritesListItem parent,
        FavoritesListItem item,
        FavoritesListItem srcParent)
    {
        // to keep things simple we just trigger a complete refresh - the
        // user is somewhat less likely to notice minor changes in the 
        // displayed order in the table.
        refresh();
    }
    
    public void notifyFavoriteChanged(
        FavoritesListItem item)
    {
        // refresh the whole table
        refresh();
    }

    /**
     * Delegates to the model, which rebuilds every row from the list.
     */
    private void refresh()
    {
        ((FSModel)getModel()).refresh();
    }

    /**
     * One table row: the favorite, its depth (0 for the root's direct children) and the visibility
     * flag that FSFilter reads. toString gives the favorite's name.
     */
    static class FSItem
    {
        FavoritesListItem item;
        int depth;
        boolean isVisible;
        FSItem(FavoritesListItem i, int depth)
        {
            this.item = i;
            this.depth = depth;
            isVisible = depth == 0; // only the root's children are visible
        }

        public String toString()
        {
            return item.getName();
        }
    }

    /**
     * Holds the whole tree as a flat depth-first row list. Example: if the root's children are
     * folder F (holding a and b) followed by c, the rows are F(0), a(1), b(1), c(0). A folder's
     * descendants are the contiguous rows after it that are deeper than it.
     */
    static class FSModel extends DefaultTableModel
    {
        /**
         * The list the rows are rebuilt from on each refresh.
         */
        private FavoritesList _favorites;

        FSModel(FavoritesList fl)
        {
            addColumn("Favorites");
            _favorites = fl;
            refresh();
        }

        /**
         * Clears every row before rebuilding from the root. Any expansion state is lost, because
         * new FSItems start hidden below the top level.
         */
        private void refresh()
        {
            setRowCount(0);
            addFavorites(_favorites.getRoot(), 0);
        }

        /**
         * Pre-order recursion: each child is added, and a folder's contents follow it directly one
         * level deeper, which gives the row layout that hideChildren and showChildren scan.
         */
        private void addFavorites(FavoritesListItem fli, int depth)
        {
            for (int i=0, c=fli.getChildCount(); i<c; i++) {
                // add the item as the indexed row
                FavoritesListItem child = fli.getChildAt(i);
                FSItem fsi = new FSItem(child, depth);
                addRow(new Object[] { fsi });
                
                // recurse folders
                if (fsi.item.getType() == FavoritesListItem.FOLDER) {
                    addFavorites(child, depth+1);
                }
            }
        }


        /**
         * Takes a model index. It hides every row after the folder until it reaches one at the
         * same or a shallower depth. In the FSModel example, collapsing F (row 0) hides a and b
         * and stops at c. Rows that are not folders are ignored.
         */
        void hideChildren(int row)
        {
            FSItem item = (FSItem)getValueAt(row, 0);
            if (item.item.getType() != FavoritesListItem.FOLDER) {
                // can only collapse folders
                return;
            }

            FSItem child;
            final int depth = item.depth;
            final int rowCount = getRowCount();
            for (int r=row+1; r<rowCount; r++) {

                // collapse any children that are deeper than this item
                child = (FSItem)getValueAt(r, 0);
                if (child.depth <= depth) {
                    break;
                }

                child.isVisible = false;
            }

            // The data-change event makes the sorter run FSFilter again, so rows that are now
            // hidden drop out of the view.
            fireTableDataChanged();
        }
        
        /**
         * Takes a model index. The first pass hides every row in the whole table that is deeper
         * than this folder, so opening a folder also closes the contents of any other folder at
         * the same level. The second pass makes visible only the rows exactly one level deeper
         * than the folder.
         */
        void showChildren(int row)
        {
            FSItem item = (FSItem)getValueAt(row, 0);
            if (item.item.getType() != FavoritesListItem.FOLDER) {
                // can only expand folders
                return;
            }

            FSItem child;
            final int depth = item.depth;
            final int rowCount = getRowCount();
            
            // make sure all children are hidden
            for (int r=0; r<rowCount; r++) {
                child = (FSItem)getValueAt(r, 0);
                if (child.depth > depth) {
                    child.isVisible = false;
                }
            }

            // show only our nearest descendents
            for (int r=row+1; r<rowCount; r++) {

                // stop at the next item on this item's level
                child = (FSItem)getValueAt(r, 0);
                if (child.depth == depth) {
                    break;
                } else if (child.depth == depth+1) {
                    child.isVisible = true;
                }
            }

            fireTableDataChanged();
        }
    }

    /**
     * Rows are kept in the view only while their FSItem's isVisible flag is true. The filter reads
     * the FSItem stored in column 0.
     */
    static class FSFilter extends RowFilter<FSModel, Integer>
    {
        FSFilter() {}

        public boolean include(Entry<? extends FSModel, ? extends Integer> entry)
        {
            // filter based on 'isVisible' attribute - which is toggled when
            // the user expands or collapses a node.
            FSItem fi = (FSItem)entry.getValue(0); // value at column 0
            return fi.isVisible;
        }
    }

    /**
     * Draws each favorite as its name plus an icon, indented 20 pixels per depth level, with an
     * underline on the rollover row. It also resizes each row to the label's preferred height. The
     * icons are static and loaded on first use, so all renderers share them.
     */
    static class FSCellRenderer extends DefaultTableCellRenderer
    {
        private static Icon _groupIcon = null;
        private static Icon _fileIcon = null;
        private static Icon _sqlIcon = null;
        private static Icon _planFileIcon = null;
        /**
         * A single static instance serves every cell: it is set up for the current label in each
         * render call just before it is used.
         */
        private static UnderlineBorder _underlineBorder = new UnderlineBorder();
        /**
         * The bottom inset of 1 matches UnderlineBorder's insets, so a row keeps its height when
         * the pointer moves onto it or away.
         */
        private static Border _emptyBorder = new EmptyBorder(0,0,1,0);
        /**
         * Caches the connection icon for each plugin ID.
         */
        private static Hashtable<String, ImageIcon> _iconTable = new Hashtable<String, ImageIcon>();

        /**
         * Taken from the label the first time a non-empty name is rendered. Rows whose name it can
         * fully display get it back, because the renderer component is reused for every row.
         */
        private Font _defaultFont = null;
        
        static Icon getFileIcon()
        {
             if (_fileIcon == null) {
                 _fileIcon = ISQLImages.getImageIcon("favorites_file16");
             }
             
             return _fileIcon;
        }

        static Icon getSQLIcon()
        {
             if (_sqlIcon == null) {
                 _sqlIcon = ISQLImages.getImageIcon("favorites_sql16");
             }
             
             return _sqlIcon;
        }

         static Icon getPlanFileIcon()
        {
             if (_planFileIcon == null) {
                 _planFileIcon = ISQLImages.getImageIcon("plan16");
             }
             
             return _planFileIcon;
        }

        /**
         * Only icons that are found get cached. When the plugin is missing, null is returned
         * without caching, so the lookup is tried again on the next paint.
         */
        static Icon getConnectionIcon(FavoritesListItem fi)
        {
             String pluginID = fi.getPluginID();
             ImageIcon icon = _iconTable.get(pluginID);
             if (icon != null) {
                 return icon;
             }

             // icon not cached so create one for the cache
             ISQLPlugin plugin = PluginMgr.getPlugin(pluginID);
             if (plugin != null) {
                 icon = new ImageIcon(plugin.getPluginImage(16));
                 _iconTable.put(pluginID, icon);
                 return icon;
             }

             // plugin no longer available for given connection
             return null;
        }

        static Icon getFolderIcon()
        {
             if (_groupIcon == null) {
                 _groupIcon = ISQLImages.getImageIcon("favorites_group16");
             }
             
             return _groupIcon;
        }

        /**
         * For file favorites the choice depends on the favorite's name, not its stored path: a
         * name ending in .saplan gets the plan icon, and any other name gets the file icon.
         * Unknown types get no icon.
         */
        static Icon getIconForFavorite(FavoritesListItem item)
        {
             Icon icon;

             switch(item.getType()) {

                 case FavoritesListItem.CONNECTION: // connection
                     icon = getConnectionIcon(item);
                     break;

                 case FavoritesListItem.FILE: // file
                 {
                     String fileName;
                     fileName = item.getName();
                     if (fileName.endsWith(".saplan"))
                     {
                         icon = getPlanFileIcon();
                     } else {
                         icon = getFileIcon();
                     }
                     break;
                 }

                 case FavoritesListItem.SQL: // SQL snippet
                     icon = getSQLIcon();
                     break;

                 case FavoritesListItem.FOLDER: // folder
                     icon = getFolderIcon();
                     break;

                 default:
                    icon = null;
                    break;
             }
             
             return icon;
        }

        public Component getTableCellRendererComponent(
              JTable table,
                     Object value,
                   boolean isSelected,
                   boolean hasFocus,
                       int row, int column)
        {
            // A null value gives back a null component rather than a label.
            if (value == null) {
                return null;
            }

            FSItem item = (FSItem)value;
            String itemName = item.item.getName();

            JComponent renderer = (JComponent)super.getTableCellRendererComponent(table, itemName, isSelected, hasFocus, row, column);
            if (itemName != null  && itemName.length() > 0) {
                if (_defaultFont == null) {
                    _defaultFont = renderer.getFont();
                }
                // canDisplayUpTo returns -1 when the font can show every character. Otherwise
                // FontHelper sets a font chosen for this string, starting from the default font.
                if (_defaultFont.canDisplayUpTo(itemName) == -1) {
                    renderer.setFont(_defaultFont);
                } else {
                    FontHelper.setFontForString(renderer, _defaultFont, itemName);
                }
            }

            // indent the item based on it's depth
            renderer.setBorder(BorderFactory.createCompoundBorder(
                                    renderer.getBorder(),
                                    BorderFactory.createEmptyBorder(0,item.depth*20,0,0)));

            if (row == ((FavoritesSidebar)table).getRolloverRowIndex()) {

                // configureForLabel reads the label's size, insets and icon at this point, before
                // setIcon below gives the label this row's icon.
                _underlineBorder.configureForLabel((JLabel)renderer);
                renderer.setBorder(BorderFactory.createCompoundBorder(
                                    renderer.getBorder(),
                                    _underlineBorder));
            } else {

                renderer.setBorder(BorderFactory.createCompoundBorder(
                                    renderer.getBorder(),
                                    _emptyBorder));
            }
            
            // setup the icon and call for a row resize
            ((JLabel)renderer).setIcon(getIconForFavorite(item.item));

            // The row height is set only when it differs, because setting a row height makes the
            // table lay out and repaint again.
            Dimension size = renderer.getPreferredSize();
            if (table.getRowHeight(row) != size.height) {
                table.setRowHeight(row, size.height);
            }

            return renderer;
        }

        /**
         * Draws a one-pixel line under the label's text. configureForLabel positions it so it
         * starts after the icon and its gap.
         */
        static class UnderlineBorder implements Border
        {
            private int _x = 0;
            private int _width = 0;
            private Color _color;

            /**
             * Example: preferred width 120, left inset 45, a 16-pixel icon and a 4-pixel gap give
             * _x = 20 and _width = 120 - 45 - 20 = 55. Without an icon, _x stays 0 and only the
             * inset is subtracted.
             */
            void configureForLabel(JLabel label)
            {
                _x = 0;
                _width = label.getPreferredSize().width;
                _color = label.getForeground();

                Insets insets = label.getInsets();
                _width -= insets.left;

                Icon icon = label.getIcon();
                if (icon != null) {
                    int gap = icon.getIconWidth() + label.getIconTextGap();
                    _x += gap;
                    _width -= gap;
                }
            }

            public Insets getBorderInsets(Component c) {
                return new Insets(0,0,1,0);
            }

            /**
             * Only a line is drawn, so the background under the rest of the border area shows
             * through.
             */
            public boolean isBorderOpaque() { return false; }

            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
            {
                g.setColor(_color);
                // The line sits 3 pixels above the bottom edge of the area handed to the border,
                // starting at _x and running _width pixels, in the label's text colour.
                g.drawLine(x + _x, y + height - 3, x + _x + _width, y + height - 3);
            }
       }
    }
}

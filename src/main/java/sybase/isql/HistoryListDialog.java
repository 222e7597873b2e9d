/*
 * Presents the command history in a modal dialog as a sortable, filterable two-column table of
 * timestamps and SQL text, where the user can pick entries to run, copy, delete, save or clear
 * them. create() builds the widgets, restores the saved window bounds and sort key, and then
 * blocks in setVisible until OK, Enter, a double-click, Cancel or Escape hides the dialog. After
 * that it saves the bounds and the primary sort key and tears the widgets down. The table model
 * reads straight from the History object, so edits change History first and then fire table
 * events, and because of the row sorter every selected view row is converted to a model row before
 * History is touched. Callers read getSelectedHistoryIndices and getSelectedText only after create
 * returns.
 */
package sybase.isql;

import com.sybase.central.editor.SCEditor;
import com.sybase.searchfield.SearchField;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybTable;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The dialog is its own listener for buttons, the search field, mouse clicks, table selection and
 * window resizing; createGUI attaches these and destroyGUI detaches them, so any listener added to
 * one must also be removed in the other.
 */
class HistoryListDialog extends JDialog implements ActionListener, MouseListener, ListSelectionListener,ComponentListener
{
   private static final String ESCAPE_KEY_COMMAND = "escapeKey";

   private static final int FIELD_WIDTH = 10;
   private static final int VERT_SPACING = 8;
   private static final int MAJOR_VERT_SPACING = 16;
   private static final int HORIZ_SPACING = 5;
   private static final int HORIZ_INDENT = 16;
   /**
    * Used three ways: as the table's minimum preferred width, as the cap on its preferred viewport
    * width, and as the floor for the summed column widths.
    */
   private static final int DEFAULT_LIST_WIDTH = 400;
   private static final int DEFAULT_LIST_HEIGHT = 160;

   private SybButton _ok = null;
   private SybButton _cancel = null;
   private SybButton _clearHistory = null;
   private SybButton _copy = null;
   private JButton _delete = null;
   private JButton _save = null;
   private JTable _list = null;
   private SearchField _search = null;
   private History _history = null;
   private ISQLConnection _connection = null;
   /**
    * True only when the dialog was closed through handleOKClick while History held at least one
    * item; create returns it.
    */
   private boolean _retcode;
   /**
    * Model row indices of the rows chosen with OK, in the order getSelectedRows reports them;
    * stays null when OK is pressed with nothing selected.
    */
   private int [] _selectedHistoryIndices = null;
   private String _selectedHistoryText = null;
   private DeleteHistoryItemAction _deleteHistoryItemAction = null;
   private CopyHistoryItemAction _copyHistoryItemAction = null;
   private SaveHistoryAction _saveHistoryAction = null;


   HistoryListDialog(JFrame frame)
   {
      // A document-modal dialog makes setVisible(true) block the calling thread until the dialog
      // is hidden, and it blocks input to other windows in the same owner hierarchy.
      super(frame, ModalityType.DOCUMENT_MODAL);
   }


   /**
    * Builds the UI, shows the dialog and returns only after it is hidden, with the result fields
    * already filled in by the OK handler. The history and connection are held only for the
    * duration of the call.
    */
   boolean create(History history, ISQLConnection connection)
   {
      _history = history;
      _connection = connection;
      // Reset on every call so a reused dialog never returns the previous session's selection.
      _retcode = false;
      _selectedHistoryIndices = null;
      _selectedHistoryText = null;

      createGUI();

      // Restore the previous size and location for the History window.
      Rectangle r = Preferences.loadWindowSize(_connection, "historyWindowPosition");
      if (r == null)
      {
         setLocationRelativeTo(getParent());
      }
      else
      {
         setBounds(r);
      }

      UIUtils.ensureWindowIsVisible(this);
      // Blocks here until handleOKClick or handleCancelClick hides the dialog; everything below
      // runs after the user has finished.
      setVisible(true);

      // Save the window size in the Preferences Manager so we can
      // restore the window size next time the window pops open.
      Preferences.saveWindowSize(_connection, "historyWindowPosition", getBounds());

      // Save the sort order in the Preferences Manager so we can
      // restore the table sort order next time the window pops open.
      List sortkeys = _list.getRowSorter().getSortKeys();

      // With no sort keys the previously stored sort preference is left unchanged.
      if (sortkeys.size() > 0)
      {
         // Only the primary column and sort order are remembered.
         RowSorter.SortKey primarySK = (RowSorter.SortKey)sortkeys.get(0);
         // Stored with a null connection, unlike the bounds above, and serialized as "column
         // ORDER" (for example "0 DESCENDING") so deserializeSortKey can read it back in
         // createGUI.
         Preferences.setStringOption(null, "historyWindowSortKeys",
            serializeSortKey(primarySK));
      }

      // Must run after the sort keys are read, because it drops the table reference.
      destroyGUI();
      _history = null;
      _connection = null;

      return _retcode;
   }


   int[] getSelectedHistoryIndices()
   {
      return _selectedHistoryIndices;
   }


   String getSelectedText()
   {
      return _selectedHistoryText;
   }


   /**
    * Table whose preferred width never falls below a given minimum while its preferred viewport
    * width is capped at DEFAULT_LIST_WIDTH. It installs the header that supplies the Time-column
    * tooltip.
    */
   private static class MinimumWidthJTable extends SybTable
   {
      private int _minimumWidth = -1;

      MinimumWidthJTable(int minimumWidth)
      {
         super();
         _minimumWidth = minimumWidth;
         // Calling setModel on this table creates a fresh TableRowSorter each time, which is why
         // handleSearch can cast the sorter and why createGUI sets sort keys only after the model
         // is installed.
         this.setAutoCreateRowSorter(true);
      }


      public Dimension getPreferredSize()
      {
         Dimension dim = super.getPreferredSize();
         // A minimum of -1 means no minimum; otherwise a 300-pixel preferred width with a 400
         // minimum becomes 400.
         if (_minimumWidth != -1 && dim.width < _minimumWidth)
         {
            dim.width = _minimumWidth;
         }
         return dim;
      }


      public Dimension getPreferredScrollableViewportSize()
      {
         Dimension dim = super.getPreferredScrollableViewportSize();
         // Keeps a wide table from making the dialog wider than 400 pixels when it is packed; the
         // always-visible horizontal scrollbar handles the rest.
         if (dim.width > DEFAULT_LIST_WIDTH)
         {
            dim.width = DEFAULT_LIST_WIDTH;
         }

         return dim;
      }


      protected JTableHeader createDefaultTableHeader()
      {
         return new HistoryTableHeader(this);
      }

   }

   /**
    * Header that shows a tooltip over the first column explaining the current Time sort direction;
    * it needs the table to reach the row sorter.
    */
   private static class HistoryTableHeader extends JTableHeader
   {
      private JTable _table;

      HistoryTableHeader(JTable table)
      {
         super(table.getColumnModel());
         _table = table;
      }

      /*
       * See if we need to now display a tooltip that explains what
       * happens when you reverse sort the Time column.
       */
      public String getToolTipText(MouseEvent e) 
      {
         String toolTip = null;
         if (getColumnModel() != null)
         {
            Point tableHeaderPoint = e.getPoint();
            // Column reordering is turned off in createGUI, so view column 0 is always the
            // timestamp column.
            Rectangle rect = getHeaderRect(0);

// The labeled block lets each missing prerequisite leave early with a null tooltip, which means no
// tooltip is shown.
lbl_main:
            {
               if (rect.contains(tableHeaderPoint))
               {
                  RowSorter rowSorter = _table.getRowSorter();
                  if (rowSorter == null)
                  {
                     break lbl_main; // May not have created it yet
                  }
   
                  List sortKeys = rowSorter.getSortKeys();
                  if (sortKeys.isEmpty())
                  {
                     break lbl_main; // Nothing to sort on yet
                  }
   
                  // Only the primary sort key is checked; a tooltip appears only when that key is
                  // on the Time column.
                  RowSorter.SortKey localKey = (RowSorter.SortKey)sortKeys.get(0);
   
                  // If the primary key describes column 0
                  if (localKey.getColumn() == 0)
                  {
                     String tipKey;
                     if (localKey.getSortOrder() == SortOrder.ASCENDING)
                        tipKey = "TIME_SORT_ORDER_ASC_TOOLTIP";
                     else
                        tipKey = "TIME_SORT_ORDER_DESC_TOOLTIP";
                     toolTip = ISQLResource.getISQLResource("HistoryResources").getISQLString(tipKey);
                  }
               }
            }
         }

         return toolTip;
      }
   }


   /**
    * Bound to the Delete key through the table's action map; handleDelete itself does nothing when
    * no row is selected.
    */
   class DeleteHistoryItemAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         handleDelete();
      }
   }

   /**
    * Registered under the action name "copy", which the table's standard copy keystroke maps to,
    * so the keystroke copies SQL text instead of using the default table transfer.
    */
   class CopyHistoryItemAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         handleCopy();
      }
   }

   class SaveHistoryAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent e)
      {
         // A keystroke reaches this action whatever the button's state, so the enabled state of
         // the Save button is checked here to keep the shortcut from saving an empty history.
         if (_save.isEnabled())
         {
            handleSave();
         }
      }
   }


   /**
    * Builds the layout (a tool row of copy, delete and save plus search, then the table, then
    * Clear History, OK and Cancel), installs the model, restores the sort key, selects the current
    * history position and sizes the dialog.
    */
   private void createGUI()
   {
      // Get access to the localized Resources
      ISQLResource rez = ISQLResource.getISQLResource("HistoryResources");

      // Create the main panel
      JPanel mainPanel = new JPanel(new GridBagLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

      // Setup the Constraints for the mainPanel contents

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridwidth = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;

      // Create the 2D table that contains the history list
      _list = new MinimumWidthJTable(DEFAULT_LIST_WIDTH);
      _list.getTableHeader().setReorderingAllowed(false);
      // With auto-resize off, columns keep their computed widths and the horizontal scrollbar
      // takes over; resizeLastColumn stretches the SQL column to fill any leftover viewport width.
      _list.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      SCEditor editor = new SCEditor();
      _list.setFont(editor.getFont());
      _list.setDragEnabled(false);
      // Column 0 reports Long.class from the model, so it gets the timestamp renderer, while the
      // SQL column falls back to the Object renderer.
      _list.setDefaultRenderer(Long.class, new TimestampRenderer());
      _list.setDefaultRenderer(Object.class, new VariableHeightRenderer());
      _list.addMouseListener(this);
      _list.getSelectionModel().addListSelectionListener(this);
      // Makes Tab leave the table instead of moving between cells.
      UIUtils.setTabMovesFocus(_list, UIUtils.FocusKey.TAB);

      // Bind the delete, copy and save keys to their actions

      InputMap inputMap = _list.getInputMap();
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteHistoryItem");
      // Uses the platform menu shortcut modifier, so the save shortcut follows the platform's
      // usual menu key.
      KeyStroke saveKS = KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
      inputMap.put(saveKS, "saveHistory");

      ActionMap actionMap = _list.getActionMap();
      _deleteHistoryItemAction = new DeleteHistoryItemAction();
      _copyHistoryItemAction = new CopyHistoryItemAction();
      _saveHistoryAction = new SaveHistoryAction();

      actionMap.put("deleteHistoryItem", _deleteHistoryItemAction);
      actionMap.put("copy", _copyHistoryItemAction);
      actionMap.put("saveHistory", _saveHistoryAction);

      KeyStroke enterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      // Registered WHEN_FOCUSED on the table so Enter accepts the selection instead of doing the
      // table's usual move to the next row.
      _list.registerKeyboardAction(new ActionListener() 
                                   {
                                      public void actionPerformed(ActionEvent e)
                                      {
                                         handleOKClick();
                                      }
                                   },
                                   enterStroke, JComponent.WHEN_FOCUSED);


      // Setup the copy, delete and save buttons
      _copy = new SybButton(ISQLImages.getButtonIcon("copy"));
      _copy.setFocusable(false);
      _copy.setMargin(new Insets(2,2,2,2));
      _copy.addActionListener(this);
      _copy.setToolTipText(rez.getISQLString("CopyButtonTooltip"));

      _delete = new SybButton(ISQLImages.getButtonIcon("delete"));
      _delete.setFocusable(false);
      _delete.setMargin(new Insets(2,2,2,2));
      _delete.addActionListener(this);
      _delete.setToolTipText(rez.getISQLString("DeleteButtonTooltip"));

      _save = new SybButton(ISQLImages.getButtonIcon("save"));
      _save.setFocusable(false);
      _save.setMargin(new Insets(2,2,2,2));
      _save.addActionListener(this);
      _save.setToolTipText(rez.getISQLString("SaveButtonTooltip"));

      _search = new SearchField();
      // The search field fires an action event that actionPerformed sends to handleSearch.
      _search.addActionListener(this);

      // Create a panel to house the copy, delete and save buttons
      // and the search field, arranged in a row
      JPanel panel2 = new JPanel();
      panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
      panel2.add(Box.createHorizontalGlue());
      panel2.add(_copy);
      panel2.add(_delete);
      panel2.add(_save);
      panel2.add(Box.createHorizontalStrut(HORIZ_SPACING));
      panel2.add(_search);

      // Place the button row
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(0, 0, VERT_SPACING, 0);
      mainPanel.add(panel2, gbc);

      // Place the list
      JScrollPane scrollPane = new JScrollPane(_list);
      scrollPane.setAlignmentX(0);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.insets = new Insets(0, 0, VERT_SPACING, 0);
      mainPanel.add(scrollPane, gbc);

      // Create the Clear History, OK and Cancel buttons.
      _clearHistory = new SybButton(rez.getISQLString("ClearHistory"));
      // With an empty history the button gets no listener and is disabled; enableButtons later
      // sets its enabled state from the row count.
      if (_history.size() > 0)
      {
         _clearHistory.addActionListener(this);
      }
      else
      {
         _clearHistory.setEnabled(false);
      }
      
      _ok = new SybButton(rez.getISQLString("OK"));
      _ok.addActionListener(this);
      // Enter pressed elsewhere in the dialog triggers OK; inside the table the WHEN_FOCUSED
      // binding above handles it.
      getRootPane().setDefaultButton(_ok);

      _cancel = new SybButton(rez.getISQLString("Cancel"));
      _cancel.addActionListener(this);

      // Bind the escape key to the Cancel button.
      _cancel.registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
                                     KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                     JComponent.WHEN_IN_FOCUSED_WINDOW);

      // Create a panel to house the OK and Cancel buttons
      // and arrange in a row
      JPanel panel3 = new JPanel();
      panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));

      DialogUtils.makeComponentsSameWidth(new JButton[]{_ok, _cancel});

      panel3.add(Box.createHorizontalGlue());
      panel3.add(_clearHistory);
      panel3.add(Box.createRigidArea(new Dimension(5, 0)));
      panel3.add(_ok);
      panel3.add(Box.createRigidArea(new Dimension(5, 0)));
      panel3.add(_cancel);

      // Place the OK and Cancel buttons
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(8, 0, 0, 0);
      mainPanel.add(panel3, gbc);

      getContentPane().add(mainPanel, BorderLayout.CENTER);

      // Setup the History List and set the appropriate row
      // (that reflects the current position).
      _list.setModel(new HistoryListModel(_history));

      // Runs before any sort keys are set, so view rows still match model rows while heights and
      // widths are measured.
      setRowHeightsAndColumnWidths(_list);

      // Grab previous sort keys (if they're available).
      RowSorter.SortKey sortkey = null;
      ArrayList sortkeys = new ArrayList();
      String prefkeys = Preferences.getStringOption(null, "historyWindowSortKeys");
      if (prefkeys != null && !prefkeys.isEmpty())
         sortkey = deserializeSortKey(prefkeys);

      // If not, sort on the first column in ascending order
      if (sortkey == null)
         sortkey = new RowSorter.SortKey(0, SortOrder.ASCENDING);

      sortkeys.add(sortkey);
      // Must follow setModel, because setModel replaces the automatically created sorter and would
      // discard earlier keys.
      _list.getRowSorter().setSortKeys(sortkeys);

      int position = _history.getPosition();
      // position is 1-based; the matching model row is position - 1
      if (position > 0 && position <= _list.getRowCount())
      {
         // The position is a model row, so it is converted to the sorted view row before
         // selecting; for example, position 3 selects whichever view row shows model row 2.
         _list.setRowSelectionInterval(_list.convertRowIndexToView(position-1), _list.convertRowIndexToView(position-1));
         ensureRowIsVisible(_list, position - 1);
      }

      enableButtons();

      setTitle(rez.getISQLString("CommandHistory"));

      pack();

      // Prevents the dialog from being shrunk below its packed size.
      setMinimumSize(getPreferredSize());

      _list.requestFocus();

      // Added last, once the table sits in its viewport with a model, because resizeLastColumn
      // reads both.
      addComponentListener(this);
   }


   /**
    * Writes the column index and sort order name separated by one space, such as column 1
    * descending giving "1 DESCENDING"; a null key gives an empty string.
    */
   private String serializeSortKey(RowSorter.SortKey sortkey)
   {
      StringBuilder sb = new StringBuilder();

      if (sortkey != null)
      {
         sb.append(sortkey.getColumn());
         sb.append(' ');
         sb.append(sortkey.getSortOrder());
      }

      return (sb.toString());
   }


   /**
    * Parses the text written by serializeSortKey and returns null for anything malformed, such as
    * no space, nothing after the space, a non-numeric column or an unknown order name; "0
    * ASCENDING" yields column 0 ascending.
    */
   private RowSorter.SortKey deserializeSortKey(String prefsKey)
   {
      RowSorter.SortKey sortkey = null;
      int separatorIndex = prefsKey.indexOf(' ');
      // A space as the last character means there is no order text, so "1 " is rejected.
      if (separatorIndex != -1 && separatorIndex < prefsKey.length() - 1)
      {
         String columnStr = prefsKey.substring(0, separatorIndex);
         int column;
         try
         {
            // Integer.decode also accepts hex and octal forms, and a failure is marked with -1 so
            // the key is discarded below.
            column = Integer.decode(columnStr).intValue();
         }
         catch (NumberFormatException nfe)
         {
            column = -1;
         }

         String orderStr = prefsKey.substring(separatorIndex + 1).trim();
         SortOrder sortOrder;
         try
         {
            // valueOf needs the exact enum constant name, which serializeSortKey produces through
            // the enum's toString.
            sortOrder = SortOrder.valueOf(orderStr);
         }
         catch (IllegalArgumentException iae)
         {
            sortOrder = null;
         }

         if (column != -1 && sortOrder != null)
         {
            sortkey = new RowSorter.SortKey(column, sortOrder);
         }
      }

      return (sortkey);
   }


   /** Adjust the width and rows for the 2D table. */
   private void setRowHeightsAndColumnWidths(JTable table)
   {
      // Separate renderer instances are used only for measuring, so measurement does not share
      // state with the ones that paint.
      TableCellRenderer timestampRenderer = new TimestampRenderer();
      TableCellRenderer generalRenderer = new VariableHeightRenderer();

      // Check if the renderers may have to change the cell heights
      TableColumnModel tcm = table.getColumnModel();
      int numColumns = tcm.getColumnCount();
      int numRows = table.getRowCount();
      int totalWidth = 0;

      // Column width is the largest of the header width plus 20 and every cell's preferred width,
      // plus 2 more. For example, a 60-pixel header and a widest 118-pixel cell give max(80, 118)
      // + 2 = 120.
      for(int i=0; i<numColumns; i++)
      {
         int columnWidth = 0;
         
         // Consider the column header
         Object header = tcm.getColumn(i).getHeaderValue();
         TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();
         Component c = headerRenderer.getTableCellRendererComponent(table, header, false, false, -1, i);
         columnWidth = c.getPreferredSize().width;

         // Add some extra space for good measure (and for the sort icon)
         columnWidth += 20;

         for(int j=0; j<numRows; j++)
         {
            Object value = table.getValueAt(j, i);
            if (i == 0)
            {
               c = timestampRenderer.getTableCellRendererComponent(table, value, false, false, j, i);
            }
            else
            {
               c = generalRenderer.getTableCellRendererComponent(table, value, false, false, j, i);
            }
            Dimension d = c.getPreferredSize();

            // Column 0 is measured first and sets each row height outright, and later columns can
            // only raise it, so a row ends up as tall as its tallest cell, such as a three-line
            // SQL statement.
            if (i == 0)
            {
               table.setRowHeight(j, d.height);
            }
            else if (table.getRowHeight(j) < d.height)
            {
               table.setRowHeight(j, d.height);
            }

            columnWidth = Math.max(columnWidth, d.width);
         }

         // Add some extra space for good measure
         columnWidth += 2;

         tcm.getColumn(i).setPreferredWidth(columnWidth);
         totalWidth += columnWidth;
      }

      // Narrow content is still given a 400-pixel viewport request, 160 pixels tall.
      if (totalWidth < DEFAULT_LIST_WIDTH)
         totalWidth = DEFAULT_LIST_WIDTH;

      table.setPreferredScrollableViewportSize(new Dimension(totalWidth, DEFAULT_LIST_HEIGHT));
      table.doLayout();
   }


   /**
    * Gives odd rows a background shifted one ninth of the way toward the selection colour, to make
    * stripes. For example, white (255,255,255) with a selection of (51,153,255) gives
    * (233,244,255): red 255 + (51-255)/9 = 255 - 22, green 255 - 11, blue unchanged.
    */
   private static void setRendererColorsForUnselectedCell(JTable table, int row, JComponent renCmp)
   {
      // Set the proper colors for this row
      renCmp.setForeground(table.getForeground());
      Color bg = table.getBackground();
      // The row is a view row, so the stripes follow the sorted and filtered order.
      if ((row & 1) == 1)  // odd row
      {
         int bgrgb = bg.getRGB();
         int red = (bgrgb & 0x00ff0000) >>> 16;
         int green = (bgrgb & 0x0000ff00) >>> 8;
         int blue = (bgrgb & 0x000000ff);

         int srgb = table.getSelectionBackground().getRGB();
         int sred = (srgb & 0x00ff0000) >>> 16;
         int sgreen = (srgb & 0x0000ff00) >>> 8;
         int sblue = (srgb & 0x000000ff);

         // Integer division truncates toward zero, and the min/max clamps keep each channel within
         // 0 to 255.
         int diff = (sred - red) / 9;
         if (diff > 0)
            red = Math.min(255, red + diff);
         else
            red = Math.max(0, red + diff);

         diff = (sgreen - green) / 9;
         if (diff > 0)
            green = Math.min(255, green + diff);
         else
            green = Math.max(0, green + diff);

         diff = (sblue - blue) / 9;
         if (diff > 0)
            blue = Math.min(255, blue + diff);
         else
            blue = Math.max(0, blue + diff);

         bg = new java.awt.Color(red, green, blue);
      }
      renCmp.setBackground(bg);
   }


   /** A custom cell renderer for the timestamp column */
   static class TimestampRenderer extends DefaultTableCellRenderer
   {
      /**
       * Shared by all instances and created once with short date and time styles in the default
       * locale.
       */
      private static DateFormat _formatter = null;

      TimestampRenderer()
      {
         if (_formatter == null)
            _formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

         setVerticalAlignment(SwingConstants.TOP);
      }

      public Component getTableCellRendererComponent(
                     JTable table, Object value, boolean isSelected,
                     boolean hasFocus, int row, int column)
      {
         super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

         // The model stores times as Long milliseconds, so any other value type in column 0 would
         // fail this cast.
         setText(_formatter.format(new Date(((Long)value).longValue())));

         // Add padding around the text
         Border cellBorder = getBorder();
         // The border set by the superclass call is wrapped each time with 2-pixel padding, which
         // matches the padding of the SQL column.
         setBorder(BorderFactory.createCompoundBorder(cellBorder, BorderFactory.createEmptyBorder(2, 2, 2, 2)));

         if (!isSelected)
         {
            setRendererColorsForUnselectedCell(table, row, this);
         }
         
         return this;
      }
   }


   /** A custom cell renderer for general columns */
   static class VariableHeightRenderer implements TableCellRenderer
   {
      /**
       * Built once from the first table rendered and then shared by every instance; they copy the
       * default renderer's normal and focused borders with 2-pixel padding added.
       */
      private static Border EmptyBorder = null;
      private static Border FocusBorder = null;

      private void createBorders(JTable table)
      {
         // Create a default renderer to get at the borders
         DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
         // Get hooked to the cell border 
         renderer.getTableCellRendererComponent(table, "X", false, false, 0, 0);

         EmptyBorder = BorderFactory.createCompoundBorder(renderer.getBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));

         // Repeat for the focus border
         renderer.getTableCellRendererComponent(table, "X", false, true, 0, 0);

         FocusBorder = BorderFactory.createCompoundBorder(renderer.getBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));
      }

      public Component getTableCellRendererComponent(
                     JTable table, Object value, boolean isSelected,
                     boolean hasFocus, int row, int column)
      {
         // Lazily builds the borders, because they depend on a table's look.
         if (EmptyBorder == null)
            createBorders(table);

         // Instantiate a panel that will hold a JLabel (one for each line)
         JPanel panel = new JPanel();
         BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
         panel.setLayout(layout);

         if (isSelected)
         {
            panel.setForeground(table.getSelectionForeground());
            panel.setBackground(table.getSelectionBackground());
         }
         else
         {
            setRendererColorsForUnselectedCell(table, row, panel);
         }

         // Use the proper border when this cell has the focus
         if (hasFocus)
         {
            panel.setBorder(FocusBorder);
         }
         else
         {
            panel.setBorder(EmptyBorder);
         }

         // Each line of the value becomes its own label, so a statement with two line breaks
         // renders three lines and setRowHeightsAndColumnWidths gives its row three lines of
         // height; trailing empty lines are dropped by split.
         if (value != null)
         {
            // Split the value into several lines
            String[] lines = value.toString().split("[\\n\\r]");
            Font f = table.getFont();

            for (int i=0; i<lines.length; i++)
            {
               JLabel lbl = new JLabel(lines[i]);
               // Only the SQL column uses the table's editor font; other columns keep the labels'
               // default font.
               if (column == 1)
                  lbl.setFont(f);
               if (isSelected)
                  lbl.setForeground(table.getSelectionForeground());
               panel.add(lbl);
            }
         }

         return panel;
      }
   }


   /**
    * Read-only model that reads History on every call and keeps no copy, so changes to History
    * appear only after a table event is fired.
    */
   static class HistoryListModel extends AbstractTableModel
   {
      private History _history = null;

      HistoryListModel(History history)
      {
         _history = history;
      }

      public int getRowCount()
      {
         return _history.size();
      }

      public int getColumnCount()
      {
         return 2;
      }

      /**
       * Reporting Long for the time column makes the sorter compare timestamps numerically, while
       * the SQL column is compared as String.
       */
      public Class<?> getColumnClass(int column)
      {
         Class<?> rc = String.class;
         if (column == 0)
            rc = Long.class;

         return rc;
      }

      public String getColumnName(int column)
      {
         String rc = "";
         if (column == 0)
            rc = ISQLResource.getISQLString(HistoryResources.getName(), "TIME");
         else
            rc = ISQLResource.getISQLString(HistoryResources.getName(), "SQLStatements");

         return rc;
      }

      /**
       * The row is a model row, which is the same as an index into History.
       */
      public Object getValueAt(int row, int column)
      {
         HistoryItem item = _history.historyItemAt(row);
         Object rc = null;
         if (column == 0)
            rc = item.time;
         else
            rc = item.sql;

         return rc;
      }
   }


   /**
    * Undoes the wiring from createGUI and drops the component references, then empties the dialog
    * so the next create call starts with a bare content pane.
    */
   private void destroyGUI()
   {
      removeComponentListener(this);
      _cancel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
      _search.removeActionListener(this);
      _search = null;
      _ok.removeActionListener(this);
      _ok = null;
      _cancel.removeActionListener(this);
      _cancel = null;
      _clearHistory.removeActionListener(this);
      _clearHistory = null;
      _copy.removeActionListener(this);
      _copy = null;
      _delete.removeActionListener(this);
      _delete = null;
      _save.removeActionListener(this);
      _save = null;
      _list.getActionMap().remove("deleteHistoryItem");
      _deleteHistoryItemAction = null;
      _list.getActionMap().remove("copy");
      _copyHistoryItemAction = null;
      _list.getActionMap().remove("saveHistory");
      _saveHistoryAction = null;
      _list.getSelectionModel().removeListSelectionListener(this);
      _list.removeMouseListener(this);
      _list = null;

      DialogUtils.removeComponents(this);
   }

   /**
    * The Escape binding arrives with _cancel as source and ESCAPE_KEY_COMMAND as command; both
    * routes go through the popup check below.
    */
   public void actionPerformed(ActionEvent evt)
   {
      Object source = evt.getSource();
      if (source == _ok)
         handleOKClick();
      else if (source == _cancel || evt.getActionCommand().equals(ESCAPE_KEY_COMMAND))
      {
         // If the escape key was pressed and a popup menu is
         // showing, hide the popup. Otherwise, cancel the dialog.
         JPopupMenu popup = _list.getComponentPopupMenu();
         // Escape first closes a visible table popup menu, and only a second Escape cancels the
         // dialog.
         if (popup != null && popup.isVisible())
            popup.setVisible(false);
         else
            handleCancelClick();
      }
      else if (source == _clearHistory)
      {
         handleClearHistory();
      }
      else if (source == _copy)
      {
         handleCopy();
      }
      else if (source == _delete)
      {
         handleDelete();
      }
      else if (source == _save)
      {
         handleSave();
      }
      else if (source == _search)
      {
         handleSearch();
      }
   }


   /**
    * Filters the view to rows whose SQL text (model column 1) contains the search text as a
    * literal, case-insensitive substring; for example "from t" matches "SELECT * FROM T". Empty
    * text removes the filter.
    */
   private void handleSearch()
   {
      String text = _search.getText();
      try
      {
         // Pattern.quote turns characters such as "*" or "(" into literals, so the regex filter
         // matches plain text.
         if (_search.isEmpty())
            ((TableRowSorter)_list.getRowSorter()).setRowFilter(null);
         else
            ((TableRowSorter)_list.getRowSorter()).setRowFilter(RowFilter.regexFilter("(?i)"+Pattern.quote(text), 1));
      }
      catch (PatternSyntaxException pse)
      {
      }
   }


   /**
    * Writes every history item in model order, whatever the current sort or filter, to the chosen
    * file. Each item is followed by the command delimiter and a line break.
    */
   private void handleSave()
   {
      boolean success = false;

      SybFileChooser chooser = new SybFileChooser(18);
      SybFileFilter sqlFilter =  new SybFileFilter("sql", ISQLResource.getISQLString(GeneralResources.getName(), "SQL Statements (*.{0})"), null);
      chooser.setFilters(new SybFileFilter[] { sqlFilter }, 0);
      chooser.setDefaultExtension("sql");

      // Cancelling the chooser leaves with no file written and no message.
      if (chooser.showDialog(this, null, null))
      {
         File outputFile = chooser.getSelectedFile();
         BufferedWriter out = null;
         IOException error = null;

         try
         {
            out = new BufferedWriter(new FileWriter(outputFile));

            // With the default delimiter, items "a" and "b" are written as "a;" and "b;" on
            // separate lines.
            String commandDelimiter = getCommandDelimiter();
            int nbrRows = _history.size();
            for(int i=0; i<nbrRows; i++)
            {
               HistoryItem hItem = _history.historyItemAt(i);
               out.write(hItem.sql);
               out.write(commandDelimiter);
               out.newLine();
            }

            success = true;
         }
         catch (IOException ioEx)
         {
            error = ioEx;
         }
         finally
         {
            // Flush and close are attempted separately so close still runs when flush fails; only
            // the first error is kept for the message.
            if (out != null)
            {
               try
               {
                  out.flush();
               }
               catch (IOException ioEx)
               {
                  success = false;
                  if (error == null)
                     error = ioEx;
               }
               try
               {
                  out.close();
               }
               catch (IOException ioEx)
               {
                  success = false;
                  if (error == null)
                     error = ioEx;
               }
            }

            // On any write failure the partly written file is deleted and the error is reported.
            if (!success && out != null)
            {
               outputFile.delete();
            }
         }

         // If the file could not be opened, out is null, so nothing is deleted, but the error is
         // still shown.
         if (!success && error != null)
         {
            SybOptionPane.showMessageDialog(this, error.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
         }
      }
   }


   /**
    * Copies the SQL of the selected rows to the system clipboard, joined by the command delimiter
    * and a newline but with no delimiter after the last one; rows "a" and "b" give "a;\nb".
    */
   private void handleCopy()
   {
      int selection[] = _list.getSelectedRows();
	  if (selection == null || selection.length == 0)
	  	return;

      String commandDelimiter = getCommandDelimiter();
      StringBuilder sb = new StringBuilder(512);
      RowSorter rowSorter = _list.getRowSorter();

      for (int i=0; i < selection.length; i++)
      {
         if (i > 0)
         {
            sb.append(commandDelimiter);
            sb.append("\n");
         }

         // Be sure to work on the underlying model
		 int modelRow = rowSorter.convertRowIndexToModel(selection[i]);
         HistoryItem hItem = _history.historyItemAt(modelRow);
         sb.append(hItem.sql);
      }

      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      StringSelection stringSelection = new StringSelection(sb.toString());
      // The StringSelection is its own clipboard owner.
      clipboard.setContents(stringSelection, stringSelection);
   }

   /**
    * Defaults to ";" when there is no connection or the connection has no commandDelimiter
    * preference; the connection must be an ISQLConnectionImpl for the lookup.
    */
   private String getCommandDelimiter()
   {
      String cmdDelimiter = ";";

      if (_connection != null)
      {
         cmdDelimiter = Preferences.getPluginStringPreference((ISQLConnectionImpl)_connection,
                                                              "commandDelimiter", ";");
      }

      return (cmdDelimiter);
   }


   /**
    * Removes the selected items from History, notifies the table after each removal, and then
    * selects the row that now occupies the first selected view position.
    */
   private void handleDelete()
   {
      int selection[] = _list.getSelectedRows();
      if (selection == null || selection.length <= 0)
         return;

      // Where to set the selection after model items are deleted.
      int firstSelectedRow = selection[0];

      RowSorter rowSorter = _list.getRowSorter();
      TableModel tableModel = _list.getModel();

      // Rows are removed from the last selected to the first, each converted to a model row right
      // before its removal and announced with a single-row DELETE event.
      for (int i=selection.length-1; i >= 0; i--)
      {
         // Be sure to work on the underlying model
         selection[i] = rowSorter.convertRowIndexToModel(selection[i]);
         _history.removeItemAt(selection[i]);

         // Fire the table changed event
         _list.tableChanged(new TableModelEvent(tableModel, selection[i], selection[i], TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
      }

      // Select the item that was left at that position
      // (or the item at the end of the list)
      int viewRow = firstSelectedRow;
      int nbrRows = rowSorter.getViewRowCount();
      // Clamps to the last remaining row. For example, with five rows and view rows 3 and 4
      // selected, three rows remain and the selection moves to view row 2; if none remain, viewRow
      // is -1 and nothing is selected.
      if (viewRow > nbrRows - 1)
         viewRow = nbrRows - 1;

      if (viewRow >= 0)
      {
         _list.setRowSelectionInterval(viewRow, viewRow);
         // ensureRowIsVisible expects a model row and converts it to a view row, so the view index
         // is converted to its model row first.
         ensureRowIsVisible(_list, _list.convertRowIndexToModel(viewRow));
      }
   }

   /**
    * Takes a model row, converts it to its view row and scrolls that row's first cell into view.
    */
   private void ensureRowIsVisible(JTable table, int row)
   {
      table.scrollRectToVisible(table.getCellRect(table.convertRowIndexToView(row), 0, true));
   }


   /**
    * Asks for confirmation and then empties History, announcing the removal of every former row in
    * one DELETE event.
    */
   private void handleClearHistory()
   {
      int listLen = _history.size();

      // If the list is already empty, do nothing.
      if (listLen == 0)
      {
         return;
      }

      // Display a confirmation dialog
      ISQLResource rez = ISQLResource.getISQLResource("HistoryResources");
      String message = rez.getISQLString("ConfirmClear");

      try
      {
         // If user confirms deletion of ALL history items, do it!
         if (SybOptionPane.showConfirmDialog(this, message, getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
         {
            _history.clear();
            // The event covers rows 0 to listLen - 1, using the size read before the clear,
            // because the model now reports zero rows.
            _list.tableChanged(new TableModelEvent(_list.getModel(),
                                                   0,
                                                   listLen - 1,
                                                   TableModelEvent.ALL_COLUMNS,
                                                   TableModelEvent.DELETE));

            // Disable the Clear History button to reflect the new state
            _clearHistory.setEnabled(false);
         }
      }
      catch (HeadlessException ex)
      {
      }
   }


   /**
    * Records the chosen rows as model indices and joins their SQL text with the same delimiter
    * format as handleCopy, then hides the dialog so create can return.
    */
   private void handleOKClick()
   {
      if (_history.size() > 0)
      {
         int selection[] = _list.getSelectedRows();
         if (selection != null && selection.length > 0)
         {
            String commandDelimiter = getCommandDelimiter();
            StringBuilder sb = new StringBuilder(512);
            RowSorter rowSorter = _list.getRowSorter();

            _selectedHistoryIndices = new int[selection.length];
            for (int i=0; i < selection.length; i++)
            {
               // Be sure to work on the underlying model
               _selectedHistoryIndices[i] = rowSorter.convertRowIndexToModel(selection[i]);

               if (i > 0)
               {
                  sb.append(commandDelimiter);
                  sb.append("\n");
               }
               HistoryItem hItem = _history.historyItemAt(_selectedHistoryIndices[i]);
               sb.append(hItem.sql);
            }

            _selectedHistoryText = sb.toString();
         }

         // Result is true even when nothing is selected, in which case the indices and text stay
         // null from the reset in create.
         _retcode = true;
      }
      else
      {
         _retcode = false;
      }

      setVisible(false);
   }


   private void handleCancelClick()
   {
      _retcode = false;
      setVisible(false);
   }


   /**
    * Copy and Delete need a selection whose first selected row has a timestamp; Save and Clear
    * History need at least one visible row.
    */
   private void enableButtons() 
   {
      boolean enabled = false;

      if (_list != null && _list.getSelectedRows().length > 0)
         enabled = _list.getValueAt(_list.getSelectedRow(), 0) != null;

      _copy.setEnabled(enabled);
      _delete.setEnabled(enabled);

      // getRowCount counts view rows, so an active search filter that hides every row also
      // disables Save and Clear History when this runs.
      enabled = _list != null && _list.getRowCount() > 0;
      _save.setEnabled(enabled);
      _clearHistory.setEnabled(enabled);
   }


   /**
    * The first click of a double-click has already selected the row, so OK acts on it.
    */
   public void mouseClicked(MouseEvent evt)
   {
      if (evt.getClickCount() == 2)
      {
         handleOKClick();
      }
   }

   public void mousePressed(MouseEvent evt)
   {
   }

   public void mouseReleased(MouseEvent evt)
   {
   }

   public void mouseEntered(MouseEvent evt)
   {
   }

   public void mouseExited(MouseEvent evt)
   {
   }

   public void valueChanged(ListSelectionEvent evt)
   {
      // Skipping intermediate events updates the buttons once per selection gesture rather than on
      // every drag step.
      if (!evt.getValueIsAdjusting())
      {
         enableButtons();
      }
   }


/*
   Adjust the size of the last column to fill the viewport
*/


   public void componentHidden(ComponentEvent event)
   {
   }

   public void componentMoved(ComponentEvent event)
   {
   }

   public void componentShown(ComponentEvent event)
   {
   }

   /**
    * Keeps the SQL column filling the viewport whenever the dialog is resized.
    */
   public void componentResized(ComponentEvent event)
   {
      resizeLastColumn();
   }

   private void resizeLastColumn()
   {
      int columnCount = _list.getColumnCount();
      int columnWidth  = _list.getColumnModel().getTotalColumnWidth();
      int viewPortWidth = ((JViewport) _list.getParent()).getWidth();
      TableColumn column = _list.getColumnModel().getColumn(columnCount - 1);
      // The last column takes the viewport width not used by the other columns. For example, a
      // 600-pixel viewport with columns of 150 and 300 gives the SQL column 600 - 450 + 300 = 450;
      // setPreferredWidth keeps the result between the column's minimum and maximum widths.
      int newWidth = viewPortWidth - columnWidth + column.getWidth();
      column.setPreferredWidth(newWidth);
      // Revalidation is deferred until the current resize event has been processed, so the layout
      // picks up the new preferred width.
      SwingUtilities.invokeLater(new Runnable() {
                                    public void run()
                                    {
                                       _list.revalidate();
                                    }
                                 });
   }

}

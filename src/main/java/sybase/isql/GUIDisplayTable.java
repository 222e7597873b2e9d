/*
 * Shows a document-modal dialog listing rows of strings under column headings, with a search field
 * that filters the rows and an OK button or Escape that closes it. create builds the dialog,
 * blocks in setVisible until it is hidden, then calls release to drop listeners, key bindings and
 * component references. The table model reads the caller's arrays directly and is read-only.
 * Sorting comes from the automatic row sorter, whose row filter handleSearch replaces on every
 * search action.
 */
package sybase.isql;

import com.sybase.searchfield.SearchField;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * A small modal dialog that presents a table of data to the user.
 * The dialog contains a search field to allow the user to search
 * the table contents.
 *
 */
class GUIDisplayTable extends JDialog implements ActionListener
{
    /** The key name associated with the ESCAPE key. */
    private static final String ESCAPE_KEY_COMMAND = "escapeKey";
    /** The 'OK' button to close the dialog. */
    private SybButton _ok;
    /** The JTable component. */
    private JTable _table;
    /** The main dialog panel. */
    private JPanel _panel;
    /** The Search field component. */
    private SearchField _search;

    /**
     * Create a new 'small' dialog that is capable of displaying a
     * table of values.
     *
     * @param parentFrame The Frame that is being used as the parent for the
     *                    dialog.
     * @param title       The title of the table to be displayed.
     * @param headings    The column headings for the table.
     * @param results     The table data.
     */
    static void create(JFrame parentFrame, String title, String [] headings,
                       String [][] results)
    {
        GUIDisplayTable dlg = new GUIDisplayTable(parentFrame, title, headings, results);
        UIUtils.ensureWindowIsVisible(dlg);
        // The dialog is modal, so this blocks until OK or Escape hides it; release runs only after
        // that.
        dlg.setVisible(true);
        dlg.release();
        dlg.dispose();
        dlg = null;
    }

    /**
     * Create a new dialog instance.
     *
     * @param parentFrame The Frame that is being used as the parent for the
     *                    dialog.
     * @param title       The title to use for the dialog being displayed.
     * @param headings    The column headings for the table.
     * @param results     The table data.
     */
    private GUIDisplayTable(JFrame parentFrame, String title, final String [] headings,
                            final String [][] results)
    {
        super(parentFrame, ModalityType.DOCUMENT_MODAL);

        // The ISQLResource instance to use for message retrieval.
        ISQLResource ir = ISQLResource.getISQLResource(GeneralResources.getName());

        // Create the table component and add it to the display.
        _table = new JTable();
        // Set before setModel, so the model installed below gets its own TableRowSorter;
        // handleSearch relies on it by casting getRowSorter to TableRowSorter.
        _table.setAutoCreateRowSorter(true);
        _table.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        _table.setModel(new AbstractTableModel()
        {
            public String getColumnName(int column)
            {
                // Null headings give blank column names, but getColumnCount still reads
                // headings.length.
                return headings != null ? headings[column] : "";
            }

            public int getRowCount()
            {
                // Each row of results must hold at least headings.length values, or getValueAt
                // throws an index exception for the missing columns.
                return results.length;
            }

            public int getColumnCount()
            {
                return headings.length;
            }

            public Object getValueAt(int row, int column)
            {
                return results[row][column];
            }

            public boolean isCellEditable(int row, int col)
            {
                return false;
            }

            // Ignoring writes keeps the caller's arrays unchanged, together with isCellEditable
            // returning false.
            public void setValueAt(Object value, int row, int col)
            {
            }
        });
        // Columns cannot be dragged, so the on-screen column order always matches the headings
        // array.
        _table.getTableHeader().setReorderingAllowed(false);
        UIUtils.setTabMovesFocus(_table, UIUtils.FocusKey.TAB);
        JScrollPane scroll = new JScrollPane(_table);
        scroll.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Return button, closes dialog.
        _ok = new SybButton(ir.getISQLString("OK"));
        _ok.addActionListener(this);
        // Enter closes the dialog through the same OK path as a click.
        getRootPane().setDefaultButton(_ok);

        // Search field.
        _search = new SearchField();
        _search.setMinimumSize(_search.getPreferredSize());
        // Search field actions reach actionPerformed, which routes them to handleSearch by source.
        _search.addActionListener(this);

        _panel = new JPanel(new GridBagLayout());
        _panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Layout the components of the dialog main panel.
        int y = 0;
        _panel.add(_search, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.LINE_END, GridBagConstraints.NONE,
                                                   new Insets(0, 0, 5, 0), 0, 0));
        // Only the table row has a vertical weight, so resizing the dialog grows the table while
        // the search field and OK button keep their size.
        _panel.add(scroll, new GridBagConstraints(0, y++, 1, 1, 1.0, 1.0,
                                                  GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                                                  new Insets(0, 0, 10, 0), 0, 0));
        _panel.add(_ok, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));

        getContentPane().add(_panel);
        setTitle(title);
        pack();
        // Keeps the dialog from being resized smaller than its packed layout.
        setMinimumSize(getPreferredSize());
        setLocationRelativeTo(parentFrame);

        // Set up the key events to dismiss the dialog...
        _ok.registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
                                   KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                   JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The table binding covers the case where the table has focus; it replaces the entry for
        // Escape in the table's focused-ancestor input map, so Escape closes the dialog instead of
        // doing whatever the table had bound to it.
        _table.registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
                                      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * A release method for the dialog.
     *
     * Resolves potential memory leaks.
     */
    private void release()
    {
        // Remove the Keyboard actions registered.
        _ok.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        getRootPane().setDefaultButton(null);
        _table.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        _table.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
        _table = null;

        _search.removeActionListener(this);
        _search = null;
        _ok.removeActionListener(this);
        _ok = null;
        _panel.setLayout(null);
        _panel = null;

        // Runs last, after every field has been detached and cleared, to strip the remaining child
        // components from the dialog.
        DialogUtils.removeComponents(this);
    }

    /**
     * Process the action events associated with the dialog's UI components.
     * Actions associated with this dialog occur when the user clicks on the
     * button, closes the dialog, or uses the search field to search the
     * table contents.
     *
     * @param e The associated event.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Sources are checked before the action command, so a click on OK closes the dialog
        // whatever its command string is.
        if (e.getSource() == _ok)
        {
            // Close dialog.
            setVisible(false);
        }
        else if (e.getSource() == _search)
        {
            handleSearch();
        }
        else if (e.getActionCommand().equals(ESCAPE_KEY_COMMAND))
        {
            // Reached from either Escape binding, on the button or on the table, since both carry
            // ESCAPE_KEY_COMMAND as their action command.
            setVisible(false);
        }
    }

    /**
     * Handle a search operation
     */
    private void handleSearch()
    {
        // Obtain the search string.
        String findString = _search.getText();

        // An empty field removes the filter so every row shows again. Otherwise the text is quoted
        // and prefixed with (?i), and regexFilter with no column indices matches a row if any
        // column contains it: searching "a.b" keeps a cell "XA.BY" but not "axb".
        try
        {
            // If the search field is empty, remove the filter to ensure all
            // rows are being displayed.  This could occur if the Clear button
            // was pressed on the search field.
            if (_search.isEmpty())
            {
                ((TableRowSorter)_table.getRowSorter()).setRowFilter(null);
            }
            else
            {
                // Case-insensitive match of the literal search text.
                ((TableRowSorter)_table.getRowSorter()).
                    setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(findString)));
            }
        }
        catch (PatternSyntaxException pse)
        {
            // Ignore this exception.  The search text is quoted, so this
            // should never be thrown anyway.
        }
    }
}

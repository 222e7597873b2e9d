/*
 * Builds the Messages page of a customization dialog. On construction it loads four message
 * options for the connection into the _opt_ fields, then builds checkboxes, a line-count text
 * field and a table of suppressable messages, each seeded from those values. The "separate
 * messages pane" checkbox decides whether the line-count field and its label are enabled, through
 * itemStateChanged calling enableComponents. acceptChanges copies the widget states back into the
 * _opt_ fields and writes each option, plus the suppressed-message set from the table model, to
 * Preferences. destroy drops widget references and detaches the item listener before delegating to
 * the base page.
 */
package sybase.isql;

import com.sybase.customization.CustomizeDialog;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

class MessagesPage extends BasePage implements ItemListener {

    /**
     * Cached option values: filled by readSettings before any widget exists, used to seed the
     * widgets, and overwritten from the widgets in acceptChanges just before being saved.
     */
    private int _opt_messageLines;
    private boolean _opt_timeCommands;
    private boolean _opt_showUpdateCounts;
    private boolean _opt_showSeparateMessagesPane;

    /**
     * Checkbox for 'display command timings' option.
     */
    private SybCheckBox _timeCommands;

    /**
     * Checkbox for 'display update count messages' option.
     */
    private SybCheckBox _showUpdateCounts;

    /**
     * Text field for 'MESSAGE_LINES' option.
     */
    private JTextField _messageLines;

    /**
     * Check box for 'display separate messages pane' option.
     */
    private SybCheckBox _showSeparateMessagesPane;

    /**
     * Label for '# of lines in Messages Pane' option.
     */
    private SybLabel _messageLinesLabel;

    /**
     * Table for controlling 'optional messages' options.
     */
    private SuppressableMessageTable _suppressableMessageTable;

    /**
     * Model for {@link #_suppressableMessageTable}.
     */
    private SuppressableMessageTableModel _suppressableMessageTableModel;

    /**
     * Constructs a MessagesPage.
     *
     * @param owner
     *            the CustomizeDialog
     * @param c
     *            the Connection
     */
    MessagesPage(CustomizeDialog owner, ISQLConnection c) {
        super(owner, c);

        // readSettings must run before createUI, because createUI seeds every widget from the
        // _opt_ fields; in the other order the widgets would show false and 0.
        readSettings();
        createUI();
    }

    /**
     * Reads the settings.
     */
    private void readSettings() {
        // The keys read here are the same keys written in acceptChanges, so a value saved on this
        // page comes back the next time the page is built.
        _opt_messageLines = Preferences.getIntOption(_connection,
                "defaultMessagesPaneHeight", false);

        _opt_showSeparateMessagesPane = Preferences.getBooleanOption(
                _connection, "showSeparateMessagesPane", false);

        _opt_timeCommands = Preferences.getBooleanOption(_connection,
                "ISQL_command_timing", false);

        _opt_showUpdateCounts = Preferences.getBooleanOption(_connection,
                "ISQL_show_update_count_message", false);
    }

    /**
     * Creates the UI.
     */
    private void createUI() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

        add(createTimeCommandsPanel());
        _showSeparateMessagesPane = new SybCheckBox(ISQLResource.getISQLString(
                GeneralResources.getName(),
                "Show separate messages pane"));
        // The selected state is set before the listener is added, so no item event fires here; the
        // enableComponents call at the end of createUI brings the line-count field into step
        // instead.
        if (_opt_showSeparateMessagesPane) {
            _showSeparateMessagesPane.setSelected(true);
        }
        _showSeparateMessagesPane.addItemListener(this);
        add(_showSeparateMessagesPane);

        // create panel for Messages Lines
        add(createMessagesLinesPanel());

        //
        // suppressable messages table
        //

        // create the message table model
        _suppressableMessageTableModel = new SuppressableMessageTableModel(
                Preferences.getSuppressedMessages());

        // create the table and put it into a scroll pane.
        _suppressableMessageTable = new SuppressableMessageTable(
                _suppressableMessageTableModel);
        JScrollPane pane = new JScrollPane(_suppressableMessageTable);
        pane.setAlignmentX(LEFT_ALIGNMENT);

        // set the preferred size of the scroll page, limiting the height to 8
        // rows.
        Dimension d = pane.getPreferredSize();
        // Caps the scroll pane at eight rows. For example, a row height of 16 gives 128: a
        // preferred height of 200 is cut to 128, while a height of 100 is left as is, so a short
        // table is not padded.
        int maxHeight = _suppressableMessageTable.getRowHeight() * 8;
        if (d.height > maxHeight) {
            d.height = maxHeight;
            pane.setPreferredSize(d);
        }

        SybLabel label = new SybLabel(ISQLResource.getISQLString(
                GeneralResources.getName(), "OPTIONAL_MESSAGES"));
        label.setLabelFor(_suppressableMessageTable);

        add(Box.createVerticalStrut(10));
        add(label);
        add(Box.createVerticalStrut(3));
        add(pane);

        // Must come after createMessagesLinesPanel, because it dereferences _messageLines and
        // _messageLinesLabel, which that method creates.
        enableComponents();
    }

    public String getTitle() {
        return ISQLResource.getISQLString(GeneralResources.getName(), "Messages");
    };

    /**
     * Detaches this page from the checkbox's listener list before dropping the reference; after
     * this call the widget fields are null, so acceptChanges must not be called again.
     */
    public void destroy() {
        _timeCommands = null;
        _messageLines = null;
        _messageLinesLabel = null;

        if (_showSeparateMessagesPane != null) {
            _showSeparateMessagesPane.removeItemListener(this);
            _showSeparateMessagesPane = null;
        }

        _suppressableMessageTable = null;
        _suppressableMessageTableModel = null;

        super.destroy();
    }

    public void showHelp() {
        ISQLHelpManager.showHelp((ISQLConnectionImpl) _connection, _parent,
                "HELP_ISQL_OPTIONS_MESSAGES");
    }// end showHelp

    public Component getComponent() {
        return this;
    };

    private JPanel createMessagesLinesPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        _messageLinesLabel = new SybLabel(ISQLResource.getISQLString(
                GeneralResources.getName(),
                "Default number of lines in Messages pane:"));
        // Six columns wide; the text is the stored line count, so a count that was never saved
        // shows whatever getIntOption returned.
        _messageLines = new JTextField(6);

        _messageLines.setText(Integer.toString(_opt_messageLines));
        Dimension d = _messageLines.getPreferredSize();
        // Fixing the maximum size at the preferred size stops the X_AXIS BoxLayout from stretching
        // the field across the whole row.
        _messageLines.setMaximumSize(d);

        _messageLinesLabel.setLabelFor(_messageLines);

        // Lay out the components.
        panel.add(Box.createRigidArea(new Dimension(20, 0)));
        // The 20-pixel rigid area added just before the label indents this row under the
        // separate-pane checkbox that controls it.
        panel.add(_messageLinesLabel);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
        panel.add(_messageLines);

        // Left alignment matches the scroll pane and the other children of the page's Y_AXIS
        // BoxLayout, so they line up on one edge.
        panel.setAlignmentX(LEFT_ALIGNMENT);
        return panel;
    }

    private JPanel createTimeCommandsPanel() {
        ISQLResource sr = ISQLResource.getISQLResource(GeneralResources
                .getName());

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        _timeCommands = new SybCheckBox(sr
                .getISQLString("Measure execution time for SQL statements"));
        // Mark selected if necessary
        _timeCommands.setSelected(_opt_timeCommands);
        panel.add(_timeCommands);

        _showUpdateCounts = new SybCheckBox(
                sr.getISQLString("SHOW_UPDATE_COUNT_MSGS"));
        _showUpdateCounts.setSelected(_opt_showUpdateCounts);
        panel.add(_showUpdateCounts);

        return panel;
    }

    public void acceptChanges() {
        // Reads every widget, so it relies on createUI having run and destroy not yet having
        // cleared the fields.
        _opt_timeCommands = _timeCommands.isSelected();

        _opt_showUpdateCounts = _showUpdateCounts.isSelected();

        _opt_showSeparateMessagesPane = _showSeparateMessagesPane.isSelected();

        try {
            // If the text is not an integer, for example "abc" or empty, the exception is
            // swallowed and _opt_messageLines keeps its previous value, which is then written back
            // unchanged.
            _opt_messageLines = Integer.parseInt(_messageLines.getText());
        } catch (NumberFormatException e) {
        }

        Preferences.setBooleanOption(_connection, "ISQL_command_timing",
                _opt_timeCommands);

        Preferences.setBooleanOption(_connection,
                "ISQL_show_update_count_message", _opt_showUpdateCounts);

        Preferences.setBooleanOption(_connection, "showSeparateMessagesPane",
                _opt_showSeparateMessagesPane);

        Preferences.setIntOption(_connection, "defaultMessagesPaneHeight",
                _opt_messageLines);

        // The set comes from the model's check states, so rows toggled in the table are saved here
        // together with the other options.
        Preferences.setSuppressedMessages(_suppressableMessageTableModel
                .getSuppressedMessages());
    };

    public Icon getCustomizationGroupIcon() {
        return ISQLImages.getImageIcon("message16");
    }

    private void enableComponents() {
        // The line count only matters when a separate pane is shown, so the field and its label
        // are enabled only while this box is checked.
        boolean enable = _showSeparateMessagesPane.isSelected();

        _messageLines.setEnabled(enable);
        _messageLinesLabel.setEnabled(enable);
    }

    public void itemStateChanged(ItemEvent e) {
        // The page is registered only on this checkbox, but the source check keeps other item
        // sources from changing the enabled state.
        if (e.getSource() == _showSeparateMessagesPane) {
            enableComponents();
        }
    }

    /**
     * Table used as part of the user interface for this page.
     */
    private class SuppressableMessageTable extends JTable implements
            KeyListener, MouseListener {

        /**
         * Auto-resize is turned off so that the column widths set by sizeTableColumnsToFit stay as
         * computed rather than being spread over the viewport.
         */
        SuppressableMessageTable(SuppressableMessageTableModel model) {
            super(model);

            // disable reordering of columns. allow for resizing of columns in
            // general isql UI.
            getTableHeader().setReorderingAllowed(false);

            setAutoResizeMode(AUTO_RESIZE_OFF);
            setDragEnabled(false);

            // Resize the table.
            UIUtils.sizeTableColumnsToFit(this, model.getRowCount(),
                    Integer.MAX_VALUE, 20);

            // The table handles its own clicks and key presses, which are the only way a row's
            // check state changes.
            addMouseListener(this);
            addKeyListener(this);
        }

        /**
         * The row number is a view index used directly as a model index; this table installs no
         * sorter, so the two match.
         */
        private void toggleRow(int rowNr) {
            SuppressableMessageTableModel model = (SuppressableMessageTableModel) getModel();

            model.toggleCheck(rowNr);
        }

        /*
         * ------------------------------------------------------------ KeyListener
         * ------------------------------------------------------------
         */
        public void keyReleased(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
            // VK_SPACE has the same value as the space character, so typing a space toggles the
            // selected row; with no selection getSelectedRow gives -1 and nothing happens.
            if (e.getKeyChar() == KeyEvent.VK_SPACE) {
                int rowNr = getSelectedRow();
                if (rowNr != -1) {
                    toggleRow(rowNr);
                }
            }
        }

        /*
         * ------------------------------------------------------------ MouseListener
         * ------------------------------------------------------------
         */
        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent e) {
            // rowAtPoint gives -1 for a click below the last row; a click on either column of a
            // row toggles that row.
            int rowNr = rowAtPoint(e.getPoint());
            if (rowNr != -1) {
                toggleRow(rowNr);
            }
        }

    }

    /**
     * Table model used as part of <code>MessagesPage</code>. The content of
     * this table is built off the content of the
     * {@link Preferences.SuppressableMessage} enumeration.
     */
    private class SuppressableMessageTableModel extends AbstractTableModel {
        private boolean[] _suppressed;

        private String[] _message;

        private Preferences.SuppressableMessage[] _enum;

        /**
         * Fills three parallel arrays in enum order taken from EnumSet.allOf, so row i always
         * describes _enum[i] regardless of the order or contents of v.
         */
        SuppressableMessageTableModel(EnumSet<Preferences.SuppressableMessage> v) {
            EnumSet e = EnumSet
                    .allOf(Preferences.SuppressableMessage.class);
            int size = e.size();

            _suppressed = new boolean[size];
            _message = new String[size];
            _enum = new Preferences.SuppressableMessage[size];

            e.toArray(_enum);
            int ii = 0;
            for (; ii < size; ii++) {
                // all messages are turned on by default. a message will be
                // turned off if it was contained in the passed set 'v'.
                _suppressed[ii] = ((v != null) && (v.contains(_enum[ii])));
                switch (_enum[ii]) {
                case SAVE_SQL: {
                    String msg = ISQLResource.getISQLString(
                            GeneralResources.getName(),
                                    "SAVE_SQL_MSG_DESCRIPTION");
                    _message[ii] = msg;
                    break;
                }
                // Each enum constant needs a case above; a constant without one makes this
                // constructor throw, and the page then fails to build.
                default:
                    throw new IllegalArgumentException(
                            "Unexpected message: " + _enum[ii]);
                }
            }
        }

        /**
         * Collects the checked rows into a list, then converts it to an EnumSet.
         */
        EnumSet<Preferences.SuppressableMessage> getSuppressedMessages() {
            ArrayList<Preferences.SuppressableMessage> list = new ArrayList<Preferences.SuppressableMessage>();

            for (int ii = 0; ii < _enum.length; ii++) {
                if (_suppressed[ii]) {
                    list.add(_enum[ii]);
                }
            }

            EnumSet<Preferences.SuppressableMessage> result;

            // EnumSet.copyOf throws on an empty collection that is not itself an EnumSet, so the
            // empty case is built with noneOf instead.
            if (list.size() != 0) {
                result = EnumSet
                        .copyOf(list);
            } else {
                result = EnumSet
                        .noneOf(Preferences.SuppressableMessage.class);
            }

            return result;
        }

        /*
         * ------------------------------------------------------------ AbstractTableModel
         * ------------------------------------------------------------
         */
        public int getColumnCount() {
            // Column 0 holds the show/suppress flag and column 1 holds the message description.
            return 2;
        }

        public int getRowCount() {
            return _message.length;
        }

        public String getColumnName(int column) {
            // use a key message string to identify the header of each of the
            // columns in the table.
            String key;
            if (column == 0) {
                key = "SHOW_MESSAGE_COLUMN_HEADER";
            } else {
                key = "MESSAGE_DESCRIPTION_COLUMN_HEADER";
            }

            return ISQLResource.getISQLString(GeneralResources.getName(), key);
        }

        /**
         * Returning Boolean.class makes JTable draw column 0 with its checkbox renderer.
         */
        public Class getColumnClass(int column) {
            if (column == 0) {
                return Boolean.class;
            }

            return String.class;
        }

        public Object getValueAt(int row, int column) {
            if (column == 0) {
                // The column is headed as "show message", so its value is the inverse of the
                // stored flag: a suppressed row reads FALSE, a shown row reads TRUE.
                return _suppressed[row] ? Boolean.FALSE : Boolean.TRUE;
            }

            return _message[row];
        }

        /**
         * isCellEditable is not overridden, so the default false keeps JTable from editing cells;
         * changes arrive only through this method, which flips the flag and repaints just column 0
         * of the row.
         */
        void toggleCheck(int row) {
            _suppressed[row] = !_suppressed[row];
            fireTableCellUpdated(row, 0);
        }
    }
}

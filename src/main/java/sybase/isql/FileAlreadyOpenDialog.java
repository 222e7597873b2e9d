/*
 * Asks the user what to do when a file they want to open is already open, offering to open it
 * anyway or to switch to one of the listed windows. showDialog builds the document-modal dialog
 * and blocks in setVisible until OK, Cancel or Escape hides it. It then tears down listeners and
 * child components and returns the chosen frame. The two radio buttons share a ButtonGroup, and
 * their item events keep the window list enabled only while the switch option is selected. OK
 * stores the result in _selectedFrame, while Cancel and Escape leave it null.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.ImageLoader;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybList;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * This dialog allows the user to choose whether to open a duplicate file in
 * a new window, or switch to the window that contains the file which is
 * already open.
 */
class FileAlreadyOpenDialog extends JDialog implements ActionListener, ItemListener
{
    /**
     * Prompt the user for what action to take when a file requested to be
     * opened is already open in an existing window.  The action taken is
     * determined by the user's selection on the dialog.
     *
     * @param  frame   Frame from which this dialog is initiated.
     * @param  file    The duplicate file to be opened.
     * @param  parents Array containing all the candidate windows.
     *
     * @return The selected object (ParentFrame) or null if the user canceled the dialog.
     *
     */
    static ParentFrame showDialog(ParentFrame frame, File file, ParentFrame[] parents)
    {
        FileAlreadyOpenDialog fao = new FileAlreadyOpenDialog(frame, file, parents);

        // The dialog is modal, so this call does not return until handleOK or handleCancel hides
        // it.
        fao.setVisible(true);
        // destroy never touches _selectedFrame, so the value set by handleOK survives teardown and
        // is still readable on the next line.
        fao.destroy();
        return fao._selectedFrame;
    }

    private FileAlreadyOpenDialog(ParentFrame frame, File file, ParentFrame[] parents)
    {
        super(frame, ModalityType.DOCUMENT_MODAL);

        final String prefsName = GeneralResources.getName();
        // Row counter for the GridBag layout; each add takes i++, so rows run 0 for the message, 1
        // for the question, 2 and 3 for the radio buttons, 4 for the list and 5 for the buttons.
        int i = 0;

        _file = file;
        // Stays null unless OK is accepted, which is how showDialog reports a cancel to its
        // caller.
        _selectedFrame = null;
        _sourceFrame = frame;

        JPanel panel = new JPanel(new GridBagLayout());

        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the message label spans the full
        // width of its row.
        panel.add(new SybLabel(ISQLResource.getFormattedString(prefsName, "FAO_FILE_IS_ALREDY_OPEN",
                file.getName()), ImageLoader.getImageIcon(getClass(), "warn", 1003),
                SwingConstants.LEADING), new GridBagConstraints(0, i++, 0, 1,
                        1.0, 0.0, GridBagConstraints.LINE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        panel.add(new SybLabel(ISQLResource.getISQLString(prefsName, "FAO_WHAT_DO_YOU_WANT_TO_DO")),
                new GridBagConstraints(0, i++, 0, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 10, 0), 0, 0));

        _openAnyway = new SybRadioButton(ISQLResource.getISQLString(prefsName, "FAO_OPEN_IT_ANYWAY"));
        _switchWindow = new SybRadioButton(ISQLResource.getISQLString(prefsName, "FAO_SWITCH_TO_EXISTING_WINDOW"));
        _windows = new SybList<ParentFrame>(parents);
        _windows.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselects the first window so switching needs no extra click; if nothing ends up
        // selected, handleOK shows an error instead of closing.
        _windows.setSelectedIndex(0);
        _windows.setVisibleRowCount(4);
        _windows.setCellRenderer(new ParentFrameCellRenderer());

        ButtonGroup group = new ButtonGroup();

        group.add(_openAnyway);
        group.add(_switchWindow);

        _openAnyway.addItemListener(this);
        _switchWindow.addItemListener(this);
        // The item listeners are registered before this call, so selecting "open anyway" fires
        // itemStateChanged and the window list starts out disabled.
        _openAnyway.setSelected(true);

        panel.add(_openAnyway, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        panel.add(_switchWindow, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        // The 20-pixel left inset indents the list under the switch option, and the 1.0 weights
        // give it any extra space when the dialog is resized.
        panel.add(new JScrollPane(_windows), new GridBagConstraints(0, i++, 1, 1,
                1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                new Insets(0, 20, 0, 0), 0, 0));

        _ok = new SybButton(ISQLResource.getISQLString(prefsName, "FAO_OK"));
        _ok.addActionListener(this);
        _cancel = new SybButton(ISQLResource.getISQLString(prefsName, "FAO_CANCEL"));
        _cancel.addActionListener(this);

        // escape closes window
        InputMap map = _cancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The binding uses WHEN_IN_FOCUSED_WINDOW, so Escape cancels from any component in the
        // dialog, not only when Cancel has focus.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeWindow");
        _cancel.getActionMap().put("closeWindow", new AbstractAction() {
            public void actionPerformed(ActionEvent ev)
            {
                handleCancel();
            }
        });

        DialogUtils.makeComponentsSameWidth(new JComponent[] { _ok, _cancel });

        JPanel buttons = new JPanel(new GridBagLayout());

        buttons.add(_ok, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 2), 0, 0));
        buttons.add(_cancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 0, 0), 0, 0));
        panel.add(buttons, new GridBagConstraints(0, i++, 0, 1, 1.0, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 0), 0, 0));
        getContentPane().add(panel);
        // Enter anywhere in the dialog activates OK, so it follows the same validation path as a
        // click.
        getRootPane().setDefaultButton(_ok);
        setTitle(ISQLResource.getISQLString(prefsName, "FAO_TITLE"));
        pack();
        // Fixes the minimum size at the packed size so the layout cannot be shrunk below its
        // preferred size.
        setMinimumSize(getPreferredSize());
        setLocationRelativeTo(frame);
    }

    /**
     * Detaches this dialog as a listener and drops its component references after it is hidden; it
     * must run only after setVisible(true) has returned, because it nulls fields that handleOK and
     * enableComponents dereference.
     */
    private void destroy()
    {
        _file = null;
        getRootPane().setDefaultButton(null);
        _ok.removeActionListener(this);
        _ok = null;
        _cancel.removeActionListener(this);
        _cancel = null;
        _openAnyway.removeItemListener(this);
        _openAnyway = null;
        _switchWindow.removeItemListener(this);
        _switchWindow = null;
        _windows = null;

        DialogUtils.removeComponents(this);
    }

    private void handleOK()
    {
        if (_switchWindow.isSelected()) {
            ParentFrame selectedFrame = (ParentFrame)_windows.getSelectedValue();

            // If the switch option is chosen with no window selected, an error is shown and the
            // dialog stays open with focus on the list, so the caller never receives null from a
            // confirmed switch.
            if (selectedFrame == null) {
                SybOptionPane.showMessageDialog(this, ISQLResource
                        .getISQLString(GeneralResources.getName(), "FAO_ERR_SELECT_A_WINDOW"),
                        getTitle(), SybOptionPane.ERROR_MESSAGE);
                _windows.requestFocusInWindow();
                return;
            }

            _selectedFrame = selectedFrame;
        } else {
            // "Open anyway" returns the frame the dialog was opened from, so a non-null result
            // identical to the showDialog frame means open anyway rather than switch.
            _selectedFrame = _sourceFrame;
        }

        setVisible(false);
    }

    private void handleCancel()
    {
        setVisible(false);
    }

    public void actionPerformed(ActionEvent ev)
    {
        Object source = ev.getSource();

        if (source == _ok) {
            handleOK();
        } else if (source == _cancel) {
            handleCancel();
        }
    }

    public void itemStateChanged(ItemEvent ev)
    {
        Object source = ev.getSource();

        if (source == _openAnyway || source == _switchWindow) {
            enableComponents();
        }
    }

    private void enableComponents()
    {
        // Called on every radio change, so the list is enabled exactly while the switch option is
        // selected.
        _windows.setEnabled(_switchWindow.isSelected());
    }

    private static class ParentFrameCellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
        {
            if (value instanceof ParentFrame) {
                // Shows each window by its title instead of its toString, and substitutes the
                // title before delegating so the default rendering still applies.
                value = ((ParentFrame)value).getTitle();
            }
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // DefaultListCellRenderer configures itself as the label, so returning this is the
            // rendered cell.
            return this;
        }
    };

    private ParentFrame _sourceFrame = null;
    private ParentFrame _selectedFrame = null;
    private File _file = null;
    private SybButton _ok;
    private SybButton _cancel;
    private SybRadioButton _openAnyway;
    private SybRadioButton _switchWindow;
    private SybList<ParentFrame> _windows;
}

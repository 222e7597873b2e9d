/*
 * Implements IO for one connection window by turning messages, prompts, progress and tables into
 * Swing dialogs and status updates. Dialogs are parented on the frame passed to the constructor,
 * or on WindowManager's active frame when that is null or after destroy has cleared it. Plain text
 * messages are moved onto the event dispatch thread, while exception messages, option prompts,
 * data prompts and tables open on the calling thread. Message and option categories are small
 * integers mapped to SybOptionPane types by convertMessageType, and quiet mode returns the default
 * without showing some prompts. A static helper shows confirm dialogs with a checkbox that records
 * suppression in Preferences.
 */
package sybase.isql;

import com.sybase.util.DetailsErrorDialog;
import com.sybase.util.LineSplitter;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * GUIIO handles all I/O for one connection window for the GUI.
 */
class GUIIO implements IO
{
    /**
     * The parent may be null; dialogs then use the active frame, and showProgress and setStatus do
     * nothing.
     */
    GUIIO(ParentFrame parent)
    {
        _parent = parent;
    }

    /**
     * Clean up before allowing garbage collection to occur.
     */
    void destroy()
    {
        // After this call, dialogs fall back to the active frame and progress and status updates
        // are dropped.
        _parent = null;
    }

    /**
     * Use the parent frame container if available, use the active parent frame
     * otherwise, null in other cases.
     */
    private JFrame getParentFrame()
    {
        JFrame parent;

        if (_parent == null) {
            // May yield null when WindowManager has no active frame, and the cast requires
            // whatever it returns to be a JFrame.
            parent = (JFrame)WindowManager.getWindowManager().getActiveJFrame();
        } else {
            parent = _parent;
        }
        return parent;
    }

    /**
     * Write a message to the given output by showing it in a message dialog.
     *
     * @param       fMsg            the output message
     * @param       fType           one of the MSG_xxxx constants
     */
    public void writeln(String fMsg, final int fType)
    {
        Toolkit.getDefaultToolkit().getSystemEventQueue();

        // The dialog is always opened on the event dispatch thread.
        if (EventQueue.isDispatchThread()) {
            // invokeAndWait throws if called on the dispatch thread itself, so the dialog is
            // opened directly here.
            openDialog(fMsg, fType);
        } else {
            try {
                // invokeAndWait blocks the caller until the modal message dialog is dismissed; if
                // the dialog throws, the failure is passed on to the caller, and if the wait is
                // interrupted, the interrupt status is kept.
                javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run()
                    {
                        openDialog(fMsg, fType);
                    }
                });
            } catch (InvocationTargetException ite) {
                Throwable cause = ite.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException)cause;
                }
                if (cause instanceof Error) {
                    throw (Error)cause;
                }
                throw new RuntimeException(cause);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Write message for an exception's message text to the output.
     *
     * @param       e               Exception that caused the message
     * @param       msg             Message about the exception
     * @param       type            one of the MSG_xxxx constants
     */
    public void writeln(Exception e, String msg, int type)
    {
        String title = ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL");
        String details;

        if (e instanceof SQLException) {
            // combine message from the SQLException chain including multiple semantic errors, if present.
            StringBuilder sb = new StringBuilder(512 /*arbitrary size*/);

            // Walks the whole getNextException chain; for two chained exceptions the details read
            // as the first formatted message, a blank line, then the second.
            for (SQLException se = (SQLException)e; se != null; se = se.getNextException()) {
                if (sb.length() > 0) {
                    // use empty line as separator
                    sb.append("\n").append("\n");
                }
                sb.append(isql.formatSQLExceptionMessage(se));
            }
            details = sb.toString();
        } else {
            // Other exceptions contribute only their localized message, with no cause chain.
            details = e.getLocalizedMessage();
        }
        DetailsErrorDialog.showDetailsErrorDialog(getParentFrame(), title, msg, details, null);
    }

    /**
     * Converts a MSG type constant into the corresponding SybOptionPane constant.
     */
    private int convertMessageType(int msgType)
    {
        int type;

        // Category 1 and 4 become warnings, 2 becomes an error, and every other value, including 0
        // or a negative number, becomes an information message.
        switch(msgType)
        {
        case 1:
        case 4:
            type = SybOptionPane.WARNING_MESSAGE;
            break;
        case 2:
            type = SybOptionPane.ERROR_MESSAGE;
            break;
        default:
            type = SybOptionPane.INFORMATION_MESSAGE;
        }
        return type;
    }

    private void openDialog(String msg, int type)
    {
        int convertedType = convertMessageType(type);
        String title = ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL");

        // Error messages ring the bell if the connection's preference asks for it.
        if (type == 2) {
            // The bell rings only for category 2, and only if this IO belongs to a connection
            // whose "bell" option is true; an IO with no connection never beeps.
            ISQLConnection ic = isql.getConnectionFromIO(this);

            if (ic != null && Preferences.getBooleanOption(ic, "bell")) {
                Toolkit.getDefaultToolkit().beep();
            }
        }
        SybOptionPane.showMessageDialog(getParentFrame(), msg, title, convertedType);
    }

    /**
     * Prompts for the choice of one of an array of items.
     *
     * @param dialogOptionCategory The option category for this dialog, as defined in the
     *                             SybOptionPane class.
     * @param title         The title of the dialog.
     * @param prompt        The prompt to be displayed with the options.
     * @param options       An array of strings displaying each option.
     * @param def           The index of the option to use by default.
     * @param buttonType    The type of buttons to display, either BUTTON_YES_NO
     *                      or BUTTON_RADIO.
     *
     * @returns the index of the chosen option.
     */
    public int promptForOption(int dialogOptionCategory, String title, String prompt,
                               String [] options, int def, int buttonType)
    {
        // The default index is what comes back when quiet mode skips the prompt, when a radio
        // dialog ends with nothing selected, and when the button dialog is closed.
        int retOption = def;

        // In quiet mode only errors and warnings are prompted for.
        if (isql.options.quiet && dialogOptionCategory != 2 && dialogOptionCategory != 4)
        {
            // In quiet mode only categories 2 and 4 are shown; any other category returns def
            // immediately without a dialog.
            return retOption;
        }

        int type = convertMessageType(dialogOptionCategory);

        if (title == null)
        {
            title = ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL");
        }

        // Type 1 shows a radio list under a single OK message dialog; any other value shows one
        // push button per option.
        if (buttonType == 1)
        {
            // Build the dialog panel.
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            // Add the radio button descriptors to the dialog.
            ButtonGroup bgroup = new ButtonGroup();
            SybRadioButton[] buttons = new SybRadioButton[options.length];

            for (int i = 0; i < options.length; i++)
            {
                buttons[i] = new SybRadioButton(options[i]);
                bgroup.add(buttons[i]);

                if (def == i)
                {
                    // An out-of-range def selects no radio button, and the scan below then leaves
                    // def as the result.
                    buttons[i].setSelected(true);
                }
                panel.add(buttons[i]);
            }

            // Display the dialog.
            SybOptionPane.showMessageDialog(getParentFrame(), new Object[]
                                            { prompt, panel }, title, type, null);

            // Find and return the selected option.
            for (int i = 0; i < options.length; i++)
            {
                // The message dialog offers no cancel, so the selection is read after it closes,
                // and closing the window still returns whichever radio button is selected.
                if (buttons[i].isSelected())
                {
                    retOption = i;
                    break;
                }
            }
        }
        else
        {
            SybButton[] buttons = new SybButton[options.length];

            // Handle an action occurred within the dialog.
            class ButtonActionListener implements ActionListener
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Custom SybButtons used as options do not close the pane by themselves;
                    // setting the enclosing JOptionPane's value to the clicked button closes it
                    // and makes showOptionDialog return that button's index in the options array.
                    JOptionPane oPane = (JOptionPane)SwingUtilities.getAncestorOfClass(
                            JOptionPane.class, (Component)e.getSource());
                    oPane.setValue(e.getSource());
                }
            }

            ButtonActionListener[] baListener = new ButtonActionListener[options.length];
            for (int i = 0; i < options.length; i++)
            {
                buttons[i] = new SybButton(options[i]);
                baListener[i] = new ButtonActionListener();
                buttons[i].addActionListener(baListener[i]);
            }

            // buttons[def] is passed as the initial value, so def must be a valid index into
            // options here.
            int opt = SybOptionPane.showOptionDialog(getParentFrame(), prompt, title,
                                                     SybOptionPane.YES_NO_OPTION, type,
                                                     null, buttons, buttons[def]);

            // If a valid option was chosen, that's the return value.
            if (opt != SybOptionPane.CLOSED_OPTION)
            {
                // CLOSED_OPTION comes back when the window is closed or Escape is pressed, and
                // then def stands.
                retOption = opt;
            }

            // Clean up the button listeners and other instances.
            for (int i = 0; i < buttons.length; i++)
            {
                // Each button loses its listener after the dialog returns, and the array slots are
                // cleared.
                buttons[i].removeActionListener(baListener[i]);
                buttons[i] = null;
                baListener[i] = null;
            }
        }
        return retOption;
    }

    /**
     * Prompts for the choice of one of an array of items.
     *
     * @param dialogOptionCategory The option category for this dialog, as defined in the
     *                             SybOptionPane class.
     * @param title         The title of the dialog.
     * @param prompt        The prompt to be displayed with the options.
     * @param options       An array of strings displaying each option.
     * @param def           The index of the option to use by default.
     * @param buttonType    The type of buttons to display, either BUTTON_YES_NO
     *                      or BUTTON_RADIO.
     * @param accessory     The accessory UI component.
     * @param client        The client.
     *
     * @returns the index of the chosen option.
     */
    public int promptForOptionWithAccessory(int dialogOptionCategory, String title, String prompt,
                                            String [] options, int def, int buttonType,
                                            JComponent accessory, IOClient client)
    {
        int retOption = def;

        // In quiet mode only errors are prompted for.
        if (isql.options.quiet && dialogOptionCategory != 2)
        {
            // Stricter than promptForOption: in quiet mode only category 2 gets through, and
            // category 4 returns the default too.
            return retOption;
        }

        // PromptDialog builds, shows and reads the whole dialog; its result is returned unchanged.
        retOption = PromptDialog.create(getParentFrame(), dialogOptionCategory,
                                        title, prompt, options, def, buttonType,
                                        accessory, client);

        return retOption;
    }

    public void promptForData(String title, String [] prompts, Class [] types,
                              Object [] values, int cols, IODataClient client)
    {
        // Unlike the option prompts, this has no quiet-mode check and always opens the data
        // prompt.
        RowDataPrompt.create(getParentFrame(), title, prompts, types, values, cols, client);
    }

   /**
    * Show progress of an operation using the specified message text and
    * progress value.
    *
    * @param msg The message text to show.
    * @param percent The completion percentage.  If -1, then the operation is known to be
    *                complete.
    */
    public void showProgress(String msg, int percent)
    {
        if (_parent != null)
        {
            _parent.showProgress(msg, percent);
        }
    }

   /**
    * Allows some UI vendors to provide additional status information.
    *
    * @param icon Some type of an icon.  This is vendor-specific in both
    *             use and content.
    * @param message A message to display to the user.
    */
    public void setStatus(Object icon, String message)
    {
        if (_parent != null)
        {
            // The icon must be an Icon or null; any other object makes this cast throw
            // ClassCastException.
            _parent.updateStatusMessage((Icon)icon, message);
        }
    }

    public void displayTable(String title, String [] headings, String [][] data)
    {
        // GUIDisplayTable.create is modal, so this returns only after the user closes the table.
        GUIDisplayTable.create(getParentFrame(), title, headings, data);
    }

    /**
     * Display a modal confirm dialog that contains a generic prompt
     * text as well as a specific checkbox. The user can indicate they have answered
     * a dialog and do not want to be shown the dialog again. <br>
     * If the checkbox is checked when users entered the response the setting
     * will be stored in the users preferences.
     * @param component A component to be used to find
     *              the Frame within which this dialog will be displayed.
     * @param message The message to display in the dialog.
     * @param title The title for the dialog.
     * @param optionType The set of options to display. This must be one of
     *                   the values defined in
     *                   {@link JOptionPane } e.g.
     *                   {@link SybOptionPane#YES_NO_CANCEL_OPTION}.
     * @param messageType The type of message being displayed. This must be one
     *                    of the values defined in {@link JOptionPane}
     *                    (ERROR_MESSAGE,
     *                     INFORMATION_MESSAGE, WARNING_MESSAGE,
     *                     QUESTION_MESSAGE or PLAIN_MESSAGE).
     * @param checkBoxText The message text associated with the checkbox.
     * @param suppressible The message to suppress when the checkbox is checked.
     *                     We need to provide a separate one for each type of message.
     *
     * @return The selected option or {@link JOptionPane#CLOSED_OPTION }
     *         if the user clicked the Close Window button or pressed the
     *         Escape key.
     */
    static int showSuppressableConfirmDialog(Component component, String message,
        String title, int optionType, int messageType, String checkBoxText,
        Preferences.SuppressableMessage suppressible)
    {
        int y = 0;
        JPanel dialogPanel = new JPanel(new GridBagLayout());

        // Add the prompt text to the panel.
        String[] lines = message.split("\n");

        for (int i = 0; i < lines.length; i++)
        {
            // Each newline-separated line is passed through LineSplitter with the argument 60, and
            // every piece it yields gets its own label in the next row, so a two-line message
            // takes at least two rows above the checkbox.
            LineSplitter splitter = new LineSplitter(lines[i], 60);

            while (splitter.hasMoreLines())
            {
                JLabel messageLabel = new JLabel(splitter.nextLine());
                dialogPanel.add(messageLabel, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0,
                        GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
        }

        // Create the checkbox and add it to the panel.
        SybCheckBox checkBox = new SybCheckBox(checkBoxText);
        dialogPanel.add(checkBox, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                                         new Insets(10, 0, 0, 0), 0, 0));

        // rc is the value SybOptionPane returns for the chosen button, or the close value when the
        // dialog is dismissed.
        int rc = SybOptionPane.showConfirmDialog(component, dialogPanel, title, optionType, messageType);

        // If we have checked this setting as no-longer required then
        // add this as a user preference so we never show this again.
        if (checkBox.isSelected())
        {
	        // Suppression is stored whenever the box is ticked, whichever button was pressed,
	        // including a close or cancel.
	        Preferences.suppressMessage(suppressible);
        }

        return rc;
    }

    /** The parent frame to use with this object. */
    private ParentFrame _parent = null;
}

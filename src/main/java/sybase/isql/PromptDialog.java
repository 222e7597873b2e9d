package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.DropDownButtonEvent;
import com.sybase.util.DropDownButtonListener;
import com.sybase.util.FontHelper;
import com.sybase.util.SybButton;
import com.sybase.util.SybDropDownButton;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A class representing a general-purpose dialog box, modal to the dialog,
 * which displays a specified message and buttons, and returns the
 * user's response.
 */
class PromptDialog extends JDialog implements ActionListener,
					      DropDownButtonListener,
					      WindowListener {

    private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
    private static final String HELP_KEY_COMMAND = "HelpKey";

    /**
     * Stays -1 until a button, Escape or the window close assigns it.
     */
    private int _rc = -1;
    JButton _copyButton = null;
    JButton[] _buttons;
    private SybDropDownButton _helpButton;
    /**
     * Stays -1 when escapeButton is -1 or there are no buttons, so actionPerformed then ignores
     * Escape commands.
     */
    private int _escapeOption = -1;
    
    /**
     * The class used to represent each choice in the help drop down button.
     * It has an ID and a description.
     */
    static class HelpItem 
    { 
	String _id;
	String _displayText;
	
	HelpItem (String id, String displayText)
	{
	    _id = id;
	    _displayText = displayText;
	}
	
	/**
	 * Return the ID.
	 * @return
	 */
	String getHelpID ()
	{
	    return _id;
	}
	
	/**
	 * Returns the text that that should be displayed to the user.
	 */
	public String toString ()
	{
	    return _displayText;
	}
    }
    
    private IO.IOClient _ioClient = null;
    /**
     * The list of help items that are in the dropdown.
     */
    private HelpItem[] _helpItems = null;

    private String _message;
    private String _details;
    
    /**
     * Display the dialog and return the user's choice.
     *
     */

    static int create(JFrame parentFrame, int messageType, String title,
		      String message, String[] buttons, int defaultButton,
		      int escapeButton, JComponent extra, IO.IOClient ioClient)
    {
	// The constructor only builds and packs the dialog; showing it is left to this method so the
	// modal setVisible call below blocks until a button, Escape or the window close sets _rc and
	// hides the dialog.
	PromptDialog this_ = new PromptDialog(parentFrame, messageType, title,
					      message, buttons, defaultButton, escapeButton,
					      extra, ioClient);
	UIUtils.ensureWindowIsVisible(this_);
	this_.setVisible(true);
	// Runs after the modal call returns, so listeners and component references are dropped only
	// once the user has answered; _rc survives because destroyGUI never touches it.
	this_.destroyGUI();
	// Holds the index into buttons of the pressed button, the escape option for Escape or window
	// close, or -1 if neither ever set it.
	return this_._rc;
    }

    /**
     * Construct the dialog box window and lay out the controls.
     *
     */

    private PromptDialog(JFrame parentFrame, int messageType, String title,
			 String message, String[] buttons, int defaultButton,
			 int escapeButton, JComponent extra, IO.IOClient ioClient) {
	super(parentFrame, title, Dialog.ModalityType.DOCUMENT_MODAL);

	JButton focusButton = null;
	int y = 0;		// Y position in grid.
	JPanel panel = new JPanel();
	panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	
	GridBagConstraints gbc = new GridBagConstraints();

	panel.setLayout(new GridBagLayout());
	JLabel iconLabel;
	// 2 picks the error icon and 1 the warning icon; any other value falls back to the information
	// icon.
	if (messageType == 2)
	    iconLabel = new JLabel(UIManager.getIcon("OptionPane.errorIcon"));
	else if (messageType == 1)
	    iconLabel = new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
	else
	    iconLabel = new JLabel(UIManager.getIcon("OptionPane.informationIcon"));
	gbc.gridx = 0;
	gbc.gridy = y;
	gbc.weightx = 0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.insets = new Insets(0, 0, 0, 10);
	panel.add(iconLabel, gbc);

	_message = message;
	// Each '&' is doubled before display, so "A & B" is passed on as "A && B".
	SybMultiLineLabel messageLabel = new SybMultiLineLabel(escapeAmpersands(message));
	new FontHelper(messageLabel);
	gbc.gridx = 1;
	gbc.gridy = y++;
	gbc.weightx = 0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0, 0, 0, 0);
	panel.add(messageLabel, gbc);

	if (extra != null) {
	    gbc.gridx = 0;
	    gbc.gridy = y++;
	    gbc.gridwidth = 2;
	    gbc.weightx = 1;
	    gbc.weighty = 1;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.insets = new Insets(5, 0, 5, 0);
	    panel.add(extra, gbc);
	}
	
	// Get the detailed error message so we can add a "Copy to Clipboard"
	// button if an error message exists.

	boolean haveDetailedError = false;
	// Copy is offered only when extra is a scroll pane whose first view child is an
	// SQLTextComponent; that text becomes _details.
	if (extra != null && extra instanceof JScrollPane) {
	    JViewport viewport = ((JScrollPane)extra).getViewport();
	    if (viewport.getComponentCount() > 0) {
		Component component = viewport.getComponent(0);
		if (component instanceof SQLTextComponent) {
		    SQLTextComponent text = (SQLTextComponent)component;
		    _details = text.getText();
		    haveDetailedError = true;
		}
	    }
	}

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel,
					    BoxLayout.X_AXIS));
	buttonPanel.add(Box.createHorizontalGlue());

	_buttons = new JButton[buttons.length];
	for (int i = 0; i < buttons.length; i++) {
	    _buttons[i] = new SybButton(buttons[i]);
	    buttonPanel.add(_buttons[i]);
	    _buttons[i].addActionListener(this);
	    // A defaultButton outside 0..buttons.length-1 matches no index, leaving no default button
	    // and no initial focus.
	    if (i == defaultButton) {
		getRootPane().setDefaultButton(_buttons[i]);
		focusButton = _buttons[i];
	    }
	    // Escape is bound on every button with WHEN_IN_FOCUSED_WINDOW, so the key works wherever
	    // focus is in the dialog.
	    if (escapeButton != -1) {
		_escapeOption = escapeButton;
		_buttons[i].registerKeyboardAction(this, ESCAPE_KEY_COMMAND, 
						   KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
						   JComponent.WHEN_IN_FOCUSED_WINDOW);
	    }
	    buttonPanel.add(Box.createHorizontalStrut(5));
	}

	if (haveDetailedError) {
	    _copyButton = new SybButton(ISQLResource.getISQLString(GeneralResources.getName(), "COPY_BUTTON"));
	    _copyButton.addActionListener(this);
	    buttonPanel.add(_copyButton);
	    buttonPanel.add(Box.createHorizontalStrut(5));
	}
	
	if (ioClient != null) {
	    _ioClient = ioClient;
	    // _helpItems is still null here; the list is filled lazily by initializeHelpButtonList on
	    // first click or opening.
	    _helpButton = new SybDropDownButton(ISQLResource.getISQLString(GeneralResources.getName(), "Help"), _helpItems);
	    _helpButton.addActionListener(this);
	    _helpButton.addDropDownButtonListener(this);
	    buttonPanel.add(_helpButton);
	}
	
	// The copy button is sized with the choice buttons, but the help button is left out and keeps
	// its own width.
	JButton[] allButtons = null;
	if (haveDetailedError) {
	    allButtons = new JButton[_buttons.length + 1];
	    allButtons[0] = _copyButton;
	    System.arraycopy(_buttons, 0, allButtons, 1, _buttons.length);
	} else {
	    allButtons = _buttons;
	}
	DialogUtils.makeComponentsSameWidth(allButtons);
	buttonPanel.add(Box.createHorizontalGlue());

	gbc.gridx = 0;
	gbc.gridy = y++;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 1;
	gbc.weighty = 0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(0, 0, 0, 0);
	panel.add(buttonPanel, gbc);
	
	// F1 is bound only when a help client exists; destroyGUI unregisters it unconditionally, which
	// does nothing if it was never registered.
	if (_ioClient != null) {
	    getRootPane().registerKeyboardAction(this, HELP_KEY_COMMAND,
						 KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false),
						 JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	getContentPane().add(panel);
	// Closing the window goes through windowClosing, which reports the escape option instead of
	// just disposing.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(this);
	pack();

	if (focusButton != null) {
	    // Requested after pack so the button is realized within the dialog when focus is asked
	    // for.
	    focusButton.requestFocus();
	}

	// Set location relative to the parent.

	setLocationRelativeTo(parentFrame);

	// For errors only, the bell preference is read for the parent's connection when the parent is
	// a ParentFrame, else for a null connection.
	if (messageType == 2) {
	    ISQLConnection connection;
	    if (parentFrame instanceof ParentFrame)
		connection = ((ParentFrame)parentFrame).getConnection();
	    else
		connection = null;
	    boolean playBell = Preferences.getBooleanOption(connection, "bell");
	    if (playBell)
		Toolkit.getDefaultToolkit().beep();
	}
    }

    private String escapeAmpersands(String value) {
	int convertCount = 0;
	int l = value.length();
	for (int i = 0; i < l; i++) {
	    char ch = value.charAt(i);
	    if (ch == '&')
		convertCount++;
	}
	// Returns the same string when there is no '&', skipping the copy.
	if (convertCount == 0)
	    return value;

	// Capacity l is a starting size; the builder grows by one per doubled '&'.
	StringBuilder buffer = new StringBuilder(l);
	for (int i = 0; i < l; i++) {
	    char ch = value.charAt(i);
	    if (ch == '&')
		buffer.append(ch);
	    buffer.append(ch);
	}
	return buffer.toString();
    }
	

    /**
     * Remove references to controls.
     *
     */
    private void destroyGUI() {
	getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
	removeWindowListener(this);
	for (int i = 0; i < _buttons.length; i++) {
	    _buttons[i].removeActionListener(this);
	}
	_buttons = null;
	if (_copyButton != null) {
	    _copyButton.removeActionListener(this);
	    _copyButton = null;
	}
	if (_helpButton != null) {
	    _helpButton.removeActionListener(this);
	    _helpButton.removeDropDownButtonListener(this);
	    _helpButton = null;
	}
	_details = null;
	_message = null;
	getRootPane().setDefaultButton(null);
	DialogUtils.removeComponents(this);
    }

    /**
     * Handle the press of the escape key.
     *
     */

    private void handleEscape()
    {
	_rc = _escapeOption;
	setVisible(false);
    }

    /**
     * Handles action events.
     *
     * @param event Action event.
     */

    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();

	// Escape is honoured only when an escape option was given; F1 is checked next, then the choice
	// buttons, then help and copy.
	if (_escapeOption != -1) {
	    // Handle escape.
	    String actionCommand = event.getActionCommand();
	    if (actionCommand != null && actionCommand.equals(ESCAPE_KEY_COMMAND)) {
		handleEscape();
		return;
	    }
	}
	// The user pressed the F1 key.
	String actionCommand = event.getActionCommand();
	if (actionCommand != null && actionCommand.equals(HELP_KEY_COMMAND))
	{
	    // F1 opens the first help topic, but only after the list has been loaded by clicking or
	    // opening the help button.
	    if (_helpItems != null && _helpItems.length > 0)
	    {
		showHelp (_helpItems[0].getHelpID());
	    }
	    
	    return;
	}
	    
	    
	for (int i = 0; i < _buttons.length; i++) {
	    if (source == _buttons[i]) {
		_rc = i;
		setVisible(false);
		return;
	    }
	}
	
	if (source == _helpButton) {
	    // Put together the helpItems IF this is the first time the dropdown is being opened.
	    
	    if (_helpItems == null)
		initializeHelpButtonList ();

	    // A single topic is opened directly; an empty list shows an empty drop-down.
	    if (_helpItems.length == 1)
	    {
		// There is no need to display the drop down list when there is only one.
		showHelp (_helpItems[0].getHelpID ());
	    }
	    else
		_helpButton.showDropDown();
	    
	    return;
	}
	if (source == _copyButton) {
	    // Copy the detailed error message to the clipboard.
	    handleCopy();
	    return;
	}
    }
    
    /**
     * Creates the help items that are shown when the dropdown button is pressed.
     */
    private void initializeHelpButtonList ()
    {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	// The wait cursor covers this call only; the array holds ID and display text pairs, so an odd
	// trailing entry is dropped by the integer division.
	String[] help = _ioClient.getHelpIDsForIO();
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	_helpItems = new HelpItem[help.length / 2];
	
	for (int i = 0; i < help.length; i += 2)
	{
	    _helpItems[i / 2] = new HelpItem(help[i], help[i + 1]);
	}
	_helpButton.setListData(_helpItems);
    }

    private static ClipboardOwner _defaultClipboardOwner = null;
    /**
     * Copy the detailed error message to the clipboard.
     */
    private void handleCopy() {
	StringBuilder buffer = new StringBuilder();
	// The main message always comes first; details follow after a blank line only when non-empty.
	buffer.append(_message);
	if (_details != null && _details.length() > 0) {
	    buffer.append('\n');
	    buffer.append('\n');	// Want an empty line.
	    buffer.append(_details);
	}
	String text = buffer.toString();
	// One shared owner is created lazily and reused for all dialogs; losing ownership needs no
	// action.
	if (_defaultClipboardOwner == null) {
	    _defaultClipboardOwner = new ClipboardOwner() {
		    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
			// Do nothing.  Text on clipboard could have
			// been replaced already.
		    }
		};
	}
	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	StringSelection selection = new StringSelection(text);
	clipboard.setContents(selection, _defaultClipboardOwner);
    }
    
    /**
     * Displays the particular help ID in the help viewer.
     * @param helpID The help ID that should be displayed to the user.
     */
    private void showHelp (String helpID)
    {
	// Help needs the enclosing ParentFrame for its connection; with none in the ancestor chain
	// nothing is shown.
	ParentFrame frame = (ParentFrame)SwingUtilities.getAncestorOfClass(ParentFrame.class, this);
	if (frame != null)
	    ISQLHelpManager.showHelp((ISQLConnectionImpl)frame.getConnection(), this, helpID);
    }

    /**
     * Handles window events.
     *
     * @param event Window event.
     */

    public void windowActivated(WindowEvent event) {
    }
    public void windowClosed(WindowEvent event) {
    }
    public void windowDeactivated(WindowEvent event) {
    }
    public void windowDeiconified(WindowEvent event) {
    }
    public void windowIconified(WindowEvent event) {
    }
    public void windowOpened(WindowEvent event) {
    }
    /**
     * Treated exactly like Escape, so the window close button returns the escape option.
     */
    public void windowClosing(WindowEvent event) {
	handleEscape();
    }
    /**
     * Called when the user selects an item from the drop-down help menu.
     */
    public void dropDownItemClicked(DropDownButtonEvent event)
    {
	// Show the help for the selected item.
	showHelp (_helpItems[event.getIndex()].getHelpID());
    }
    /**
     * When the drop down opens, add the remaining items.
     */
    public void dropDownOpening (DropDownButtonEvent event)
    {
	if (_helpItems == null)
	{
	    // When the first drop shows up, we need to get the
	    // rest of the drop down elements.
	    initializeHelpButtonList ();
	}
    }

}

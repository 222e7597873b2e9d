package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

/**
 * Multi-line row data prompt dialog.
 */

class RowDataPrompt extends JDialog implements ActionListener, FocusListener, WindowListener {

    private static final String ESCAPE_KEY_COMMAND = "EscapeKey";

    private JButton _done;
    private JButton _add;
    private JButton _clear;
    private JButton _ok;
    private JTextField[] _textFields;
    private JScrollPane _scrollPane;
    private IODataClient _client;

    /**
     * Displays the prompt; the data entered by the user is
     * submitted to the given client.
     */

    static void create(JFrame parentFrame, String messages,
		       String[] headings, Class[] dataTypes, Object[] dataValues,
		       int numberOfRows, IODataClient client) {

	// Both the headings and the types array must have the same length; the client must be
	// non-null, since Add, OK and Done submit through it.
	assert headings.length == dataTypes.length :
		"Label and types arrays must be the same size";
	assert client != null : "A row data client must be specified";

	RowDataPrompt this_ = new RowDataPrompt(parentFrame, messages,
						headings, dataTypes, dataValues,
						numberOfRows);
	// Set after construction but before showing, because actions can only reach it once the dialog
	// is visible.
	this_._client = client;
	UIUtils.ensureWindowIsVisible(this_);
	this_.setVisible(true);
	// Runs only after the modal dialog is hidden, when no further submits can occur.
	this_.destroyGUI();
    }

    /**
     * Constructor.
     *
     * @param parentFrame Parent frame.
     * @param messages Message text.
     * @param headings Fill in box labels.
     * @param dataTypes Expected data types.
     * @param numberOfRows 1 to show Add and Done buttons, otherwise an OK button.
     *
     */

    private RowDataPrompt(JFrame parentFrame, String messages,
			  String[] headings, Class[] dataTypes, Object[] dataValues,
			  int numberOfRows) {

	super(parentFrame, Dialog.ModalityType.DOCUMENT_MODAL);

	/* Outer panel. */

	JPanel outerPanel = new JPanel();
	outerPanel.setLayout(new BoxLayout(outerPanel,
					   BoxLayout.Y_AXIS));
	outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	/* Message at top of dialog. */

	Vector<String> messageLines = parseMessages(messages);
	int messageLineCount = messageLines.size();
	if (messageLineCount != 0) {
	    for (int i = 0; i < messageLineCount; i++) {
		SybLabel messageLabel = new SybLabel(messageLines.elementAt(i));
		messageLabel.setAlignmentX(0);
		outerPanel.add(messageLabel);
	    }
	    outerPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	}

	/* Fill in panel. */

	JPanel fillInPanel = createDataPanel(headings, dataTypes, dataValues);
	_scrollPane = new JScrollPane(fillInPanel);
	_scrollPane.setAlignmentX(0);
	outerPanel.add(_scrollPane);
	outerPanel.add(Box.createVerticalGlue());
	outerPanel.add(Box.createRigidArea(new Dimension(0, 5)));

	/* Button panel. */

	JPanel buttonPanel = new JPanel();
	_clear = new SybButton(ISQLResource.getISQLString(GeneralResources.getName(), "Clear Fields"));
	_clear.addActionListener(this);
	buttonPanel.add(_clear);

	// With exactly 1, rows are entered one at a time with Add and the dialog is closed with Done
	// or Escape; any other value gives a single OK that submits once and closes.
	if (numberOfRows == 1) {
	    _add = new SybButton(ISQLResource.getISQLString(GeneralResources.getName(), "Add"));
	    _add.addActionListener(this);
	    buttonPanel.add(_add);
	    _done = new SybButton(ISQLResource.getISQLString(GeneralResources.getName(), "Done"));
	    _done.addActionListener(this);
	    buttonPanel.add(_done);
	    _done.registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
				 KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				 JComponent.WHEN_IN_FOCUSED_WINDOW);

	    JButton[] allButtons = new JButton[] { _clear, _add, _done };
	    DialogUtils.makeComponentsSameWidth(allButtons);
	    // Enter triggers Add because the text fields have their own Enter binding removed in
	    // createDataPanel.
	    getRootPane().setDefaultButton(_add);
	} else {
	    _ok = new SybButton(ISQLResource.getISQLString(GeneralResources.getName(), "OK"));
	    _ok.addActionListener(this);
	    buttonPanel.add(_ok);

	    JButton[] allButtons = new JButton[] { _clear, _ok };
	    DialogUtils.makeComponentsSameWidth(allButtons);
	    getRootPane().setDefaultButton(_ok);
	}

	buttonPanel.setAlignmentX(0);
	Dimension dimensions = buttonPanel.getPreferredSize();
	// An unlimited width lets BoxLayout stretch the button panel across the dialog while keeping
	// its preferred height.
	dimensions.width = Integer.MAX_VALUE;
	buttonPanel.setMaximumSize(dimensions);

	outerPanel.add(buttonPanel);

	/* Add the panel to the dialog. */

	getContentPane().add(outerPanel, BorderLayout.CENTER);
	setTitle(ISQLResource.getISQLString(GeneralResources.getName(), "Interactive Input"));
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(this);
	pack();
	setLocationRelativeTo(parentFrame);
    }

    /**
     * Dispose of dialog resources, before the owner of this window
     * is garbage collected.
     *
     */

    private void destroyGUI() {
	removeWindowListener(this);
	if (_done != null)
	    _done.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
	for (int i = 0; i < _textFields.length; i++) {
	    _textFields[i].removeFocusListener(this);
	    _textFields[i] = null;
	}
	_textFields = null;
	if (_done != null) {
	    _done.removeActionListener(this);
	    _done = null;
	}
	if (_add != null) {
	    _add.removeActionListener(this);
	    _add = null;
	}
	if (_clear != null) {
	    _clear.removeActionListener(this);
	    _clear = null;
	}
	if (_ok != null) {
	    _ok.removeActionListener(this);
	    _ok = null;
	}
	_scrollPane = null;
	_client = null;
	DialogUtils.removeComponents(this);
    }

    /**
     * Create panel with fill in text boxes.
     *
     * @param headings Fill in box labels.
     * @param dataTypes Expected data types.
     * @return Panel with fill in text boxes.
     *
     */
    private JPanel createDataPanel(String[] headings, Class[] dataTypes, Object[] initialValues) {
	JPanel panel = new JPanel(new GridBagLayout());
	panel.setAlignmentX(0);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill     = GridBagConstraints.NONE;
	gbc.insets   = new Insets(5, 5, 5, 5);
	int headingsCount = headings.length;
	_textFields = new JTextField[headingsCount];
	KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	for (int i = 0; i < headingsCount; i++) {

	    /* Label. */

	    SybLabel label = new SybLabel(headings[i]);
	    gbc.gridx = 0;
	    gbc.gridy = i;
	    gbc.weightx = 0;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.anchor = GridBagConstraints.WEST;
	    panel.add(label, gbc);

	    /* Text field. */
			
	    _textFields[i] = new JTextField();
	    _textFields[i].addFocusListener(this);
	    gbc.gridx = 1;
	    gbc.gridy = i;
	    gbc.weightx = 1;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    panel.add(_textFields[i], gbc);
	    // initialValues may be null or shorter than headings only if callers allow; each non-null
	    // entry is shown through toString.
	    if (initialValues != null && initialValues[i] != null)
		_textFields[i].setText(initialValues[i].toString());
	    // Without this, Enter would be consumed by the field instead of reaching the dialog's
	    // default button.
	    _textFields[i].getKeymap().removeKeyStrokeBinding(enterKey);
	}

	/* Vertical glue. */

	Component verticalGlue = Box.createVerticalGlue();
	gbc.gridx = 0;
	// The glue row after the last field absorbs extra height so the fields stay at the top.
	gbc.gridy = headingsCount;
	gbc.weightx = 0;
	gbc.weighty = 1;
	gbc.fill = GridBagConstraints.VERTICAL;
	gbc.anchor = GridBagConstraints.WEST;
	panel.add(verticalGlue, gbc);

	return panel;
    }

    /**
     * Parse text into lines of text.
     *
     * @param messages Message text.
     *
     * @return Vector containing lines of text.
     */

    private Vector<String> parseMessages(String messages) {
	int lineStart = 0;
	int startNewLine = 0;
	Vector<String> lines = new Vector<String>();
	while (true) {
	    int lfOffset = messages.indexOf('\n', lineStart);
	    if (lfOffset == -1)
		break;
	    lines.addElement(messages.substring(lineStart, lfOffset));
	    lineStart = lfOffset + 1;
	}
	// A trailing newline adds no empty last line; "a\nb\n" gives two lines, and "" gives none.
	if (lineStart < messages.length())
	    lines.addElement(messages.substring(lineStart));
	return lines;
    }
	
    /**
     * Handles action events.
     *
     * @param event Action event.
     */
    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();
	if (source == _add) {
	    /* Append row data to table. */
	    handleAdd();
	} else if (source == _clear) {
	    /* Clear text fields. */
	    handleClear();
	} else if (source == _done || event.getActionCommand().equals(ESCAPE_KEY_COMMAND)) {
	    /* Handle done button. */
	    handleDone();
	} else if (source == _ok) {
	    /* Handle OK button. */
	    handleOK();
	}
    }
	
    /**
     * Handles focus events.
     *
     * @param event The focus event.
     *
     */
    public void focusGained(FocusEvent event) {

	/* Ensure the field with the focus is in view. */

	Object source = event.getSource();

	/* Which field is this? */

	int length = _textFields.length;
	for (int i = 0; i < length; i++) {
	    if (_textFields[i] == source) {
	
		/* Determine if the field is in view */
		   
		ensureFieldIsVisible(i);
		break;
	    }
	}
    }

    /**
     * Handles focus events.
     *
     * @param event The focus event.
     *
     */
    public void focusLost(FocusEvent event) {
	/* We don't care if we lose the focus. */
    }

    /**
     * Add row data to table.
     *
     */
    private boolean handleAdd() {

	boolean allAdded = false;

	/* Handle add button. */

	int nfields = _textFields.length;
	Object[] values = new Object[nfields];
	for (int i = 0; i < nfields; i++)
	    values[i] = (Object)_textFields[i].getText();

	// -1 means every value was accepted; any other result is taken as the index of the first
	// rejected field.
	int result = _client.submitData(this, values);
	if (result == -1) {

	    /* It worked. Clear the fields. */

	    handleClear();
	    // Focus returns to the first field for the next row; this assumes at least one heading.
	    _textFields[0].requestFocus();
	    ensureFieldIsVisible(0);
	    allAdded = true;
	} else {

	    /* It didn't work. Select the field with the bad data. */

	    assert result < nfields : "submitData() flagged nonexistent value as being bad";
	    _textFields[result].requestFocus();
	    ensureFieldIsVisible(result);
	}
	return allAdded;
    }

    /**
     * Clear the text fields.
     *
     */
    private void handleClear() {
	int length = _textFields.length;
	for (int i = 0; i < length; i++) {
	    _textFields[i].setText("");
	}
    }

    /**
     * Add data, if possible, and close the dialog.
     *
     */
    private void handleOK() {
	if (handleAdd())
	    setVisible(false);
    }

    /**
     * Add data, if possible, and close the dialog.
     *
     */
    private void handleDone() {
	/* Handle done event. */

	boolean closeTable = true;

	/* Is there any left over data? */

	boolean dirtyData = false;
	int nfields = _textFields.length;
	for (int i = 0; i < nfields; i++) {
	    // Whitespace-only fields count as empty, so they close without a prompt.
	    String fieldValue = _textFields[i].getText().trim();
	    if (fieldValue.length() != 0) {
		dirtyData = true;
		break;
	    }
	}
	if (dirtyData) {
	    int closeOption = isql.getIO().promptForOption(1,
							   getTitle(),
							   ISQLResource.getISQLString(GeneralResources.getName(),
									    "The dialog contains unadded data. Do you want to add it before closing the dialog?"),
							   new String[] {
							       ISQLResource.getISQLString(GeneralResources.getName(), "YES_BUTTON"),
							       ISQLResource.getISQLString(GeneralResources.getName(), "NO_BUTTON") },
							   0,
							   0);
	    // Yes (0) adds the row and closes only if it was accepted; No closes and discards the
	    // text.
	    if (closeOption == 0) {

		/* User wants to add the row to the table, even though
		 * it might not be complete.
		 */

		closeTable = handleAdd();
	    }
	}
	if (closeTable)
	    setVisible(false);
    }
	
    /**
     * Ensure the field with the focus is in view.
     *
     * @param index Index of text field to check if visible.
     *
     */
    private void ensureFieldIsVisible(int index) {
	/* Determine if the field is in view */
		   
	Rectangle fieldBounds = _textFields[index].getBounds();
	JViewport viewPort = _scrollPane.getViewport();
	Rectangle viewWindow = viewPort.getViewRect();
	// Only the field's top edge is tested; a field cut off at the bottom still counts as in view.
	boolean inView = (fieldBounds.y >= viewWindow.y &&
			  fieldBounds.y < (viewWindow.y + viewWindow.height));
	if (!inView) {
	    /* Scroll the field into view. */
	    Point viewPosition;
	    if (fieldBounds.y < viewWindow.y) {
		/* Scroll up. */
		viewPosition = new Point(0, fieldBounds.y);
	    } else {
		/* Scroll down. */
		viewPosition =
		    new Point(0, (fieldBounds.y + fieldBounds.height) - viewWindow.height);
	    }
	    viewPort.setViewPosition(viewPosition);
	}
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
    public void windowClosing(WindowEvent event) {
	// Closing the window behaves like Done, including the prompt about unadded data.
	handleDone();
    }

}

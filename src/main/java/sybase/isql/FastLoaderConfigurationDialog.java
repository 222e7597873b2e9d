/*
 * A document-modal dialog for editing a port number and an inactivity timeout, with a button that
 * refills both controls from supplied defaults. The constructor stores the current and default
 * values and builds the controls, which start from the current values. OK parses the port text,
 * reads the chosen timeout's minutes from the combo's user data, sets the result flag and hides
 * the dialog. Cancel or Escape only clears the flag and hides. The caller reads isOK, getPort and
 * getInactivityTimeout after the dialog is hidden, then may call destroy to detach the button
 * listeners.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.NumericTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

class FastLoaderConfigurationDialog extends JDialog implements ActionListener
{
	/**
	 * True only after OK has been handled; Cancel and Escape set it back to false.
	 */
	private boolean _retcode;
	/**
	 * Value returned by getPort: starts as the port passed in and is replaced on OK only when the
	 * field text parses as an int.
	 */
	private int _port;
	private int _inactivityTimeout;
	/**
	 * Defaults are only written into the controls by Use Defaults; they reach _port and
	 * _inactivityTimeout only if the user then presses OK.
	 */
	private int _defaultPort;
	private int _defaultInactivityTimeout;
	/**
	 * Action command bound to the Escape keystroke on the Cancel button; actionPerformed falls
	 * back on it for events whose source matches none of the buttons.
	 */
	private static final String ESCAPE_KEY_COMMAND  = "EscapeKey";
	private SybButton _ok = null;
	private SybButton _cancel = null;
	private SybButton _useDefaults = null;
	private JTextField _portNumber = null;
	private UserDataComboBox _inactivityTimer = null;


FastLoaderConfigurationDialog(Dialog parent, int port, int inactivityTimer
	, int defaultPort, int defaultInactivityTimer)
{
	// Document modality blocks input to the parent's windows, and the caller's setVisible(true)
	// does not return until the dialog is hidden.
	super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
	setTitle(ISQLResource.getISQLString(
		GeneralResources.getName(), "FastLoaderConfigurationTitle"));
	
	_port = port;
	_inactivityTimeout = inactivityTimer;
	_defaultPort = defaultPort;
	_defaultInactivityTimeout = defaultInactivityTimer;
	_retcode = false;
	
	// Must run after the fields above are set, because createUI ends by filling the controls from
	// _port and _inactivityTimeout.
	createUI();
	
	// pack sizes the window from the preferred sizes, including the 48-column text areas, and it
	// must come before setLocationRelativeTo, which needs the final size to center the dialog on
	// the parent.
	pack();
	setResizable(false);
	setLocationRelativeTo(parent);
}

/**
 * Only meaningful once the dialog has been hidden by OK, Cancel or Escape.
 */
boolean isOK()
{
	return _retcode;
}

int getPort()
{
	return _port;
}

int getInactivityTimeout()
{
	return _inactivityTimeout;
}


/**
 * After this call the control fields are null, so setControlValues and the OK handler can no
 * longer be used on this instance.
 */
void destroy()
{
	_portNumber = null;
	_inactivityTimer = null;

	if (_useDefaults != null)
	{
		_useDefaults.removeActionListener(this);
		_useDefaults = null;
	}

	if (_ok != null)
	{
		_ok.removeActionListener(this);
		_ok = null;
	}
	if (_cancel != null)
	{
		_cancel.removeActionListener(this);
		_cancel = null;
	}	
	DialogUtils.removeComponents(this);
}

/**
 * Builds two titled sections, each with an icon, a read-only wrapped description and a
 * label-plus-control row, then a right-aligned row of buttons.
 */
private void createUI()
{
	GridBagConstraints gridBagConstraints;
	ISQLResource res = ISQLResource.getISQLResource(GeneralResources.getName());

	JPanel inner = new JPanel();
	inner.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	inner.setLayout(new BoxLayout(inner, BoxLayout.Y_AXIS));
	
	JPanel panel1 = new JPanel();
	panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(res.getISQLString("FastLoaderPortNumberTitle")), BorderFactory.createEmptyBorder(5, 5, 10, 5)));
	panel1.setLayout(new GridBagLayout());	

	SybLabel labelImage = new SybLabel(ISQLImages.getImageIcon("port_number"));
	labelImage.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	panel1.add(labelImage, gridBagConstraints);
	
	SybTextArea info = new SybTextArea(res.getISQLString("FastLoaderAboutPortNumber"));
	info.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
	info.setFont(labelImage.getFont());
	info.setLineWrap(true);
	info.setWrapStyleWord(true);
	info.setColumns(48);
	// The description is not editable, uses the label's colors and selection colors, and cannot
	// take focus, so it reads as static text, shows no selection highlight and is skipped when
	// tabbing.
	info.setEditable(false);
	info.setForeground(labelImage.getForeground());
	info.setBackground(labelImage.getBackground());
	info.setSelectionColor(labelImage.getBackground());
	info.setSelectedTextColor(labelImage.getForeground());
	info.setFocusable(false);
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	// Spanning columns 1 and 2 puts the description above both the label and the input field, to
	// the right of the icon in column 0.
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.weightx = 1.0d;
	panel1.add(info, gridBagConstraints);
	
	SybLabel portNumberLabel = new SybLabel(res.getISQLString("FastLoaderPortNumber"));
	portNumberLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.weightx = 0.0d;
	panel1.add(portNumberLabel, gridBagConstraints);

	_portNumber = new NumericTextField();
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	panel1.add(_portNumber, gridBagConstraints);
	portNumberLabel.setLabelFor(_portNumber);

	inner.add(panel1);
	inner.add(Box.createVerticalStrut(5));
	
	JPanel panel2 = new JPanel();
	panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(res.getISQLString("FastLoaderInactivityTimerTitle")), BorderFactory.createEmptyBorder(5, 5, 10, 5)));
	panel2.setLayout(new GridBagLayout());	

	labelImage = new SybLabel(ISQLImages.getImageIcon("inactivity_timer"));
	labelImage.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	panel2.add(labelImage, gridBagConstraints);
	
	info = new SybTextArea(res.getISQLString("FastLoaderAboutInactivityTimer"));
	info.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
	info.setFont(labelImage.getFont());
	info.setLineWrap(true);
	info.setWrapStyleWord(true);
	info.setColumns(48);
	info.setEditable(false);
	info.setForeground(labelImage.getForeground());
	info.setBackground(labelImage.getBackground());
	info.setSelectionColor(labelImage.getBackground());
	info.setSelectedTextColor(labelImage.getForeground());
	info.setFocusable(false);
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.weightx = 1.0d;
	panel2.add(info, gridBagConstraints);
	
	SybLabel inactivityTimerLabel = new SybLabel(res.getISQLString("FastLoaderInactivityTimer"));
	inactivityTimerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
	
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.weightx = 0.0d;
	panel2.add(inactivityTimerLabel, gridBagConstraints);

	String[] labels = new String[] {res.getISQLString("FastLoaderNever")
					, res.getISQLString("FastLoader15Min")
					, res.getISQLString("FastLoader30Min")
					, res.getISQLString("FastLoader1Hour")
					, res.getISQLString("FastLoader2Hours")
					, res.getISQLString("FastLoader3Hours")
					, res.getISQLString("FastLoader4Hours")
					, res.getISQLString("FastLoader5Hours")};
	// Timeout values in minutes, matching the labels above
	Object[] data   = new Object[] { 0, 15, 30, 60, 120, 180, 240, 300};
	// The labels and data arrays are paired by position, so index 3 shows the one-hour label and
	// carries 60; the two arrays must keep the same order and length.
	_inactivityTimer = new UserDataComboBox(labels, data);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	panel2.add(_inactivityTimer, gridBagConstraints);
	inactivityTimerLabel.setLabelFor(_inactivityTimer);

	inner.add(panel2);

	inner.add(Box.createVerticalStrut(5));
	
	JPanel panel3 = new JPanel();
	panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
	
	_ok = new SybButton(res.getISQLString("FastLoaderOK"));
	_ok.addActionListener(this);
	
	_cancel = new SybButton(res.getISQLString("FastLoaderCancel"));
	_cancel.addActionListener(this);

	_useDefaults = new SybButton(res.getISQLString("FastLoaderUseDefaults"));
	_useDefaults.addActionListener(this);
	
	panel3.add(Box.createHorizontalGlue());
	panel3.add(_useDefaults);
	panel3.add(Box.createHorizontalStrut(5));
	panel3.add(_ok);
	panel3.add(Box.createHorizontalStrut(5));
	panel3.add(_cancel);

	// Only OK and Cancel get equal widths; Use Defaults keeps its own preferred width.
	DialogUtils.makeComponentsSameWidth(new JComponent[] {_ok, _cancel});

	inner.add(Box.createVerticalGlue());
	inner.add(panel3);

	// WHEN_IN_FOCUSED_WINDOW makes Escape cancel wherever focus is inside the dialog.
	_cancel.registerKeyboardAction(this
		, ESCAPE_KEY_COMMAND
		, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false)
		, JComponent.WHEN_IN_FOCUSED_WINDOW);
	// Pressing Enter in the dialog triggers OK through the root pane's default button.
	getRootPane().setDefaultButton(_ok);
 
	setControlValues(_port, _inactivityTimeout);

	getContentPane().add(inner);
}


/**
 * Selects the combo entry whose user data equals the minutes value and writes the port as decimal
 * text; it changes only the controls, never _port or _inactivityTimeout.
 */
private void setControlValues(int port, int inactivityTimer)
{
	_inactivityTimer.setSelectedByUserData(inactivityTimer);
	_portNumber.setText(Integer.toString(port));
}

public void actionPerformed(ActionEvent e)
{
	Object component = e.getSource();

	// Dispatches on the identity of the event source, comparing it with the three buttons.
	if (component == _ok)
		handleOK();
	else if (component == _cancel)
		handleCancel();
	else if (component == _useDefaults)
		setControlValues(_defaultPort, _defaultInactivityTimeout);
	else
	{
		String s = e.getActionCommand();
		if (s != null && s.equals(ESCAPE_KEY_COMMAND))
			handleCancel();
	}
}  

/**
 * An empty or unparsable port text leaves _port unchanged: for example, "abc" throws
 * NumberFormatException, which is swallowed, so the earlier port is kept.
 */
private void handleOK()
{
	String s = _portNumber.getText();

	if (s != null && s.length() != 0)
	{
		try
		{
			_port = Integer.parseInt(s);
		}
		catch(NumberFormatException ex)
		{
		}
	}

	int index = _inactivityTimer.getSelectedIndex();
	// A negative index means no entry is selected, in which case the earlier timeout is kept.
	if (index >= 0)
	{
		// The user data is the Integer minutes value from the data array, so choosing the two-hour
		// entry stores 120.
		_inactivityTimeout = (int)((Integer)_inactivityTimer.
			getUserData(index));
	}
	
	_retcode = true;
	// Hiding the modal dialog lets the caller's setVisible(true) return so it can read the
	// results.
	setVisible(false);	
}

private void handleCancel()
{
	_retcode = false;
	setVisible(false);	
}
	
}

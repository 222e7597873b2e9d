package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybMultiLineLabel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Dialog that prompts the user for an encoding to use to output text when writing to a file.
 * The list of encodings may initially omit rarely used ones.
 * The user can optionally show all the encodings by pressing a button.
 */
class WriteEncodingDialog extends JDialog implements ActionListener{
	private static final String				ESCAPE_KEY_COMMAND = "EscapeKey";
	private String							_encoding = null;				// value from list
	/**
	 * Starts as UTF-8 and is handed to the encoding list builder, which can add it if it is
	 * missing.
	 */
	private String							_userSelectedEncoding = "UTF-8";// UTF-8 not neccessarily from list
	private boolean							_retcode;						// Did user press OK?
	private SybButton						_ok = null;
	private SybButton						_cancel = null;
	private SybButton						_showMoreEncodings = null;
	private JList<String>					_encodings = null;
	private boolean							_showingAllEncodings = false;

	// The encoding, if any, that the file being writen is encoded with.
	private String							_initialEncoding = null;

	/**
	 * Constructor
	 * @param parent
	 * @param title
	 * @param initialEncoding
	 */
    WriteEncodingDialog(JFrame parent, String title, String initialEncoding) {
        super(parent, title, Dialog.ModalityType.DOCUMENT_MODAL);

    	final Insets in0000 = new Insets(0,0,0,0);

        EncodingDialogResourcesBase eResources = (EncodingDialogResourcesBase)ISQLResource.getISQLResource(EncodingDialogResources.getName());
		_initialEncoding = initialEncoding;
		Vector<String> encodingList = getEncodingList();

		_encodings = new JList<String>(encodingList);
		_encodings.setVisibleRowCount(6);

		// Select UTF-8 when an encoding was given, or else the first value in the list
		if (initialEncoding != null)
			_encodings.setSelectedValue(_userSelectedEncoding, true);
		else
			_encodings.setSelectedIndex(0);

		// Starts with the "fewer" text only to measure its width; the text is switched to "more"
		// below because the list starts short.
		_showMoreEncodings = new SybButton(eResources.getISQLString("ShowFewerEncodings"));
		_showMoreEncodings.addActionListener(this);

        // Make sure _showMoreEncodings is sized to fit both "Show more encodings" and "Show fewer encodings". The
        // simplest way is to test each and mimic the greatest width.
		Dimension preferredSize = _showMoreEncodings.getPreferredSize();
		_showMoreEncodings.setText(eResources.getISQLString("ShowMoreEncodings"));
		Dimension preferredSize2 = _showMoreEncodings.getPreferredSize();
		// The larger size is kept in both directions so the button does not resize when its text
		// toggles.
		preferredSize.width = Math.max(preferredSize.width, preferredSize2.width);
		preferredSize.height = Math.max(preferredSize.height, preferredSize2.height);
		_showMoreEncodings.setPreferredSize(preferredSize);
		_showMoreEncodings.setMinimumSize(preferredSize);

		JPanel jp = new JPanel();
		jp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jp.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints
                (0		    // gridx
                ,0				// gridy
                ,1				// gridwidth
                ,1				// gridheight
                ,0.0			// weightx
                ,0.0			// weighty
                ,GridBagConstraints.LINE_START	// anchor
                ,GridBagConstraints.NONE		// fill
                ,new Insets(0,0,5,5)			// insets
                ,0				// ipadx
                ,0				// ipady
                );
    	jp.add
            (new JLabel(UIManager.getIcon("OptionPane.warningIcon"))
            ,gbc
            );

    	String msg = null;
    	if (initialEncoding == null)
    	{
    		msg = ISQLResource.getISQLString
                (GeneralResources.getName(),
                "WRITE_ENCODING_MSG_DEFAULT_ENCODING"
                );
    	}
    	else
    	{
            msg = ISQLResource.getFormattedString
                (GeneralResources.getName()
                ,"WRITE_ENCODING_MSG_SPECIFIC_ENCODING"
                ,initialEncoding
                );
    	}
		SybMultiLineLabel l = new SybMultiLineLabel(msg);

		gbc = new GridBagConstraints
	            (1,			// gridx
	            0,			// gridy
	            GridBagConstraints.REMAINDER,	// gridwidth
	            1,			// gridheight
	            1.0,		// weightx
	            0.0,		// weighty
	            GridBagConstraints.LINE_START, // anchor
	            GridBagConstraints.HORIZONTAL, // fill
	            new Insets(0,0,5,0), // insets
	            0,			// ipadx
	            0			// ipady
	            );

		jp.add(l, gbc);

		JScrollPane scrollPane = new JScrollPane(_encodings);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		gbc = new GridBagConstraints
	            (0,			// gridx
	            1,			// gridy
	            GridBagConstraints.REMAINDER,	// gridwidth
	            1,			// gridheight
	            1.0,		// weightx
	            0.0,		// weighty
	            GridBagConstraints.LINE_START, // anchor
	            GridBagConstraints.HORIZONTAL, // fill
	            new Insets(0,0,10,0), // insets
	            0,			// ipadx
	            0			// ipady
	            );

		jp.add(scrollPane, gbc);

		// Spans columns 0-1, and column 3 takes the spare width, so OK and Cancel at columns 4-5
		// sit at the right.
		gbc = new GridBagConstraints
	            (0,			// gridx
	            2,			// gridy
	            2,			// gridwidth
	            1,			// gridheight
	            0.0,		// weightx
	            0.0,		// weighty
	            GridBagConstraints.LINE_START, // anchor
	            GridBagConstraints.NONE, // fill
	            in0000,		// insets
	            0,			// ipadx
	            0			// ipady
	            );
		jp.add(_showMoreEncodings, gbc);

		gbc = new GridBagConstraints
	            (3,			// gridx
	            2,			// gridy
	            1,			// gridwidth
	            1,			// gridheight
	            1.0,		// weightx
	            0.0,		// weighty
	            GridBagConstraints.LINE_START, // anchor
	            GridBagConstraints.HORIZONTAL, // fill
	            in0000,		// insets
	            0,			// ipadx
	            0			// ipady
	            );
	    jp.add		// filler pushing the OK and Cancel buttons to the right
	            (Box.createHorizontalGlue()
	    		,gbc
	    		);

		/* OK and Cancel buttons, both on one row, should be same width. */
		_ok     = new SybButton(eResources.getISQLString("OK"));
		_cancel = new SybButton(eResources.getISQLString("CANCEL"));

		DialogUtils.makeComponentsSameWidth(new JComponent[] {_ok, _cancel});

		gbc = new GridBagConstraints
	            (4,			// gridx
	            2,			// gridy
	            1,			// gridwidth
	            1,			// gridheight
	            0.0,		// weightx
	            0.0,		// weighty
	            GridBagConstraints.LINE_START, // anchor
	            GridBagConstraints.HORIZONTAL, // fill
	            new Insets(0,0,0,5), // insets
	            0,			// ipadx
	            0			// ipady
	            );
	    jp.add(_ok, gbc);

		gbc = new GridBagConstraints
	            (5,			// gridx
	            2,			// gridy
	            1,			// gridwidth
	            1,			// gridheight
	            0.0,		// weightx
	            0.0,		// weighty
	            GridBagConstraints.LINE_START, // anchor
	            GridBagConstraints.HORIZONTAL, // fill
	            in0000,		// insets
	            0,			// ipadx
	            0			// ipady
	            );
	    jp.add(_cancel, gbc);

    	getContentPane().add(jp);

    	_ok.addActionListener(this);
        _cancel.addActionListener(this);
        setTitle(title);

        getRootPane().setDefaultButton(_ok);
        _cancel.registerKeyboardAction(this,
                ESCAPE_KEY_COMMAND,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

    	pack();
    	setResizable(false);
    	setLocationRelativeTo(parent);
    }

    /**
     * Prompts the user to select an encoding.
     * The parent and title of this dialog is passed to the constructor.
     * This method causes this dialog to be drawn on the screen and is undrawn when the user
     * chooses an encoding.
     * @return Returns true if an encoding was selected and false if the user chose "Cancel".
     */
    boolean promptForEncoding()
    {
    	boolean retVal = false;
    	// Cleared before showing, so a result left from an earlier showing is not reported again.
    	_retcode = false;

    	setLocationRelativeTo(this.getParent());
    	// Modal, so this returns only after actionPerformed hides the dialog.
    	setVisible(true);

    	retVal = _retcode;

    	return retVal;
    }
    
    /**
     * @return Returns the selected encoding.
     * If no encoding was selected null is returned.
     */
    String getEncoding()
    {
    	return _encoding;
    }

    /**
     * Clean up, so that JVM GC doesn't leak memory.
     */
    void destroy() {
    	_encodings = null;
    	if (_showMoreEncodings != null) {
    		_showMoreEncodings.removeActionListener(this);
    		_showMoreEncodings = null;
    	}
    	if (_ok != null) {
    		// The root pane still refers to _ok as its default button, so that link is cleared as
    		// well.
    		getRootPane().setDefaultButton(null);
    		_ok.removeActionListener(this);
    		_ok = null;
    	}
    	if (_cancel != null) {
    		_cancel.removeActionListener(this);
    		_cancel = null;
    	}
    	DialogUtils.removeComponents(this);
    }
    
    /**
     * @return Returns a list of encodings that does not include the first
	 * (empty line) entry and includes the initial encoding.
     */
    private Vector<String> getEncodingList() {
    	// Get the encodings for selections in dialog.
    	// If the initial encoding is not in the list, add it.
		Vector<String> encodingList =
            InputOutputOptions
            .getEncodingListForDisplay
            (_showingAllEncodings,
            _userSelectedEncoding);
		// Index 0 is the blank "default" entry from the list builder. It is dropped here because
		// this dialog needs an actual encoding.
		encodingList.remove(0);		// remove empty (default) first entry
		if (_initialEncoding != null && _initialEncoding.length() != 0) {
			if (! encodingList.contains(_initialEncoding))
				encodingList.add(_initialEncoding);
		}

		return encodingList;
    }

    /**
     * The click handler for _showMoreEncodings that changes the button text and repopulates _encodings
     * with more or fewer values.
     */
    private void handleShowMoreEncodings() {
		_showingAllEncodings = !_showingAllEncodings;

		if (_showingAllEncodings)
			_showMoreEncodings.setText(ISQLResource.getISQLString(EncodingDialogResources.getName(), "ShowFewerEncodings"));
		else
			_showMoreEncodings.setText(ISQLResource.getISQLString(EncodingDialogResources.getName(), "ShowMoreEncodings"));

		// Read before setListData, which clears the selection.
		Object oldSelection = _encodings.getSelectedValue();
		_encodings.setListData(getEncodingList());

		// Regardless of showing all encodings, whatever was selected must remain.
		if (oldSelection != null) {
			// If the old value is not in the new list, the first value is selected instead.
			_encodings.setSelectedValue(oldSelection, true);
			if (_encodings.isSelectionEmpty())
				_encodings.setSelectedIndex(0);
			_encodings.requestFocusInWindow();
		}
    }

    @Override
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();

		if (source == _ok) {
            // Hiding first returns from setVisible in promptForEncoding. Because the dialog is
            // modal and this code runs on the event thread, the fields are still set before that
            // caller resumes.
            setVisible(false);
            _encoding = _encodings.getSelectedValue().toString();

            // A client must never be able to get a result of _retcode == true
            // before _encoding has been assigned a value!
            _retcode = true;
		} else if (source == _cancel || evt.getActionCommand().equals(ESCAPE_KEY_COMMAND)) {
            setVisible(false);
            _retcode = false;
        } else if (source == _showMoreEncodings) {
			handleShowMoreEncodings();
        }
    }

    @SuppressWarnings("all")
	private static boolean dbgEnabled() { return false; }
}

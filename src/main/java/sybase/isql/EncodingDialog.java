package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybTextArea;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EncodingDialog
extends JDialog
implements ActionListener, ListSelectionListener
{
	/** The action command for an escape key. */
	private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
	/**
	 * This keeps the encoding selected by the user so the caller of the dialog
	 * can read it.
	 */
	private static String _encoding = null;
	/**
	 * The encoding previously selected by the user.
	 */
	private static String _userSelectedEncoding = null;
	private SybButton _ok = null;
	private SybButton _cancel = null;
	private SybButton _showMoreEncodings = null;
	private JList<String> _encodings = null;
	private SybTextArea _preview = null;
	private Font _defaultFont = null;
	private Font[] _fontList = null;
	private boolean _showingAllEncodings = false;
	private String _initialEncoding = null;
	/** This is a copy of the first n bytes of the file. */
	private static byte[] _fileContents = null;

	private EncodingDialog(JFrame parentFrame, String title, File file, 
		String initialEncoding, String prevUserSelectedEncoding)
	{
		super(parentFrame, Dialog.ModalityType.DOCUMENT_MODAL);
		_initialEncoding = initialEncoding;
		_userSelectedEncoding = prevUserSelectedEncoding;
		final EncodingDialogResourcesBase resourceBundle = (EncodingDialogResourcesBase)ISQLResource.getISQLResource(EncodingDialogResources.getName());
		// Read in the first bit of the file so we can preview it in various
		// encodings.
		final int numBytesToRead = (int)(Math.min(file.length(), 256000));
		_fileContents = new byte[numBytesToRead];
		try (final BufferedInputStream in = 
				new BufferedInputStream(new FileInputStream(file)))
		{
			// The return value of a single read is not checked; if fewer bytes arrive, the tail of
			// the buffer stays zero and gets decoded with the rest.
			in.read(_fileContents, 0, _fileContents.length);
		}
		catch (IOException e)
		{
			// On a read error the preview works on an empty buffer, so every encoding decodes to
			// empty text.
			_fileContents = new byte[0];
			SybOptionPane.showMessageDialog(this, EncodingDialogResources.getFormattedString(
				EncodingDialogResources.getName(), "ErrorReadingFile", file.getName(),
				e.getLocalizedMessage()), title, JOptionPane.ERROR_MESSAGE);
		}
		_preview = new SybTextArea(8, 60);
		_preview.setEditable(false);
		_preview.setTabMovesFocus(true);
		_preview.setAlignmentX(LEFT_ALIGNMENT);
		_defaultFont = _preview.getFont();
		final Vector<String> encodings = getEncodingList();
		_encodings = new JList<String>(encodings);
		_encodings.setVisibleRowCount(6);
		// The button is built with the "fewer" text and then set to "more" so that both preferred
		// sizes can be measured; the larger one is kept so the button does not resize when
		// toggled.
		_showMoreEncodings = new SybButton(
			resourceBundle.getISQLString("ShowFewerEncodings"));
		_showMoreEncodings.addActionListener(this);
		// Size the button so it fits either of its two texts.
		final Dimension size = _showMoreEncodings.getPreferredSize();
		_showMoreEncodings.setText(resourceBundle.getISQLString("ShowMoreEncodings"));
		final Dimension altSize = _showMoreEncodings.getPreferredSize();
		size.width = Math.max(size.width, altSize.width);
		size.height = Math.max(size.height, altSize.height);
		_showMoreEncodings.setPreferredSize(size);
		_showMoreEncodings.setMinimumSize(size);
		_ok = new SybButton(resourceBundle.getISQLString("OK"));
		_cancel = new SybButton(resourceBundle.getISQLString("CANCEL"));
		DialogUtils.makeComponentsSameWidth(new JComponent[]{_ok, _cancel});
		final JPanel dialogBottomButtons = new JPanel();
		dialogBottomButtons.setLayout(new BoxLayout(dialogBottomButtons, BoxLayout.X_AXIS));
		dialogBottomButtons.add(Box.createHorizontalGlue());
		dialogBottomButtons.add(_ok);
		dialogBottomButtons.add(Box.createHorizontalStrut(5)); // add space in between
		dialogBottomButtons.add(_cancel);
		dialogBottomButtons.setAlignmentX(LEFT_ALIGNMENT);
		final JPanel content = new JPanel(new GridBagLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		final SybLabel promptLabel = new SybLabel(resourceBundle.getISQLString("ChooseEncoding"));
		promptLabel.setLabelFor(_encodings);
		content.add(promptLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.LINE_START, GridBagConstraints.NONE, 
			new Insets(0, 0, 3, 0), 0, 0));
		final JScrollPane scrollEncodings = new JScrollPane(_encodings);
		scrollEncodings.setAlignmentX(LEFT_ALIGNMENT);
		scrollEncodings.setMinimumSize(scrollEncodings.getPreferredSize());
		content.add(scrollEncodings, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 5, 0), 0, 0));
		content.add(_showMoreEncodings, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.LINE_END, GridBagConstraints.NONE,
			new Insets(0, 0, 10, 0), 0, 0));
		final SybLabel previewLabel = new SybLabel(resourceBundle.getISQLString("Preview"));
		previewLabel.setLabelFor(_preview);
		content.add(previewLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.LINE_START, GridBagConstraints.NONE,
			new Insets(0, 0, 3, 0), 0, 0));
		final JScrollPane previewScroll = new JScrollPane(_preview);
		previewScroll.setAlignmentX(LEFT_ALIGNMENT);
		content.add(previewScroll, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
			GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
			new Insets(0, 0, 10, 0), 0, 0));
		content.add(dialogBottomButtons, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
			GridBagConstraints.LINE_END, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(content);
		_ok.addActionListener(this);
		_cancel.addActionListener(this);
		// The listener must be added before the initial selection so that valueChanged fills the
		// preview and sets the OK button state.
		_encodings.addListSelectionListener(this);
		// Set the current encoding after installing the listener so
		// we can get the preview to display.
		if (initialEncoding == null || initialEncoding.length() == 0)
		{
			_encodings.setSelectedIndex(0);
		}
		else
		{
			// If the initial encoding is not in the list, nothing is selected and OK stays
			// disabled until the user picks one; getEncodingList appends it for this reason.
			_encodings.setSelectedValue(initialEncoding, true);
		}
		setTitle(title);
		getRootPane().setDefaultButton(_ok);
		_cancel.registerKeyboardAction(this, ESCAPE_KEY_COMMAND, 
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), 
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
		setMinimumSize(getPreferredSize());
		setResizable(true);
		setLocationRelativeTo(parentFrame);
	}
	
	/**
	 * Blocks until the dialog closes. Returns null for the default encoding, an empty string on
	 * cancel, or else the chosen encoding name. The result lives in a static field, so only one
	 * dialog at a time gives a sound answer.
	 */
	static String create(JFrame parentFrame, String title, File file, 
		String initialEncoding, String prevUserSelectedEncoding)
	{
		EncodingDialog dlg = new EncodingDialog(parentFrame, title, file, initialEncoding, prevUserSelectedEncoding);
		_encoding = "";
		dlg.setVisible(true);
		// destroy runs after the modal dialog returns and clears the static file buffer along with
		// the listeners; _encoding is kept so it can be returned.
		dlg.destroy();
		return _encoding;
	}
	
	/**
	 * Unregister any listeners so we can be GC'd.
	 */
	private void destroy()
	{
		_fontList = null;
		_fileContents = null;
		_preview = null;
		if (_encodings != null)
		{
			_encodings.removeListSelectionListener(this);
			_encodings = null;
		}
		if (_showMoreEncodings != null)
		{
			_showMoreEncodings.removeActionListener(this);
			_showMoreEncodings = null;
		}
		if (_ok != null)
		{
			getRootPane().setDefaultButton(null);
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
	 * Get the list of encodings to display, including the initial encoding.
	 */
	private Vector<String> getEncodingList()
	{
		final Vector<String> list =
			InputOutputOptions.getEncodingListForDisplay(_showingAllEncodings, 
			_userSelectedEncoding);
		if (_initialEncoding != null && _initialEncoding.length() != 0)
		{
			// Add the current encoding if it isn't already in the list
			if (!list.contains(_initialEncoding))
			{
				list.add(_initialEncoding);
			}
		}
		return list;
	}
	
	/** Toggle between showing all encodings and the shorter list. */
	private void handleShowMoreEncodings()
	{
		_showingAllEncodings = !_showingAllEncodings;
		if (_showingAllEncodings)
		{
			_showMoreEncodings.setText(ISQLResource.getISQLString(
				EncodingDialogResources.getName(), "ShowFewerEncodings"));
		}
		else
		{
			_showMoreEncodings.setText(ISQLResource.getISQLString(
				EncodingDialogResources.getName(), "ShowMoreEncodings"));
		}
		// The selection is saved as a value, not an index, because the list contents change; if
		// that value is missing from the new list, nothing is selected.
		final Object savedSelection = _encodings.getSelectedValue();
		_encodings.setListData(getEncodingList());
		if (savedSelection != null)
		{
			_encodings.setSelectedValue(savedSelection, true);
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		boolean ok = false;
		final Object source = event.getSource();
		if (source == _ok)
		{
			ok = true;
		}
		else if (source == _cancel || (event.getActionCommand().equals(ESCAPE_KEY_COMMAND)))
		{
		}
		else if (source == _showMoreEncodings)
		{
			handleShowMoreEncodings();
			return;
		}
		else
		{
			return;
		}
		setVisible(false);
		if (ok)
		{
			// Selected first choice means they want to stick with the default
			// encoding.
			if (_encodings.getSelectedIndex() == 0)
			{
				_encoding = null;
			}
			else
			{
				_encoding = _encodings.getSelectedValue().toString();
			}
		}
		else
		{
			_encoding = "";
		}
	}
	
	public void valueChanged(ListSelectionEvent event)
	{
		if (event.getValueIsAdjusting())
		{
			return;
		}
		final Object encoding = _encodings.getSelectedValue();
		boolean selected = (encoding != null);
		// setListData clears the selection and sends an event with no value, which disables OK
		// until something is chosen.
		_ok.setEnabled(selected);
		if (selected)
		{
			try
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				if (_encodings.getSelectedIndex() == 0)
				{
					updatePreview(null);
				}
				else
				{
					updatePreview(encoding.toString());
				}
			}
			catch (OutOfMemoryError e)
			{
				_preview.setText(ISQLResource.getISQLString(EncodingDialogResources.getName(), "17"));
			}
			finally
			{
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}
	
	private void updatePreview(String encoding)
	{
		String text = null;
		if (encoding != null)
		{
			try
			{
				// If they choose UTF-8 skip the BOM if it exists
				int offset = 0;
				// Only a UTF-8 BOM (EF BB BF, seen as the signed bytes -17, -69, -65) is skipped,
				// and only when the file holds more than three bytes, so a file that is exactly
				// the BOM previews with it.
				int len = _fileContents.length;
				if ((encoding.equalsIgnoreCase("utf8") || 
						encoding.equalsIgnoreCase("utf-8")) && 
					_fileContents.length > 3 && _fileContents[0] == -17 && 
					_fileContents[1] == -69 && _fileContents[2] == -65)
				{
					offset = 3;
					len = _fileContents.length - 3;
				}
				text = new String(_fileContents, offset, len, encoding);
			}
			catch (UnsupportedEncodingException e)
			{
				// The user chose unknown encoding so we have no text
				text = null;
			}
		}
		else
		{
			// With no encoding given this decodes with the platform default charset, to match
			// index 0 meaning the default encoding.
			text = new String(_fileContents);
		}
		// Don't show the text if it contains code points that are not
		// defined characters.
		if (text != null)
		{
			// One undefined char rejects the whole decode, so an encoding that maps bytes to
			// unassigned code points shows the "unavailable" message instead of garbage.
			for (int i = 0; i < text.length(); i++)
			{
				char ch = text.charAt(i);
				if (!Character.isDefined(ch))
				{
					text = null;
					break;
				}
			}
		}	
		if (text != null)
		{
			// Show only the first 200 lines (at most about 16000 characters)
			// in the preview.
			int numLines = 0;
			int i;
			for (i = 0; i < text.length(); i++)
			{
				char ch = text.charAt(i);
				if (ch == '\r')
				{
					// Check if the next character is a new line
					if (i < text.length() - 1 && 
						text.charAt(i+1) == '\n')
					{
						i++;
						numLines++;
					}
				}
				else if (ch == '\n')
				{
					numLines++;
				}
				// The test runs after the newline count goes up, so the cut happens just past the
				// 200th line break or at index 16000, whichever comes first. A CRLF pair counts
				// once because i skips the '\n', while a lone '\r' is not counted.
				if (numLines == 200 || i >= 16000)
				{
					break;
				}
			}
			// When the loop breaks, i points at the last character kept, so substring(0, i) drops
			// it; when the loop runs out, i equals text.length() and the whole text is shown.
			_preview.setText(text.substring(0, i));
			_preview.setCaretPosition(0);
			_preview.setForeground(SystemColor.controlText);
		}
		else 
		{
			text = ISQLResource.getISQLString(EncodingDialogResources.getName(), "17");
			_preview.setText(text);
			_preview.setForeground(SystemColor.textInactiveText);
		}
		
		// Available platform fonts are not guaranteed to support the character
		// set so find a font that can show the unicode. Finding the font is
		// expensive so it's only done when the user changes to a different
		// encoding.
		
		// Assume no font can support this encoding set.
		int index = -1;
		int maxSupportedLength = 0;
		boolean fontSet = false;
		
		// Check if the default font supports this encoding set.
		if (_defaultFont.canDisplayUpTo(text) == -1)
		{
			// The default font supports all the characters. Set to the default
			// font in case we changed it for another encoding.
			if (!_preview.getFont().equals(_defaultFont))
			{
				_preview.setFont(_defaultFont);
			}
			fontSet = true;
		}
		// Check if the current font supports the encoding set.
		// This saves us from having to check multiple fonts.
		if (!fontSet && _preview.getFont().canDisplayUpTo(text) == -1)
		{
			// The current font supports all the characters.
			fontSet = true;
		}
		if (!fontSet)
		{
			// Save an instance variable of the fonts because they're expensive
			// to get.
			if (_fontList == null)
			{
				// Note: This is really expensive
				_fontList = GraphicsEnvironment.getLocalGraphicsEnvironment().
					getAllFonts();
			}
			for (int ix = 0; ix < _fontList.length; ++ix)
			{
				int supportedLength = _fontList[ix].canDisplayUpTo(text);
				if (supportedLength == -1)
				{
					// deriveFont keeps the default style and size so that swapping fonts does not
					// change the text size.
					_preview.setFont(_fontList[ix].deriveFont(
						_defaultFont.getStyle(), _defaultFont.getSize()));
					fontSet = true;
					break;
				}
				// Keeps the font that shows the longest prefix, so that with no full match the
				// preview still gets the best partial font; the first such font wins ties.
				if (supportedLength > maxSupportedLength)
				{
					index = ix;
					maxSupportedLength = supportedLength;
				}
			}
		}
		if (!fontSet && index >= 0)
		{
			_preview.setFont(_fontList[index].deriveFont(
				_defaultFont.getStyle(), _defaultFont.getSize()));
		}
	}
	
	private static boolean dbgEnabled()
	{
		return false;
	}
}

/*
 * Shows a document-modal dialog for editing the SQL text of a favorites entry of SQL type. create
 * builds the dialog, blocks in setVisible until Save, Cancel, Escape or closing the window hides
 * it, then calls destroy and dispose in that order. Save copies the edited text back into the
 * item, while Cancel leaves the item unchanged. The static _bounds carries the window's last
 * bounds into the next dialog, and a document filter caps the text at 16384 characters.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.UIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

///////////////////////////////////////////////////////////////////////////////

class EditSQLDialog
	extends JDialog
	implements ActionListener
{

	/**
	 * Action commands that let actionPerformed recognise keyboard actions by command as well as by
	 * source.
	 */
	private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
	private static final String F1_KEY = "F1_KEY";

	/**
	 * Shared by all instances: destroy stores the closing bounds here and the next constructor
	 * restores them, so the dialog reopens where it was left.
	 */
	private static Rectangle _bounds = null;

	private ISQLResource _bundle;
	private ParentFrame _parent = null;
	private FavoritesListItem _item = null;
	private SQLTextComponent _sql = null;
	private SybButton _ok = null;
	private SybButton _cancel = null;
	private SybButton _help = null;

	///////////////////////////////////////////////////////////////////////////

	static void create(ParentFrame parent,FavoritesListItem item)
	{
		EditSQLDialog dialog =
			new EditSQLDialog(
				parent,
				item);

		// The dialog is modal, so this call returns only after the dialog has been hidden.
		dialog.setVisible(true);
		// Must run before dispose: destroy reads getBounds for _bounds and then strips the
		// components.
		dialog.destroy();
		dialog.dispose();
	}

	///////////////////////////////////////////////////////////////////////////

	// Rejects edits that would make the document longer than maxSize
	// characters.

	class FixedSizeFilter extends DocumentFilter
	{
		/**
		 * Upper limit on the whole document length, counted in characters.
		 */
		int maxSize;

		public FixedSizeFilter(int max)
		{
			maxSize = max;
		}

		/*********************************************************************
		 * 	Called by a text component to insert a simple string
		 */

		@Override
		public void insertString(
			DocumentFilter.FilterBypass filterBypass, 
			int offset, 
			String string, 
			AttributeSet attributeSet) throws BadLocationException
		{
			//This rejects the entire insertion if it would make
			//the contents too long. Another option would be
			//to truncate the inserted string so the contents
			//would be exactly maxCharacters in length.

			replace(filterBypass, offset, 0, string, attributeSet);
		}

		/*********************************************************************
		 * 	Called by a text component to insert a replacement string
		 */

		@Override
		public void replace(
			DocumentFilter.FilterBypass filterBypass, 
			int offset, 
			int length, 
			String replacementString, 
			AttributeSet attributeSet) throws BadLocationException
		{
			// The new length is the current length minus the replaced span plus the inserted text;
			// for example 16380 - 2 + 10 = 16388, which exceeds 16384 and is rejected.
			int currentDocumentSize = filterBypass.getDocument().getLength();
			int newStringSize = replacementString.length();

			// Equality is allowed, so the document can reach exactly maxSize characters.
			if((currentDocumentSize - length + newStringSize) <= maxSize )
			{
				filterBypass.replace(
					offset, 
					length, 
					replacementString, 
					attributeSet);
			}
			else
			{
				Toolkit.getDefaultToolkit().beep();

				// Rejects the whole edit rather than truncating it; the exception propagates to
				// the caller of insertString or replace, and the document is left unchanged.
				throw new BadLocationException(
					"New characters exceeds max size of document",
					offset);

			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/*===========================================================
	 * METHOD: EditSQLDialog (constructor)
	 *===========================================================
	 * purpose  : Creates an edit sql dialog for the input 
	 * FavoritesListItem
	 *				
	 * Parameters : 
	 *	parent - the parent frame
	 *	item   - item whose SQL is to be edited 
	 *
	 * Returns : 
	 *		new constructed dialog
	 *
	 * Effects : none
	 *
	 * Memory : 
	 *		no transfer of object ownership.  the item is edited.
	 *
	 *
	 *===========================================================*/

	private EditSQLDialog(
			ParentFrame parent,
			FavoritesListItem item)
	{
		// Blocks input to the other windows of the parent's document while the dialog is open.
		super(parent, ModalityType.DOCUMENT_MODAL);

		// Only SQL items carry text that this dialog can edit and store back.
		if (item.getType() != FavoritesListItem.SQL)
		{
			throw new IllegalStateException(
				"Can only edit FavoritesListItem.SQL items.");
		}

		_parent = parent;
		_item = item;
		_bundle = ISQLResource.getISQLResource(GeneralResources.getName());

		/*
		 * Create dialog.
		 */

		JPanel content = new JPanel(new GridBagLayout());

		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		/*
		 * About
		 */
		SybMultiLineLabel about =
			new SybMultiLineLabel(
					_bundle.getFormattedString("EDIT_SQL_ABOUT", item.getName()));

		// A gridwidth of 0 means REMAINDER, so the label spans the full row and gets no extra
		// space.
		content.add(
			about,
			new GridBagConstraints(
					0,
					0,
					0,
					1,
					0,
					0,
					GridBagConstraints.LINE_START,
					GridBagConstraints.BOTH,
					new Insets(0,0,0,0),
					0,
					0));

		// Loading the text before the filter is installed means stored text longer than the limit
		// is not rejected; the limit applies only to later edits.
		_sql =	SQLTextComponent.newInstance(15, 40);
		// Set before the filter is installed, so stored text of any length loads.
		_sql.setText(item.getStringData());

		((AbstractDocument)_sql.getDocument()).setDocumentFilter(
			new FixedSizeFilter(16384));

		JScrollPane sp =
			new JScrollPane(_sql);
		// The only cell with weight 1 in both directions, so the text area takes all extra space
		// on resize.
		content.add(
			sp,
			new GridBagConstraints(
					0,
					1,
					0,
					1,
					1,
					1,
					GridBagConstraints.LINE_START,
					GridBagConstraints.BOTH,
					new Insets(0,0,0,0),
					0,
					0));

		/*
		 * Buttons
		 */

		_ok = new SybButton(_bundle.getISQLString("EDIT_SQL_SAVE"));
		// One listener, actionPerformed, handles all three buttons and both keyboard actions.
		_ok.addActionListener(this);

		_cancel =
				new SybButton(_bundle.getISQLString("EDIT_SQL_CANCEL"));
		_cancel.addActionListener(this);

		_help =
				new SybButton(_bundle.getISQLString("EDIT_SQL_HELP"));
		_help.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		DialogUtils.makeComponentsSameWidth(
			new JComponent [] { _ok, _cancel, _help });

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(_ok);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(_cancel);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(_help);

		content.add(
			buttonPanel,
			new GridBagConstraints(
					0,2,0,1,1,0,
					GridBagConstraints.LINE_START,
					GridBagConstraints.BOTH,
					new Insets(0,0,0,0),0,0));

		// The struts in row 99 and column 99 hold the content at least 350 pixels wide and 250
		// tall.
		content.add(
			Box.createHorizontalStrut(350),
			new GridBagConstraints(
				0,99,0,1,1,0,
				GridBagConstraints.LINE_START,
				GridBagConstraints.BOTH,
				new Insets(0,0,0,0),0,0));

		content.add(
			Box.createVerticalStrut(250),
			new GridBagConstraints(
				99,0,1,0,0,1,
				GridBagConstraints.LINE_START,
				GridBagConstraints.BOTH,
				new Insets(0,0,0,0),0,0));

		/*
		 * Set attributes specific to dialog.
		 */

		setTitle(_bundle.getISQLString("EDIT_SQL_TITLE"));
		getRootPane().getContentPane().add(content);
		getRootPane().setDefaultButton(_ok);

		// Escape is bound on the cancel button with WHEN_IN_FOCUSED_WINDOW, so it works wherever
		// the focus is and arrives as ESCAPE_KEY_COMMAND.
		_cancel.registerKeyboardAction(
			 	this,
				ESCAPE_KEY_COMMAND,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// The true argument fires help on key release rather than on key press.
		getRootPane().registerKeyboardAction(
			 	this,
				F1_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		// The fixed size replaces the packed size and also becomes the minimum, so the window
		// cannot shrink below 400 by 300.
		setSize(400, 300);
		setMinimumSize(getSize());
		
		/*
		 * Set location of dialog.
		 */

		if (_bounds != null)
		{
			// Restored bounds may lie off screen if the display setup has changed, so the window
			// is moved back into view.
			setBounds(_bounds);
			UIUtils.ensureWindowIsVisible(this);
		}
		else
		{
			// On first use, with no saved bounds, the dialog is centred on the parent.
			setLocationRelativeTo(parent);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/*===========================================================
	 * METHOD: destroy
	 *===========================================================
	 * purpose  : Cleanup GUI resources.
	 *
	 * Parameters : none
	 *
	 * Returns : nothing
	 *
	 * Effects : none
	 *
	 * Memory : releases gui resources
	 *
	 *===========================================================*/

	private void destroy()
	{
		// Saved first, while the window still has its final size and position.
		_bounds = getBounds();
		_bundle = null;

		if (_sql != null)
		{
			// Hands the text component back through SQLTextComponent.release instead of keeping a
			// reference.
			SQLTextComponent.release(_sql);

			_sql = null;
		}

		if (_ok != null)
		{
			// Clears the root pane's reference to the button before the button is dropped.
			getRootPane().setDefaultButton(null);
			_ok.removeActionListener(this);
			_ok = null;
		}

		if (_cancel != null)
		{
			_cancel.removeActionListener(this);
			_cancel = null;
		}

		if (_help != null)
		{
			_help.removeActionListener(this);
			_help = null;
		}

		// Runs last, after the listeners and fields have been cleared.
		DialogUtils.removeComponents(this);
	}

	///////////////////////////////////////////////////////////////////////////

	private void handleOK()
	{
		// Storing the editor text as the user object is how the edited SQL reaches the item;
		// Cancel and Escape skip this step.
		_item.setUserObject(_sql.getText());
		setVisible(false);
	}

	///////////////////////////////////////////////////////////////////////////

	private void handleHelp()
	{
		// Help is shown only when there is a connection; with none, F1 and the Help button do
		// nothing.
		ISQLConnection con = _parent.getConnection();

		if (con != null)
		{
			ISQLHelpManager.showHelp(
				(ISQLConnectionImpl)con,
				this,
				"HELP_ISQL_EDIT_SQL_STATEMENTS");
		}
	}

	///////////////////////////////////////////////////////////////////////////

	public void actionPerformed(ActionEvent ev)
	{
		// Buttons are matched by source; F1, registered on the root pane, is matched only by its
		// action command.
		Object source = ev.getSource();

		if (source == _ok)
		{
			handleOK();
		}
		else if (source == _cancel || ev.getActionCommand().equals(ESCAPE_KEY_COMMAND))
		{
			setVisible(false);
		}
		else if (source == _help || ev.getActionCommand().equals(F1_KEY))
		{
			handleHelp();
		}
	}

	///////////////////////////////////////////////////////////////////////////

	private static boolean dbgEnabled()        { return false; }
}

/*
 * Asks how to resolve a clash between an imported favorites item and an existing item of the same
 * name, and returns the answer as one of the OPTION_ constants. create builds the dialog, and
 * setVisible blocks until a button handler records _choice and hides the window. It then detaches
 * listeners through destroy, disposes the dialog and returns the stored choice. Merge is offered
 * only when the existing item is a folder. Rename keeps prompting until the user gives a usable
 * name, which is written straight onto the imported item.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

class ImportFavoritesDialog extends JDialog implements ActionListener, ItemListener
{
	//
	// Public constants
	//
	static final int OPTION_CANCEL = 0;
	/**
	 * These are the values create returns; a choice other than cancel is recorded only by
	 * handleOK.
	 */
	static final int OPTION_MERGE = 1;
	static final int OPTION_RENAME = 2;
	static final int OPTION_REPLACE = 3;
	static final int OPTION_IGNORE = 4;

	//
	// Implementation
	//
	private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
	private static final String F1_KEY = "F1_KEY";
	
	private ParentFrame _parent = null;
	private FavoritesListItem _original = null;
	private FavoritesListItem _imported = null;
	/**
	 * Starts as cancel, so closing the window any way other than OK, including the title-bar close
	 * button, returns OPTION_CANCEL.
	 */
	private int _choice = OPTION_CANCEL;
	private ISQLResource _bundle;
	
	private SybRadioButton _rbMerge = null;
	private SybRadioButton _rbRename = null;
	private SybRadioButton _rbReplace = null;
	private SybRadioButton _rbIgnore = null;
	private SybButton _ok = null;
	private SybButton _cancel = null;
	private SybButton _help = null;
	
	static int create(ParentFrame parent, FavoritesListItem original, FavoritesListItem imported)
	{
		ImportFavoritesDialog dialog = new ImportFavoritesDialog(parent, original, imported);
		// The dialog is modal, so this call does not return until a handler hides the window.
		dialog.setVisible(true);
		// _choice is a plain field, so reading it after destroy and dispose still gives the value
		// set while the dialog was open.
		dialog.destroy();
		dialog.dispose();
		return dialog._choice;
	}
	
	private ImportFavoritesDialog(ParentFrame parent, FavoritesListItem original, FavoritesListItem imported)
	{
		// DOCUMENT_MODAL blocks input to the parent's window hierarchy while this dialog is
		// showing.
		super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
		
		_parent = parent;
		_original = original;
		_imported = imported;
		
	    _bundle = ISQLResource.getISQLResource(GeneralResources.getName());

	    JPanel dialogPanel = new JPanel(new GridBagLayout());
	    dialogPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	    
		//
		// Upper panel, basically the text message and the radio buttons
		//

	    JPanel upperPanel = new JPanel(new GridBagLayout());
	    
		// Create the text area, and append the text that comes from ISQLResource
		upperPanel.add(new SybMultiLineLabel(_bundle.getFormattedString("IMPORT_FAVORITES_WHAT_TO_DO", _imported.getName())), new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
    		GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		dialogPanel.add(upperPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
	    		GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		
		// Create a button group
		ButtonGroup buttonGroup = new ButtonGroup();
		
		// Type 4 is a folder: offer to merge its contents
		if (original.getType() == FavoritesListItem.FOLDER) {
			_rbMerge = new SybRadioButton(_bundle.getFormattedString("IMPORT_FAVORITES_RB_MERGE", _original.getName()));
			upperPanel.add(_rbMerge, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			buttonGroup.add(_rbMerge);
			_rbMerge.addItemListener(this);
			// One radio button is always preselected: merge for folders, rename otherwise, so OK
			// always maps to a real option.
			_rbMerge.setSelected(true);
		}
		
		_rbRename = new SybRadioButton(_bundle.getFormattedString("IMPORT_FAVORITES_RB_RENAME", _imported.getName()));
		upperPanel.add(_rbRename, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		buttonGroup.add(_rbRename);
		_rbRename.addItemListener(this);
		if (_rbMerge == null) {
			_rbRename.setSelected(true);
		}
		
		_rbReplace = new SybRadioButton(_bundle.getFormattedString("IMPORT_FAVORITES_RB_REPLACE", original.getName()));
		upperPanel.add(_rbReplace, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		buttonGroup.add(_rbReplace);
		_rbReplace.addItemListener(this);
		
		_rbIgnore = new SybRadioButton(_bundle.getFormattedString("IMPORT_FAVORITES_RB_IGNORE", _imported.getName()));
		upperPanel.add(_rbIgnore, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		buttonGroup.add(_rbIgnore);
		_rbIgnore.addItemListener(this);
		
		//
		// Button at the bottom
		//
		
	    _ok = new SybButton(_bundle.getISQLString("IMPORT_FAVORITES_OK"));
	    _ok.addActionListener(this);
	    _cancel = new SybButton(_bundle.getISQLString("IMPORT_FAVORITES_CANCEL"));
	    _cancel.addActionListener(this);
	    _help = new SybButton(_bundle.getISQLString("IMPORT_FAVORITES_HELP"));
	    _help.addActionListener(this);
	    
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
	    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	    // Sized before they are added to the panel so the three buttons line up with equal widths.
	    DialogUtils.makeComponentsSameWidth(new JComponent [] {_ok, _cancel, _help});

	    buttonPanel.add(Box.createHorizontalGlue());
	    buttonPanel.add(_ok);
	    buttonPanel.add(Box.createHorizontalStrut(5));
	    buttonPanel.add(_cancel);
	    buttonPanel.add(Box.createHorizontalStrut(5));
	    buttonPanel.add(_help);
	    // Grid row 4 only needs to be below the upper panel at row 0; the rows in between are
	    // empty.
	    dialogPanel.add(buttonPanel, new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0, 
	    		GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	    if (original.getType() == FavoritesListItem.FOLDER) {
			setTitle(_bundle.getFormattedString("IMPORT_FAVORITES_FOLDER_EXISTS", original.getName()));
	    } else {
			setTitle(_bundle.getFormattedString("IMPORT_FAVORITES_ITEM_EXISTS", original.getName()));
	    }
	    
	    getRootPane().getContentPane().add(dialogPanel);
	    // Pressing Enter activates OK, which runs the same path as a click.
	    getRootPane().setDefaultButton(_ok);

		// WHEN_IN_FOCUSED_WINDOW makes Escape act from any component in the dialog, not just when
		// the cancel button has focus.
		_cancel.registerKeyboardAction(this,
				ESCAPE_KEY_COMMAND,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The final true makes F1 fire on key release rather than key press.
		getRootPane().registerKeyboardAction(this,
				F1_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	    pack();
	    // Stops the user from resizing the dialog below its packed layout.
	    setMinimumSize(getPreferredSize());
	    setLocationRelativeTo(parent);
	}
	
	private void destroy()
	{
		_bundle = null;
		
		if (_rbMerge != null) {
			_rbMerge.removeItemListener(this);
			_rbMerge = null;
		}
		if (_rbRename != null) {
			_rbRename.removeItemListener(this);
			_rbRename = null;
		}
		if (_rbReplace != null) {
			_rbReplace.removeItemListener(this);
			_rbReplace = null;
		}
		if (_rbIgnore != null) {
			_rbIgnore.removeItemListener(this);
			_rbIgnore = null;
		}
		if (_ok != null) {
			// Clears the root pane's default button before the OK reference is dropped.
			getRootPane().setDefaultButton(null);
			_ok.removeActionListener(this);
			_ok = null;
		}
		if (_cancel != null) {
			_cancel.removeActionListener(this);
			_cancel = null;
		}
		if (_help != null) {
			_help.removeActionListener(this);
			_help = null;
		}
		
		DialogUtils.removeComponents(this);
	}

	private void handleHelp()
	{
		// With no connection on the parent frame, help does nothing.
		ISQLConnection conn = _parent.getConnection();
		if (conn != null) {
			ISQLHelpManager.showHelp((ISQLConnectionImpl)conn, this, "HELP_ISQL_IMPORT_FAVORITE");
		}
	}
	
	/**
	 * Returns false only when the user cancels the prompt. Blank names and names already used by a
	 * child of the original item's parent are rejected, and the user is asked again. Input is
	 * trimmed first: for example, "  Reports " becomes "Reports", and if a sibling named "Reports"
	 * exists an error is shown and the prompt reappears.
	 */
	private boolean handleRename()
	{
		// The new name must be unique in the folder that contains the original item.
		FavoritesListItem commonParent = _original.getParent();

		// Display an input dialog
		while (true) {
			// Prefilled with the imported item's current name so the user can edit it.
			String newName = SybOptionPane.showInputDialog(
					this,
					_bundle.getISQLString("ORGANIZE_FAVORITES_RENAME_PROMPT"),
					_imported.getName());
			
			// Get out if the user canceled the input dialog
			if (newName == null) {
				return false;
			}
			
			// Check: do not allow to set an empty name
			newName = newName.trim();
			if (newName.length() == 0) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getISQLString("ORGANIZE_FAVORITES_EMPTY_NAME"),
						getTitle(),
						JOptionPane.ERROR_MESSAGE);
				continue;
			}
			
			// Check: do not allow to set duplicate names
			if (commonParent.getChildByName(newName) != null) {
				SybOptionPane.showMessageDialog(this,
						ISQLResource.getFormattedString(
								GeneralResources.getName(),
								"ORGANIZE_FAVORITES_DUPLICATE_NAME",
								newName,
								commonParent.getName()),
						getTitle(),
						JOptionPane.ERROR_MESSAGE);
				continue;
			}
			
			// Renames the imported item in place before the dialog closes, so the caller sees the
			// new name once create returns.
			_imported.setName(newName);
			return true;
		}
	}
	
	private void handleOK()
	{
		// The null checks are needed because the merge button exists only for folders.
		if ((_rbMerge != null) && (_rbMerge.isSelected())) {
			_choice = OPTION_MERGE;
		} else if ((_rbRename != null) && (_rbRename.isSelected())) {
			// A cancelled rename leaves the dialog open and _choice unchanged, so the user can
			// pick another option.
			if (!handleRename()) {
				// It means the user canceled the rename dialog: do not close this window
				return;
			}
			_choice = OPTION_RENAME;
		} else if ((_rbReplace != null) && (_rbReplace.isSelected())) {
			_choice = OPTION_REPLACE;
		} else if ((_rbIgnore != null) && (_rbIgnore.isSelected())) {
			_choice = OPTION_IGNORE;
		}
		// Hiding the window lets the setVisible call in create return.
		setVisible(false);
	}

	private void handleCancel()
	{
		_choice = OPTION_CANCEL;
		setVisible(false);
	}
	
	/**
	 * Clicks come from the button sources. Escape and F1 arrive through the key bindings
	 * registered in the constructor and are also matched by their action commands.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		
		if (source == _ok) {
			handleOK();
		} else if ((source == _cancel) || (event.getActionCommand().equals(ESCAPE_KEY_COMMAND))) {
			handleCancel();
		} else if ((source == _help) || (event.getActionCommand().equals(F1_KEY))) {
			handleHelp();
		}
	}
	
	/**
	 * Nothing to do here: handleOK reads the radio button states only when OK is pressed.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
	}
	
	// For debugging purposes only
	private static boolean dbgEnabled()
	{
		return false;
	}
}

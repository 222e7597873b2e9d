/*
 * Shows a document-modal dialog in which the user picks a destination in the favorites tree for
 * one favorites entry, then moves the entry there. `create` builds the dialog and shows it, and
 * `setVisible(true)` blocks until the dialog is hidden. It then calls `destroy`, which saves the
 * window bounds in a static field and releases listeners and components. The tree's model is built
 * from the list returned by `Preferences.getFavorites()`. It contains only items whose type is 4,
 * and it leaves out the entry being moved along with everything under it. OK appends the entry to
 * the end of the selected node's children through `FavoritesList.move`.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * One `actionPerformed` serves the three buttons as well as the Escape and F1 key bindings.
 */
class MoveFavoriteDialog extends JDialog implements ActionListener
{
	/**
	 * Shared by every instance. It is null until the first dialog closes; `destroy` writes it and
	 * the constructor reads it, so each new dialog reopens where the last one was left.
	 */
	private static Rectangle _bounds = null;
	
	private ParentFrame _parent = null;
	private FavoritesList _favorites = null;
	/**
	 * Also read by the inner `FavoritesTreeModel` to skip this entry, so it must be assigned
	 * before `_folders` is built.
	 */
	private FavoritesListItem _item = null;
	private FavoritesTree _folders;
	private SybButton _ok = null;
	private SybButton _cancel = null;
	private SybButton _help = null;

    /**
     * Action commands that let `actionPerformed` recognise the keyboard bindings registered in the
     * constructor.
     */
    private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
    private static final String F1_KEY = "F1_KEY";
	
	private ISQLResource _bundle;
	
	/**
	 * Blocks on `setVisible(true)` because the dialog is modal; `destroy` runs only after OK,
	 * Cancel or Escape has hidden it.
	 */
	static void create(ParentFrame parent, FavoritesListItem item)
	{
		MoveFavoriteDialog dialog = new MoveFavoriteDialog(parent, item);
		dialog.setVisible(true);
		dialog.destroy();
		dialog.dispose();
	}
	
    private MoveFavoriteDialog(ParentFrame parent, FavoritesListItem item)
	{
		// `DOCUMENT_MODAL` blocks input to the parent's document windows while the dialog is open.
		super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
		_parent = parent;
		_favorites = Preferences.getFavorites();
		// `_item` is set before the tree is created because the tree model reads it while building
		// its nodes.
		_item = item;
		_folders = new FavoritesTree(_favorites);
		// Row 0 is the root node, so a destination is already selected and OK works without the
		// user clicking the tree.
		_folders.setSelectionInterval(0,0);
		_bundle = ISQLResource.getISQLResource(GeneralResources.getName());

		JPanel content = new JPanel(new GridBagLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// padding around the dialog
		//
		GridBagConstraints gbc;

		// A grid width of 0 equals `GridBagConstraints.REMAINDER`, so the description spans the
		// whole row.
		gbc = new GridBagConstraints(
				0, 0,
				0, 1,
				0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
				new Insets(0,0,0,0),
				0, 0);
		
		String about = _bundle.getFormattedString("MOVE_FAVORITE_ABOUT", item.getName());
		SybMultiLineLabel aboutLabel = new SybMultiLineLabel(about);
		content.add(aboutLabel, gbc);
		
		SybLabel moveTo = new SybLabel(_bundle.getISQLString("MOVE_FAVORITE_MOVE_TO"));
		// The label is tied to the tree itself rather than to the scroll pane that wraps it.
		moveTo.setLabelFor(_folders);
		JScrollPane treeScroller = new JScrollPane(_folders);

		gbc = new GridBagConstraints(
				0, 2,
				1, 1,
				0.0, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
				new Insets(0,0,0,5),
				0, 0);
		content.add(moveTo, gbc);

		// Only this cell has non-zero weights, so the tree takes all extra space when the dialog
		// grows.
		gbc = new GridBagConstraints(
				1, 2,
				1, 1,
				1.0, 1.0,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
				new Insets(0,0,0,0),
				0,0);
		content.add(treeScroller, gbc);

		_ok = new SybButton(_bundle.getISQLString("MOVE_FAVORITE_OK"));
		_ok.addActionListener(this);

		_cancel = new SybButton(_bundle.getISQLString("MOVE_FAVORITE_CANCEL"));
		_cancel .addActionListener(this);

		_help = new SybButton(_bundle.getISQLString("MOVE_FAVORITE_HELP"));
		_help.addActionListener(this);

		// Put ok/cancel/help buttons on in a panel
		//
		JPanel buttons = new JPanel();
		buttons.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));

		// make ok/cancel/help buttons all the same size as the longest one
		//
		DialogUtils.makeComponentsSameWidth(new JComponent[]{_ok, _cancel, _help});

		buttons.add(Box.createHorizontalGlue());
		buttons.add(_ok);
		buttons.add(Box.createHorizontalStrut(5));
		buttons.add(_cancel);
		buttons.add(Box.createHorizontalStrut(5));
		buttons.add(_help);

		// Rows 1 and 3 hold nothing, and GridBagLayout gives empty rows no height.
		gbc = new GridBagConstraints(
				0, 4,
				0, 1,
				1.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
				new Insets(0,0,0,0),
				0, 0 );
		content.add(buttons, gbc);

		this.setTitle(_bundle.getISQLString("MOVE_FAVORITE_TITLE"));
 		getRootPane().getContentPane().add(content);
		// Pressing Enter anywhere in the dialog fires OK.
		getRootPane().setDefaultButton(_ok);

        // `WHEN_IN_FOCUSED_WINDOW` makes Escape work wherever focus sits in the dialog; it fires
        // on key press.
        this._cancel.registerKeyboardAction(
                this,
                MoveFavoriteDialog.ESCAPE_KEY_COMMAND,
                KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Registered on the root pane, so F1 reaches `actionPerformed` with the root pane as
        // source; only the command string identifies it. It fires on key release.
        this.getRootPane().registerKeyboardAction(
        		this,
                MoveFavoriteDialog.F1_KEY,
                KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0, true ),
                JComponent.WHEN_IN_FOCUSED_WINDOW );

        // `pack` must come first, so that the preferred size read on the next line reflects the
        // laid-out contents.
        pack();

		// set the minimum size the same as the preferred size
		// so it can't be shrunk
		setMinimumSize(getPreferredSize());
		
 		// Saved bounds come from an earlier dialog, so the window is passed to
 		// `UIUtils.ensureWindowIsVisible` after they are applied.
 		if (_bounds != null)
		{
			this.setBounds(_bounds);
			UIUtils.ensureWindowIsVisible(this);
		}
 		else
 		{
 			this.setLocationRelativeTo(parent);
 		}
	}

	// remembers the bounds for the next time and releases listeners and components
	private void destroy()
	{
		// Read before `removeComponents` runs, while the window still has its final size and
		// position.
		_bounds = this.getBounds();

		_bundle = null;
		_item = null;
		_favorites = null;

		if (_ok != null) 
		{ 
			// The root pane's default-button reference is cleared so it no longer points at `_ok`.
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
	    
        DialogUtils.removeComponents(this);
	}
	
	private void handleHelp()
	{
		// Help is shown only when the parent frame has a connection; without one, both the Help
		// button and F1 do nothing.
		ISQLConnection connection = _parent.getConnection();
		if (connection != null)
		{
			ISQLHelpManager.showHelp(((ISQLConnectionImpl)connection), this, "HELP_ISQL_MOVE_FAVORITE");
		}
	}

	private void handleOK()
	{
		// With nothing selected, nothing is moved and the dialog stays open.
		TreePath path = _folders.getSelectionPath();
		if (path != null)
		{
			// The entry's current parent is the source; the selected node's user object is the
			// destination.
			FavoritesListItem from = _item.getParent();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			FavoritesListItem to = (FavoritesListItem)node.getUserObject();

			// Passing `to.getChildCount()` as the index appends the entry: a destination with 3
			// children receives it at index 3.
			_favorites.move(from, to, _item, to.getChildCount());
			this.setVisible(false);
		}
	}

	public void actionPerformed(ActionEvent action)
	{
		Object o = action.getSource();
		// OK is matched only by source; Cancel and Help are also matched by the Escape and F1
		// command strings.
		if (o == _ok)
		{
			handleOK();
		}
		else if (o == _cancel || action.getActionCommand().equals(MoveFavoriteDialog.ESCAPE_KEY_COMMAND))
		{
			// close the dialog
			setVisible(false);
		}
		else if (o == _help ||
				 action.getActionCommand().equals(MoveFavoriteDialog.F1_KEY))
		{
			handleHelp();
		}
	}

	private static boolean dbgEnabled()
	{
		return false;
	}

	/**
	 * Tree of possible destinations; its nodes hold `FavoritesListItem` user objects and its cells
	 * are drawn by `FavoritesTreeCellRenderer`.
	 */
	class FavoritesTree extends JTree
	{
        private FavoritesList _favorites;

		FavoritesTree(FavoritesList favorites)
		{
			super(new FavoritesTreeModel(favorites));
			_favorites = favorites;
			this.setEditable(false);
			// Sets the preferred viewport height to eight rows, which the scroll pane and `pack`
			// use.
			this.setVisibleRowCount(8);
			this.setCellRenderer(new FavoritesTreeCellRenderer());
		}

		void refresh()
		{
			// Builds a new model from the same list, which rereads the list's current structure.
			this.setModel(new FavoritesTreeModel(_favorites));
		}

		class FavoritesTreeCellRenderer extends DefaultTreeCellRenderer
		{
			public java.awt.Component getTreeCellRendererComponent(JTree tree,
	                Object value,
	                boolean sel,
	                boolean expanded,
	                boolean leaf,
	                int row,
	                boolean hasFocus)
			{
				Component component = super.getTreeCellRendererComponent( tree, value, sel,
                		expanded, leaf, row, hasFocus );

				Icon icon = null;
				// Row 0 is the root and gets the favorites root icon; every other row gets the
				// folder icon whether or not it has children.
				if (row == 0)
					icon = ISQLImages.getImageIcon("favorites_root16");
				else
					icon = FavoritesSidebar.FSCellRenderer.getFolderIcon();
	        	
				((JLabel)component).setIcon(icon);
				
				return component;
			}
		}}

	/**
	 * Declared inside the dialog, so it can see `_item` and exclude it from the tree.
	 */
	class FavoritesTreeModel extends DefaultTreeModel
	{
		private FavoritesList _favorites;

		FavoritesTreeModel(FavoritesList favorites)
		{
			// Starts with no root; `refresh` supplies it before the constructor returns.
			super(null);
			_favorites = favorites;
			refresh();
		}

		private void refresh()
		{
			// The whole node tree is built under a detached root, and `setRoot` installs it in one
			// step.
			FavoritesListItem startingNodeItem = _favorites.getRoot();
			DefaultMutableTreeNode startingNode = new DefaultMutableTreeNode(startingNodeItem);
			addNodes(startingNode, startingNodeItem);
			setRoot(startingNode);
		}

		// adds only folders, leaving out the item being moved
		private void addNodes(DefaultMutableTreeNode parentNode, FavoritesListItem item)
		{
			DefaultMutableTreeNode node = null;
			FavoritesListItem newItem = null;
			int childCount = item.getChildCount();
			
			for (int i = 0; i < childCount; i++)
			{				
				newItem = item.getChildAt(i);
				// Compared by identity. Skipping the entry also skips its subtree, so no
				// destination inside the entry itself is offered.
				if (newItem != _item)
				{
					if (newItem.getType() == FavoritesListItem.FOLDER )
					{
						node = new DefaultMutableTreeNode(newItem);						
						parentNode.add(node);
						// Recursion passes only through items of type 4, so an item of another
						// type hides everything beneath it.
						if (newItem.getChildCount() > 0) addNodes(node, newItem);
					}
				}
			}
		}
	}

}

/*
 * Read-only tree view of a FavoritesList's folder structure. The FavoritesTreeModel it uses is a
 * snapshot, so refresh must be called to show later changes. The renderer gives row 0 a root icon
 * and every other row the folder icon.
 */
package sybase.isql;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class FavoritesTree extends JTree
{
	private FavoritesList _favorites = null;

FavoritesTree(FavoritesList favorites)
{
	super(new FavoritesTreeModel(favorites));
	
	_favorites = favorites;
	
	setEditable(false);
	setVisibleRowCount(8);

	setCellRenderer(new FavoritesTreeCellRenderer());
}

void refresh()
{
	// Rebuilding the model is the only way to update the view; the previous model is replaced and
	// any expansion state tied to it is lost.
	setModel(new FavoritesTreeModel(_favorites));
}

//////////////////////////////////////////////////////////
//
// Render the nodes
//
//////////////////////////////////////////////////////////

static class FavoritesTreeCellRenderer extends DefaultTreeCellRenderer
{
@Override
public Component getTreeCellRendererComponent(final JTree tree, final Object value
	, final boolean sel, final boolean expanded, final boolean leaf, final int row
	, final boolean hasFocus)
{
	Icon icon;
	Component comp = super.getTreeCellRendererComponent(tree, value, sel
		, expanded, leaf, row, hasFocus);
	
	// Row 0 is the first shown row, the root while it is visible; every other row is a folder,
	// because the model holds only folders.
	if (row == 0)
		icon = ISQLImages.getImageIcon("favorites_root16");
	else
		icon = FavoritesSidebar.FSCellRenderer.getFolderIcon();

	((JLabel)comp).setIcon(icon);

	return comp;
}
}
}

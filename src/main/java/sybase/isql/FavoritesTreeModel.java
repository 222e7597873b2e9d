/*
 * Builds a snapshot tree model mirroring only the folders of a favorites list, with each
 * FavoritesListItem held as a DefaultMutableTreeNode user object. Changes to the list after
 * construction are not reflected; a new model is needed. findNode searches depth-first for a node
 * whose item name matches, ignoring case, and returns its path from the tree root.
 */
package sybase.isql;

import java.util.Stack;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class FavoritesTreeModel extends DefaultTreeModel
{
	private FavoritesList _favorites = null;

FavoritesTreeModel(FavoritesList favorites)
{
	// The root is left null here because refresh builds it only after _favorites has been
	// assigned.
	super(null);
	_favorites = favorites;
	refresh();
}

private void refresh()
{
	FavoritesListItem list = _favorites.getRoot();
	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(list);
	addNodes(rootNode, list);
	setRoot(rootNode);
}

/*******************************************************
 * Only folders are added to the tree.
 *******************************************************
 */
private void addNodes(DefaultMutableTreeNode root, FavoritesListItem list)
{
	int size = list.getChildCount();
	
	for (int i = 0; i < size; i++)
	{
		FavoritesListItem item = list.getChildAt(i);

		if (item.getType() == FavoritesListItem.FOLDER)
		{
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
			root.add(node);
			
			if (item.getChildCount() > 0)
				addNodes(node, item);
		}
	}
}

/**
 * Searches the descendants of the given node but not the node itself, in pre-order: each child is
 * tested, then its subtree, before the next sibling. Names are compared through toString, which
 * returns the item's getName.
 */
TreePath findNode(DefaultMutableTreeNode root, String name)
{
	TreePath retval = null;
	
	int size = getChildCount(root);
	for (int i = 0; i < size; i++)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)getChild(root, i);
		if (node.getUserObject().toString().equalsIgnoreCase(name))
		{
			Stack stack = new Stack();
			
			// Climbs to the tree root, pushing each node, and popping reverses the order: a match
			// C under B under A is pushed as C, B, A and becomes the path A, B, C, which starts at
			// the tree root even if the search began deeper.
			while (node != null) 
			{
				stack.add(node);
				node = (DefaultMutableTreeNode)node.getParent();
			}
			
			Object[] path = new Object[stack.size()];
			for (int j = 0; j < path.length; j++)
				path[j] = stack.pop();

			retval = new TreePath(path);
			break;
		}
		
		retval = findNode(node, name);
		if (retval != null)
			break;
	}
	
	return retval;
}

}

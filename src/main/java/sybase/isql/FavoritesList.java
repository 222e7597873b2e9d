/*
 * Holds a tree of favorites under a hidden root item and tells registered listeners about each
 * add, remove, move and change. A null parent stands for the root when adding or moving, and
 * removals report the root as a null parent. save and load turn the whole tree into a
 * whitespace-separated token string and back through the root item.
 */
package sybase.isql;

import java.util.ArrayList;

class FavoritesList
{

	public static final int MAX_SQL_SIZE = 16384;
	private FavoritesListItem _root = null;
	private ArrayList<FavoritesListener> _listeners = null;


public FavoritesList()
{
	_root = new FavoritesListItem(FavoritesListItem.ROOT, null, null, null);
	_listeners = new ArrayList<FavoritesListener>();
}

void addFavoritesListener(FavoritesListener l)
{
	_listeners.add(l);	
}

void removeFavoritesListener(FavoritesListener l)
{
	_listeners.remove(l);
}

/**
 * Listeners receive the parent actually used, so a null argument is reported as the root item; an
 * index beyond the child count appends at the end.
 */
void add(FavoritesListItem parent, FavoritesListItem item, int index)
{
	int size;

	if (parent == null)
		parent = _root;
	parent.insert(item, index);

	size = _listeners.size();
	for (int i = 0; i < size; i++)
		_listeners.get(i).notifyFavoriteAdded(parent, item);
}

/**
 * An item that has no parent is ignored and no listener is told.
 */
void remove(FavoritesListItem item)
{
	FavoritesListItem parent = item.getParent();

	if (parent != null)
	{
		parent.remove(item);
		
		if (parent == _root)
			parent = null;
		
		int size = _listeners.size();
		for (int i = 0; i < size; i++)
			_listeners.get(i).notifyFavoriteRemoved(parent, item);
	}
}

/**
 * The item is detached before it is inserted, so it is never a child of two parents; listeners get
 * the parent arguments as passed, with null still meaning root.
 */
void move(FavoritesListItem oldParent, FavoritesListItem newParent
	, FavoritesListItem item, int toIndex)
{
	int size;
	FavoritesListItem o = (oldParent == null) ? _root : oldParent;
	FavoritesListItem n = (newParent == null) ? _root : newParent;

	o.remove(item);
		
	n.insert(item, toIndex);

	size = _listeners.size();
	for (int i = 0; i < size; i++)
		_listeners.get(i).notifyFavoriteMoved(oldParent, newParent, item);
}

FavoritesListItem getChildByName(String name)
{
	return _root.getChildByName(name);
}

String save()
{
	final StringBuilder sb = new StringBuilder();
	
	_root.save(sb);
	
	return sb.toString();
}

/**
 * Empty or null input leaves the tree unchanged; otherwise the root's load clears its children
 * before rebuilding them from the tokens.
 */
void load(String s)
{
	if (s == null || s.length() == 0)
		return;
	
	String[] lines = s.split("\\s+");
	_root.load(lines, 0);
}

FavoritesListItem getRoot()
{
	return _root;
}

/**
 * Only notifies listeners; the tree itself is not touched.
 */
void notifyItemChanged(FavoritesListItem item)
{
	for (int i = 0; i < _listeners.size(); i++)
	{
		FavoritesListener l = _listeners.get(i);
		l.notifyFavoriteChanged(item);
	}
}


}

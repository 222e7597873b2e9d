/*
 * Callbacks that FavoritesList sends; removals and moves pass null for the root parent, while
 * additions pass the root item itself.
 */
package sybase.isql;

interface FavoritesListener
{

	public void notifyFavoriteAdded(FavoritesListItem parent
		, FavoritesListItem item);
	public void notifyFavoriteRemoved(FavoritesListItem parent
		, FavoritesListItem item);
	public void notifyFavoriteMoved(FavoritesListItem oldParent
		, FavoritesListItem newParent, FavoritesListItem item);
	public void notifyFavoriteChanged(FavoritesListItem item);
	
}

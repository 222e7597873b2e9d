/*
 * Menu item for favorites entries that adds nothing to JMenuItem's text-and-icon constructor.
 */
package sybase.isql;

import javax.swing.Icon;
import javax.swing.JMenuItem;

class FavoritesMenuItem extends JMenuItem
{
FavoritesMenuItem(String text, Icon icon)
{
	super(text, icon);
}
}

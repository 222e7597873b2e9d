package sybase.isql;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu item type for the recently used files in the File menu.
 */
class FileMenuItem extends JMenuItem
{
FileMenuItem(String text, Icon icon)
{
	super(text, icon);
}
}

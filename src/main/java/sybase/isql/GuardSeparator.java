package sybase.isql;

import javax.swing.JPopupMenu;

/**
 * Menu separator that marks where the list of recently used files in the File menu begins and
 * ends, so the list can be found and replaced.
 */
class GuardSeparator extends JPopupMenu.Separator
{
	GuardSeparator()
	{
		super();
	}
}

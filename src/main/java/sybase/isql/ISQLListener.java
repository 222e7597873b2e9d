package sybase.isql;

import java.util.EventListener;

/**
 * Listens to an ISQLPanel for changes its window shows.
 */
interface ISQLListener extends EventListener
{
	/**
	 * The panel's title (connection or file name) changed.
	 */
	void updateWindowTitle(ISQLEvent e);
}

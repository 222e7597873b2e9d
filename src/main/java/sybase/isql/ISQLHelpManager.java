/*
 * Routes help requests to plugins. showHelp first asks the plugin bound to the given connection,
 * then every other registered plugin in list order. If none accepts the topic, it shows an error
 * dialog naming the topic. A null parent window is replaced by some existing frame before either
 * the plugins or the dialog see it.
 */
package sybase.isql;

import com.sybase.util.DetailsErrorDialog;

import java.awt.Window;
import java.util.Hashtable;

/**
 * Methods for displaying help. This class doesn't actually contain any help information, just methods for calling
 * the underlying help viewer, passing in help topics, etc.
 */
class ISQLHelpManager
{
	// these are used when determining what file to show help from
	private static Hashtable<String, String>	_statementHelpIDTable	= null;
	private static final String					HELP_FILE				= "sqlanywhere_";

	/**
	 * Show help on the given topic.
	 * 
	 * @param conn
	 *            - Connection to work with in order to locate help. This is necessary because a connection has an
	 *            associated plugin and the plugin knows where to look for help.
	 * @param parent
	 *            - Window to use as parent for any modal dlgs.
	 * @param topic
	 *            - Topic to locate help for. This value could be anything as long it is recognized by the ISQLPlugin
	 *            specified by the connection.
	 */
	static void showHelp(ISQLConnectionImpl conn, Window parent, String topic)
	{
		boolean helpShown = false;
		ISQLPlugin plugin = null;

		// The replacement happens up front so that the plugin help viewers and the fallback error
		// dialog share the same owner window.
		if( parent == null )
		{
			parent = WindowManager.getAnyParentFrame();
		}

		if( conn != null )
		{
			plugin = conn.getPlugin();
			if( plugin != null )
			{
				helpShown = plugin.showHelp(parent, topic);
			}
		}

		// if we weren't able to get the plugin from the specified connection, just ask
		// each plugin to see which one can show help on topic. This is workaround to handle
		// situations where we don't have a connection at hand.
		if( helpShown == false )
		{
			ISQLPlugin[] pList = PluginMgr.getPluginList();
			for( int i = 0; i < pList.length; i++ )
			{
				// skip the one who already attempted to show it
				if( plugin == pList[i] )
				{
					// The reference comparison stops the connection's plugin from being asked
					// twice; when conn or its plugin is null, plugin stays null and every list
					// entry is tried.
					continue;
				}

				helpShown = pList[i].showHelp(parent, topic);
				if( helpShown )
				{
					break;
				}
			}
		}

		if( !helpShown )
		{
			// Reached only when every plugin returned false; the raw topic string is passed to the
			// dialog as its detail text.
			DetailsErrorDialog.showDialog(parent, ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL"), ISQLResource
					.getISQLString(ErrorMessages.getName(), "NO_HELP_FOR_TOPIC"), topic, null);
		}

	}

	/**
	 * Show help on the given topic when no connection is at hand.
	 * 
	 * @param parent
	 *            - Window to use as parent for any modal dlgs.
	 * @param topic
	 *            - Topic to locate help for.
	 */
	static void showHelpIndex(Window parent, String topic)
	{
		showHelpIndex(parent, topic, false);
	}

	/**
	 * Show help on the given topic when no connection is at hand, or only update it.
	 * 
	 * @param parent
	 *            - Window to use as parent for any modal dlgs.
	 * @param topic
	 *            - Topic to locate help for.
	 * @param updateOnly
	 *            - true to have the first plugin update its help for the topic instead of showing it.
	 */
	static void showHelpIndex(Window parent, String topic, boolean updateOnly)
	{
		if( !updateOnly )
		{
			showHelp(null, parent, topic);
			return;
		}
		if( parent == null )
		{
			parent = WindowManager.getAnyParentFrame();
		}
		ISQLPlugin plugin = getPluginForConnection(null);
		if( plugin != null )
		{
			plugin.updateHelp(parent, topic);
		}
	}

	private static ISQLPlugin getPluginForConnection(ISQLConnectionImpl conn)
	{
		ISQLPlugin plugin = null;
		if( conn != null )
		{
			plugin = conn.getPlugin();
		}

		// When the connection is null or has no plugin, the first registered plugin is used; a
		// null or empty plugin list leaves the result null.
		if( plugin == null )
		{
			// just use the first one
			ISQLPlugin[] list = PluginMgr.getPluginList();
			if( list != null && list.length > 0 )
			{
				plugin = list[0];
			}
		}
		return plugin;
	}

	// =============================================
	// Debugging
	// =============================================
	private static boolean dbgEnabled()
	{
		return false;
	}

}

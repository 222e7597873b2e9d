/*
 * Names the image resources used by the UI and loads them through ImageLoader relative to this
 * class. The string constants are resource names passed unchanged to getImage or to one of the
 * icon getters. Those getters differ only in the numeric constant they hand to ImageLoader.
 */
package sybase.isql;

import com.sybase.asa.common.ASAComponentsImageLoader;
import com.sybase.util.ImageLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ISQLImages extends ASAComponentsImageLoader
{
	public static final String	BACK					= "back";
	public static final String	EXECUTE					= "execute";
	public static final String	EXECUTE_SELECTION		= "execute_selection";
	public static final String	FORWARD					= "forward";
	public static final String	HISTORY					= "history";
	public static final String	STOP					= "stop";

	/**
	 * Unlike the other names, this one carries a file extension, which is passed to the loader
	 * along with the rest of the name.
	 */
	static final String			ABOUT					= "about.png";
	static final String			BLANK_16				= "blank16";
	static final String			CHECKED_IN				= "checkedin";
	static final String			CHECKED_OUT				= "checkedout";
	static final String			CONNECTING				= "connecting";
	static final String			FETCHING				= "fetching";
	static final String			HELP					= "help16";
	static final String			IMPORT_EXPORT_16		= "import_export16";
	static final String			INACTIVITY_TIMER		= "inactivity_timer";
	public static final String	ISQL_16					= "isql16";
	static final String			MESSAGE_16				= "message16";
	static final String			PARTIAL_TABLE			= "partial_table";
	static final String			PLAN_16					= "plan16";
	static final String 		PORT_NUMBER				= "port_number";
	public static final String	RESULTS_16				= "results16";
	static final String			SOURCE_CONTROL_16		= "sourcecontrol2";
	static final String			TOOLBAR_16				= "toolbar16";
	static final String			SPLASH					= "splash";
	static final String			TABLE					= "table";

	static final String			FAVORITES_FILE			= "favorites_file16";
	static final String			FAVORITES_GROUP			= "favorites_group16";
	static final String			FAVORITES_ROOT			= "favorites_root16";
	static final String			FAVORITES_SQL			= "favorites_sql16";
	static final String 		PRINTER					= "printer32";

	static final String         SEARCH16                = "search16";
	static final String         CANCEL_SEARCH16         = "cancelsearch16";
	static final String			COMPATIBILITY_OPTIONS16	= "compatibilityOptions16";

	
	/**
	 * Returns an AWT Image rather than an ImageIcon, for callers such as the launcher's system
	 * tray setup that need a plain Image.
	 */
	static Image getImage(String name)
	{
		return ImageLoader.getImage(ISQLImages.class, name, 1006);
	}


	// This is the large image method.
	public static ImageIcon getImageIcon(String name)
	{
		return ImageLoader.getImageIcon(ISQLImages.class, name, 1006);
	}

	// This is for the toolbar buttons (top of the window)
	static ImageIcon getToolbarIcon(String name)
	{
		// Uses the same name lookup as getImageIcon but a different loader constant, so callers
		// must pick the getter that matches where the icon is shown.
		return ImageLoader.getImageIcon(ISQLImages.class, name, 1000);
	}

	// This is for button icons
	static ImageIcon getButtonIcon(String name)
	{
		return ImageLoader.getImageIcon(ISQLImages.class, name, 1001);
	}
}

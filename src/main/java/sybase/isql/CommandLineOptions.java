/*
 * Holds the settings taken from the command line plus the chosen plugin, and renders them as a
 * multi-line report together with the SQLCONNECT and ULSQLCONNECT environment variables. The
 * database type is derived lazily from the plugin: setPlugin clears the cache, and
 * getDefaultDatabaseType fills it on its next call.
 */
package sybase.isql;

import com.sybase.logon.AbstractConnectionInfo;

import java.io.File;

class CommandLineOptions
{
	boolean			quiet				= false;
	
	boolean			checkSyntaxOnly		= false;
	
	boolean			useGUI				= true;
	
	boolean			connectOnStartup	= true;
	
	AbstractConnectionInfo	connectionInfo		= null;
	
	StringBuffer	tail				= new StringBuffer();
	
	StringBuffer	commandLine			= new StringBuffer();
	
	String			initialSQL			= null;
	
	boolean			executeInitialSQL	= false;
	
	String			defaultOnErrorAction = null;
	
	int				userDebuggingLevel	= 0;
	
	File			file				= null;
	
	private ISQLPlugin _plugin = null;
	
	/**
	 * Cached database type of the plugin; -1 means not yet determined.
	 */
	private int _defaultDatabaseType = ISQLConnection.DB_UNKNOWN;
	
	/**
	 * Setting the same plugin again keeps the cached type; a different one, including null, forces
	 * a new lookup.
	 */
	void setPlugin(ISQLPlugin plugin)
	{
		if (plugin != _plugin)
		{
			_plugin = plugin;
			_defaultDatabaseType = ISQLConnection.DB_UNKNOWN; // recalculate
		}
	}
	
	ISQLPlugin getPlugin()
	{
		return _plugin;
	}
	
	
	int getDefaultDatabaseType()
	{
		// The cache stays at -1 while no plugin is set, so each call retries the lookup until a
		// plugin arrives.
		if (_defaultDatabaseType == ISQLConnection.DB_UNKNOWN)
		{
			if (_plugin != null)
			{
				_defaultDatabaseType = PluginMgr.getDatabaseTypeForPlugin(_plugin);
			}
		}
		return _defaultDatabaseType;		
	}
	
	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		String separator = System.getProperty("line.separator");
		
		StringBuilder sb = new StringBuilder();
		sb.append("CommandLineOptions");
		sb.append(separator);
		sb.append("  Full command line: ");
		// Each entry prints a placeholder instead of an empty or null value, so every line of the
		// report is always present.
		if (commandLine.length() != 0)
			sb.append(commandLine.toString());
		else
			sb.append("(none)");
		
		sb.append(separator);
		sb.append("  ConnectionInfo: ");
		if (connectionInfo != null)
			sb.append(connectionInfo.toString());
		else
			sb.append("(none)");
		
		sb.append(separator);
		sb.append("  Command tail: ");
		if (tail.length() == 0)
		{
			sb.append("(none)");
		}
		else
		{
			sb.append(tail.toString());
		}
		
		sb.append(separator);
		sb.append("  Initial SQL statement: ");
		if (initialSQL == null)
			sb.append("(none)");
		else
			sb.append(initialSQL);
		
		sb.append(separator);
		sb.append("  Execute initial SQL statement: ");
		if (executeInitialSQL)
			sb.append("Yes");
		else
			sb.append("No");
		
		sb.append(separator);
		sb.append("  Use GUI: ");
		if (useGUI)
			sb.append("Yes");
		else
			sb.append("No");
		
		sb.append(separator);
		sb.append("  Quiet mode is: ");
		if (quiet)
			sb.append("On");
		else
			sb.append("Off");
		
		sb.append(separator);
		sb.append("  Syntax check mode is: ");
		if (checkSyntaxOnly)
			sb.append("On");
		else
			sb.append("Off");
		
		sb.append(separator);
		sb.append("  Default database type: ");				
		// Codes 0 to 2 get short labels; any other code is printed with its number, for example
		// Unknown, code=-1 when no plugin is set.
		switch(getDefaultDatabaseType())
		{
			case ISQLConnection.DB_ASA:
				sb.append("ASA");
				break;
			case ISQLConnection.DB_ASE:
				sb.append("ASE");
				break;
			case ISQLConnection.DB_IQ:
				sb.append("IQ");
				break;
			default:
				sb.append("Unknown, code=" + getDefaultDatabaseType());
				break;				
		}
		
		sb.append(separator);
		if (_plugin == null)
		{
			sb.append("  No default plugin");			
		}
		else
		{
			sb.append("  Default plugin: " + _plugin.getPluginName());			
		}
						
		sb.append(separator);
		sb.append("  SQLCONNECT environment variable: ");
		// The lower-case spelling is read only when the upper-case one is unset.
		String sqlconnect = System.getenv("SQLCONNECT");		
		if (sqlconnect == null)
			sqlconnect = System.getenv("sqlconnect");
		
		if (sqlconnect != null)
			sb.append(sqlconnect);
		else
			sb.append("(Undefined)");
		
		
		sb.append(separator);
		sb.append("  ULSQLCONNECT environment variable: ");
		// Same upper-then-lower-case lookup as for SQLCONNECT.
		String ulsqlconnect = System.getenv("ULSQLCONNECT");
		if (ulsqlconnect == null)
		{
			ulsqlconnect = System.getenv("ulsqlconnect");
		}
		
		if (ulsqlconnect != null)
			sb.append(ulsqlconnect);
		else
			sb.append("(Undefined)");
		
		sb.append(separator);
				
		return sb.toString();
	}
}

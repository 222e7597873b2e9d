package sybase.isql;

import com.sybase.asa.logon.LogonSource;
import com.sybase.customization.Customizable;
import com.sybase.logon.AbstractConnectionInfo;

import java.awt.Image;
import java.awt.Window;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Interface for an Interactive SQL plug-in.
 */
public interface ISQLPlugin
{
	/**
	 * Property kinds a caller can pass to getConnectionProperties; the returned strings follow the
	 * order of the IDs passed in.
	 */
	enum ConnectionPropertyID
	{
		HOST_NAME,					// The name of the host (machine) being used
		HOST_TCPIP_ADDRESS,			// The TCPIP address of the host
		HOST_OPERATING_SYSTEM,		// The operating system of the host (e.g. W2K_SP6, W2K3_SP2, L2.6-14, M1.5-8, SOL5.9, AIX5.1, HPP11.23)
		SERVER_NAME,				// The name of the server being used
		SERVER_TCPIP_PORT,			// The port of the server
		DATABASE_NAME,				// The name of the database being used
		DATABASE_CHARSET,			// Database charset
		CONNECTION_CHARSET,			// Connection charset
		CONNECTION_STRING,			// Connection string
	}

	/**
	 * How strongly a plug-in claims the connection options found on the command line.
	 */
	enum CommandLineOptionAffinity {STRONG,WEAK,NONE}

	/**
	 * Returns the arguments this plug-in did not consume, so the host can hand the rest to other
	 * plug-ins.
	 */
	String []					processCommandLineOptions(String []args);													// parse off any command line args used by this plugin.
	AbstractConnectionInfo getConnectionInfoFromCommandLineOptions(String []args, CommandLineOptionAffinity option);       // get connection from command line, determine if
																														// plug-in should be strong, weak, or no affinity
	boolean setISQLHost(ISQLHost host);																						// called to set the ISQL host app

	/**
	 * Identifies the plug-in to the host; the display name and image are for the user interface.
	 */
	String										getPluginID();
	String										getPluginName();
	Image                                       getPluginImage(int imageSize);
	LogonSource									getLogonSource();                   									// Gets the logon source for this plug-in

	/**
	 * When this is false, getPlanViewer is not expected to be called.
	 */
	boolean										supportsPlanViewer();													// Returns true if the plug-in supports the plan viewer feature
	ISQLPlanViewer								getPlanViewer(ISQLConnection connection);								// gets the plan viewer for this plug-in	
	ISQLPreference[]							getPreferences(ISQLConnection connection);								// gets the specific preferences for this plug-in
 	/**
 	 * Returns one value for each name passed in.
 	 */
 	String []									getPreferenceValues(ISQLConnection connection, String ...names);		// gets the specified preference values
	/**
	 * The permanent flag chooses between the stored preference and a temporary value for this
	 * connection only.
	 */
	void										setPreferenceValue(ISQLConnection connection, boolean permanent, String name, String value);
	boolean										isPreferenceLocked(ISQLConnection connection, String name);
	
	AbstractConnectionInfo						getConnectionInfo();		 	 										// get the connection info object for this plug-in	
	boolean supportsODBCDriver(String driverName);																		// does this plug-in support an ODBC connection using this driver?
	boolean supportsODBCDSN(String dsnName);																			// does this plug-in support an ODBC connection for the specified DSN?

	/**
	 * Returns the JDBC connection for the session; the message of a thrown ISQLPluginException is
	 * meant to be shown to the user.
	 */
	Connection									connect(ISQLConnection connection, AbstractConnectionInfo acInfo) throws ISQLPluginException;		// connect this plug-in to the server (exception contains message for user)
	void										disconnect(ISQLConnection connection) throws ISQLPluginException;										// disconnect this plug-in from the server (exception contains message for user)
	String										getPlanFileExtension();													// The name of the file extension for this database type
	Customizable								getCustomizableObject(ISQLConnection connection);						// gives the datasource for this plug-in so logon panels can be added, as
																														// well as the ability to redisplay password panels
	int[]										getDatabaseVersion(ISQLConnection connection);							// return the database version (major.minor.ESD.patch)
	/**
	 * Returns one string for each requested property ID.
	 */
	String []									getConnectionProperties(ISQLConnection connection, ConnectionPropertyID propertyID[]) throws ISQLPluginException;		

	/**
	 * Maps a server error status to a help topic ID, for use with showHelp.
	 */
	String										getHelpIDForError(int errorStatus);										// Return the help ID of the help topic for the error status
	String []									getHelpIDForSQL(String sql);											// Return the help IDs of the help topic for a particular sql statement
	boolean										showHelp(Window owner, String helpID);									// Shows the help for the help topic ID
	boolean										updateHelp(Window owner, String helpID);								// Updates the help for the help ID

	/**
	 * When this is false, the procedure SQL and signature methods are not expected to be called.
	 */
	boolean										supportsStoredProcedures();												// determines if SQL can be retrieved from DB server for procedures
	String										getProcedureSQL(ISQLConnection connection, String catalog, String schema, String procedure) throws SQLException;
	String 										getProcedureSignature(ISQLConnection connection, String catalog, String schema, String procedure) throws SQLException; 
}

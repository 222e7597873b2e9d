package sybase.isql;

/**
 * This interface provides plugins with the ability to query the ISQL host for certain global settings. This interface
 * extends ISQL with additional host specific capabilities. It is primarily geared towards the two major known users at
 * this point: SQL Anywhere Studio and Interactive SQL.
 * 
 * <p>
 * One of the main purposes of this class is to make ISQL 'thin' so that it doesn't require as much recompiling to
 * support this type of behavior.
 * 
 */
public interface ISQLHost
{
	/**
	 * This enum specifies the different types of non-critical messages dealt with by the ISQL API. This is used by the
	 * call to processAsynchronousMessage and specifies the type of message to process.
	 */
	public static enum AsyncMsgType
	{
		// a message to display immediately
		MESSAGE,

		// a message to display if no results are available
		DEFERRED_MESSAGE,

		// a prompt to display immediately
		PROMPT
	};

	/**
	 * Return the version of the host in a four element int array. 4 parts of the version. If a part is not applicable,
	 * use a value of zero. e.g. major build minor build
	 */
	public abstract int[] getVersion();

	/**
	 * Returns a 'string' value for the given preference.
	 * 
	 * @param conn
	 *            - optional connection used to help resolve the preference.
	 * @param prefix
	 *            - The prefix used when reading the preference file. If this is null, then the key argument will be
	 *            assumed to contain the fully qualified key. This argument provides the direct link between reading
	 *            ISQL preferences and other preferences. It allows keys to be 'scoped'. In ISQL the scope is provided
	 *            by the plugin name so this call is exactly the same as calling ISQLPlugin.getPreferenceValue. In SQL
	 *            Anywhere, ISQL uses whatever scoping mechanism is provided there.
	 * @param key
	 *            - preference to read.
	 */
	public abstract String getStringPreference(ISQLConnection conn, String prefix, String key);

	/**
	 * Returns a list of all the preferences saved for a given plugin. This does not return any default preferences. If
	 * the plugin has no saved preferences, null should be returned.
	 */
	public abstract ISQLPreference[] getSavedPluginPreferences(String pluginID);

	/**
	 * Returns a list of all the plugin preference keys that are locked. Locked preferences cannot be changed by the
	 * user via the preference editor.
	 * 
	 * @param pluginID
	 *            plugin for which we want all preferences.
	 * @return array containing the user defined preferences that are locked.
	 * @see #getSavedPluginPreferences
	 */
	public abstract String[] getLockedPluginPreferences(String pluginID);

	/**
	 * Returns a list of all the plugin preferences that have an override defined at the plugin scope (see
	 * com.sybase.xml.prefs.XMLPrefUtils). Unlike locked preferences, these preferences can be changed by the user via
	 * the preference editor.
	 * 
	 * The string array that is returned contains 2 entries for each preference: the preference key followed by the
	 * overridden value. If no preferences have an override (or if there are no overrides that apply to
	 * ISQL/SQL-Anywhere) this will return null.
	 * 
	 * @param pluginID
	 *            plugin for which we want all preferences.
	 * @return array containing pairs of names and values of all preferences that have an override defined, or null if
	 *         there are none.
	 * @see #getSavedPluginPreferences
	 */
	public abstract String[] getOverriddenPluginPreferences(String pluginID);

	/**
	 * This is used to pass asynchronous messages from the ISQLPlugin to the ISQL parser.
	 * 
	 * @param conn
	 *            - connection that is associated with the communications
	 * @param message
	 *            - the message to send to the plugin
	 * @param type
	 *            - The type of message to send to the plugin. Note that the type determines how to route the message
	 *            and is used by ISQL.
	 */
	public void processAsynchronousMessage(ISQLConnection conn, String message, AsyncMsgType type);

	/**
	 * Notification that results for a given plugin may need to be repainted due to changes in appearance.
	 */
	public void updateResultSetTableAppearance(ISQLPlugin plugin);

	/**
	 * Get the IO implementation for the given connection.
	 * 
	 * @param conn
	 *            associated with the IO instance
	 * @return the IO instance
	 */
	public IO getIO(ISQLConnection conn);

	/**
	 * Returns the default IO that ISQL would otherwise use. If an implementor of ISQLHost provides their own version of
	 * an IO then this provides a means to gain access to the ISQL defaults.
	 * 
	 * @return The default IO currently being used by ISQL.
	 */
	IO getDefaultIO();

	/**
	 * Add the given SQL statement to the ISQL history.
	 * 
	 * @param conn
	 *            - the connection the sql statement is associated with (required)
	 * @param sql
	 *            - the sql command to add to the history (required)
	 */
	public void addSQLToHistory(ISQLConnection conn, String sql);

	/**
	 * Returns true if the console version of ISQL is being used interactively (that is, users can type in statements,
	 * etc). This will not apply when using the console to execute commands from the command line or run the
	 * application without using the graphical user interface.
	 * 
	 * @return true if running interactively
	 */
	public boolean isInteractive();

}

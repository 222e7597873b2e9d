package sybase.isql;

import com.sybase.util.OEMSupport;
import com.sybase.util.Platform;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

/**
 * The client's settings. One global option set (the permanent values, read from and written to the
 * preferences file in the configuration folder) and one option set per connection (copied from the
 * global set when the connection is loaded; a temporary SET OPTION changes only that copy).
 *
 * Option names are matched without regard to case, because the same option is written as
 * "Truncation_length" in one place and "truncation_length" in another. Names that are not in the
 * table below (plug-in preferences "pluginId.key", window positions, ...) are kept as string
 * options as they come.
 *
 * The administrator's application properties ("dbisql") may give a value for any option by its
 * bare name; options named in "lockedPreferences" keep that value and are read-only.
 */
class Preferences
{
	/** Behaviours of older versions the user can switch back on. */
	enum Compatibility
	{
		ESCAPE_CLEARS_SQL_STATEMENTS
	}

	/** Confirmation messages the user can ask not to see again. */
	enum SuppressableMessage
	{
		SAVE_SQL
	}

	/** Folder and file the settings are kept in. */
	private static final String CONFIGURATION_FOLDER	= "DBISQL 16.0.0";
	private static final String FILE_NAME				= "dbisql.properties";
	/** Application whose administrator properties may lock or preset options. */
	private static final String APPLICATION_NAME		= "dbisql";

	/** Any free unprivileged TCP port serves; this one is the default offered to the user. */
	static final int FAST_LAUNCHER_PORT_DEFAULT			= 31415;
	/** Minutes; the configuration dialog offers 30 as its default too. */
	private static final int FAST_LAUNCHER_TIMEOUT_DEFAULT	= 30;

	static final String DEFAULT_SOURCE_CONTROL_USER		= "";
	static final String DEFAULT_SOURCE_CONTROL_PROJECT	= "";
	static final String DEFAULT_SOURCE_CONTROL_PROJPATH	= "";
	static final String DEFAULT_SOURCE_CONTROL_AUXPROJPATH	= "";

	// Settings the callers read and write directly; saved and loaded with the options.
	static boolean		fastLauncherEnabled = false;
	static int			fastLauncherPort = FAST_LAUNCHER_PORT_DEFAULT;
	static int			fastLauncherTimeout = FAST_LAUNCHER_TIMEOUT_DEFAULT;
	static boolean		isSQLVisibleInPlanViewer = true;
	static boolean		isSQLVisibleInSpatialViewer = true;
	static Rectangle	planViewerWindowSize = null;
	static Rectangle	spatialViewerWindowSize = null;

	/**
	 * The options the client knows, with their types and defaults. The defaults are those the
	 * callers fall back on (the options pages, InputOutputOptions, ISQLPreference).
	 */
	private static final Option[] OPTIONS = {
		// SET OPTION style options
		new Option(Option.STRING,	"on_error",						"Prompt"),
		new Option(Option.BOOLEAN,	"echo",							true),
		new Option(Option.BOOLEAN,	"bell",							true),
		new Option(Option.STRING,	"Command_delimiter",			ISQLPreference.COMMAND_DELIMITER_DEFAULT),
		new Option(Option.STRING,	"ISQL_plan",					"Graphical"),
		new Option(Option.STRING,	"ISQL_plan_cursor_sensitivity",	"AsensitiveCursorForPlan"),
		new Option(Option.BOOLEAN,	"ISQL_plan_cursor_writability",	false),
		new Option(Option.STRING,	"ISQL_field_separator",			","),
		new Option(Option.STRING,	"ISQL_quote",					"'"),
		new Option(Option.STRING,	"ISQL_escape_character",		"\\"),
		new Option(Option.BOOLEAN,	"ISQL_command_timing",			true),
		new Option(Option.BOOLEAN,	"ISQL_show_update_count_message", true),
		new Option(Option.STRING,	"NULLS",						ISQLPreference.NULLS_DEFAULT),
		new Option(Option.STRING,	"output_nulls",					""),
		new Option(Option.INT,		"output_length",				0),
		new Option(Option.STRING,	"input_format",					"ASCII"),
		new Option(Option.STRING,	"output_format",				"ASCII"),
		new Option(Option.STRING,	"defaultISQLEncoding",			(Object) null),
		new Option(Option.STRING,	"isql_log",						""),
		new Option(Option.INT,		"Truncation_length",			Integer.parseInt(ISQLPreference.TRUNCATION_LENGTH_DEFAULT)),
		new Option(Option.BOOLEAN,	"Auto_refetch",					true),
		new Option(Option.BOOLEAN,	"UUID_has_hyphens",				true),
		new Option(Option.INT,		"messages",						1),
		// results: 0 prints the last result set to the console, 1 none, 2 all
		new Option(Option.INT,		"printResultSetToConsole",		0),
		new Option(Option.INT,		"maxRowsFetchedForUI",			Integer.parseInt(ISQLPreference.MAX_DISPLAYED_ROWS_DEFAULT)),
		new Option(Option.BOOLEAN,	"showMultipleResultSets",		false),
		new Option(Option.BOOLEAN,	"showRowNumber",				true),
		new Option(Option.BOOLEAN,	"useGridsForResults",			true),
		new Option(Option.STRING,	"resultSetFont",				"<system>"),
		new Option(Option.BOOLEAN,	"disableResultsEditing",		false),
		new Option(Option.BOOLEAN,	"showSeparateMessagesPane",		false),
		new Option(Option.INT,		"defaultMessagesPaneHeight",	7),
		new Option(Option.BOOLEAN,	"showUltraLitePlan",			false),
		// windows and files
		new Option(Option.INT,		"windowState",					0),
		new Option(Option.INT,		"mainSplitBarPosition",			0),
		new Option(Option.BOOLEAN,	"showFavorites",				false),
		new Option(Option.INT,		"favoritesWidth",				200),
		new Option(Option.BOOLEAN,	"allowPasswordsInFavorites",	true),
		new Option(Option.STRING,	"favorites",					(Object) null),
		new Option(Option.STRING,	"mruList",						(Object) null),
		new Option(Option.BOOLEAN,	"setInitialFolderForFileBrowsers", true),
		new Option(Option.STRING,	"lastFileOpenFolder",			(Object) null),
		new Option(Option.STRING,	"lastFileSaveFolder",			(Object) null),
		new Option(Option.STRING,	"lastExportFolder",				(Object) null),
		new Option(Option.STRING,	"lastImportFolder",				(Object) null),
		new Option(Option.STRING,	"exportWizardMRUFileNameList",	""),
		new Option(Option.STRING,	"exportWizardMRUDSNList",		""),
		new Option(Option.STRING,	"exportWizardMRUDriverList",	""),
		new Option(Option.STRING,	"importWizardMRUFileNameList",	""),
		new Option(Option.STRING,	"executeToolbarButtonSemantics", "all"),
		new Option(Option.STRING,	"suppressedMessages",			""),
		new Option(Option.STRING,	"compatibilityOptions",			""),
		new Option(Option.STRING,	"lastConnectedPlugin",			(Object) null),
		// source control
		new Option(Option.STRING,	"sourceControlSystem",			(Object) null),
		new Option(Option.STRING,	"sourceControlUser",			DEFAULT_SOURCE_CONTROL_USER),
		new Option(Option.STRING,	"sourceControlProject",			DEFAULT_SOURCE_CONTROL_PROJECT),
		new Option(Option.STRING,	"sourceControlProjectPath",		DEFAULT_SOURCE_CONTROL_PROJPATH),
		new Option(Option.STRING,	"sourceControlAuxProjectPath",	DEFAULT_SOURCE_CONTROL_AUXPROJPATH),
		new Option(Option.BOOLEAN,	"autoCheckout",					true),
	};

	// Keys of the fields above in the preferences file.
	private static final String KEY_FAST_LAUNCHER_ENABLED	= "fastLauncherEnabled";
	private static final String KEY_FAST_LAUNCHER_PORT		= "fastLauncherPort";
	private static final String KEY_FAST_LAUNCHER_TIMEOUT	= "fastLauncherTimeout";
	private static final String KEY_SQL_IN_PLAN_VIEWER		= "isSQLVisibleInPlanViewer";
	private static final String KEY_SQL_IN_SPATIAL_VIEWER	= "isSQLVisibleInSpatialViewer";
	private static final String KEY_PLAN_VIEWER_SIZE		= "planViewerWindowSize";
	private static final String KEY_SPATIAL_VIEWER_SIZE		= "spatialViewerWindowSize";

	private static final Object _lock = new Object();
	/** The permanent values (the null connection). */
	private static OptionSet _global = null;
	/** One set per loaded connection; dropped with the connection. */
	private static final Map<ISQLConnection, OptionSet> _connectionSets = new WeakHashMap<ISQLConnection, OptionSet>();
	private static FavoritesList _favorites = null;
	private static MRUList _mruList = null;
	/** The administrator's properties, read once. */
	private static Properties _adminProperties = null;

	//--------------------------------------------------------------------------------------------
	// Loading and saving
	//--------------------------------------------------------------------------------------------

	/**
	 * With a null connection, reads the preferences file (defaults for anything not saved). With a
	 * connection, gives it its own copy of the current values.
	 */
	static void load(ISQLConnection conn)
	{
		synchronized (_lock) {
			if (conn == null) {
				loadGlobal();
			}
			else {
				OptionSet global = getGlobal();
				OptionSet set = new OptionSet(conn, global.options);
				for (int i = 0; i < set.options.length; ++i) {
					set.options[i].value = global.options[i].value;
					set.options[i].isReadOnly = global.options[i].isReadOnly;
				}
				_connectionSets.put(conn, set);
			}
		}
	}

	/**
	 * Writes the permanent values, the plug-ins' permanent preferences (for this connection, if
	 * any) and the window state to the preferences file.
	 */
	static void save(ISQLConnection conn)
	{
		Properties props = new Properties();
		synchronized (_lock) {
			OptionSet global = getGlobal();
			collectPluginPreferences(conn, global);
			if (_favorites != null) {
				setValue(global, "favorites", _favorites.save());
			}
			if (_mruList != null) {
				setValue(global, "mruList", _mruList.toString());
			}
			for (Option o : global.options) {
				if (o.persistent && o.changed && !o.isReadOnly && o.value != null) {
					props.setProperty(o.name, o.value.toString());
				}
			}
			props.setProperty(KEY_FAST_LAUNCHER_ENABLED, Boolean.toString(fastLauncherEnabled));
			props.setProperty(KEY_FAST_LAUNCHER_PORT, Integer.toString(fastLauncherPort));
			props.setProperty(KEY_FAST_LAUNCHER_TIMEOUT, Integer.toString(fastLauncherTimeout));
			props.setProperty(KEY_SQL_IN_PLAN_VIEWER, Boolean.toString(isSQLVisibleInPlanViewer));
			props.setProperty(KEY_SQL_IN_SPATIAL_VIEWER, Boolean.toString(isSQLVisibleInSpatialViewer));
			if (planViewerWindowSize != null) {
				props.setProperty(KEY_PLAN_VIEWER_SIZE, formatRectangle(planViewerWindowSize));
			}
			if (spatialViewerWindowSize != null) {
				props.setProperty(KEY_SPATIAL_VIEWER_SIZE, formatRectangle(spatialViewerWindowSize));
			}
		}
		File file = getPreferencesFile();
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
		catch (IOException e) {
			isql.getIO(conn).writeln(ISQLResource.getFormattedString(ErrorMessages.getName(),
				"Could not save preferences file. {0}", e.getLocalizedMessage()), 2);
		}
	}

	private static File getPreferencesFile()
	{
		return new File(Platform.getApplicationConfigurationDirectory(CONFIGURATION_FOLDER), FILE_NAME);
	}

	private static void loadGlobal()
	{
		OptionSet global = newGlobalSet();
		Properties admin = getAdminProperties();
		String[] locked = getLockedNames(null);

		// Administrator values are the defaults; a saved value overrides them unless locked.
		for (Option o : global.options) {
			String preset = admin.getProperty(o.name);
			if (preset != null) {
				o.value = convert(o, preset);
			}
		}

		Properties props = new Properties();
		File file = getPreferencesFile();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			}
			catch (IOException e) {
				isql.getIO(null).writeln(ISQLResource.getFormattedString(ErrorMessages.getName(),
					"Could not load preferences file. {0}", e.getLocalizedMessage()), 2);
			}
		}

		fastLauncherEnabled = parseBoolean(props.getProperty(KEY_FAST_LAUNCHER_ENABLED), false);
		fastLauncherPort = parseInt(props.getProperty(KEY_FAST_LAUNCHER_PORT), FAST_LAUNCHER_PORT_DEFAULT);
		fastLauncherTimeout = parseInt(props.getProperty(KEY_FAST_LAUNCHER_TIMEOUT), FAST_LAUNCHER_TIMEOUT_DEFAULT);
		isSQLVisibleInPlanViewer = parseBoolean(props.getProperty(KEY_SQL_IN_PLAN_VIEWER), true);
		isSQLVisibleInSpatialViewer = parseBoolean(props.getProperty(KEY_SQL_IN_SPATIAL_VIEWER), true);
		planViewerWindowSize = parseRectangle(props.getProperty(KEY_PLAN_VIEWER_SIZE));
		spatialViewerWindowSize = parseRectangle(props.getProperty(KEY_SPATIAL_VIEWER_SIZE));

		for (Enumeration<?> e = props.propertyNames(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			if (key.equals(KEY_FAST_LAUNCHER_ENABLED) || key.equals(KEY_FAST_LAUNCHER_PORT)
					|| key.equals(KEY_FAST_LAUNCHER_TIMEOUT) || key.equals(KEY_SQL_IN_PLAN_VIEWER)
					|| key.equals(KEY_SQL_IN_SPATIAL_VIEWER) || key.equals(KEY_PLAN_VIEWER_SIZE)
					|| key.equals(KEY_SPATIAL_VIEWER_SIZE)) {
				continue;
			}
			Option o = findOrAdd(global, key);
			o.setValue(convert(o, props.getProperty(key)));
		}

		if (locked != null) {
			for (String name : locked) {
				Option o = findOrAdd(global, name);
				String preset = admin.getProperty(name);
				o.value = preset != null ? convert(o, preset) : o.defaultValue;
				o.changed = false;
				o.isReadOnly = true;
			}
		}

		_global = global;
		_connectionSets.clear();
		_favorites = null;
		_mruList = null;
	}

	/** The global set, with the defaults if load was never called. */
	private static OptionSet getGlobal()
	{
		if (_global == null) {
			_global = newGlobalSet();
		}
		return _global;
	}

	/** A global set holding the defaults (the copies Option makes carry no value). */
	private static OptionSet newGlobalSet()
	{
		OptionSet set = new OptionSet(null, OPTIONS);
		for (Option o : set.options) {
			o.value = o.defaultValue;
		}
		return set;
	}

	/** Stores every plug-in's permanent preferences under "pluginId.name". */
	private static void collectPluginPreferences(ISQLConnection conn, OptionSet global)
	{
		ISQLPlugin[] plugins = PluginMgr.getPluginList();
		for (ISQLPlugin plugin : plugins) {
			if (plugin == null || plugin.getPluginID() == null) {
				continue;
			}
			// Like the options dialog, a plug-in is given the connection only if it is its own.
			boolean own = conn instanceof ISQLConnectionImpl && ((ISQLConnectionImpl) conn).getPlugin() == plugin;
			ISQLPreference[] prefs = plugin.getPreferences(own ? conn : null);
			if (prefs == null) {
				continue;
			}
			for (ISQLPreference pref : prefs) {
				if (pref != null && pref.getName() != null && !pref.isLocked() && pref.getPermanentValue() != null) {
					setValue(global, plugin.getPluginID() + "." + pref.getName(), pref.getPermanentValue());
				}
			}
		}
	}

	//--------------------------------------------------------------------------------------------
	// Options
	//--------------------------------------------------------------------------------------------

	/** The connection's current value, or the permanent one when conn is null or not loaded. */
	static String getStringOption(ISQLConnection conn, String key)
	{
		return getStringOption(conn, key, false);
	}

	/**
	 * @param permanent true for the saved value, false for the value currently in effect for the
	 * connection (which a temporary SET OPTION may have changed).
	 */
	static String getStringOption(ISQLConnection conn, String key, boolean permanent)
	{
		Object v = getValue(conn, key, permanent);
		return v == null ? null : v.toString();
	}

	static String getStringOption(String key)
	{
		return getStringOption(null, key, true);
	}

	static boolean getBooleanOption(ISQLConnection conn, String key)
	{
		return getBooleanOption(conn, key, false);
	}

	static boolean getBooleanOption(ISQLConnection conn, String key, boolean permanent)
	{
		Object v = getValue(conn, key, permanent);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue();
		}
		return parseBoolean(v == null ? null : v.toString(), false);
	}

	static boolean getBooleanOption(String key)
	{
		return getBooleanOption(null, key, true);
	}

	static int getIntOption(ISQLConnection conn, String key)
	{
		return getIntOption(conn, key, false);
	}

	static int getIntOption(ISQLConnection conn, String key, boolean permanent)
	{
		Object v = getValue(conn, key, permanent);
		if (v instanceof Integer) {
			return ((Integer) v).intValue();
		}
		return parseInt(v == null ? null : v.toString(), 0);
	}

	/** A format option ("input_format", "output_format") as an InputOutputOptions.FORMAT_ code. */
	static int getFileFormatCode(ISQLConnection conn, String key)
	{
		return InputOutputOptions.getFormatCode(getStringOption(conn, key));
	}

	static int getFileFormatCode(ISQLConnection conn, String key, boolean permanent)
	{
		return InputOutputOptions.getFormatCode(getStringOption(conn, key, permanent));
	}

	static void setFileFormatCode(ISQLConnection conn, String key, int code)
	{
		setStringOption(conn, key, InputOutputOptions.getFormatName(code));
	}

	/** Sets the permanent value, and the connection's current value when it has one. */
	static void setStringOption(ISQLConnection conn, String key, String value)
	{
		setOption(conn, true, key, value);
	}

	static void setBooleanOption(ISQLConnection conn, String key, boolean value)
	{
		setOption(conn, true, key, Boolean.valueOf(value));
	}

	static void setIntOption(ISQLConnection conn, String key, int value)
	{
		setOption(conn, true, key, Integer.valueOf(value));
	}

	/**
	 * SET [TEMPORARY | PERMANENT] OPTION [userId.]key = value. The client keeps its options per
	 * connection, so the user id (the connection's user) selects nothing further; a temporary
	 * value changes only the connection's set.
	 */
	static void setIntOption(ISQLConnection conn, String userId, boolean permanent, String key, int value)
	{
		setOption(conn, permanent, key, Integer.valueOf(value));
	}

	/** True if the administrator locked the setting. */
	static boolean isSettingReadOnly(ISQLConnection conn, String key)
	{
		synchronized (_lock) {
			Option o = find(getSet(conn, false), key);
			if (o == null) {
				o = find(getGlobal(), key);
			}
			return o != null && o.isReadOnly;
		}
	}

	/** True if the administrator locked this (non-plug-in) preference. */
	static boolean isPreferenceLocked(String name)
	{
		return contains(getLockedNames(null), name);
	}

	private static Object getValue(ISQLConnection conn, String key, boolean permanent)
	{
		synchronized (_lock) {
			Option o = find(getSet(conn, permanent), key);
			if (o == null) {
				o = find(getGlobal(), key);
			}
			return o == null ? null : o.value;
		}
	}

	static void setOption(ISQLConnection conn, boolean permanent, String key, Object value)
	{
		synchronized (_lock) {
			OptionSet global = getGlobal();
			Option g = find(global, key);
			if (g != null && g.isReadOnly) {
				return;
			}
			if (permanent) {
				if (g == null) {
					g = findOrAdd(global, key);
				}
				g.setValue(convert(g, value));
			}
			OptionSet set = conn == null ? null : _connectionSets.get(conn);
			if (set == null && conn != null && !permanent) {
				load(conn);
				set = _connectionSets.get(conn);
			}
			if (set != null) {
				Option o = findOrAdd(set, key);
				o.setValue(convert(o, value));
			}
		}
	}

	/** The connection's set (unless the permanent value is asked for), else the global set. */
	private static OptionSet getSet(ISQLConnection conn, boolean permanent)
	{
		OptionSet set = null;
		if (!permanent && conn != null) {
			set = _connectionSets.get(conn);
		}
		return set != null ? set : getGlobal();
	}

	private static Option find(OptionSet set, String key)
	{
		if (key != null) {
			for (Option o : set.options) {
				if (o.name.equalsIgnoreCase(key)) {
					return o;
				}
			}
		}
		return null;
	}

	/** Finds the option, adding a string option of that name when the set has none. */
	private static Option findOrAdd(OptionSet set, String key)
	{
		Option o = find(set, key);
		if (o == null) {
			o = new Option(Option.STRING, key, (Object) null);
			Option[] grown = new Option[set.options.length + 1];
			System.arraycopy(set.options, 0, grown, 0, set.options.length);
			grown[set.options.length] = o;
			set.options = grown;
		}
		return o;
	}

	private static void setValue(OptionSet set, String key, String value)
	{
		Option o = findOrAdd(set, key);
		o.setValue(convert(o, value));
	}

	/** The value wrapped the way the option's type wants it (null stays null). */
	private static Object convert(Option o, Object value)
	{
		if (value == null) {
			return null;
		}
		switch (o.type) {
			case Option.BOOLEAN:
				return value instanceof Boolean ? value : Boolean.valueOf(parseBoolean(value.toString(),
					o.defaultValue instanceof Boolean && ((Boolean) o.defaultValue).booleanValue()));
			case Option.INT:
				return value instanceof Integer ? value : Integer.valueOf(parseInt(value.toString(),
					o.defaultValue instanceof Integer ? ((Integer) o.defaultValue).intValue() : 0));
			case Option.DOUBLE:
				try {
					return value instanceof Double ? value : Double.valueOf(value.toString().trim());
				}
				catch (NumberFormatException e) {
					return o.defaultValue;
				}
			default:
				return value.toString();
		}
	}

	private static boolean parseBoolean(String s, boolean dflt)
	{
		if (s == null) {
			return dflt;
		}
		s = s.trim();
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equalsIgnoreCase("yes") || s.equals("1")) {
			return true;
		}
		if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("off") || s.equalsIgnoreCase("no") || s.equals("0")) {
			return false;
		}
		return dflt;
	}

	private static int parseInt(String s, int dflt)
	{
		if (s != null) {
			try {
				return Integer.parseInt(s.trim());
			}
			catch (NumberFormatException e) {
			}
		}
		return dflt;
	}

	//--------------------------------------------------------------------------------------------
	// Plug-in preferences
	//--------------------------------------------------------------------------------------------

	/**
	 * The connection's plug-in preference: the plug-in's value, else the value saved under the
	 * plug-in's name, else the default given.
	 */
	static String getPluginStringPreference(ISQLConnectionImpl conn, String key, String defaultValue)
	{
		String value = null;
		ISQLPlugin plugin = conn == null ? null : conn.getPlugin();
		if (plugin != null) {
			String[] values = plugin.getPreferenceValues(conn, key);
			if (values != null && values.length > 0) {
				value = values[0];
			}
			if (value == null && plugin.getPluginID() != null) {
				value = getStringOption(null, plugin.getPluginID() + "." + key, true);
			}
		}
		return value != null ? value : defaultValue;
	}

	static boolean getPluginBooleanPreference(ISQLConnectionImpl conn, String key, String defaultValue)
	{
		return parseBoolean(getPluginStringPreference(conn, key, defaultValue), parseBoolean(defaultValue, false));
	}

	static int getPluginIntPreference(ISQLConnectionImpl conn, String key, String defaultValue)
	{
		return parseInt(getPluginStringPreference(conn, key, defaultValue), parseInt(defaultValue, 0));
	}

	/** The saved preferences of a plug-in (names without the plug-in prefix), or null. */
	static Properties getPluginPreferences(String pluginId)
	{
		Properties result = new Properties();
		String prefix = pluginId + ".";
		synchronized (_lock) {
			for (Option o : getGlobal().options) {
				if (o.value != null && o.name.length() > prefix.length()
						&& o.name.regionMatches(true, 0, prefix, 0, prefix.length())) {
					result.setProperty(o.name.substring(prefix.length()), o.value.toString());
				}
			}
		}
		return result.isEmpty() ? null : result;
	}

	/**
	 * The preferences of the plug-in the administrator locked: those listed in "lockedPreferences",
	 * "*.lockedPreferences" and "pluginId.lockedPreferences".
	 */
	static String[] getLockedPluginPreferences(String pluginId)
	{
		return getLockedNames(pluginId);
	}

	private static synchronized Properties getAdminProperties()
	{
		if (_adminProperties == null) {
			Properties p = OEMSupport.getOEMSupport().getApplicationProperties(APPLICATION_NAME);
			_adminProperties = p != null ? p : new Properties();
		}
		return _adminProperties;
	}

	/** Locked names for the plug-in, or the client's own ones when pluginId is null; null if none. */
	private static String[] getLockedNames(String pluginId)
	{
		Properties admin = getAdminProperties();
		ArrayList<String> names = new ArrayList<String>();
		for (Enumeration<?> e = admin.propertyNames(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			int dot = key.indexOf('.');
			String scope = dot == -1 ? null : key.substring(0, dot);
			String pref = dot == -1 ? key : key.substring(dot + 1);
			if (!pref.equalsIgnoreCase("lockedPreferences")) {
				continue;
			}
			boolean applies = pluginId == null ? scope == null
				: scope == null || scope.equals("*") || scope.equalsIgnoreCase(pluginId);
			if (applies) {
				StringTokenizer st = new StringTokenizer(admin.getProperty(key), ",; \t");
				while (st.hasMoreTokens()) {
					names.add(st.nextToken());
				}
			}
		}
		return names.isEmpty() ? null : names.toArray(new String[names.size()]);
	}

	private static boolean contains(String[] names, String name)
	{
		if (names != null && name != null) {
			for (String n : names) {
				if (n.equalsIgnoreCase(name)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isAdminSwitchOn(String name)
	{
		return parseBoolean(getAdminProperties().getProperty(name), false);
	}

	/** The administrator's "disableExecuteAll". */
	static boolean isExecuteAllDisabled()
	{
		return isAdminSwitchOn("disableExecuteAll");
	}

	/** The administrator's "disableQueryEditor". */
	static boolean isQueryEditorDisabled()
	{
		return isAdminSwitchOn("disableQueryEditor");
	}

	/** False when the administrator locked the fast launcher settings. */
	static boolean isFastLauncherChangeAllowed()
	{
		return !isPreferenceLocked(KEY_FAST_LAUNCHER_ENABLED);
	}

	//--------------------------------------------------------------------------------------------
	// Window and file state
	//--------------------------------------------------------------------------------------------

	static FavoritesList getFavorites()
	{
		synchronized (_lock) {
			if (_favorites == null) {
				_favorites = new FavoritesList();
				String saved = getStringOption(null, "favorites", true);
				if (saved != null && saved.length() != 0) {
					_favorites.load(saved);
				}
			}
			return _favorites;
		}
	}

	static boolean getAllowPasswordsInFavorites()
	{
		return getBooleanOption("allowPasswordsInFavorites");
	}

	static boolean getShowFavorites()
	{
		return getBooleanOption("showFavorites");
	}

	static void setShowFavorites(boolean show)
	{
		setBooleanOption(null, "showFavorites", show);
	}

	static int getFavoritesWidth()
	{
		return getIntOption(null, "favoritesWidth", true);
	}

	static void setFavoritesWidth(int width)
	{
		setIntOption(null, "favoritesWidth", width);
	}

	static MRUList getMRUList()
	{
		synchronized (_lock) {
			if (_mruList == null) {
				_mruList = new MRUList(getStringOption(null, "mruList", true));
			}
			return _mruList;
		}
	}

	static File getLastFileOpenFolder()
	{
		return getFolder("lastFileOpenFolder");
	}

	static void setLastFileOpenFolder(File folder)
	{
		setFolder("lastFileOpenFolder", folder);
	}

	static File getLastFileSaveFolder()
	{
		return getFolder("lastFileSaveFolder");
	}

	static void setLastFileSaveFolder(File folder)
	{
		setFolder("lastFileSaveFolder", folder);
	}

	static File getLastExportFolder()
	{
		return getFolder("lastExportFolder");
	}

	static void setLastExportFolder(File folder)
	{
		setFolder("lastExportFolder", folder);
	}

	static File getLastImportFolder()
	{
		return getFolder("lastImportFolder");
	}

	static void setLastImportFolder(File folder)
	{
		setFolder("lastImportFolder", folder);
	}

	private static File getFolder(String key)
	{
		String path = getStringOption(null, key, true);
		return path == null || path.length() == 0 ? null : new File(path);
	}

	private static void setFolder(String key, File folder)
	{
		setStringOption(null, key, folder == null ? null : folder.getPath());
	}

	static boolean getSetInitialFolderForFileBrowsers()
	{
		return getBooleanOption("setInitialFolderForFileBrowsers");
	}

	static void setSetInitialFolderForFileBrowsers(boolean b)
	{
		setBooleanOption(null, "setInitialFolderForFileBrowsers", b);
	}

	static String getExportWizardMRUFileNameList()
	{
		return getStringOption("exportWizardMRUFileNameList");
	}

	static void setExportWizardMRUFileNameList(String list)
	{
		setStringOption(null, "exportWizardMRUFileNameList", list);
	}

	static String getExportWizardMRUDSNList()
	{
		return getStringOption("exportWizardMRUDSNList");
	}

	static String getExportWizardMRUDriverList()
	{
		return getStringOption("exportWizardMRUDriverList");
	}

	static String getImportWizardMRUFileNameList()
	{
		return getStringOption("importWizardMRUFileNameList");
	}

	static void setImportWizardMRUFileNameList(String list)
	{
		setStringOption(null, "importWizardMRUFileNameList", list);
	}

	/** "selection" or "all": what the toolbar's Execute button runs. */
	static String getExecuteToolbarButtonSemantics()
	{
		String s = getStringOption("executeToolbarButtonSemantics");
		return s == null ? "all" : s;
	}

	static void setExecuteToolbarButtonSemantics(String semantics)
	{
		setStringOption(null, "executeToolbarButtonSemantics", semantics);
	}

	/** A window's saved bounds, or null if none were saved. */
	static Rectangle loadWindowSize(ISQLConnection conn, String key)
	{
		return parseRectangle(getStringOption(conn, key));
	}

	static void saveWindowSize(ISQLConnection conn, String key, Rectangle r)
	{
		setStringOption(conn, key, r == null ? null : formatRectangle(r));
	}

	private static String formatRectangle(Rectangle r)
	{
		return r.x + "," + r.y + "," + r.width + "," + r.height;
	}

	private static Rectangle parseRectangle(String s)
	{
		if (s != null) {
			String[] parts = s.split(",");
			if (parts.length == 4) {
				try {
					return new Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
						Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
				}
				catch (NumberFormatException e) {
				}
			}
		}
		return null;
	}

	/** The font an option describes, or null if it names none (e.g. "<system>"). */
	static Font getFontOption(String key)
	{
		return parseFontDescription(getStringOption(key));
	}

	/** "name,style,size"; parseFontDescription reads it back. */
	static String createFontDescription(Font f)
	{
		return f.getName() + "," + f.getStyle() + "," + f.getSize();
	}

	static Font parseFontDescription(String description)
	{
		if (description != null) {
			int last = description.lastIndexOf(',');
			int middle = last > 0 ? description.lastIndexOf(',', last - 1) : -1;
			if (middle > 0) {
				try {
					int style = Integer.parseInt(description.substring(middle + 1, last).trim());
					int size = Integer.parseInt(description.substring(last + 1).trim());
					return new Font(description.substring(0, middle), style, size);
				}
				catch (NumberFormatException e) {
				}
			}
		}
		return null;
	}

	static boolean getDisableResultSetEditing()
	{
		return getBooleanOption(ISQLPreference.DISABLE_RESULTS_EDITING);
	}

	static void setDisableResultSetEditing(boolean b)
	{
		setBooleanOption(null, ISQLPreference.DISABLE_RESULTS_EDITING, b);
	}

	static boolean disableResultSetEditingIsLocked()
	{
		return isSettingReadOnly(null, ISQLPreference.DISABLE_RESULTS_EDITING);
	}

	//--------------------------------------------------------------------------------------------
	// Source control
	//--------------------------------------------------------------------------------------------

	/** The source control system's name; null or empty when source control is off. */
	static String getSourceControlSystem()
	{
		return getStringOption("sourceControlSystem");
	}

	static void setSourceControlSystem(String system)
	{
		setStringOption(null, "sourceControlSystem", system);
	}

	static String getSourceControlUser()
	{
		return getStringOption("sourceControlUser");
	}

	static void setSourceControlUser(String s)
	{
		setStringOption(null, "sourceControlUser", s);
	}

	static String getSourceControlProject()
	{
		return getStringOption("sourceControlProject");
	}

	static void setSourceControlProject(String s)
	{
		setStringOption(null, "sourceControlProject", s);
	}

	static String getSourceControlProjectPath()
	{
		return getStringOption("sourceControlProjectPath");
	}

	static void setSourceControlProjectPath(String s)
	{
		setStringOption(null, "sourceControlProjectPath", s);
	}

	static String getSourceControlAuxProjectPath()
	{
		return getStringOption("sourceControlAuxProjectPath");
	}

	static void setSourceControlAuxProjectPath(String s)
	{
		setStringOption(null, "sourceControlAuxProjectPath", s);
	}

	//--------------------------------------------------------------------------------------------
	// Suppressed messages and compatibility options
	//--------------------------------------------------------------------------------------------

	static EnumSet<SuppressableMessage> getSuppressedMessages()
	{
		return parseEnumSet(SuppressableMessage.class, getStringOption("suppressedMessages"));
	}

	static void setSuppressedMessages(EnumSet<SuppressableMessage> messages)
	{
		setStringOption(null, "suppressedMessages", formatEnumSet(messages));
	}

	static boolean isMessageSuppressed(SuppressableMessage m)
	{
		return getSuppressedMessages().contains(m);
	}

	/** Adds the message to the suppressed ones and saves at once. */
	static void suppressMessage(SuppressableMessage m)
	{
		EnumSet<SuppressableMessage> set = getSuppressedMessages();
		set.add(m);
		setSuppressedMessages(set);
		save(null);
	}

	static EnumSet<Compatibility> getCompatibilityOptions()
	{
		return parseEnumSet(Compatibility.class, getStringOption("compatibilityOptions"));
	}

	static void setCompatibilityOptions(EnumSet<Compatibility> options)
	{
		setStringOption(null, "compatibilityOptions", formatEnumSet(options));
	}

	static boolean isCompatibilityOptionOn(Compatibility c)
	{
		return getCompatibilityOptions().contains(c);
	}

	private static <E extends Enum<E>> EnumSet<E> parseEnumSet(Class<E> type, String s)
	{
		EnumSet<E> result = EnumSet.noneOf(type);
		if (s != null) {
			StringTokenizer st = new StringTokenizer(s, ",");
			while (st.hasMoreTokens()) {
				String name = st.nextToken().trim();
				for (E e : type.getEnumConstants()) {
					if (e.name().equals(name)) {
						result.add(e);
					}
				}
			}
		}
		return result;
	}

	private static String formatEnumSet(EnumSet<?> set)
	{
		StringBuilder sb = new StringBuilder();
		if (set != null) {
			for (Enum<?> e : set) {
				if (sb.length() != 0) {
					sb.append(',');
				}
				sb.append(e.name());
			}
		}
		return sb.toString();
	}
}

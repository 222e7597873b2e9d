// Stand-in for the outside database plug-in for generic data sources: connects through JDBC to the
// database named in the connection string (DBF=<file> gives an existing embedded H2 database, URL=<jdbc url>
// any driver on the class path, which may create the database), with UID/PWD as user and password; plan viewer GenericODBCPlanViewer, no help.
package com.sybase.saisqlplugin;

import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.LogonSource;
import com.sybase.customization.Customizable;
import com.sybase.logon.AbstractConnectionInfo;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import sybase.isql.ISQLConnection;
import sybase.isql.ISQLHost;
import sybase.isql.ISQLPlanViewer;
import sybase.isql.ISQLPlugin;
import sybase.isql.ISQLPluginException;
import sybase.isql.ISQLPreference;

public class GenericODBCPlugin implements ISQLPlugin
{
	/** The ID; PluginMgr maps any ID but the server ones to database type 99. */
	static final String PLUGIN_ID = "GenericODBC";

	/** Connection string key of the database file (long form DatabaseFile). */
	static final String DATABASE_FILE = "DBF";

	private static final String H2_URL_PREFIX = "jdbc:h2:";
	private static final String H2_FILE_SUFFIX = ".mv.db";

	/** The plug-in preferences and their defaults. */
	private static final String[][] PREFERENCE_DEFAULTS = {
		{ ISQLPreference.ALLOW_READ_CLIENT_FILE, ISQLPreference.ALLOW_READ_CLIENT_FILE_DEFAULT },
		{ ISQLPreference.ALLOW_WRITE_CLIENT_FILE, ISQLPreference.ALLOW_WRITE_CLIENT_FILE_DEFAULT },
		{ ISQLPreference.AUTO_COMMIT, ISQLPreference.AUTO_COMMIT_DEFAULT },
		{ ISQLPreference.AUTO_REFETCH, ISQLPreference.AUTO_REFETCH_DEFAULT },
		{ ISQLPreference.COMMAND_DELIMITER, ISQLPreference.COMMAND_DELIMITER_DEFAULT },
		{ ISQLPreference.COMMIT_ON_EXIT, ISQLPreference.COMMIT_ON_EXIT_DEFAULT },
		{ ISQLPreference.DISABLE_RESULTS_EDITING, ISQLPreference.DISABLE_RESULTS_EDITING_DEFAULT },
		{ ISQLPreference.MAX_DISPLAYED_ROWS, ISQLPreference.MAX_DISPLAYED_ROWS_DEFAULT },
		{ ISQLPreference.NULLS, ISQLPreference.NULLS_DEFAULT },
		{ ISQLPreference.TRUNCATION_LENGTH, ISQLPreference.TRUNCATION_LENGTH_DEFAULT },
		{ ISQLPreference.RESULT_SET_FONT, ISQLPreference.RESULT_SET_FONT_DEFAULT },
		{ ISQLPreference.SHOW_MULTIPLE_RESULT_SETS, ISQLPreference.SHOW_MULTIPLE_RESULT_SETS_DEFAULT },
		{ ISQLPreference.SHOW_RESULTS_FOR_ALL_STATEMENTS, ISQLPreference.SHOW_RESULTS_FOR_ALL_STATEMENTS_DEFAULT },
		{ ISQLPreference.SHOW_RESULTS_ROW_NUMBER, ISQLPreference.SHOW_RESULTS_ROW_NUMBER_DEFAULT },
		{ ISQLPreference.SHOW_RESULTS_WITH_GRIDS, ISQLPreference.SHOW_RESULTS_WITH_GRIDS_DEFAULT },
		{ ISQLPreference.AUTO_RELEASE_LOCKS, ISQLPreference.AUTO_RELEASE_LOCKS_DEFAULT },
	};

	private ISQLHost _host;
	private final Map<String, String> _permanentValues = new HashMap<String, String>();
	private final Map<ISQLConnection, Map<String, String>> _temporaryValues =
		new IdentityHashMap<ISQLConnection, Map<String, String>>();
	private final Map<ISQLConnection, Connection> _connections = new IdentityHashMap<ISQLConnection, Connection>();
	private final Map<ISQLConnection, AbstractConnectionInfo> _connectionInfos =
		new IdentityHashMap<ISQLConnection, AbstractConnectionInfo>();
	private GenericLogonSource _logonSource;
	/** The command delimiter given with -d, for this run only; null if none. */
	private String _commandLineDelimiter;

	public GenericODBCPlugin()
	{
	}

	// ---------------------------------------------------------------- command line

	/**
	 * Removes the connection switches handed to every plug-in by the loader (-sqlconnect and
	 * -ulsqlconnect with their values) and -d with its delimiter, which becomes the command
	 * delimiter of this run; the rest is returned.
	 */
	public String[] processCommandLineOptions(String[] args)
	{
		ArrayList<String> rest = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			if ((isSwitch(args[i], "sqlconnect") || isSwitch(args[i], "ulsqlconnect")) && i + 1 < args.length) {
				i++;
				continue;
			}
			if (isSwitch(args[i], "d") && i + 1 < args.length) {
				_commandLineDelimiter = args[++i];
				continue;
			}
			rest.add(args[i]);
		}
		return rest.toArray(new String[rest.size()]);
	}

	private static boolean isSwitch(String arg, String name)
	{
		return arg.length() > 1 && (arg.charAt(0) == '-' || arg.charAt(0) == '/')
			&& arg.substring(1).equalsIgnoreCase(name);
	}

	/**
	 * Builds the connection info from the -c connection string (over the SQLCONNECT values the
	 * loader passes as -sqlconnect). The claim is STRONG when the string names a JDBC URL or an
	 * existing embedded database file, WEAK for any other connection string; without one, null.
	 */
	public AbstractConnectionInfo getConnectionInfoFromCommandLineOptions(String[] args,
		CommandLineOptionAffinity affinity)
	{
		String sqlconnect = null;
		String connectString = null;
		for (int i = 0; i + 1 < args.length; i++) {
			if (isSwitch(args[i], "c")) {
				connectString = stripQuotes(args[++i]);
			} else if (isSwitch(args[i], "sqlconnect")) {
				sqlconnect = stripQuotes(args[++i]);
			}
		}
		if (connectString == null && sqlconnect == null) {
			return null;
		}

		GenericConnectionInfo info = new GenericConnectionInfo();
		if (sqlconnect != null) {
			info.mergeConnectionString(sqlconnect);
		}
		if (connectString != null) {
			info.mergeConnectionString(connectString);
		}
		normalize(info);

		boolean strong = isJdbcURL(info.getParameter(AbstractConnectionInfo.URL))
			|| (databaseFile(info) != null && new File(h2FilePath(databaseFile(info)) + H2_FILE_SUFFIX).isFile());
		if (affinity == CommandLineOptionAffinity.STRONG && !strong) {
			return null;
		}
		return info;
	}

	private static String stripQuotes(String s)
	{
		if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	/**
	 * Writes the URL of the database file into the connection info, so the info says it can be
	 * connected with. The file must exist, as a database file does; a URL may create one.
	 */
	private static void normalize(AbstractConnectionInfo info)
	{
		String file = databaseFile(info);
		if (file != null && !isJdbcURL(info.getParameter(AbstractConnectionInfo.URL))) {
			info.setParameter(AbstractConnectionInfo.URL, H2_URL_PREFIX + h2FilePath(file) + ";IFEXISTS=TRUE");
		}
	}

	private static String databaseFile(AbstractConnectionInfo info)
	{
		String file = info.getParameter(DATABASE_FILE);
		if (file == null) {
			file = info.getParameter("DatabaseFile");
		}
		return file == null || file.trim().isEmpty() ? null : file.trim();
	}

	/** The database file as H2 names it: an absolute path without the file suffix. */
	private static String h2FilePath(String file)
	{
		if (file.endsWith(H2_FILE_SUFFIX)) {
			file = file.substring(0, file.length() - H2_FILE_SUFFIX.length());
		}
		return new File(file).getAbsolutePath();
	}

	private static boolean isJdbcURL(String url)
	{
		return url != null && url.regionMatches(true, 0, "jdbc:", 0, 5)
			&& !url.regionMatches(true, 0, AbstractConnectionInfo.ODBC_URL_PREFIX, 0, AbstractConnectionInfo.ODBC_URL_PREFIX.length());
	}

	// ---------------------------------------------------------------- identity

	public boolean setISQLHost(ISQLHost host)
	{
		_host = host;
		return true;
	}

	public String getPluginID()
	{
		return PLUGIN_ID;
	}

	public String getPluginName()
	{
		return "Generic JDBC Data Source";
	}

	/** A database cylinder of the requested size. */
	public Image getPluginImage(int imageSize)
	{
		int size = imageSize > 0 ? imageSize : 16;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = size - 2;
		int h = Math.max(2, size / 4);
		g.setColor(new Color(70, 120, 180));
		g.fillRect(1, h / 2, w, size - h - 1);
		g.fillOval(1, size - h - 1, w, h);
		g.setColor(new Color(140, 180, 230));
		g.fillOval(1, 0, w, h);
		g.dispose();
		return image;
	}

	public LogonSource getLogonSource()
	{
		if (_logonSource == null) {
			_logonSource = new GenericLogonSource();
		}
		return _logonSource;
	}

	public boolean supportsPlanViewer()
	{
		return true;
	}

	/** A viewer that draws plan files and shows the database's plan of a statement. */
	public ISQLPlanViewer getPlanViewer(ISQLConnection connection)
	{
		return new GenericODBCPlanViewer(connection);
	}

	public String getPlanFileExtension()
	{
		return GenericODBCPlanViewer.PLAN_FILE_EXTENSION;
	}

	// ---------------------------------------------------------------- preferences

	private static String defaultValue(String name)
	{
		for (String[] pref : PREFERENCE_DEFAULTS) {
			if (pref[0].equals(name)) {
				return pref[1];
			}
		}
		return null;
	}

	/** The permanent value: set in this session, else saved by the host, else the default. */
	private String permanentValue(String name)
	{
		synchronized (_permanentValues) {
			if (_permanentValues.containsKey(name)) {
				return _permanentValues.get(name);
			}
		}
		if (_host != null) {
			ISQLPreference[] saved = _host.getSavedPluginPreferences(PLUGIN_ID);
			if (saved != null) {
				for (ISQLPreference pref : saved) {
					if (pref.getName().equals(name)) {
						return pref.getPermanentValue();
					}
				}
			}
		}
		return defaultValue(name);
	}

	/** The effective value: a locked preference keeps its permanent value. */
	private String value(ISQLConnection connection, String name)
	{
		if (connection != null && !isPreferenceLocked(connection, name)) {
			synchronized (_temporaryValues) {
				Map<String, String> temporary = _temporaryValues.get(connection);
				if (temporary != null && temporary.containsKey(name)) {
					return temporary.get(name);
				}
			}
		}
		if (_commandLineDelimiter != null && name.equals(ISQLPreference.COMMAND_DELIMITER)) {
			return _commandLineDelimiter;
		}
		return permanentValue(name);
	}

	public ISQLPreference[] getPreferences(final ISQLConnection connection)
	{
		ISQLPreference[] prefs = new ISQLPreference[PREFERENCE_DEFAULTS.length];
		for (int i = 0; i < prefs.length; i++) {
			final String name = PREFERENCE_DEFAULTS[i][0];
			final String value = value(connection, name);
			final String permanent = permanentValue(name);
			final boolean locked = isPreferenceLocked(connection, name);
			prefs[i] = new ISQLPreference() {
				public String getName()				{ return name; }
				public String getValue()			{ return value; }
				public String getPermanentValue()	{ return permanent; }
				public boolean isLocked()			{ return locked; }
			};
		}
		return prefs;
	}

	public String[] getPreferenceValues(ISQLConnection connection, String... names)
	{
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			values[i] = value(connection, names[i]);
		}
		return values;
	}

	public void setPreferenceValue(ISQLConnection connection, boolean permanent, String name, String value)
	{
		if (permanent || connection == null) {
			synchronized (_permanentValues) {
				_permanentValues.put(name, value);
			}
			if (connection == null) {
				return;
			}
		}
		synchronized (_temporaryValues) {
			Map<String, String> temporary = _temporaryValues.get(connection);
			if (temporary == null) {
				temporary = new HashMap<String, String>();
				_temporaryValues.put(connection, temporary);
			}
			temporary.put(name, value);
		}
	}

	public boolean isPreferenceLocked(ISQLConnection connection, String name)
	{
		String[] locked = _host != null ? _host.getLockedPluginPreferences(PLUGIN_ID) : null;
		if (locked != null) {
			for (String l : locked) {
				if (l.equalsIgnoreCase(name)) {
					return true;
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- connections

	public AbstractConnectionInfo getConnectionInfo()
	{
		return new GenericConnectionInfo();
	}

	/**
	 * The driver name is ignored and every driver is turned down, as supportsODBCDSN below does
	 * for every data source name. The public Generic ODBC plug-in connects through ODBC data
	 * sources, while this stub reaches a database only through a JDBC URL or an embedded database
	 * file.
	 */
	public boolean supportsODBCDriver(String driverName)
	{
		return false;
	}

	public boolean supportsODBCDSN(String dsnName)
	{
		return false;
	}

	/**
	 * Opens the JDBC connection the info names: its URL, or the embedded database of its DBF
	 * file; UID and PWD are the user and password. The connection is remembered for disconnect().
	 */
	public Connection connect(ISQLConnection connection, AbstractConnectionInfo acInfo) throws ISQLPluginException
	{
		if (acInfo == null) {
			throw new ISQLPluginException("No connection parameters were given.");
		}
		AbstractConnectionInfo info = (AbstractConnectionInfo) acInfo.clone();
		normalize(info);
		String url = info.getParameter(AbstractConnectionInfo.URL);
		if (!isJdbcURL(url)) {
			throw new ISQLPluginException("The connection string names no database: give "
				+ DATABASE_FILE + "=<database file> or " + AbstractConnectionInfo.URL + "=<JDBC URL>.");
		}

		Properties props = new Properties();
		if (info.getUserName() != null) {
			props.setProperty("user", info.getUserName());
		}
		if (info.getPassword() != null) {
			props.setProperty("password", info.getPassword());
		}
		Connection jdbc;
		try {
			jdbc = DriverManager.getConnection(url, props);
		} catch (SQLException ex) {
			throw new ISQLPluginException(ex.getLocalizedMessage(), ex);
		}
		if (connection != null) {
			synchronized (_connections) {
				_connections.put(connection, jdbc);
				_connectionInfos.put(connection, info);
			}
		}
		return jdbc;
	}

	public void disconnect(ISQLConnection connection) throws ISQLPluginException
	{
		Connection jdbc;
		synchronized (_connections) {
			jdbc = _connections.remove(connection);
			_connectionInfos.remove(connection);
		}
		synchronized (_temporaryValues) {
			_temporaryValues.remove(connection);
		}
		if (jdbc != null) {
			try {
				if (!jdbc.isClosed()) {
					jdbc.close();
				}
			} catch (SQLException ex) {
				throw new ISQLPluginException(ex.getLocalizedMessage(), ex);
			}
		}
	}

	public Customizable getCustomizableObject(ISQLConnection connection)
	{
		return null;
	}

	/** major.minor.ESD.patch of the connected database. */
	public int[] getDatabaseVersion(ISQLConnection connection)
	{
		int[] version = new int[4];
		Connection jdbc = connection != null ? connection.getJDBCConnection() : null;
		if (jdbc == null) {
			return version;
		}
		try {
			DatabaseMetaData md = jdbc.getMetaData();
			String[] parts = md.getDatabaseProductVersion().split("[^0-9]+");
			int n = 0;
			for (int i = 0; i < parts.length && n < 4; i++) {
				if (!parts[i].isEmpty()) {
					try {
						version[n++] = Integer.parseInt(parts[i]);
					} catch (NumberFormatException ex) {
						n--;
						break;
					}
				}
			}
			if (n == 0) {
				version[0] = md.getDatabaseMajorVersion();
				version[1] = md.getDatabaseMinorVersion();
			}
		} catch (SQLException ex) {
			// Unknown version
		}
		return version;
	}

	/**
	 * The embedded database runs in this process, so the host is this machine and there is no
	 * server name or port (null).
	 */
	public String[] getConnectionProperties(ISQLConnection connection, ConnectionPropertyID[] propertyID)
		throws ISQLPluginException
	{
		Connection jdbc = connection != null ? connection.getJDBCConnection() : null;
		AbstractConnectionInfo info;
		synchronized (_connections) {
			info = _connectionInfos.get(connection);
		}
		String[] values = new String[propertyID.length];
		try {
			for (int i = 0; i < propertyID.length; i++) {
				switch (propertyID[i]) {
					case HOST_NAME:
						values[i] = InetAddress.getLocalHost().getHostName();
						break;
					case HOST_OPERATING_SYSTEM:
						values[i] = System.getProperty("os.name") + " " + System.getProperty("os.version");
						break;
					case DATABASE_NAME:
						values[i] = jdbc != null ? jdbc.getCatalog() : null;
						break;
					case CONNECTION_STRING:
						values[i] = info != null ? maskPassword(info) : null;
						break;
					default:
						values[i] = null;
						break;
				}
			}
		} catch (Exception ex) {
			throw new ISQLPluginException(ex.getLocalizedMessage(), ex);
		}
		return values;
	}

	private static String maskPassword(AbstractConnectionInfo info)
	{
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(info.getParameters());
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey().equalsIgnoreCase("PWD") || e.getKey().equalsIgnoreCase("Password")) {
				e.setValue("***");
			}
		}
		return AbstractConnectionInfo.format(params);
	}

	// ---------------------------------------------------------------- help

	public String getHelpIDForError(int errorStatus)
	{
		return null;
	}

	public String[] getHelpIDForSQL(String sql)
	{
		return null;
	}

	public boolean showHelp(Window owner, String helpID)
	{
		return false;
	}

	public boolean updateHelp(Window owner, String helpID)
	{
		return false;
	}

	// ---------------------------------------------------------------- procedures

	public boolean supportsStoredProcedures()
	{
		return true;
	}

	/** The routine's definition from the standard INFORMATION_SCHEMA.ROUTINES view. */
	public String getProcedureSQL(ISQLConnection connection, String catalog, String schema, String procedure)
		throws SQLException
	{
		StringBuilder sql = new StringBuilder(
			"SELECT ROUTINE_DEFINITION FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = ?");
		if (schema != null) {
			sql.append(" AND ROUTINE_SCHEMA = ?");
		}
		if (catalog != null) {
			sql.append(" AND ROUTINE_CATALOG = ?");
		}
		try (PreparedStatement ps = connection.getJDBCConnection().prepareStatement(sql.toString())) {
			int p = 1;
			ps.setString(p++, procedure);
			if (schema != null) {
				ps.setString(p++, schema);
			}
			if (catalog != null) {
				ps.setString(p++, catalog);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** name(type, type, ...) from the driver's procedure column list. */
	public String getProcedureSignature(ISQLConnection connection, String catalog, String schema, String procedure)
		throws SQLException
	{
		StringBuilder sig = new StringBuilder(procedure).append('(');
		boolean first = true;
		try (ResultSet rs = connection.getJDBCConnection().getMetaData().getProcedureColumns(catalog, schema, procedure, "%")) {
			while (rs.next()) {
				int kind = rs.getInt(5);
				if (kind == DatabaseMetaData.procedureColumnReturn || kind == DatabaseMetaData.procedureColumnResult) {
					continue;
				}
				if (!first) {
					sig.append(", ");
				}
				first = false;
				sig.append(rs.getString(7));
			}
		}
		return sig.append(')').toString();
	}

	// ---------------------------------------------------------------- logon

	/**
	 * The logon dialog page: database file or JDBC URL, user and password.
	 */
	private class GenericLogonSource implements LogonSource
	{
		private AbstractConnectionInfo _initial = new GenericConnectionInfo();
		private JTextField _file;
		private JTextField _url;
		private JTextField _user;
		private JPasswordField _password;
		private JPanel _panel;

		public String getDisplayName()
		{
			return getPluginName();
		}

		public Icon getIcon()
		{
			return new ImageIcon(getPluginImage(16));
		}

		public JPanel getPanel(int where)
		{
			if (_panel == null) {
				_panel = new JPanel(new GridBagLayout());
				_file = new JTextField(30);
				_url = new JTextField(30);
				_user = new JTextField(20);
				_password = new JPasswordField(20);
				addRow(0, "Database file:", _file);
				addRow(1, "JDBC URL:", _url);
				addRow(2, "User ID:", _user);
				addRow(3, "Password:", _password);
				fill();
			}
			return _panel;
		}

		private void addRow(int row, String label, JTextField field)
		{
			_panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 6), 0, 0));
			_panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 2), 0, 0));
		}

		private void fill()
		{
			String file = _initial.getParameter(DATABASE_FILE);
			String url = _initial.getParameter(AbstractConnectionInfo.URL);
			_file.setText(file != null ? file : "");
			// A URL made from the file is not shown separately.
			_url.setText(url != null && file == null ? url : "");
			_user.setText(_initial.getUserName() != null ? _initial.getUserName() : "");
			_password.setText(_initial.getPassword() != null ? _initial.getPassword() : "");
		}

		public AbstractConnectionInfo getConnectionInfo()
		{
			AbstractConnectionInfo info = (AbstractConnectionInfo) _initial.clone();
			if (_panel != null) {
				setOrRemove(info, DATABASE_FILE, _file.getText());
				setOrRemove(info, AbstractConnectionInfo.URL, _url.getText());
				setOrRemove(info, AbstractConnectionInfo.USER, _user.getText());
				setOrRemove(info, AbstractConnectionInfo.PASSWORD, new String(_password.getPassword()));
			}
			normalize(info);
			return info;
		}

		private void setOrRemove(AbstractConnectionInfo info, String key, String value)
		{
			info.setParameter(key, value == null || value.trim().isEmpty() ? null : value.trim());
		}

		public void setInitialConnectionInfo(AbstractConnectionInfo info)
		{
			_initial = info != null ? (AbstractConnectionInfo) info.clone() : new GenericConnectionInfo();
			if (_panel != null) {
				fill();
			}
		}

		public Connection connect(String userId, String password, ClassLoader loader)
		{
			AbstractConnectionInfo info = getConnectionInfo();
			if (userId != null) {
				info.setUserName(userId);
			}
			if (password != null) {
				info.setPassword(password);
			}
			try {
				return GenericODBCPlugin.this.connect(null, info);
			} catch (ISQLPluginException ex) {
				reportConnectionFailure(ex);
				return null;
			}
		}

		public void notifyConnectOK()
		{
		}

		public void reportConnectionFailure(Exception e)
		{
			JOptionPane.showMessageDialog(_panel, e.getLocalizedMessage(), getDisplayName(), JOptionPane.ERROR_MESSAGE);
		}
	}
}

// Stand-in for the outside logon library's connection info: an ordered, case-insensitive map of
// connection parameters, read and written as "key=value;key=value" text.
package com.sybase.logon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection parameters of one kind of database (user, password and whatever else the
 * server takes), held in the order they were given. Keys are compared without regard to case,
 * and a few well-known keys have aliases (UID/UserID/User, PWD/Password, URL/JDBC, DBN/
 * DatabaseName). The text form is "key=value;key=value"; a value holding ';', '{', '}' or
 * leading/trailing blanks is written in braces ("{...}"), with '}' doubled inside them.
 */
public abstract class AbstractConnectionInfo implements Cloneable
{
	/** Key written for the user name (aliases: UserID, User). */
	public static final String USER = "UID";
	/** Key written for the password (alias: Password). */
	public static final String PASSWORD = "PWD";
	/** Key written for an explicit JDBC URL (alias: JDBC). */
	public static final String URL = "URL";
	/** Key written for the database name (alias: DatabaseName). */
	public static final String DATABASE_NAME = "DBN";

	/** Prefix of the URL given when no explicit URL is set: the parameters in ODBC form. */
	public static final String ODBC_URL_PREFIX = "jdbc:odbc:";

	private static final String[][] ALIASES = {
		{ USER, "UserID", "User" },
		{ PASSWORD, "Password" },
		{ URL, "JDBC" },
		{ DATABASE_NAME, "DatabaseName" }
	};

	private LinkedHashMap<String, String> _params = new LinkedHashMap<String, String>();

	protected AbstractConnectionInfo()
	{
	}

	// ---------------------------------------------------------------- parameters

	private static String[] namesFor(String key)
	{
		for (String[] group : ALIASES) {
			for (String name : group) {
				if (name.equalsIgnoreCase(key)) {
					return group;
				}
			}
		}
		return new String[] { key };
	}

	/** The key as stored for the given key or one of its aliases, or null. */
	private String storedKey(String key)
	{
		String[] names = namesFor(key);
		for (String stored : _params.keySet()) {
			for (String name : names) {
				if (stored.equalsIgnoreCase(name)) {
					return stored;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the value of a parameter (or of one of its aliases), or null when not set.
	 */
	public String getParameter(String key)
	{
		String stored = storedKey(key);
		return stored == null ? null : _params.get(stored);
	}

	/**
	 * Sets a parameter, replacing the same key or any alias of it in its place; null removes it.
	 */
	public void setParameter(String key, String value)
	{
		String stored = storedKey(key);
		if (value == null) {
			while (stored != null) {
				_params.remove(stored);
				stored = storedKey(key);
			}
		} else if (stored != null) {
			_params.put(stored, value);
		} else {
			_params.put(key, value);
		}
	}

	/** All parameters in their order, as a read-only copy. */
	public Map<String, String> getParameters()
	{
		return Collections.unmodifiableMap(new LinkedHashMap<String, String>(_params));
	}

	/** Removes every parameter. */
	public void clear()
	{
		_params.clear();
	}

	public String getUserName()
	{
		return getParameter(USER);
	}

	public void setUserName(String userName)
	{
		setParameter(USER, userName);
	}

	public String getPassword()
	{
		return getParameter(PASSWORD);
	}

	public void setPassword(String password)
	{
		setParameter(PASSWORD, password);
	}

	// ---------------------------------------------------------------- text form

	/**
	 * The parameters as "key=value;key=value" text (the password included).
	 */
	public String getConnectionString()
	{
		return format(_params);
	}

	/**
	 * Replaces all parameters by those of the given text.
	 */
	public void setConnectionString(String connectionString)
	{
		_params.clear();
		mergeConnectionString(connectionString);
	}

	/**
	 * Merges the parameters of the given text into these ones: a key given there replaces the
	 * same key (or an alias of it) here, new keys are added at the end.
	 */
	public void mergeConnectionString(String connectionString)
	{
		for (Map.Entry<String, String> e : parse(connectionString).entrySet()) {
			setParameter(e.getKey(), e.getValue());
		}
	}

	/** The text form kept for favorites and the last good connection. */
	public String serialize()
	{
		return getConnectionString();
	}

	/** Restores the parameters from a string made by {@link #serialize()}. */
	public void deserialize(String data)
	{
		setConnectionString(data);
	}

	/**
	 * The JDBC URL: the explicit URL parameter when there is one, else the parameters in ODBC
	 * form after {@link #ODBC_URL_PREFIX}.
	 */
	public String getURL()
	{
		String url = getParameter(URL);
		if (url != null && url.length() > 0) {
			return url;
		}
		return ODBC_URL_PREFIX + getConnectionString();
	}

	/**
	 * Whether enough is filled in to try a connection without asking the user: a URL, a data
	 * source or a user name.
	 */
	public boolean canAttemptConnection()
	{
		return isSet(URL) || isSet("DSN") || isSet("FileDSN") || isSet(USER);
	}

	protected boolean isSet(String key)
	{
		String v = getParameter(key);
		return v != null && v.trim().length() > 0;
	}

	// ---------------------------------------------------------------- parsing

	/**
	 * Parses "key=value;key=value" text into an ordered map. Blanks around keys and values are
	 * dropped; a value in braces may hold ';' ("}}" stands for '}'); a part without '=' is
	 * taken as a key with an empty value; empty parts are skipped.
	 */
	public static LinkedHashMap<String, String> parse(String text)
	{
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (text == null) {
			return map;
		}
		int i = 0;
		int n = text.length();
		while (i < n) {
			int eq = -1;
			int j = i;
			while (j < n && text.charAt(j) != ';' && text.charAt(j) != '=') {
				j++;
			}
			String key = text.substring(i, j).trim();
			String value = "";
			if (j < n && text.charAt(j) == '=') {
				eq = j;
				int k = eq + 1;
				while (k < n && Character.isWhitespace(text.charAt(k))) {
					k++;
				}
				if (k < n && text.charAt(k) == '{') {
					StringBuilder sb = new StringBuilder();
					k++;
					while (k < n) {
						char c = text.charAt(k);
						if (c == '}') {
							if (k + 1 < n && text.charAt(k + 1) == '}') {
								sb.append('}');
								k += 2;
								continue;
							}
							k++;
							break;
						}
						sb.append(c);
						k++;
					}
					value = sb.toString();
					while (k < n && text.charAt(k) != ';') {
						k++;
					}
					j = k;
				} else {
					int end = text.indexOf(';', eq + 1);
					if (end < 0) {
						end = n;
					}
					value = text.substring(eq + 1, end).trim();
					j = end;
				}
			}
			if (key.length() > 0) {
				map.put(key, value);
			}
			i = j + 1;
		}
		return map;
	}

	/** Writes an ordered map as "key=value;key=value" text. */
	public static String format(Map<String, String> params)
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(e.getKey()).append('=').append(quote(e.getValue()));
		}
		return sb.toString();
	}

	private static String quote(String value)
	{
		if (value == null) {
			return "";
		}
		boolean braces = value.indexOf(';') >= 0 || value.indexOf('{') >= 0
			|| value.indexOf('}') >= 0 || !value.equals(value.trim());
		if (!braces) {
			return value;
		}
		return "{" + value.replace("}", "}}") + "}";
	}

	// ---------------------------------------------------------------- object

	/** A copy holding its own map of the same parameters. */
	@SuppressWarnings("unchecked")
	public Object clone()
	{
		try {
			AbstractConnectionInfo copy = (AbstractConnectionInfo) super.clone();
			copy._params = (LinkedHashMap<String, String>) _params.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** The class name and the parameters, with secret values masked. */
	public String toString()
	{
		LinkedHashMap<String, String> shown = new LinkedHashMap<String, String>();
		List<String> secret = new ArrayList<String>();
		for (String name : namesFor(PASSWORD)) {
			secret.add(name.toLowerCase());
		}
		secret.add("newpwd");
		secret.add("dbkey");
		for (Map.Entry<String, String> e : _params.entrySet()) {
			boolean hide = secret.contains(e.getKey().toLowerCase());
			shown.put(e.getKey(), hide ? "***" : e.getValue());
		}
		return getClass().getSimpleName() + "[" + format(shown) + "]";
	}
}

/*
 * Answers plugin queries about the running host by delegating to Preferences, the OEM application
 * properties, the isql class's IO and options, and the window manager's frames. getISQLHost hands
 * out a single lazily created instance. Preference lookups either build scoped keys or filter
 * properties by plugin name. Asynchronous messages are routed by type to the connection's IO or to
 * its buffered message list. Appearance changes are pushed to every frame whose connection uses
 * the given plugin or that has no connection.
 */
package sybase.isql;

import com.sybase.util.OEMSupport;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Implementation of the ISQLHost interface.
 * 
 */
class ISQLHostImpl implements ISQLHost
{
	private static ISQLHostImpl _impl = null;

	/**
	 * Read-only preference snapshot; getValue and getPermanentValue both return the same stored
	 * value.
	 */
	private static class ISQLPreferencesImpl implements ISQLPreference
	{
		private String	_name;
		private String	_value;
		private boolean	_locked;

		ISQLPreferencesImpl(String name, String value, boolean locked)
		{
			_name = name;
			_value = value;
			_locked = locked;
		}

		public String getValue()
		{
			return _value;
		}

		public String getPermanentValue()
		{
			return _value;
		}

		public String getName()
		{
			return _name;
		}

		public boolean isLocked()
		{
			return _locked;
		}
	}

	/**
	 * Return the singleton instance of this class.
	 */
	static ISQLHost getISQLHost()
	{
		// Created on the first call and returned unchanged on every later call.
		if( _impl == null )
		{
			_impl = new ISQLHostImpl();
		}

		return _impl;
	}

	/**
	 * Return the version of the host in a four element int array. 4 parts of the version. If a part is not applicable,
	 * use a value of zero. e.g. major build minor build
	 * @see sybase.isql.ISQLHost#getVersion()
	 */
	public int[] getVersion()
	{
		return new int[] { 16, 0, 0, 1324 };
	}

	/**
	 * @see sybase.isql.ISQLHost#getStringPreference(ISQLConnection, java.lang.String, java.lang.String)
	 */
	public String getStringPreference(ISQLConnection conn, String prefix, String key)
	{
		String result = null;
		if( prefix != null )
		{
			// With prefix "myplugin" and key "font" the lookup key becomes "myplugin.font"; a null
			// prefix means key is used as the fully qualified name.
			key = prefix + "." + key;
		}

		result = Preferences.getStringOption(conn, key);
		return result;
	}

	public ISQLPreference[] getSavedPluginPreferences(String pluginID)
	{
		Properties props = Preferences.getPluginPreferences(pluginID);
		String[] lockedPrefNames = Preferences.getLockedPluginPreferences(pluginID);
		ISQLPreference[] result = null;
		// Null or empty saved properties produce null rather than an empty array, as the interface
		// contract asks.
		if( props != null && props.size() > 0 )
		{
			result = new ISQLPreference[props.size()];
			int i = 0;
			Enumeration enumer = props.propertyNames();
			while( enumer.hasMoreElements() )
			{
				String key = enumer.nextElement().toString();
				String value = props.getProperty(key);

				// see from the locked list if the preference is locked
				boolean lockedPref = false;
				if( lockedPrefNames != null )
				{
					for( int j = 0; j < lockedPrefNames.length; ++j )
					{
						// Locked names match case-insensitively, so a locked "Font" marks a saved
						// "font" as locked.
						if( lockedPrefNames[j].equalsIgnoreCase(key) )
						{
							lockedPref = true;
							break;
						}
					}
				}

				result[i++] = new ISQLPreferencesImpl(key, value, lockedPref);
			}
		}

		return result;
	}

	/**
	 * Returns a list of all the preferences that are locked.
	 */
	public String[] getLockedPluginPreferences(String pluginID)
	{
		return Preferences.getLockedPluginPreferences(pluginID);
	}

	/**
	 * Returns a list of all the plugin preferences that have an override defined at the plugin scope (see
	 * com.sybase.xml.prefs.XMLPrefUtils). See the doc on the super-class for ISQLHost for details on the returned
	 * object.
	 */
	public String[] getOverriddenPluginPreferences(String pluginID)
	{
		String[] result = null;
		if( pluginID == null || pluginID.isEmpty() )
		{
			throw new IllegalArgumentException("PluginID cannot be null or empty");
		}

		// Each key in these properties is either a bare preference name or pluginName.preference.
		Properties props = OEMSupport.getOEMSupport().getApplicationProperties("dbisql");
		if( props != null )
		{
			ArrayList<String> extractedList = new ArrayList<String>();
			Enumeration enumer = props.propertyNames();
			while( enumer.hasMoreElements() )
			{
				String key = (String) enumer.nextElement();
				String pluginName = null;
				String pref = null;
				// Only the first dot splits the key, so "p.a.b" gives plugin "p" and preference
				// "a.b".
				int i = key.indexOf('.');
				if( i == -1 )
				{
					pref = key;
				}
				else
				{
					pluginName = key.substring(0, i);
					pref = key.substring(i + 1);
				}

				// skip anything that has to do with lockedPreferences
				// or items that do not apply to the current plugin
				if( pref.equalsIgnoreCase("lockedPreferences") || pref.equalsIgnoreCase("disableExecuteAll")
						|| pluginName != null && !pluginName.equals("*") && !pluginName.equalsIgnoreCase(pluginID) )
				{
					// A key is skipped when its preference is lockedPreferences or
					// disableExecuteAll (any case), or when it names a plugin other than "*" or
					// pluginID; bare keys apply to every plugin. For pluginID "abc", "*.font" and
					// "ABC.font" are both kept as "font", while "xyz.font" is dropped.
					continue;
				}

				// add the pair of preference and value to the list
				extractedList.add(pref);
				String value = props.getProperty(key);
				extractedList.add(value);
			}

			// The list alternates preference and value, so its length is always even; when nothing
			// matched the result stays null.
			if( extractedList.size() > 0 )
			{
				result = new String[extractedList.size()];
				extractedList.toArray(result);
			}
		}

		return result;
	}

	public void processAsynchronousMessage(ISQLConnection conn, String message, AsyncMsgType type)
	{
		if( conn == null )
		{
			throw new IllegalArgumentException("Connection cannot be null");
		}

		// MESSAGE and PROMPT both write straight to the connection's IO and differ only in the
		// second writeln argument.
		switch( type )
		{
		case MESSAGE:
			// a message to display immediately
			isql.getIO(conn).writeln(message, 3);
			break;

		// This case casts conn to ISQLConnectionImpl, so any other ISQLConnection implementation
		// fails here with a ClassCastException.
		case DEFERRED_MESSAGE:
			// a message to display if no results are available
			// attempt to add the line to the deferred messages list
			// for the connection. If this fails due to not having a
			// buffer setup for it then display the message now.
			if( !((ISQLConnectionImpl) conn).addLineToBufferedAsyncMessages(message) )
			{
				isql.getIO(conn).writeln(message, 3);
			}
			break;

		case PROMPT:
			// a prompt to display immediately
			isql.getIO(conn).writeln(message, 4);
			break;
		}
	}

	public IO getIO(ISQLConnection conn)
	{
		if( conn == null )
		{
			throw new IllegalArgumentException("Connection cannot be null");
		}

		return isql.getIO(conn);
	}

	/**
	 * Returns the default IO that ISQL would otherwise use. If an implementor of ISQLHost provides their own version of
	 * an IO then this provides a means to gain access to the ISQL defaults.
	 * 
	 * @return The default IO currently being used by ISQL.
	 */
	public IO getDefaultIO()
	{
		return isql.getDefaultIO();
	}

	/**
	 * Notification that results for a given plugin may need to be repainted due to changes in appearance.
	 * 
	 * @see sybase.isql.ISQLHost#updateResultSetTableAppearance(ISQLPlugin)
	 */
	public void updateResultSetTableAppearance(ISQLPlugin plugin)
	{
		// Does nothing when the GUI is not in use.
		if( isql.options.useGUI )
		{
			Object[] frameArray = WindowManager.getParentFrames();
			for( int i = 0; i < frameArray.length; i++ )
			{
				// locate frames without a connection or whose connection uses the same plugin
				ParentFrame frame = (ParentFrame) frameArray[i];
				ISQLConnectionImpl connImpl = (ISQLConnectionImpl) frame.getConnection();
				// Frames with no connection are refreshed for any plugin, and their null connImpl
				// is then passed to getPreferenceValues below.
				if( connImpl == null || connImpl.getPlugin() == plugin )
				{
					// rebuild the table using the font defined by preferences
					frame.updateResultSetTableFont();
					boolean showResultsWithGrids = true;

					// update the display grid option
					String[] values = plugin.getPreferenceValues(connImpl, "showResultsWithGrids");
					if( values != null && values.length > 0 && values[0] != null && values[0].length() > 0 )
					{
						// Only the exact value "1" turns grids on; any other non-empty value, such
						// as "0" or "true", shows results as text, while a missing or empty value
						// keeps the grid default.
						showResultsWithGrids = values[0].equals("1");
					}
					frame.setShowResultsAsText(!showResultsWithGrids);
					frame.updateResultSetTableTruncationLength();
				}

			}
		}

	}

	/**
	 * Add the given SQL statement to the ISQL history list.
	 * 
	 * @param conn
	 *            - the connection the sql statement is associated with (required)
	 * @param sql
	 *            - the sql command to add to the history (required)
	 */
	public void addSQLToHistory(ISQLConnection conn, String sql)
	{
		// A null connection, null SQL or empty SQL is ignored without error.
		if( conn != null && sql != null && !sql.isEmpty() )
		{
			// The history List is only stored in the ParentFrame.
			// Thus there is no point in storing the history for Console mode.
			if( !isql._frontEnd.getClass().getSimpleName().equals("WindowManager") )
			{
				return;
			}

			ParentFrame prtfrm = (ParentFrame) isql._frontEnd.getJFrameForConnection(conn);
			if( prtfrm != null )
			{
				prtfrm.getHistory().add(new HistoryItem(sql));
			}
		}

	}

	/**
	 * Return true if running interactively.
	 */
	public boolean isInteractive()
	{
		boolean retval = true;

		// A non-empty options.tail makes the session non-interactive; an empty one leaves it
		// interactive.
		if( isql.options.tail.length() != 0 )
		{
			retval = false;
		}

		return retval;
	}
}

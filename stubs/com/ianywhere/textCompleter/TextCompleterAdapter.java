// Stand-in for the outside text completer's client: supplies the JDBC connection whose catalog the completer lists.
package com.ianywhere.textCompleter;

import java.sql.Connection;

/**
 * The completer's view of its host; subclasses return the connection to read names from.
 */
public class TextCompleterAdapter
{
	public TextCompleterAdapter()
	{
	}

	/** Returns the connection to list names from, or null when there is none. */
	public Connection getConnection()
	{
		return null;
	}
}

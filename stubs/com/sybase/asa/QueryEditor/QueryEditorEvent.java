// Stand-in for the outside query builder's event: a request for the help topic of the query editor.
package com.sybase.asa.QueryEditor;

import java.util.EventObject;

/**
 * A help request from the query editor, naming the help topic.
 */
public class QueryEditorEvent extends EventObject
{
	private final String _helpID;

	public QueryEditorEvent(Object source)
	{
		this(source, null);
	}

	public QueryEditorEvent(Object source, String helpID)
	{
		super(source);
		_helpID = helpID;
	}

	public String getHelpID()
	{
		return _helpID;
	}
}

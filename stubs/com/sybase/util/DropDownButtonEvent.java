// Stand-in for the outside DropDownButtonEvent: event of a SybDropDownButton, with the index of the item clicked.
package com.sybase.util;

import java.util.EventObject;

public class DropDownButtonEvent extends EventObject
{
	private final int _index;

	public DropDownButtonEvent(Object source, int index)
	{
		super(source);
		_index = index;
	}

	/** The item clicked; -1 for the opening of the list. */
	public int getIndex()
	{
		return _index;
	}
}

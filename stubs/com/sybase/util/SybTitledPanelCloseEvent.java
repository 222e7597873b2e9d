// Stand-in for the outside SybTitledPanelCloseEvent: the close button of a SybTitledPanel was pressed.
package com.sybase.util;

import java.util.EventObject;

public class SybTitledPanelCloseEvent extends EventObject
{
	public SybTitledPanelCloseEvent(Object source)
	{
		super(source);
	}
}

package sybase.isql;

import java.util.EventObject;

/**
 * Event sent by an ISQLPanel to its ISQLListeners.
 */
class ISQLEvent extends EventObject
{
	/**
	 * @param source the panel
	 */
	ISQLEvent(Object source)
	{
		super(source);
	}
}

/*
 * Keeps open connections in a Vector without duplicates, finds one by case-insensitive name, and
 * in non-GUI mode disconnects and forgets them all.
 */
package sybase.isql;

import java.util.Vector;

class ConnectionList
{
	private Vector<ISQLConnection>	_list	= new Vector<ISQLConnection>();
	
	void add(ISQLConnection c)
	{
		// contains uses equals, so adding a connection that is already held does nothing.
		if (_list.contains(c) == false)
		{
			_list.addElement(c);
		}
	}
	
	void remove(ISQLConnection c)
	{
		_list.removeElement(c);
	}
	
	void removeAll()
	{
		_list.removeAllElements();
	}
	
	/**
	 * Finds a connection by name, ignoring case; a null name matches an unnamed connection.
	 */
	ISQLConnection findByName(String name)
	{
		ISQLConnection c = null; // default
		
		int size = _list.size();
		for (int i = 0; i < size; ++i)
		{
			c = _list.elementAt(i);
			String entryName = c.getName();
			// Returns the first match in insertion order, or null when the loop ends without one.
			if (name == null && entryName == null ||
				name != null && entryName != null && name.equalsIgnoreCase(entryName))
			{
				break;
			}
			c = null;
		}
		return c;
	}
	
	ISQLConnection[] getArray()
	{
		ISQLConnection[] array = new ISQLConnection[_list.size()];
		_list.copyInto(array);
		return array;
	}
	
	void disconnectAll()
	{
		ISQLConnection c = null;
		assert isql.options.useGUI == false : "disconnectAll() should NOT be used in GUI mode.";
		int size = _list.size();
		for (int i = 0; i < size; ++i)
		{
			c = _list.elementAt(i);
			c.disconnect();
		}
		// After every connection has been disconnected, the list is emptied, so later lookups find
		// nothing.
		_list.removeAllElements();
	}
}

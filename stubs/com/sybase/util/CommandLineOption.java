// Stand-in for the outside CommandLineOption: one option found by CommandLineParser, with its id and value.
package com.sybase.util;

public class CommandLineOption
{
	private final int _id;
	private final String _value;

	CommandLineOption(int id, String value)
	{
		_id = id;
		_value = value;
	}

	public int getID()
	{
		return _id;
	}

	/** The option's value, the argument itself for the catch-all option, or null for a switch. */
	public String getValue()
	{
		return _value;
	}
}

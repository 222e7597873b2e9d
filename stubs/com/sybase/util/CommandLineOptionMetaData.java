// Stand-in for the outside CommandLineOptionMetaData: declares one command-line option for
// CommandLineParser: its name (without the leading '-'), its kind and the id reported for it.
package com.sybase.util;

public class CommandLineOptionMetaData
{
	/** Kind: a switch without a value. */
	public static final int FLAG = 0;
	/** Kind: the option takes the next argument as its value. */
	public static final int VALUE = 1;
	/** Kind bit: the option (with the empty name) receives every argument that is no declared option. */
	public static final int REST = 4;

	final String _name;
	final int _kind;
	final int _id;

	public CommandLineOptionMetaData(String name, int kind, int id)
	{
		_name = name;
		_kind = kind;
		_id = id;
	}
}

// Stand-in for the outside logon library's preference store: the logon panels keep no settings of
// their own here, so there is nothing pending to write.
package com.sybase.asa.logon;

public class Preferences
{
	private Preferences()
	{
	}

	/** Writes pending logon settings; none are kept, so this does nothing. */
	public static void makePermanent()
	{
	}
}

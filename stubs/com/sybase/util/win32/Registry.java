// Stand-in for the outside Windows registry access: these machines have no native bridge, so the
// registry reports itself not installed, reads give null, and nothing is enumerated or deleted.
package com.sybase.util.win32;

import java.util.Vector;

public class Registry
{
	public static boolean isInstalled()
	{
		return false;
	}

	public static String getValue(int hive, String key, String valueName)
	{
		return null;
	}

	public static Vector enumerateKeys(int hive, String key)
	{
		return new Vector();
	}

	public static boolean deleteKey(int hive, String key)
	{
		return false;
	}
}

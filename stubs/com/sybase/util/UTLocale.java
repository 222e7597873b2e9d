// Stand-in for the outside UTLocale charset tables: not installed; getJavaEncoding maps a character-set
// name to the Java charset the JDK knows under it (or the name unchanged).
package com.sybase.util;

import java.nio.charset.Charset;

public class UTLocale
{
	public static boolean isInstalled()
	{
		return false;
	}

	public static String getJavaEncoding(String charsetName)
	{
		try {
			return Charset.forName(charsetName).name();
		}
		catch (IllegalArgumentException e) {
			return charsetName;
		}
	}
}

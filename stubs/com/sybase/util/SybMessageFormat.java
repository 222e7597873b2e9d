// Stand-in for the outside SybMessageFormat: formats like java.text.MessageFormat, except that a
// single quote is plain text (the program's messages write '{0}' to quote the value shown).
package com.sybase.util;

import java.text.MessageFormat;

public class SybMessageFormat
{
	public static String format(String pattern, Object[] args)
	{
		return MessageFormat.format(pattern.replace("'", "''"), args);
	}
}

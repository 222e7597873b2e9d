// Stand-in for the outside SybMessageFormat: formats like java.text.MessageFormat, except that a
// single quote is plain text (the program's messages write '{0}' to quote the value shown and
// "SQL's" as text); only '{' and '}' keep quoting a literal brace, as the usage text writes them.
package com.sybase.util;

import java.text.MessageFormat;

public class SybMessageFormat
{
	public static String format(String pattern, Object[] args)
	{
		String p = pattern.replace("'{'", "\u0000").replace("'}'", "\u0001").replace("'", "''");
		return MessageFormat.format(p.replace("\u0000", "'{'").replace("\u0001", "'}'"), args);
	}
}

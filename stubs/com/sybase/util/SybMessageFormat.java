// Stand-in for the outside SybMessageFormat: formats like java.text.MessageFormat.
package com.sybase.util;

import java.text.MessageFormat;

public class SybMessageFormat
{
	public static String format(String pattern, Object[] args)
	{
		return MessageFormat.format(pattern, args);
	}
}

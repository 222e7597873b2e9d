// Stand-in for the outside Dbg tracing utility: debug printing to stderr, off unless enabled by the
// system property "isql.debug" (a comma-separated list of categories, or "all").
package com.sybase.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Dbg
{
	private static final Set<String> CATEGORIES = new HashSet<String>();

	static {
		String value = System.getProperty("isql.debug");
		if (value != null) {
			for (String c : Arrays.asList(value.split(","))) {
				if (!c.trim().isEmpty())
					CATEGORIES.add(c.trim().toLowerCase());
			}
		}
	}

	/** True when tracing of the category is switched on. */
	public static boolean enabled(String category)
	{
		return CATEGORIES.contains("all") || (category != null && CATEGORIES.contains(category.toLowerCase()));
	}

	private static boolean anyEnabled()
	{
		return !CATEGORIES.isEmpty();
	}

	public static void println(String message)
	{
		if (anyEnabled())
			System.err.println(message);
	}

	public static void printlnEx(String message)
	{
		if (anyEnabled())
			System.err.println("[" + Thread.currentThread().getName() + "] " + message);
	}

	public static void printlnEx(Throwable t, String message)
	{
		if (anyEnabled()) {
			printlnEx(message);
			if (t != null)
				t.printStackTrace();
		}
	}
}

// Stand-in for the outside feature-usage statistics: nothing is collected, saved or submitted.
package com.sybase.util;

public class FeatureTracker
{
	public static void trackApplicationLaunch(String app, int major, int minor, int patch, int build)
	{
	}

	public static void increment(String counter)
	{
	}

	public static void increment(String[] counters)
	{
	}

	/** Makes a counter name of lower-case letters, digits and dots from any text. */
	public static String formatCounterName(String name)
	{
		return name == null ? "" : name.toLowerCase().replaceAll("[^a-z0-9.]+", "_");
	}

	public static void save()
	{
	}

	public static void autosubmit()
	{
	}
}

// Stand-in for the outside native-library loader: this pure-Java build has no native libraries to load.
package com.sybase.util;

public class DLLLoader
{
	public enum UIType { CONSOLE, WINDOWED }

	public static void initialize(UIType type)
	{
	}
}

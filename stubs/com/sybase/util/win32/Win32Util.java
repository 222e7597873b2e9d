// Stand-in for the outside Win32 native helpers: not installed here; code pages come from the JVM's
// default charset where it names one, and window handles are 0.
package com.sybase.util.win32;

import java.awt.Component;
import java.nio.charset.Charset;

public class Win32Util
{
	public static boolean isInstalled()
	{
		return false;
	}

	public static int getConsoleCodePage()
	{
		return getANSICodePage();
	}

	/** The number of a "windows-NNNN" or "cpNNNN" default charset, else 0 (unknown). */
	public static int getANSICodePage()
	{
		String name = Charset.defaultCharset().name().toLowerCase();
		String digits = name.replaceFirst("^(windows-|cp|x-windows-)", "");
		try {
			return digits.equals(name) ? 0 : Integer.parseInt(digits);
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The path of the running program: the Java launcher, as no native executable exists here. */
	public static String getCurrentProcessFileName()
	{
		return ProcessHandle.current().info().command().orElse("java");
	}

	public static long getHWND(Component component)
	{
		return 0;
	}

	public static void setForegroundWindow(long hwnd, boolean restore)
	{
	}
}

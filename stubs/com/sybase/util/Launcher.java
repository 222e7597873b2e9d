// Stand-in for the outside resident fast launcher: no resident launcher process exists on these hosts.
package com.sybase.util;

import java.awt.Image;

public class Launcher
{
	public static void startLauncher(String appName, int port, int timeout, String mainClass, String classListFile,
									 Image trayImage, String tooltip)
	{
		Dbg.printlnEx("Fast launcher not available on this platform");
	}

	public static void stopLauncher(int port)
	{
	}

	public static boolean isFastLauncherRunningInProcess(int port)
	{
		return false;
	}
}

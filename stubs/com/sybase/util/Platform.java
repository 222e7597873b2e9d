// Stand-in for the outside Platform utility: answers OS questions from the running JVM and names the
// per-user configuration folders. The system property "isql.configurationDirectory" overrides the base
// folder (tests point it at a temporary folder).
package com.sybase.util;

import java.io.File;

public class Platform
{
	private static final String OS = System.getProperty("os.name", "").toLowerCase();

	public static boolean isWindows()
	{
		return OS.startsWith("windows");
	}

	public static boolean isMacOS()
	{
		return OS.startsWith("mac");
	}

	public static boolean isLinux()
	{
		return OS.startsWith("linux");
	}

	public static boolean isSunOS()
	{
		return OS.startsWith("sunos") || OS.startsWith("solaris");
	}

	/** Windows Vista or later (user account control present). */
	public static boolean isVista()
	{
		if (!isWindows())
			return false;
		try {
			return Double.parseDouble(System.getProperty("os.version", "0")) >= 6.0;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean is64Bit()
	{
		String model = System.getProperty("sun.arch.data.model");
		if (model != null)
			return model.equals("64");
		return System.getProperty("os.arch", "").contains("64");
	}

	/** Nothing needs patching in the JREs this runs on. */
	public static void installJREFixes()
	{
	}

	/** The per-user folder for the application's settings; created when missing. */
	public static File getApplicationConfigurationDirectory(String appNameAndVersion)
	{
		File dir = new File(getBaseDirectory(), isWindows() || isMacOS() ? appNameAndVersion : "." + appNameAndVersion);
		dir.mkdirs();
		return dir;
	}

	/** The same folder as a path string ending with a separator, so a file name can be appended. */
	public static String getUserConfigurationDirectory(String appNameAndVersion)
	{
		return getApplicationConfigurationDirectory(appNameAndVersion).getPath() + File.separator;
	}

	/** The folder where the user keeps documents (the home folder unless a Documents folder exists). */
	public static String getUserFilesDirectory()
	{
		String home = System.getProperty("user.home");
		File documents = new File(home, "Documents");
		return (isWindows() || isMacOS()) && documents.isDirectory() ? documents.getPath() : home;
	}

	private static File getBaseDirectory()
	{
		String override = System.getProperty("isql.configurationDirectory");
		if (override != null && !override.isEmpty())
			return new File(override);
		String home = System.getProperty("user.home");
		if (isWindows() && System.getenv("APPDATA") != null)
			return new File(System.getenv("APPDATA"));
		if (isMacOS())
			return new File(home, "Library/Application Support");
		return new File(home);
	}
}

// Stand-in for the outside FileLocator: finds files of the installed program. The installation folder
// is the system property "isql.installDirectory", else the folder of the jar this class was loaded
// from; when run from loose classes there is no installation.
package com.sybase.util;

import java.io.File;

public class FileLocator
{
	private static final String[] FOLDERS = { "", "java", "lib" };
	private static final String[] BIN_FOLDERS = { "bin64", "bin32", "bin" };

	public static boolean isInstalled()
	{
		return getInstallDirectory() != null;
	}

	/** The file of that relative name in the installation (its top, java or lib folder), or null. */
	public static File find(String name)
	{
		return search(FOLDERS, new String[] { name });
	}

	/** The program's executable of that name in the installation's bin folders, or null. */
	public static File findSAExecutable(String name)
	{
		return search(BIN_FOLDERS, new String[] { name, name + ".exe" });
	}

	private static File search(String[] folders, String[] names)
	{
		File dir = getInstallDirectory();
		if (dir == null)
			return null;
		for (String folder : folders) {
			for (String name : names) {
				File f = new File(folder.isEmpty() ? dir : new File(dir, folder), name);
				if (f.isFile())
					return f;
			}
		}
		return null;
	}

	private static File getInstallDirectory()
	{
		String dir = System.getProperty("isql.installDirectory");
		if (dir != null && !dir.isEmpty())
			return new File(dir).isDirectory() ? new File(dir) : null;
		try {
			File code = new File(FileLocator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return code.isFile() ? code.getParentFile() : null;
		}
		catch (Exception e) {
			return null;
		}
	}
}

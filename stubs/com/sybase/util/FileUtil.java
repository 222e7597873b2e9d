// Stand-in for the outside FileUtil: temporary files and files readable by their owner only.
package com.sybase.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;

public class FileUtil
{
	public static File createSecureTempFile(String prefix, String suffix) throws IOException
	{
		return createSecureTempFile(prefix, suffix, null);
	}

	/** A new empty file in the folder (the temporary folder when null) that only the current user may read. */
	public static File createSecureTempFile(String prefix, String suffix, File folder) throws IOException
	{
		Path path = folder == null ? Files.createTempFile(prefix, suffix) : Files.createTempFile(folder.toPath(), prefix, suffix);
		File file = path.toFile();
		limitAccessToCurrentUser(file);
		return file;
	}

	public static void limitAccessToCurrentUser(File file)
	{
		try {
			Files.setPosixFilePermissions(file.toPath(), EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE));
		}
		catch (UnsupportedOperationException | IOException e) {
			file.setReadable(false, false);
			file.setReadable(true, true);
			file.setWritable(false, false);
			file.setWritable(true, true);
		}
	}
}

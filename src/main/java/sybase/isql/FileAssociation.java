package sybase.isql;

import com.sybase.util.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers a file type with Windows: each extension names the program id, which carries the
 * type's description, icon and open command (HKEY_CLASSES_ROOT). Elsewhere there is nothing to
 * register.
 */
class FileAssociation
{
	/**
	 * @param extensions the extensions, with their dots (".sql")
	 * @param typeDescription the text the shell shows for the type
	 * @param progId the program id
	 * @param iconSpec "path,index" of the icon
	 * @param openCommand the command line that opens a file ("%1" stands for it)
	 */
	static void create(String[] extensions, String typeDescription, String progId, String iconSpec,
		String openCommand)
	{
		if (!Platform.isWindows()) {
			return;
		}
		String root = "HKCU\\Software\\Classes\\";
		regAdd(root + progId, typeDescription);
		regAdd(root + progId + "\\DefaultIcon", iconSpec);
		regAdd(root + progId + "\\shell\\open\\command", openCommand);
		for (String extension : extensions) {
			regAdd(root + extension, progId);
		}
	}

	/** Sets the key's default value with the system's reg tool. */
	private static void regAdd(String key, String value)
	{
		List<String> command = new ArrayList<String>();
		command.add("reg");
		command.add("add");
		command.add(key);
		command.add("/ve");
		command.add("/d");
		command.add(value);
		command.add("/f");
		try {
			new ProcessBuilder(command).redirectErrorStream(true).start().waitFor();
		}
		catch (IOException e) {
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

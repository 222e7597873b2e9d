/*
 * Checks that settings written through the Preferences setters survive a save to the properties
 * file and a fresh load. Setup points the isql.configurationDirectory system property at a new
 * temporary folder and loads, so the test starts from defaults; teardown deletes that folder tree
 * and puts the property back. The test reads defaults, writes new values, saves, overwrites one
 * value in memory, reloads, and expects the saved values back.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybase.util.Platform;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Settings changed the way the options pages change them, saved, and read back by a fresh load
 * from the preferences file in the (temporary) configuration folder.
 */
public class PreferencesTest
{
	private File _folder;
	/**
	 * Value the property had before setup, or null if it was unset; restore() puts it back.
	 */
	private String _previous;

	@Before
	public void pointConfigurationFolderAtTempFolder() throws Exception
	{
		_folder = Files.createTempDirectory("prefs").toFile();
		_previous = System.getProperty("isql.configurationDirectory");
		System.setProperty("isql.configurationDirectory", _folder.getPath());
		// The folder is still empty here, so this load leaves every option at its default.
		Preferences.load(null);
	}

	@After
	public void restore() throws Exception
	{
		try (Stream<Path> paths = Files.walk(_folder.toPath())) {
			// Reverse order puts children before their parents, so each directory is already empty
			// when it is deleted.
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// System.setProperty rejects a null value, so a property that was unset is cleared
		// instead.
		if (_previous == null)
			System.clearProperty("isql.configurationDirectory");
		else
			System.setProperty("isql.configurationDirectory", _previous);
	}

	@Test
	public void changedSettingsSurviveSaveAndLoad()
	{
		// defaults while nothing is saved
		assertEquals(",", Preferences.getStringOption(null, "ISQL_field_separator", false));
		assertEquals(InputOutputOptions.FORMAT_ASCII, Preferences.getFileFormatCode(null, "output_format", false));
		assertTrue(Preferences.getBooleanOption(null, "echo", false));

		// what the General and Import/Export pages write on OK
		Preferences.setStringOption(null, "on_error", "Exit");
		Preferences.setBooleanOption(null, "echo", false);
		Preferences.setStringOption(null, "ISQL_field_separator", ";");
		Preferences.setFileFormatCode(null, "output_format", InputOutputOptions.FORMAT_XML);
		Preferences.setIntOption(null, "Truncation_length", 80);
		Preferences.setSuppressedMessages(EnumSet.of(Preferences.SuppressableMessage.SAVE_SQL));
		Preferences.saveWindowSize(null, "windowPosition", new Rectangle(10, 20, 300, 400));
		Preferences.fastLauncherPort = 40000;
		Preferences.save(null);

		File folder = Platform.getApplicationConfigurationDirectory("DBISQL 16.0.0");
		// The saved file must land inside the temporary folder, not the user's real configuration.
		assertTrue(folder.getPath().startsWith(_folder.getPath()));
		assertTrue(new File(folder, "dbisql.properties").isFile());

		// forget the values in memory, then read them back from the file
		Preferences.setStringOption(null, "on_error", "Continue");
		// Changing values in memory before load means the assertions below can only pass if the
		// values come from the file.
		Preferences.fastLauncherPort = Preferences.FAST_LAUNCHER_PORT_DEFAULT;
		Preferences.load(null);

		assertEquals("Exit", Preferences.getStringOption(null, "on_error"));
		assertFalse(Preferences.getBooleanOption(null, "echo", false));
		// The reads here use different letter case from the writes, so the test expects option
		// names to match regardless of case.
		assertEquals(";", Preferences.getStringOption(null, "isql_field_separator"));
		assertEquals(InputOutputOptions.FORMAT_XML, Preferences.getFileFormatCode(null, "output_format", false));
		assertEquals(80, Preferences.getIntOption(null, "truncation_length"));
		assertTrue(Preferences.isMessageSuppressed(Preferences.SuppressableMessage.SAVE_SQL));
		assertEquals(new Rectangle(10, 20, 300, 400), Preferences.loadWindowSize(null, "windowPosition"));
		assertEquals(40000, Preferences.fastLauncherPort);
		// untouched settings keep their defaults
		assertEquals("'", Preferences.getStringOption(null, "ISQL_quote"));
	}
}

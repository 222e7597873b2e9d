/*
 * Drives the program's real window in this JVM through WindowFixture, asserting what its grids,
 * message pane, dialogs and database show. Each test that starts the window stores the fixture in
 * _w, so tearDown closes the windows even when an assertion fails. Most tests begin with
 * startConnected, which makes a fresh H2 database, starts with -c and answers the data-source
 * warning. execute chains the usual steps: put SQL in the editor, choose a menu command, wait
 * until no statement runs, then read the grid rows. Committed state is checked through a separate
 * JDBC connection, and the exit test runs the fixture's main in a child process.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the real window (under a display, e.g. xvfb-run) through its menus: start, connect,
 * execute, commit and rollback, disconnect, windows and options.
 */
public class WindowTest
{
	/**
	 * Stays null in a test that never starts the window, such as exitEndsTheProgram, so tearDown
	 * then has nothing to close.
	 */
	private WindowFixture _w;

	@After
	public void tearDown() throws Exception
	{
		if (_w != null) {
			// close answers open dialogs with No or Cancel and closes every window without ending
			// the JVM, so the next test's start finds none left over.
			_w.close();
		}
	}

	/** Starts connected to a fresh database and dismisses the generic-data-source warning. */
	private File startConnected() throws Exception
	{
		File db = WindowFixture.createDatabase();
		_w = WindowFixture.start("-c", WindowFixture.connectionString(db));
		// The generic data source is not one of the program's own servers: it warns once.
		WindowFixture.clickInOptionPane("OK");
		assertTrue(_w.isConnected());
		return db;
	}

	/**
	 * waitForIdle comes before gridRows so the rows are read after the statement has finished, not
	 * while it is still running.
	 */
	private List<List<String>> execute(String command, String sql) throws Exception
	{
		WindowFixture.setSQL(_w.frame, sql);
		_w.menu(command);
		WindowFixture.waitForIdle(_w.frame);
		return WindowFixture.gridRows(_w.frame);
	}

	/**
	 * Opens its own connection to the same database file, so it sees only what the window's
	 * connection has committed.
	 */
	private static String fruitName(File db, int id) throws Exception
	{
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath(), "sa", "secret");
			 PreparedStatement s = c.prepareStatement("SELECT name FROM fruit WHERE id = ?")) {
			s.setInt(1, id);
			ResultSet rs = s.executeQuery();
			rs.next();
			return rs.getString(1);
		}
	}

	private static String read(java.nio.file.Path f)
	{
		try {
			// The IOException is wrapped unchecked so read can be called inside the stream filter
			// in optionsDialogSavesAChangedSetting, whose lambda cannot throw checked exceptions.
			return new String(java.nio.file.Files.readAllBytes(f), "UTF-8");
		}
		catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void startWithoutConnectionShowsLogonDialogAndCancelLeavesUnconnected() throws Exception
	{
		_w = WindowFixture.start();
		// Without -c the logon dialog opens at start; Cancel closes it and leaves the window
		// unconnected.
		WindowFixture.clickInDialog("Cancel");
		assertFalse(_w.isConnected());
		assertNotNull(WindowFixture.onEdt(() -> _w.frame.getJMenuBar()));
		assertNotNull(WindowFixture.onEdt(() -> WindowFixture.find(_w.frame, SQLTextComponent.class)));
	}

	@Test
	public void connectThroughLogonDialogAfterAWrongEntry() throws Exception
	{
		File db = WindowFixture.createDatabase();
		_w = WindowFixture.start();
		WindowFixture.clickInDialog("Cancel");
		// F11 is expected to reopen the logon dialog, which is then found as the visible dialog
		// with a Cancel button.
		WindowFixture.key(_w.frame, "F11");
		JDialog logon = WindowFixture.waitForDialogWithButton("Cancel");
		// Nothing entered: the plug-in's error is shown and the logon dialog stays.
		WindowFixture.later(() -> WindowFixture.button(logon, "OK").doClick());
		// The plug-in's error appears as an option pane over the logon dialog; its message must
		// mention the missing DBF entry.
		String text = WindowFixture.clickInOptionPane("OK");
		assertTrue(text, text.contains("DBF"));
		assertTrue(WindowFixture.onEdt(() -> logon.isShowing()));
		// Each field is found by the label text placed before it, and all three are set in one
		// event-thread call.
		WindowFixture.onEdt(() -> {
			((JTextField) WindowFixture.fieldAfterLabel(logon, "Database file:")).setText(db.getAbsolutePath());
			((JTextField) WindowFixture.fieldAfterLabel(logon, "User ID:")).setText("sa");
			((JTextField) WindowFixture.fieldAfterLabel(logon, "Password:")).setText("secret");
			return null;
		});
		WindowFixture.later(() -> WindowFixture.button(logon, "OK").doClick());
		WindowFixture.waitUntil("logon dialog to close", () -> !logon.isShowing());
		// A successful logon shows the generic-data-source warning again, which must be answered
		// before the connection is checked.
		WindowFixture.clickInOptionPane("OK");
		assertTrue(_w.isConnected());
	}

	@Test
	public void executeShowsRowsInGridAndUpdateCountInMessages() throws Exception
	{
		startConnected();
		WindowFixture.setSQL(_w.frame, "select id, name from fruit order by id");
		// F5 runs the statement through the window's key binding rather than through the menu.
		WindowFixture.key(_w.frame, "F5");
		WindowFixture.waitForIdle(_w.frame);
		List<List<String>> rows = WindowFixture.gridRows(_w.frame);
		assertEquals(Arrays.asList(Arrays.asList("1", "apple"), Arrays.asList("2", "banana"),
								   Arrays.asList("3", "cherry")), rows);
		// Ids 2 and 3 match id > 1, so the message pane must show "2 row(s) updated"; it is polled
		// rather than read once.
		execute("Execute", "update fruit set name = 'kiwi' where id > 1");
		WindowFixture.waitUntil("update count message", () -> {
			try {
				return WindowFixture.messages(_w.frame).contains("2 row(s) updated");
			}
			catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so the Exception from messages
				// is wrapped.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void resultsAsTextShowTheRowsAsText() throws Exception
	{
		startConnected();
		// After this switch the rows are read from the text area of TextResultsPanel, not through
		// gridRows.
		_w.menu("SHOW_RESULTS_AS_TEXT");
		execute("Execute", "select id, name from fruit order by id");
		String text = WindowFixture.onEdt(() -> WindowFixture.find(
			WindowFixture.find(_w.frame, TextResultsPanel.class), javax.swing.JTextArea.class).getText());
		assertTrue(text, text.contains("banana") && text.indexOf("apple") < text.indexOf("cherry"));
		assertTrue(text, text.contains("(3 rows)"));
		// A BLOB column is shown as hex.
		execute("Execute", "select cast(X'0a1b' as blob) from dual");
		String blob = WindowFixture.onEdt(() -> WindowFixture.find(
			WindowFixture.find(_w.frame, TextResultsPanel.class), javax.swing.JTextArea.class).getText());
		// The two bytes X'0a1b' must appear as the hex text 0x0a1b.
		assertTrue(blob, blob.contains("0x0a1b"));
	}

	@Test
	public void executeSelectionRunsOnlyTheSelectedStatement() throws Exception
	{
		startConnected();
		String sql = "select name from fruit where id = 1;\nselect name from fruit where id = 2;\n";
		WindowFixture.setSQL(_w.frame, sql);
		// The selection runs from the second statement to just before the final newline, so only
		// id 2 runs and the grid holds banana alone.
		int start = sql.indexOf("select name from fruit where id = 2");
		WindowFixture.onEdt(() -> {
			WindowFixture.find(_w.frame, SQLTextComponent.class).select(start, sql.length() - 1);
			return null;
		});
		_w.menu("Execute Selection");
		WindowFixture.waitForIdle(_w.frame);
		assertEquals(Arrays.asList(Arrays.asList("banana")), WindowFixture.gridRows(_w.frame));
	}

	@Test
	public void commitKeepsAndRollbackUndoesChanges() throws Exception
	{
		File db = startConnected();
		execute("Execute", "update fruit set name = 'plum' where id = 1");
		// The rollback must undo plum, so id 1 still reads apple through the same window.
		_w.menu("ROLLBACK");
		WindowFixture.waitForIdle(_w.frame);
		assertEquals(Arrays.asList(Arrays.asList("apple")), execute("Execute", "select name from fruit where id = 1"));

		execute("Execute", "update fruit set name = 'pear' where id = 2");
		_w.menu("COMMIT");
		WindowFixture.waitForIdle(_w.frame);
		// The commit runs on the connection's worker; another connection sees it once it is done.
		WindowFixture.waitUntil("commit", () -> {
			try {
				return "pear".equals(fruitName(db, 2));
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void newWindowCloseWindowAndDisconnect() throws Exception
	{
		startConnected();
		_w.menu("New Window");
		// frames counts only visible, displayable ParentFrames, so a size of 2 means the new
		// window is showing.
		WindowFixture.waitUntil("second window", () -> WindowFixture.frames().size() == 2);
		ParentFrame second = WindowFixture.onEdt(() -> {
			for (ParentFrame f : WindowFixture.frames()) {
				if (f != _w.frame) {
					return f;
				}
			}
			return null;
		});
		// The new window opens on the same database.
		WindowFixture.clickInOptionPane("OK");
		assertTrue(WindowFixture.onEdt(() -> second.getConnection().isConnected()));
		// Only the second window is closed; the first must still be showing afterwards.
		WindowFixture.menu(second, "Close Window");
		WindowFixture.waitUntil("second window to close", () -> WindowFixture.frames().size() == 1);
		assertTrue(WindowFixture.onEdt(() -> _w.frame.isShowing()));

		// F12 disconnects; the window itself must stay open.
		WindowFixture.key(_w.frame, "F12");
		WindowFixture.waitUntil("disconnect", () -> !_w.frame.getConnection().isConnected());
		assertTrue(WindowFixture.onEdt(() -> _w.frame.isShowing()));
	}

	@Test
	public void stopEndsARunningStatement() throws Exception
	{
		startConnected();
		// A cross join of two 100000-row ranges under a condition no row meets keeps the statement
		// running long enough to stop it while isInterruptable is true.
		WindowFixture.setSQL(_w.frame,
			"select count(*) from system_range(1, 100000) a, system_range(1, 100000) b where a.x + b.x < 0");
		_w.menu("Execute");
		WindowFixture.waitUntil("statement to start", () -> WindowFixture.find(_w.frame, ISQLPanel.class).isInterruptable());
		_w.menu("Stop");
		// The cancelled statement is reported as failed.
		String error = WindowFixture.clickInOptionPane("OK");
		assertTrue(error, error.startsWith("Could not execute statement."));
		WindowFixture.waitForIdle(_w.frame);
		assertTrue(_w.isConnected());
	}

	@Test
	public void exitEndsTheProgram() throws Exception
	{
		// Exit ends the child with System.exit; 0 tells it apart from the 99 the fixture's main
		// returns when the process outlives the time-out.
		assertEquals(0, WindowFixture.runInChildProcess("Exit"));
	}

	@Test
	public void optionsDialogSavesAChangedSetting() throws Exception
	{
		_w = WindowFixture.start();
		WindowFixture.clickInDialog("Cancel");
		_w.menu("Options...");
		// The options dialog is recognised by its Help button.
		JDialog options = WindowFixture.waitForDialogWithButton("Help");
		WindowFixture.onEdt(() -> {
			JTabbedPane tabs = WindowFixture.find(options, JTabbedPane.class);
			// The Toolbar tab is selected first because button only matches showing buttons.
			tabs.setSelectedIndex(tabs.indexOfTab("Toolbar"));
			AbstractButton selection = WindowFixture.button(options, "Execute selection");
			selection.doClick();
			return null;
		});
		WindowFixture.later(() -> WindowFixture.button(options, "OK").doClick());
		WindowFixture.waitUntil("options dialog to close", () -> !options.isShowing());
		// After OK the preference must read "selection"; the file check below confirms it was also
		// written to disk.
		assertEquals("selection", Preferences.getExecuteToolbarButtonSemantics());
		// Saved to the preferences file in the configuration folder.
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(_w.configDir.toPath())) {
			assertTrue(files.filter(f -> f.getFileName().toString().equals("dbisql.properties"))
						   .anyMatch(f -> read(f).contains("executeToolbarButtonSemantics")));
		}
	}
}

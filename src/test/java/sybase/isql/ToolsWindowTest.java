package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The window's tools and the services around it, driven through the real window under a display
 * (e.g. xvfb-run): the lookups, the results grid, help, about, the unavailable services, the crash
 * handler and the entries another program calls.
 */
public class ToolsWindowTest
{
	private WindowFixture _w;
	private File _db;

	@After
	public void tearDown() throws Exception
	{
		if (_w != null) {
			_w.close();
		}
	}

	private void startConnected() throws Exception
	{
		_db = WindowFixture.createDatabase();
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + _db.getAbsolutePath(), "sa", "secret");
			 Statement s = c.createStatement()) {
			s.execute("CREATE ALIAS absval FOR 'java.lang.Math.abs(int)'");
			s.execute("CREATE ALIAS signval FOR 'java.lang.Integer.signum(int)'");
		}
		_w = WindowFixture.start("-c", WindowFixture.connectionString(_db));
		WindowFixture.clickInOptionPane("OK");
		assertTrue(_w.isConnected());
	}

	private String sqlText() throws Exception
	{
		return WindowFixture.onEdt(() -> WindowFixture.find(_w.frame, SQLTextComponent.class).getText());
	}

	/** Clears the editor, opens Lookup Procedure Name and waits for the procedure browser. */
	private JDialog openProcedureBrowser() throws Exception
	{
		WindowFixture.setSQL(_w.frame, "");
		_w.menu("Lookup Procedure Name");
		return WindowFixture.waitFor(() -> {
			for (JDialog d : WindowFixture.dialogs()) {
				if (d instanceof ProcedureBrowser && d.isShowing()) {
					return d;
				}
			}
			return null;
		});
	}

	/** Selects the entry of the dialog's (first non-empty) list whose text is the given one. */
	private static void selectInList(JDialog d, String entry) throws Exception
	{
		WindowFixture.waitUntil("list entry " + entry, () -> {
			for (JList<?> l : WindowFixture.findAll(d, JList.class)) {
				for (int i = 0; i < l.getModel().getSize(); i++) {
					if (entry.equals(String.valueOf(l.getModel().getElementAt(i)))) {
						l.setSelectedIndex(i);
						return true;
					}
				}
			}
			return false;
		});
	}

	@Test
	public void lookupTableColumnAndProcedureInsertTheChosenNames() throws Exception
	{
		startConnected();
		// Lookup Table: the chosen table goes into the editor.
		_w.menu("Lookup Table Name");
		JDialog tables = WindowFixture.waitForDialogWithButton("Show Columns...");
		selectInList(tables, "FRUIT");
		WindowFixture.clickInDialog("OK");
		assertTrue(sqlText(), sqlText().contains("FRUIT"));

		// Show Columns: the column list of the chosen table; its choice goes into the editor.
		WindowFixture.setSQL(_w.frame, "");
		_w.menu("Lookup Table Name");
		tables = WindowFixture.waitForDialogWithButton("Show Columns...");
		selectInList(tables, "FRUIT");
		JDialog t = tables;
		WindowFixture.later(() -> WindowFixture.button(t, "Show Columns...").doClick());
		JDialog columns = WindowFixture.waitFor(() -> {
			for (JDialog d : WindowFixture.dialogs()) {
				if (d instanceof ColumnBrowser) {
					return d;
				}
			}
			return null;
		});
		selectInList(columns, "NAME");
		WindowFixture.later(() -> WindowFixture.button(columns, "OK").doClick());
		// The table list closes itself once it is active again.
		WindowFixture.waitUntil("lookup dialogs to close", () -> {
			if (!columns.isShowing() && t.isShowing() && !t.isActive()) {
				t.toFront();
				WindowFixture.find(t, JList.class).requestFocus();
			}
			return !columns.isShowing() && !t.isShowing();
		});
		assertTrue(sqlText(), sqlText().contains("NAME"));

		// Lookup Procedure: the procedure browser lists the plug-in's procedures.
		JDialog procs = openProcedureBrowser();
		selectInList(procs, "ABSVAL");
		WindowFixture.clickInDialog("OK");
		assertTrue(sqlText(), sqlText().contains("ABSVAL"));

		// Typing a name prefix filters the fetched list; OK then takes the entry left selected.
		JDialog procs2 = openProcedureBrowser();
		JList<?> list = WindowFixture.onEdt(() -> WindowFixture.find(procs2, JList.class));
		WindowFixture.waitUntil("procedures listed", () -> list.getModel().getSize() == 2);
		WindowFixture.onEdt(() -> {
			WindowFixture.find(procs2, JTextField.class).setText("ABSV");
			return null;
		});
		WindowFixture.waitUntil("list filtered", () -> list.getModel().getSize() == 1);
		WindowFixture.clickInDialog("OK");
		assertTrue(sqlText(), sqlText().contains("ABSVAL"));
	}

	@Test
	public void clientStatementsActInTheWindow() throws Exception
	{
		startConnected();
		// DESCRIBE shows its description in the grid.
		execute("DESCRIBE fruit");
		assertTrue(WindowFixture.gridRows(_w.frame).toString().contains("NAME"));

		// READ asks for a missing parameter in a dialog.
		File script = File.createTempFile("read", ".sql");
		java.nio.file.Files.write(script.toPath(),
			"PARAMETERS col;\nselect {col} || '-read' from fruit where id = 2;\n".getBytes("UTF-8"));
		WindowFixture.setSQL(_w.frame, "READ '" + script.getAbsolutePath() + "'");
		_w.menu("Execute");
		JDialog prompt = WindowFixture.waitFor(() -> {
			for (JDialog d : WindowFixture.dialogs()) {
				if (d instanceof RowDataPrompt) {
					return d;
				}
			}
			return null;
		});
		WindowFixture.onEdt(() -> {
			WindowFixture.find(prompt, JTextField.class).setText("name");
			return null;
		});
		WindowFixture.later(() -> WindowFixture.button(prompt, "OK").doClick());
		WindowFixture.waitForIdle(_w.frame);
		WindowFixture.waitUntil("read's result", () -> {
			try {
				return WindowFixture.gridRows(_w.frame).toString().contains("banana-read");
			}
			catch (Exception e) {
				return false;
			}
		});

		// CLEAR empties the results; CONFIGURE opens the options; HELP opens help (none here).
		execute("CLEAR");
		assertTrue(WindowFixture.gridRows(_w.frame).isEmpty());
		WindowFixture.setSQL(_w.frame, "CONFIGURE");
		_w.menu("Execute");
		JDialog options = WindowFixture.waitForDialogWithButton("Help");
		WindowFixture.later(() -> WindowFixture.button(options, "Cancel").doClick());
		WindowFixture.waitForIdle(_w.frame);
		WindowFixture.setSQL(_w.frame, "HELP");
		_w.menu("Execute");
		WindowFixture.clickInOptionPane("OK");
		WindowFixture.waitForIdle(_w.frame);
	}

	private void execute(String sql) throws Exception
	{
		WindowFixture.setSQL(_w.frame, sql);
		_w.menu("Execute");
		WindowFixture.waitForIdle(_w.frame);
	}

	@Test
	public void resultsGridEditsSortsCopiesFindsAndDeletesRows() throws Exception
	{
		startConnected();
		WindowFixture.setSQL(_w.frame, "select id, name from fruit order by id");
		_w.menu("Execute");
		WindowFixture.waitForIdle(_w.frame);
		JTable grid = WindowFixture.waitFor(() -> {
			for (JTable t : WindowFixture.findAll(_w.frame, JTable.class)) {
				if (t.isShowing() && t.isEnabled() && t.getRowCount() == 3
					&& SwingUtilities.getAncestorOfClass(ResultsPanel.class, t) != null) {
					return t;
				}
			}
			return null;
		});

		// Editing a cell writes it back to the database.
		WindowFixture.onEdt(() -> {
			grid.setValueAt("apricot", 0, 1);
			return null;
		});
		assertEquals("apricot", WindowFixture.onEdt(() -> String.valueOf(grid.getValueAt(0, 1))));

		// Sorting by name, descending.
		WindowFixture.onEdt(() -> {
			grid.getRowSorter().toggleSortOrder(1);
			grid.getRowSorter().toggleSortOrder(1);
			return null;
		});
		assertEquals("cherry", WindowFixture.onEdt(() -> String.valueOf(grid.getValueAt(0, 1))));

		// Copying the selected row.
		WindowFixture.onEdt(() -> {
			grid.setRowSelectionInterval(0, 0);
			grid.getActionMap().get("copy").actionPerformed(null);
			return null;
		});
		String clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(clip, clip.contains("cherry"));

		// Find Next in the results asks for the text and selects the row holding it.
		WindowFixture.onEdt(() -> {
			grid.requestFocusInWindow();
			return null;
		});
		WindowFixture.later(() -> {
			try {
				WindowFixture.find(_w.frame, ResultsPanel.class).findNext();
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		JDialog find = WindowFixture.waitForOptionPane();
		WindowFixture.onEdt(() -> {
			WindowFixture.find(find, JTextField.class).setText("banana");
			return null;
		});
		WindowFixture.later(() -> WindowFixture.button(find, "OK").doClick());
		WindowFixture.waitUntil("banana row selected", () -> grid.getSelectedRow() >= 0
			&& "banana".equals(String.valueOf(grid.getValueAt(grid.getSelectedRow(), 1))));

		// Deleting the selected row removes it from the grid and the database.
		WindowFixture.later(() -> {
			try {
				WindowFixture.find(_w.frame, ResultsPanel.class).deleteSelectedRows();
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		WindowFixture.waitUntil("row deleted", () -> grid.getRowCount() == 2);
		commit();
		assertEquals("apricot", fruitName(1));
		assertEquals(null, fruitName(2));
	}

	@Test
	public void helpAboutAndTheUnavailableServicesTakeTheirPaths() throws Exception
	{
		startConnected();
		// Help (F1): no help viewer is installed, the code's error names the topic.
		_w.menu("Index");
		JDialog help = WindowFixture.waitForDialogWithButton("Details");
		WindowFixture.later(() -> WindowFixture.button(help, "OK").doClick());
		WindowFixture.waitUntil("help error to close", () -> !help.isShowing());

		_w.menu("About");
		JDialog about = WindowFixture.waitFor(() -> {
			for (JDialog d : WindowFixture.dialogs()) {
				if (d instanceof AboutBox) {
					return d;
				}
			}
			return null;
		});
		WindowFixture.later(() -> WindowFixture.button(about, "OK").doClick());
		WindowFixture.waitUntil("about box to close", () -> !about.isShowing());

		// The update service cannot check here, so the menu leaves its item out; with no source
		// control system the source control items are disabled.
		try {
			_w.menu("CheckForSoftwareUpdates");
			fail("the update item is shown");
		}
		catch (AssertionError e) {
			assertEquals("no menu item CheckForSoftwareUpdates", e.getMessage());
		}
		assertFalse(WindowFixture.onEdt(() -> _w.panel().shouldEnableMenu("SCCGet")));

		// The index consultant's tables are not on this server: the code's message.
		WindowFixture.setSQL(_w.frame, "select name from fruit where id = 1");
		WindowFixture.later(() -> {
			try {
				IndexWizard.create(_w.frame, _w.panel(), _w.frame.getConnection(), "select name from fruit where id = 1");
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		String msg = WindowFixture.clickInOptionPane("OK");
		assertTrue(msg, msg.contains("could not be found"));
	}

	@Test
	public void crashHandlerReportsTheWindowsState() throws Exception
	{
		startConnected();
		WindowFixture.setSQL(_w.frame, "select 'last' || 'one'");
		_w.menu("Execute");
		WindowFixture.waitForIdle(_w.frame);
		PrintStream old = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			WindowFixture.later(() -> {
				throw new IllegalStateException("deliberate failure");
			});
			WindowFixture.waitUntil("crash report", () -> buf.toString().contains("Last executed SQL statement"));
		}
		finally {
			System.setErr(old);
		}
		String report = buf.toString();
		assertTrue(report, report.contains("deliberate failure"));
		assertTrue(report, report.contains("select 'last' || 'one'"));
	}

	@Test
	public void anotherProgramOpensAndClosesWindows() throws Exception
	{
		startConnected();
		// The fast launcher's entry: a later call opens another window in the same process.
		isql2.main(new String[] { "-c", WindowFixture.connectionString(_db) });
		WindowFixture.waitUntil("second window", () -> WindowFixture.frames().size() == 2);
		assertTrue(isql2.isRunning());
		WindowFixture.dismissDialogs();
		assertTrue(WindowFixture.onEdt(() -> isql.closeAllIsqlWindows()));
		WindowFixture.waitUntil("windows closed", () -> WindowFixture.frames().isEmpty());

		// A host program opens a window with its own counter, connection and first statement.
		int[] count = new int[2];
		com.sybase.util.AppCounter counter = new com.sybase.util.AppCounter() {
			public void AppStarted()
			{
				count[0]++;
			}

			public void AppStopped()
			{
				count[1]++;
			}
		};
		com.sybase.asa.logon.GenericConnectionInfo info = new com.sybase.asa.logon.GenericConnectionInfo();
		info.setConnectionString("URL=jdbc:h2:" + _db.getAbsolutePath() + ";UID=sa;PWD=secret");
		new Thread(() -> isql.openISQL(counter, info, "select 'opened' || 'byhost'", true, 99)).start();
		WindowFixture.clickInOptionPane("OK");
		WindowFixture.waitUntil("host's statement run", () -> {
			try {
				return WindowFixture.gridRows(WindowFixture.frames().get(0)).toString().contains("openedbyhost");
			}
			catch (Exception e) {
				return false;
			}
		});
		// The host closes the windows; the unsaved statement is not saved.
		WindowFixture.later(() -> isql.closeAllIsqlWindows());
		WindowFixture.clickInOptionPane("No");
		WindowFixture.waitUntil("host's window closed", () -> WindowFixture.frames().isEmpty() && count[1] > 0);
		WindowFixture.onEdt(() -> null);
		assertEquals("started, stopped", "[1, 1]", java.util.Arrays.toString(count));
	}

	private void commit() throws Exception
	{
		_w.menu("COMMIT");
		WindowFixture.waitForIdle(_w.frame);
	}

	private String fruitName(int id) throws Exception
	{
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + _db.getAbsolutePath(), "sa", "secret");
			 PreparedStatement s = c.prepareStatement("SELECT name FROM fruit WHERE id = ?")) {
			s.setInt(1, id);
			ResultSet rs = s.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}
}

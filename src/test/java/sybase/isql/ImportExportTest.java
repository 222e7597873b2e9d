package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * INPUT and OUTPUT as a user runs them: a script of the program's own statements is run in
 * console mode in a separate process on an embedded database, and the files and tables it
 * writes are read back; the export and import wizards are driven in the window (under a display,
 * e.g. xvfb-run).
 */
public class ImportExportTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File _configDir;
	private static File _homeDir;
	private static int _databases = 0;

	/** Each test has its own settings: the script's SET statements are kept. */
	@Before
	public void register() throws Exception
	{
		_configDir = tmp.newFolder();
		_homeDir = tmp.newFolder();
		ProgramRun.register(_configDir, _homeDir);
	}

	/** A new database with t(id, name, amt) holding three rows, one with a NULL and one with quote and comma. */
	private static File newDatabase() throws Exception
	{
		File db = new File(tmp.newFolder("db" + (++_databases)), "demo");
		sql(db, "CREATE TABLE t (id INT, name VARCHAR(20), amt DECIMAL(8,2))",
			"INSERT INTO t VALUES (1, 'ab''c', 1.5), (2, NULL, 2.25), (3, 'x,y', 3)",
			"CREATE TABLE back (id INT, name VARCHAR(20), amt DECIMAL(8,2))");
		return db;
	}

	private static void sql(File db, String... statements) throws Exception
	{
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath(), "sa", "");
			 Statement s = c.createStatement()) {
			for (String st : statements) {
				s.execute(st);
			}
		}
	}

	/** The rows of the query, each as its values joined by '|'. */
	private static List<String> rows(File db, String query) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath(), "sa", "");
			 Statement s = c.createStatement();
			 ResultSet rs = s.executeQuery(query)) {
			while (rs.next()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					sb.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				rows.add(sb.toString());
			}
		}
		return rows;
	}

	private static final List<String> T_ROWS = Arrays.asList("1|ab'c|1.50", "2|null|2.25", "3|x,y|3.00");

	/** Runs the script in console mode against the database; returns what it printed. */
	private static String runScript(File db, String script) throws Exception
	{
		File f = new File(db.getParentFile(), "script" + System.nanoTime() + ".sql");
		Files.write(f.toPath(), script.getBytes(StandardCharsets.UTF_8));
		return ProgramRun.run(_configDir, _homeDir, false, null, null,
			"-nogui", "-onerror", "continue", "-c", "DBF=" + db.getAbsolutePath() + ";UID=sa;PWD=", f.getAbsolutePath()).out;
	}

	private static String path(File db, String name)
	{
		return new File(db.getParentFile(), name).getAbsolutePath();
	}

	private static String text(File db, String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(db.getParentFile(), name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void outputWritesEachFormatAndInputReadsTextAndFixedBack() throws Exception
	{
		File db = newDatabase();
		String out = runScript(db,
			"select * from t order by id;\n"
			+ "output to '" + path(db, "t.csv") + "' format text delimited by ';' quote '\"' with column names;\n"
			+ "select * from t order by id;\n"
			+ "output to '" + path(db, "t.fix") + "' format fixed column widths (4, 10, 8);\n"
			+ "select * from t order by id;\n"
			+ "output to '" + path(db, "t.html") + "' format html;\n"
			+ "select * from t order by id;\n"
			+ "output to '" + path(db, "t.xml") + "' format xml;\n"
			+ "select * from t order by id;\n"
			+ "output to '" + path(db, "t.sql") + "' format sql;\n"
			+ "select id, name from t where id = 1;\n"
			+ "output to '" + path(db, "t16.txt") + "' format text encoding 'UTF-16LE' byte order mark off quote '';\n"
			+ "input into back from '" + path(db, "t.csv") + "' format text delimited by ';' quote '\"' skip 1;\n"
			+ "select * from back order by id;\n"
			+ "output to '" + path(db, "back.csv") + "' format text;\n"
			+ "delete from back;\n"
			+ "input into back from '" + path(db, "t.fix") + "' format fixed column widths (4, 10, 8);\n");
		assertTrue(out, out.contains("3 rows written"));

		assertTrue(text(db, "t.csv"), text(db, "t.csv").contains("\"ID\";\"NAME\";\"AMT\"\n1;\"ab'c\";1.50\n2;;2.25\n3;\"x,y\";3.00\n"));
		assertTrue(text(db, "back.csv"), text(db, "back.csv").endsWith("1,'ab''c',1.50\n2,,2.25\n3,'x,y',3.00\n"));
		assertEquals("   1ab'c          1.50\n   2              2.25\n   3x,y           3.00\n", text(db, "t.fix"));
		assertTrue(text(db, "t.html"), text(db, "t.html").contains("<tr><td>3</td><td>x,y</td><td>3.00</td></tr>"));
		assertTrue(text(db, "t.xml"), text(db, "t.xml").contains("<column name=\"NAME\" null=\"true\"></column>"));
		// The rows stand in the resultsetdata element that the document's own DTD declares.
		assertTrue(text(db, "t.xml"), text(db, "t.xml").contains("<resultset>\n<resultsetdata>\n    <row>\n"));
		assertTrue(text(db, "t.sql"), text(db, "t.sql").startsWith("select * from t order by id;\ninput format sql;\n1,'ab''c',1.50\n"));
		assertEquals("1,ab'c\n", new String(Files.readAllBytes(new File(db.getParentFile(), "t16.txt").toPath()), StandardCharsets.UTF_16LE));
		assertEquals(T_ROWS, rows(db, "SELECT * FROM back ORDER BY id"));

		// An SQL file re-imports its rows into the table of its query when it is read.
		sql(db, "DELETE FROM t");
		out = runScript(db, "read '" + path(db, "t.sql") + "';\n");
		assertEquals(out, T_ROWS, rows(db, "SELECT * FROM t ORDER BY id"));
		// INPUT ... FORMAT SQL takes the named file's lines as rows for the table of the query.
		sql(db, "DELETE FROM t");
		Files.write(new File(db.getParentFile(), "rows.sql").toPath(), "1,'ab''c',1.50\n2,,2.25\n3,'x,y',3.00\n".getBytes(StandardCharsets.UTF_8));
		out = runScript(db, "select * from t;\ninput into t from '" + path(db, "rows.sql") + "' format sql;\n");
		assertEquals(out, T_ROWS, rows(db, "SELECT * FROM t ORDER BY id"));

		// FIXED honours the chosen encoding (without a byte order mark); a character outside the
		// basic plane is written whole in text.
		sql(db, "UPDATE t SET name = 'a\uD83D\uDE00b' WHERE id = 1");
		out = runScript(db, "select * from t where id = 1;\n"
			+ "output to '" + path(db, "t16.fix") + "' format fixed encoding 'UTF-16LE' column widths (4, 10, 8);\n"
			+ "select name from t where id = 1;\n"
			+ "output to '" + path(db, "emoji.txt") + "' format text encoding 'UTF-8';\n");
		assertEquals(out, "   1a\uD83D\uDE00b          1.50\n", new String(Files.readAllBytes(new File(db.getParentFile(), "t16.fix").toPath()), StandardCharsets.UTF_16LE));
		assertTrue(out, text(db, "emoji.txt").endsWith("'a\uD83D\uDE00b'\n"));
		// An escaped newline is data, also outside quotes; a last field of blanks is NULL.
		Files.write(new File(db.getParentFile(), "esc.txt").toPath(), "4,c\\nd,4\n5,   \n".getBytes(StandardCharsets.UTF_8));
		out = runScript(db, "delete from back;\ninput into back from '" + path(db, "esc.txt") + "' format text;\n");
		assertEquals(out, Arrays.asList("4|c\nd|4.00", "5|null|null"), rows(db, "SELECT * FROM back ORDER BY id"));
	}

	@Test
	public void redirectAndInlineInputAndOptionDefaults() throws Exception
	{
		File db = newDatabase();
		String out = runScript(db,
			"select * from t where id < 3 order by id ># '" + path(db, "redirect.txt") + "';\n"
			+ "input into back;\n"
			+ "7,'seven',7.7\n"
			+ "8,'eight',8.8\n"
			+ "END\n"
			+ "set temporary option isql_field_separator = '|';\n"
			+ "set temporary option isql_quote = '\"';\n"
			+ "select * from t order by id;\n"
			+ "output to '" + path(db, "pref.txt") + "';\n");
		assertTrue(text(db, "redirect.txt"), text(db, "redirect.txt").contains("'ID','NAME','AMT'\n1,'ab''c',1.50\n2,,2.25\n"));
		assertEquals(out, Arrays.asList("7|seven|7.70", "8|eight|8.80"), rows(db, "SELECT * FROM back ORDER BY id"));
		assertTrue(text(db, "pref.txt"), text(db, "pref.txt").contains("1|\"ab'c\"|1.50\n2||2.25\n"));
	}

	@Test
	public void outputUsingAndInputUsingCopyBetweenDatabases() throws Exception
	{
		File db = newDatabase();
		File other = new File(tmp.newFolder("other"), "copy");
		// A database file is not created by connecting to it; the target starts out empty.
		sql(other);
		String out = runScript(db,
			"select * from t order by id;\n"
			+ "output using 'DBF=" + other.getAbsolutePath() + ";UID=sa;PWD=' into COPY1 create table on;\n"
			+ "input using 'DBF=" + other.getAbsolutePath() + ";UID=sa;PWD=' from PUBLIC.COPY1 into t2 create table on;\n");
		assertEquals(out, T_ROWS, rows(other, "SELECT * FROM copy1 ORDER BY id"));
		assertEquals(out, T_ROWS, rows(db, "SELECT * FROM t2 ORDER BY id"));

		// A source row that fails while it is fetched is the import's error, not the end of the rows.
		sql(db, "CREATE VIEW v AS SELECT id, 10 / (id - 2) q FROM t");
		out = runScript(db, "input using 'URL={jdbc:h2:" + db.getAbsolutePath() + ";LAZY_QUERY_EXECUTION=TRUE};UID=sa;PWD='"
			+ " from PUBLIC.V into v2 create table on;\n");
		assertTrue(out, out.contains("Could not read data from source table."));
	}

	@Test
	public void badFileMissingTableAndMissingResultsGiveTheirErrors() throws Exception
	{
		File db = newDatabase();
		Files.write(new File(db.getParentFile(), "ok.txt").toPath(), "1,'a',1\n".getBytes(StandardCharsets.UTF_8));
		String out = runScript(db,
			"input into back from '" + path(db, "missing.txt") + "' format text;\n"
			+ "input into nosuch from '" + path(db, "ok.txt") + "' format text;\n"
			+ "input into back from '" + path(db, "ok.txt") + "' format text encoding 'nosuch';\n"
			+ "input using 'DBF=" + path(db, "demo") + ";UID=sa;PWD=' from NOSUCH into t3 create table on;\n"
			+ "output to '" + path(db, "none.txt") + "' format text;\n");
		assertTrue(out, out.contains("Could not find \"" + path(db, "missing.txt") + "\""));
		assertTrue(out, out.contains("The table you selected (nosuch) does not exist."));
		assertTrue(out, out.contains("Error reading file \"" + path(db, "ok.txt") + "\""));
		assertTrue(out, out.contains("Could not execute OUTPUT statement because no result set was available."));
		assertEquals(out, 0, rows(db, "SELECT * FROM back").size());
	}

	// ------------------------------------------------------------------ the wizards, in the window

	/** Waits for the wizard page whose instruction is the text, and returns the wizard. */
	private static JDialog page(String instruction) throws Exception
	{
		try {
			return waitForPage(instruction);
		}
		catch (AssertionError e) {
			StringBuilder sb = new StringBuilder("no page \"" + instruction + "\"; showing:");
			for (JDialog d : WindowFixture.dialogs()) {
				for (JLabel l : WindowFixture.findAll(d, JLabel.class)) {
					sb.append("\n").append(l.getText());
				}
				for (JTextComponent t : WindowFixture.findAll(d, JTextComponent.class)) {
					sb.append("\n").append(t.getText());
				}
			}
			throw new AssertionError(sb.toString(), e);
		}
	}

	private static JDialog waitForPage(String instruction) throws Exception
	{
		return WindowFixture.waitFor(() -> {
			for (JDialog d : WindowFixture.dialogs()) {
				for (JLabel l : WindowFixture.findAll(d, JLabel.class)) {
					if (instruction.equals(l.getText()) && l.isShowing()) {
						return d;
					}
				}
			}
			return null;
		});
	}

	private static void click(JDialog d, String button) throws Exception
	{
		// The wizard keeps its buttons disabled while a page is being filled.
		AbstractButton b = WindowFixture.waitFor(() -> WindowFixture.onEdt(() -> {
			AbstractButton x = WindowFixture.button(d, button);
			return x != null && x.isEnabled() ? x : null;
		}));
		WindowFixture.later(() -> b.doClick(0));
	}

	/** Types the text into the editable combo box after the label. */
	private static void type(JDialog d, String label, String text) throws Exception
	{
		WindowFixture.onEdt(() -> {
			Component c = WindowFixture.fieldAfterLabel(d, label);
			JTextComponent t = c instanceof JTextComponent ? (JTextComponent) c : WindowFixture.find((Container) c, JTextComponent.class);
			t.setText(text);
			return null;
		});
	}

	/** Chooses the item in the shown, enabled combo boxes that hold it. */
	private static void choose(JDialog d, String item) throws Exception
	{
		// The lists are filled from the database after the page shows.
		WindowFixture.waitFor(() -> WindowFixture.onEdt(() -> {
			Boolean chosen = null;
			for (JComboBox<?> box : WindowFixture.findAll(d, JComboBox.class)) {
				for (int i = 0; i < box.getItemCount() && box.isShowing() && box.isEnabled(); i++) {
					if (item.equals(String.valueOf(box.getItemAt(i)))) {
						box.setSelectedIndex(i);
						chosen = true;
					}
				}
			}
			return chosen;
		}));
	}

	@Test
	public void exportWizardWritesTheResultsAndImportWizardLoadsAFileIntoANewTable() throws Exception
	{
		File db = WindowFixture.createDatabase();
		File csv = new File(db.getParentFile(), "basket.csv");
		WindowFixture w = WindowFixture.start("-c", WindowFixture.connectionString(db));
		try {
			WindowFixture.clickInOptionPane("OK");
			WindowFixture.setSQL(w.frame, "select * from fruit order by id");
			w.menu("Execute");
			WindowFixture.waitForIdle(w.frame);

			w.menu("Export...");
			click(page("Where do you want to save the results?"), "Next");
			JDialog d = page("Describe the output file");
			type(d, "File name:", csv.getAbsolutePath());
			click(d, "Export");
			d = page("Export Completed");
			click(d, "Close");
			assertTrue(new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8).endsWith("1,'apple'\n2,'banana'\n3,'cherry'\n"));

			w.menu("Import...");
			click(page("Where is the data you want to import?"), "Next >");
			d = page("Select the file to import");
			type(d, "File name:", csv.getAbsolutePath());
			click(d, "Next >");
			d = page("Where do you want to save the data?");
			choose(d, "PUBLIC");
			click(d, "Next >");
			click(page("The following options control the way the text file is read."), "Next >");
			click(page("Use this panel to associate a database column with each imported column."), "Import");
			d = page("Import Completed");
			click(d, "Close");

			// The statements run the same from the window's editor.
			File xml = new File(db.getParentFile(), "fruit.xml");
			WindowFixture.waitForIdle(w.frame);
			WindowFixture.setSQL(w.frame, "input into basket from '" + csv.getAbsolutePath() + "' format text;\n"
				+ "select * from fruit where id = 2;\n"
				+ "output to '" + xml.getAbsolutePath() + "' format xml;\n");
			w.menu("Execute");
			WindowFixture.waitForIdle(w.frame);
			WindowFixture.waitUntil("XML file", () -> xml.length() > 0);
			assertTrue(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8).contains("<column name=\"NAME\">banana</column>"));
		}
		finally {
			w.close();
		}
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath(), "sa", "secret");
			 Statement s = c.createStatement();
			 ResultSet rs = s.executeQuery("SELECT * FROM basket ORDER BY 1")) {
			List<String> rows = new ArrayList<String>();
			while (rs.next()) {
				rows.add(rs.getString(1) + "|" + rs.getString(2));
			}
			assertEquals(Arrays.asList("1|apple", "1|apple", "2|banana", "2|banana", "3|cherry", "3|cherry"), rows);
		}
	}
}

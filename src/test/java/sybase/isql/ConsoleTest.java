package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program in console mode in a separate process, the way a user does: the generic
 * data-source plug-in is registered with -XRegister into a repository file in a temporary
 * folder, then a query on a fresh embedded database is given on the command line.
 */
public class ConsoleTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File _configDir;
	private File _homeDir;
	private File _database;

	@Before
	public void setUp() throws Exception
	{
		_configDir = tmp.newFolder("config");
		_homeDir = tmp.newFolder("home");
		_database = new File(tmp.newFolder("db"), "demo");

		try (Connection c = DriverManager.getConnection("jdbc:h2:" + _database.getAbsolutePath(), "sa", "secret");
			 Statement s = c.createStatement()) {
			s.execute("CREATE TABLE fruit (id INT PRIMARY KEY, name VARCHAR(20))");
			s.execute("INSERT INTO fruit VALUES (1, 'apple'), (2, 'banana'), (3, 'cherry')");
		}
		ProgramRun.register(_configDir, _homeDir);
	}

	@Test
	public void selectPrintsRowsAndExitsZero() throws Exception
	{
		ProgramRun r = run(null, "-nogui", "-c", "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=secret",
						   "select id, name from fruit order by id");
		assertEquals("exit code; stdout:\n" + r.out + "\nstderr:\n" + r.err, 0, r.exitCode);
		assertTrue("rows missing:\n" + r.out, r.out.contains("apple"));
		assertTrue("rows missing:\n" + r.out, r.out.contains("banana"));
		assertTrue("rows missing:\n" + r.out, r.out.contains("cherry"));
		assertTrue("order wrong:\n" + r.out, r.out.indexOf("apple") < r.out.indexOf("cherry"));
	}

	@Test
	public void badPasswordDoesNotConnect() throws Exception
	{
		ProgramRun r = run(null, "-nogui", "-c", "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=wrong",
						   "select name from fruit");
		assertEquals("exit code should report the failure; stdout:\n" + r.out, 9, r.exitCode);
		assertTrue("rows printed without a connection:\n" + r.out, !r.out.contains("banana"));
	}

	@Test
	public void pipedConsoleRunsEachStatementAndEndsAtExit() throws Exception
	{
		ProgramRun r = run("select name from fruit order by id;\nselect count(*) from fruit;\nexit\n",
						   "-nogui", "-c", "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=secret");
		assertEquals("exit code; stdout:\n" + r.out + "\nstderr:\n" + r.err, 0, r.exitCode);
		assertTrue("rows missing:\n" + r.out, r.out.contains("apple") && r.out.indexOf("apple") < r.out.indexOf("cherry"));
		int count = r.out.indexOf("COUNT(*)");
		assertTrue("count missing:\n" + r.out, count > r.out.indexOf("cherry") && r.out.substring(count).contains("3"));

		// An error is shown once, in the on_error prompt; end of input answers it with its default (Stop).
		r = run("select * from nosuch; select name from fruit where id = 2;\n",
				"-nogui", "-c", "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=secret");
		String all = r.out + r.err;
		assertEquals(all, all.indexOf("NOSUCH"), all.lastIndexOf("NOSUCH"));
		assertEquals(all, all.indexOf("Select an option"), all.lastIndexOf("Select an option"));
		assertTrue(all, all.contains("Select an option") && !all.contains("banana"));

		// INPUT ... PROMPT reads the rows from the console; after "y" the next row starts at its first field.
		r = run("input into fruit prompt;\n4\ndate\ny\n5\nelder\nn\nselect name || '!' from fruit where id > 3 order by id;\nexit\n",
				"-nogui", "-c", "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=secret");
		all = r.out + r.err;
		assertTrue(all, r.out.contains("date!") && r.out.contains("elder!") && !all.contains("not valid"));
	}

	@Test
	public void commandLineSwitchesChangeHowStatementsRun() throws Exception
	{
		String connect = "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=secret";
		ProgramRun usage = run(null, "-?");
		assertEquals(255, usage.exitCode);
		assertTrue(usage.err, usage.err.contains("-onerror {continue|exit}"));

		// -onerror overrides the on_error option: the statement after the failing one still runs.
		ProgramRun goOn = run(null, "-nogui", "-onerror", "continue", "-c", connect,
							  "select * from nosuch; select name from fruit where id = 2");
		assertTrue(goOn.out + goOn.err, goOn.out.contains("banana"));

		// -q still reports errors and follows -onerror.
		ProgramRun quiet = run(null, "-nogui", "-q", "-onerror", "exit", "-c", connect, "select * from nosuch; select 1");
		assertEquals(1, quiet.exitCode);
		assertTrue(quiet.err, quiet.err.contains("NOSUCH"));

		// -x only checks the syntax: neither the delete nor the INPUT is run, the misspelt statement
		// is reported.
		File rows = tmp.newFile("rows.txt");
		java.nio.file.Files.write(rows.toPath(), "4,'date'\n".getBytes("UTF-8"));
		ProgramRun check = run(null, "-nogui", "-x", "-c", connect,
							   "delete from fruit; input into fruit from '" + rows.getAbsolutePath() + "'; selec 1");
		assertTrue(check.out + check.err, (check.out + check.err).contains("Syntax error"));
		// -d gives the statement delimiter.
		ProgramRun count = run(null, "-nogui", "-c", connect, "-d", "!!", "select 'x' !! select count(*) from fruit");
		assertTrue(count.out + count.err, count.out.contains("3"));
	}

	@Test
	public void unregisterRemovesThePluginEntry() throws Exception
	{
		assertEquals(0, run(null, "-XUnregister", "GenericODBC").exitCode);
		for (File f : _configDir.listFiles()) {
			if (f.getName().endsWith(".rep")) {
				String text = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
				assertTrue(text, !text.contains("GenericODBC"));
			}
		}
	}

	/** Runs the program with the stdin text (or none); its error output is kept apart. */
	private ProgramRun run(String stdin, String... args) throws Exception
	{
		return ProgramRun.run(_configDir, _homeDir, true, stdin, null, args);
	}
}

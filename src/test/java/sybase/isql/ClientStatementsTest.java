/*
 * Checks the client's own statements end to end: setUp builds an H2 database with one table, an
 * index and an alias, then registers the config and home folders with ProgramRun; each test writes
 * or passes a script, runs the program through run, and asserts on the captured output, exit code
 * and any files written. The database file, the connection string and both folders are static and
 * shared by every test, so setUp must finish before any script runs. The script helper prefixes
 * each script with two options, so one failing statement does not stop the rest and result sets
 * are printed.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client's own statements, run the way a user runs a script: the program is started in console
 * mode in a separate process with a connection string and a script file as the command tail.
 */
public class ClientStatementsTest
{
	/**
	 * The class rule creates the folder once for the class and removes it after the last test, so
	 * the database and scripts last through all tests.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File _configDir;
	private static File _homeDir;
	private static File _database;
	private static String _connect;

	@BeforeClass
	public static void setUp() throws Exception
	{
		_configDir = tmp.newFolder("config");
		_homeDir = tmp.newFolder("home");
		_database = new File(tmp.newFolder("db"), "demo");
		// The same file path reaches H2 through the jdbc:h2 URL below and the program through DBF,
		// so both open the same data; UID and PWD must match the credentials used to create it.
		_connect = "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=secret";

		try (Connection c = DriverManager.getConnection("jdbc:h2:" + _database.getAbsolutePath(), "sa", "secret");
			 Statement s = c.createStatement()) {
			s.execute("CREATE TABLE fruit (id INT PRIMARY KEY, name VARCHAR(20))");
			s.execute("INSERT INTO fruit VALUES (1, 'apple'), (2, 'banana'), (3, 'cherry')");
			s.execute("CREATE INDEX fruit_name ON fruit(name)");
			// Gives DESCRIBE PROCEDURE a routine taking one int, whose parameter the test expects
			// listed as P1.
			s.execute("CREATE ALIAS absval FOR 'java.lang.Math.abs(int)'");
		}
		ProgramRun.register(_configDir, _homeDir);
	}

	/** Runs the lines as a script file given on the command line; on_error is set to continue first. */
	private static ProgramRun script(String stdin, String... lines) throws Exception
	{
		File f = tmp.newFile();
		// on_error continue lets later statements run after the expected failures (unknown
		// connection, bad option value, missing table); printing all result sets lets the
		// assertions find selected values.
		StringBuilder sb = new StringBuilder("SET OPTION on_error = 'continue';\nSET OPTION isql_print_result_set = 'all';\n");
		for (String l : lines) {
			sb.append(l).append('\n');
		}
		Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		// The script path is the last argument, after the connection string; no SQL path is given.
		return run(stdin, null, "-nogui", "-c", _connect, f.getAbsolutePath());
	}

	@Test
	public void connectionsAreNamedSwitchedAndClosed() throws Exception
	{
		// After DISCONNECT second, SET CONNECTION second fails as unknown; after DISCONNECT ALL no
		// connection remains, so the last select prints nothing.
		ProgramRun r = script(null,
			"CONNECT USING '" + _connect + "' AS second;",
			"select 'in-' || 'second';",
			"SET CONNECTION nosuch;",
			"DISCONNECT nosuch;",
			"DISCONNECT second;",
			"SET CONNECTION second;",
			"DISCONNECT ALL;",
			"select 'never' || 'shown';");
		assertTrue(r.out, r.out.contains("in-second"));
		assertTrue(r.out, r.out.contains("Unknown connection \"nosuch\"."));
		assertTrue(r.out, r.out.contains("Unknown connection \"second\"."));
		assertFalse(r.out, r.out.contains("nevershown"));
	}

	@Test
	public void readFindsFileOnSqlPathAndFillsParameters() throws Exception
	{
		File dir = tmp.newFolder();
		// The first READ fills both parameters and selects id 3 as "3-x"; the second gives only
		// the table, so the program prompts "col:" and reads "name" from stdin, giving "cherry-x".
		// The directory is passed as the SQL path so the bare file name is found.
		Files.write(new File(dir, "sub.sql").toPath(),
			"PARAMETERS tbl, col;\nselect {col} || '-x' from {tbl} where id = 3;\n".getBytes(StandardCharsets.UTF_8));
		// The second READ lacks the column parameter, which is asked for on the console.
		ProgramRun r = run("name\n", dir.getAbsolutePath(), "-nogui", "-c", _connect,
			"READ sub.sql fruit id; READ 'sub.sql' fruit");
		assertTrue(r.out, r.out.contains("3-x"));
		assertTrue(r.out, r.out.contains("col:"));
		assertTrue(r.out, r.out.contains("cherry-x"));
	}

	@Test
	public void clientOptionsChangeWhatFollows() throws Exception
	{
		// Length 3 cuts "banana" to "ban"; the invalid 'abc' is rejected with a message and 3
		// stays in force, so 'delimiter' prints as "del". Once the delimiter is go, statements end
		// with go instead of a semicolon.
		ProgramRun r = script(null,
			"SET TEMPORARY OPTION truncation_length = 3;",
			"select name from fruit where id = 2;",
			"SET OPTION truncation_length = 'abc';",
			"SET TEMPORARY OPTION command_delimiter = 'go';",
			"select 'deli' || 'miter' go",
			"SET TEMPORARY OPTION isql_print_result_set = 'none' go",
			"select 'not' || 'printed' go");
		assertTrue(r.out, r.out.contains("ban "));
		assertFalse(r.out, r.out.contains("banana"));
		assertTrue(r.out, r.out.contains("\"abc\" is not a valid value for the TRUNCATION_LENGTH option."));
		assertTrue(r.out, r.out.contains("del"));
		assertFalse(r.out, r.out.contains("notprinted"));
		// Temporary values end with their connection.
		ProgramRun next = script(null, "select name from fruit where id = 2;");
		assertTrue(next.out, next.out.contains("banana"));
	}

	@Test
	public void describeTableIndexProcedureAndConnection() throws Exception
	{
		ProgramRun r = script(null,
			"DESCRIBE fruit;",
			"DESCRIBE INDEX FOR TABLE fruit;",
			"DESCRIBE PROCEDURE absval;",
			"DESCRIBE CONNECTION;",
			"DESCRIBE nosuchtable;");
		assertTrue(r.out, r.out.contains("CHARACTER VARYING(20)"));
		assertTrue(r.out, r.out.contains("FRUIT_NAME"));
		assertTrue(r.out, r.out.contains("P1"));
		assertTrue(r.out, r.out.contains("Connection String"));
		// The connection description must show the password masked.
		assertTrue(r.out, r.out.contains("PWD=***"));
		assertTrue(r.out, r.out.contains("The table \"nosuchtable\" does not exist."));
	}

	@Test
	public void loggingSystemRedirectionMessagesAndExit() throws Exception
	{
		File log = new File(tmp.getRoot(), "session.log");
		File out = new File(tmp.getRoot(), "out.txt");
		File only = new File(tmp.getRoot(), "only.txt");
		File errors = new File(tmp.getRoot(), "errors.txt");
		// EXIT 7 ends the run with exit code 7, so the select after it never runs; each
		// redirection target file is expected to receive its statement's output or error.
		ProgramRun r = script(null,
			"START LOGGING '" + log.getAbsolutePath() + "';",
			"select 'logged' || 'stmt';",
			"STOP LOGGING;",
			"SYSTEM 'echo from-the-shell';",
			"select name from fruit where id = 2 >>&" + out.getAbsolutePath() + ";",
			"select 'to-' || 'file' >#" + only.getAbsolutePath() + ";",
			"select * from nosuch >&" + errors.getAbsolutePath() + ";",
			"HELP;",
			"CONFIGURE;",
			"EXIT 7;",
			"select 'after' || 'exit';");
		assertEquals(r.out, 7, r.exitCode);
		String logged = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(logged, logged.contains("select 'logged' || 'stmt'"));
		assertTrue(r.out, r.out.contains("from-the-shell"));
		assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("'banana'"));
		// The redirected results and errors are in their files only.
		assertTrue(new String(Files.readAllBytes(only.toPath()), StandardCharsets.UTF_8).contains("'to-file'"));
		assertTrue(new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).contains("NOSUCH"));
		// One check covers all three redirected outputs: none may reach standard output.
		assertFalse(r.out, r.out.contains("banana") || r.out.contains("to-file") || r.out.contains("NOSUCH"));
		assertTrue(r.out, r.out.contains("Help is not supported in command line mode."));
		assertTrue(r.out, r.out.contains("The CONFIGURE statement is not supported in command line mode."));
		assertFalse(r.out, r.out.contains("afterexit"));
	}

	private static ProgramRun run(String stdin, String sqlPath, String... args) throws Exception
	{
		// Every run uses the config and home folders registered in setUp.
		return ProgramRun.run(_configDir, _homeDir, false, stdin, sqlPath, args);
	}
}

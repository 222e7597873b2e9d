package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

	private static class Result
	{
		int exitCode;
		String out;
		String err;
	}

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

		// The plug-in's classpath entry is the database driver it needs; its classes come from the
		// program's own class path.
		File driverJar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Result reg = run("-XRegister", "generic", "GenericODBC", "com.sybase.saisqlplugin.GenericODBCPlugin",
						 driverJar.getAbsolutePath());
		assertEquals("registration failed: " + reg.err, 0, reg.exitCode);
		String[] files = _configDir.list();
		assertTrue("no repository file written", files != null && files.length > 0);
	}

	@Test
	public void selectPrintsRowsAndExitsZero() throws Exception
	{
		Result r = run("-nogui", "-c", "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=secret",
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
		Result r = run("-nogui", "-c", "DBF=" + _database.getAbsolutePath() + ";UID=sa;PWD=wrong",
					   "select name from fruit");
		assertTrue("exit code should report the failure; stdout:\n" + r.out, r.exitCode != 0);
		assertTrue("rows printed without a connection:\n" + r.out, !r.out.contains("banana"));
	}

	private Result run(String... args) throws IOException, InterruptedException
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-Disql.repositoryDirectory=" + _configDir.getAbsolutePath());
		cmd.add("-Duser.home=" + _homeDir.getAbsolutePath());
		cmd.add("sybase.isql.ISQLLoader");
		cmd.addAll(Arrays.asList(args));

		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.environment().remove("SQLCONNECT");
		pb.environment().remove("ULSQLCONNECT");
		pb.environment().put("HOME", _homeDir.getAbsolutePath());
		pb.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
		Process p = pb.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		Thread outReader = copy(p.getInputStream(), out);
		Thread errReader = copy(p.getErrorStream(), err);
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("the program did not exit; stdout:\n" + out + "\nstderr:\n" + err);
		}
		outReader.join(5000);
		errReader.join(5000);

		Result r = new Result();
		r.exitCode = p.exitValue();
		r.out = new String(out.toByteArray(), StandardCharsets.UTF_8);
		r.err = new String(err.toByteArray(), StandardCharsets.UTF_8);
		return r;
	}

	private static Thread copy(final InputStream in, final ByteArrayOutputStream to)
	{
		Thread t = new Thread() {
			public void run()
			{
				byte[] buf = new byte[4096];
				int n;
				try {
					while ((n = in.read(buf)) > 0) {
						synchronized (to) {
							to.write(buf, 0, n);
						}
					}
				} catch (IOException ex) {
					// The process ended.
				}
			}
		};
		t.start();
		return t;
	}
}

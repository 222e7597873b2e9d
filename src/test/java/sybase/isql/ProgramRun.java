package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the program in a separate process, the way a user does: its settings and repository live in
 * a given folder, its home in another (also the working folder), and no connection or script path
 * comes from the environment.
 */
final class ProgramRun
{
	int exitCode;
	/** What it printed; its error output too, unless that was asked for apart. */
	String out;
	/** Its error output when asked for apart, else empty. */
	String err;

	/**
	 * Runs the loader with the arguments; stdin (if not null) is fed to its standard input, sqlPath
	 * (if not null) is its SQLPATH. Fails the test if the program does not end.
	 */
	static ProgramRun run(File configDir, File homeDir, boolean separateErr, String stdin, String sqlPath, String... args)
		throws Exception
	{
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true",
			"-Disql.repositoryDirectory=" + configDir.getAbsolutePath(),
			"-Disql.configurationDirectory=" + configDir.getAbsolutePath(),
			"-Duser.home=" + homeDir.getAbsolutePath(), "sybase.isql.ISQLLoader"));
		cmd.addAll(Arrays.asList(args));
		File outFile = File.createTempFile("run", ".out");
		File errFile = File.createTempFile("run", ".err");
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(homeDir).redirectOutput(outFile);
		if (separateErr) {
			pb.redirectError(errFile);
		}
		else {
			pb.redirectErrorStream(true);
		}
		pb.environment().remove("SQLCONNECT");
		pb.environment().remove("ULSQLCONNECT");
		pb.environment().remove("SQLPATH");
		if (sqlPath != null) {
			pb.environment().put("SQLPATH", sqlPath);
		}
		pb.environment().put("HOME", homeDir.getAbsolutePath());
		ProgramRun r = new ProgramRun();
		try {
			Process p = pb.start();
			try (OutputStream in = p.getOutputStream()) {
				if (stdin != null) {
					in.write(stdin.getBytes(StandardCharsets.UTF_8));
				}
			}
			boolean ended = p.waitFor(120, TimeUnit.SECONDS);
			if (!ended) {
				p.destroyForcibly().waitFor();
			}
			r.out = new String(Files.readAllBytes(outFile.toPath()), StandardCharsets.UTF_8);
			r.err = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
			if (!ended) {
				fail("the program did not exit; stdout:\n" + r.out + "\nstderr:\n" + r.err);
			}
			r.exitCode = p.exitValue();
		}
		finally {
			outFile.delete();
			errFile.delete();
		}
		return r;
	}

	/**
	 * Registers the generic data-source plug-in into the repository in configDir with -XRegister. Its
	 * classpath entry is the database driver it needs; its classes come from the program's own class path.
	 */
	static void register(File configDir, File homeDir) throws Exception
	{
		File driverJar = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		ProgramRun r = run(configDir, homeDir, false, null, null, "-XRegister", "generic", "GenericODBC",
			"com.sybase.saisqlplugin.GenericODBCPlugin", driverJar.getAbsolutePath());
		assertEquals("registration failed: " + r.out, 0, r.exitCode);
		assertTrue("no repository file written: " + r.out, configDir.list((d, name) -> name.endsWith(".rep")).length > 0);
	}
}

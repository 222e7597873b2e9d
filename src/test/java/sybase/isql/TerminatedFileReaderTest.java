/*
 * Checks that TerminatedFileReader drops a leading UTF-8 byte order mark and ends the last
 * statement with a newline.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class TerminatedFileReaderTest
{
	private static String readAll(Reader reader) throws Exception
	{
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[64];
		int count;
		// Reads in 64-character chunks until read returns -1 at end of input.
		while ((count = reader.read(buffer, 0, buffer.length)) != -1) {
			text.append(buffer, 0, count);
		}
		return text.toString();
	}

	@Test
	public void lastStatementIsTerminatedAndByteOrderMarkDropped() throws Exception
	{
		File script = File.createTempFile("script", ".sql");
		script.deleteOnExit();
		// The file has no trailing newline, so the expected newline can only come from the reader.
		Files.write(script.toPath(), "\uFEFFselect 1".getBytes(StandardCharsets.UTF_8));
		try (Reader reader = new TerminatedFileReader(script, "UTF8")) {
			assertEquals("select 1\n", readAll(reader));
		}
	}
}

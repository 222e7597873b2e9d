/*
 * Runs ASAParser over fixed scripts with a dynamic-proxy ISQLConnection that only records the text
 * passed to execute. It then checks the recorded statements, the line and column spans sent to the
 * parser listener and returned by getStatementLocations, and the error line of a syntax error.
 * JUnit 4 makes a new instance for each test method, so the recording list starts empty in each
 * test.
 */
package sybase.isql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The splitting rule of the statement parsers. The connection is a recording stand-in: a real
 * connection needs a database plug-in, and only the statements handed to execute matter here.
 */
public class ParserTest
{
	private final List<String> _executed = new ArrayList<String>();

	private ISQLConnection recordingConnection()
	{
		InvocationHandler handler = new InvocationHandler()
		{
			public Object invoke(Object proxy, Method m, Object[] args)
			{
				String n = m.getName();
				if (n.equals("execute")) {
					_executed.add((String)args[0]);
					return Boolean.TRUE;
				}
				if (n.equals("isConnected")) {
					return Boolean.TRUE;
				}
				if (n.equals("hashCode")) {
					return Integer.valueOf(System.identityHashCode(proxy));
				}
				if (n.equals("equals")) {
					return Boolean.valueOf(proxy == args[0]);
				}
				// Any other method gets a neutral answer by its return type: false, zero or null.
				Class<?> r = m.getReturnType();
				if (r == boolean.class) {
					return Boolean.FALSE;
				}
				if (r == int.class) {
					return Integer.valueOf(0);
				}
				return null;
			}
		};
		return (ISQLConnection)Proxy.newProxyInstance(ISQLConnection.class.getClassLoader(),
			new Class<?>[] { ISQLConnection.class }, handler);
	}

	private static final String SCRIPT =
		"select 1;\n"
		+ "create procedure p()\n"
		+ "begin\n"
		+ "  declare x int;\n"
		+ "  if x = 1 then set x = 2; end if;\n"
		+ "end;\n"
		+ "select 'a;b' from dummy;  -- a comment; with a semicolon\n"
		+ "/* block ; comment */\n"
		+ "drop table if exists t;\n"
		+ "select 2\n"
		+ "go\n"
		+ "insert into t values (1)\n";

	@Test
	public void splitsAtDelimiterAndGoKeepingBlocksStringsAndComments() throws Exception
	{
		final List<int[]> notified = new ArrayList<int[]>();
		ASAParser parser = new ASAParser(new ParserStringReader(SCRIPT));
		parser.setParserListener(new ISQLParserListener()
		{
			public void notifyStatementExecution(String sql, int startLine, int endLine, int startCol, int endCol)
			{
				notified.add(new int[] { startLine, endLine, startCol, endCol });
			}
		});
		parser.parse(recordingConnection(), true);

		// Six and no more, because the comment-only line gives no statement and the inner
		// semicolons of the procedure, the string and the comment split nothing.
		assertEquals(6, _executed.size());
		assertEquals("select 1", _executed.get(0));
		assertEquals("create procedure p()\nbegin\n  declare x int;\n  if x = 1 then set x = 2; end if;\nend", _executed.get(1));
		assertTrue(_executed.get(2).startsWith("select 'a;b' from dummy"));
		assertEquals("drop table if exists t", _executed.get(3));
		assertEquals("select 2", _executed.get(4));
		assertEquals("insert into t values (1)", _executed.get(5));
		assertEquals(-1, parser.getErrorStartLine());

		assertEquals(6, notified.size());
		assertEquals(2, notified.get(1)[0]);
		assertEquals(6, notified.get(1)[1]);
		assertEquals(12, notified.get(5)[0]);

		// A fresh parser finds the same statements without running them.
		ArrayList<StatementLocation> locations = new ASAParser(new ParserStringReader(SCRIPT)).getStatementLocations();
		assertEquals(6, locations.size());
		assertEquals(1, locations.get(0).startLine);
		assertEquals(1, locations.get(0).startColumn);
		// "select 1" fills columns 1 to 8, so an end column of 9 is the column of the delimiter.
		assertEquals(9, locations.get(0).endColumn);
		assertEquals(10, locations.get(4).startLine);
	}

	@Test
	public void unterminatedStringIsASyntaxErrorWithItsLine() throws Exception
	{
		ASAParser parser = new ASAParser(new ParserStringReader("select 1;\nselect 'abc\nfrom t;\n"));
		try {
			parser.parse(recordingConnection(), true);
			fail("ParseException expected");
		} catch (ParseException e) {
			assertEquals(2, e.getLine());
			assertEquals(2, parser.getErrorStartLine());
			assertTrue(e.getMessage().length() > 0);
		}
		// Only the first statement ran, because the statement before the bad string is executed
		// before the error stops the parse.
		assertEquals(1, _executed.size());
	}
}

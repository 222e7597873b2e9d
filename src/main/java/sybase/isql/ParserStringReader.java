package sybase.isql;

import java.io.StringReader;

/**
 * A reader over a string of statements. Like TerminatedFileReader it returns one additional \n
 * after the text, so that the last statement is always terminated.
 */
class ParserStringReader extends StringReader
{
	ParserStringReader(String s)
	{
		super(s == null ? "\n" : s + "\n");
	}
}

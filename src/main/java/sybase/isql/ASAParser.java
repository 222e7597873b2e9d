package sybase.isql;

import java.io.PrintStream;
import java.io.Reader;

/**
 * Statement parser for database types 0, 2, 3, 99 and any type without a parser of its own. Its
 * keywords are those of its token table.
 */
class ASAParser extends SQLScriptParser implements ASAParserConstants
{
	ASAParser(Reader reader)
	{
		super(reader, tokenImage);
	}

	SQLScriptParser createParser(Reader reader)
	{
		return new ASAParser(reader);
	}

	public int getDatabaseType()
	{
		return ISQLConnection.DB_ASA;
	}

	/**
	 * Writes the state of the parser that is parsing now, for the crash report.
	 */
	static void getCurrentParserState(PrintStream out)
	{
		printActiveParserState(out);
	}
}

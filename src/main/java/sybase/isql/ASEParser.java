package sybase.isql;

import java.io.PrintStream;
import java.io.Reader;

/**
 * Statement parser for database type 1. Its keywords are those of its token table, which adds
 * USE and lacks ENGINE and SETUSER.
 */
class ASEParser extends SQLScriptParser implements ASEParserConstants
{
	ASEParser(Reader reader)
	{
		super(reader, tokenImage);
	}

	SQLScriptParser createParser(Reader reader)
	{
		return new ASEParser(reader);
	}

	public int getDatabaseType()
	{
		return ISQLConnection.DB_ASE;
	}

	/**
	 * Writes the state of the parser that is parsing now, for the crash report.
	 */
	static void getCurrentParserState(PrintStream out)
	{
		printActiveParserState(out);
	}
}

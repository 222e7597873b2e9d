package sybase.isql;

import java.io.Reader;

/**
 * Statement parser for database type 4. Its keywords are those of its token table, which lacks
 * SETUSER.
 */
class HANAParser extends SQLScriptParser implements HANAParserConstants
{
	HANAParser(Reader reader)
	{
		super(reader, tokenImage);
	}

	SQLScriptParser createParser(Reader reader)
	{
		return new HANAParser(reader);
	}

	public int getDatabaseType()
	{
		return ISQLConnection.DB_HANA;
	}
}

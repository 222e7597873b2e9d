package sybase.isql;

/**
 * Thrown by the statement parsers for a lexical error: a character that cannot start any token.
 */
class TokenMgrError extends Error
{
	int line = -1;
	int column = -1;

	TokenMgrError(String message)
	{
		super(message);
	}

	TokenMgrError(String message, int line, int column)
	{
		super(message);
		this.line = line;
		this.column = column;
	}
}

package sybase.isql;

/**
 * Thrown by the statement parsers when a statement cannot be parsed. The message is the text shown
 * to the user; the line and column (1-based, -1 when unknown) locate the offending token.
 */
class ParseException extends Exception
{
	int line = -1;
	int column = -1;

	ParseException()
	{
		super();
	}

	ParseException(String message)
	{
		super(message);
	}

	ParseException(String message, int line, int column)
	{
		super(message);
		this.line = line;
		this.column = column;
	}

	int getLine()
	{
		return line;
	}

	int getColumn()
	{
		return column;
	}
}

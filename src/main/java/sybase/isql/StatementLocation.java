package sybase.isql;

/**
 * The position of one statement in the text a parser read. Lines and columns are 1-based; tabs
 * advance the column to the next tab stop, as the SQL editor counts them. The end column is the
 * column just after the last character of the statement, so an editor offset computed from it
 * ends the selection after that character.
 */
class StatementLocation
{
	int startLine;
	int startColumn;
	int endLine;
	int endColumn;

	StatementLocation(int startLine, int startColumn, int endLine, int endColumn)
	{
		this.startLine = startLine;
		this.startColumn = startColumn;
		this.endLine = endLine;
		this.endColumn = endColumn;
	}

	public String toString()
	{
		return startLine + ":" + startColumn + "-" + endLine + ":" + endColumn;
	}
}

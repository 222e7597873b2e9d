package sybase.isql;

/**
 * This interface provides a means for the ISQLParser to notify listeners of various actions that it has gone through.
 * The IO being used takes care of the notion of real output that is to be displayed directly through this class. The
 * calls in this class exist for interested parties who do not want to derive from the IO class. Technically, even for
 * these times, IO could be used, but it would not be as efficient/fast as using this interface.
 * 
 * <p>
 * There are very real advantages to using this versus IO including:
 * <ul>
 * <li>Optional parameters so this doesn't need to change as much
 * <li>Provides line and column position for the execution (necessary for long statements and statements that have
 * errors in them)
 */
interface ISQLParserListener
{
	/**
	 * Called when a statement begins being parsed.
	 * 
	 * @param sql
	 *            - the string being parsed
	 * @param startLine
	 *            - line that the statement starts on (1 based)
	 * @param endLine
	 *            - line that the statement ends on (1 based)
	 * @param startCol
	 *            - column that a statement starts on (1 based)
	 * @param endCol
	 *            - column that a statement ends on (1 based)
	 */
	void notifyStatementExecution(String sql, int startLine, int endLine, int startCol, int endCol);
}

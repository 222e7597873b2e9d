package sybase.isql;

import java.io.File;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Interface between the ISQLParser and the ISQLConnection. More specifically an implementation of ISQLParser allows a
 * client (ISQLConnection) to cause statements to be executed and allows the client to find out what the result of those
 * statements was. In practice, the implementation of these commands occurs in an implementation of ISQLPlugin.
 */
interface ISQLParser
{
	/**
	 * Reinitialize the parser with a new reader.
	 */
	void ReInit(Reader stream);

	/**
	 * Turn on internal debugging output of the parser to standard out.
	 */
	void enableDebuggingOutput();

	/**
	 * This is the method that performs the parsing (and implicitly the execution).
	 */
	ISQLConnection parse(ISQLConnection conn, boolean asRPCCommand) throws ParseException;

	/**
	 * Retrieves an internal constant indicating the type of the database being used for the current parsing command.
	 */
	int getDatabaseType();

	/**
	 * Returns the start line of the last parser exception.
	 */
	int getErrorStartLine();

	/**
	 * Returns the end line of the last parser exception.
	 */
	int getErrorEndLine();

	/**
	 * Returns the start column of the last parser exception.
	 */
	int getErrorStartColumn();

	/**
	 * Returns the end column of the last parser exception.
	 */
	int getErrorEndColumn();

	/**
	 * Allows setting a listener that is notified of various parser events for a given connection. Null is passed in to
	 * clear the listener.
	 */
	void setParserListener(ISQLParserListener listener);

	/**
	 * Print the current state of the parser (for debugging purposes).
	 */
	void printParserState(PrintStream outputStream);

	/**
	 * Set the ResultsProcessor implementor for this instance of Parser
	 */
	void setResultsProcessor(ResultsProcessor resultsProc);

	/**
	 * Attempts to stop a query from executing. Does not guarantee that the query will stop in time to process other
	 * commands.
	 */
	void interrupt();

	/**
	 * Returns an ArrayList containing a StatementLocation object holding the line and column number of the start and
	 * end of each statement that was executed by the connection associated with the last call to parse.
	 */
	ArrayList<StatementLocation> getStatementLocations();

	/**
	 * Allows setting the file context. This is used in reporting errors.
	 * 
	 * @param file
	 *            the current file, or null if we are not loading a file
	 */
	public void setFileContext(File file);
}

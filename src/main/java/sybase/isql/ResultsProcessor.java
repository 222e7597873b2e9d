package sybase.isql;

import java.util.Vector;

/**
 * Interface for SQL results handlers.
 */

interface ResultsProcessor {

    /**
     * Called to notify the processor that results handling
     * is about to begin.
     *
     * @param connection Database connection.
     */

    void startProcessingResults(ISQLConnection connection);

    /**
     * Called to notify the processor of a response with results.
     *
     * @param connection Database connection.
     * @param statement SQL statement to execute.
     * @param rs Query results.
     * @param abortable true if calling object allows abortion.
     * @return True to continue executing, false to abort.
     */

    boolean processResultSet(ISQLConnection connection, String statement,
			     ISQLResultSet rs, boolean abortable)
	throws ResultsProcessorException;

    /**
     * Called to notify the processor of a response with an update count.
     *
     * @param connection Database connection.
     * @param statement SQL statement to execute.
     * @param updateCount Update count.
     * @return True to continue executing, false to abort.
     */

    boolean processUpdateCount(ISQLConnection connection,
			       String statement, int updateCount);

    /**
     * Called to notify the processor of pending asynchronous messages.
     *
     * @param connection Database connection.
     * @param messages Messages to process.
     */

    boolean processAsyncMessages(ISQLConnection connection,
				 Vector<String> messages);

    /**
     * Called to notify the processor that results handling
     * has finished.
     *
     * @param connection Database connection.
     */

    void endProcessingResults(ISQLConnection connection);

    /**
     * Thrown when processing the results results in an
     * unrecoverable error.
     */

    public class ResultsProcessorException extends Exception {

	/**
	 * Carries the underlying failure as its cause.
	 */
	ResultsProcessorException(String message,
				  Throwable cause) {
	    super(message, cause);
	}

    }

}

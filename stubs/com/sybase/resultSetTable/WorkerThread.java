// Stand-in for the outside interface of the background row fetcher that a result table drives.
package com.sybase.resultSetTable;

public interface WorkerThread
{
    /** Fetch this many more rows in the background. */
    void fetchRows(int rowCount);

    /** Number of rows still to be fetched. */
    int getFetchCount();

    /** Stop the fetch in progress. */
    void abortFetch();

    /** Stop fetching for good. */
    void terminate();

    /** Hold the fetcher; true if it is held (or not running). */
    boolean pause();

    /** Release a pause(). */
    void unpause();
}

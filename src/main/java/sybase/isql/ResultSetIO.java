package sybase.isql;

/**
 * Interface for notifying/receiving updates to the result set panel
 * during processing.
 */

interface ResultSetIO {

    /**
     * Called by the result set processor to update the UI
     * that there are more rows to display.
     *
     */

    void updateFetchingStatus(boolean fetching);

}

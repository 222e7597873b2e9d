package sybase.isql;

/**
 * This interface describes the import processing when a preview is required.
 * This allows the calling code to show a preview of the data to import.
 * 
 * Typical use:
 * - get the previewer from InputOutputOptions.getImporterPreviewer(), which is null
 *   if the importer does not support previewing
 * - call getPreviewColumnCount() and initialize the preview pane to show that number of columns
 * - call readPreviewData() to retrieve the data and fill the preview pane
 */
interface ImporterPreviewer
{
	/**
	 * Get the number of columns in the data set or the number of colum names
	 * that the importer determines are in the data set.
	 * 
	 * This allows the preview pane to display the correct number of columns.
	 * 
	 * @return the number of the data set/names columns
	 * @throws ImporterFailedException if the column count cannot be determined
	 */
 	int getPreviewColumnCount() throws ImporterFailedException;
 	
	/**
	 * Read some data from the data set for the preview.
	 * @throws ImporterFailedException error occurred, but the applicatiuon should continue. This exception includes the top level ISQLException and any nested errors in case the client would like to show them.
	 */
 	void readPreviewData(ISQLConnection conn) throws ImporterFailedException;
}

package sybase.isql;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

/**
 * This interface describes the import processing.
 * Import is a 3 step process:
 * 1) Read meta data from the import file
 * 2) Create the table to be imported to on the server
 * 3) Read the data from the import file and copy it to the table
 * 
 * Some importers may support none or one of those steps.
 */
interface Importer
{
	/**
	 * Verify that the import file exists, open it in preparation to read it.
	 * @return true if the operation succeeded, false if the user chose to cancel an error operation
	 * @throws IOException if unable to open the import file
	 */
	boolean open(ISQLConnection conn) throws FileNotFoundException, IOException, UnsupportedEncodingException;
	
	/**
	 * Reads the meta data from the import file, which may include information
	 * about the columns to be created on the target table.
	 * If an importer does not have any meta data to read, its readMetaData()
	 * method can simply do nothing.
	 * @throws IOException if unable to read the import file
	 * @throws ImporterFileFormatException if the meta data read in the import file is invalid. Invalid meta data include: invalid meta data entries, missing meta data entries, etc.
	 * @throws ImporterMissingMetaDataException if the import file does not include meta data but meta data are required (e.g. missing column list, missing local variables definitions, etc.)
	 * @throws ImporterFailedException error occurred, but the applicatiuon should continue. This exception includes the top level ISQLException and any nested errors in case the client would like to show them.
	 */
	void readMetaData(ISQLConnection conn) throws IOException, ImporterFileFormatException, ImporterMissingMetaDataException, ImporterFailedException;
	
	/**
	 * Build the command needed to create the table for this data import, then execute it.
	 * @return true if the table is properly created, false if the user pressed cancel and the import file data set should be skipped but processing should go to the next data set
	 * @throws IOException if a disk error occurred reading the import file
	 * @throws SQLException if a server error occurred executing the command
	 * @throws ImporterFileFormatException if the meta data in the import file is unexpectedly missing
	 */
	boolean createTable(ISQLConnection conn) throws IOException, SQLException, ImporterFileFormatException;
	
	/**
	 * Read the data from the import file, and copy it to the server.
	 * Lines with incorrect format are reported as warnings and skipped.
	 * @return true if all the file data was copied, false if the user pressed Cancel and the import operation should be stopped completely
	 * @throws IOException if a disk error occurred reading the import file
	 * @throws ImporterFailedException error occurred, but the applicatiuon should continue. This exception includes the top level ISQLException and any nested errors in case the client would like to show them.
	 */
	boolean populateTable(ISQLConnection conn) throws IOException, ImporterFailedException;
	
	/**
	 * Close the import file.
	 * @throws IOException if a disk error occurred
	 */
	boolean close() throws IOException;
}

package sybase.isql;

/**
 * Thrown by an importer when the column descriptions it needs (names, types or widths) can be
 * found neither in the file nor in the destination table.
 */
class ImporterMissingMetaDataException extends Exception
{
	/**
	 * Constructs an ImporterMissingMetaDataException with no detail message
	 */
	ImporterMissingMetaDataException(){
		super();
	}
	/**
	 * Constructs an ImporterMissingMetaDataException with a detail message
	 */
	ImporterMissingMetaDataException(String message){
		super(message);
	}
}

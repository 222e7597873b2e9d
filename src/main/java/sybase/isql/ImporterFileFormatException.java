package sybase.isql;

/**
 * Thrown by an importer when the file is not in the format the importer reads.
 */
class ImporterFileFormatException extends Exception
{
	/**
	 * Constructs an ImporterFileFormatException with no detail message
	 */
	ImporterFileFormatException(){
		super();
	}
	/**
	 * Constructs an ImporterFileFormatException with a detail message
	 */
	ImporterFileFormatException(String message){
		super(message);
	}
}

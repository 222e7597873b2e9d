package sybase.isql;

/**
 * Specilisation of the Exception class used while processing an import operation.
 * This exception is thrown by an importer when an error occurred but the client 
 * can still use the importer for the next data set (e.g. relative to the next line, next import file, etc.).
 * This exception can have a message that could be shown to the user if this is the simplest
 * way to achieve this.
 */
class ImporterFailedException extends Exception
{
	/**
	 * Constructs a ImporterFailedException with no detail message
	 */
	ImporterFailedException(){
		super();
	}
	/**
	 * Constructs a ImporterFailedException with a detail message
	 */
	ImporterFailedException(String message){
		super(message);
	}
	/**
	 * Constructs a ImporterFailedException with a detail message and a cause. 
	 */
	ImporterFailedException(String message, Throwable cause){
		super(message, cause);
	}
}

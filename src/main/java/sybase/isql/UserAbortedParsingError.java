package sybase.isql;

/**
 * Thrown out of ISQLParser.parse when the user stopped the statements being run.
 */
class UserAbortedParsingError extends Error
{
	UserAbortedParsingError(String message)
	{
		super(message);
	}
}

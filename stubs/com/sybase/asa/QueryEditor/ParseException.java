// Stand-in for the outside query builder's parse error: the SQL given to a query model is not a query it can read.
package com.sybase.asa.QueryEditor;

/**
 * Thrown when SQL text cannot be read into a query model.
 */
public class ParseException extends Exception
{
	public ParseException(String message)
	{
		super(message);
	}
}

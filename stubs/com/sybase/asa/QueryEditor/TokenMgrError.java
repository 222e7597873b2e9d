// Stand-in for the outside query builder's lexical error: the SQL given to a query model cannot be split into tokens.
package com.sybase.asa.QueryEditor;

/**
 * Thrown when SQL text has a lexical error, such as an unterminated quote.
 */
public class TokenMgrError extends Error
{
	public TokenMgrError(String message)
	{
		super(message);
	}
}

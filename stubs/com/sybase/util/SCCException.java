// Stand-in for the outside SCCException: an error from a source-code-control provider, with its code.
package com.sybase.util;

public class SCCException extends Exception
{
	private final int _errorCode;

	public SCCException(String message, int errorCode)
	{
		super(message);
		_errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return _errorCode;
	}
}

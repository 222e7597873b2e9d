// Stand-in for the outside help viewer's PageException: A help page could not be shown.
package com.sybase.helpManager;

public class PageException extends Exception
{
	public PageException(String message)
	{
		super(message);
	}
}

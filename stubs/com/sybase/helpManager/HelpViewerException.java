// Stand-in for the outside help viewer's HelpViewerException: The help viewer could not start.
package com.sybase.helpManager;

public class HelpViewerException extends Exception
{
	public HelpViewerException(String message)
	{
		super(message);
	}
}

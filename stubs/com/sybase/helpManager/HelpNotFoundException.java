// Stand-in for the outside help viewer's HelpNotFoundException: The help set or topic does not exist.
package com.sybase.helpManager;

public class HelpNotFoundException extends Exception
{
	public HelpNotFoundException(String message)
	{
		super(message);
	}
}

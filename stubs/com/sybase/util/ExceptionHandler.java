// Stand-in for the outside older ExceptionHandler utility: reports an unexpected exception on stderr.
package com.sybase.util;

public class ExceptionHandler
{
	public static void handleException(Throwable t)
	{
		System.err.println("Unexpected error: " + t);
		t.printStackTrace();
	}
}

// Stand-in for the outside fast-launcher client: there is never a resident launcher to hand the
// command line to, so launch() reports that none answered and startup continues in this process.
package com.sybase.util;

public class Loader
{
	public static boolean launch(int port, String[] args)
	{
		return false;
	}

	public static boolean isForTerminate(String[] args)
	{
		return false;
	}

	public static void terminate(int port)
	{
	}
}

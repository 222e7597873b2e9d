// Stand-in for the outside source-code-control "CheckIn" dialog: without a provider (SCCFactory never
// hands one out) there is nothing to show, and nothing is done.
package com.sybase.util;

import java.awt.Frame;
import java.io.File;

public class SCCCheckInDialog
{
	public static boolean create(Frame owner, SCC scc, File file)
	{
		return false;
	}
}

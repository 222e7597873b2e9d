// Stand-in for the outside source-code-control "History" dialog: without a provider (SCCFactory never
// hands one out) there is nothing to show, and nothing is done.
package com.sybase.util;

import java.awt.Frame;
import java.io.File;

public class SCCHistoryDialog
{
	public static void create(Frame owner, SCC scc, File file)
	{
	}
}

// Stand-in for the outside source-code-control "Diff" dialog: without a provider (SCCFactory never
// hands one out) there is nothing to show, and nothing is done.
package com.sybase.util;

import java.awt.Frame;
import java.io.File;

public class SCCDiffDialog
{
	public static void create(Frame owner, SCC scc, File file)
	{
	}
}

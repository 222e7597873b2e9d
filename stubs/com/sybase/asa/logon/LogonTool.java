// Stand-in for the outside logon library's logon tool: an extra button of a source in the logon
// dialog. The callers pass none; a tool's name labels its button and run is called when pressed.
package com.sybase.asa.logon;

import javax.swing.JDialog;

public interface LogonTool
{
	String getName();

	void run(JDialog dialog, LogonSource source);
}

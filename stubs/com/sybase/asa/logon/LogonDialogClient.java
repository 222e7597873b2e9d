// Stand-in for the outside logon library's dialog client: called when the user presses OK.
package com.sybase.asa.logon;

import javax.swing.JDialog;

public interface LogonDialogClient
{
	/**
	 * Called on OK with the dialog and the selected source, whose connection info holds what the
	 * user typed. Returns true to close the dialog, false to keep it open.
	 */
	boolean handleOK(JDialog dialog, LogonSource source);
}

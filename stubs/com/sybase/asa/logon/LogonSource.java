// Stand-in for the outside logon library's logon source: one kind of database offered in the
// logon dialog (its name, icon, panel and connection info). Plug-ins implement it.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

import java.sql.Connection;

import javax.swing.Icon;
import javax.swing.JPanel;

public interface LogonSource
{
	/** getPanel argument: the panel goes into the logon dialog. */
	int DIALOG_PANEL = 0;
	/** getPanel argument: the panel goes into a page of a wizard (export/import target). */
	int EMBEDDED_PANEL = 1;

	/** The name shown in the source selector. */
	String getDisplayName();

	/** The icon shown next to the name, or null. */
	Icon getIcon();

	/**
	 * The panel on which the user types the connection parameters (see DIALOG_PANEL and
	 * EMBEDDED_PANEL), filled from the initial connection info. Null lets the logon dialog show
	 * its own user, password and connection string fields.
	 */
	JPanel getPanel(int where);

	/**
	 * The connection info as the panel's fields now hold it (a fresh object the caller may
	 * keep); when no panel was made, the initial connection info.
	 */
	AbstractConnectionInfo getConnectionInfo();

	/** The connection info whose values the panel shows first. */
	void setInitialConnectionInfo(AbstractConnectionInfo info);

	/**
	 * Connects with the panel's parameters; a non-null user or password overrides the panel's.
	 * The driver is looked up through the given class loader. On failure the source reports it
	 * to the user itself ({@link #reportConnectionFailure}) and returns null.
	 */
	Connection connect(String userId, String password, ClassLoader loader);

	/** Told after a connection made with these parameters was used successfully. */
	void notifyConnectOK();

	/** Shows the user why the connection failed. */
	void reportConnectionFailure(Exception e);
}

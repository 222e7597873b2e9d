// Stand-in for the outside logon library's connection info of the embedded database type: the
// common parameters; a database file (DBF) alone is enough to try a connection.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

public class UltraLiteConnectionInfo extends AbstractConnectionInfo
{
	/** Key of the database file. */
	public static final String DATABASE_FILE = "DBF";

	public UltraLiteConnectionInfo()
	{
	}

	public boolean canAttemptConnection()
	{
		return isSet(DATABASE_FILE) || super.canAttemptConnection();
	}
}

// Stand-in for the outside logon library's connection info of the enterprise server type: the
// common parameters plus the name of the database to use.
package com.sybase.ase.logon;

import com.sybase.logon.AbstractConnectionInfo;

public class ASEConnectionInfo extends AbstractConnectionInfo
{
	public ASEConnectionInfo()
	{
	}

	/** Sets the database name; null removes it. */
	public void setDatabaseName(String name)
	{
		setParameter(DATABASE_NAME, name);
	}
}

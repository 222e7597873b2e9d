// Stand-in for the outside logon library's connection info of a generic data source: the common
// parameters; a connection is tried once a JDBC URL (URL=...) or a data source (DSN=...) is given.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

public class GenericConnectionInfo extends AbstractConnectionInfo
{
	public GenericConnectionInfo()
	{
	}

	public boolean canAttemptConnection()
	{
		return isSet(URL) || isSet("DSN");
	}
}

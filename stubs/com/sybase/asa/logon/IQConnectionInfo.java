// Stand-in for the outside logon library's connection info of the analytic server type: the same
// parameters as ASAConnectionInfo, a class of its own so the right plug-in is found for it.
package com.sybase.asa.logon;

public class IQConnectionInfo extends ASAConnectionInfo
{
	public IQConnectionInfo()
	{
	}
}

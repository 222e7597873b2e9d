// Stand-in for the outside logon library's ODBC driver-manager helper: there is no ODBC driver
// manager here, so tracing is never on.
package com.sybase.asa.logon;

public class ODBCUtils
{
	private ODBCUtils()
	{
	}

	/** Whether the ODBC driver manager traces calls: never, as none is used. */
	public static boolean isTracingEnabled()
	{
		return false;
	}
}

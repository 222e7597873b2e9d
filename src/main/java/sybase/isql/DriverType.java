package sybase.isql;

///////////////////////////////////////////////////////////////////////////////

/*
 * Use enumerated type to clean up contants for logicall
 * distinct driver values.
 */

enum DriverType
{
	/**
	 * Identifies the driver kind a connection uses.
	 */
	JDBC_ODBC,
	JCONNECT,
	HANA_JDBC;
}

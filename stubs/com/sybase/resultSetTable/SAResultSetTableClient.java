// Stand-in for the outside edit client of the result table for the vendor's own database family; behaves as the generic JDBC client.
package com.sybase.resultSetTable;

import java.sql.Connection;
import javax.swing.JFrame;

public class SAResultSetTableClient extends GenericResultSetTableClient
{
    public SAResultSetTableClient(Connection connection, JFrame parent)
    {
	super(connection, parent);
    }
}

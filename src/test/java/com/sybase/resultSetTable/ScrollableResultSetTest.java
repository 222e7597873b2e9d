package com.sybase.resultSetTable;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.Test;

/** The cached result set over an embedded database, and the result table's write-back of an edit. */
public class ScrollableResultSetTest
{
    private static Connection open(String name) throws Exception
    {
	Connection c = DriverManager.getConnection("jdbc:h2:mem:" + name);
	Statement s = c.createStatement();
	s.execute("create table t(id int primary key, name varchar(20), b varbinary(100))");
	for (int i = 0; i < 10; i++) {
	    s.execute("insert into t values(" + i + ", " + (i == 0 ? "null" : "'n" + i + "'") + ", X'" + "ab".repeat(i * 2) + "')");
	}
	return c;
    }

    @Test
    public void readsRowsWithinLimits() throws Exception
    {
	try (Connection c = open("srs1")) {
	    ResultSet rs = c.createStatement().executeQuery("select * from t order by id");
	    ScrollableResultSet srs = new ScrollableResultSet(c, rs, 5, 0);
	    srs.setMaxBlobBytes(6);
	    srs.cacheRows(5);
	    assertEquals(5, srs.getCachedRowCount());
	    assertFalse(srs.hasCachedAllRows());
	    assertFalse(srs.rowExists(6));
	    assertNull(srs.getValueAt(0, 1));
	    assertEquals("n1", srs.getValueAt(1, 1));
	    assertTrue(srs.isColumnBinary(2));
	    assertTrue(srs.isPrimaryKey(0));
	    LongBinaryValue v = (LongBinaryValue) srs.getValueAt(4, 2);
	    assertTrue(v.isPartialValue());
	    assertEquals(6, v.getTruncatedValue().length);
	    assertEquals(v.getLength(), v.getFile().length());
	    assertTrue(srs.hasPartialData());
	    while (srs.next()) {
	    }
	    assertTrue(srs.hasCachedAllRows());
	    assertEquals(10, srs.getRowCount());
	}
    }

    @Test
    public void writesEditsBackWithParameters() throws Exception
    {
	try (Connection c = open("srs2")) {
	    ResultSet rs = c.createStatement().executeQuery("select id, name from t order by id");
	    ScrollableResultSet srs = new ScrollableResultSet(c, rs, 100, 0);
	    srs.cacheRows(100);
	    ResultSetTable rst = new ResultSetTable(new GenericResultSetTableClient(c, null));
	    rst.setResultSet(c, srs, null);
	    assertTrue(rst.isEditable());
	    javax.swing.JTable table = (javax.swing.JTable) ((javax.swing.JScrollPane) rst.getComponent(0)).getViewport().getView();
	    table.setValueAt("it's", 2, 1);
	    table.setRowSelectionInterval(3, 4);
	    rst.deleteRows();
	    assertEquals(8, rst.getRowCount());
	    ResultSet check = c.createStatement().executeQuery("select count(*), (select name from t where id = 2) from t");
	    check.next();
	    assertEquals(8, check.getInt(1));
	    assertEquals("it's", check.getString(2));
	}
    }
}

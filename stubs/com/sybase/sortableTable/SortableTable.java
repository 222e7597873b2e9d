// Stand-in for the outside sortable table widget: a JTable whose rows sort when a column heading is clicked.
package com.sybase.sortableTable;

import java.util.Vector;
import javax.swing.JTable;

public class SortableTable extends JTable
{
    /** JTable makes a new sorter for every model set later, too. */
    public SortableTable(Vector rowData, Vector columnNames)
    {
	super(rowData, columnNames);
	setAutoCreateRowSorter(true);
    }
}

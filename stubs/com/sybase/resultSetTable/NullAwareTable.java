// Stand-in for the outside JTable inside the result table: shows NULL as the table's null text and copies its selection in the table's clipboard format.
package com.sybase.resultSetTable;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class NullAwareTable extends JTable
{
    private final ResultSetTable _owner;

    NullAwareTable(ResultSetTable owner, TableModel model)
    {
	super(model);
	_owner = owner;
    }

    /** Copy the selected rows to the clipboard. */
    public void copy()
    {
	_owner.copySelection();
    }

    /** Columns stretch to the viewport when they are narrower than it. */
    public boolean getScrollableTracksViewportWidth()
    {
	return getParent() != null && getPreferredSize().width < getParent().getWidth();
    }
}

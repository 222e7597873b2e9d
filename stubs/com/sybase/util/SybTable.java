// Stand-in for the outside SybTable widget: a plain JTable.
package com.sybase.util;

import javax.swing.JTable;

public class SybTable extends JTable
{
	public SybTable()
	{
	}
}

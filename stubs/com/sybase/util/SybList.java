// Stand-in for the outside SybList widget: a plain JList.
package com.sybase.util;

import javax.swing.JList;
import javax.swing.ListModel;

public class SybList<E> extends JList<E>
{
	public SybList(E[] items)
	{
		super(items);
	}

	public SybList(ListModel<E> model)
	{
		super(model);
	}
}

// Stand-in for the outside SybComboBox widget: a plain JComboBox.
package com.sybase.util;

import java.util.Vector;

import javax.swing.JComboBox;

public class SybComboBox<E> extends JComboBox<E>
{
	public SybComboBox()
	{
	}

	public SybComboBox(E[] items)
	{
		super(items);
	}

	public SybComboBox(Vector<E> items)
	{
		super(items);
	}
}

// Stand-in for the outside SybTextArea widget: a JTextArea whose Tab key can be made to move the focus.
package com.sybase.util;

import javax.swing.JTextArea;

public class SybTextArea extends JTextArea
{
	public SybTextArea(String text)
	{
		super(text);
	}

	public SybTextArea(int rows, int columns)
	{
		super(rows, columns);
	}

	/** With true, Tab and Shift-Tab move the focus instead of inserting a tab. */
	public void setTabMovesFocus(boolean tabMovesFocus)
	{
		if (tabMovesFocus)
			UIUtils.setTabMovesFocus(this, UIUtils.FocusKey.TAB);
		else {
			setFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
			setFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
		}
	}
}

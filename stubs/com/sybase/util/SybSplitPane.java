// Stand-in for the outside SybSplitPane widget: a plain JSplitPane.
package com.sybase.util;

import java.awt.Component;

import javax.swing.JSplitPane;

public class SybSplitPane extends JSplitPane
{
	public SybSplitPane(int orientation, Component left, Component right)
	{
		super(orientation, left, right);
	}
}

// Stand-in for the outside SybToolBarButton widget: an icon toolbar button that takes no focus.
package com.sybase.util;

import javax.swing.Icon;

public class SybToolBarButton extends SybButton
{
	public SybToolBarButton()
	{
		setFocusable(false);
	}

	public SybToolBarButton(Icon icon)
	{
		super(icon);
		setFocusable(false);
	}
}

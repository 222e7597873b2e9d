// Stand-in for the outside SybMenuItem widget: a JMenuItem whose text's '&' marks the mnemonic.
package com.sybase.util;

import javax.swing.*;

public class SybMenuItem extends JMenuItem
{
	public SybMenuItem(String text)
	{
		super(text);
	}

	public SybMenuItem(String text, Icon icon)
	{
		super(text, icon);
	}

	@Override
	public void setText(String text)
	{
		EmbeddedMnemonic m = EmbeddedMnemonic.getEmbeddedMnemonic(text);
		super.setText(m.getTextWithoutMnemonic());
		m.applyTo(this);
	}
}

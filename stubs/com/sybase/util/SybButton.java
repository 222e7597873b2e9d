// Stand-in for the outside SybButton widget: a JButton whose text's '&' marks the mnemonic.
package com.sybase.util;

import javax.swing.*;

public class SybButton extends JButton
{
	public SybButton()
	{
	}

	public SybButton(String text)
	{
		super(text);
	}

	public SybButton(Icon icon)
	{
		super(icon);
	}

	@Override
	public void setText(String text)
	{
		EmbeddedMnemonic m = EmbeddedMnemonic.getEmbeddedMnemonic(text);
		super.setText(m.getTextWithoutMnemonic());
		m.applyTo(this);
	}
}

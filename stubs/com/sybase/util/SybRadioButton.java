// Stand-in for the outside SybRadioButton widget: a JRadioButton whose text's '&' marks the mnemonic.
package com.sybase.util;

import javax.swing.*;

public class SybRadioButton extends JRadioButton
{
	public SybRadioButton()
	{
	}

	public SybRadioButton(String text)
	{
		super(text);
	}

	@Override
	public void setText(String text)
	{
		EmbeddedMnemonic m = EmbeddedMnemonic.getEmbeddedMnemonic(text);
		super.setText(m.getTextWithoutMnemonic());
		m.applyTo(this);
	}
}

// Stand-in for the outside SybRadioButtonMenuItem widget: a JRadioButtonMenuItem whose text's '&' marks the mnemonic.
package com.sybase.util;

import javax.swing.*;

public class SybRadioButtonMenuItem extends JRadioButtonMenuItem
{
	public SybRadioButtonMenuItem(String text)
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

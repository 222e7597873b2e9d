// Stand-in for the outside SybCheckBox widget: a JCheckBox whose text's '&' marks the mnemonic.
package com.sybase.util;

import javax.swing.*;

public class SybCheckBox extends JCheckBox
{
	public SybCheckBox(String text)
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

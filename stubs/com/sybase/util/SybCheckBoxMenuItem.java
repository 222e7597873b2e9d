// Stand-in for the outside SybCheckBoxMenuItem widget: a JCheckBoxMenuItem whose text's '&' marks the mnemonic.
package com.sybase.util;

import javax.swing.*;

public class SybCheckBoxMenuItem extends JCheckBoxMenuItem
{
	public SybCheckBoxMenuItem(String text)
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

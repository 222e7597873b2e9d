// Stand-in for the outside SybLabel widget: a JLabel whose text's '&' marks the mnemonic.
package com.sybase.util;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SybLabel extends JLabel
{
	// No initializer: JLabel's constructor already calls setText, which sets it.
	private EmbeddedMnemonic _mnemonic;

	public SybLabel()
	{
	}

	public SybLabel(String text)
	{
		super(text);
	}

	public SybLabel(Icon icon)
	{
		super(icon);
	}

	public SybLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
	}

	@Override
	public void setText(String text)
	{
		_mnemonic = EmbeddedMnemonic.getEmbeddedMnemonic(text);
		super.setText(_mnemonic.getTextWithoutMnemonic());
		_mnemonic.applyTo(this);
	}

	/** The mnemonic parsed from the last text set. */
	public EmbeddedMnemonic getEmbeddedMnemonic()
	{
		if (_mnemonic == null)
			_mnemonic = EmbeddedMnemonic.getEmbeddedMnemonic(getText());
		return _mnemonic;
	}
}

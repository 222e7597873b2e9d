// Stand-in for the outside EmbeddedMnemonic helper: splits a label text whose '&' marks the mnemonic
// letter ("&Execute"; "&&" is a literal '&') into the shown text and the mnemonic.
package com.sybase.util;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class EmbeddedMnemonic
{
	private final String _text;
	private final char _mnemonic;
	private final int _index;

	private EmbeddedMnemonic(String text, char mnemonic, int index)
	{
		_text = text;
		_mnemonic = mnemonic;
		_index = index;
	}

	/** Parses the text; HTML texts and texts without a marker are kept as they are. */
	public static EmbeddedMnemonic getEmbeddedMnemonic(String text)
	{
		if (text == null || text.indexOf('&') < 0 || text.regionMatches(true, 0, "<html>", 0, 6))
			return new EmbeddedMnemonic(text, '\0', -1);
		StringBuilder sb = new StringBuilder(text.length());
		char mnemonic = '\0';
		int index = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&' && i + 1 < text.length()) {
				char next = text.charAt(i + 1);
				if (next == '&') {
					sb.append('&');
					i++;
					continue;
				}
				if (mnemonic == '\0' && Character.isLetterOrDigit(next)) {
					mnemonic = next;
					index = sb.length();
					continue;
				}
			}
			sb.append(c);
		}
		return new EmbeddedMnemonic(sb.toString(), mnemonic, index);
	}

	public String getTextWithoutMnemonic()
	{
		return _text;
	}

	/** The mnemonic character, or '\0' when the text has none. */
	public char getMnemonic()
	{
		return _mnemonic;
	}

	void applyTo(AbstractButton button)
	{
		if (_mnemonic != '\0') {
			button.setMnemonic(_mnemonic);
			button.setDisplayedMnemonicIndex(_index);
		}
	}

	void applyTo(JLabel label)
	{
		if (_mnemonic != '\0') {
			label.setDisplayedMnemonic(_mnemonic);
			label.setDisplayedMnemonicIndex(_index);
		}
	}
}

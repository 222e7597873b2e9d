// Stand-in for the outside LimitedDocument: a PlainDocument that refuses text beyond a maximum length.
package com.sybase.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument
{
	private final int _maxLength;

	public LimitedDocument(int maxLength)
	{
		_maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		if (text == null)
			return;
		int room = _maxLength - getLength();
		if (room <= 0) {
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}
		if (text.length() > room)
			text = text.substring(0, room);
		super.insertString(offset, text, attributes);
	}
}

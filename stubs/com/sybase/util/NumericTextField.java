// Stand-in for the outside NumericTextField widget: a JTextField that accepts digits only.
package com.sybase.util;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField
{
	public NumericTextField()
	{
		this(0);
	}

	public NumericTextField(int columns)
	{
		super(columns);
		setDocument(new PlainDocument() {
			@Override
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				if (text == null)
					return;
				for (int i = 0; i < text.length(); i++) {
					if (!Character.isDigit(text.charAt(i))) {
						java.awt.Toolkit.getDefaultToolkit().beep();
						return;
					}
				}
				super.insertString(offset, text, attributes);
			}
		});
	}

	/** The value typed, or 0 when the field is empty or too large. */
	public int getIntValue()
	{
		try {
			return Integer.parseInt(getText().trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setIntValue(int value)
	{
		setText(Integer.toString(value));
	}
}

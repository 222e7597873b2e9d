// Stand-in for the outside SybPasswordField widget: a plain JPasswordField.
package com.sybase.util;

import javax.swing.JPasswordField;

public class SybPasswordField extends JPasswordField
{
	public SybPasswordField(int columns)
	{
		super(columns);
	}
}

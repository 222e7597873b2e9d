// Stand-in for the outside SybOptionPane: JOptionPane plus an input dialog that takes the initial choice by index.
package com.sybase.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SybOptionPane extends JOptionPane
{
	public static Object showInputDialog(Component parent, Object message, String title, int messageType,
										 Icon icon, Object[] values, int initialIndex)
	{
		Object initial = (values != null && initialIndex >= 0 && initialIndex < values.length) ? values[initialIndex] : null;
		return JOptionPane.showInputDialog(parent, message, title, messageType, icon, values, initial);
	}
}

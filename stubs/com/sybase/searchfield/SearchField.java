// Stand-in for the outside search box: a JTextField that fires an action event whenever its text changes, shows a hint while empty and clears on Escape.
package com.sybase.searchfield;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A filter box: listeners get an action event on every change of the text (and on Enter), so
 * they can filter as the user types; Escape empties it.
 */
public class SearchField extends JTextField
{
	private static final String HINT = "Search";

	public SearchField()
	{
		super(15);
		getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				fireActionPerformed();
			}

			public void removeUpdate(DocumentEvent e)
			{
				fireActionPerformed();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "clearSearch");
		getActionMap().put("clearSearch", new AbstractAction()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				if (!isEmpty())
				{
					setText("");
				}
			}
		});
	}

	/** True when nothing is typed in the field. */
	public boolean isEmpty()
	{
		return getDocument().getLength() == 0;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (isEmpty() && !hasFocus())
		{
			Insets in = getInsets();
			Color fg = getForeground();
			g.setColor(new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 110));
			g.setFont(getFont());
			g.drawString(HINT, in.left + 2, in.top + g.getFontMetrics().getAscent());
		}
	}
}

// Stand-in for the outside SybCardLayoutPanel widget: a JPanel with a CardLayout whose cards are shown by name.
package com.sybase.util;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class SybCardLayoutPanel extends JPanel
{
	private final CardLayout _layout = new CardLayout();
	private String _selected;

	public SybCardLayoutPanel()
	{
		setLayout(_layout);
	}

	public void addCard(Component card, String name)
	{
		add(card, name);
		if (_selected == null)
			_selected = name;
	}

	public void setSelectedCard(String name)
	{
		_layout.show(this, name);
		_selected = name;
	}

	public String getSelectedCard()
	{
		return _selected;
	}
}

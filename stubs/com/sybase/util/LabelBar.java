// Stand-in for the outside LabelBar widget: a caption strip above a pane, drawn highlighted while active.
package com.sybase.util;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class LabelBar extends JPanel
{
	private final JLabel _label;
	private boolean _active;

	public LabelBar(String caption)
	{
		super(new BorderLayout());
		_label = new JLabel(caption);
		_label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(_label, BorderLayout.CENTER);
		setOpaque(true);
		setAlignmentX(LEFT_ALIGNMENT);
		setActive(false);
	}

	/** A strip: as wide as its container allows, never taller than its caption. */
	public java.awt.Dimension getMaximumSize()
	{
		return new java.awt.Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}

	public boolean isActive()
	{
		return _active;
	}

	public void setActive(boolean active)
	{
		_active = active;
		setBackground(UIManager.getColor(active ? "textHighlight" : "control"));
		_label.setForeground(UIManager.getColor(active ? "textHighlightText" : "controlText"));
		repaint();
	}
}

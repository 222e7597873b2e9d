// Stand-in for the outside SybTitledPanel widget: a panel with a title bar (title and close button)
// above a content component; the close button notifies the close listeners.
package com.sybase.util;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

public class SybTitledPanel extends JPanel
{
	private final EventListenerList _closeListeners = new EventListenerList();

	public SybTitledPanel(JComponent content, String title)
	{
		super(new BorderLayout());
		JPanel bar = new JPanel(new BorderLayout());
		bar.setBackground(UIManager.getColor("controlShadow"));
		JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		bar.add(label, BorderLayout.CENTER);
		JButton close = new JButton("\u00d7");
		close.setMargin(new java.awt.Insets(0, 4, 0, 4));
		close.setFocusable(false);
		close.setBorderPainted(false);
		close.setContentAreaFilled(false);
		close.setToolTipText(UIManager.getString("InternalFrameTitlePane.closeButtonText"));
		close.addActionListener(e -> {
			for (SybTitledPanelCloseListener l : _closeListeners.getListeners(SybTitledPanelCloseListener.class))
				l.closeRequested(new SybTitledPanelCloseEvent(this));
		});
		bar.add(close, BorderLayout.EAST);
		add(bar, BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);
	}

	public void addCloseListener(SybTitledPanelCloseListener l)
	{
		_closeListeners.add(SybTitledPanelCloseListener.class, l);
	}

	public void removeCloseListener(SybTitledPanelCloseListener l)
	{
		_closeListeners.remove(SybTitledPanelCloseListener.class, l);
	}
}

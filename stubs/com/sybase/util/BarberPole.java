// Stand-in for the outside BarberPole widget: an indeterminate busy bar, animated between start() and stop().
package com.sybase.util;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

public class BarberPole extends JComponent
{
	private JProgressBar _bar = new JProgressBar();

	public BarberPole()
	{
		setLayout(new BorderLayout());
		add(_bar, BorderLayout.CENTER);
	}

	public void start()
	{
		if (_bar != null)
			_bar.setIndeterminate(true);
	}

	public void stop()
	{
		if (_bar != null)
			_bar.setIndeterminate(false);
	}

	public void releaseResources()
	{
		stop();
		removeAll();
		_bar = null;
	}
}

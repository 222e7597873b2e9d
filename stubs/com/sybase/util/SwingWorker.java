// Stand-in for the outside SwingWorker (the older pattern): construct() runs on a new thread of the
// given priority, then finished() runs on the event thread.
package com.sybase.util;

import javax.swing.SwingUtilities;

public abstract class SwingWorker
{
	private final Thread _thread;
	private volatile Object _value;

	public SwingWorker(int priority, boolean daemon)
	{
		_thread = new Thread(() -> {
			try {
				_value = construct();
			}
			finally {
				SwingUtilities.invokeLater(this::finished);
			}
		}, "SwingWorker");
		_thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
		_thread.setDaemon(daemon);
	}

	public abstract Object construct();

	/** Called on the event thread after construct() returns. */
	public void finished()
	{
	}

	/** The value construct() returned (null until it has). */
	public Object getValue()
	{
		return _value;
	}

	public void start()
	{
		_thread.start();
	}
}

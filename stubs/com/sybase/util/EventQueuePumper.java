// Stand-in for the outside EventQueuePumper: lets the events already waiting in the AWT queue run
// (stopping early when the condition turns false), so the GUI catches up during a long statement.
package com.sybase.util;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class EventQueuePumper
{
	public abstract static class Condition
	{
		public Condition()
		{
		}

		public abstract boolean keepGoing();
	}

	public static void pump(Condition condition)
	{
		if (!condition.keepGoing())
			return;
		if (!EventQueue.isDispatchThread()) {
			// Off the event thread: wait until the event thread has handled what is queued now.
			try {
				SwingUtilities.invokeAndWait(() -> { });
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			catch (InvocationTargetException e) {
				Dbg.printlnEx(e, "Event pumping failed");
			}
			return;
		}
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		while (condition.keepGoing() && queue.peekEvent() != null) {
			AWTEvent event;
			try {
				event = queue.getNextEvent();
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			Object source = event.getSource();
			if (event instanceof ActiveEvent)
				((ActiveEvent) event).dispatch();
			else if (source instanceof Component)
				((Component) source).dispatchEvent(event);
			else if (source instanceof MenuComponent)
				((MenuComponent) source).dispatchEvent(event);
		}
	}
}

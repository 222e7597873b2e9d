/*
 * Stores each incoming event and defers the wrapped Action to a later run on the Swing event
 * thread through invokeLater.
 */
package sybase.isql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

class AcceleratorFirer implements ActionListener, Runnable
{
	private Action	_action;
	private ActionEvent _event;

	AcceleratorFirer(Action action)
	{
		_event = null;
		_action = action;
	}

	public void actionPerformed(ActionEvent event)
	{
		_event = event;
		SwingUtilities.invokeLater(this);
	}

	public void run()
	{
		// If two events arrive before the first run, both runs are queued: the first fires with
		// the latest event and clears it, and the second finds null and does nothing.
		if (_event != null)
		{
			_action.actionPerformed(_event);
			_event = null;
		}
	}
}

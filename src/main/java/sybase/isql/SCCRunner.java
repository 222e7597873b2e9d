package sybase.isql;

import com.sybase.util.SCC;
import com.sybase.util.SCCException;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Runs one source control operation (doit) with the provider, showing the wait cursor while it
 * runs. A failure is kept for the caller (getException) instead of being thrown.
 */
abstract class SCCRunner
{
	/** The provider doit works with. */
	protected SCC _scc;

	private final Component _component;
	private Exception _exception;

	/**
	 * @param component the window part that shows the wait cursor
	 */
	SCCRunner(Component component)
	{
		_component = component;
	}

	/** The operation. */
	protected abstract void doit() throws SCCException;

	/** Runs doit with the window manager's provider. */
	boolean call()
	{
		return call(WindowManager.getWindowManager().getSCC());
	}

	/**
	 * Runs doit with the given provider.
	 *
	 * @return false if there is no provider or doit failed (see getException)
	 */
	boolean call(SCC scc)
	{
		_exception = null;
		_scc = scc;
		if (scc == null) {
			_exception = new SCCException(ISQLResource.getFormattedString(ErrorMessages.getName(),
				"ERROR_CANT_GET_SCC_PROVIDER", String.valueOf(Preferences.getSourceControlSystem())), 0);
			return false;
		}
		Cursor previous = _component == null ? null : _component.getCursor();
		if (_component != null) {
			_component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		try {
			doit();
		}
		catch (SCCException e) {
			_exception = e;
		}
		finally {
			if (_component != null) {
				_component.setCursor(previous);
			}
		}
		return _exception == null;
	}

	/** What made the last call fail, or null. */
	Exception getException()
	{
		return _exception;
	}
}

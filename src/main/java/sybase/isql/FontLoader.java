package sybase.isql;

import java.awt.GraphicsEnvironment;

/**
 * Reads the list of installed fonts on a background thread once the main window is up, so that
 * the first font chooser opens without waiting for it.
 */
class FontLoader
{
	private static boolean _started = false;

	static synchronized void go()
	{
		if (_started || GraphicsEnvironment.isHeadless()) {
			return;
		}
		_started = true;
		Thread t = new Thread(new Runnable() {
			public void run()
			{
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			}
		}, "FontLoader");
		t.setDaemon(true);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
}

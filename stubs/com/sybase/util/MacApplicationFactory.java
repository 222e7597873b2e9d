// Stand-in for the outside MacApplicationFactory: ties the application-menu hooks to java.awt.Desktop
// where the platform has such a menu; null elsewhere.
package com.sybase.util;

import java.awt.Desktop;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class MacApplicationFactory
{
	public static MacApplication newInstance()
	{
		if (!Platform.isMacOS() || !Desktop.isDesktopSupported())
			return null;
		final Desktop desktop = Desktop.getDesktop();
		return new MacApplication() {
			public void setAboutAction(Action action)
			{
				if (desktop.isSupported(Desktop.Action.APP_ABOUT))
					desktop.setAboutHandler(e -> run(action, "about"));
			}

			public void setPreferencesAction(Action action)
			{
				if (desktop.isSupported(Desktop.Action.APP_PREFERENCES))
					desktop.setPreferencesHandler(e -> run(action, "preferences"));
			}

			public void setQuitAction(Action action)
			{
				if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
					desktop.setQuitHandler((e, response) -> {
						run(action, "quit");
						response.cancelQuit();
					});
			}
		};
	}

	private static void run(Action action, String command)
	{
		if (action != null)
			action.actionPerformed(new ActionEvent(MacApplicationFactory.class, ActionEvent.ACTION_PERFORMED, command));
	}
}

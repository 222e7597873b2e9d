// Stand-in for the outside MacApplication: the application-menu hooks (About, Preferences, Quit).
package com.sybase.util;

import javax.swing.Action;

public interface MacApplication
{
	void setAboutAction(Action action);

	void setPreferencesAction(Action action);

	void setQuitAction(Action action);
}

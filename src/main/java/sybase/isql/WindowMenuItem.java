/*
 * Check-box menu item with a title and icon that carries the Frame given at construction, returned
 * by getWindow.
 */
package sybase.isql;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

class WindowMenuItem extends JCheckBoxMenuItem {
	private Frame _window;

	WindowMenuItem(String windowTitle, Icon icon, Frame window) {
		super(windowTitle, icon);
		_window = window;
	}

	Frame getWindow() {
		return _window;
	}
}

// Stand-in for the outside DialogUtils: dialog chores (equal widths, disabling and re-enabling all
// controls, walking and tearing down component trees).
package com.sybase.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class DialogUtils
{
	/** Gives every component the widest preferred width of the set. */
	public static void makeComponentsSameWidth(JComponent[] components)
	{
		int width = 0;
		for (JComponent c : components) {
			if (c != null)
				width = Math.max(width, c.getPreferredSize().width);
		}
		for (JComponent c : components) {
			if (c == null)
				continue;
			Dimension d = new Dimension(width, c.getPreferredSize().height);
			c.setPreferredSize(d);
			c.setMinimumSize(d);
			c.setMaximumSize(d);
		}
	}

	/** Disables every enabled component under the container; the result is handed to enableControls. */
	public static Object disableControls(Container container)
	{
		ArrayList<Object> all = new ArrayList<Object>();
		enumerateComponents(all, container);
		List<Component> disabled = new ArrayList<Component>();
		for (Object o : all) {
			Component c = (Component) o;
			if (c.isEnabled()) {
				c.setEnabled(false);
				disabled.add(c);
			}
		}
		return disabled;
	}

	/** Enables again the components that disableControls disabled. */
	public static void enableControls(Object state)
	{
		if (state instanceof List) {
			for (Object c : (List<?>) state)
				((Component) c).setEnabled(true);
		}
	}

	/** Adds every component below the container (depth first, not the container itself) to the list. */
	public static void enumerateComponents(ArrayList<Object> list, Container container)
	{
		for (Component c : container.getComponents()) {
			list.add(c);
			if (c instanceof Container)
				enumerateComponents(list, (Container) c);
		}
	}

	/** Removes all components, recursively, so that listener references are let go. */
	public static void removeComponents(Container container)
	{
		if (container == null)
			return;
		for (Component c : container.getComponents()) {
			if (c instanceof Container)
				removeComponents((Container) c);
		}
		container.removeAll();
	}
}

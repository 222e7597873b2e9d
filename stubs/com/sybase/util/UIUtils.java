// Stand-in for the outside UIUtils: small Swing chores (look and feel, locale, screen work area,
// keeping windows and popups on screen, sizing table columns, Tab moving the focus).
package com.sybase.util;

import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import com.sybase.util.win32.Registry;

public class UIUtils
{
	public enum FocusKey { TAB }

	/** Uses the platform's look and feel unless one was chosen with swing.defaultlaf. */
	public static void installLookAndFeel()
	{
		if (System.getProperty("swing.defaultlaf") != null || GraphicsEnvironment.isHeadless())
			return;
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			Dbg.printlnEx(e, "Could not install the look and feel");
		}
	}

	/** Makes a language code such as "de" or "zh_CN" the default locale; null or "" changes nothing. */
	public static void setLocale(String code)
	{
		if (code == null || code.trim().isEmpty())
			return;
		String[] parts = code.trim().split("[_-]");
		Locale.setDefault(parts.length > 1 ? new Locale(parts[0].toLowerCase(), parts[1].toUpperCase())
										   : new Locale(parts[0].toLowerCase()));
	}

	/** The language code from the environment variable, else from the registry key's value; may be null. */
	public static String getLanguageCode(String environmentVariable, String registryKey)
	{
		String code = System.getenv(environmentVariable);
		if ((code == null || code.isEmpty()) && Registry.isInstalled())
			code = Registry.getValue(0, registryKey, "Language");
		return code == null || code.isEmpty() ? null : code;
	}

	public static Rectangle getWorkArea()
	{
		if (GraphicsEnvironment.isHeadless())
			return new Rectangle(0, 0, 1024, 768);
		return workArea(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
	}

	/** The work area of the screen holding the point. */
	public static Rectangle getWorkArea(int x, int y)
	{
		if (!GraphicsEnvironment.isHeadless()) {
			for (GraphicsDevice d : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
				GraphicsConfiguration gc = d.getDefaultConfiguration();
				if (gc.getBounds().contains(x, y))
					return workArea(gc);
			}
		}
		return getWorkArea();
	}

	private static Rectangle workArea(GraphicsConfiguration gc)
	{
		Rectangle r = new Rectangle(gc.getBounds());
		Insets i = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		r.x += i.left;
		r.y += i.top;
		r.width -= i.left + i.right;
		r.height -= i.top + i.bottom;
		return r;
	}

	/** Moves (and if need be shrinks) the window so that it lies inside the work area of its screen. */
	public static void ensureWindowIsVisible(Window window)
	{
		Rectangle b = window.getBounds();
		Rectangle area = getWorkArea(b.x + Math.min(b.width, 20), b.y + Math.min(b.height, 20));
		b.width = Math.min(b.width, area.width);
		b.height = Math.min(b.height, area.height);
		b.x = Math.max(area.x, Math.min(b.x, area.x + area.width - b.width));
		b.y = Math.max(area.y, Math.min(b.y, area.y + area.height - b.height));
		if (!b.equals(window.getBounds()))
			window.setBounds(b);
	}

	/** Shows the popup at the point of the component, moved so that it stays on screen. */
	public static void showJPopupMenu(JPopupMenu menu, Component invoker, Point point)
	{
		Dimension size = menu.getPreferredSize();
		Point onScreen = new Point(point);
		if (invoker.isShowing()) {
			Point origin = invoker.getLocationOnScreen();
			onScreen.translate(origin.x, origin.y);
			Rectangle area = getWorkArea(onScreen.x, onScreen.y);
			int x = Math.max(area.x, Math.min(onScreen.x, area.x + area.width - size.width));
			int y = Math.max(area.y, Math.min(onScreen.y, area.y + area.height - size.height));
			menu.show(invoker, x - origin.x, y - origin.y);
		}
		else
			menu.show(invoker, point.x, point.y);
	}

	/**
	 * Sets each column's width to fit its header and the first maxRows rows, plus extraWidth pixels;
	 * when the total exceeds maxTotalWidth the columns are narrowed in proportion.
	 */
	public static void sizeTableColumnsToFit(JTable table, int maxRows, int maxTotalWidth, int extraWidth)
	{
		int columns = table.getColumnCount();
		int rows = Math.min(maxRows, table.getRowCount());
		int[] widths = new int[columns];
		long total = 0;
		for (int c = 0; c < columns; c++) {
			TableColumn column = table.getColumnModel().getColumn(c);
			TableCellRenderer hr = column.getHeaderRenderer();
			if (hr == null && table.getTableHeader() != null)
				hr = table.getTableHeader().getDefaultRenderer();
			int w = 0;
			if (hr != null)
				w = hr.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
			for (int r = 0; r < rows; r++) {
				Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
				w = Math.max(w, cell.getPreferredSize().width);
			}
			widths[c] = w + table.getIntercellSpacing().width + extraWidth;
			total += widths[c];
		}
		for (int c = 0; c < columns; c++) {
			int w = total > maxTotalWidth ? (int) (widths[c] * (long) maxTotalWidth / total) : widths[c];
			TableColumn column = table.getColumnModel().getColumn(c);
			column.setPreferredWidth(Math.max(w, 15));
			column.setWidth(column.getPreferredWidth());
		}
	}

	/** Makes Tab and Shift-Tab move the focus out of the component instead of being typed or used inside. */
	public static void setTabMovesFocus(JComponent component, FocusKey key)
	{
		Set<AWTKeyStroke> forward = new HashSet<AWTKeyStroke>();
		forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK));
		Set<AWTKeyStroke> backward = new HashSet<AWTKeyStroke>();
		backward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
		backward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
		component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
	}
}

// Stand-in for the outside DetailsErrorDialog: a modal error message whose details (a text or a
// throwable's stack trace) show in a text box under a "Details" toggle.
package com.sybase.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DetailsErrorDialog
{
	public static void showDialog(Component parent, String title, String message, String details, Object unused)
	{
		final JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.add(new SybMultiLineLabel(message), BorderLayout.NORTH);
		if (details != null && !details.isEmpty()) {
			JTextArea text = new JTextArea(details);
			text.setEditable(false);
			text.setCaretPosition(0);
			final JScrollPane scroll = new JScrollPane(text);
			scroll.setPreferredSize(new Dimension(450, 180));
			scroll.setVisible(false);
			String label = UIManager.getString("OptionPane.detailsButtonText");
			final JToggleButton toggle = new JToggleButton(label != null ? label : "Details");
			toggle.addActionListener(e -> {
				scroll.setVisible(toggle.isSelected());
				Window w = SwingUtilities.getWindowAncestor(panel);
				if (w != null)
					w.pack();
			});
			JPanel buttonRow = new JPanel(new BorderLayout());
			buttonRow.add(toggle, BorderLayout.WEST);
			panel.add(buttonRow, BorderLayout.CENTER);
			panel.add(scroll, BorderLayout.SOUTH);
		}
		panel.setPreferredSize(null);
		JOptionPane.showMessageDialog(parent, panel, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showDetailsErrorDialog(Frame parent, String title, String message, String details, Object unused)
	{
		showDialog(parent, title, message, details, unused);
	}

	public static void showDetailsErrorDialog(Frame parent, String title, String message, Throwable details, Object unused)
	{
		String text = null;
		if (details != null) {
			StringWriter sw = new StringWriter();
			details.printStackTrace(new PrintWriter(sw));
			text = sw.toString();
		}
		showDialog(parent, title, message, text, unused);
	}
}

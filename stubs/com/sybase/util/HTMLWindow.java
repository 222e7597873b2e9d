// Stand-in for the outside HTMLWindow: opens a frame of the given size showing an HTML file or URL;
// links open in the same window.
package com.sybase.util;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

public class HTMLWindow
{
	public static void open(String fileOrUrl, String title, Image icon, int width, int height)
	{
		try {
			URL url = fileOrUrl.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !new File(fileOrUrl).exists()
					  ? new URL(fileOrUrl) : new File(fileOrUrl).toURI().toURL();
			final JEditorPane pane = new JEditorPane(url);
			pane.setEditable(false);
			pane.addHyperlinkListener(e -> {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
					try {
						pane.setPage(e.getURL());
					}
					catch (IOException ex) {
						Dbg.printlnEx(ex, "Cannot follow link");
					}
				}
			});
			JFrame frame = new JFrame(title);
			if (icon != null)
				frame.setIconImage(icon);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.getContentPane().add(new JScrollPane(pane));
			frame.setSize(width, height);
			frame.setLocationByPlatform(true);
			UIUtils.ensureWindowIsVisible(frame);
			frame.setVisible(true);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
	}
}

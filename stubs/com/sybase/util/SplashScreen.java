// Stand-in for the outside SplashScreen: a window showing the splash image (or the icon and title
// where the image is blank), shown at once; the static close() disposes the open one.
package com.sybase.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class SplashScreen extends JWindow
{
	private static SplashScreen _current;

	public SplashScreen(Image image, String unused1, String unused2, Image icon, String title, String unused3,
						String unused4)
	{
		JLabel label = new JLabel(title, icon != null ? new ImageIcon(icon) : null, SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(Font.BOLD, 20f));
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
		getContentPane().setBackground(Color.WHITE);
		getRootPane().setBorder(BorderFactory.createLineBorder(Color.GRAY));
		if (image != null && image.getWidth(null) > 200) {
			label.setIcon(new ImageIcon(image));
			label.setText(null);
		}
		getContentPane().add(label, BorderLayout.CENTER);
		Dimension size = image != null && image.getWidth(null) > 200
						 ? new Dimension(image.getWidth(null), image.getHeight(null)) : new Dimension(500, 220);
		setSize(size);
		setLocationRelativeTo(null);
		close();
		_current = this;
		setVisible(true);
	}

	public static void close()
	{
		if (_current != null) {
			_current.dispose();
			_current = null;
		}
	}
}

// Stand-in for the outside ImageUtils: stock error/OK/warning icons taken from the look and feel,
// and image resources loaded beside an anchor object.
package com.sybase.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class ImageUtils
{
	public static Icon getErrorIcon(int size)
	{
		return scaled(UIManager.getIcon("OptionPane.errorIcon"), size);
	}

	public static Icon getOKIcon(int size)
	{
		return scaled(UIManager.getIcon("OptionPane.informationIcon"), size);
	}

	public static Icon getWarningIcon(int size)
	{
		return scaled(UIManager.getIcon("OptionPane.warningIcon"), size);
	}

	/**
	 * The anchor is a Class or an object whose class the resource lies beside; a blank 16x16
	 * image when missing (the program's image files are not part of this tree).
	 */
	public static Image loadImage(Object anchor, String name)
	{
		Class<?> cls = anchor instanceof Class ? (Class<?>) anchor : anchor == null ? ImageUtils.class : anchor.getClass();
		URL url = ImageLoader.findResource(cls, name);
		return url == null ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB) : new ImageIcon(url).getImage();
	}

	private static Icon scaled(Icon icon, int size)
	{
		if (icon == null)
			return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
		if (icon.getIconWidth() == size || icon.getIconWidth() <= 0)
			return icon;
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}
}

// Stand-in for the outside ImageLoader: loads a named image resource beside an anchor class (the name
// as given, else with .png or .gif added); where the resource is missing it gives a blank transparent
// image of the size the size code asks for.
package com.sybase.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader
{
	private static final String[] SUFFIXES = { "", ".png", ".gif" };

	public static ImageIcon getImageIcon(Class<?> anchor, String name, int sizeCode)
	{
		URL url = findResource(anchor, name);
		if (url != null)
			return new ImageIcon(url);
		int size = sizeFor(sizeCode);
		return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
	}

	public static Image getImage(Class<?> anchor, String name, int sizeCode)
	{
		return getImageIcon(anchor, name, sizeCode).getImage();
	}

	static URL findResource(Class<?> anchor, String name)
	{
		if (anchor == null || name == null)
			return null;
		for (String suffix : SUFFIXES) {
			URL url = anchor.getResource(name + suffix);
			if (url == null)
				url = anchor.getResource("images/" + name + suffix);
			if (url != null)
				return url;
		}
		return null;
	}

	/** 1000-1002: small (16), 1003-1005: medium (32), larger codes: 48. */
	private static int sizeFor(int sizeCode)
	{
		if (sizeCode >= 1006)
			return 48;
		if (sizeCode >= 1003)
			return 32;
		return 16;
	}
}

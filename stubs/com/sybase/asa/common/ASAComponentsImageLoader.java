// Stand-in for the outside shared-image loader: loads the shared images by name and size code
// through ImageLoader, beside this class (a blank image of that size where none is shipped).
package com.sybase.asa.common;

import com.sybase.util.ImageLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ASAComponentsImageLoader
{
	public ASAComponentsImageLoader()
	{
	}

	/** The named shared image; sizeCode as for ImageLoader (1000 small, 1001 larger ...). */
	public static ImageIcon getImageIcon(String name, int sizeCode)
	{
		return ImageLoader.getImageIcon(ASAComponentsImageLoader.class, name, sizeCode);
	}

	public static Image getImage(String name, int sizeCode)
	{
		return ImageLoader.getImage(ASAComponentsImageLoader.class, name, sizeCode);
	}
}

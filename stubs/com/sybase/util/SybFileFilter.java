// Stand-in for the outside SybFileFilter: a file-chooser filter by one or more extensions ("*" for all
// files) whose description may hold {0} for the extension list; may carry the caller's data.
package com.sybase.util;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class SybFileFilter extends FileFilter
{
	private final String[] _extensions;
	private final String _description;
	private final Object _userData;

	public SybFileFilter(String extension, String description)
	{
		this(new String[] { extension }, description, null);
	}

	public SybFileFilter(String extension, String description, Object userData)
	{
		this(new String[] { extension }, description, userData);
	}

	public SybFileFilter(String[] extensions, String description)
	{
		this(extensions, description, null);
	}

	public SybFileFilter(String[] extensions, String description, Object userData)
	{
		_extensions = extensions;
		_description = description;
		_userData = userData;
	}

	/** The filter for all files. */
	public static SybFileFilter getAllFilesFilter()
	{
		String text = UIManager.getString("FileChooser.acceptAllFileFilterText");
		return new SybFileFilter("*", text != null ? text : "All Files (*.*)");
	}

	public Object getUserData()
	{
		return _userData;
	}

	/** The first real extension, or null for the all-files filter. */
	String getDefaultExtension()
	{
		for (String e : _extensions) {
			if (e != null && !e.equals("*") && !e.isEmpty())
				return e;
		}
		return null;
	}

	@Override
	public boolean accept(File file)
	{
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase();
		for (String e : _extensions) {
			if (e == null || e.equals("*") || name.endsWith("." + e.toLowerCase()))
				return true;
		}
		return false;
	}

	@Override
	public String getDescription()
	{
		if (_description == null)
			return "";
		return _description.replace("{0}", String.join(";*.", _extensions));
	}

	@Override
	public String toString()
	{
		return getDescription();
	}
}

// Stand-in for the outside SybFileChooser widget: a JFileChooser set up by flags (1 = open, 2 = save;
// other bits change nothing here) with a filter list, a default extension for typed names without one,
// and showDialog(parent, initial folder, initial file) returning true when approved.
package com.sybase.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class SybFileChooser extends JFileChooser
{
	public static final int OPEN = 1;
	public static final int SAVE = 2;

	private final int _flags;
	private String _defaultExtension;

	public SybFileChooser(int flags)
	{
		_flags = flags;
		setDialogType((flags & SAVE) != 0 ? SAVE_DIALOG : (flags & OPEN) != 0 ? OPEN_DIALOG : CUSTOM_DIALOG);
	}

	public void setFilters(SybFileFilter[] filters, int selected)
	{
		resetChoosableFileFilters();
		setAcceptAllFileFilterUsed(false);
		for (SybFileFilter f : filters)
			addChoosableFileFilter(f);
		if (selected >= 0 && selected < filters.length)
			setFileFilter(filters[selected]);
	}

	public void setDefaultExtension(String extension)
	{
		_defaultExtension = extension;
	}

	public void setTitle(String title)
	{
		setDialogTitle(title);
	}

	public SybFileFilter getSelectedFilter()
	{
		FileFilter f = getFileFilter();
		return f instanceof SybFileFilter ? (SybFileFilter) f : null;
	}

	public boolean showDialog(Component parent, File initialFolder, File initialFile)
	{
		if (initialFolder != null)
			setCurrentDirectory(initialFolder.isDirectory() ? initialFolder : initialFolder.getParentFile());
		if (initialFile != null && !initialFile.isDirectory())
			setSelectedFile(initialFile);
		int result;
		if (getDialogType() == SAVE_DIALOG)
			result = showSaveDialog(parent);
		else if (getDialogType() == OPEN_DIALOG)
			result = showOpenDialog(parent);
		else
			result = showDialog(parent, getApproveButtonText());
		if (result != APPROVE_OPTION || getSelectedFile() == null)
			return false;
		if ((_flags & SAVE) != 0)
			addExtension();
		return true;
	}

	/** Adds the filter's (else the default) extension to a typed file name that has none. */
	private void addExtension()
	{
		File file = getSelectedFile();
		if (file.getName().indexOf('.') >= 0 || file.exists())
			return;
		String extension = getSelectedFilter() != null ? getSelectedFilter().getDefaultExtension() : null;
		if (extension == null)
			extension = _defaultExtension;
		if (extension != null && !extension.isEmpty())
			setSelectedFile(new File(file.getPath() + "." + extension));
	}
}

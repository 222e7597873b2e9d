// Stand-in for the outside SybClassLoader: a URLClassLoader over plug-in classpath entries, with the
// program's loader as parent.
package com.sybase.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class SybClassLoader extends URLClassLoader
{
	public SybClassLoader(ClassLoader parent)
	{
		super(new URL[0], parent);
	}

	/** Adds each entry of a list separated by File.pathSeparator (jar files or folders). */
	public void addToClasspath(String classPath)
	{
		if (classPath == null)
			return;
		for (String entry : classPath.split(File.pathSeparator)) {
			if (entry.isEmpty())
				continue;
			try {
				addURL(new File(entry).toURI().toURL());
			}
			catch (MalformedURLException e) {
				Dbg.printlnEx(e, "Bad classpath entry " + entry);
			}
		}
	}

	/** Closes the opened jar files. */
	public void releaseResources()
	{
		try {
			close();
		}
		catch (IOException e) {
			Dbg.printlnEx(e, "Could not close class loader");
		}
	}
}

// Stand-in for the outside help-viewer factory: no help viewer is installed here, so asking for one
// always fails with HelpNotFoundException (the callers then report help as unavailable).
package com.sybase.helpManager;

public class FactoryHelp
{
	private FactoryHelp()
	{
	}

	/**
	 * The viewer of a help set in the given folder; always throws, as no viewer is installed.
	 */
	public static HelpViewer getViewer(String helpFolder, String helpSet, String version)
		throws HelpNotFoundException
	{
		throw new HelpNotFoundException("Help is not installed (help set " + helpSet + " "
			+ version + " in " + helpFolder + ")");
	}
}

// Stand-in for the outside OEMSupport: branding switches. This build carries no OEM customization, so
// update checks stay allowed and there are no application properties to override.
package com.sybase.util;

import java.util.Properties;

public class OEMSupport
{
	private static final OEMSupport INSTANCE = new OEMSupport();

	public static OEMSupport getOEMSupport()
	{
		return INSTANCE;
	}

	public boolean getCheckForUpdates()
	{
		return true;
	}

	public Properties getApplicationProperties(String application)
	{
		return null;
	}
}

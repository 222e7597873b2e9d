// Stand-in for the outside SCCFactory: no source-code-control provider is installed on these hosts,
// so getSCC always fails with SCCException and there is no default provider.
package com.sybase.util;

import java.awt.Component;

public class SCCFactory
{
	/** The error code reported when no provider is installed. */
	public static final int NOT_INSTALLED = -1;

	public static SCC getSCC(Component parent, String providerName, String clientName) throws SCCException
	{
		throw new SCCException("No source control provider \"" + providerName + "\" is installed on this system",
							   NOT_INSTALLED);
	}

	/** The name of the system's default provider; null, as none is installed. */
	public static String getDefaultSourceControlName()
	{
		return null;
	}

	/** The name under which a custom provider is chosen. */
	public static String getCustomSourceControlName()
	{
		return "Custom";
	}
}

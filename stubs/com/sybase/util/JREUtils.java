// Stand-in for the outside JREUtils: JRE checks.
package com.sybase.util;

public class JREUtils
{
	/** True when an assistive technology (accessibility bridge) is configured for this JVM. */
	public static boolean isAccessibilityExtensionLoaded()
	{
		String at = System.getProperty("javax.accessibility.assistive_technologies");
		return at != null && !at.trim().isEmpty();
	}
}

// Stand-in for the outside shared resource bundle: the copyright texts shown by the about box
// (FULL_COPYRIGHT) and the splash screen (SHORT_COPYRIGHT).
package com.sybase.asa.common;

import java.util.ListResourceBundle;

public class CommonResourceBundle extends ListResourceBundle
{
	private static final Object[][] CONTENTS = {
		{ "FULL_COPYRIGHT",
			"SQL client.\n"
			+ "Portions copyright their respective owners; see the notices that come with this program." },
		{ "SHORT_COPYRIGHT", "Portions copyright their respective owners." }
	};

	public CommonResourceBundle()
	{
	}

	protected Object[][] getContents()
	{
		return CONTENTS;
	}
}

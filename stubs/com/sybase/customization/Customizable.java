// Stand-in for the outside options framework's Customizable: something that contributes pages to
// the options dialog.
package com.sybase.customization;

public interface Customizable
{
	/** The pages to show, in order; null or empty for none. */
	CustomizationPage[] getCustomizationPages();
}

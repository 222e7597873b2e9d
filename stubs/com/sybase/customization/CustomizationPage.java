// Stand-in for the outside options framework's page: one tab of the options dialog.
package com.sybase.customization;

import java.awt.Component;

import javax.swing.Icon;

public interface CustomizationPage
{
	/** The tab's title. */
	String getTitle();

	/** The tab's icon, or null. */
	Icon getCustomizationGroupIcon();

	/** The component shown on the tab. */
	Component getComponent();

	/** Called once before the dialog is first shown, to set the controls from the settings. */
	void initialize();

	/** Called on OK to apply what the page shows. */
	void acceptChanges();

	/** Shows the page's help. */
	void showHelp();

	/** Releases the page when the dialog is done. */
	void destroy();
}

// Not a stand-in for an outside library: the way the plug-in stand-in's plan viewer reaches the
// plan library's package-private appearance dialog (CustomizeDialog with PlanViewCustomizer) and
// its help manager.
package com.sybase.asa.planview;

import java.awt.Frame;
import java.awt.Window;

public final class PlanViewerAccess
{
	private PlanViewerAccess()
	{
	}

	/**
	 * Shows the library's modal appearance dialog; true if the user accepted it with OK (the
	 * dialog has then stored the settings).
	 */
	public static boolean showCustomizeDialog(Frame owner)
	{
		final boolean[] accepted = { false };
		CustomizeDialog dialog = new CustomizeDialog(owner);
		dialog._okButton.addActionListener(e -> accepted[0] = true);
		dialog.setVisible(true);
		dialog.destroy();
		dialog.dispose();
		return accepted[0];
	}

	/**
	 * Opens the general plan-viewer help page, or reports through the help manager that help
	 * is not available.
	 */
	public static void showHelp(Window owner, String helpFolder)
	{
		PlanViewHelpManager.INSTANCE.init(owner, helpFolder);
		PlanViewHelpManager.INSTANCE.openGeneralHelp();
	}
}

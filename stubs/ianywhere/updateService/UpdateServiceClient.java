// Stand-in for the outside update-service client: there is no update service here, so updates
// cannot be checked, no options page is offered and the check dialog says so.
package ianywhere.updateService;

import com.sybase.customization.Customizable;

import java.awt.Frame;

import javax.swing.JOptionPane;

public abstract class UpdateServiceClient
{
	protected UpdateServiceClient()
	{
	}

	/** Whether updates can be checked: never, as no update service is reachable. */
	public static boolean canCheckForUpdates()
	{
		return false;
	}

	/** The options page of the update check: none. */
	public static Customizable getCustomizable(String applicationId)
	{
		return null;
	}

	/**
	 * Tells the user that updates cannot be checked when the user asked for the check (the Help
	 * menu passes true); the automatic check at start (false) stays silent, as there is no update.
	 */
	public void showCheckForUpdatesDialog(Frame parent, boolean userRequested, boolean silent)
	{
		if (userRequested) {
			JOptionPane.showMessageDialog(parent, "Checking for updates is not available.",
				"Check for Updates", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** Where updates would be found: nowhere. */
	public String getUpdateURL()
	{
		return null;
	}

	public void destroy()
	{
	}
}

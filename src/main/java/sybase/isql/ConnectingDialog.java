/*
 * Runs a connect Runnable on a worker thread and shows a modal connecting dialog only when the
 * work outlasts a half-second wait. All the work happens inside the private constructor, so
 * showDialog returns only after the client has finished. run plays two roles: it does the work on
 * the worker thread, and it hides the dialog when posted back to the event thread.
 */
package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Runs a connect operation and shows a "Connecting..." dialog while it takes long.
 */
class ConnectingDialog extends JDialog implements Runnable
{
	private Runnable _client;
	
	private boolean _done;
	
	/**
	 * Tells showDialog whether the window appeared, so the owner is brought forward only in that
	 * case.
	 */
	private boolean _dialogWasShown = false;
	
	static void showDialog(Frame owner, Runnable client)
	{
		ConnectingDialog dlg = new ConnectingDialog(owner, client);
		if (dlg._dialogWasShown)
		{
			String v = System
				.getProperty("com.sybase.util.FastLoader", "0");
			if (v.equals("1"))
			{
				// Minimize and restore the owner to bring it to the front
				owner.setExtendedState(Frame.ICONIFIED);
				owner.setExtendedState(Frame.NORMAL);
				owner.repaint();
			}
		}
	}
	
	private ConnectingDialog(Window parent, Runnable client)
	{
		super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
		
		_client = client;
		createGUI();
		
		setLocationRelativeTo(parent);
		
		/*
		 * The intent of this class is to
		 * show the "Connecting..." dialog IF
		 * the connection takes more than 0.5
		 * seconds.
		 * 
		 * The following code spawns off a separate thread
		 * to execute the connection operation.
		 * While that connect process is running, we only want to show
		 * the dialog if the connection process runs for more than
		 * a 0.5 second.
		 * So we spawn off the connection process in another thread,
		 * and wait 0.5 seconds for that thread to complete.
		 * If that thread doesn't complete after 0.5 seconds, then
		 * we finally do show the "connecting" dialog box.
		 */
		_done = false;		
		Thread t = new Thread(this, "ConnectingDialog thread");
		t.start();
		try
		{
			// For example, a client that ends after 200 ms lets join return early, isAlive is
			// false and no dialog appears; a client still running at 500 ms gets the dialog.
			t.join(500); // wait this many milliseconds
		}
		catch (InterruptedException e)	{/*we don't care*/}
		
		if (t.isAlive())	// if the connecting thread is still running, show dialog
		{
			//
			// The connecting thread is still running, so show the
			// "connecting" modal dialog
			//
			_dialogWasShown = true;
			UIUtils.ensureWindowIsVisible(this);
			// Blocks here until run, posted to the event thread after the client returns, hides
			// the dialog.
			setVisible(true);
			destroyGUI();
		}
		_client = null;
		// dialog is gone by this point
	}
	
	private void createGUI()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// A GIF next to this class is preferred; ISQLImages supplies the icon when none is found.
		URL imageURL = getClass().getResource("connecting.gif");
		ImageIcon icon;
		if (imageURL != null)
		{
			icon = new ImageIcon(imageURL);
		}
		else
		{
			icon = ISQLImages.getImageIcon("connecting");
		}
		SybLabel connectingLabel =
			new SybLabel(
				ISQLResource.getISQLString(GeneralResources.getName(), "ConnectingToDatabase"));
		connectingLabel.setIcon(icon);
		connectingLabel.setIconTextGap(10);
		// The label observes the image, so new image frames repaint the label as they arrive.
		icon.setImageObserver(connectingLabel);
		panel.add(connectingLabel);
		panel.add(Box.createVerticalStrut(5));
		
		setTitle(ISQLResource.getISQLString(GeneralResources.getName(),
			"Interactive SQL"));
		getContentPane().add(panel);
		pack();
		// The user cannot close the window; only run hides it, once the client has ended.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
	}
	
	private void destroyGUI()
	{
		DialogUtils.removeComponents(this);
	}
	
	/**
	 * On the worker thread runs the client and then reschedules itself on the
	 * event dispatch thread, where it hides the dialog.
	 */
	public void run()
	{
		if (EventQueue.isDispatchThread())
		{
			setVisible(false);
		}
		else
		{
			_client.run();
			_done = true;
			// Posting this object back makes run take the event-thread branch; this also happens
			// when the dialog was never shown, in which case there is no visible window to hide.
			SwingUtilities.invokeLater(this);
		}
	}
}

package sybase.isql;

import com.sybase.asa.common.CommonResourceBundle;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;
import com.sybase.util.UIUtils;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

class AboutBox extends JDialog implements ActionListener
{
	/**
	 * Action command sent with the Escape binding. actionPerformed ignores the command, so Escape
	 * and OK both just hide the dialog.
	 */
	private static final String ESCAPE_KEY_COMMAND = "EscapeKey";

	private SybButton		_ok;

	/**
	 *  Static method for showing the dialog.
	 *
	 *@param  parent parent frame against which this dialog is positioned
	 */
	static void open(JFrame parent)
	{
		AboutBox	aboutBox = new AboutBox(parent);

		UIUtils.ensureWindowIsVisible(aboutBox);
		// Because the dialog is modal, this call blocks until actionPerformed hides the dialog;
		// destroyGUI then runs on the closed dialog.
		aboutBox.setVisible(true);
		aboutBox.destroyGUI();
	}

	/**
	 *  Dialog constructor.
	 *
	 *@param  parent parent frame against which this dialog is positioned
	 */
	private AboutBox(JFrame parent)
	{
		// Parent will block user input except to communicate to this dialog
		super(parent, Dialog.ModalityType.DOCUMENT_MODAL);

		createGUI(parent);
	}

	/**
	 * Create dialog elements.
	 * @param parent JFrame in which AboutBox is drawn
	 */
	private void createGUI(JFrame parent)
	{
		ISQLResource isqlRes = ISQLResource.getISQLResource(GeneralResources.getName());
		JPanel centerPanel = new JPanel(new GridBagLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.add(new SybLabel(ISQLImages.getImageIcon("about.png")),
						new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0,
											GridBagConstraints.FIRST_LINE_START,
											GridBagConstraints.NONE,
						new Insets(0, 0, 0, 10), 0, 0));

		StringBuilder version = new StringBuilder();
		// The appended pieces build "16.0.0", which fills {0} in the label text; the second
		// argument fills the build placeholder {1}.
		version.append (Integer.toString(16));
		version.append (".");
		version.append (Integer.toString(0));
		version.append (".");
		version.append (Integer.toString(0));
		version.append("");

		SybLabel softwareNameLabel = new SybLabel (
									ISQLResource.getFormattedString(GeneralResources.getName(),
									"Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}",
									version.toString(),
									Integer.toString(1324)));
		centerPanel.add(softwareNameLabel,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.FIRST_LINE_START,
										GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));

		String fullCopyright;
		ResourceBundle formatter = ResourceBundle.getBundle(CommonResourceBundle.class.getName());
		fullCopyright = formatter.getString ("FULL_COPYRIGHT");
		SybTextArea aboutText = new SybTextArea(fullCopyright);
		aboutText.setEditable(false);
		aboutText.setBackground(softwareNameLabel.getBackground());
		aboutText.setFont(softwareNameLabel.getFont());
		aboutText.setAlignmentX(LEFT_ALIGNMENT);
		// Disabling stops editing and selection. The disabled text colour is then set to the
		// label's foreground so the text does not look greyed out.
		aboutText.setEnabled(false);
            aboutText.setDisabledTextColor(softwareNameLabel.getForeground());
		centerPanel.add(aboutText,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
										GridBagConstraints.FIRST_LINE_START,
										GridBagConstraints.NONE,
										new Insets(10, 0, 0, 0), 0, 0));

		_ok = new SybButton(isqlRes.getISQLString("OK"));
		_ok.addActionListener(this);
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the button in row 2 spans both
		// columns and sits centred under the image and the text.
		centerPanel.add(_ok, new GridBagConstraints(0, 2, 0, 1, 1, 0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 0, 0));

		getRootPane().registerKeyboardAction(this,
			ESCAPE_KEY_COMMAND,
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Enter presses OK through the default button.
		getRootPane().setDefaultButton(_ok);

		_ok.requestFocus();

		getContentPane().add(centerPanel);

		setTitle(isqlRes.getISQLString("AboutBoxCaption"));

		pack();
		setResizable(false);

		// Positioning after pack uses the final size to centre the dialog on the parent.
		setLocationRelativeTo(parent);
	}

	/**
	 *  Dialog cleanup method. Call by opener of dialog immediately after dialog completes.
	 */
	private void destroyGUI()
	{
		// Removes the same Escape keystroke that createGUI registered.
		getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
		getRootPane().setDefaultButton(null);

		// Removing the listener drops the button's reference to this dialog, and nulling _ok drops
		// the dialog's reference to the button.
		_ok.removeActionListener(this);
		_ok = null;

		DialogUtils.removeComponents(this);
	}

	// implementation of ActionListener interface --------------------------------
	public void actionPerformed(ActionEvent evt)
	{
		// Hiding the dialog ends the blocking setVisible(true) call in open(), which then runs
		// destroyGUI.
		setVisible(false);
	}
}

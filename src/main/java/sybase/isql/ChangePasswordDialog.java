package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybPasswordField;
import com.sybase.util.UIUtils;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

class ChangePasswordDialog extends JDialog implements ActionListener
{   
	final private static String ESCAPE_KEY_COMMAND = "EscapeKey";
    final static int DBTYPE_ASA = 0;
    final static int DBTYPE_IQ = 1;

	/** The type of database we're working with - one of DBTYPE_ASA or DBTYPE_IQ */
	private int _dbType;
    private SybButton _ok;
	private SybButton _cancel;
    private SybPasswordField _oldPasswordField;
    SybPasswordField _newPasswordField;
    private SybPasswordField _confirmField;
	
	private String _oldPassword = null;
    private String _newPassword = null;

	/** Text shown above the password fields, or null for none */
	private String _message = null;
	/** true to ask for the old password whatever the database type */
	private boolean _askOldPassword = false;

	/**
	 * Opens a modal dialog to ask for the Change Password 
	 * @return true if the dialog was accepted (OK),
	 *	 	   false if the dialog is adandoned (cancelled)
	 */
    boolean open()
    {
    	//Pick a location and display.
    	UIUtils.ensureWindowIsVisible(this);
    	setVisible(true);

    	destroyGUI();
    	
        return _newPassword != null;
    }

	/**
	 * @return the old password entered, or null if the dialog did not ask for it or was cancelled
	 */
	String getOldPassword()
	{
		return _oldPassword;
	}

	/**
	 * @return the new password entered, or null if the dialog was cancelled
	 */
	String getNewPassword()
	{
		return _newPassword;
	}

	/**
	 * Obtains the statement to change the password to the new value.
     * @param userName The userName for which the password is being changed
     * @return statement to change the password to the new value.
	 */
    String getChangePasswordStatement(String userName)
    {
        String statement = null;
        
        if (_dbType == DBTYPE_ASA)
            statement = getGrantStatement(userName);
        else if (_dbType == DBTYPE_IQ)
            statement = getIQPasswordStatement();

        return statement;
    }
    
    private String getGrantStatement(String userName)
    {
    	StringBuffer buf = new StringBuffer();
		buf.append( "grant connect to [");
		buf.append( userName );
		buf.append( "] identified by ");
        quoteString(buf, _newPassword);

    	return buf.toString();
    }
    
    private String getIQPasswordStatement()
    {
    	StringBuffer buf = new StringBuffer();
		buf.append( "call sp_iqpassword( ");
        quoteString(buf, _oldPassword);
        buf.append( "," );
        quoteString(buf, _newPassword);
        buf.append( ")" );

    	return buf.toString();
    }
    
    private void quoteString(StringBuffer buf, String text)
    {
		// Append the text quoted in single quotes
		buf.append("'");
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			buf.append(c);
			
			// All single quotes need to be doubled
			if (c == '\'')
				buf.append(c);
		}
		buf.append("'");    	
    }

    /**
     * Creates a dialog used to change the database password.
     * 
	 * @param parentFrame   The parent JFrame for the dialog box
	 * @param dbType The type of database we're working with, either DBTYPE_ASA or DBTYPE_IQ
     */
    ChangePasswordDialog(JFrame parentFrame, int dbType)
    {
        super(parentFrame, true);
        
        if (dbType == DBTYPE_ASA || dbType == DBTYPE_IQ)
        	_dbType = dbType;
        else
        	throw new IllegalArgumentException("Unsupported database type " + dbType);
        
        createGUI(parentFrame);
    }

    /**
     * Creates a dialog used to change the database password.
     * 
	 * @param parentFrame   The parent window for the dialog box
	 * @param title   The title of the dialog box
	 * @param dbType The type of database we're working with, either DBTYPE_ASA or DBTYPE_IQ
	 * @param message   Text shown above the password fields, or null for none. A message means
	 *                  the password has expired at connect time, and the connection then needs the
	 *                  old password along with the new one, so the old password is asked for too.
	 * @param userName   The user whose password is changed
     */
    ChangePasswordDialog(Window parentFrame, String title, int dbType, String message, String userName)
    {
        super(parentFrame, Dialog.DEFAULT_MODALITY_TYPE);
        
        if (dbType == DBTYPE_ASA || dbType == DBTYPE_IQ)
        	_dbType = dbType;
        else
        	throw new IllegalArgumentException("Unsupported database type " + dbType);
        _message = message;
        _askOldPassword = message != null;
        
        createGUI(parentFrame);
        if (title != null)
        	this.setTitle(title);
    }
    
	/**
	 * Creates all GUI components for the ChangePasswordDialog
	 * @param parentFrame The parent window for the dialog box
	 */
	private void createGUI(Window parentFrame)
	{
		ISQLResource res = ISQLResource.getISQLResource(GeneralResourcesBase.getName());

		JPanel userNamePanel = new JPanel();
		userNamePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		userNamePanel.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.bottom = 5;

		// ADD Message ----------------------------------------------------------------

		if (_message != null)
		{
			gbc.gridwidth = 2;
			userNamePanel.add(new SybLabel(_message), gbc);
			gbc.gridwidth = 1;
			gbc.gridy += 1;
		}

		// ADD Old Password ----------------------------------------------------------
    
		if (_dbType == DBTYPE_IQ || _askOldPassword)
		{
			_oldPasswordField = new SybPasswordField(20); 
	        JLabel pwdLabel = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
														        "OLD_PWD_LABEL"));
			pwdLabel.setLabelFor(_oldPasswordField);

			gbc.gridx = 0;
			gbc.insets.left = 0;
			userNamePanel.add(pwdLabel, gbc);

			gbc.gridx = 1;
			gbc.insets.left = 5;
			userNamePanel.add(_oldPasswordField, gbc);

			gbc.gridy += 1;
		}
		else
		{	
			_oldPasswordField = null;
		}
		
		// ADD Passwords --------------------------------------------------------
        
        _newPasswordField = new SybPasswordField(20); 
        JLabel pwdLabel = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
													        "NEW_PWD_LABEL"));
		pwdLabel.setLabelFor(_newPasswordField);

		gbc.gridx = 0;
		gbc.insets.left = 0;
		userNamePanel.add(pwdLabel, gbc);

		gbc.gridx = 1;
		gbc.insets.left = 5;
		userNamePanel.add(_newPasswordField, gbc);

		gbc.gridy += 1;
		
        _confirmField = new SybPasswordField(20); 
        JLabel confirmLabel = new SybLabel(ISQLResource.getISQLString(GeneralResourcesBase.getName(),
		        												"CONFIRM_PWD_LABEL"));
		confirmLabel.setLabelFor(_confirmField);
		
		gbc.gridx = 0;
		gbc.insets.left = 0;
		userNamePanel.add(confirmLabel, gbc);

		gbc.gridx = 1;
		gbc.insets.left = 5;
		userNamePanel.add(_confirmField, gbc);
		
		gbc.gridy += 1;

		// ADD Buttons ----------------------------------------------------------
		
		_ok = new SybButton(res.getISQLString("OK"));
		_ok.addActionListener(this);
		_cancel = new SybButton(res.getISQLString("Cancel"));
		_cancel.addActionListener(this);
		
		DialogUtils.makeComponentsSameWidth(new JComponent[] {_ok, _cancel});
		
		JPanel buttonJPanel = new JPanel();
		BoxLayout buttonJPanelLayout = new BoxLayout(buttonJPanel, BoxLayout.X_AXIS);
		buttonJPanel.setLayout(buttonJPanelLayout);
		buttonJPanel.add(Box.createHorizontalGlue());
		buttonJPanel.add(_ok);
		buttonJPanel.add(Box.createHorizontalStrut(5));
		buttonJPanel.add(_cancel);
		buttonJPanel.add(Box.createHorizontalGlue());
		
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets.left = 0;
		gbc.insets.bottom = 0;
		gbc.insets.top = 10;
		userNamePanel.add(buttonJPanel, gbc);
	
		// ---------------------------------------------------------------------
        getRootPane().registerKeyboardAction(this, ESCAPE_KEY_COMMAND, 
	                               		 	 KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
						                    	 	 				0,
															    false),
	                                 JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
		getRootPane().setDefaultButton(_ok);
		_ok.requestFocusInWindow();
	
		getContentPane().add(userNamePanel);
		
		this.setTitle(res.getISQLString("Interactive SQL"));
		
		pack();
		this.setResizable(false);
		this.setLocationRelativeTo(parentFrame);
	}

	/**
	 * Destroys the GUI resources upon dismissal (OK/Cancel pressed)
	 */
	private void destroyGUI()
	{
		getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
																	  0,
																	  false));
		getRootPane().setDefaultButton(null);
		_ok.removeActionListener(this);
		_ok = null;
		DialogUtils.removeComponents(this);
		this.dispose();
	}
	
	/**
	 * Listener for the Change Password dialog OK/Cancel buttons and the ENTER/ESCAPE
	 * keys.
	 * 
	 * @param e The ActionEvent generated
	 */
	public void actionPerformed( ActionEvent e )
	{
		Object dImSrc = e.getSource();

		if ( dImSrc == _ok)
		{
			// Get the old password
			if (_oldPasswordField != null)
			{
				char[] chars = ((JPasswordField)_oldPasswordField).getPassword();
				_oldPassword = new String(chars);
			}
			
			char[] chars1 = ((JPasswordField)_newPasswordField).getPassword();
			char[] chars2 = ((JPasswordField)_confirmField).getPassword();
			
			if (Arrays.equals(chars1, chars2))
			{
				_newPassword = new String(chars1);
				setVisible(false);
			}
			else
			{
				SybOptionPane.showMessageDialog ( 
					this,   
					ISQLResource.getISQLString(GeneralResourcesBase.getName(),
					                           "PASSWORDS_DONT_MATCH"),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
				
				SwingUtilities.invokeLater(new Runnable()
					{
						public final void run()
						{
							((JComponent)_newPasswordField).requestFocusInWindow();
						}
					}
				);
			}
		}
		else if ( dImSrc == _cancel || e.getActionCommand().equals(ESCAPE_KEY_COMMAND) )
		{
			// abandon the change password dialog
			_oldPassword = null;
			_newPassword = null;
			setVisible(false);
		}
	}
}

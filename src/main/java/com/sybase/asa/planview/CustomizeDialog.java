/*
 * A modal dialog that hosts a PlanViewCustomizer above right-aligned OK and Cancel buttons. OK
 * asks the customizer to store its input, and only when that succeeds persists PlanViewProperties
 * and hides the dialog. Cancel, Escape and closing the window all just hide it without storing.
 * actionPerformed sends button clicks and the Escape key to these two paths. destroy unregisters
 * Escape, detaches the buttons and removes the children, so it belongs after the dialog's last
 * use.
 */
package com.sybase.asa.planview;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Provides a dialog for the user to change the appearance of PlanViewer's
 * interactive elements.
 *
 */
final class CustomizeDialog extends JDialog implements WindowListener, ActionListener
{
    // -----------------------------------------------------------------------
    // ATTRIBUTES
    // -----------------------------------------------------------------------
    
    /*
     * UI Components
     */
    protected SybButton _okButton;
    /**
     * These buttons are also the event sources that actionPerformed compares against.
     */
    protected SybButton _cancelButton;
	/**
	 * Holds the editable settings; its store() result decides whether OK closes the dialog.
	 */
	protected PlanViewCustomizer _customizer;

	/**
	 * The action command sent by the Escape key binding; actionPerformed tests for it because its
	 * source is not a button.
	 */
	protected static final String ESCAPE_KEY_PRESS = "ESCAPE_KEY_PRESS";
    
    // -----------------------------------------------------------------------
    //  INSTANCE AND CLASS METHODS
    // -----------------------------------------------------------------------

    final void destroy()
	{
		// remove the escape accelerator
        getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(
            KeyEvent.VK_ESCAPE, 0, false));

		// release the resources
		_customizer = null;

		// The null checks let destroy run more than once without failing.
		if (_okButton != null)
		{
			_okButton.removeActionListener(this);
			_okButton = null;					
		}
		if (_cancelButton != null)
		{
			_cancelButton.removeActionListener(this);
			_cancelButton = null;					
		}
		// remove our children
		DialogUtils.removeComponents(this);
	}
    
    // -----------------------------------------------------------------------
    // IMPLEMENTATION of WindowListener
    // -----------------------------------------------------------------------
    
    /** Closing the window has the same effect as clicking "Cancel" */
    public final void windowClosing(WindowEvent e)
    { cancelButton_actionPerformed(); }
    
    // we have to implement these methods to implement WindowListener
    public final void windowClosed(WindowEvent e) { }
    /**
     * The remaining window events need no handling.
     */
    public final void windowOpened(WindowEvent e) { }
    public final void windowIconified(WindowEvent e) { }
    public final void windowActivated(WindowEvent e) { }
    public final void windowDeiconified(WindowEvent e) { }
    public final void windowDeactivated(WindowEvent e) { }

   // -----------------------------------------------------------------------
   // IMPLEMENTATION of ActionListener
   // -----------------------------------------------------------------------
    
    public final void actionPerformed(ActionEvent e)
    {
        // Escape comes from the root pane registration, so it is matched by its action command.
        Object source = e.getSource(); 
        if (source == _okButton)
            okButton_actionPerformed();
        else if (source == _cancelButton || e.getActionCommand().equals(ESCAPE_KEY_PRESS))
            cancelButton_actionPerformed();
    }
    
    // -----------------------------------------------------------------------
    // PUBLIC INTERFACE
    // -----------------------------------------------------------------------
    
    /**
     * Constructor.
     * @param parent The owner frame for this dialog.
     */
    CustomizeDialog(Frame parent)
    {
        // Modal: setVisible(true) blocks its caller until OK or Cancel hides the dialog.
        super(parent, true);

        setTitle(AccessPlanViewer.getI18NMessage("customize.title"));
 		Container contentPane = this.getContentPane();
        
        // Layout the dialog.
        BorderLayout customizeLay = new BorderLayout();
        // The customizer fills the centre and the button panel sits at the bottom, with no gaps.
        contentPane.setLayout(customizeLay);
        customizeLay.setHgap(0);
        customizeLay.setVgap(0);
        
		// Create and Layout the Customizer panel.
        _customizer = new PlanViewCustomizer();
        contentPane.add(_customizer,BorderLayout.CENTER);
 
		// Create and Layout the Display buttons.        
        GridBagLayout   buttonGBL = new GridBagLayout();
        
        JPanel buttonPanel = new JPanel();
        // The 10-pixel top margin separates the buttons from the customizer.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        buttonPanel.setLayout(buttonGBL);
        
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        _okButton = new SybButton();
        buttonPanel.add(_okButton);
        _cancelButton = new SybButton();
        buttonPanel.add(_cancelButton);

        // Add UI Components as listeners.
        addWindowListener(this);

        // add the escape accelerator
        getRootPane().registerKeyboardAction(this, ESCAPE_KEY_PRESS,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        _okButton.addActionListener(this);
        _okButton.setHorizontalAlignment(SwingConstants.CENTER);
        _okButton.setText(AccessPlanViewer.getI18NMessage("ok"));
        _okButton.getAccessibleContext().setAccessibleDescription(
            AccessPlanViewer.getI18NMessage("ok_description"));
        
        _cancelButton.addActionListener(this);
        _cancelButton.setHorizontalAlignment(SwingConstants.CENTER);
        _cancelButton.setText(AccessPlanViewer.getI18NMessage("cancel"));
        _cancelButton.getAccessibleContext().setAccessibleDescription(
            AccessPlanViewer.getI18NMessage("cancel_description"));
            
        // Lay out the buttons in from left to right.
        GridBagConstraints gbc = new GridBagConstraints();

        // Both buttons anchor east, so the pair sits at the right edge.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        // Each button has 5 pixels below and to its right.
        gbc.insets = new Insets(0,0,5,5);
        // Cancel is widened by 30 pixels of internal padding.
        gbc.ipadx = 30;
        
        // setConstraints copies gbc, so the changes made for OK below do not affect Cancel.
        buttonGBL.setConstraints(_cancelButton, gbc);
        
        // OK goes in column 0, left of Cancel.
        gbc.gridx = 0;
        gbc.ipadx = 40;
        // OK alone takes the extra width, and its east anchor keeps it right next to Cancel.
        gbc.weightx = 1;
		
        // OK gets 40 pixels of padding, so it is wider than Cancel.
        buttonGBL.setConstraints(_okButton, gbc);

        // make OK the default button
        getRootPane().setDefaultButton(_okButton);
        
        // final setup
        pack();
        // pack runs first, so the fixed size is the packed size.
        setResizable(false);
        // Centres the dialog on the owner frame.
        setLocationRelativeTo(parent);
    }
    
    // -----------------------------------------------------------------------
    // PRIVATE FUNCTIONS
    // -----------------------------------------------------------------------
    
    /** A client has pressed the "OK" button.  Store & dismiss. */
    private final void okButton_actionPerformed()
    { 
		// validate and store the user input
        if (_customizer.store())
        {
			// persist the properties
        	PlanViewProperties.store();
        	// The dialog is only hidden and can be shown again; if store() fails it stays open.
        	setVisible(false);
        }
    }
    
    /** A client has pressed the "Cancel" button.  Dismiss & don't save. */
    private final void cancelButton_actionPerformed()
    { setVisible(false); }
    
} // End of class CustomizeDialog

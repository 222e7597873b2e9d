/*
 * Shows a modal print configuration dialog around a PrintTreePanel for a TreeGraph, with the OK
 * and Cancel buttons built here and passed to that panel. Because the dialog is modal, a caller's
 * setVisible(true) returns only after OK, Cancel, Esc or the window close button has hidden it.
 * The caller then checks isAccepted and, if it is true, reads the tree, page format and printer
 * job, all of which come from the panel. init reuses the dialog for another tree, and destroy
 * removes the Esc binding and the components.
 */
package com.sybase.asa.planview;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public final class PrintTreeDialog extends JDialog 
    implements ActionListener, WindowListener {

    private SybButton                   _ok;
    private SybButton                   _cancel;

    private PrintTreePanel              _controls;
    /**
     * Stays false until OK is pressed. Cancel, Esc and window closing all route through
     * cancel_actionPerformed and set it back to false, so a true from an earlier showing never
     * survives a later cancel.
     */
    private boolean                     _isAccepted = false;
    /**
     * Action command attached to the Esc key binding, which lets actionPerformed tell that event
     * apart from button clicks.
     */
    protected static final String ESCAPE_KEY_PRESS = "ESCAPE_KEY_PRESS";
    
    //----------------------------------------------------------------------
    // for WindowListener interface
    public final void windowClosed(WindowEvent e) {
    }

    public final void windowIconified(WindowEvent e) {
    }
    
    public final void windowActivated(WindowEvent e) {
    }

    public final void windowDeiconified(WindowEvent e) {
    }

    public final void windowDeactivated(WindowEvent e) {
    }
    
    public final void windowOpened(WindowEvent e) {
    }

    /**
     * Closing the dialog from the title bar counts as Cancel, so the result reads false.
     */
    public final void windowClosing(WindowEvent e) {
	cancel_actionPerformed();
    }

    //----------------------------------------------------------------------
    public final void actionPerformed(ActionEvent e) {
        Object source;
 	
        // OK is matched by source identity first. The Esc binding fires with the root pane as its
        // source, so it is recognised by its command string instead.
        source = e.getSource();
        if (source == _ok)
            ok_actionPerformed();
        else if (source == _cancel || 
                e.getActionCommand().equals(ESCAPE_KEY_PRESS))
            cancel_actionPerformed();
    }
    
    public final void keyPressed(KeyEvent e) {}
    public final void keyTyped(KeyEvent ke) {}

    //----------------------------------------------------------------------
    // Constructors 
    //---------------------------------------------------------------------- 
    public PrintTreeDialog (Frame parent, TreeGraph tree) {
        super(parent, true); // make this modal.
      
        setTitle(AccessPlanViewer.getI18NMessage("print.title"));

        addWindowListener(this);

	// register 'Esc' as close window accelerator
        getRootPane().registerKeyboardAction(this, ESCAPE_KEY_PRESS, 
	            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),  
		    JComponent.WHEN_IN_FOCUSED_WINDOW);

        _ok = new SybButton();
        _ok.setText(AccessPlanViewer.getI18NMessage("ok"));
        _ok.addActionListener(this);
        _ok.getAccessibleContext().setAccessibleDescription(
	    AccessPlanViewer.getI18NMessage("ok_description"));

        _cancel = new SybButton();
        _cancel.setText(AccessPlanViewer.getI18NMessage("cancel"));
        _cancel.addActionListener(this);
        _cancel.getAccessibleContext().setAccessibleDescription(
	    AccessPlanViewer.getI18NMessage("cancel_description"));

	_controls = new PrintTreePanel(tree, _ok, _cancel);

        Container contentPane = this.getContentPane();
        BorderLayout l = new BorderLayout();
        l.setHgap(0);
        l.setVgap(0);
        contentPane.setLayout(l);	    
        contentPane.add(_controls, BorderLayout.CENTER);

	// if the user pushes enter, assume this should be the action for ok.
	getRootPane().setDefaultButton(_ok);
	// pack sizes the dialog before setLocationRelativeTo positions it, so the centring uses the
	// final size.
	pack();   
	setResizable(false);
 
        // Initialize properties.
	setLocationRelativeTo(parent);
    }

    public final void init(TreeGraph tree) {
	_controls.init(tree);
    }

    //----------------------------------------------------------------------
    public final boolean isAccepted() {
        return _isAccepted;
    }

    public final TreeGraph getTreeGraph() {
	return _controls.getTreeGraph();
    }

    public final PageFormat getPageFormat() {
	return _controls.getPageFormat();
    }

    public final PrinterJob getPrinterJob() {
	return _controls.getPrinterJob();
    }

    //----------------------------------------------------------------------
    // Button handler functions
    //----------------------------------------------------------------------
    private final void ok_actionPerformed() {
	// Hiding the modal dialog ends its event loop and returns control to whoever called
	// setVisible(true).
	_isAccepted = true;
	setVisible(false);
    }
 
    private final void cancel_actionPerformed() {
	_isAccepted = false;
	setVisible(false);
    }

    public final void destroy() {
	// unregister the accelerator.
	getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(
	    KeyEvent.VK_ESCAPE, 0, false)); 

	DialogUtils.removeComponents(this);
    }
}

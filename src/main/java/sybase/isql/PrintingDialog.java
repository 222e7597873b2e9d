package sybase.isql;

import com.sybase.central.editor.SCEditor;
import com.sybase.util.DialogUtils;
import com.sybase.util.ImageUtils;
import com.sybase.util.PrintJobListener;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a simple status about printing.
 */
class PrintingDialog extends JDialog implements PrintJobListener, ActionListener, Runnable, WindowListener {

	private SCEditor _editor;
	private SybLabel _status;
	private SybButton _cancel;
	
	private boolean _isPrinting = false;
	private int _currentPage;
	
	static void create(Frame owner, String title, SCEditor editor) {
		PrintingDialog me = new PrintingDialog(owner, title, editor);
		editor.print(title, me);
	}
	
	private PrintingDialog(Frame owner, String title, SCEditor editor) {
		super(owner, title, Dialog.ModalityType.DOCUMENT_MODAL);
		_editor = editor;
		
		createUI(owner);
	}

	private void createUI(Component parent) {
		
		JPanel panel = new JPanel();
		
		// add border
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// use BoxLayout to be able to set glue and struts to get the buttons
		// centered
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// create status text and icon
		_status = new SybLabel(ISQLResource.getISQLString(GeneralResources.getName(), "PrintingStarting"), 
				new ImageIcon(ImageUtils.loadImage(this, "printing.gif")),
				SybLabel.LEFT);
		Dimension dim = _status.getPreferredSize();
		if (dim.width < 300) {
			dim.width = 300;
			_status.setPreferredSize(dim);
		}		
		panel.add(_status);
		
		// separator
		panel.add(Box.createVerticalStrut(10));

		// create button panel with cancel button in middle
		_cancel = new SybButton(ISQLResource.getISQLString(GeneralResources.getName(), "PrintingCancel"));
		_cancel.addActionListener(this);
		
		JPanel bpanel = new JPanel();
		bpanel.setLayout(new BoxLayout(bpanel, BoxLayout.X_AXIS));
		bpanel.add(Box.createHorizontalGlue());
		bpanel.add(_cancel);
		bpanel.add(Box.createHorizontalGlue());
		bpanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		
		panel.add(bpanel);
		
		getContentPane().add(panel);
		
		addWindowListener(this);
		pack();
		
		setLocationRelativeTo(parent);
		setResizable(false);
	}
	
	/** Removes all references to listeners or UI elements. */
	private void destroy() {
		removeWindowListener(this);
		if (_cancel != null) {
			_cancel.removeActionListener(this);
			_cancel = null;
		}
		
		_editor = null;
		_status = null;
				
		DialogUtils.removeComponents(this);
	}
	
	/**
	 * implements the ActionListener
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == _cancel) {
			handleCancel();
		}
	}
	
	/** Handles the cancel button. */
	private void handleCancel() {
		_editor.cancelPrint();
		setVisible(false);
		destroy();
	}
	
	// implementation of PrintJobListener interface

	public void printingStarted() {
		// nothing
	}

	public void printingStopped() {
		_isPrinting = false;
		// awake EDT
		SwingUtilities.invokeLater(this);
	}

	public void printingPage(int pageIndex) {
		_isPrinting = true;
		_currentPage = pageIndex;
		// awake EDT
		SwingUtilities.invokeLater(this);
	}

	public void printerException(PrinterException ex) {
	}

	/**
	 * Runs on the EDT through SwingUtilities.invokeLater() and updates the
	 * dialog to the current printing state.
	 */
	public void run() {
		if (_isPrinting) {
			if (!isVisible()) {
				UIUtils.ensureWindowIsVisible(this);
				setVisible(true);
			}
			// set current page number
			if (_status != null) {
				_status.setText(ISQLResource.getFormattedString(GeneralResources.getName(), "PrintingStatus",
														 Integer.toString(_currentPage)));
			}
		} else {
			setVisible(false);
			destroy();
		}
	}
	
	/** 
	 * If the dialog was closed through the windowing system, and printing is
	 * still in progress, stop printing.
	 */
	public void windowClosing(WindowEvent e) {
		if (_isPrinting) {
			handleCancel();
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}

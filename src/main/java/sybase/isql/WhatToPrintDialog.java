package sybase.isql;

import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

// Prompt user with a dialog asking whether to print SQL statements or result sets.
// If the user decides to print result sets 1 and 3 (of 5 result sets) then the
// return value will be the array [0, 2].
class WhatToPrintDialog extends JDialog implements ActionListener, ItemListener {
	/**
	 * Only NOTHING and SQL_STATEMENTS are ever stored as the result; a choice of result sets is
	 * returned as an int array of zero-based indexes instead.
	 */
	enum Result { NOTHING, SQL_STATEMENTS, RESULT_SETS };

	private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
	/**
	 * Static so open() can read it after the dialog is destroyed; holds either a Result or an
	 * int[], so callers must check its type. Shared by all instances, so only one dialog may be
	 * open at a time.
	 */
	private static Object _result;

	private SybRadioButton _rbSQLStatements = null;
	private SybRadioButton _rbResultSets = null;
	private SybCheckBox[] _cbResultSet = null;
	private SybButton _ok = null;
	private SybButton _cancel = null;

	/**
	 * Blocks until the dialog is hidden, because the dialog is modal. Returns Result.NOTHING on
	 * cancel or Escape, Result.SQL_STATEMENTS, or an int[] of the chosen result set indexes.
	 */
	static Object open(JFrame frame, int numberOfResultSets, Result defaultResult) {
		WhatToPrintDialog dialog = new WhatToPrintDialog(frame, numberOfResultSets, defaultResult);

		dialog.setVisible(true);
		// Hidden by now; destroy drops listeners and components, so the dialog must not be shown
		// again.
		dialog.destroy();
		return _result;
	}

	private WhatToPrintDialog(JFrame parent, int numberOfResultSets, Result defaultResult) {
		super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
		// Reset before building the UI so a cancel never returns the previous dialog's answer.
		_result = Result.NOTHING;
		createUI(parent, numberOfResultSets, defaultResult);
	}

	private void createUI(JFrame parent, int numberOfResultSets, Result defaultResult) {
		int rowNumber = 0;
		ISQLResource res = ISQLResource.getISQLResource(WhatToPrintDialogResources.getName());
		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		ButtonGroup bg = new ButtonGroup();
		SybLabel aboutLabel = new SybLabel(res.getISQLString(WhatToPrintDialogResources.ABOUT));
		Icon printerIcon = ISQLImages.getImageIcon("printer32");
		SybLabel printerLabel = new SybLabel(printerIcon);
		GridBagConstraints gbc;

		gbc = new GridBagConstraints(
				0,				// gridx
				rowNumber,		// gridy
				1,				// gridwidth			number of columns the component uses
				1,				// gridheight			number of rows the component uses
				0.0,			// weightx
				0.0,			// weighty
				GridBagConstraints.LINE_START, // anchor
				GridBagConstraints.NONE, // fill
				new Insets(0, 0, 5, 0), // insets
				0,				// ipadx
				0);				// ipady
		contentPanel.add(printerLabel, gbc);
		// rowNumber++ is used here and not on the icon, so the icon and the label share row 0.
		gbc = new GridBagConstraints(
				1,				// gridx
				rowNumber++,	// gridy
				0,				// gridwidth
				1,				// gridheight
				1.0,			// weightx
				0.0,			// weighty
				GridBagConstraints.LINE_START, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				new Insets(0, 10, 5, 0), // insets
				0,				// ipadx
				0);				// ipady
		contentPanel.add(aboutLabel, gbc);

		// Lines the radio buttons up under the label text, past the icon and the label's 10 pixel
		// left inset. For example, a 32 pixel icon gives an indent of 42.
		int indent = printerIcon.getIconWidth() + 10;

		_rbSQLStatements = new SybRadioButton(res.getISQLString(WhatToPrintDialogResources.SQL_STATEMENTS));
		bg.add(_rbSQLStatements);
		gbc = new GridBagConstraints(
				0,				// gridx
				rowNumber++,	// gridy
				0,				// gridwidth
				1,				// gridheight
				1.0,			// weightx
				0.0,			// weighty
				GridBagConstraints.LINE_START, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				new Insets(0, indent, 0, 0), // insets
				0,				// ipadx
				0);				// ipady
		contentPanel.add(_rbSQLStatements, gbc);

		_rbResultSets = new SybRadioButton(res.getISQLString(WhatToPrintDialogResources.RESULTS));
		bg.add(_rbResultSets);
		// With no result sets only the SQL choice can be picked; the switch below also falls back
		// to it.
		if (numberOfResultSets == 0) {
			_rbResultSets.setEnabled(false);
		}
		gbc = new GridBagConstraints(
				0,				// gridx
				rowNumber++,	// gridy
				0,				// gridwidth
				1,				// gridheight
				1.0,			// weightx
				0.0,			// weighty
				GridBagConstraints.LINE_START, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				new Insets(0, indent, 0, 0), // insets
				0,				// ipadx
				0);				// ipady
		contentPanel.add(_rbResultSets, gbc);

		// With exactly one result set no check boxes are made and _cbResultSet stays null;
		// handleOK relies on this to return [0].
		if (numberOfResultSets > 1) {
			_rbSQLStatements.addItemListener(this);
			_rbResultSets.addItemListener(this);

			// There are 2 or more result sets so add the check boxes for printing an individual result set (or not)
			_cbResultSet = new SybCheckBox[numberOfResultSets];
			for (int i = 0; i < numberOfResultSets; i++) {
				// Labels are one-based for the user, while handleOK returns zero-based indexes, so
				// "Result Set 1" maps to 0.
				_cbResultSet[i] = new SybCheckBox(res.getFormattedString(WhatToPrintDialogResources.RESULT_SET_N, Integer.toString(i + 1)));
				_cbResultSet[i].setSelected(true); // By default all result sets get printed
				gbc = new GridBagConstraints(
						0,				// gridx
						rowNumber++,	// gridy
						0,				// gridwidth
						1,				// gridheight
						1.0,			// weightx
						0.0,			// weighty
						GridBagConstraints.LINE_START, // anchor
						GridBagConstraints.HORIZONTAL, // fill
						new Insets(0, indent + 20, 0, 0), // insets
						0,				// ipadx
						0);				// ipady
				contentPanel.add(_cbResultSet[i], gbc);
			}
		}

		_ok = new SybButton(res.getISQLString(WhatToPrintDialogResources.OK));
		_ok.addActionListener(this);
		_cancel = new SybButton(res.getISQLString(WhatToPrintDialogResources.CANCEL));
		_cancel.addActionListener(this);
		DialogUtils.makeComponentsSameWidth(new JComponent[]{_ok, _cancel});
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(_ok);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(_cancel);
		buttonPanel.add(Box.createHorizontalGlue());
		gbc = new GridBagConstraints(
				0,				// gridx
				rowNumber++,	// gridy
				0,				// gridwidth
				1,				// gridheight
				1.0,			// weightx
				0.0,			// weighty
				GridBagConstraints.LINE_START, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				new Insets(10, 0, 0, 0), // insets
				0,				// ipadx
				0);				// ipady
		contentPanel.add(buttonPanel, gbc);

		gbc = new GridBagConstraints(
				0,				// gridx
				rowNumber++,	// gridy
				0,				// gridwidth
				1,				// gridheight
				1.0,			// weightx
				0.0,			// weighty
				GridBagConstraints.LINE_START, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				new Insets(0, 0, 0, 0), // insets
				0,				// ipadx
				0);				// ipady
		// Invisible strut that keeps the dialog at least 200 pixels wide.
		contentPanel.add(Box.createHorizontalStrut(200), gbc);

		switch (defaultResult) {
		case SQL_STATEMENTS:
			_rbSQLStatements.setSelected(true);
			_rbSQLStatements.requestFocusInWindow();
			break;
		default:
			// RESULT_SETS and NOTHING both land here. Selecting the disabled Results button is
			// avoided when there are no result sets.
			if (numberOfResultSets > 0) {
				_rbResultSets.setSelected(true);
				_rbResultSets.requestFocusInWindow();
				break;
			}
			_rbSQLStatements.setSelected(true);
			_rbSQLStatements.requestFocusInWindow();
			break;
		}

		_cancel.registerKeyboardAction(this,
				ESCAPE_KEY_COMMAND,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().add(contentPanel);
		getRootPane().setDefaultButton(_ok);

		setTitle(res.getISQLString(WhatToPrintDialogResources.TITLE));
		pack();
		// Focus is requested again after pack(), since the earlier requests ran before the
		// components were displayable.
		if (_rbSQLStatements.isSelected()) {
			_rbSQLStatements.requestFocusInWindow();
		} else {
			_rbResultSets.requestFocusInWindow();
		}
		setLocationRelativeTo(parent);
		setResizable(false);
	}

	private void destroy() {
		if (_ok != null) {
			_ok.removeActionListener(this);
			_ok = null;
		}
		if (_cancel != null) {
			_cancel.removeActionListener(this);
			_cancel = null;
		}
		DialogUtils.removeComponents(this);
	}

	private void handleOK() {
		if (_rbSQLStatements.isSelected()) {
			// rbSQLStatements is checked so the user wants to print SQL statements. It doesn't
			// matter which (if any) result sets are selected.
			_result = Result.SQL_STATEMENTS;
		} else {
			// We must be printing result sets.
			if (_cbResultSet == null) {
				// The user has printing result sets selected, but we don't have check boxes for
				// choosing individual result sets. Must be only one result set (or maybe zero).
				_result = new int[] {0};
			} else {
				// The user has result set printing selected and we have an array of check boxes
				// corresponding to the number of result sets.  So work out how many of them
				// have been checked and then compile a list of the indexes of those result sets.
				int cnt = 0;
				// First pass counts the ticked boxes to size the array. If none are ticked the
				// result is an empty int[], not NOTHING.
				for (int i = 0; i < _cbResultSet.length; i++) {
					if (_cbResultSet[i].isSelected()) {
						cnt++;
					}
				}
				int[] a = new int[cnt];
				int index = 0;
				for (int i = 0; i < _cbResultSet.length; i++) {
					if (_cbResultSet[i].isSelected()) {
						a[index++] = i;
					}
				}
				_result = a;
			}
		}
		setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

		if (source == _ok) {
			handleOK();
		} else if (source == _cancel) {
			setVisible(false);
		} else {
			String ac = ae.getActionCommand();

			if (ac != null && ac.equals(ESCAPE_KEY_COMMAND)) {
				setVisible(false);
			}
		}
	}

	// React to changes in either rbSQLStatements or rbResultSets by enabling or disabling the
	// checkbox for every result set.
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED events are handled, so the boxes are switched once per change and not
		// again on the matching DESELECTED event. Listeners are added only when _cbResultSet
		// exists, so it is non-null here.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			boolean b = e.getItem() == _rbResultSets;

			for (int i = 0; i < _cbResultSet.length; i++) {
				_cbResultSet[i].setEnabled(b);
			}
		}
	}
}

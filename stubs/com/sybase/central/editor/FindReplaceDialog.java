// Part of the stand-in for the outside SQL text editor: its small find/replace prompt.
package com.sybase.central.editor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modeless prompt with find and replace fields that drives the editor's search.
 */
class FindReplaceDialog extends JDialog
{
	private final SCEditor _editor;
	private final JTextField _find = new JTextField(24);
	private final JTextField _replace = new JTextField(24);
	private final JCheckBox _matchCase = new JCheckBox("Match case");
	private final JLabel _status = new JLabel(" ");

	FindReplaceDialog(Window owner, SCEditor editor)
	{
		super(owner, "Find/Replace", ModalityType.MODELESS);
		_editor = editor;
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Find what:"));
		fields.add(_find);
		fields.add(new JLabel("Replace with:"));
		fields.add(_replace);
		fields.add(_matchCase);
		fields.add(_status);
		JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
		JButton findNext = new JButton("Find Next");
		JButton replace = new JButton("Replace");
		JButton replaceAll = new JButton("Replace All");
		JButton close = new JButton("Close");
		buttons.add(findNext);
		buttons.add(replace);
		buttons.add(replaceAll);
		buttons.add(close);
		findNext.addActionListener(e -> report(_editor.findNext(_find.getText(), _matchCase.isSelected())));
		replace.addActionListener(e -> report(_editor.replace(_find.getText(), _replace.getText(), _matchCase.isSelected())));
		replaceAll.addActionListener(e -> {
			int n = _editor.replaceAll(_find.getText(), _replace.getText(), _matchCase.isSelected());
			_status.setText(n + " replaced");
		});
		close.addActionListener(e -> setVisible(false));
		getRootPane().setDefaultButton(findNext);
		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.EAST);
		setContentPane(content);
		pack();
		setLocationRelativeTo(owner);
	}

	private void report(boolean found)
	{
		_status.setText(found ? " " : "Not found");
		if (!found)
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	void showFor(String text, boolean matchCase)
	{
		if (text != null)
		{
			_find.setText(text);
		}
		_matchCase.setSelected(matchCase);
		_find.selectAll();
		setVisible(true);
		_find.requestFocusInWindow();
	}
}

// Stand-in for the outside SybFontChooser: a modal choice of font family, style and size with a
// preview; gives the chosen font, or null when cancelled.
package com.sybase.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

public class SybFontChooser
{
	private static final String[] STYLES = { "Plain", "Bold", "Italic", "Bold Italic" };

	public static Font create(Dialog owner, Font initial)
	{
		if (initial == null)
			initial = UIManager.getFont("TextArea.font");
		final JList<String> families = new JList<String>(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		families.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		families.setSelectedValue(initial.getFamily(), true);
		final JComboBox<String> style = new JComboBox<String>(STYLES);
		style.setSelectedIndex(initial.getStyle() & 3);
		final JSpinner size = new JSpinner(new SpinnerNumberModel(initial.getSize(), 4, 96, 1));
		final JLabel preview = new JLabel("AaBbYyZz 0123");
		preview.setPreferredSize(new Dimension(300, 50));
		preview.setFont(initial);
		Runnable update = () -> preview.setFont(font(families, style, size, preview.getFont()));
		families.addListSelectionListener(e -> update.run());
		style.addActionListener(e -> update.run());
		size.addChangeListener(e -> update.run());

		JPanel controls = new JPanel(new BorderLayout(4, 4));
		controls.add(style, BorderLayout.CENTER);
		controls.add(size, BorderLayout.EAST);
		JScrollPane list = new JScrollPane(families);
		list.setPreferredSize(new Dimension(300, 200));
		JPanel panel = new JPanel(new BorderLayout(4, 8));
		panel.add(list, BorderLayout.NORTH);
		panel.add(controls, BorderLayout.CENTER);
		panel.add(preview, BorderLayout.SOUTH);
		int answer = JOptionPane.showConfirmDialog(owner, panel, "Font",
												   JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return answer == JOptionPane.OK_OPTION ? font(families, style, size, initial) : null;
	}

	private static Font font(JList<String> families, JComboBox<String> style, JSpinner size, Font fallback)
	{
		String family = families.getSelectedValue() != null ? families.getSelectedValue() : fallback.getFamily();
		return new Font(family, style.getSelectedIndex(), ((Number) size.getValue()).intValue());
	}
}

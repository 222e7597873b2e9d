// Stand-in for the outside FontHelper: keeps a component's font able to show its current text (e.g. CJK
// object names), falling back to the JDK's logical Dialog font, which covers all installed scripts;
// also supplies table and list renderers that do the same per cell.
package com.sybase.util;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

public class FontHelper
{
	private final JComponent _component;
	private final Font _baseFont;

	/** Watches the component's text from now on and adjusts its font to it. */
	public FontHelper(JComponent component)
	{
		_component = component;
		_baseFont = component.getFont();
		if (component instanceof JTextComponent) {
			((JTextComponent) component).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { update(); }
				public void removeUpdate(DocumentEvent e) { update(); }
				public void changedUpdate(DocumentEvent e) { }
			});
		}
		else if (component instanceof JComboBox) {
			((JComboBox<?>) component).addActionListener(e -> update());
		}
		else {
			PropertyChangeListener l = e -> update();
			component.addPropertyChangeListener("text", l);
		}
		update();
	}

	private void update()
	{
		if (_baseFont != null)
			setFontForString(_component, _baseFont, textOf(_component));
	}

	private static String textOf(JComponent c)
	{
		if (c instanceof JTextComponent)
			return ((JTextComponent) c).getText();
		if (c instanceof JLabel)
			return ((JLabel) c).getText();
		if (c instanceof AbstractButton)
			return ((AbstractButton) c).getText();
		if (c instanceof JComboBox && ((JComboBox<?>) c).getSelectedItem() != null)
			return ((JComboBox<?>) c).getSelectedItem().toString();
		return "";
	}

	/** Sets the base font when it can show the text, else a Dialog font of the same style and size. */
	public static void setFontForString(Component component, Font baseFont, String text)
	{
		if (baseFont == null)
			return;
		Font font = text == null || baseFont.canDisplayUpTo(text) == -1 ? baseFont
					: new Font(Font.DIALOG, baseFont.getStyle(), baseFont.getSize());
		if (!font.equals(component.getFont()))
			component.setFont(font);
	}

	public static TableCellRenderer getTableCellRenderer()
	{
		return new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
														   boolean focused, int row, int column)
			{
				Component c = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
				setFontForString(c, table.getFont(), value == null ? null : value.toString());
				return c;
			}
		};
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void setListCellRendererForComponent(JList<?> list)
	{
		((JList) list).setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
														  boolean focused)
			{
				Component c = super.getListCellRendererComponent(l, value, index, selected, focused);
				setFontForString(c, l.getFont(), value == null ? null : value.toString());
				return c;
			}
		});
	}
}

// Stand-in for the outside MRUComboBox widget: an editable combo box of recently used entries kept as one
// newline-separated string.
package com.sybase.util;

import javax.swing.JComboBox;

public class MRUComboBox extends JComboBox<String>
{
	private static final int MAX_ENTRIES = 10;

	public MRUComboBox(String mruList)
	{
		setEditable(true);
		if (mruList != null) {
			for (String entry : mruList.split("\n")) {
				if (!entry.isEmpty())
					addItem(entry);
			}
		}
	}

	/** The text in the editor, or "" when there is none. */
	public String getStringValue()
	{
		Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
		return item == null ? "" : item.toString();
	}

	/** The current value first, followed by the older entries, as the string the constructor accepts. */
	public String getMRUList()
	{
		String current = getStringValue().trim();
		StringBuilder sb = new StringBuilder(current);
		int count = current.isEmpty() ? 0 : 1;
		for (int i = 0; i < getItemCount() && count < MAX_ENTRIES; i++) {
			String entry = getItemAt(i);
			if (entry == null || entry.isEmpty() || entry.equals(current))
				continue;
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(entry);
			count++;
		}
		return sb.toString();
	}
}

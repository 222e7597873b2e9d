// Stand-in for the outside KeySelectionHelper: typing letters in a table selects the next row whose
// first column starts with the typed text (typing pauses of a second start a new prefix).
package com.sybase.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;

public class KeySelectionHelper
{
	private JTable _table;
	private final KeyListener _listener;
	private String _prefix = "";
	private long _lastTyped;

	public KeySelectionHelper(JTable table)
	{
		_table = table;
		_listener = new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e)
			{
				char c = e.getKeyChar();
				if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c) || e.isControlDown() || e.isAltDown())
					return;
				select(c, e.getWhen());
			}
		};
		table.addKeyListener(_listener);
	}

	private void select(char c, long when)
	{
		_prefix = (when - _lastTyped > 1000 ? "" : _prefix) + Character.toLowerCase(c);
		_lastTyped = when;
		int rows = _table.getRowCount();
		int start = Math.max(0, _table.getSelectedRow());
		for (int i = 0; i < rows; i++) {
			int row = (start + i + (_prefix.length() == 1 ? 1 : 0)) % rows;
			Object value = _table.getValueAt(row, 0);
			if (value != null && value.toString().toLowerCase().startsWith(_prefix)) {
				_table.setRowSelectionInterval(row, row);
				_table.scrollRectToVisible(_table.getCellRect(row, 0, true));
				return;
			}
		}
	}

	public void destroy()
	{
		if (_table != null)
			_table.removeKeyListener(_listener);
		_table = null;
	}
}

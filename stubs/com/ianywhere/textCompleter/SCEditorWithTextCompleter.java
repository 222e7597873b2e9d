// Stand-in for the outside editor with name completion: the SQL editor plus a popup list of table, column and procedure names from the client's connection.
package com.ianywhere.textCompleter;

import com.sybase.central.editor.SCEditor;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;

/**
 * The SQL editor with a completer: the key stroke of TextCompleter lists the names that start
 * with the word before the caret (tables and procedures, or the columns of the table named
 * before a dot). Typing narrows the list, Up/Down move in it, Enter or a double click puts the
 * chosen name in place of the word, Escape closes it. Focus stays in the editor.
 */
public class SCEditorWithTextCompleter extends SCEditor
{
	private static final int MAX_NAMES = 1000;

	private TextCompleterAdapter _client;
	private JPopupMenu _popup;
	private JList<String> _list;
	private List<String> _names;
	private int _wordStart;

	public SCEditorWithTextCompleter()
	{
		super();
		getInputMap().put(TextCompleter.getInitiatingKeyStroke(), "openCompleter");
		getActionMap().put("openCompleter", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				openCompleter();
			}
		});
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (!isCompleterOpen())
				{
					return;
				}
				int size = _list.getModel().getSize();
				int index = _list.getSelectedIndex();
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_UP:
						select(Math.max(index - 1, 0));
						break;
					case KeyEvent.VK_DOWN:
						select(Math.min(index + 1, size - 1));
						break;
					case KeyEvent.VK_ENTER:
					case KeyEvent.VK_TAB:
						choose();
						break;
					case KeyEvent.VK_ESCAPE:
						// Closed on release, so that listeners of the typed Escape still see it open.
						break;
					default:
						return;
				}
				e.consume();
			}

			public void keyReleased(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE && isCompleterOpen())
				{
					closeCompleter();
					e.consume();
				}
			}
		});
		addCaretListener(e -> {
			if (isCompleterOpen())
			{
				refilter();
			}
		});
	}

	public void setTextCompleterClient(TextCompleterAdapter client)
	{
		_client = client;
	}

	public boolean isCompleterOpen()
	{
		return _popup != null && _popup.isVisible();
	}

	public void closeCompleter()
	{
		if (_popup != null)
		{
			_popup.setVisible(false);
			_popup = null;
			_list = null;
			_names = null;
		}
	}

	public void openCompleter()
	{
		closeCompleter();
		Connection connection = _client == null ? null : _client.getConnection();
		int caret = getCaretPosition();
		String word = wordBefore(caret);
		int dot = word.lastIndexOf('.');
		_wordStart = caret - (word.length() - dot - 1);
		List<String> names = null;
		if (connection != null)
		{
			try
			{
				names = dot < 0 ? listTablesAndProcedures(connection) : listColumns(connection, word.substring(0, dot));
			}
			catch (SQLException e)
			{
				names = null;
			}
		}
		if (names == null || names.isEmpty())
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		_names = names;
		_list = new JList<String>(new DefaultListModel<String>());
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_list.setVisibleRowCount(8);
		_list.setFocusable(false);
		_list.setFont(getFont());
		_list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					choose();
				}
			}
		});
		JScrollPane scroll = new JScrollPane(_list);
		scroll.setFocusable(false);
		_popup = new JPopupMenu();
		_popup.setFocusable(false);
		_popup.add(scroll);
		if (!refilter())
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		try
		{
			Rectangle r = modelToView2D(caret).getBounds();
			_popup.show(this, r.x, r.y + r.height);
		}
		catch (BadLocationException e)
		{
			closeCompleter();
		}
	}

	/** Returns the identifier characters (and dots) just before the offset. */
	private String wordBefore(int offset)
	{
		String text = getText();
		int start = Math.min(offset, text.length());
		while (start > 0)
		{
			char c = text.charAt(start - 1);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.'))
			{
				break;
			}
			start--;
		}
		return text.substring(start, Math.min(offset, text.length()));
	}

	/**
	 * Shows the names that start with the text between the word start and the caret; closes the
	 * list and returns false when none does or the caret has left the word.
	 */
	private boolean refilter()
	{
		int caret = getCaretPosition();
		String prefix;
		try
		{
			prefix = caret < _wordStart ? null : getText(_wordStart, caret - _wordStart);
		}
		catch (BadLocationException e)
		{
			prefix = null;
		}
		DefaultListModel<String> model = (DefaultListModel<String>) _list.getModel();
		model.clear();
		if (prefix != null && prefix.indexOf('.') < 0)
		{
			String p = prefix.toLowerCase(Locale.ROOT);
			for (String name : _names)
			{
				if (name.toLowerCase(Locale.ROOT).startsWith(p))
				{
					model.addElement(name);
				}
			}
		}
		if (model.isEmpty())
		{
			closeCompleter();
			return false;
		}
		select(0);
		if (_popup.isVisible())
		{
			_popup.pack();
		}
		return true;
	}

	private void select(int index)
	{
		_list.setSelectedIndex(index);
		_list.ensureIndexIsVisible(index);
	}

	/** Puts the selected name in place of the typed part of the word. */
	private void choose()
	{
		String name = _list.getSelectedValue();
		int caret = getCaretPosition();
		int start = _wordStart;
		closeCompleter();
		if (name != null && caret >= start)
		{
			select(start, caret);
			replaceSelection(name);
		}
	}

	private static List<String> listTablesAndProcedures(Connection connection) throws SQLException
	{
		DatabaseMetaDataHelper helper = DatabaseMetaDataHelper.getHelper(connection);
		TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		if (helper != null)
		{
			collect(helper.getTables(null, null, "%", null), 3, names);
			collect(helper.getProcedures(null, null, "%"), 3, names);
		}
		return new ArrayList<String>(names);
	}

	/** Lists the columns of the tables whose name matches the qualifier, ignoring case. */
	private static List<String> listColumns(Connection connection, String qualifier) throws SQLException
	{
		DatabaseMetaDataHelper helper = DatabaseMetaDataHelper.getHelper(connection);
		TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		String table = qualifier.substring(qualifier.lastIndexOf('.') + 1);
		if (helper != null && table.length() > 0)
		{
			ArrayList<String[]> tables = new ArrayList<String[]>();
			try (ResultSet rs = helper.getTables(null, null, "%", null))
			{
				while (rs.next())
				{
					if (table.equalsIgnoreCase(rs.getString(3)))
					{
						tables.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
					}
				}
			}
			String escape = connection.getMetaData().getSearchStringEscape();
			for (String[] t : tables)
			{
				String pattern = t[2];
				if (escape != null && escape.length() > 0)
				{
					pattern = pattern.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
				}
				collect(helper.getColumns(t[0], t[1], pattern, "%"), 4, names);
			}
		}
		return new ArrayList<String>(names);
	}

	private static void collect(ResultSet rs, int column, TreeSet<String> names) throws SQLException
	{
		try (ResultSet r = rs)
		{
			while (r.next() && names.size() < MAX_NAMES)
			{
				String name = r.getString(column);
				if (name != null)
				{
					names.add(name);
				}
			}
		}
	}
}

// Stand-in for the outside visual query builder panel: a plain editor of the SELECT text with a list of the connection's tables to insert.
package com.sybase.asa.QueryEditor;

import com.sybase.customization.CustomizerHost;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Edits the text of a query. The tables of the connection are listed beside the text; a double
 * click puts the table's name at the caret.
 */
public class QueryEditor extends JPanel
{
	/** The SQL dialect the editor works for. */
	public enum DatabaseType
	{
		SQL_ANYWHERE, IQ, ASE
	}

	private final JTextArea _text = new JTextArea(12, 50);
	private final DefaultListModel<String> _tables = new DefaultListModel<String>();
	private DatabaseType _databaseType = DatabaseType.SQL_ANYWHERE;
	private CustomizerHost _customizerHost;

	public QueryEditor()
	{
		super(new BorderLayout());
		_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		final JList<String> tables = new JList<String>(_tables);
		tables.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && tables.getSelectedValue() != null)
				{
					_text.replaceSelection(tables.getSelectedValue());
					_text.requestFocusInWindow();
				}
			}
		});
		JScrollPane left = new JScrollPane(tables);
		left.setPreferredSize(new Dimension(180, 200));
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JScrollPane(_text)), BorderLayout.CENTER);
	}

	public void setCustomizerHost(CustomizerHost host)
	{
		_customizerHost = host;
	}

	void setDatabaseType(DatabaseType type)
	{
		_databaseType = type;
	}

	DatabaseType getDatabaseType()
	{
		return _databaseType;
	}

	/** Lists the tables and views of the connection (none when it cannot be read). */
	void setConnection(Connection connection)
	{
		_tables.clear();
		if (connection == null)
		{
			return;
		}
		try (ResultSet rs = connection.getMetaData().getTables(null, null, "%", new String[] { "TABLE", "VIEW" }))
		{
			while (rs.next())
			{
				String schema = rs.getString(2);
				String name = rs.getString(3);
				_tables.addElement(schema == null || schema.length() == 0 ? name : schema + "." + name);
			}
		}
		catch (SQLException e)
		{
			// The list stays empty; the text can still be edited.
		}
	}

	void setSQL(String sql)
	{
		_text.setText(sql);
		_text.setCaretPosition(0);
	}

	String getSQL()
	{
		return _text.getText();
	}

	void focusText()
	{
		_text.requestFocusInWindow();
	}
}

// Stand-in for the outside query builder dialog: a modal dialog around the plain query editor; open() returns 0 for OK and the model then holds the edited SELECT text.
package com.sybase.asa.QueryEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Lets the user edit the query of a model. open() shows the dialog modally and returns
 * OK (0) or CANCEL (1); after OK the model holds the edited text.
 */
public class QueryEditorDialog extends JDialog
{
	public static final int OK = 0;
	public static final int CANCEL = 1;

	private QueryEditor _editor;
	private DefaultQueryModel _model = new DefaultQueryModel();
	private final ArrayList<QueryEditorListener> _listeners = new ArrayList<QueryEditorListener>();
	private int _result = CANCEL;

	public QueryEditorDialog(Frame owner, Connection connection, QueryEditor.DatabaseType type)
	{
		this(owner, connection, QueryEditor.class, type);
	}

	/**
	 * editorClass is the QueryEditor subclass to show; it needs a public no-argument
	 * constructor.
	 */
	public QueryEditorDialog(Frame owner, Connection connection, Class<?> editorClass,
		QueryEditor.DatabaseType type)
	{
		super(owner, true);
		try
		{
			_editor = (QueryEditor) editorClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			_editor = new QueryEditor();
		}
		_editor.setDatabaseType(type);
		_editor.setConnection(connection);

		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> close(OK));
		cancel.addActionListener(e -> close(CANCEL));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(_editor, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	private void close(int result)
	{
		_result = result;
		if (result == OK)
		{
			_model.setSQLQuery(_editor.getSQL());
		}
		setVisible(false);
	}

	public void setModel(DefaultQueryModel model)
	{
		_model = model == null ? new DefaultQueryModel() : model;
	}

	public DefaultQueryModel getModel()
	{
		return _model;
	}

	public QueryEditor getQueryEditor()
	{
		return _editor;
	}

	public void setConnection(Connection connection)
	{
		_editor.setConnection(connection);
	}

	public void addQueryEditorListener(QueryEditorListener l)
	{
		_listeners.add(l);
	}

	/** Shows the dialog with the model's query and waits; returns OK or CANCEL. */
	public int open()
	{
		_result = CANCEL;
		_editor.setSQL(_model.getSQLQuery());
		_editor.focusText();
		setVisible(true);
		return _result;
	}

	public void destroy()
	{
		_listeners.clear();
		_editor.setCustomizerHost(null);
		dispose();
	}
}

/*
 * Shows a modal list of one table's column names, fetched from the connection and sorted by the
 * default locale's collator, and returns the name the user accepts. A static create call builds
 * the dialog, then fills and lays it out in the shared constructor helper. It then blocks in
 * setVisible(true) until OK, a double-click, Cancel or Esc hides the window. After that, create
 * tears down listeners and components with destroyGUI and reads _name, which stays null unless OK
 * ran with a row selected. destroyGUI must run only after the dialog is hidden.
 */
package sybase.isql;

import com.sybase.util.DetailsErrorDialog;
import com.sybase.util.DialogUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.UIUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that lets the user pick one column of a table.
 */
class ColumnBrowser extends JDialog implements ActionListener
{	
	private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
	
	/**
	 * Result that create reads after the dialog closes; only handleOK sets it, so Cancel, Esc or
	 * an empty selection leave it null.
	 */
	private String		_name		= null;
	
	private SybButton	_ok;
	
	private SybButton	_cancel;
	
	private JList<String>			_list;
	
	private ISQLConnection	_connection;
	
	private ColumnBrowser(JDialog dialog, ISQLConnection connection,
		String dbName, OwnerAndName tableName)
	{
		// Document-modal, so setVisible(true) in create blocks until handleOK or handleCancel
		// hides the dialog.
		super(dialog, Dialog.ModalityType.DOCUMENT_MODAL);
		constructor(dialog, connection, dbName, tableName);
	}
	
	private ColumnBrowser(JFrame parent, ISQLConnection connection,
		String dbName, OwnerAndName tableName)
	{
		super(parent, Dialog.ModalityType.DOCUMENT_MODAL);
		constructor(parent, connection, dbName, tableName);
	}
	
	/**
	 * Shared setup for both constructors.
	 */
	private void constructor(Component parent, ISQLConnection connection,
		String dbName, final OwnerAndName tableName)
	{
		_connection = connection;
		ISQLResource res =
			ISQLResource.getISQLResource(TableBrowserResources.getName());
		String title = res.getISQLString("Select Column");
		setTitle(title);
		
		SybLabel tableLabel =
			new SybLabel(ISQLResource.getFormattedString(TableBrowserResources.getName(), "Columns in {0}",
				tableName.toString()));
		new FontHelper(tableLabel);
		
		_list = new JList<String>();
		FontHelper.setListCellRendererForComponent(_list);
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableLabel.setLabelFor(_list);
		_list.addMouseListener(new MouseAdapter()
		{
			
			public void mouseClicked(MouseEvent e)
			{
				// A double-click accepts at once: the clicked row is selected first so that
				// handleOK reads it. locationToIndex returns the nearest cell, so a double-click
				// below the last row picks the last column.
				if (e.getClickCount() == 2)
				{
					int idx = _list.locationToIndex(e.getPoint());
					_list.setSelectedIndex(idx);
					handleOK();
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(_list);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// If the column query fails, the error is shown and the dialog still opens with an empty
		// list, where OK returns null.
		try
		{
			refreshList(dbName, tableName);
		}
		catch (SQLException e)
		{
			DetailsErrorDialog
				.showDialog(parent, getTitle(),
					ISQLResource.getISQLString(TableBrowserResources.getName(), "COULD_NOT_GET_COLUMN_LIST"),
					e.getLocalizedMessage(), null);
		}
		
		_ok = new SybButton(res.getISQLString("OK"));
		_ok.addActionListener(this);
		// Makes Enter press OK from anywhere in the dialog.
		getRootPane().setDefaultButton(_ok);
		_cancel = new SybButton(res.getISQLString("Cancel"));
		_cancel.addActionListener(this);
		
		// Cancel button should respond to Esc key press
		_cancel.registerKeyboardAction(this, ESCAPE_KEY_COMMAND,
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0)); // 5
																			// top
																			// margin
		bottomPanel.add(_ok);
		bottomPanel.add(Box.createRigidArea(new Dimension(5, 0))); // 5 gap
																	// between ok
																	// and
																	// cancel
		bottomPanel.add(_cancel);
		
		// make ok button and cancel button the same width
		DialogUtils.makeComponentsSameWidth(new SybButton[] { _ok, _cancel });
		
		JPanel alignRightPanel = new JPanel();
		alignRightPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		alignRightPanel.setLayout(new BoxLayout(alignRightPanel,
			BoxLayout.X_AXIS));
		alignRightPanel.add(Box.createHorizontalGlue()); // pushes buttons to
															// the right
		alignRightPanel.add(bottomPanel);
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		topPanel.add(tableLabel);
		topPanel.add(Box.createRigidArea(new Dimension(0, 5))); // 5 gap between
																// label and
																// list
		topPanel.add(scrollPane);
		topPanel.add(alignRightPanel);
		
		getContentPane().add(topPanel);
		// Keeps the packed height but fixes the width at 300 pixels; pack sizes the window from
		// this, and the minimum size then stops the user shrinking it below that.
		Dimension pref = topPanel.getPreferredSize();
		pref.width = 300;
		topPanel.setPreferredSize(pref);
		
		this.pack();
		setMinimumSize(getPreferredSize());
		this.setLocationRelativeTo(parent);
	}
	
	private void destroyGUI()
	{
		// The Esc binding is removed while _cancel is still set; once these fields are nulled, the
		// dialog can no longer react to its buttons.
		_cancel.unregisterKeyboardAction(KeyStroke.getKeyStroke(
			KeyEvent.VK_ESCAPE, 0, false));
		getRootPane().setDefaultButton(null);
		_ok.removeActionListener(this);
		_ok = null;
		_cancel.removeActionListener(this);
		_cancel = null;
		_list = null;
		_connection = null;
		DialogUtils.removeComponents(this);
	}
	
	/**
	 * Fills the list with the table's column names, sorted by the default collator.
	 */
	private void refreshList(String dbName, OwnerAndName tableName)
		throws SQLException
	{
		String[] comboBoxItems = _connection.getColumnNames(dbName, tableName.owner, tableName.name);
		// Collator order follows the default locale instead of comparing raw char values.
		Arrays.sort(comboBoxItems, new Comparator<String>()
		{
			private Collator _collator = Collator.getInstance();			
			
			public int compare(String s1, String s2)
			{
				return _collator.compare(s1, s2);
			}
		});
		_list.setListData(comboBoxItems);
		// Preselecting the first sorted name lets Enter or OK accept without a click; an empty
		// array leaves nothing selected.
		if (comboBoxItems.length > 0)
		{
			_list.setSelectedIndex(0);
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// The OK test runs first; the Esc binding is registered on _cancel and carries
		// ESCAPE_KEY_COMMAND, so either condition sends it to handleCancel.
		if (source == _ok)
		{
			handleOK();
		}
		else if (source == _cancel || // Cancel button pressed?
			e.getActionCommand().equals(ESCAPE_KEY_COMMAND)) // Esc key pressed?
		{
			handleCancel();
		}
	}
	
	private void handleOK()
	{
		Object v = _list.getSelectedValue();
		if (v != null)
		{
			_name = v.toString();
		}
		// Hiding the modal dialog returns control to create, which then calls destroyGUI.
		setVisible(false);
	}
	
	private void handleCancel()
	{
		setVisible(false);
	}
	
	/**
	 * Shows the dialog and returns the selected column name, or null.
	 */
	static String create(JDialog parent, ISQLConnection connection,
		String dbName, OwnerAndName tableName)
	{
		ColumnBrowser browser =
			new ColumnBrowser(parent, connection, dbName, tableName);
		UIUtils.ensureWindowIsVisible(browser);
		browser.setVisible(true);
		// destroyGUI leaves _name untouched, so it can still be returned after teardown.
		browser.destroyGUI();
		return browser._name;
	}
	
	/**
	 * Shows the dialog and returns the selected column name, or null.
	 */
	static String create(JFrame parent, ISQLConnection connection,
		String dbName, OwnerAndName tableName)
	{
		ColumnBrowser browser =
			new ColumnBrowser(parent, connection, dbName, tableName);
		UIUtils.ensureWindowIsVisible(browser);
		browser.setVisible(true);
		browser.destroyGUI();
		return browser._name;
	}
}

// Stand-in for the outside logon library's logon dialog: a modal dialog showing the panel of the
// chosen logon source (or its own user, password and connection string fields), with OK and Cancel;
// OK hands the source to the client, which says whether the dialog may close.
package com.sybase.asa.logon;

import com.sybase.logon.AbstractConnectionInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class LogonDialogFactory
{
	private LogonDialogFactory()
	{
	}

	/**
	 * Shows the modal logon dialog and returns when it is closed.
	 *
	 * @param parent       owner of the dialog
	 * @param title        dialog title, or null for "Connect"
	 * @param icon         window icon, or null
	 * @param sources      the logon sources to choose from
	 * @param defaultIndex the source selected first
	 * @param tools        per source, extra tool buttons, or null
	 * @param client       called on OK; its true answer closes the dialog
	 * @param flags        display flags of the callers (kept for their calls; no effect here)
	 * @param okText       text of the OK button, or null for "OK"
	 * @return true when closed by an accepted OK, false when cancelled
	 */
	public static boolean create(Frame parent, String title, Image icon, LogonSource[] sources,
		int defaultIndex, LogonTool[][] tools, LogonDialogClient client, int flags, String okText)
	{
		if (sources == null || sources.length == 0) {
			JOptionPane.showMessageDialog(parent, "No database connection types are installed.",
				title != null ? title : "Connect", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		LogonDialog dialog = new LogonDialog(parent, title != null ? title : "Connect", sources,
			defaultIndex, tools, client, okText);
		if (icon != null) {
			dialog.setIconImage(icon);
		}
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		return dialog._accepted;
	}

	private static final class LogonDialog extends JDialog
	{
		private final LogonSource[] _sources;
		private final LogonDialogClient _client;
		/** Per source: its own panel, or null when the dialog's fields stand in. */
		private final JPanel[] _panels;
		private final FieldsPanel[] _fields;
		private final JComboBox<LogonSource> _selector;
		private boolean _accepted = false;

		LogonDialog(Frame parent, String title, LogonSource[] sources, int defaultIndex,
			LogonTool[][] tools, LogonDialogClient client, String okText)
		{
			super(parent, title, true);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			_sources = sources;
			_client = client;
			_panels = new JPanel[sources.length];
			_fields = new FieldsPanel[sources.length];

			final CardLayout cards = new CardLayout();
			final JPanel cardPanel = new JPanel(cards);
			for (int i = 0; i < sources.length; i++) {
				JPanel card = new JPanel(new BorderLayout(0, 8));
				_panels[i] = sources[i].getPanel(LogonSource.DIALOG_PANEL);
				if (_panels[i] != null) {
					card.add(_panels[i], BorderLayout.CENTER);
				} else {
					_fields[i] = new FieldsPanel(sources[i].getConnectionInfo());
					card.add(_fields[i], BorderLayout.CENTER);
				}
				if (tools != null && i < tools.length && tools[i] != null && tools[i].length > 0) {
					JPanel toolRow = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
					for (final LogonTool tool : tools[i]) {
						final LogonSource source = sources[i];
						JButton b = new JButton(tool.getName());
						b.addActionListener(e -> tool.run(this, source));
						toolRow.add(b);
					}
					card.add(toolRow, BorderLayout.SOUTH);
				}
				cardPanel.add(card, Integer.toString(i));
			}

			int first = defaultIndex >= 0 && defaultIndex < sources.length ? defaultIndex : 0;
			_selector = new JComboBox<LogonSource>(sources);
			_selector.setRenderer(new DefaultListCellRenderer()
			{
				public Component getListCellRendererComponent(JList<?> list, Object value,
					int index, boolean selected, boolean focus)
				{
					super.getListCellRendererComponent(list, value, index, selected, focus);
					if (value instanceof LogonSource) {
						setText(((LogonSource) value).getDisplayName());
						setIcon(((LogonSource) value).getIcon());
					}
					return this;
				}
			});
			_selector.setSelectedIndex(first);
			cards.show(cardPanel, Integer.toString(first));
			_selector.addActionListener(e -> cards.show(cardPanel,
				Integer.toString(Math.max(0, _selector.getSelectedIndex()))));

			JPanel content = new JPanel(new BorderLayout(0, 10));
			content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			if (sources.length > 1) {
				JPanel top = new JPanel(new BorderLayout(8, 0));
				JLabel l = new JLabel("Database type:");
				l.setDisplayedMnemonic(KeyEvent.VK_T);
				l.setLabelFor(_selector);
				top.add(l, BorderLayout.WEST);
				top.add(_selector, BorderLayout.CENTER);
				content.add(top, BorderLayout.NORTH);
			}
			content.add(cardPanel, BorderLayout.CENTER);

			JButton ok = new JButton(okText != null ? okText : "OK");
			JButton cancel = new JButton("Cancel");
			ok.addActionListener(e -> onOK());
			cancel.addActionListener(e -> dispose());
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
			buttons.add(ok);
			buttons.add(cancel);
			content.add(buttons, BorderLayout.SOUTH);
			setContentPane(content);
			getRootPane().setDefaultButton(ok);
			getRootPane().registerKeyboardAction(e -> dispose(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		private void onOK()
		{
			int i = Math.max(0, _selector.getSelectedIndex());
			LogonSource source = _sources[i];
			if (_fields[i] != null) {
				// The dialog's own fields stand in for the source's panel: put what was typed into
				// the source's connection info.
				AbstractConnectionInfo ci = source.getConnectionInfo();
				if (ci != null) {
					_fields[i].fill(ci);
					source.setInitialConnectionInfo(ci);
				}
			}
			Cursor old = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean close;
			try {
				close = _client == null || _client.handleOK(this, source);
			} finally {
				setCursor(old);
			}
			if (close) {
				_accepted = true;
				dispose();
			}
		}
	}

	/** User ID, password and the rest of the connection string, for a source without a panel. */
	private static final class FieldsPanel extends JPanel
	{
		private final JTextField _user = new JTextField(24);
		private final JPasswordField _password = new JPasswordField(24);
		private final JTextField _connectionString = new JTextField(36);

		FieldsPanel(AbstractConnectionInfo ci)
		{
			super(new GridBagLayout());
			if (ci != null) {
				_user.setText(nonNull(ci.getUserName()));
				_password.setText(nonNull(ci.getPassword()));
				LinkedHashMap<String, String> rest = new LinkedHashMap<String, String>(ci.getParameters());
				rest.keySet().removeIf(k -> isUserOrPassword(k));
				_connectionString.setText(AbstractConnectionInfo.format(rest));
			}
			addRow(0, "User ID:", KeyEvent.VK_U, _user);
			addRow(1, "Password:", KeyEvent.VK_P, _password);
			addRow(2, "Connection string:", KeyEvent.VK_S, _connectionString);
		}

		private static boolean isUserOrPassword(String key)
		{
			for (String k : new String[] { "UID", "UserID", "User", "PWD", "Password" }) {
				if (k.equalsIgnoreCase(key)) {
					return true;
				}
			}
			return false;
		}

		private void addRow(int row, String text, int mnemonic, JComponent field)
		{
			JLabel l = new JLabel(text);
			l.setDisplayedMnemonic(mnemonic);
			l.setLabelFor(field);
			add(l, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(0, 0, 6, 8), 0, 0));
			add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0), 0, 0));
		}

		/** Writes the fields into the connection info; an empty user or password is removed. */
		void fill(AbstractConnectionInfo ci)
		{
			ci.setConnectionString(_connectionString.getText());
			String user = _user.getText().trim();
			String password = new String(_password.getPassword());
			ci.setUserName(user.length() > 0 ? user : null);
			ci.setPassword(password.length() > 0 ? password : null);
		}

		private static String nonNull(String s)
		{
			return s == null ? "" : s;
		}
	}
}

/*
 * Builds the table-choice page of an input wizard dialog, where the user either picks an existing
 * table or names a new one, with an optional database and owner. WizardPanel gives each page a
 * lazy-initialization flag and hooks for navigation, validation, commit and focus. TableNamePanel
 * fills its lists in initialize and writes the user's choice into the shared InputOutputOptions in
 * commit. hasValidData checks the values stored in those options, so commit must run first. When
 * the target changes, commit reloads or clears the shared existing-table metadata and marks the
 * column-details and ascii pages uninitialized so they rebuild.
 */
package sybase.isql;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybRadioButton;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Dialog hosting the wizard pages; its fields hold the connection, options and target-table state
 * that all pages share.
 */
class InputStatementWizard extends JDialog implements ActionListener, TableGenitor {

	////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Wizard panel base class
	//
	////////////////////////////////////////////////////////////////////////////////////////////

	abstract class WizardPanel extends JPanel {

		/**
		 * Starts false, and another page's commit can set it back to false so this page rebuilds
		 * the next time it is shown.
		 */
		protected boolean _initialized;

		WizardPanel() {
			_initialized = false;
			setBackground(SystemColor.window);
			setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		}

		abstract String getPreviousPageID();

		abstract String getNextPageID();

		/**
		 * Returns false only after it has shown an error dialog and moved focus to the offending
		 * control.
		 */
		abstract boolean hasValidData(); // show msg if not

		// Commit changes to the option set associated with the input.
		abstract void commit();

		// Set the initial focus whenever the panel becomes current
		abstract void setInitialFocus();

		// When the wizard panel first becomes active (i.e. the first time
		// the page is
		// shown).
		abstract void initialize();

		// Release resources when we are about to become inactive.
		abstract void destroy();

		boolean isInitialized() {
			return _initialized;
		}

		void setInitialized(boolean init) {
			_initialized = init;
		}

		// Save whatever MRU lists the panel supports.
		protected void saveMRULists() {
		}

	}

	private ISQLResource _bundle;
	private ISQLConnection _connection;
	private InputOutputOptions _options;
	private WizardPanel _asciiPanel;
	private WizardPanel _columnDetailsPanel;
	/**
	 * Mode recorded at the last commit; commit compares the radio state against it to detect a
	 * switch between new and existing table.
	 */
	private boolean _isCreatingNewTable = false;
	/**
	 * Null while creating a new table; otherwise loaded in commit for the chosen catalog, owner
	 * and table.
	 */
	private sybase.isql.TableInfo _existingTableMetaData = null;

	////////////////////////////////////////////////////////////////////////////////////////////
	//
	// New Table Name Panel
	//
	////////////////////////////////////////////////////////////////////////////////////////////

	class TableNamePanel extends WizardPanel implements ItemListener {

		private SybRadioButton _useExistingTable;
		private SybRadioButton _createTable;
		private JPanel _createTablePanel;
		private JTable _tables;
		private SybComboBox<String> _owner;
		private SybLabel _ownerLabel;
		private JTextField _tableName;
		/**
		 * Non-null exactly while the create-table panel is disabled; it holds the token from
		 * DialogUtils.disableControls that is handed back to enableControls.
		 */
		private Object _enablingCookie = null;
		private JPanel _existingTableDatabasesPanel = null;
		private SybComboBox<String> _existingTableDatabases = null;
		private SybLabel _existingTableDatabasesLabel = null;
		private SybComboBox<String> _newTableDatabases = null;
		private SybLabel _newTableDatabasesLabel = null;
		private ArrayList<String> _databases = null;

		/**
		 * Both database combos are filled and preselected before the two refresh calls, because
		 * those calls read the selected database whenever the combo is visible.
		 */
		void initialize() {

			_databases = _connection.getDatabaseNames();
			// With no database names the combos are hidden, so both refresh methods work with a
			// null database.
			if (_databases.size() > 0) {
				final Vector<String> vector = new Vector<String>(_databases);
				_newTableDatabases.setModel(new DefaultComboBoxModel<String>(vector));
				_existingTableDatabases.setModel(new DefaultComboBoxModel<String>(vector));
				_newTableDatabasesLabel.setVisible(true);
				_newTableDatabases.setVisible(true);
				_existingTableDatabasesPanel.setVisible(true);
				// The current catalog is preselected only if sanitizing leaves a non-empty string;
				// otherwise each combo keeps its default first entry.
				final String sanitizeString = ExportWizard.sanitizeString(_connection
						.getCatalog());
				if (sanitizeString != null && !sanitizeString.isEmpty()) {
					_newTableDatabases.setSelectedItem((Object) sanitizeString);
					_existingTableDatabases.setSelectedItem((Object) sanitizeString);
				}
			} else {
				_newTableDatabasesLabel.setVisible(false);
				_newTableDatabases.setVisible(false);
				_existingTableDatabasesPanel.setVisible(false);
				final Object s = null;
			}

			refreshExistingTableList();

			if (((ISQLConnectionImpl) _connection).supportsSchemas()) {
				refreshSchemaList();
				_owner.setVisible(true);
				_ownerLabel.setVisible(true);
			} else {
				_owner.setVisible(false);
				_ownerLabel.setVisible(false);
			}

			// By default, we'll create a new table
			_createTable.setSelected(true);

			// Note: the text format and/or the name of the input file determines
			// what default table name (if any) gets used.

			String text;
			// Format 14 takes the default name from odbcTableName; every other format strips the
			// last extension from the input file name, e.g. "orders.backup.csv" gives
			// "orders.backup" and "orders" stays "orders".
			if (_options.getFormat() == 14) {
				text = _options.odbcTableName;

			} else {
				text = new File(_options.getFileName()).getName();

				final int lastIndex = text.lastIndexOf('.');
				if (lastIndex != -1) {
					text = text.substring(0, lastIndex);
				}
			}

			_tableName.setText(text);
			// refreshSchemaList puts the user ID at the front of the owner list when it is
			// missing, so this selection lands on a real entry when schemas are supported.
			_owner.setSelectedItem(_connection.getUserID());
		}

		private void refreshSchemaList() {

			ResultSet resultSet = null;
			final Vector<String> vector = new Vector<String>();
			// Schemas are filtered by the new-table database only when that combo is visible;
			// otherwise the filter value is null.
			String trim = _newTableDatabases.isVisible() ? _newTableDatabases
					.getSelectedItem().toString() : null;
			try {

				final int getDatabaseType = _connection.getDatabaseType();
				resultSet = _connection.getJDBCConnection().getMetaData().getSchemas();

				while (resultSet.next()) {
					String catalog = null;
					try {
						catalog = resultSet.getString(2);
						// A row is kept only if its catalog and the filter are both null or are
						// equal, e.g. filter "db1" drops catalog "db2" and also a null catalog. If
						// reading the catalog throws, the row is kept.
						if (((catalog == null) ^ (trim == null))
								|| (catalog != null && !catalog.equals(trim))) {
							continue;
						}
					} catch (SQLException ex) {
						// Catalog (database name) may not be supported, so ignore this.

					}
					final String string = resultSet.getString(1);
					// Skip system schemas for database types 0 and 2
					if ((getDatabaseType != 0 && getDatabaseType != 2)
							|| (!string.equalsIgnoreCase("sys")
									&& !string.regionMatches(true, 0, "sys_", 0, 4))) {
						vector.add(string);
					}
				}
			} catch (SQLException ex2) {
			} finally {
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException ex3) {
					}
				}
			}

			// Even if there are no other schemas in the database, the user will
			// still own their own tables. So add their user name / schema name to
			// the combox list (if it isn't there already)

			final String userID = _connection.getUserID();
			if (userID != null && !userID.isEmpty() && !vector.contains(userID)) {
				vector.insertElementAt(userID, 0);
			}

			_owner.setModel(new DefaultComboBoxModel<String>(vector));
		}

		private void refreshExistingTableList() {

			String str = null;

			if (_existingTableDatabases.isVisible()) {
				final Object selectedItem = _existingTableDatabases.getSelectedItem();
				if (selectedItem != null) {
					str = selectedItem.toString();
				}
			}

			final ArrayList<String> list = new ArrayList<String>();
			final ArrayList<String> list2 = new ArrayList<String>();
			// list2 receives table names and list receives owners, paired by index; the loop below
			// reads list at every index of list2.
			_connection.listTables(str, null, null, 1, list, list2);
			final int size = list2.size();
			final Object[][] array = new Object[size][2];
			for (int i = 0; i < size; ++i) {
				array[i][0] = list2.get(i);
				array[i][1] = list.get(i);
			}

			final Object[] array2 = new Object[2];
			array2[0] = _bundle.getISQLString("IW_TABLE_NAME_PANEL_TABLE_NAME_COLUMN");
			array2[1] = _bundle.getISQLString("IW_TABLE_NAME_PANEL_OWNER_COLUMN");

			// Read-only so the grid serves only for selection.
			_tables.setModel(new ReadOnlyTableModel(array, array2));

			// Sort the table names model
			final TableRowSorter rowSorter = new TableRowSorter(_tables.getModel());
			final ArrayList sortKeys = new ArrayList();
			sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
			rowSorter.setSortKeys(sortKeys);
			_tables.setRowSorter(rowSorter);

			final String tableName = _options.getTableName();
			if (tableName != null && tableName.length() != 0) {
				for (int j = 0; j < size; ++j) {
					// Matches on table name only, so the first row with that name is taken
					// whatever its owner. j is a model index and must be converted, because the
					// sorter reorders the view.
					if (array[j][0].equals(tableName)) {
						final int index = _tables.convertRowIndexToView(j);
						_tables.setRowSelectionInterval(index, index);
						final Rectangle cellRect = _tables.getCellRect(index, 0, true);
						_tables.scrollRectToVisible(cellRect);
						break;
					}
				}
			}
			// Falls back to the first row in sorted order, so some table is always selected when
			// the list is non-empty.
			if (_tables.getSelectedRow() == -1 && _tables.getRowCount() > 0) {
				_tables.setRowSelectionInterval(0, 0);
			}
		}

		void setInitialFocus() {
			if (_createTable.isSelected()) {
				_tableName.requestFocusInWindow();
			} else {
				_tables.requestFocusInWindow();
			}
			// Keeps control enabling in step with whichever radio button is now selected.
			enableControls();
		}

		void commit() {

			// Set when the mode flips or when table name, owner or catalog differ from the stored
			// options; it decides whether the dependent state below is rebuilt.
			boolean b = false;
			final boolean selected = _createTable.isSelected();
			if (selected != _isCreatingNewTable) {
				b = true;
				_isCreatingNewTable = selected;
			}

			String str = null;
			String str3 = null;
			String str4 = null;

			if (_isCreatingNewTable) {

				// Get owner and database values.
				Object selectedItem = _newTableDatabases.getSelectedItem();
				if (selectedItem != null) {
					str4 = selectedItem.toString();
				}
				selectedItem = _owner.getSelectedItem();
				if (selectedItem != null) {
					str = selectedItem.toString();
					// An empty owner becomes null, so choosing an empty entry compares equal to
					// having no owner stored.
					if (str.isEmpty()) {
						str = null;
					}
				}
				str3 = _tableName.getText().trim();

			} else {
				// Get owner and database values.
				Object selectedItem = _existingTableDatabases.getSelectedItem();
				if (selectedItem != null) {
					str4 = selectedItem.toString();
				}

				// getValueAt takes view coordinates, so the selected view row reads the right
				// cells under sorting.
				int selectedRow = _tables.getSelectedRow();
				if (selectedRow != -1) {
					Object value = _tables.getValueAt(selectedRow, 1);
					if (value != null) {
						str = value.toString();
					} else {
						str = null;
					}
					str3 = _tables.getValueAt(selectedRow, 0).toString();
				} else {
					// With no row selected all three values become null, which hasValidData then
					// reports as a missing selection.
					str4 = (str = (str3 = null));
				}
			}

			// Null-aware comparisons: a value counts as changed when exactly one side is null or
			// when both are set and differ.
			if ((str3 == null && _options.getTableName() != null)
					|| (str3 != null && _options.getTableName() == null)
					|| (str3 != null && !str3.equals(_options.getTableName()))
					|| (str != null && (_options.getOwner() == null))
					|| (str == null && (_options.getOwner() != null))
					|| (str != null && !str.equals(_options.getOwner()))
					|| (str4 != null && (_options.getCatalog() == null))
					|| (str4 == null && (_options.getCatalog() != null))
					|| (str4 != null && !str4.equals(_options.getCatalog()))) {
				b = true;
			}

			if (b) {
				// if we are creating a table, clear the table metadata
				if (_isCreatingNewTable) {
					_existingTableMetaData = null;
				} else {
					_existingTableMetaData = _connection.getTableInfo(str4, str, str3);
				}

				_options.setOwnerAndTableName(str4, str, str3);

				// Both dependent pages depend on the target table, so they must initialize again
				// the next time they are shown.
				_columnDetailsPanel.setInitialized(false);

				_asciiPanel.setInitialized(false);
			}
		}

		/**
		 * Checks in order: name present, no clash with an existing table, owner known, and owner
		 * supplied when a database is set and schemas are supported. Existing-table mode checks
		 * only that a table was chosen.
		 */
		boolean hasValidData() {
			final String catalog = _options.getCatalog();
			final String tableName = _options.getTableName();
			final String owner = _options.getOwner();
			if (_isCreatingNewTable) {
				if (tableName == null || tableName.length() == 0) {
					// You do not have a table selected.
					SybOptionPane
							.showMessageDialog(
									this,
									_bundle
											.getISQLString("IW_TABLE_NAME_PANEL_MISSING_TABLE_NAME"),
									getTitle(), JOptionPane.ERROR_MESSAGE);
					_tableName.requestFocusInWindow();
					return false;
				}
				if (tableName != null && _connection.tableExists(catalog, owner, tableName)) {
					SybOptionPane.showMessageDialog(this, _bundle.getFormattedString(
							"IW_TABLE_NAME_PANEL_DUPLICATE_TABLE_NAME", tableName), getTitle(),
							JOptionPane.ERROR_MESSAGE);
					_tableName.requestFocusInWindow();
					return false;
				}
				if (owner != null && owner.length() > 0) {
					// The check runs from the constructor, so ok is read right after construction.
					final OwnerNameChecker ownerNameChecker = new OwnerNameChecker(owner);
					if (!ownerNameChecker.ok) {
						SybOptionPane.showMessageDialog(this, _bundle.getFormattedString(
								"IW_TABLE_NAME_PANEL_UNKNOWN_OWNER", owner), getTitle(),
								JOptionPane.ERROR_MESSAGE);
						_owner.requestFocusInWindow();
						return false;
					}
				}

				if (catalog != null && !catalog.isEmpty()
						&& (owner == null || owner.isEmpty())
						&& ((ISQLConnectionImpl) _connection).supportsSchemas()) {
					SybOptionPane.showMessageDialog(this, _bundle.getFormattedString(
							"IW_TABLE_NAME_PANEL_NEEDS_OWNER", owner), getTitle(),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else if (tableName == null || tableName.length() == 0) {
				SybOptionPane.showMessageDialog(this, _bundle
						.getISQLString("IW_TABLE_NAME_PANEL_SELECT_A_TABLE"), getTitle(),
						JOptionPane.ERROR_MESSAGE);
				_tables.requestFocusInWindow();
				return false;
			}
			return true;
		}

		String getPreviousPageID() {
			if (_options.getFormat() == 14) {
				return "SOURCE_TABLE_PANEL";
			}
			return "textFormat";
		}

		/**
		 * Only formats 1 and 2 have a following page; any other format returns null.
		 */
		String getNextPageID() {
			final int format = _options.getFormat();
			if (format == 1) {
				return "asciiOptions";
			}
			if (format == 2) {
				return "colWidthOptions";
			}
			return null;
		}

		// ItemListener
		public void itemStateChanged(final ItemEvent itemEvent) {
			final Object source = itemEvent.getSource();
			if (source == _existingTableDatabases) {
				refreshExistingTableList();
			} else if (source == _newTableDatabases) {
				refreshSchemaList();
			} else if (source == _useExistingTable || source == _createTable) {
				enableControls();
			}
		}

		private void enableControls() {
			// Existing-table controls follow the radio directly. The create-table panel is
			// disabled at most once, and re-enabled only with the saved token.
			final boolean selected = _useExistingTable.isSelected();
			_existingTableDatabasesLabel.setEnabled(selected);
			_existingTableDatabases.setEnabled(selected);
			_tables.setEnabled(selected);
			if (selected) {
				if (_enablingCookie == null) {
					_enablingCookie = DialogUtils.disableControls(_createTablePanel);
				}
			} else if (_enablingCookie != null) {
				DialogUtils.enableControls(_enablingCookie);
				_enablingCookie = null;
			}
		}

		/**
		 * ok starts true and run clears it only when a lookup finds no match.
		 */
		class OwnerNameChecker implements Runnable {
			boolean ok;
			private String _ownerName;

			OwnerNameChecker(final String ownerName) {
				_ownerName = ownerName;
				ok = true;

				try {
					// Runtime exceptions are rethrown to the caller; checked exceptions are
					// swallowed, leaving ok as run left it.
					_connection.executeOnWorkerThread(this, false);
				} catch (Exception ex) {
					if (ex instanceof RuntimeException) {
						throw (RuntimeException) ex;
					}
				}
			}

			public void run() {
				final ISQLPlugin plugin = ((ISQLConnectionImpl) _connection).getPlugin();
				final String pluginID = plugin.getPluginID();
				// The "SQLAnywhere" plugin is checked against its system user tables; every other
				// plugin goes through JDBC schema metadata.
				if (pluginID != null && pluginID.equals("SQLAnywhere")) {
					validateWithSASystemTables(plugin);
				} else {
					validateWithJDBCMetaData();
				}
			}

			private void validateWithSASystemTables(final ISQLPlugin isqlPlugin) {
				String query = null;
				// Major version 10 and above query sys.sysuser by user_name; older versions query
				// sys.sysuserlist by name.
				if (isqlPlugin.getDatabaseVersion(_connection)[0] >= 10) {
					query = "select count(*) from sys.sysuser where user_name=?";
				} else {
					query = "select count(*) from sys.sysuserlist where name=?";
				}
				if (query != null) {
					PreparedStatement jdbcStatement = null;
					ResultSet executeQuery = null;
					try {
						jdbcStatement = _connection.getJDBCConnection().prepareStatement(query);
						jdbcStatement.setString(1, _ownerName);
						executeQuery = jdbcStatement.executeQuery();
						// ok becomes whether the count is nonzero. If no row comes back or the
						// query fails, ok stays true.
						if (executeQuery.next()) {
							ok = (executeQuery.getInt(1) != 0);
						}
					} catch (SQLException ex) {
					} finally {
						if (executeQuery != null) {
							try {
								executeQuery.close();
							} catch (SQLException ex2) {
							}
						}
						if (jdbcStatement != null) {
							try {
								jdbcStatement.close();
							} catch (SQLException ex3) {
							}
						}
					}
				} else {
					validateWithJDBCMetaData();
				}
			}

			private void validateWithJDBCMetaData() {
				ResultSet schemas = null;
				try {
					schemas = _connection.getJDBCConnection().getMetaData().getSchemas();
					// ok is cleared only after getSchemas succeeds, so a failure there leaves the
					// owner accepted. Matching ignores case and skips null or empty schema names.
					ok = false;
					while (schemas.next()) {
						final String string = schemas.getString(1);
						if (string != null && string.length() > 0
								&& string.equalsIgnoreCase(_ownerName)) {
							ok = true;
							break;
						}
					}
				} catch (SQLException ex) {
				} finally {
					if (schemas != null) {
						try {
							schemas.close();
						} catch (SQLException ex2) {
						}
					}
				}
			}
		}

	}

	/**
	 * Used for the existing-table list so that double-clicking a cell cannot start an edit.
	 */
	private static class ReadOnlyTableModel extends DefaultTableModel {
		ReadOnlyTableModel(Object[][] data, Object[] columnNames) {
			super(data, columnNames);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

}

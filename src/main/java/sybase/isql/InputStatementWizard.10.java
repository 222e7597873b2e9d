/*
 * Defines a page contract for a wizard dialog and one page that lets the user pick a spatial
 * reference system ID (SRID) from the database catalog. When initialize runs, the page queries
 * SYSSPATIALREFERENCESYSTEM and scores each entry by how well its definition matches the dialog's
 * _srsName and _srsPrefix. It loads the rows into SRSTableModel. The search field and show-all
 * check box rebuild a row filter on the table's sorter. On advance, hasValidData requires a
 * selected row, and commit copies that row's SRID into _userSRID and the shared
 * InputOutputOptions.
 */
package sybase.isql;
import com.sybase.searchfield.SearchField;
import com.sybase.util.Fortify;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

class InputStatementWizard extends JDialog implements ActionListener, TableGenitor {

	/**
	 * Contract every wizard page fulfils: it names its neighbour pages by ID, validates and
	 * commits its input, takes focus, and is set up by initialize and torn down by destroy.
	 */
	abstract class WizardPanel extends JPanel {

		/**
		 * Tracks whether initialize has run; only the setter below changes it, so the owner of the
		 * page must set it.
		 */
		protected boolean _initialized = false;

		abstract String getPreviousPageID();

		abstract String getNextPageID();

		abstract boolean hasValidData();

		abstract void commit();

		abstract void setInitialFocus();

		abstract void initialize();

		abstract void destroy();

		boolean isInitialized() {
			return this._initialized;
		}

		void setInitialized(boolean initialized) {
			this._initialized = initialized;
		}

		/**
		 * Does nothing here; a page may override it to save its recent-value lists.
		 */
		protected void saveMRULists() {
		}

		WizardPanel() {
			this.setBackground(SystemColor.window);
			this.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		}

	}

	private ISQLResource _bundle;

	private ISQLConnection _connection;

	private InputOutputOptions _options;

	/**
	 * Null means no SRS name is known. Then the intro text differs, the show-all box is hidden,
	 * the query gives every row rank 1 and the table has no rank column.
	 */
	private String _srsName = null;

	/**
	 * Matched against the start of each definition, and only when _srsName is non-null.
	 */
	private String _srsPrefix = null;

	/**
	 * Stays -1 until commit records a selected row's SRID.
	 */
	private int _userSRID = -1;

	class ShapeFileSRIDPanel extends WizardPanel implements ActionListener {

		private SybMultiLineLabel _mll;
		private JTable _table;
		private SearchField _searchField;
		private SybCheckBox _showAllSRS;

		ShapeFileSRIDPanel() {
			super();

			// The check box and search field share one grid row, so row advances only after the
			// second of them.
			int row = 0;
			this.setName("SHAPE_FILE_SRID_PANEL");
			this.setLayout(new GridBagLayout());

			ExportWizard.InstructionLabel instruction = new ExportWizard.InstructionLabel(_bundle
					.getISQLString("IW_SHAPE_FILE_SRID_PANEL_INSTRUCTION"));

			this._mll = new SybMultiLineLabel("");
			this._searchField = new SearchField();
			this._searchField.addActionListener(this);
			this._showAllSRS = new SybCheckBox(_bundle
					.getISQLString("IW_SHAPE_FILE_SRID_PANEL_SHOW_ALL_REFERENCE_SYSTEMS"));
			this._showAllSRS.setOpaque(false);
			this._showAllSRS.addActionListener(this);
			this._table = new JTable();
			this._table.setAutoCreateRowSorter(true);

			this._table.setShowGrid(false);
			this._table.getTableHeader().setReorderingAllowed(false);
			this._table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			this._table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			JScrollPane sp = new JScrollPane(this._table);

			this.add(instruction,
					new GridBagConstraints(0, row++, 2, 1, 0, 0,
							GridBagConstraints.LINE_START,
							GridBagConstraints.NONE, new Insets(0, 0, 10,
									0), 0, 0));
			this.add(this._mll, new GridBagConstraints(0, row++, 2, 1, 1, 0,
					GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			this.add(this._showAllSRS, new GridBagConstraints(0, row, 1, 1, 0,
					0, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			// Widens the search field's minimum to at least 200 pixels so the layout never
			// squeezes it to nothing.
			Dimension minDim = this._searchField.getMinimumSize();
			if (minDim.width < 200) {
				minDim.width = 200;
				this._searchField.setMinimumSize(minDim);
			}
			this.add(this._searchField, new GridBagConstraints(1, row++, 1, 1,
					0, 0, GridBagConstraints.LINE_END,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			// This is the only component with vertical weight 1, so the table takes all spare
			// height.
			this.add(sp, new GridBagConstraints(0, row++, 2, 1, 1, 1,
					GridBagConstraints.LINE_START,
					GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		}

		/**
		 * Toggling the box and pressing Enter in the search field both rebuild the whole filter
		 * from the current state of both controls.
		 */
		public void actionPerformed(ActionEvent event) {
			Object src = event.getSource();
			if (src == this._showAllSRS) {
				updateFilter();
			} else if (src == this._searchField) {
				// they pushed enter or return
				updateFilter();
			}
		}

		/**
		 * Builds up to two filters and combines them with a logical AND, so a row must pass every
		 * active filter.
		 */
		private void updateFilter() {
			RowFilter<TableModel, Integer> rf = null;
			ArrayList<RowFilter<TableModel, Integer>> fl = new ArrayList<>(2);
			try {
				if (!this._searchField.isEmpty()) {
					String key = this._searchField.getText();
					// Pattern.quote makes the text a literal, and (?i) makes it case-insensitive;
					// with no column indices the filter accepts a row if any column contains the
					// text.
					fl.add(RowFilter.<TableModel, Integer> regexFilter("(?i)"
							+ Pattern.quote(key)));
				}
				// The rank column exists only when _srsName is non-null, so model column 0 is the
				// rank exactly when this filter is added.
				if (!this._showAllSRS.isSelected()
						&& InputStatementWizard.this._srsName != null) {
					// only keep rows whose rank (column 0) is below 3
					fl.add(RowFilter.<TableModel, Integer> numberFilter(
							RowFilter.ComparisonType.BEFORE, 3, 0));
				}
				// With no active filter rf stays null, and setting a null filter shows every row.
				if (fl.size() > 0)
					rf = RowFilter.andFilter(fl);
				if (rf != null) {
					((TableRowSorter<TableModel>) this._table.getRowSorter())
							.setRowFilter(rf);
				} else {
					((TableRowSorter<TableModel>) this._table.getRowSorter())
							.setRowFilter(null);
				}
			} catch (PatternSyntaxException pse) {
				// invalid pattern: keep the current filter
			}
		}

		void initialize() {
			Statement stmt = null;
			String sql = null;
			ResultSet rs = null;
			int rank;
			String intro;

			ArrayList<SRSInfo> results = new ArrayList<>();
			// the intro text depends on whether an SRS name is known
			if (InputStatementWizard.this._srsName == null) {
				intro = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_INTRO_NO_PRJ_FILE");
			} else {
				intro = InputStatementWizard.this._bundle.getFormattedString(
						"IW_SHAPE_FILE_SRID_PANEL_INTRO_WITH_PRJ_FILE",
						InputStatementWizard.this._srsName);
			}
			this._mll.setText(intro);
			if (InputStatementWizard.this._srsName == null) {
				// srs_name not available -- hide the show-all option
				this._showAllSRS.setVisible(false);
				rank = 1;
			} else {
				this._showAllSRS.isSelected();
			}
			StringBuilder sb = new StringBuilder();
			sb.append("select SRS.srs_name,SRS.srs_id,SR.remarks,");
			if (InputStatementWizard.this._srsName != null) {
				int rawRankLimit = 0;
				// Splits on underscore or hyphen, so a name such as A_B-C yields three words.
				String[] words = InputStatementWizard.this._srsName
						.split("_|-");
				// This equals the highest possible RAW_RANK, which is one point per matching word
				// plus the prefix bonus of words.length+1. With 3 words the limit is 3+4=7.
				rawRankLimit = words.length + (words.length + 1);
				sb.append("case when RAW_RANK=");
				sb.append(Integer.toString(rawRankLimit));
				// Turns RAW_RANK into TK_RANK, where lower is better. With limit 7, RAW_RANK 7
				// gives 1, NULL gives 2, 6 gives 7-6+2=3 and 0 gives 9. The rank-below-3 filter
				// therefore keeps only full matches and NULL scores.
				sb.append(" then 1 when RAW_RANK IS NULL then 2 else (");
				sb.append(Integer.toString(rawRankLimit));
				sb.append("-RAW_RANK+2) END as TK_RANK,");
				// Each word found anywhere in the definition adds one point. Words are escaped
				// before being placed inside the SQL string literal.
				for (int i = 0; i < words.length; i++) {
					sb.append("(if SRS.definition like '%");
					sb.append(ParserUtils.escapeForSQLString(words[i]));
					sb.append("%' then 1 else 0 endif )+");
				}
				// A definition starting with the prefix scores words.length+1, which beats
				// matching every word without the prefix.
				sb.append("(if SRS.definition like '");
				sb
						.append(ParserUtils
								.escapeForSQLString(InputStatementWizard.this._srsPrefix));
				sb.append("%' then ");
				sb.append(Integer.toString(words.length + 1));
				sb.append(" else 0 endif ) as RAW_RANK");
			} else {
				sb.append("1 as TK_RANK");
			}
			sb
					.append(" from SYSSPATIALREFERENCESYSTEM SRS left outer join SYSREMARK SR on (SRS.object_id=SR.object_ID) ");
			// Best-ranked rows come first, and ties are ordered by name, so model row 0 is the
			// best candidate.
			sb.append(" order by TK_RANK asc,SRS.srs_name");
			sql = sb.toString();
			Connection con = InputStatementWizard.this._connection
					.getJDBCConnection();
			try {
				stmt = con.createStatement();
				rs = Fortify.checkedExecuteQuery(stmt, sql);

				while (rs.next()) {
					// Column 4 is TK_RANK in both query forms, whether computed or the constant 1.
					rank = rs.getInt(4);
					results.add(new SRSInfo(rank, rs.getString(1), rs
							.getInt(2), rs.getString(3)));
				}
			} catch (SQLException se) {
				// On failure the error is reported and the rows read so far are still shown.
				String message = InputStatementWizard.this._bundle
						.getFormattedString("IW_DATABASE_ERROR", isql
								.formatSQLExceptionMessage(se));
				SybOptionPane.showMessageDialog(this, message,
						InputStatementWizard.this.getTitle(),
						JOptionPane.ERROR_MESSAGE);
			} finally {
				// Closes the result set and then the statement, ignoring close errors so that one
				// failure does not skip the other.
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException ignore) {
					}
					rs = null;
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (SQLException ignore) {
					}
					stmt = null;
				}
			}

			// Auto-created row sorting makes JTable build a new sorter for the new model, which
			// drops any earlier filter.
			this._table.setModel(new SRSTableModel(
					InputStatementWizard.this._srsName != null, results));
			UIUtils.sizeTableColumnsToFit(this._table, results.size(),
					Integer.MAX_VALUE, 20);
			// Preselects the best-ranked row so the user can accept it straight away.
			if (results.size() > 0) {
				this._table.setRowSelectionInterval(0, 0);
			}
			// Applies the current search text and show-all state to the freshly created sorter.
			updateFilter();
		}

		String getPreviousPageID() {
			return "SHAPE_FILE_NAME_PANEL";
		}

		String getNextPageID() {
			return "SHAPE_FILE_TABLE_PANEL";
		}

		/**
		 * Reports an error and returns focus to the table when no row is selected, so the wizard
		 * stays on this page.
		 */
		boolean hasValidData() {
			boolean isOk = this._table.getSelectedRow() != -1;

			if (!isOk) {
				SybOptionPane
						.showMessageDialog(
								this,
								InputStatementWizard.this._bundle
										.getISQLString("IW_SHAPE_FILE_SRID_PANEL_ERRM_SELECT_A_SRID"),
								InputStatementWizard.this.getTitle(),
								JOptionPane.ERROR_MESSAGE);
				this._table.requestFocusInWindow();
			}

			return isOk;
		}

		void commit() {
			// if no selection, leave _userSRID as is
			if (this._table.getSelectedRow() == -1) {
				return;
			}
			// Sorting and filtering reorder the view, so the view index must be mapped to the
			// model before the SRID is read.
			int selRow = this._table.convertRowIndexToModel(this._table
					.getSelectedRow());
			SRSTableModel tm = (SRSTableModel) (this._table.getModel());
			InputStatementWizard.this._userSRID = tm.getSRID(selRow);
			// Stores the choice in the shared options as well as the dialog field.
			InputStatementWizard.this._options.setSRID(
					InputStatementWizard.this._userSRID);
		}

		void setInitialFocus() {
			this._table.requestFocusInWindow();
		}

		/**
		 * Detaches the listeners and nulls the controls, so no other method of this panel may run
		 * after it.
		 */
		public void destroy() {
			this._showAllSRS.removeActionListener(this);
			this._showAllSRS = null;
			this._table = null;
			this._searchField.removeActionListener(this);
			this._searchField = null;
		}
	}

	/**
	 * One catalog row: its computed rank, name, SRID and remark text, which may be null.
	 */
	private class SRSInfo {
		int rank;
		String name;
		String comment;
		int srid;

		SRSInfo(int rank, String name, int srid, String comment) {
			this.rank = rank;
			this.name = name;
			this.srid = srid;
			this.comment = comment;
		}
	}

	/**
	 * Shows the SRS rows with an optional leading rank column, which appears only when a name was
	 * available to rank against.
	 */
	private class SRSTableModel extends AbstractTableModel {

		private ArrayList<SRSInfo> _data;
		private boolean _showRank;

		SRSTableModel(boolean showRank, ArrayList<SRSInfo> data) {
			this._data = data;
			this._showRank = showRank;
		}

		int getSRID(int row) {
			return this._data.get(row).srid;
		}

		public int getRowCount() {
			return this._data.size();
		}

		public int getColumnCount() {
			int rv = 3;
			if (this._showRank) {
				rv++;
			}
			return rv;
		}

		public String getColumnName(int col) {
			String colName = null;

			// Without the rank column, view column c maps to logical column c+1, so column 0 shows
			// the name, 1 the SRID and 2 the comment.
			if (!this._showRank) {
				col++;
			}
			switch (col) {
			case 0:
				colName = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_RANK_COLUMN");
				break;
			case 1:
				colName = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_NAME_COLUMN");
				break;
			case 2:
				colName = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_SRID_COLUMN");
				break;
			case 3:
				colName = InputStatementWizard.this._bundle
						.getISQLString("IW_SHAPE_FILE_SRID_PANEL_COMMENT_COLUMN");
				break;
			}
			return colName;
		}

		public Class getColumnClass(int col) {
			if (!this._showRank) {
				col++;
			}
			// Rank and SRID are reported as Integer so the sorter orders them numerically and the
			// number filter can compare rank values.
			if ((col == 0) || (col == 2)) {
				return Integer.class;
			} else {
				return String.class;
			}
		}

		public Object getValueAt(int row, int col) {
			Object value = null;
			if (!this._showRank) {
				col++;
			}
			SRSInfo map = this._data.get(row);
			switch (col) {
			case 0:
				value = map.rank;
				break;
			case 1:
				value = map.name;
				break;
			case 2:
				value = map.srid;
				break;
			case 3:
				value = map.comment;
				// A missing remark is shown as an empty string, so the column never yields null.
				if (value == null) {
					value = "";
				}
				break;
			}
			return value;
		}
	}
}

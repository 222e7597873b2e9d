// Stand-in for the outside result table: a sortable JTable over a cached result set, with row numbers, NULL text, truncation, copy, find and print, that writes edited or deleted rows back through its client.
package com.sybase.resultSetTable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.RowSorterEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class ResultSetTable extends JPanel
{
    private final ResultSetTableClient _client;
    private final List<ResultSetTableListener> _listeners = new CopyOnWriteArrayList<ResultSetTableListener>();
    private final Model _model = new Model();
    private final NullAwareTable _table;
    private final JScrollPane _scroll;
    private final RowHeaderModel _rowHeaderModel = new RowHeaderModel();
    private final JTable _rowHeader;
    private TableRowSorter<Model> _sorter;

    private Connection _connection;
    private ScrollableResultSet _srs;
    private WorkerThread _worker;
    private boolean _sortable;
    private boolean _editable = true;
    private Boolean _tableEditable;
    private boolean _showUUIDWithHyphens = true;
    private boolean _ignoreSorterChanges;
    private String _nullDisplayString = "(NULL)";
    private int _truncationLength = 256;
    private ClipboardFormat _clipboardFormat = new ClipboardFormat();
    private int _maximumRows = Integer.MAX_VALUE;
    private volatile boolean _busy;
    private volatile boolean _updatePending;
    private String _findText;
    private int _popupColumn = -1;

    public ResultSetTable(ResultSetTableClient client)
    {
	super(new BorderLayout());
	_client = client;
	_table = new NullAwareTable(this, _model);
	_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	_table.setDefaultRenderer(Object.class, new CellRenderer());
	_table.getTableHeader().setReorderingAllowed(false);
	_rowHeader = new JTable(_rowHeaderModel);
	_rowHeader.setFocusable(false);
	_rowHeader.setRowSelectionAllowed(false);
	_rowHeader.setEnabled(false);
	DefaultTableCellRenderer r = new DefaultTableCellRenderer();
	r.setHorizontalAlignment(SwingConstants.RIGHT);
	r.setBackground(UIManager.getColor("TableHeader.background"));
	_rowHeader.setDefaultRenderer(Object.class, r);
	_model.addTableModelListener(e -> _rowHeaderModel.fireTableDataChanged());
	_scroll = new JScrollPane(_table);
	add(_scroll, BorderLayout.CENTER);

	// Copy and select all go through this table's own handling
	_table.getActionMap().put("copy", newAction(this::copySelection));
	_table.getActionMap().put("selectAll", newAction(() -> {
	    if (!fire(new ResultSetTableEvent(this), "selectAll")) {
		_table.selectAll();
	    }
	}));

	JPopupMenu popup = new JPopupMenu();
	popup.add(new JMenuItem(newAction("Copy", this::copySelection)));
	popup.add(new JMenuItem(newAction("Copy Column", this::copyColumn)));
	popup.add(new JMenuItem(newAction("Select All", () -> _table.getActionMap().get("selectAll").actionPerformed(null))));
	_table.addMouseListener(new MouseAdapter()
	{
	    public void mousePressed(MouseEvent e)
	    {
		maybePopup(e);
	    }

	    public void mouseReleased(MouseEvent e)
	    {
		maybePopup(e);
	    }

	    private void maybePopup(MouseEvent e)
	    {
		if (e.isPopupTrigger()) {
		    int row = _table.rowAtPoint(e.getPoint());
		    _popupColumn = _table.columnAtPoint(e.getPoint());
		    if (row >= 0 && !_table.isRowSelected(row)) {
			_table.setRowSelectionInterval(row, row);
		    }
		    popup.show(_table, e.getX(), e.getY());
		}
	    }
	});
	setFont(0, null);
    }

    private static Action newAction(Runnable r)
    {
	return newAction(null, r);
    }

    private static Action newAction(String name, Runnable r)
    {
	return new AbstractAction(name)
	{
	    public void actionPerformed(ActionEvent e)
	    {
		r.run();
	    }
	};
    }

    //---------------------------
    // The result set and its fetching
    //---------------------------

    /**
     * Show a result set.  The worker fetches rows beyond those already
     * cached, up to the maximum row count, in the background.
     */
    public void setResultSet(Connection connection, ScrollableResultSet srs, WorkerThread worker)
    {
	_connection = connection;
	_srs = srs;
	_worker = worker;
	_tableEditable = null;
	_maximumRows = srs.getMaxRows();
	_model._rowCount = 0;
	_model.fireTableStructureChanged();
	installSorter();
	sizeColumns();
	synchronizeTableModelWithResultSet();
	requestRows();
    }

    public ScrollableResultSet getScrollableResultSet()
    {
	return _srs;
    }

    public ResultSet getResultSet()
    {
	return _srs == null ? null : _srs.getJDBCResultSet();
    }

    public void addResultSetTableListener(ResultSetTableListener l)
    {
	_listeners.add(l);
    }

    public void setMaximumRows(int maximumRows)
    {
	_maximumRows = maximumRows;
	synchronizeTableModelWithResultSet();
	requestRows();
    }

    public int getMaximumRows()
    {
	return _maximumRows;
    }

    /** The number of rows shown. */
    public int getRowCount()
    {
	return _model._rowCount;
    }

    /** True while more rows than those shown may exist. */
    public boolean isRowCountAnEstimate()
    {
	return _srs != null && !_srs.hasCachedAllRows();
    }

    public boolean isBusy()
    {
	return _busy;
    }

    /** Ask the worker for the rows missing up to the maximum row count. */
    private void requestRows()
    {
	if (_srs == null || _worker == null || _srs.hasCachedAllRows() || _srs.isClosed()) {
	    return;
	}
	int missing = (int) Math.min(Integer.MAX_VALUE, (long) _maximumRows - _srs.getCachedRowCount());
	if (missing > 0) {
	    _busy = true;
	    fireNotify(ResultSetTableEvent.FETCHING);
	    _worker.fetchRows(missing);
	}
    }

    /** Show the rows that the result set has cached (up to the maximum row count). */
    public void synchronizeTableModelWithResultSet()
    {
	if (_srs == null) {
	    return;
	}
	int old = _model._rowCount;
	int n = Math.min(_srs.getCachedListSize(), _maximumRows);
	_model._rowCount = n;
	if (n > old) {
	    _model.fireTableRowsInserted(old, n - 1);
	} else if (n < old) {
	    _model.fireTableDataChanged();
	}
	if (Integer.toString(n).length() != Integer.toString(old).length()) {
	    sizeRowHeader();
	}
    }

    /** Called by the worker after each row it has read. */
    public void readRowData()
    {
	if (!_updatePending) {
	    _updatePending = true;
	    SwingUtilities.invokeLater(() -> {
		_updatePending = false;
		synchronizeTableModelWithResultSet();
	    });
	}
    }

    /** Called when the worker has read the last row. */
    public void notifyEndOfResultSet()
    {
	SwingUtilities.invokeLater(() -> {
	    synchronizeTableModelWithResultSet();
	    _busy = false;
	    fireNotify(ResultSetTableEvent.FETCH_COMPLETE);
	});
    }

    /** Called when the worker has read the rows asked for. */
    public void notifyFetcherIdle()
    {
	SwingUtilities.invokeLater(() -> {
	    synchronizeTableModelWithResultSet();
	    _busy = false;
	    fireNotify(ResultSetTableEvent.BLOCK_FETCHED);
	});
    }

    /** Called when reading a row gave an exception or a warning. */
    public void notifyFetcherException(SQLException e)
    {
	SwingUtilities.invokeLater(() -> fire(new ResultSetTableEvent(this, 0, e), "exception"));
    }

    /** Stop the fetch in progress. */
    public void interrupt()
    {
	if (_worker != null) {
	    _worker.abortFetch();
	}
	_busy = false;
	synchronizeTableModelWithResultSet();
	fireNotify(ResultSetTableEvent.INTERRUPTED);
    }

    public void destroy()
    {
	if (_worker != null) {
	    _worker.terminate();
	    _worker = null;
	}
	_listeners.clear();
	_srs = null;
	_connection = null;
	_model._rowCount = 0;
	_model.fireTableStructureChanged();
    }

    //---------------------------
    // Appearance
    //---------------------------

    /** Font kinds: 0 the system font, 1 a monospaced (editor) font, 2 the given font. */
    public void setFont(int kind, Font font)
    {
	Font base = UIManager.getFont("Table.font");
	if (base == null) {
	    base = new Font(Font.DIALOG, Font.PLAIN, 12);
	}
	Font f = kind == 2 && font != null ? font : kind == 1 ? new Font(Font.MONOSPACED, Font.PLAIN, base.getSize()) : base;
	if (_table == null) {
	    super.setFont(f);
	    return;
	}
	_table.setFont(f);
	int h = _table.getFontMetrics(f).getHeight() + 2;
	_table.setRowHeight(h);
	_rowHeader.setFont(f);
	_rowHeader.setRowHeight(h);
	sizeRowHeader();
    }

    public void setSortable(boolean sortable)
    {
	_sortable = sortable;
	installSorter();
    }

    public void setEditable(boolean editable)
    {
	_editable = editable;
    }

    /** True if rows can be changed: editing on and the rows come from one editable table. */
    public boolean isEditable()
    {
	if (!_editable || _srs == null || _client == null || !_srs.isEditable()) {
	    return false;
	}
	if (_tableEditable == null) {
	    _tableEditable = _client.isTableEditable(_srs.getColumnCatalogName(0), _srs.getColumnSchemaName(0),
		_srs.getColumnTableName(0));
	}
	return _tableEditable;
    }

    public void setClipboardFormat(ClipboardFormat format)
    {
	_clipboardFormat = format;
    }

    public void setShowUUIDWithHyphens(boolean b)
    {
	_showUUIDWithHyphens = b;
	_table.repaint();
    }

    public void showRowHeader(boolean show)
    {
	_scroll.setRowHeaderView(show ? _rowHeader : null);
	sizeRowHeader();
    }

    public void setNullDisplayString(String s)
    {
	_nullDisplayString = s;
	_table.repaint();
    }

    /** Longest text shown in a cell; 0 for no limit. */
    public void setTruncationLength(int n)
    {
	_truncationLength = n;
	_table.repaint();
    }

    public void setSelectionMode(int mode)
    {
	_table.setSelectionMode(mode);
    }

    public int getSelectedRow()
    {
	return _table.getSelectedRow();
    }

    public void selectAll()
    {
	_table.selectAll();
    }

    private void sizeColumns()
    {
	if (_srs == null) {
	    return;
	}
	int cw = _table.getFontMetrics(_table.getFont()).charWidth('0');
	for (int i = 0; i < _table.getColumnCount(); i++) {
	    TableColumn c = _table.getColumnModel().getColumn(i);
	    int chars = Math.max(_srs.getColumnLabel(i).length(), Math.min(Math.max(_srs.getColumnWidth(i), 4), 30));
	    c.setPreferredWidth(chars * cw + 12);
	}
    }

    private void sizeRowHeader()
    {
	int digits = Math.max(3, Integer.toString(_model._rowCount).length());
	int w = _rowHeader.getFontMetrics(_rowHeader.getFont()).charWidth('0') * digits + 10;
	_rowHeader.setPreferredScrollableViewportSize(new java.awt.Dimension(w, 0));
	if (_rowHeader.getColumnModel().getColumnCount() > 0) {
	    _rowHeader.getColumnModel().getColumn(0).setPreferredWidth(w);
	}
	_rowHeader.revalidate();
    }

    /** The text of a value: NULL as the null text, binary in hex, UUIDs with or without hyphens. */
    String format(Object v, int col)
    {
	if (v == null) {
	    return _nullDisplayString;
	}
	if (v instanceof byte[]) {
	    v = new LongBinaryValue((byte[]) v);
	}
	if (v instanceof LongBinaryValue) {
	    String hex = v.toString();
	    String type = _srs == null ? "" : _srs.getColumnTypeName(col);
	    if (hex.length() == 34 && (type.equalsIgnoreCase("uuid") || type.equalsIgnoreCase("uniqueidentifier"))) {
		hex = hex.substring(2);
		return _showUUIDWithHyphens ? hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
		    + hex.substring(16, 20) + "-" + hex.substring(20) : hex;
	    }
	    return hex;
	}
	if (v instanceof UUID) {
	    return _showUUIDWithHyphens ? v.toString() : v.toString().replace("-", "");
	}
	if (v instanceof BigDecimal) {
	    return ((BigDecimal) v).toPlainString();
	}
	return v.toString();
    }

    /** The text shown in a cell: format() cut to the truncation length. */
    private String display(Object v, int col)
    {
	String s = format(v, col);
	if (_truncationLength > 0 && s.length() > _truncationLength) {
	    s = s.substring(0, _truncationLength) + "...";
	}
	return s;
    }

    private class CellRenderer extends DefaultTableCellRenderer
    {
	public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	    boolean hasFocus, int row, int column)
	{
	    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
	    setText(display(value, table.convertColumnIndexToModel(column)));
	    return this;
	}
    }

    //---------------------------
    // Sorting
    //---------------------------

    private void installSorter()
    {
	if (!_sortable || _srs == null) {
	    _table.setRowSorter(null);
	    _sorter = null;
	    return;
	}
	_sorter = new TableRowSorter<Model>(_model);
	Comparator<Object> cmp = ResultSetTable::compareValues;
	for (int i = 0; i < _model.getColumnCount(); i++) {
	    _sorter.setComparator(i, cmp);
	}
	_sorter.addRowSorterListener(e -> {
	    _rowHeaderModel.fireTableDataChanged();
	    if (e.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED && !_ignoreSorterChanges
		&& !_sorter.getSortKeys().isEmpty()) {
		fire(new ResultSetTableEvent(this), "sortColumn");
	    }
	});
	_table.setRowSorter(_sorter);
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b)
    {
	if (a instanceof Number && b instanceof Number) {
	    return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
	}
	if (a instanceof Comparable && a.getClass() == b.getClass()) {
	    return ((Comparable<Object>) a).compareTo(b);
	}
	return a.toString().compareTo(b.toString());
    }

    public RowSorter.SortKey getSortKey()
    {
	if (_sorter == null || _sorter.getSortKeys().isEmpty()) {
	    return null;
	}
	return _sorter.getSortKeys().get(0);
    }

    public void setSortKey(RowSorter.SortKey key)
    {
	if (_sorter != null) {
	    _sorter.setSortKeys(key == null ? null : Collections.singletonList(key));
	}
    }

    /** While true, sort changes are not reported to the listeners. */
    public void setIgnoreSorterChanges(boolean b)
    {
	_ignoreSorterChanges = b;
    }

    //---------------------------
    // Copy, find, print
    //---------------------------

    /** Copy the selected rows in the clipboard format. */
    void copySelection()
    {
	int[] rows = _table.getSelectedRows();
	if (rows.length == 0) {
	    return;
	}
	int[] cols = new int[_table.getColumnCount()];
	Arrays.setAll(cols, i -> i);
	copy(rows, cols);
    }

    /** Copy the column under the popup menu (or the selected column) of all rows. */
    private void copyColumn()
    {
	int col = _popupColumn >= 0 ? _popupColumn : _table.getSelectedColumn();
	if (col < 0 || fire(new ResultSetTableEvent(this), "copyColumn")) {
	    return;
	}
	int[] rows = new int[_table.getRowCount()];
	Arrays.setAll(rows, i -> i);
	copy(rows, new int[] { col });
    }

    private void copy(int[] viewRows, int[] viewCols)
    {
	ClipboardFormat f = _clipboardFormat;
	StringBuilder sb = new StringBuilder();
	for (int r : viewRows) {
	    for (int j = 0; j < viewCols.length; j++) {
		if (j > 0) {
		    sb.append(f.columnDelimiter);
		}
		Object v = _table.getValueAt(r, viewCols[j]);
		sb.append(f.format(v, v == null ? "" : format(v, _table.convertColumnIndexToModel(viewCols[j]))));
	    }
	    sb.append(f.rowDelimiter);
	}
	StringSelection s = new StringSelection(sb.toString());
	Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
    }

    /** Ask for a text and select the next row holding it. */
    public void findNext()
    {
	String text = JOptionPane.showInputDialog(this, "Find:", _findText);
	if (text == null || text.isEmpty()) {
	    return;
	}
	_findText = text;
	String t = text.toLowerCase();
	int n = _table.getRowCount();
	int start = _table.getSelectedRow();
	for (int k = 1; k <= n; k++) {
	    int r = (start + k) % n;
	    for (int c = 0; c < _table.getColumnCount(); c++) {
		Object v = _table.getValueAt(r, c);
		if (format(v, _table.convertColumnIndexToModel(c)).toLowerCase().contains(t)) {
		    _table.setRowSelectionInterval(r, r);
		    _table.scrollRectToVisible(_table.getCellRect(r, c, true));
		    return;
		}
	    }
	}
	Toolkit.getDefaultToolkit().beep();
    }

    /** Print the table; withHeader false leaves out the column headings. */
    public void print(boolean withHeader)
    {
	JTableHeader header = _table.getTableHeader();
	if (!withHeader) {
	    _table.setTableHeader(null);
	}
	try {
	    _table.print(JTable.PrintMode.FIT_WIDTH, null, new MessageFormat("{0}"));
	} catch (PrinterException e) {
	    JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
	} finally {
	    _table.setTableHeader(header);
	}
    }

    //---------------------------
    // Editing
    //---------------------------

    /** Delete the selected rows from the database and from the table. */
    public void deleteRows()
    {
	if (!isEditable() || _table.isEditing()) {
	    return;
	}
	int[] viewRows = _table.getSelectedRows();
	if (viewRows.length == 0) {
	    return;
	}
	Integer[] rows = new Integer[viewRows.length];
	for (int i = 0; i < rows.length; i++) {
	    rows[i] = _table.convertRowIndexToModel(viewRows[i]);
	}
	Arrays.sort(rows, Collections.reverseOrder());
	ResultSetTableClient.Operation op = rows.length > 1 ? ResultSetTableClient.Operation.MULTIPLE_DELETE
	    : ResultSetTableClient.Operation.DELETE;
	for (int row : rows) {
	    List<Object> parms = new ArrayList<Object>();
	    List<Integer> types = new ArrayList<Integer>();
	    String sql = "DELETE FROM " + tableName() + where(row, parms, types);
	    if (_client.executeSQL(this, op, sql, parms.toArray(), toInts(types)) != ResultSetTableClient.NextAction.COMPLETE) {
		break;
	    }
	    _srs.removeCachedRow(row);
	    _model._rowCount--;
	    _model.fireTableRowsDeleted(row, row);
	}
    }

    /** Write a changed cell back; the cell keeps its old value if the client does not complete. */
    private void updateValue(int row, int col, Object value)
    {
	if (_nullDisplayString.equals(value)) {
	    value = null;
	}
	List<Object> parms = new ArrayList<Object>();
	List<Integer> types = new ArrayList<Integer>();
	parms.add(value);
	types.add(_srs.getColumnType(col));
	String sql = "UPDATE " + tableName() + " SET " + quote(_srs.getColumnName(col)) + " = ?" + where(row, parms, types);
	if (_client.executeSQL(this, ResultSetTableClient.Operation.UPDATE, sql, parms.toArray(), toInts(types))
	    == ResultSetTableClient.NextAction.COMPLETE) {
	    _srs.setCachedValue(row, col, value);
	    _model.fireTableCellUpdated(row, col);
	}
    }

    private static int[] toInts(List<Integer> list)
    {
	return list.stream().mapToInt(Integer::intValue).toArray();
    }

    /** WHERE clause naming a row by its primary key, or by all its non-LOB values if the table has none. */
    private String where(int row, List<Object> parms, List<Integer> types)
    {
	List<Integer> keys = new ArrayList<Integer>();
	for (int i = 0; i < _srs.getColumnCount(); i++) {
	    if (_srs.isPrimaryKey(i)) {
		keys.add(i);
	    }
	}
	if (keys.isEmpty()) {
	    for (int i = 0; i < _srs.getColumnCount(); i++) {
		if (!_srs.isColumnBinary(i) && _srs.getColumnWidth(i) < 32768) {
		    keys.add(i);
		}
	    }
	}
	StringBuilder sb = new StringBuilder(" WHERE ");
	for (int k = 0; k < keys.size(); k++) {
	    int c = keys.get(k);
	    Object v = _srs.getCachedValue(row, c);
	    sb.append(k > 0 ? " AND " : "").append(quote(_srs.getColumnName(c)));
	    if (v == null) {
		sb.append(" IS NULL");
	    } else {
		sb.append(" = ?");
		parms.add(v);
		types.add(_srs.getColumnType(c));
	    }
	}
	return sb.toString();
    }

    private String tableName()
    {
	String schema = _srs.getColumnSchemaName(0);
	return (schema.isEmpty() ? "" : quote(schema) + ".") + quote(_srs.getColumnTableName(0));
    }

    private String quote(String identifier)
    {
	String q = "\"";
	try {
	    if (_connection != null) {
		DatabaseMetaData md = _connection.getMetaData();
		q = md.getIdentifierQuoteString().trim();
	    }
	} catch (SQLException e) {
	}
	return q.isEmpty() ? identifier : q + identifier.replace(q, q + q) + q;
    }

    //---------------------------
    // Listeners
    //---------------------------

    private void fireNotify(int id)
    {
	fire(new ResultSetTableEvent(this, id, null), "notify");
    }

    /** Calls the named method of every listener; true if one of them returned true. */
    private boolean fire(ResultSetTableEvent ev, String what)
    {
	boolean handled = false;
	for (ResultSetTableListener l : _listeners) {
	    switch (what) {
	    case "notify":
		l.notify(ev);
		break;
	    case "exception":
		handled |= l.exception(ev);
		break;
	    case "selectAll":
		handled |= l.selectAll(ev);
		break;
	    case "copyColumn":
		handled |= l.copyColumn(ev);
		break;
	    case "sortColumn":
		handled |= l.sortColumn(ev);
		break;
	    default:
		break;
	    }
	}
	return handled;
    }

    //---------------------------
    // Models
    //---------------------------

    /** The cached rows as a table model; only rows already cached are shown. */
    private class Model extends AbstractTableModel
    {
	int _rowCount;

	public int getRowCount()
	{
	    return _rowCount;
	}

	public int getColumnCount()
	{
	    return _srs == null ? 0 : _srs.getColumnCount();
	}

	public String getColumnName(int col)
	{
	    return _srs.getColumnLabel(col);
	}

	public Object getValueAt(int row, int col)
	{
	    return _srs == null ? null : _srs.getCachedValue(row, col);
	}

	public boolean isCellEditable(int row, int col)
	{
	    return isEditable() && !_srs.isColumnReadOnly(col) && !_srs.isColumnBinary(col);
	}

	public void setValueAt(Object value, int row, int col)
	{
	    updateValue(row, col, value);
	}
    }

    /** Row numbers 1..n of the rows as shown. */
    private class RowHeaderModel extends AbstractTableModel
    {
	public int getRowCount()
	{
	    return _table == null ? 0 : _table.getRowCount();
	}

	public int getColumnCount()
	{
	    return 1;
	}

	public Object getValueAt(int row, int col)
	{
	    return Integer.toString(row + 1);
	}
    }
}

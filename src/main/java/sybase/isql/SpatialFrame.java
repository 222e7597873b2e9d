/*
 * Shows a window where the user types a SQL query and sees its spatial column drawn as SVG, with
 * one window per open preview. While the user types, a 500 ms timer asks the server, through
 * sa_describe_query, which result columns have an ST_ spatial type, and fills the column,
 * projection and grid-line controls from that. Execute runs the query in a SwingWorker that hands
 * a SpatialQuery to the connection's worker thread. The server turns the query into one
 * gzip-compressed SVG, which is unpacked into a temp file and given to the SVGViewer. The viewer's
 * callbacks move the window through the _state values, and setGUIState enables controls to match
 * each state. Cancel and close share _fetcher, _bgWorker and _closeRequested, so a close asked for
 * while busy waits until the cancel has finished.
 */
package sybase.isql;

import com.ianywhere.textCompleter.SCEditorWithTextCompleter;
import com.ianywhere.textCompleter.TextCompleterAdapter;
import com.sybase.asa.common.ASAComponentsImageLoader;
import com.sybase.central.editor.WsqlParser;
import com.sybase.resultSetTable.SVGTranscoder;
import com.sybase.resultSetTable.SVGViewer;
import com.sybase.resultSetTable.SVGViewerUserAgent;
import com.sybase.util.BarberPole;
import com.sybase.util.Dbg;
import com.sybase.util.DetailsErrorDialog;
import com.sybase.util.DialogUtils;
import com.sybase.util.FileUtil;
import com.sybase.util.Fortify;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMessageFormat;
import com.sybase.util.SybOptionPane;
import com.sybase.util.SybToolBarButton;
import com.sybase.util.UIUtils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.URI;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//	################	FOR SPATIAL PREVIEWS	################
class SpatialFrame extends JFrame implements ActionListener, DocumentListener, ItemListener, MouseMotionListener, WindowListener {
	/**
	 * Action commands for the keyboard bindings set up in installKeyboardActions; actionPerformed
	 * tells them apart by comparing e.getActionCommand() with these strings.
	 */
	private static final String ESCAPE_KEY_COMMAND = "EscapeKey";
	private static final String HELP_KEY_COMMAND = "HelpKey";
	private static final String EXECUTE_QUERY_COMMAND = "ExecuteQuery";
	private static final String EXECUTE_SELECTED_SQL_COMMAND = "ExecuteSelectedSQL";
	private static final String PREVIOUS_SQL_COMMAND = "PreviousSQL";
	private static final String OPEN_HISTORY_COMMAND = "OpenHistory";
	private static final String NEXT_SQL_COMMAND = "NextSQL";
	private static final String SAVE_PREVIEW_COMMAND = "SavePreview";
	private static final String SHOW_HIDE_SQL_COMMAND = "ShowHideSQL";
	private static final String TOGGLE_FILL_POLYGON_COMMAND = "ToggleFillPolygon";

	/**
	 * Shortcut keys for the viewer toolbar; besides any binding, each one is turned into tooltip
	 * text by getKeyStrokeText.
	 */
	private static final KeyStroke SAVE_BUTTON_KEYSTROKE;
	private static final KeyStroke ZOOM_IN_KEYSTROKE;
	private static final KeyStroke ZOOM_OUT_KEYSTROKE;
	private static final KeyStroke RESET_VIEW_KEYSTROKE;
	private static final KeyStroke FILL_POLYGONS_BUTTON_KEYSTROKE;
	private static final KeyStroke SHOW_HIDE_SQL_BUTTON_KEYSTROKE;

	static {
		// The platform menu shortcut modifier, so each shortcut below uses the platform's usual
		// key (Command on macOS, Ctrl on the others).
		int cmdKey = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		SAVE_BUTTON_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_S, cmdKey);
		FILL_POLYGONS_BUTTON_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_P, cmdKey);
		// Show/hide SQL is shortcut+H, with Shift added on macOS only.
		SHOW_HIDE_SQL_BUTTON_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_H, cmdKey
				| (Platform.isMacOS() ? KeyEvent.SHIFT_MASK : 0));

		// *** Viewer Actions ***
		ZOOM_IN_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, cmdKey);
		// In this class the zoom and reset keystrokes are only used for tooltip text; the buttons
		// get their actions from the SVG viewer's canvas action map.
		ZOOM_OUT_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, cmdKey);
		RESET_VIEW_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_R, cmdKey);

	}

	/**
	 * Lower limits for the first window size, used only when no saved window bounds exist; the
	 * packed preferred size can still raise them.
	 */
	private static final int MIN_FRAME_WIDTH = 600;
	private static final int MIN_FRAME_HEIGHT = 400;

	/**
	 * Values for _state, each handled by one case of setGUIState; -1 is the value held until the
	 * constructor calls setGUIState for the first time.
	 */
	private static final int STATE_BEFORE_FIRST_QUERY = 0;
	private static final int STATE_EXECUTING_QUERY = 1;
	private static final int STATE_AFTER_QUERY_ANALYZED = 2;
	private static final int STATE_QUERY_FINISHED = 3;
	private static final int STATE_RENDERING_PREVIEW = 4;
	private static final int STATE_RENDERING_FINISHED = 5;
	private static final int STATE_CLOSED = 6;

	/**
	 * Card names for the two CardLayout panels: execute/cancel button swap, and loading message
	 * versus SVG viewer.
	 */
	private static final String EXECUTE_QUERY = "ExecuteQuery";
	private static final String CANCEL_QUERY = "CancelQuery";
	private static final String LOADING_PREVIEW = "LoadingPreview";
	private static final String DISPLAY_PREVIEW = "DisplayPreview";

	/**
	 * Shared by every frame: built on the first isSpatialType call and reset with new input on
	 * later calls, so the pattern is compiled only once.
	 */
	private static Matcher _spatialTypeMatcher = null;

	/**
	 * Source of the number shown in window titles; handleClose lowers it only when the closing
	 * frame has the highest number, so with frames 1, 2 and 3 open, closing 3 makes the next frame
	 * number 3 again, while closing 2 leaves it at 4.
	 */
	private static int _highestFrameNumber = 0;
	/**
	 * Every open frame: added at the end of createUI and removed in handleClose.
	 */
	private static ArrayList<SpatialFrame> _frames = new ArrayList<SpatialFrame>();

	//	################	STATIC METHODS	################
	static SpatialFrame[] getAllSpatialFrames() {
		// Copies the list into a new array, so a caller's iteration is not affected by frames
		// opening or closing later.
		SpatialFrame frames[] = new SpatialFrame[_frames.size()];

		_frames.toArray(frames);
		return frames;
	}

	/**
	 * Case-insensitive match against the whole type name, because matches() is used and not
	 * find(): "st_point", "ST_CurvePolygon" and "ST_MultiLineString" match, while
	 * "ST_Point(SRID=4326)" or "Point" do not.
	 */
	static boolean isSpatialType(String dataTypeName) {
		if (_spatialTypeMatcher == null) {
			String regEx = "(?i)";

			regEx += "ST_(?:";
			regEx += "Geometry|";
			regEx += "Point|Curve(?:Polygon)?|Surface|GeomCollection|";
			regEx += "LineString|CircularString|CompoundCurve|";
			regEx += "Polygon|Multi(?:Point|Curve|Surface|LineString|Polygon)";
			regEx += ")";

			// The first call creates the matcher with its input already set; later calls only
			// reset it with the new name.
			_spatialTypeMatcher = Pattern.compile(regEx).matcher(dataTypeName);
		} else {
			_spatialTypeMatcher.reset(dataTypeName);
		}

		return _spatialTypeMatcher.matches();
	}

	//	################	INSTANCE VARIABLES	################
	private ISQLResource _bundle = ISQLResource.getISQLResource(GeneralResources.getName());
	private ParentFrame _parent = null;

	private int _frameNumber = 0;
	/**
	 * Holds one STATE_ constant; analyzeQuery, handleCancel, handleClose, the fill toggle and the
	 * analysis timer all branch on it.
	 */
	private int _state = -1;

	/**
	 * The filled SVG returned by the last query and its outline-only copy, which is made only when
	 * first needed; both are deleted before each new execution and when the window closes.
	 */
	private File _tempSVGFile = null;
	private File _tempNoFillSVGFile = null;
	/**
	 * Set when a close arrives while a query or render is running; the cancel path sees it and
	 * calls handleClose again once work has stopped.
	 */
	private boolean _closeRequested = false;
	/**
	 * The worker running the current query, or null when none runs; it is also the lock object
	 * that finishedFetchingResults and the cancel worker synchronize on.
	 */
	private SwingWorker<SpatialResults, Void> _fetcher = null;
	private SpatialQuery _query = null;
	/**
	 * Zoom and pan saved before a preview is rendered again, so toggling fill keeps the view;
	 * beforeRenderingPreview applies it once and clears it.
	 */
	private AffineTransform _lastView = null;
	/**
	 * Only slot for a second worker, used either to build the outline preview or to cancel a
	 * query; starting another while it is set throws IllegalStateException.
	 */
	private SwingWorker<?, ?> _bgWorker = null;

	/**
	 * True shows polygons filled; the toggle button then shows the outline icon, which offers the
	 * other mode.
	 */
	private boolean _fillPolygons = true; // 'outline' button pushed by default
	/**
	 * Delay timer that defers query analysis until typing pauses; null when no analysis is
	 * pending.
	 */
	private Timer _timer = null;

	private JPanel _sqlPanel;
	private SCEditorWithTextCompleter _sql;
	private JToolBar _sqlToolBar;
	private SybToolBarButton _back;
	private SybToolBarButton _history;
	private SybToolBarButton _forward;
	private SybLabel _spatialColLbl;
	private SybComboBox<SpatialColumn> _spatialColumn;
	private SybLabel _projectionLbl;
	private SybComboBox<Projection> _projection;
	private SybCheckBox _showGridLines;
	private SybCheckBox _approximate;
	private JToolBar _viewerToolBar;
	private SybButton _execute;
	private SybButton _cancel;
	private SybLabel _loadingMessage;
	private BarberPole _barberPole;
	private SVGViewer _svgViewer;
	private SybButton _save;
	private SybButton _zoomIn;
	private SybButton _zoomOut;
	private SybButton _resetView;
	private SybButton _fillPolygonsButton;
	private SybButton _showHideSQL;
	private SybButton _close;
	private SybButton _help;

	/**
	 * The two CardLayout panels and their layouts, switched by name with the card constants above.
	 */
	private JPanel _executeCancelPanel;
	private CardLayout _executeCancelPanelLayout;
	private JPanel _loaderViewerPanel;
	private CardLayout _loaderViewerPanelLayout;

	//	################	STATIC INNER CLASSES	################
	private static class SpatialColumn {
		String name = null;
		int index = -1;
		int srid = -1;
		boolean isGeographic = false;
		ArrayList<SpatialFrame.Projection> projections = null;

		SpatialColumn() {}

		SpatialColumn(String name) {this.name = name;}

		public String toString() {return name;}
	}

	/**
	 * A display projection; a null transform means the geometry is drawn as stored, any other
	 * value is passed as text to ST_TransformGeom.
	 */
	private static class Projection {
		String name = null;
		String transform = null;

		Projection(String name, String transform) {
			this.name = name;
			this.transform = transform;
		}

		public String toString() {return name;}

		/**
		 * Equal when names match and transforms are both null or equal strings; columnChanged uses
		 * this to keep a chosen projection across columns whose lists hold separate but equal
		 * objects.
		 */
		public boolean equals(Object obj) {
			if (obj == null)
				return false;

			if (obj instanceof Projection) {
				Projection p = (Projection) obj;

				return p.name.equals(name) && ((p.transform == null && transform == null) || (p.transform != null && transform != null && p.transform
						.equals(transform)));
			}

			return false;
		}
	}

	/**
	 * Outcome of one run: svg is null when there were no rows or no SVG value, rows is the
	 * server's row count, and isEmpty is true when the SVG has no path or rect element.
	 */
	private static class SpatialResults {
		File svg;
		int rows;
		boolean isEmpty;

		SpatialResults(File svg, int rows, boolean isEmpty) {
			this.svg = svg;
			this.rows = rows;
			this.isEmpty = isEmpty;
		}
	}

	//	################	INNER CLASSES	################
	private class SpatialQuery implements Runnable {
		private String _sql;
		private ArrayList<SpatialColumn> _columns = null;
		private SpatialColumn _column;
		private Projection _projection;
		private boolean _showGrid = false;
		private boolean _approximate = true;
		/**
		 * Name of the temp table the generated batch fills from a cursor over the user's query and
		 * drops again before and after use.
		 */
		private String _tmpTableName = "sa_tmp_spatial_table";
		/**
		 * Statements now open for this query; guarded by synchronizing on the list itself, both
		 * when adding and when cancelling.
		 */
		private ArrayList<Statement> _activeStmts = new ArrayList<Statement>();
		/**
		 * Set by cancel and cleared by execute; closeStatement reads it to tell a statement
		 * already closed by a cancel from a real error.
		 */
		private boolean _cancelled = false;

		/**
		 * Passed from run() back to execute(), which rethrows the exception or returns the
		 * results.
		 */
		private SpatialResults _results = null;
		private Exception _exception = null;

		/**
		 * Makes the describe, property, result and grid-line statements of this query run one at a
		 * time; nested use, as in getSpatialColumns calling getColumnProperties, works because
		 * Java monitors are reentrant.
		 */
		private Object _lock = new Object();

		/**
		 * The SQL is cleaned at once, so isSameAs and the generated batch both work with text that
		 * has no surrounding spaces or trailing delimiter.
		 */
		SpatialQuery(String sql) {
			if (sql == null) {throw new IllegalArgumentException("SQL cannot be null");}
			_sql = cleanSQL(sql);
		}

		// Make sure all statements go through here
		private Statement createStatement() throws SQLException {
			// Creating and registering happen under one lock, so cancel cannot miss a statement
			// created at the same moment.
			Statement stmt;

			synchronized (_activeStmts) {
				stmt = _parent.getConnection().getJDBCConnection().createStatement();
				_activeStmts.add(stmt);
			}

			return stmt;
		}

		// Make sure all statements go through here
		private void closeStatement(Statement stmt) throws SQLException {
			// Returns at once for null, which the finally blocks pass when createStatement threw
			// before stmt was assigned.
			if (stmt == null || stmt.isClosed()) {return;}

			int index = -1;

			// Looks the statement up by identity, not by equals, because the same object must be
			// removed from the list.
			synchronized (_activeStmts) {
				for (int i = 0; i < _activeStmts.size(); i++) {
					if (stmt == _activeStmts.get(i)) {
						index = i;
						break;
					}
				}

				// The stmt wasn't an active stmt for this query. If the query wasn't cancelled, this is a problem. Otherwise, this could be
				// caused by the synchronized (_lock) block (in the calling method) finishing first. Just return in this case.
				if (index == -1) {
					if (_cancelled) {
						Dbg.println("Query was cancelled!");
						return;
					} else {
						throw new IllegalArgumentException("Statement " + stmt + " not an active statement for this query");
					}
				}

				// Cancel comes before close so a statement still running on the server is stopped;
				// failures of either are logged or ignored so the statement is still removed from
				// the list.
				try {
					stmt.cancel();
				} catch (SQLException e) {
					Dbg.printlnEx(e, "Statement " + stmt + " could not be cancelled");
				}

				try {
					stmt.close();
				} catch (SQLException e) {
					// Ignore
				}

				_activeStmts.remove(index);
			}
		}

		/**
		 * Sets the flag first, then takes the first active statement over and over and passes it
		 * to closeStatement, which cancels, closes and removes it, until the list is empty.
		 */
		void cancel() throws SQLException {
			_cancelled = true;

			// Cancel any active statements
			synchronized (_activeStmts) {
				while (!_activeStmts.isEmpty()) {
					Statement stmt = _activeStmts.get(0);
					closeStatement(stmt);
				}
			}
		}

		/**
		 * Strips surrounding spaces and one trailing delimiter: with ";" as the delimiter, "SELECT
		 * * FROM t;  " becomes "SELECT * FROM t", while "SELECT 1 ;" becomes "SELECT 1 " with its
		 * inner space kept.
		 */
		private String cleanSQL(String sql) {
			// Remove leading, trailing white space
			String str = sql.trim();
			// The delimiter comes from the parent connection's plugin preference
			// "commandDelimiter", with ";" when unset; an empty delimiter disables the stripping.
			String sqlDelimiter = Preferences.getPluginStringPreference((ISQLConnectionImpl) _parent.getConnection(),
					"commandDelimiter", ";");

			// Remove command delimiter, if there is one
			if (!sqlDelimiter.isEmpty() && str.endsWith(sqlDelimiter)) {
				str = str.substring(0, str.length() - sqlDelimiter.length());
			}

			return str;
		}

		/**
		 * Case-insensitive comparison after cleaning both sides, so "select 1;" matches a query
		 * built from "SELECT 1".
		 */
		boolean isSameAs(String otherSQL) {
			if (otherSQL == null) {return false;}
			return _sql.equalsIgnoreCase(cleanSQL(otherSQL));
		}

		boolean needsAnalysis() {
			return (_columns == null);
		}

		/**
		 * The first spatial column and its first projection become the defaults; getSpatialColumns
		 * returns an empty list, not null, when none are found, so the defaults are then null.
		 */
		void analyze() throws SQLException {
			_columns = getSpatialColumns();

			if (_columns == null || _columns.isEmpty()) {
				_column = null;
				_projection = null;
			} else {
				_column = _columns.get(0);

				if (_column.projections != null) {
					_projection = _column.projections.get(0);
				} else {
					_projection = null;
				}
			}
		}

		/**
		 * True when analysis found at least one spatial column.
		 */
		boolean hasSpatialData() {
			if (needsAnalysis()) {throw new IllegalStateException("Query must be analyzed first.");}
			return (_columns != null && !_columns.isEmpty());
		}

		String getSQL() {
			return _sql;
		}

		/**
		 * Resets the analysis, so needsAnalysis is true again and the getters below throw until
		 * analyze runs.
		 */
		void setSQL(String sql) {
			_sql = sql;
			_columns = null;
			_column = null;
			_projection = null;
		}

		ArrayList<SpatialColumn> getColumns() {
			if (needsAnalysis()) {throw new IllegalStateException("Query must be analyzed first.");}
			return _columns;
		}

		SpatialColumn getColumn() {
			if (needsAnalysis()) {throw new IllegalStateException("Query must be analyzed first.");}
			return _column;
		}

		/**
		 * Selecting a column resets the projection to that column's first one, or to null when it
		 * offers none; a null column also gives a null projection.
		 */
		void setColumn(SpatialColumn c) {
			if (needsAnalysis()) {throw new IllegalStateException("Query must be analyzed first.");}

			_column = c;

			if (areProjectionsSupported()) {
				_projection = c.projections.get(0);
			} else {
				_projection = null;
			}
		}

		/**
		 * Projections are offered only for a column whose projection list exists, which
		 * getSupportedProjections gives only to geographic columns.
		 */
		boolean areProjectionsSupported() {
			if (needsAnalysis()) {throw new IllegalStateException("Query must be analyzed first.");}
			return _column != null && _column.projections != null;
		}

		Projection getProjection() {
			if (needsAnalysis()) {throw new IllegalStateException("Query must be analyzed first.");}
			return _projection;
		}

		/**
		 * Needs an analyzed query whose current column has a projection list; otherwise it throws.
		 */
		void setProjection(Projection projection) {
			if (needsAnalysis()) {throw new IllegalStateException("Query must be analyzed first.");}
			if (_column.projections == null) {throw new IllegalStateException("Column does not support projections.");}
			_projection = projection;
		}

		/**
		 * Grid lines exist only for geographic columns and for SRID Integer.MAX_VALUE, the two
		 * cases addGridLines knows how to draw; the current column must not be null.
		 */
		boolean areGridLinesSupported() {
			if (needsAnalysis()) {throw new IllegalStateException("Query must be analyzed first.");}
			return (_column.isGeographic || _column.srid == Integer.MAX_VALUE);
		}

		/**
		 * The grid and approximate flags only affect the SQL built by the next execute; changing
		 * them does not redraw the current preview.
		 */
		boolean areGridLinesDrawn() {
			return _showGrid;
		}

		void setGridLinesDrawn(boolean showGrid) {
			_showGrid = showGrid;
		}

		boolean isApproximate() {
			return _approximate;
		}

		void setApproximate(boolean approximate) {
			_approximate = approximate;
		}

		/**
		 * Clears the cancel flag, runs this object through the connection's executeOnWorkerThread,
		 * then reads what run() stored: the exception is rethrown if one was caught, otherwise the
		 * results are returned.
		 */
		SpatialResults execute() throws Exception {
			_cancelled = false;
			_parent.getConnection().executeOnWorkerThread(this, false);

			if (_exception != null) {throw _exception;}
			return _results;
		}

		/**
		 * Analyzes first when needed and fetches results only when spatial columns exist;
		 * otherwise _results stays null, which finishedFetchingResults handles by checking
		 * hasSpatialData before it reads the results.
		 */
		public void run() {
			try {
				_exception = null;
				_results = null;

				if (needsAnalysis()) {analyze();}
				if (hasSpatialData()) {_results = getResults();}
			} catch (Exception e) {
				_exception = e;
			}
		}

		/**
		 * Builds a batch that declares a cursor over the user's query, copies it into the temp
		 * table with sa_copy_cursor_to_temp_table, then selects the row count together with the
		 * gzip-compressed ST_AsSVGAggr of the chosen column. The column is named col plus its
		 * number, so column 3 under the Robinson projection becomes
		 * "ST_SpatialRefSys::ST_TransformGeom( col3, '+proj=robin ...' )". With approximation on,
		 * the option string is 'Approximate=Yes'. Grid lines are added afterwards, outside the
		 * lock.
		 */
		private SpatialResults getResults() throws IOException, SQLException {
			Statement stmt = null;
			ResultSet rs = null;
			File file = null;
			int rows = 0;
			boolean isEmpty = false;

			synchronized (_lock) {
				try {
					String geom;

					if (_projection != null && _projection.transform != null) {
						geom = String.format("ST_SpatialRefSys::ST_TransformGeom( col%1$s, '%2$s' )", _column.index,
								_projection.transform);
					} else {
						geom = ("col" + _column.index);
					}

					String selectStmt = String.format("SELECT COUNT(*) row_count, COMPRESS( ST_Geometry::ST_AsSVGAggr( %1$s, 'Approximate=%2$s' ), 'gzip')"
							+ "FROM %3$s", geom, _approximate ? "Yes" : "No", _tmpTableName);

					// This fancy SQL gets the data we need for the spatial preview
					String stmtStr = String.format("BEGIN\n"
							+ // <-- NO SEMI-COLON PERMITTED!
							"DECLARE sa_spatial_cursor CURSOR FOR %1$s\n" + ";OPEN sa_spatial_cursor;\n" + "DROP TABLE IF EXISTS \"%2$s\";\n"
							+ "CALL sa_copy_cursor_to_temp_table( 'sa_spatial_cursor', '%2$s' );\n" + "%3$s;\n" + "DROP TABLE IF EXISTS \"%2$s\";\n"
							+ "END\n", // <-- NO SEMI-COLON PERMITTED!
							_sql, _tmpTableName, selectStmt);

					stmt = createStatement();
					Fortify.checkedExecute(stmt, stmtStr);
					rs = stmt.getResultSet();

					// A zero row count leaves file null, which the frame reports as no spatial
					// data; only a positive count reads and unpacks column 2.
					if (rs.next()) {
						rows = rs.getInt("row_count");

						if (rows > 0) {
							file = getFileFromResult(rs, 2);
							isEmpty = (file == null || isPreviewEmpty(file));
						}
					}
				} finally {
					// Runs even when execution fails, so the statement leaves _activeStmts
					// whichever way the block ends.
					closeStatement(stmt);
				}
			}

			// The grid version replaces the data file only when addGridLines returns a different
			// file; a null return (no grid SVG) or the same file (grid unsupported) keeps the
			// original preview.
			if (file != null && areGridLinesSupported() && areGridLinesDrawn()) {
				File f = addGridLines(file);

				if (f != null && f != file) {
					file.delete();
					file = f;
				}
			}

			return new SpatialResults(file, rows, isEmpty);
		}

		/**
		 * Copies the preview SVG line by line up to a line that is exactly "</svg>" in any case,
		 * adds overflow="visible" to the opening svg tag, then appends one path drawn from grid
		 * geometry and closes the svg again. The grid goes through the same projection transform
		 * as the data, so both line up.
		 */
		private File addGridLines(File inFile) throws IOException, SQLException {
			Statement stmt = null;
			ResultSet rs = null;
			BufferedReader bufIn = null;
			BufferedWriter bufOut = null;
			Reader cin = null;

			String sql = "";

			// For SRID Integer.MAX_VALUE the grid is a single fixed LineString in that SRID.
			if (_column.srid == Integer.MAX_VALUE) {
				sql = "" + "\nSELECT NEW ST_LineString( 'LineString( 0 0, 0 1, 1 1, 1 -1, 0 -1, 0 0, 1 0 )', 2147483647 ) ls";
			} else if (_column.isGeographic) {
				sql = "" + "\nSELECT NEW ST_LineString( NEW ST_Point( R1.row_num, R2.row_num, 4326 ), NEW ST_Point( R1.row_num, R2.row_num+10, 4326 ) ) ls FROM sa_rowgenerator( -170, 170, 10 ) R1, sa_rowgenerator( -80, 70, 10 ) R2 " + "\nUNION ALL " + "\nSELECT NEW ST_LineString( NEW ST_Point( R1.row_num, 80, 4326 ), NEW ST_Point( R1.row_num, 89.5, 4326 ) ) ls FROM sa_rowgenerator( -170, 170, 10 ) R1 " + "\nUNION ALL " + "\nSELECT NEW ST_LineString( NEW ST_Point( R1.row_num, -80, 4326 ), NEW ST_Point( R1.row_num, -89.5, 4326 ) ) ls FROM sa_rowgenerator( -170, 170, 10 ) R1 " + "\nUNION ALL " + "\nSELECT NEW ST_LineString( NEW ST_Point( R1.row_num, R2.row_num, 4326 ), NEW ST_Point( R1.row_num+10, R2.row_num, 4326 ) ) ls FROM sa_rowgenerator( -170, 160, 10 ) R1, sa_rowgenerator( -80, 80, 10 ) R2 " + "\nUNION ALL " + "\nSELECT NEW ST_LineString( NEW ST_Point( -179.95, R2.row_num, 4326 ), NEW ST_Point( -170, R2.row_num, 4326 ) ) ls FROM sa_rowgenerator( -80, 80, 10 ) R2 " + "\nUNION ALL " + "\nSELECT NEW ST_LineString( NEW ST_Point( 170, R2.row_num, 4326 ), NEW ST_Point( 179.95, R2.row_num, 4326 ) ) ls FROM sa_rowgenerator( -80, 80, 10 ) R2 ";
			} else {
				// Other columns get no grid, and the caller keeps the input file unchanged.
				return inFile;
			}

			synchronized (_lock) {
				try {
					File outFile = FileUtil.createSecureTempFile("preview", ".svg");

					bufIn = new BufferedReader(new InputStreamReader(new FileInputStream(inFile)));
					bufOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile)));

					String line = null;

					// The closing tag is left out on purpose so the grid path can be written
					// before it; any lines after it are dropped.
					while ((line = bufIn.readLine()) != null && !line.equalsIgnoreCase("</svg>")) {
						// Let the grid lines overflow the SVG viewport
						if (line.startsWith("<svg")) {
							line = line.replace("<svg", "<svg overflow=\"visible\"");
						}
						bufOut.write(line);
						bufOut.newLine();
					}

					String geom;

					if (_projection != null && _projection.transform != null) {
						geom = "ST_SpatialRefSys::ST_TransformGeom(ls, '" + _projection.transform + "')";
					} else {
						geom = "ls";
					}

					// PathDataOnly=Yes returns bare path data, which is streamed into the d
					// attribute of the path element written below.
					String selectStmt = String.format("SELECT ST_Geometry::ST_AsSVGAggr( %1$s, 'PathDataOnly=Yes' ) FROM ( %2$s ) DT", geom,
							sql);

					stmt = createStatement();
					rs = Fortify.checkedExecuteQuery(stmt, selectStmt);

					rs.next();
					cin = rs.getCharacterStream(1);

					// A NULL grid result returns null; the caller then keeps the original file.
					if (cin == null) {
						return null;
					}

					bufOut.newLine();
					// A thin, semi-transparent black stroke with no fill, so the grid stays behind
					// the data visually.
					bufOut
							.write("<path fill=\"none\" stroke=\"black\" opacity=\"0.3\" stroke-width=\"0.1%\" d=\"");

					char buf[] = new char[4096];
					int result = -1;

					while (true) {
						if ((result = cin.read(buf)) == -1) {
							break;
						}

						bufOut.write(buf, 0, result);
					}

					bufOut.write("\"/>");
					bufOut.newLine();
					bufOut.write("</svg>");
					bufOut.newLine();

					return outFile;
				} finally {
					// Statement and streams are closed whatever happens; errors while closing are
					// ignored so the original exception, if any, gets through.
					closeStatement(stmt);

					if (bufIn != null)
						try {
							bufIn.close();
						} catch (IOException ex) {}
					if (bufOut != null)
						try {
							bufOut.close();
						} catch (IOException ex) {}
					if (cin != null)
						try {
							cin.close();
						} catch (IOException ex) {}
				}
			}
		}

		/**
		 * Reads the compressed column as bytes, unzips it with GZIPInputStream to undo
		 * COMPRESS(..., 'gzip') in the query, and writes the result to a new temp .svg file.
		 */
		private File getFileFromResult(ResultSet rs, int column) throws IOException, SQLException {
			InputStream in = null;
			OutputStream out = null;
			File file = null;

			try {
				// Get a binary stream from the result set
				in = rs.getBinaryStream(column);

				// A SQL NULL value gives a null stream, so no file is created and getResults
				// treats the preview as empty.
				if (in == null) {return null;}

				// unzip it!
				in = new GZIPInputStream(in);
				file = FileUtil.createSecureTempFile("preview", ".svg");
				out = new FileOutputStream(file);

				byte buf[] = new byte[4096];
				int result = -1;

				while (true) {
					result = in.read(buf);

					if (result == -1) {
						break;
					}

					out.write(buf, 0, result);
				}

				out.flush();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {}
				}

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {}
				}
			}

			return file;
		}

		/**
		 * Scans line by line for the letters "path" or "rect" in any case; the first line
		 * containing either, such as one holding a path element, makes the preview non-empty.
		 */
		private boolean isPreviewEmpty(File svg) throws IOException {
			BufferedReader in = null;

			try {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(svg)));

				String line = null;
				Matcher m = Pattern.compile("(?is)(?:path|rect)").matcher("");

				while ((line = in.readLine()) != null) {
					m.reset(line);

					if (m.find()) {
						// Found a path or rect
						return false;
					}
				}

				// Didn't find any "path" or "rect" elements
				return true;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {}
				}
			}
		}

		/**
		 * Calls sa_describe_query with the SQL quoted as a string literal, and turns each result
		 * row with a spatial domain_name into a SpatialColumn, keeping the describe order.
		 */
		private ArrayList<SpatialColumn> getSpatialColumns() throws SQLException {
			ArrayList<SpatialColumn> cols = new ArrayList<SpatialColumn>();
			Statement stmt = null;
			ResultSet rs = null;

			synchronized (_lock) {
				try {
					stmt = createStatement();
					rs = Fortify.checkedExecuteQuery(stmt, "CALL sa_describe_query(" + ParserUtils.toSQLString(_sql) + ")");

					// Pattern to get the SRID
					Pattern p = Pattern.compile("(?i)\\(SRID=(\\d+)\\)");
					SpatialColumn spatialCol = null;

					while (rs.next()) {
						if (isSpatialType(rs.getString("domain_name"))) {
							spatialCol = new SpatialColumn();
							spatialCol.name = rs.getString("name");
							spatialCol.index = rs.getInt("column_number");
							Matcher m = p.matcher(rs.getString("domain_name_with_size"));

							if (m.find()) {
								spatialCol.srid = Integer.parseInt(m.group(1));
							}

							// Without an SRID the reference-system lookup is skipped, leaving the
							// column non-geographic with no projections.
							if (spatialCol.srid != -1) {
								getColumnProperties(spatialCol);
							}

							cols.add(spatialCol);
						}
					}
				} finally {
					closeStatement(stmt);
				}
			}

			return cols;
		}

		/**
		 * Reads the reference system row for the column's SRID: srs_type "GEOGRAPHIC" in any case
		 * marks it geographic, and a non-null definition lets getSupportedProjections fill its
		 * projection list.
		 */
		private void getColumnProperties(SpatialColumn column) throws SQLException {
			Statement stmt = null;
			ResultSet rs = null;

			synchronized (_lock) {
				try {
					stmt = createStatement();
					rs = Fortify.checkedExecuteQuery(stmt,
							"SELECT srs_type, definition FROM ST_SPATIAL_REFERENCE_SYSTEMS WHERE srs_id = " + column.srid);

					rs.next();

					String type = rs.getString(1);

					if (type.equalsIgnoreCase("GEOGRAPHIC")) {
						column.isGeographic = true;
					}

					Object def = rs.getObject(2);

					if (def != null) {
						column.projections = getSupportedProjections(column);
					}

				} finally {
					closeStatement(stmt);
				}
			}
		}

		/**
		 * Geographic columns get six projections, with the first one, whose transform is null,
		 * meaning the data as stored; for any other column the empty list becomes null, which
		 * means "projections not supported" elsewhere in the class.
		 */
		private ArrayList<Projection> getSupportedProjections(SpatialColumn column) {
			ArrayList<Projection> projections = new ArrayList<Projection>();

			if (column.isGeographic) {
				Projection p;

				// This is the original Geographic projection, so make it first
				p = new Projection("Equi-Rectangular", null);
				projections.add(p);

				p = new Projection("Bonne", "+proj=bonne +ellps=WGS84 +datum=WGS84 +lat_1=45 no_defs");
				projections.add(p);

				p = new Projection("Eckart", "+proj=eck1 +ellps=WGS84 +datum=WGS84 +units=m no_defs");
				projections.add(p);

				p = new Projection("Mercator",
						"+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0 +k=1.0 +units=m +nadgrids=@null +wktext +no_defs");
				projections.add(p);

				p = new Projection("Robinson", "+proj=robin +lon_0=0 +x_0=0 +y_0=0 +a=6371000 +b=6371000 +units=m no_defs");
				projections.add(p);

				p = new Projection("Winkel-Tripel", "+proj=wintri +ellps=WGS84 +datum=WGS84 +units=m no_defs");
				projections.add(p);
			}

			return projections.isEmpty() ? null : projections;
		}
	}

	/**
	 * Links viewer callbacks to the frame: renderingPreparing restores a saved view and
	 * renderingCompleted switches to STATE_RENDERING_FINISHED.
	 */
	private class MySVGUserAgent extends SVGViewerUserAgent {
		MySVGUserAgent() {
			super(SpatialFrame.this);
		}

		/**
		 * An error whose message is exactly "Java heap space" clears the viewer, asks for garbage
		 * collection and shows the out-of-memory text; other errors show a details dialog. Each
		 * path sets STATE_RENDERING_FINISHED first and then shows the loading card, which replaces
		 * the viewer card that state shows.
		 */
		public void displayError(Exception ex) {
			if ("Java heap space".equalsIgnoreCase(ex.getMessage())) {
				_svgViewer.setURI(null);
				System.gc();
				setGUIState(STATE_RENDERING_FINISHED);
				_loadingMessage.setText(_bundle.getISQLString("SPATIAL_FRAME_NOT_ENOUGH_MEMORY_ERROR"));
				_loaderViewerPanelLayout.show(_loaderViewerPanel, LOADING_PREVIEW);

				return;
			}

			setGUIState(STATE_RENDERING_FINISHED);
			_loadingMessage.setText("");
			_loaderViewerPanelLayout.show(_loaderViewerPanel, LOADING_PREVIEW);

			DetailsErrorDialog.showDialog(SpatialFrame.this, SpatialFrame.this.getTitle(), _bundle
					.getString("SPATIAL_FRAME_RENDER_PREVIEW_ERROR"), ex.getLocalizedMessage(), null);
			return;
		}

		public void displayError(String msg) {
			SybOptionPane.showMessageDialog(SpatialFrame.this, msg, SpatialFrame.this.getTitle(), JOptionPane.ERROR_MESSAGE);
		}

		public void displayMessage(String msg) {
			SybOptionPane.showMessageDialog(SpatialFrame.this, msg, SpatialFrame.this.getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}

		public void showAlert(String msg) {
			SybOptionPane.showMessageDialog(SpatialFrame.this, msg, SpatialFrame.this.getTitle(), JOptionPane.WARNING_MESSAGE);
		}

		/**
		 * Scripted prompts from SVG content are answered without asking the user: confirm is
		 * false, prompt gives null, or gives its default value.
		 */
		public boolean showConfirm(String msg) {
			return false;
		}

		public String showPrompt(String msg) {
			return null;
		}

		public String showPrompt(String msg, String defaultValue) {
			return defaultValue;
		}

		public void renderingPreparing() {
			beforeRenderingPreview();
		}

		public void renderingCompleted() {
			finishedRenderingPreview();
		}
	}

	/**
	 * Gives the SQL editor's completer the parent's current JDBC connection on each request, or
	 * null when the parent has no connection.
	 */
	private class MyTextCompleterClient extends TextCompleterAdapter {
		public Connection getConnection() {
			ISQLConnection conn = _parent.getConnection();

			return conn != null ? conn.getJDBCConnection() : null;
		}
	}

	//	################	INSTANCE METHODS	################

	SpatialFrame(ParentFrame parent, String sql) {
		// createUI must run first because setGUIState and analyzeQuery use the controls it
		// creates; the number is taken from the shared counter before the title is set.
		_parent = parent;
		_frameNumber = ++_highestFrameNumber;

		createUI(parent, sql);

		// Update the GUI
		setGUIState(STATE_BEFORE_FIRST_QUERY);

		// Analyze the query if one was passed in
		if (sql != null) {
			// Analyzed directly because createUI sets the editor text before the document listener
			// is attached, so no timer starts for the first SQL.
			analyzeQuery(sql);
		}
	}

	/**
	 * Turns a keystroke into tooltip text: with no modifiers only the key name; with modifiers the
	 * modifier text and key, joined with "+" except on macOS, so Ctrl and S give "Ctrl+S" on
	 * Windows.
	 */
	private static String getKeyStrokeText(KeyStroke ks) {
		String key = KeyEvent.getKeyText(ks.getKeyCode());
		int mods = ks.getModifiers();
		String keyStrokeText;

		if (mods == 0) {
			keyStrokeText = key;
		} else {
			if (Platform.isMacOS()) {
				keyStrokeText = KeyEvent.getKeyModifiersText(mods) + key;
			} else {
				keyStrokeText = (KeyEvent.getKeyModifiersText(mods)) + "+" + key;
			}
		}

		return keyStrokeText;
	}

	/**
	 * Builds the whole window: the SQL editor with history buttons, the option row with
	 * execute/cancel, the loading/viewer card panel, the viewer toolbar, and close/help. It then
	 * sizes and places the window, registers it in _frames and listeners, and shows it.
	 */
	private void createUI(ParentFrame parent, String sql) {
		JPanel panelSQLContainer, panelResultsContainer, panelButtonsContainer;
		JScrollPane sqlScrollPane;
		ISQLResource isqlResource = ISQLResource.getISQLResource(MenuResources.getName());

		// Create container panel
		panelSQLContainer = new JPanel(new GridBagLayout());
		panelSQLContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Create editor for SQL

		_sql = new SCEditorWithTextCompleter() {

			/**
			 * Gives the editor a fixed default height of five lines.
			 */
			public Dimension getPreferredScrollableViewportSize() {
				// For a font line height of 16 pixels the viewport asks for 80 pixels, keeping the
				// width from the superclass.
				FontMetrics fm = getFontMetrics(getFont());
				int height = 5 * fm.getHeight();
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = height;
				return d;
			}
		};
		_sql.setTextCompleterClient(new MyTextCompleterClient());
		_sql.setEditorType(WsqlParser.getInstance());

		sqlScrollPane = new JScrollPane(_sql, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Pinning the minimum to the preferred size stops GridBagLayout from shrinking the editor
		// when space is short.
		sqlScrollPane.setMinimumSize(sqlScrollPane.getPreferredSize());

		// Toolbar for the browser buttons
		_sqlToolBar = new JToolBar();
		_sqlToolBar.setBorderPainted(false);
		_sqlToolBar.setFloatable(false);
		_sqlToolBar.setRollover(true);

		// Back button
		_back = new SybToolBarButton(ISQLImages.getButtonIcon("back"));
		// Back and forward start enabled from the shared history, so a new frame can recall
		// statements run elsewhere.
		_back.setEnabled(_parent.getHistory().canMove(-1));
		_back.setToolTipText(isqlResource.getISQLString("Recall previous SQL statement"));
		_back.addActionListener(this);
		_sqlToolBar.add(_back);

		// History button
		_history = new SybToolBarButton(ISQLImages.getButtonIcon("history"));
		_history.setToolTipText(isqlResource.getISQLString("Open a list of past SQL statements"));
		_history.addActionListener(this);
		_sqlToolBar.add(_history);

		// Forward button
		_forward = new SybToolBarButton(ISQLImages.getButtonIcon("forward"));
		_forward.setEnabled(_parent.getHistory().canMove(1));
		_forward.setToolTipText(isqlResource.getISQLString("Recall next SQL statement"));
		_forward.addActionListener(this);
		_sqlToolBar.add(_forward);

		JPanel sqlBorderPanel = new JPanel(new GridBagLayout());
		sqlBorderPanel.setBorder(BorderFactory.createTitledBorder(_bundle.getISQLString("SPATIAL_FRAME_SQL_LABEL")));
		sqlBorderPanel.add(_sqlToolBar, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		sqlBorderPanel.add(sqlScrollPane, new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1, 1,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Put the results into the main panel
		_sqlPanel = new JPanel(new GridBagLayout());
		_sqlPanel.add(sqlBorderPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		panelSQLContainer
				.add(_sqlPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.LINE_START,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		// ################	VIEW CONTAINER PANEL	################
		panelResultsContainer = new JPanel(new GridBagLayout());
		panelResultsContainer.setBorder(BorderFactory.createTitledBorder(_bundle.getISQLString("SPATIAL_FRAME_RESULTS_LABEL")));

		// ################	SPATIAL COLUMN LABEL & LIST	################
		_spatialColumn = new SybComboBox<SpatialColumn>();
		// The prototype fixes the combo width, so long column names do not resize the layout when
		// the list is refilled.
		_spatialColumn.setPrototypeDisplayValue(new SpatialColumn("XXXXXXXXXXXXXXXX"));
		_spatialColumn.setEditable(false);
		_spatialColumn.addItemListener(this);
		_spatialColLbl = new SybLabel(_bundle.getISQLString("SPATIAL_FRAME_COLUMN_LABEL"));
		_spatialColLbl.setLabelFor(_spatialColumn);
		// Keeps the label's enabled look matching the combo, which setGUIState and the refresh
		// methods switch on and off.
		_spatialColumn.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled")) {
					_spatialColLbl.setEnabled(_spatialColumn.isEnabled());
				}
			}
		});

		// ################	PROJECTIONS LABEL & LIST ################
		_projection = new SybComboBox<Projection>();
		_projection.setPrototypeDisplayValue(new Projection("XXXXXXXXXXXXXXXX", null));
		_projection.addItemListener(this);
		_projectionLbl = new SybLabel(_bundle.getISQLString("SPATIAL_FRAME_PROJECTION_LABEL"));
		_projectionLbl.setLabelFor(_projection);
		_projection.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled")) {
					_projectionLbl.setEnabled(_projection.isEnabled());
				}
			}
		});

		// ################	SHOW GRIDLINES OPTION ################
		_showGridLines = new SybCheckBox(_bundle.getISQLString("SPATIAL_FRAME_CBOX_SHOW_GRID_LINES"));
		_showGridLines.addActionListener(this);

		// ################	APPROXIMATE OPTION ################
		_approximate = new SybCheckBox(_bundle.getISQLString("SPATIAL_FRAME_CBOX_APPROXIMATE"));
		// Matches SpatialQuery's default of approximate output.
		_approximate.setSelected(true); // approximate by default
		_approximate.addActionListener(this);

		// ################	EXECUTE/CANCEL BUTTON & PANEL ################
		_execute = new SybButton(_bundle.getISQLString("SPATIAL_FRAME_EXECUTE_BUTTON"));
		_execute.addActionListener(this);
		_cancel = new SybButton(_bundle.getISQLString("SPATIAL_FRAME_CANCEL_BUTTON"));
		_cancel.addActionListener(this);
		// Equal widths keep the card panel the same size when execute and cancel swap.
		DialogUtils.makeComponentsSameWidth(new JComponent[] { _execute, _cancel });
		_executeCancelPanelLayout = new CardLayout();
		_executeCancelPanel = new JPanel(_executeCancelPanelLayout);
		_executeCancelPanel.add(_execute, EXECUTE_QUERY);
		_executeCancelPanel.add(_cancel, CANCEL_QUERY);
		_executeCancelPanelLayout.show(_executeCancelPanel, EXECUTE_QUERY);
		// The maximum is pinned so the button panel does not stretch in the option row.
		Dimension d = _executeCancelPanel.getMinimumSize();
		_executeCancelPanel.setMaximumSize(d);

		// ################	CONTROL PANEL	################
		JPanel controlPanel = new JPanel(new GridBagLayout());
		controlPanel.add(_spatialColLbl, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		controlPanel.add(_spatialColumn, new GridBagConstraints(1, 0, 1, 1, 0.5, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
		controlPanel.add(_projectionLbl, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		controlPanel.add(_projection, new GridBagConstraints(3, 0, 1, 1, 0.5, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 10), 0, 0));
		controlPanel.add(_showGridLines, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 10), 0, 0));
		controlPanel.add(_approximate, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 10), 0, 0));
		controlPanel.add(_executeCancelPanel, new GridBagConstraints(6, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Put the controls into the main panel
		panelResultsContainer.add(controlPanel, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		// ################	LOADING MESSAGE & BARBER POLE ################
		_svgViewer = new SVGViewer(new MySVGUserAgent(), false);
		_svgViewer.addMouseMotionListener(this);

		_loadingMessage = new SybLabel("", null, SwingConstants.CENTER);
		_loadingMessage.setForeground(SystemColor.controlDkShadow);
		_barberPole = new BarberPole();

		JPanel loadingPanel = new JPanel(new GridBagLayout());
		loadingPanel.add(_loadingMessage, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 10), 150, 20));
		loadingPanel.add(_barberPole, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 150, 20));

		// ################	LOADING PANEL & RENDER PANEL	################
		_loaderViewerPanelLayout = new CardLayout();
		_loaderViewerPanel = new JPanel(_loaderViewerPanelLayout);
		_loaderViewerPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		_loaderViewerPanel.add(loadingPanel, LOADING_PREVIEW);
		_loaderViewerPanel.add(_svgViewer, DISPLAY_PREVIEW);
		_loaderViewerPanelLayout.show(_loaderViewerPanel, LOADING_PREVIEW);

		// Put the loader panel/viewer panel into the main panel
		panelResultsContainer.add(_loaderViewerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START,
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));

		// ################	VIEWER CONTROLS ################
		_viewerToolBar = new JToolBar();
		_viewerToolBar.setBorderPainted(false);
		_viewerToolBar.setFloatable(false);
		_viewerToolBar.setRollover(true);

		_save = new SybToolBarButton(ISQLImages.getButtonIcon("save"));
		_save.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_SAVE_BUTTON", getKeyStrokeText(SAVE_BUTTON_KEYSTROKE)));
		_save.addActionListener(this);
		_viewerToolBar.add(_save);

		_zoomIn = new SybToolBarButton();
		// The action comes from the viewer's canvas action map, and icon and tooltip are set
		// afterwards so the action's own properties do not replace them.
		_zoomIn.setAction(_svgViewer.getCanvasActionMap().get(SVGViewer.ZOOM_IN_ACTION));
		_zoomIn.setIcon(ASAComponentsImageLoader.getImageIcon("zoomin", 1000));
		_zoomIn.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_ZOOM_IN_TOOLTIP", getKeyStrokeText(ZOOM_IN_KEYSTROKE)));
		_viewerToolBar.add(_zoomIn);

		_zoomOut = new SybToolBarButton();
		_zoomOut.setAction(_svgViewer.getCanvasActionMap().get(SVGViewer.ZOOM_OUT_ACTION));
		_zoomOut.setIcon(ASAComponentsImageLoader.getImageIcon("zoomout", 1000));
		_zoomOut.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_ZOOM_OUT_TOOLTIP", getKeyStrokeText(ZOOM_OUT_KEYSTROKE)));
		_viewerToolBar.add(_zoomOut);

		_resetView = new SybToolBarButton();
		_resetView.setAction(_svgViewer.getCanvasActionMap().get(SVGViewer.RESET_VIEW_ACTION));
		_resetView.setIcon(ASAComponentsImageLoader.getImageIcon("resetview", 1000));
		_resetView.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_RESET_VIEW_TOOLTIP", getKeyStrokeText(RESET_VIEW_KEYSTROKE)));
		_viewerToolBar.add(_resetView);

		_fillPolygonsButton = new SybToolBarButton();
		_fillPolygonsButton.addActionListener(this);
		_fillPolygonsButton.setIcon(ASAComponentsImageLoader.getImageIcon("polygons_outline", 1000));
		_fillPolygonsButton.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_OUTLINE_POLYGONS_TOOLTIP",
				getKeyStrokeText(FILL_POLYGONS_BUTTON_KEYSTROKE)));
		_viewerToolBar.add(_fillPolygonsButton);

		_showHideSQL = new SybToolBarButton();
		_showHideSQL.addActionListener(this);
		_showHideSQL.setIcon(ASAComponentsImageLoader.getImageIcon("hide_sql", 1001));
		_showHideSQL.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_HIDE_SQL_BUTTON", getKeyStrokeText(SHOW_HIDE_SQL_BUTTON_KEYSTROKE)));
		_viewerToolBar.add(_showHideSQL);

		// A frame opened with non-blank SQL starts with the editor hidden when the preference says
		// so; an empty frame keeps it visible so the user can type.
		if ((sql != null && !sql.trim().isEmpty()) && !Preferences.isSQLVisibleInSpatialViewer) {
			hideSQL();
		}

		_close = new SybButton(_bundle.getISQLString("SPATIAL_FRAME_CLOSE_BUTTON"));
		_close.addActionListener(this);
		_help = new SybButton(_bundle.getISQLString("SPATIAL_FRAME_HELP_BUTTON"));
		_help.addActionListener(this);

		JPanel toolsPanel = new JPanel();
		toolsPanel.setLayout(new BoxLayout(toolsPanel, BoxLayout.X_AXIS));
		toolsPanel.add(_viewerToolBar);
		toolsPanel.add(Box.createHorizontalStrut(5));

		panelResultsContainer.add(toolsPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// Put the view container panel into the main panel
		panelSQLContainer.add(panelResultsContainer, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// ################	CLOSE BUTTON	################
		panelButtonsContainer = new JPanel();
		panelButtonsContainer.setLayout(new BoxLayout(panelButtonsContainer, BoxLayout.X_AXIS));
		panelButtonsContainer.add(Box.createHorizontalGlue());
		panelButtonsContainer.add(_close);
		panelButtonsContainer.add(Box.createHorizontalStrut(5));
		panelButtonsContainer.add(_help);

		// Put buttons panel into main panel
		panelSQLContainer.add(panelButtonsContainer, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		// ################	WINDOW PROPERTIES	################
		getContentPane().add(panelSQLContainer);
		pack();
		setTitle(_bundle.getFormattedString("SPATIAL_FRAME_TITLE", Integer.toString(_frameNumber)));

		setIconImage(ASAComponentsImageLoader.getImage("spatial", 1001));

		// Find centre of parent dialog
		setLocationRelativeTo(parent);
		Rectangle r;
		// Saved bounds from the last closed frame win over the centred position; otherwise the
		// centred bounds are raised to at least 600x400. Either way the result is then raised to
		// the preferred size, so a packed 520x380 window opens at 600x400 unless the preferred
		// size is larger.
		Rectangle saved = Preferences.spatialViewerWindowSize;

		if (saved != null) {
			r = saved;
		} else {
			r = getBounds();
			if (r.width < MIN_FRAME_WIDTH)
				r.width = MIN_FRAME_WIDTH;
			if (r.height < MIN_FRAME_HEIGHT)
				r.height = MIN_FRAME_HEIGHT;
		}

		Dimension prefSize = getPreferredSize();
		setMinimumSize(prefSize);

		if (r.width < prefSize.width) {
			r.width = prefSize.width;
		}

		if (r.height < prefSize.height) {
			r.height = prefSize.height;
		}

		setBounds(r);

		UIUtils.ensureWindowIsVisible(this);

		// Set before the document listener is attached at the end, so this text starts no analysis
		// timer.
		if (sql != null)
			_sql.setText(sql);

		// Closing goes through windowClosing and handleClose, which can defer the close until a
		// running query or render has been cancelled.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// We have more than one frame
		_frames.add(this);

		// Re-analyze the query as the SQL is edited
		_sql.getDocument().addDocumentListener(this);
		addWindowListener(this);
		installKeyboardActions();
		setVisible(true);
	}

	/**
	 * Escape works anywhere in the focused window through the close button; the other keys are
	 * bound on the root pane for any focused child. Previous and next use Alt+Left/Right, or
	 * shortcut+Ctrl+Left/Right on macOS, and history uses shortcut+H with Ctrl added on macOS.
	 */
	private void installKeyboardActions() {
		int shortcutKey = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		_close.registerKeyboardAction(this, ESCAPE_KEY_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(this, HELP_KEY_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(this, EXECUTE_QUERY_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(this, EXECUTE_SELECTED_SQL_COMMAND, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(this, PREVIOUS_SQL_COMMAND,
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Platform.isMacOS() ? shortcutKey | KeyEvent.CTRL_MASK : KeyEvent.ALT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(this, OPEN_HISTORY_COMMAND,
				KeyStroke.getKeyStroke(KeyEvent.VK_H, shortcutKey | (Platform.isMacOS() ? KeyEvent.CTRL_MASK : 0)), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(this, NEXT_SQL_COMMAND,
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Platform.isMacOS() ? shortcutKey | KeyEvent.CTRL_MASK : KeyEvent.ALT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		getRootPane().registerKeyboardAction(this, SAVE_PREVIEW_COMMAND, SAVE_BUTTON_KEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		getRootPane().registerKeyboardAction(this, SHOW_HIDE_SQL_COMMAND, SHOW_HIDE_SQL_BUTTON_KEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(this, TOGGLE_FILL_POLYGON_COMMAND, FILL_POLYGONS_BUTTON_KEYSTROKE, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Sets _state and the enabled state and visible card of each control for that state; the
	 * analyzed, finished and rendering states read _query, so a query must exist before they are
	 * entered. An unknown value throws.
	 */
	private void setGUIState(int state) {
		_state = state;

		switch (state) {

		case STATE_BEFORE_FIRST_QUERY:
			_spatialColumn.setEnabled(false);
			_projection.setEnabled(false);
			_showGridLines.setEnabled(false);
			_approximate.setEnabled(false);

			_executeCancelPanelLayout.show(_executeCancelPanel, EXECUTE_QUERY);
			_execute.setEnabled(true);
			_cancel.setEnabled(false);

			_loadingMessage.setText("");
			_barberPole.setVisible(false);
			_loaderViewerPanelLayout.show(_loaderViewerPanel, LOADING_PREVIEW);

			_save.setEnabled(false);
			_zoomIn.setEnabled(false);
			_zoomOut.setEnabled(false);
			_resetView.setEnabled(false);

			break;

		case STATE_EXECUTING_QUERY:
			_spatialColumn.setEnabled(false);
			_projection.setEnabled(false);
			_showGridLines.setEnabled(false);
			_approximate.setEnabled(false);

			_executeCancelPanelLayout.show(_executeCancelPanel, CANCEL_QUERY);
			_execute.setEnabled(false);
			_cancel.setEnabled(true);

			_loadingMessage.setText(_bundle.getISQLString("SPATIAL_FRAME_EXECUTING_QUERY_MESSAGE"));
			_barberPole.setVisible(true);
			_barberPole.start();
			_loaderViewerPanelLayout.show(_loaderViewerPanel, LOADING_PREVIEW);
			_svgViewer.setURI(null);

			_save.setEnabled(false);
			_zoomIn.setEnabled(false);
			_zoomOut.setEnabled(false);
			_resetView.setEnabled(false);

			break;

		case STATE_AFTER_QUERY_ANALYZED:
			// needsAnalysis is checked first in each expression because the getters throw on an
			// unanalyzed query, which is the case when analyze failed quietly in analyzeQuery.
			_spatialColumn.setEnabled(!_query.needsAnalysis() && _query.hasSpatialData());
			_projection.setEnabled(!_query.needsAnalysis() && _query.getColumn() != null && _query.getProjection() != null);
			_showGridLines.setEnabled(!_query.needsAnalysis() && _query.getColumn() != null && _query.areGridLinesSupported());
			_approximate.setEnabled(true);

			_executeCancelPanelLayout.show(_executeCancelPanel, EXECUTE_QUERY);
			_execute.setEnabled(true);
			_cancel.setEnabled(false);

			_loadingMessage.setText("");
			_barberPole.setVisible(false);
			_barberPole.stop();

			// Save stays available when a document is already loaded in the viewer.
			_save.setEnabled(_svgViewer.getURI() != null);
			_zoomIn.setEnabled(false);
			_zoomOut.setEnabled(false);
			_resetView.setEnabled(false);

			break;

		// A short-lived state: finishedFetchingResults enters it, refreshes the options, and moves
		// on to STATE_RENDERING_PREVIEW.
		case STATE_QUERY_FINISHED:
			_spatialColumn.setEnabled(!_query.needsAnalysis() && !_query.getColumns().isEmpty());
			_projection.setEnabled(!_query.needsAnalysis() && _query.areProjectionsSupported());
			_showGridLines.setEnabled(!_query.needsAnalysis() && _query.areGridLinesSupported());
			_approximate.setEnabled(true);

			_executeCancelPanelLayout.show(_executeCancelPanel, EXECUTE_QUERY);
			_execute.setEnabled(true);
			_cancel.setEnabled(false);

			_loadingMessage.setText("");
			_barberPole.stop();
			_svgViewer.setURI(null);

			_save.setEnabled(false);
			_zoomIn.setEnabled(false);
			_zoomOut.setEnabled(false);
			_resetView.setEnabled(false);

			break;

		// Cancel stays visible during rendering, so a slow render can be stopped; save is enabled
		// because the temp SVG already exists.
		case STATE_RENDERING_PREVIEW:
			_spatialColumn.setEnabled(!_query.getColumns().isEmpty());
			_projection.setEnabled(_query.areProjectionsSupported());
			_showGridLines.setEnabled(_query.areGridLinesSupported());
			_approximate.setEnabled(true);

			_executeCancelPanelLayout.show(_executeCancelPanel, CANCEL_QUERY);
			_execute.setEnabled(false);
			_cancel.setEnabled(true);

			_loadingMessage.setText(_bundle.getISQLString("SPATIAL_FRAME_RENDERING_PREVIEW_MESSAGE"));
			_barberPole.start();
			_barberPole.setVisible(true);
			_loaderViewerPanelLayout.show(_loaderViewerPanel, LOADING_PREVIEW);

			_save.setEnabled(true);
			_zoomIn.setEnabled(false);
			_zoomOut.setEnabled(false);
			_resetView.setEnabled(false);

			break;

		// Leaves the option controls as the previous state set them and shows the viewer card with
		// zoom enabled.
		case STATE_RENDERING_FINISHED:
			_executeCancelPanelLayout.show(_executeCancelPanel, EXECUTE_QUERY);
			_execute.setEnabled(true);
			_cancel.setEnabled(false);

			_loadingMessage.setText("");
			_barberPole.stop();
			_barberPole.setVisible(false);
			_loaderViewerPanelLayout.show(_loaderViewerPanel, DISPLAY_PREVIEW);

			_svgViewer.setBackground(Color.white);
			_svgViewer.setEnabled(true);
			_save.setEnabled(true);
			_zoomIn.setEnabled(true);
			_zoomOut.setEnabled(true);
			_resetView.setEnabled(true);

			break;

		// Only the close button changes; handleClose releases the other controls right afterwards.
		case STATE_CLOSED:
			_close.setEnabled(false);
			break;

		default:
			throw new IllegalStateException("State " + state + " not recognized.");

		}
	}

	/**
	 * Only records the choice; the new projection is used at the next execute.
	 */
	private void projectionChanged(Projection projection) {
		if (_query.getProjection() == projection) {return;}
		_query.setProjection(projection);
	}

	/**
	 * Switching columns keeps the previous projection when the new column offers an equal one, so
	 * Robinson chosen on one geographic column stays Robinson on another; otherwise setColumn's
	 * first projection stays. Both option lists are then rebuilt for the new column.
	 */
	private void columnChanged(SpatialColumn column) {
		SpatialColumn oldColumn = _query.getColumn();
		Projection oldProjection = _query.getProjection();

		if (oldColumn == column) {return;}

		_query.setColumn(column);

		if (column.projections != null) {
			// Preserve the old projection, if available
			if (oldProjection != null) {
				for (int i = 0; i < column.projections.size(); i++) {
					Projection p = column.projections.get(i);

					if (p.equals(oldProjection)) {
						_query.setProjection(p);
						break;
					}
				}
			}

			// If we don't have a projection yet pick the first one.
			if (_query.getProjection() == null) {
				_query.setProjection(column.projections.get(0));
			}
		}

		refreshProjectionList();
		refreshShowGridOption();
	}

	private void updateQueryOptions() {
		refreshColumnList();
		refreshProjectionList();
		refreshShowGridOption();
	}

	/**
	 * The item listener is removed while the combo is refilled, because addItem and
	 * setSelectedItem fire selection events that would otherwise call columnChanged.
	 */
	private void refreshColumnList() {
		// Re-populate the columns dropdown BUT without triggering ItemListener
		_spatialColumn.removeItemListener(this);
		_spatialColumn.removeAllItems();

		if (!_query.needsAnalysis()) {
			ArrayList<SpatialColumn> columnArrayList = _query.getColumns();

			for (int i = 0; i < columnArrayList.size(); i++) {
				_spatialColumn.addItem(columnArrayList.get(i));
			}

			_spatialColumn.setSelectedItem(_query.getColumn());
		}

		_spatialColumn.addItemListener(this);
	}

	/**
	 * Rebuilt the same way; the combo is left empty and disabled when the query is unanalyzed or
	 * its column offers no projections.
	 */
	private void refreshProjectionList() {
		_projection.removeItemListener(this);
		_projection.removeAllItems();

		if (_query.needsAnalysis() || !_query.areProjectionsSupported()) {
			_projection.setEnabled(false);
		} else {
			for (Projection p : _query.getColumn().projections) {
				_projection.addItem(p);
			}

			_projection.setEnabled(true);
			_projection.setSelectedItem(_query.getProjection());
		}

		_projection.addItemListener(this);
	}

	/**
	 * When grid lines are not possible the box is disabled and unchecked; the query's grid flag
	 * may stay set, but getResults draws grid lines only for supported columns.
	 */
	private void refreshShowGridOption() {
		if (_query == null || _query.needsAnalysis() || _query.getColumn() == null || !_query.areGridLinesSupported()) {
			_showGridLines.setEnabled(false);
			_showGridLines.removeActionListener(this);
			_showGridLines.setSelected(false);
			_showGridLines.addActionListener(this);
		} else {
			_showGridLines.setEnabled(true);
		}
	}

	/**
	 * Returns false without a message when there is no connection or ensureConnected fails, and
	 * with an error message when the connection is busy.
	 */
	private boolean checkConnection() {
		ISQLConnection conn = _parent.getConnection();

		if (conn == null) {return false;}

		if (!isql.ensureConnected(conn)) {return false;}

		if (conn.isBusy()) {
			SybOptionPane.showMessageDialog(SpatialFrame.this, _bundle.getString("CONNECTION_BUSY_MESSAGE"), getTitle(), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		return true;
	}

	/**
	 * Blank SQL, a busy connection or a running query make this return without change. The
	 * existing query is kept when the cleaned SQL matches case-insensitively, so its analysis and
	 * options survive. An analysis failure leaves the query unanalyzed, so a later call tries
	 * again.
	 */
	private void analyzeQuery(String sql) {
		if (sql.trim().isEmpty()) {return;}
		if (_parent.getConnection().isBusy() || _state == STATE_EXECUTING_QUERY) {return;}

		if (_query == null || !_query.isSameAs(sql)) {
			_query = new SpatialQuery(sql);
		}

		if (_query.needsAnalysis()) {
			try {
				_query.analyze();
			} catch (SQLException ex) {
				// Fail silently. This method is called every time the doc changes. Most of the time we wont need to analyze the query
			}

			setGUIState(STATE_AFTER_QUERY_ANALYZED);
			updateQueryOptions();
		}
	}

	private void handleExecuteSQL(String sql) {
		if (sql.trim().isEmpty()) {return;}
		if (!checkConnection()) {return;}

		// Add the query to the history
		addQueryToHistory(sql);

		// Clean up before going into EXECUTING_QUERY state
		if (_tempSVGFile != null) {
			// Old preview files are removed so the outline copy is rebuilt from the new result;
			// _lastView is cleared so the new result starts with the viewer's default view.
			try {
				_tempSVGFile.delete();
			} catch (SecurityException ex) {
				// Ignore
			}

			_tempSVGFile = null;
		}

		if (_tempNoFillSVGFile != null) {
			try {
				_tempNoFillSVGFile.delete();
			} catch (SecurityException ex) {
				// Ignore
			}

			_tempNoFillSVGFile = null;
		}

		_lastView = null;

		// A pending analysis timer is stopped, and the SQL to run (the whole text or the selection)
		// is analyzed now so the query matches it.
		if (_timer != null) {
			_timer.stop();
			_timer = null;
		}
		// analyzeQuery keeps the query when the SQL is the same; checkConnection has made sure the
		// connection is not busy, so there is always a query to run.
		analyzeQuery(sql);

		// Fetch the data!
		setGUIState(STATE_EXECUTING_QUERY);

		// Run the query!
		_fetcher = new SwingWorker<SpatialResults, Void>() {

			// Runs on a SwingWorker thread, which in turn waits while the connection's worker
			// thread runs the SpatialQuery.
			protected SpatialResults doInBackground() throws Exception {
				// Run the query!
				return _query.execute();
			}

			// Runs on the event thread; a cancelled worker skips this, and the cancel worker then
			// updates the GUI.
			protected void done() {
				if (!isCancelled()) {
					finishedFetchingResults();
				}
			}
		};

		_fetcher.execute();
	}

	/**
	 * Locks on the fetcher, the same object the cancel worker locks on. It checks in order: no
	 * spatial columns, no SVG (for example a query that returns zero rows), an SVG with no path or
	 * rect, and only then renders.
	 */
	private void finishedFetchingResults() {
		if (_fetcher == null) {return;} // In case the query was cancelled

		synchronized (_fetcher) {
			try {
				// get() comes before hasSpatialData, so a failure inside analyze in run() arrives
				// here as an ExecutionException before the unanalyzed query could throw.
				SpatialResults results = _fetcher.get();

				if (!_query.hasSpatialData()) {
					setGUIState(STATE_AFTER_QUERY_ANALYZED);
					_loadingMessage.setText(_bundle.getISQLString("SPATIAL_FRAME_NO_SPATIAL_COLUMNS_ERROR"));
					_sql.requestFocusInWindow();
				} else if (results.svg == null) {
					setGUIState(STATE_AFTER_QUERY_ANALYZED);
					_loadingMessage.setText(_bundle.getISQLString("SPATIAL_FRAME_NO_SPATIAL_DATA_ERROR"));
					_sql.requestFocusInWindow();
				} else if (results.isEmpty) {
					setGUIState(STATE_AFTER_QUERY_ANALYZED);
					_loadingMessage.setText(_bundle.getISQLString("SPATIAL_FRAME_EMPTY_SET_ERROR"));
					_sql.requestFocusInWindow();
				} else {
					// The temp file is taken over here and deleted on the next execute or close.
					setGUIState(STATE_QUERY_FINISHED);
					updateQueryOptions();
					_tempSVGFile = results.svg;

					// Time to render the preview!!!
					setGUIState(STATE_RENDERING_PREVIEW);

					// Filled mode loads the file directly; outline mode first builds the no-fill
					// copy in the background, and finishedCreatingOutlinePreview then loads it.
					if (_fillPolygons) {
						_svgViewer.setURI(_tempSVGFile.toURI().toString());
						_svgViewer.requestFocusInWindow();
					} else {
						createOutlinePreviewInBackground(_tempSVGFile);
					}
				}
			} catch (InterruptedException e) {
				// The query was interrupted
				setGUIState(STATE_AFTER_QUERY_ANALYZED);
			} catch (ExecutionException e) {
				// Report the failure
				setGUIState(STATE_AFTER_QUERY_ANALYZED);

				// After a failed run with several spatial columns, the column, projection and grid
				// controls are enabled again so another column can be tried.
				if (_spatialColumn.getItemCount() > 1) {
					_spatialColumn.setEnabled(true);

					if (_projection.getItemCount() > 0) {
						_projection.setEnabled(true);
					}

					if (_query.areGridLinesSupported()) {
						_showGridLines.setEnabled(true);
					}
				}

				// Re-throw RuntimeExceptions
				if (e.getCause() instanceof RuntimeException) {
					throw (RuntimeException) e.getCause();
				} else if (e.getCause() instanceof SQLException) {
					SQLException ex = (SQLException) e.getCause();

					// Error code -894 gets the short message saying only SELECT statements are
					// supported; other SQL errors show a details dialog with the error code and
					// SQL state.
					if (ex.getErrorCode() == -894) {
						SybOptionPane.showMessageDialog(this, SybMessageFormat.format(_bundle
								.getISQLString("SPATIAL_FRAME_GENERATE_PREVIEW_ERROR"), new Object[] { _bundle
								.getISQLString("SPATIAL_FRAME_ONLY_SELECT_STATEMENTS_SUPPORTED") }), getTitle(), JOptionPane.ERROR_MESSAGE);
					} else {
						DetailsErrorDialog.showDialog(this, getTitle(), SybMessageFormat.format(_bundle
								.getISQLString("SPATIAL_FRAME_GENERATE_PREVIEW_ERROR"), new Object[] { isql
								.formatSQLExceptionMessage((SQLException) e.getCause()) }), SybMessageFormat.format(_bundle
								.getISQLString("SPATIAL_FRAME_SQL_ERROR_DETAILS"), new Object[] {
								Integer.toString(((SQLException) e.getCause()).getErrorCode()),
								((SQLException) e.getCause()).getSQLState() }), null);
					}
				} else {
					SybOptionPane.showMessageDialog(this, SybMessageFormat.format(_bundle
							.getISQLString("SPATIAL_FRAME_GENERATE_PREVIEW_ERROR"), new Object[] { e.getCause()
							.getLocalizedMessage() }), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
			} finally {
				// Cleared so handleCancel and later executions see that no query is running.
				_fetcher = null;
			}
		}
	}

	/**
	 * Called by the user agent before rendering starts, so a view saved by the fill toggle is
	 * applied to the new document.
	 */
	private void beforeRenderingPreview() {
		if (_lastView != null) {
			_svgViewer.setRenderingTransform(_lastView);
			_lastView = null;
		}
	}

	private void finishedRenderingPreview() {
		setGUIState(STATE_RENDERING_FINISHED);
	}

	/**
	 * While executing, a background worker cancels the query's statements and waits for the
	 * fetcher to end, and its done() restores the GUI. While rendering, the viewer is cleared at
	 * once. In either branch, a close asked for earlier is finished afterwards.
	 */
	private void handleCancel() {
		if (_state == STATE_EXECUTING_QUERY) {
			if (_fetcher == null) {throw new IllegalStateException("Fetcher was null!");}

			// Disable the cancel button
			_cancel.setEnabled(false);
			// The cancel button is disabled at once, which handleClose reads to avoid starting a
			// second cancel.
			_loadingMessage.setText(_bundle.getISQLString("SPATIAL_FRAME_CANCELLING_QUERY_MESSAGE"));

			if (_bgWorker != null) {throw new IllegalStateException("BG Worker already in use");}

			_bgWorker = new SwingWorker<Void, Void>() {

				protected Void doInBackground() {
					// Sync on the fetcher
					synchronized (_fetcher) {
						try {
							try {
								_query.cancel();
							} catch (SQLException e) {
								Dbg.printlnEx(e, "Unable to cancel query");
							}

							// Waits for the fetcher so the GUI is restored only after the query
							// thread has returned.
							_fetcher.get();
						} catch (CancellationException e) {
							// Ignore
						} catch (InterruptedException e) {
							// Ignore (Update GUI anyway)
						} catch (ExecutionException e) {
							if (e.getCause() instanceof RuntimeException) {
								throw (RuntimeException) e.getCause();
							} else {
								throw new RuntimeException(e);
							}
						} finally {
							// Clearing _fetcher makes finishedFetchingResults return early if the
							// fetcher's own done() runs after this.
							_fetcher = null;
						}
					}

					return null;
				}

				// Back on the event thread: the state returns to analyzed and the options are
				// refreshed when analysis data exist, which also lets a deferred handleClose pass
				// its state check.
				protected void done() {
					_bgWorker = null;

					if (!isCancelled()) {
						setGUIState(STATE_AFTER_QUERY_ANALYZED);

						if (!_query.needsAnalysis()) {
							updateQueryOptions();
						}
					}

					// Finish a close that was requested while busy
					if (_closeRequested) {
						handleClose();
					}
				}
			};

			_bgWorker.execute();

			// The worker will update the state when the cancellation is complete
		}

		else if (_state == STATE_RENDERING_PREVIEW) {
			// Stops any outline worker, clears the viewer, and shows the cancelled message on the
			// loading card instead of the viewer card that STATE_RENDERING_FINISHED shows.
			if (_bgWorker != null) {
				_bgWorker.cancel(true);
				_bgWorker = null;
			}

			_svgViewer.setURI(null);
			setGUIState(STATE_RENDERING_FINISHED);
			_loaderViewerPanelLayout.show(_loaderViewerPanel, LOADING_PREVIEW);
			_loadingMessage.setText(_bundle.getISQLString("SPATIAL_FRAME_RENDERING_CANCELLED_MESSAGE"));

			// Finish a close that was requested while busy
			if (_closeRequested) {
				handleClose();
			}
		}

		else {
			// Cancel buttons enabled/disabled properly, so this should be unnecessary
			throw new IllegalStateException("Cannot cancel in state " + _state);
		}
	}

	/**
	 * Adds the executed SQL to the shared history and updates back/forward from the new position.
	 */
	private void addQueryToHistory(String sql) {
		History h = _parent.getHistory();
		h.historyItemAt(h.getPosition() - 1);
		h.add(new HistoryItem(sql));

		_back.setEnabled(h.canMove(-1));
		_forward.setEnabled(h.canMove(1));
	}

	/**
	 * Loads the chosen statement into the editor, which in turn starts the debounced analysis
	 * through the document listener.
	 */
	private void handleShowHistory() {
		HistoryListDialog hist = new HistoryListDialog(this);

		if (hist.create(_parent.getHistory(), _parent.getConnection())) {
			String text = hist.getSelectedText();
			_sql.setText(text);
		}
	}

	/**
	 * Steps one entry further back when the previous entry equals the editor text and more history
	 * exists, so a click changes the text rather than repeating it.
	 */
	private void handlePreviousSQLClick() {
		History history = _parent.getHistory();
		String thisSQL = _sql.getText();
		HistoryItem item = history.move(-1);

		if (item != null) {
			if (item.sql.equals(thisSQL) && history.canMove(-1)) {
				item = history.move(-1);
			}

			_back.setEnabled(history.canMove(-1));
			_forward.setEnabled(history.canMove(1));
			_sql.setText(item.sql);
		}
	}

	private void handleNextSQLClick() {
		History history = _parent.getHistory();
		HistoryItem item = history.move(1);

		if (item != null) {
			_back.setEnabled(history.canMove(-1));
			_forward.setEnabled(history.canMove(1));
			_sql.setText(item.sql);
		}
	}

	/**
	 * Shows the SQL panel, switches the button to its hide icon and tooltip, and stores the
	 * visibility in the shared preference for future frames.
	 */
	private void showSQL() {
		_sqlPanel.setVisible(true);
		_showHideSQL.setIcon(ASAComponentsImageLoader.getImageIcon("hide_sql", 1001));
		_showHideSQL.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_HIDE_SQL_BUTTON", getKeyStrokeText(SHOW_HIDE_SQL_BUTTON_KEYSTROKE)));
		Preferences.isSQLVisibleInSpatialViewer = true;
	}

	/**
	 * The completer popup is closed first so it does not stay open for an editor that is no longer
	 * shown.
	 */
	private void hideSQL() {
		_sql.closeCompleter();
		_sqlPanel.setVisible(false);
		_showHideSQL.setIcon(ASAComponentsImageLoader.getImageIcon("show_sql", 1001));
		_showHideSQL.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_SHOW_SQL_BUTTON", getKeyStrokeText(SHOW_HIDE_SQL_BUTTON_KEYSTROKE)));
		Preferences.isSQLVisibleInSpatialViewer = false;
	}

	/**
	 * Flips the mode and swaps the icon, and in the rendering states redraws from the cached
	 * files. The rendering case falls through on purpose: while rendering the current transform
	 * replaces any saved view, and after rendering it is saved only if none is. The outline file
	 * is built once per result and reused afterwards.
	 */
	private void handleFillPolygonsClicked() {
		_fillPolygons = !_fillPolygons;

		if (_fillPolygons) {
			_fillPolygonsButton.setIcon(ASAComponentsImageLoader.getImageIcon("polygons_outline", 1000));
			_fillPolygonsButton.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_OUTLINE_POLYGONS_TOOLTIP",
					getKeyStrokeText(FILL_POLYGONS_BUTTON_KEYSTROKE)));
		} else {
			_fillPolygonsButton.setIcon(ASAComponentsImageLoader.getImageIcon("polygons_fill", 1000));
			_fillPolygonsButton
					.setToolTipText(_bundle.getFormattedString("SPATIAL_FRAME_FILL_POLYGONS_TOOLTIP", getKeyStrokeText(FILL_POLYGONS_BUTTON_KEYSTROKE)));
		}

		switch (_state) {
		case STATE_RENDERING_PREVIEW:
			_lastView = _svgViewer.getRenderingTransform();
		case STATE_RENDERING_FINISHED:
			if (_lastView == null) {
				_lastView = _svgViewer.getRenderingTransform();
			}

			_svgViewer.setURI(null);
			setGUIState(STATE_RENDERING_PREVIEW);

			if (_fillPolygons) {
				_svgViewer.setURI(_tempSVGFile.toURI().toString());
			} else {
				if (_tempNoFillSVGFile == null) {
					// A worker already building the outline is not started twice; when it finishes
					// it loads the outline file itself.
					if (_bgWorker == null) {
						createOutlinePreviewInBackground(_tempSVGFile);
					}
				} else {
					_svgViewer.setURI(_tempNoFillSVGFile.toURI().toString());
				}
			}

			break;

		default:
			// Nothing to redraw in other states
		}
	}

	/**
	 * Builds the outline copy of the given file off the event thread; _bgWorker must be free, or
	 * this throws.
	 */
	private void createOutlinePreviewInBackground(final File original) {
		if (_bgWorker != null) {throw new IllegalStateException("BG Worker already in use.");}

		// Generate the outline preview in the background
		_bgWorker = new SwingWorker<File, Void>() {

			protected File doInBackground() throws IOException {
				return createOutlinePreview(original);
			}

			protected void done() {
				if (!isCancelled()) {
					finishedCreatingOutlinePreview();
				}
			}
		};

		_bgWorker.execute();
	}

	/**
	 * Keeps the outline file for later toggles and saves, then loads it; runtime exceptions are
	 * rethrown, other failures shown as an error message, and the worker slot is freed in both
	 * cases.
	 */
	private void finishedCreatingOutlinePreview() {
		try {
			_tempNoFillSVGFile = (File) _bgWorker.get();
			_svgViewer.setURI(_tempNoFillSVGFile.toURI().toString());
		} catch (Exception e) {
			if (e instanceof RuntimeException) {throw (RuntimeException) e;}

			SybOptionPane.showMessageDialog(this, SybMessageFormat.format(_bundle.getISQLString("SPATIAL_FRAME_GENERATE_PREVIEW_ERROR"),
					new Object[] { e.getLocalizedMessage() }), getTitle(), JOptionPane.ERROR_MESSAGE);
		}

		_bgWorker = null;
	}

	/**
	 * Copies the SVG in chunks, each made of lines up to one that ends with ">", and in each chunk
	 * replaces a matched fill value with "none". For example the chunk <path fill="red" d="M0 0"/>
	 * becomes <path fill="none" d="M0 0"/>; a tag split over several lines is joined into one
	 * chunk first.
	 */
	private File createOutlinePreview(File input) throws IOException {
		BufferedReader bufIn = null;
		BufferedWriter bufOut = null;

		try {
			File output = FileUtil.createSecureTempFile("preview", ".svg");

			bufIn = new BufferedReader(new InputStreamReader(new FileInputStream(input)));
			bufOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output)));

			// Matches elements with a "fill" attribute
			Matcher m = Pattern.compile("(?is)<(.*)fill=\"([^\"]*)\"(.*/?)>").matcher("");
			String replacement = "<$1fill=\"none\"$3>";

			String line = null;
			StringBuilder str = new StringBuilder(256);

			// The loop runs once more after the last tag so lines left at the end of the file are
			// written too; it stops once readLine returns null.
			do {
				str.setLength(0);

				while ((line = bufIn.readLine()) != null) {
					str.append(line);
					str.append("\n");

					if (line.endsWith(">")) {
						break;
					}
				}

				m.reset(str.toString());

				bufOut.write(m.replaceAll(replacement));
			} while (line != null);

			return output;
		} finally {
			if (bufIn != null)
				try {
					bufIn.close();
				} catch (IOException ex) {}
			if (bufOut != null)
				try {
					bufOut.close();
				} catch (IOException ex) {}
		}
	}

	/** Returns true if file saved, false otherwise. */
	private boolean handleSaveAs() {
		// Saves the preview in the current fill mode, building the outline copy on the event
		// thread when it does not exist yet. SVG output copies the temp file byte for byte; JPEG,
		// PNG and TIFF go through SVGTranscoder, so choosing the TIFF filter gives format 2. The
		// last save folder is stored before writing.
		File file = null;
		SybFileFilter jpeg = new SybFileFilter(new String[] { "jpg", "jpeg", "jpe", "jfif" }, _bundle
				.getString("JPEG_FILE_DESCRIPTION"));
		SybFileFilter png = new SybFileFilter("png", _bundle.getString("PNG_FILE_DESCRIPTION"));
		SybFileFilter tiff = new SybFileFilter(new String[] { "tif", "tiff" }, _bundle.getString("TIFF_FILE_DESCRIPTION"));
		SybFileFilter svg = new SybFileFilter("svg", _bundle.getString("SVG_FILE_DESCRIPTION"));

		SybFileFilter filters[] = { jpeg, png, tiff, svg };

		SybFileChooser fileChooser = new SybFileChooser(18);

		// The second filter, PNG, is the one selected at first.
		fileChooser.setFilters(filters, 1);
		fileChooser.setTitle(_bundle.getString("SPATIAL_FRAME_SAVE_IMAGE_DIALOG_TITLE"));

		File startingFolder = ISQLPanel.getInitialBrowserFolder(Preferences.getLastFileSaveFolder(), Preferences.getLastFileOpenFolder());

		if (fileChooser.showDialog(this, startingFolder, null)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			try {
				file = fileChooser.getSelectedFile();

				SybFileFilter filter = fileChooser.getSelectedFilter();
				File in;

				if (_fillPolygons) {
					in = _tempSVGFile;
				} else {
					if (_tempNoFillSVGFile == null) {
						// Generate the outline version
						_tempNoFillSVGFile = createOutlinePreview(_tempSVGFile);
					}

					in = _tempNoFillSVGFile;
				}

				Preferences.setLastFileSaveFolder(file.getParentFile());

				if (filter == svg) {
					FileInputStream fileIn = null;
					FileOutputStream fileOut = null;

					try {
						fileIn = new FileInputStream(in);
						fileOut = new FileOutputStream(file);

						// The whole temp file is mapped read-only and written into the target
						// file's channel.
						MappedByteBuffer buf = fileIn.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fileIn.getChannel().size());
						fileOut.getChannel().write(buf);
						return true;
					} finally {
						if (fileIn != null)
							try {
								fileIn.close();
							} catch (IOException ex) {}
						if (fileOut != null)
							try {
								fileOut.close();
							} catch (IOException ex) {}
					}
				} else {
					// Transcoder formats: 0 = PNG, 1 = JPEG, 2 = TIFF
					int format = 0;

					if (filter == jpeg) {
						format = 1;
					} else if (filter == png) {
						format = 0;
					} else if (filter == tiff) {
						format = 2;
					}

					URI input = in.toURI();
					SVGTranscoder.Transcode(input, file, format);
					return true;
				}
			} catch (Exception e) {
				if (e instanceof RuntimeException) {throw (RuntimeException) e;}

				SybOptionPane.showMessageDialog(this, SybMessageFormat.format(_bundle.getISQLString("SPATIAL_FRAME_SAVE_IMAGE_ERROR"),
						new Object[] { e.getLocalizedMessage() }), getTitle(), JOptionPane.ERROR_MESSAGE);
			} catch (OutOfMemoryError orr) {
				System.gc();
				SybOptionPane.showMessageDialog(this, _bundle.getISQLString("SPATIAL_FRAME_SAVE_IMAGE_OUT_OF_MEMORY_ERROR"), getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return false;
			} finally {
				setCursor(null);
			}

		}

		return false;
	}

	/**
	 * A close during a query or render only sets _closeRequested and starts a cancel unless one is
	 * already running; the cancel path calls this again later. Otherwise the window is hidden,
	 * saved as preferences, its temp files deleted, and its listeners and fields released.
	 */
	private void handleClose() {
		_close.setEnabled(false);

		// If fetching data, or rendering the viewer...
		if (_state == STATE_EXECUTING_QUERY || _state == STATE_RENDERING_PREVIEW) {
			// Close once the active query/render has been cancelled
			_closeRequested = true;

			// There must be an active query/render in order to close now...
			if (_cancel.isEnabled()) {
				// Cancel is disabled once a cancel is under way, so this avoids a second cancel;
				// the running one still sees _closeRequested.
				handleCancel();
			}
		} else {
			// Free up system resources
			setVisible(false);

			setGUIState(STATE_CLOSED);

			_fetcher = null;
			_bgWorker = null;
			_query = null;
			_lastView = null;
			if (_timer != null) {
				_timer.stop();
			}
			_timer = null;

			_frames.remove(this);

			// The bounds are saved for the next frame, which createUI uses in place of its default
			// size.
			Preferences.spatialViewerWindowSize = getBounds();

			// Lowers the counter only for the newest frame; closing frame 3 of 1, 2 and 3 lets the
			// next frame reuse number 3.
			if (_frameNumber == _highestFrameNumber) {
				_highestFrameNumber--;
			}

			if (_tempSVGFile != null) {
				try {
					_tempSVGFile.delete();
				} catch (SecurityException se) {
					// Ignore!
				}

				_tempSVGFile = null;
			}

			if (_tempNoFillSVGFile != null) {
				try {
					_tempNoFillSVGFile.delete();
				} catch (SecurityException se) {
					// Ignore!
				}

				_tempNoFillSVGFile = null;
			}

			// This will just free up resources
			_sqlPanel = null;
			_sql.getDocument().removeDocumentListener(this);
			_sql = null;
			_sqlToolBar.removeAll();
			_sqlToolBar = null;
			_back.removeActionListener(this);
			_back = null;
			_history.removeActionListener(this);
			_history = null;
			_forward.removeActionListener(this);
			_forward = null;
			_spatialColLbl = null;
			_spatialColumn.removeItemListener(this);
			_spatialColumn = null;
			_projectionLbl = null;
			_projection.removeItemListener(this);
			_projection = null;
			_showGridLines.removeActionListener(this);
			_showGridLines = null;
			_approximate.removeActionListener(this);
			_approximate = null;
			_execute.removeActionListener(this);
			_execute = null;
			_cancel.removeActionListener(this);
			_cancel = null;
			_executeCancelPanel = null;
			_executeCancelPanelLayout = null;
			_loadingMessage = null;
			_barberPole.releaseResources();
			_barberPole = null;
			_svgViewer.setURI(null);
			_svgViewer.removeMouseMotionListener(this);
			_svgViewer = null;
			_loaderViewerPanel = null;
			_loaderViewerPanelLayout = null;
			_viewerToolBar.removeAll();
			_viewerToolBar = null;
			_save.removeActionListener(this);
			_save = null;
			_zoomIn = null;
			_zoomOut = null;
			_resetView = null;
			_fillPolygonsButton.removeActionListener(this);
			_fillPolygonsButton = null;
			_showHideSQL.removeActionListener(this);
			_showHideSQL = null;
			_close.removeActionListener(this);
			_close = null;
			_help.removeActionListener(this);
			_help = null;

			removeWindowListener(this);

			// Recursively remove all listeners and references on all children...
			DialogUtils.removeComponents(this);

			// Get rid of the collectable from memory
			System.gc();
		}
	}

	private void handleHelp() {
		ISQLConnection conn = _parent.getConnection();

		if (conn != null)
			ISQLHelpManager.showHelp((ISQLConnectionImpl) conn, this, "HELP_ISQL_SPATIAL_VIEWER");
	}

	/**
	 * The frame whose connection, history and preferences this window uses.
	 */
	public ParentFrame getParent() {
		return _parent;
	}

	/**
	 * Button clicks are matched by source and keyboard bindings by command string, in this order.
	 * Execute by key is ignored while the execute button is disabled, and save by key only when
	 * saving is enabled. Grid and approximate only update the query, so they affect the next
	 * execute.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if ((source == _back) || e.getActionCommand().equals(PREVIOUS_SQL_COMMAND)) {
			handlePreviousSQLClick();
		} else if ((source == _history) || e.getActionCommand().equals(OPEN_HISTORY_COMMAND)) {
			handleShowHistory();
		} else if ((source == _forward) || e.getActionCommand().equals(NEXT_SQL_COMMAND)) {
			handleNextSQLClick();
		} else if ((source == _execute) || e.getActionCommand().equals(EXECUTE_QUERY_COMMAND)) {
			if (_execute.isEnabled()) {
				handleExecuteSQL(_sql.getText());
			}
		} else if (e.getActionCommand().equals(EXECUTE_SELECTED_SQL_COMMAND)) {
			if (_execute.isEnabled()) {
				if (_sql.getSelectedText() != null) {
					handleExecuteSQL(_sql.getSelectedText());
				} else {
					handleExecuteSQL(_sql.getText());
				}
			}
		} else if (source == _cancel) {
			handleCancel();
		} else if (source == _showGridLines) {
			_query.setGridLinesDrawn(_showGridLines.isSelected());
		} else if (source == _approximate) {
			_query.setApproximate(_approximate.isSelected());
		} else if (source == _save || (e.getActionCommand().equals(SAVE_PREVIEW_COMMAND) && _save.isEnabled())) {
			handleSaveAs();
		} else if (source == _showHideSQL || e.getActionCommand().equals(SHOW_HIDE_SQL_COMMAND)) {
			if (_sqlPanel.isVisible()) {
				hideSQL();
			} else {
				showSQL();
			}
		} else if (source == _fillPolygonsButton || e.getActionCommand().equals(TOGGLE_FILL_POLYGON_COMMAND)) {
			handleFillPolygonsClicked();
		} else if (source == _close || e.getActionCommand().equals(ESCAPE_KEY_COMMAND)) {
			handleClose();
		} else if (source == _help || e.getActionCommand().equals(HELP_KEY_COMMAND)) {
			handleHelp();
		}
	}

	/**
	 * Only SELECTED events count, so the DESELECTED event that comes with each change does not
	 * trigger a second update.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) {return;}

		Object source = e.getSource();

		if (source == _spatialColumn) {
			columnChanged((SpatialColumn) _spatialColumn.getSelectedItem());
		} else if (source == _projection) {
			projectionChanged((Projection) _projection.getSelectedItem());
		}
	}

	public void mouseDragged(MouseEvent e) { }

	/**
	 * Coordinates are shown only for an analyzed spatial query whose preview is loaded and drawn
	 * without a projection transform. The inverse view-box transform maps the mouse position to
	 * SVG coordinates, and y changes sign, so (100, 50) under an inverse scale of 0.5 shows "50.0,
	 * -25.0".
	 */
	public void mouseMoved(MouseEvent e) {
		boolean displayTooltip = _svgViewer.getURI() != null && _query != null && !_query.needsAnalysis() && _query.hasSpatialData()
				&& (_query.getProjection() == null || _query.getProjection().transform == null);

		if (displayTooltip) {
			try {
				AffineTransform t = _svgViewer.getViewBoxTransform();

				if (t != null) {
					// Get the x,y coordinates of the data
					t = t.createInverse();
					Point2D p = t.transform(new Point2D.Float(e.getX(), e.getY()), null);
					float x = (float) p.getX();
					float y = -1 * (float) p.getY();
					_svgViewer.setToolTipText(x + ", " + y);
					return;
				}
			} catch (NoninvertibleTransformException ex) {
				// Ignore
			}
		}

		_svgViewer.setToolTipText(null);
	}

	public void windowActivated(WindowEvent e) { }

	public void windowClosed(WindowEvent e) { }

	/**
	 * The only route to close from the title bar, since the default close operation does nothing.
	 */
	public void windowClosing(WindowEvent e) {
		handleClose();
	}

	public void windowDeactivated(WindowEvent e) { }

	public void windowDeiconified(WindowEvent e) { }

	public void windowIconified(WindowEvent e) { }

	public void windowOpened(WindowEvent e) { }

	/**
	 * Every kind of document change goes through the same debounced analysis.
	 */
	public void changedUpdate(DocumentEvent e) {
		handleDocumentChange();
	}

	public void insertUpdate(DocumentEvent e) {
		handleDocumentChange();
	}

	public void removeUpdate(DocumentEvent e) {
		handleDocumentChange();
	}

	/**
	 * Each edit restarts a 500 ms timer, so three keystrokes 100 ms apart give one analysis 500 ms
	 * after the last; blank text cancels any pending analysis.
	 */
	private void handleDocumentChange() {
		// Start a timer for the analysis
		if (_timer != null) {
			_timer.stop();
		}

		if (_sql.getText().trim().isEmpty()) {
			if (_timer != null) {
				_timer.stop();
				_timer = null;
			}

			return;
		}

		_timer = new Timer(500, new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The timer repeats while it returns here, so analysis is tried again every 500 ms
				// until a query or render finishes and the connection is free.
				if (_state == STATE_EXECUTING_QUERY || _state == STATE_RENDERING_PREVIEW) {
					return;
				}

				// Don't analyze while the connection is busy
				if (_parent.getConnection().isBusy()) {return;}

				if (_timer != null) {
					_timer.stop();
					_timer = null;
				}

				// Reads the editor text when the timer fires, not when the edit happened.
				analyzeQuery(_sql.getText());
			}
		});

		_timer.start();

	}

}

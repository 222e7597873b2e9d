/*
 * A wizard step imports a shape file: the user picks a .shp file and a text encoding, the step
 * checks that the .shp, .shx and .dbf files are all present, and on Next it builds a new table's
 * columns from the .dbf header and looks up a spatial reference id from the .prj file. WizardPanel
 * sets the page contract: the wizard moves between pages by string IDs and calls hasValidData
 * before commit. ShapeFileNamePanel.commit writes the shared outer fields (column arrays, _srid,
 * _srsName) and the options object that later pages read. getNextPageID reads the _srid that
 * commit set, so commit must run before the next page is chosen.
 */
package sybase.isql;
import com.sybase.util.FontHelper;
import com.sybase.util.Fortify;
import com.sybase.util.MRUComboBox;
import com.sybase.util.SybButton;
import com.sybase.util.SybFileChooser;
import com.sybase.util.SybFileFilter;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UTLocale;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class InputStatementWizard extends JDialog implements ActionListener, TableGenitor {

	/**
	 * Base for wizard pages. Each page names its neighbours by string ID, checks its input in
	 * hasValidData and writes its results in commit. Other pages can clear the _initialized flag
	 * through setInitialized(false) so that a page rebuilds itself from changed data;
	 * ShapeFileNamePanel.commit does this to the column-details and SRID pages.
	 */
	abstract class WizardPanel extends JPanel {

		/** Has this panel been initialized with current options? */
		protected boolean _initialized = false;

		/**
		 * Returns the ID of the panel that is displayed prior to this one.
		 *
		 * @return the ID of the previous page
		 */
		abstract String getPreviousPageID();

		/**
		 * Returns the ID of the page that is displayed if the user presses the Next button.
		 *  
		 * @return the ID of the next page
		 */
		abstract String getNextPageID();

		/**
		 * Indicates whether the current state of the wizard navigation page is valid.
		 * 
		 * @return true if the wizard can proceed, false if it cannot
		 */
		abstract boolean hasValidData();

		/**
		 * commit all needed changes when the user presses the "Next" button
		 */
		abstract void commit();

		/**
		 * Establishes the initial focus when the panel is displayed.
		 */
		abstract void setInitialFocus();

		/**
		 * Initializes this panel from the current options.
		 */
		abstract void initialize();

		/**
		 * Called when this panel is not needed anymore and is about to be removed.
		 */
		abstract void destroy();

		/**
		 * Determines whether this panel has been initialized to reflect the current state of options.
		 * 
		 * @return true if the panel is initialized, false if it needs initialization
		 */
		boolean isInitialized() {
			return _initialized;
		}

		/**
		 * Allows you to set the initialized flag manually.
		 * @param initialized true if the page is initialized, false if it needs initialization
		 */
		void setInitialized(boolean initialized) {
			_initialized = initialized;
		}

		/**
		 * Default implementation
		 */
		protected void saveMRULists() {
		}

		/**
		 * Every page gets the window background and a 10 px top/bottom, 20 px left/right empty
		 * border.
		 */
		WizardPanel() {

			super();

			setBackground(SystemColor.window);
			setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

		} // WizardPanel
	} // WizardPanel

	// internationalized resources
	private ISQLResource _bundle;

	/**
	 * Source of the JDBC connection that setSRIDFromProjectionFile uses to query the spatial
	 * reference catalog.
	 */
	private ISQLConnection _connection;

	/**
	 * Import settings shared by all pages. This page reads the file name in initialize and, in
	 * commit, writes the encoding, the SRID, a fresh empty column list and the file name.
	 */
	private InputOutputOptions _options;

	/**
	 * Set back to uninitialized every time a .dbf file is read, so it rebuilds from the new column
	 * arrays.
	 */
	private WizardPanel _columnDetailsPanel;

	/**
	 * Set back to uninitialized only when the committed file name differs from the one already
	 * stored in the options.
	 */
	private WizardPanel _shapeFileSRIDPanel;

	/** A flag that indicates whether we are creating a new table on the fly */
	private boolean _isCreatingNewTable = false;

	/** The list of column names from the input query presented during navigation */
	private String[] _columnNames = null;

	/** The list of column type meta data from the input query presented during navigation */
	private DataTypeMetaData[] _columnTypeMetaData = null;

	/** The list of widths (maximum data length) for each column of the input query presented during navigation */
	private int[] _columnWidths = null;

	/** The number of columns in the input query presented during navigation */
	private int _columnCount = -1;

	/** The list of column precisions of the table we are about to create */
	private int[] _newTableColumnPrecisions = null;

	/** The list of column scales of the table we are about to create */
	private int[] _newTableColumnScales = null;

	/** The list of column data type meta data of the table we are about to create */
	private DataTypeMetaData[] _newDataTypeMetaData = null;

	/** The list of columns composing a primary key in the table we are about to create */
	private boolean[] _isColumnInPrimaryKey = null;

	/** The list of nullable columns in the table we are about to create */
	private boolean[] _isNullableColumn = null;

	/** The srid we have found from the corresponding prj file (-1: no srs name, -2: srs name not in catalog) */
	private int _srid = -1;

	/** The srs name we have found from the corresponding prj file */
	private String _srsName = null;

	/** The srs name prefix (GEOGCS or PROJCS) we have found from the corresponding prj file */
	private String _srsPrefix = null;

	/**
	 * First shape-file page. hasValidData checks the file set, commit derives the columns and
	 * SRID, and getNextPageID goes to the SRID page or straight to column details depending on the
	 * SRID lookup.
	 */
	class ShapeFileNamePanel extends WizardPanel implements ActionListener {

		/** The combo box that allows users to input or select the file to import */
		private MRUComboBox _mruFileName;

		/** Displays file open dialog box */
		private SybButton _pbBrowse;

		/** Encodings */
		private JComboBox<String> _encoding;

		ShapeFileNamePanel() {

			super();

			// The row index advances after each full-width row; the label, combo box and browse
			// button share one row, so only the last of them increments it.
			int row = 0;

			setName("SHAPE_FILE_NAME_PANEL");

			setLayout(new GridBagLayout());

			// create components
			ExportWizard.InstructionLabel instruction = new ExportWizard.InstructionLabel(_bundle.getISQLString("IW_SHAPE_FILE_NAME_PANEL_INSTRUCTION"));
			// Seeded from the saved import file-name MRU list; saveMRULists writes the list back.
			_mruFileName = new MRUComboBox(Preferences.getImportWizardMRUFileNameList());
			new FontHelper(_mruFileName);
			SybLabel label = new SybLabel(_bundle.getISQLString("IW_SHAPE_FILE_NAME_PANEL_FILE_LABEL"));
			label.setLabelFor(_mruFileName);
			SybMultiLineLabel ctrbLabel = new SybMultiLineLabel(_bundle.getISQLString("IW_SHAPE_FILE_NAME_PANEL_ABOUT_SHAPEFILES"));
			_pbBrowse = new SybButton(_bundle.getISQLString("IW_SHAPE_FILE_PANEL_BROWSE_BUTTON"));
			// The panel listens to its own browse button; destroy removes this listener.
			_pbBrowse.addActionListener(this);
			// Encoding list
			String[] encodingsames = new String[]{"ANSI_X3", "Big5", "Big5-HKSCS", "EUC-KR",
					"EUC-TW", "Extended_UNIX_Code_Packed_Format_for_Japanese", "GB18030",
					"GB2312", "GBK", "hp-roman8", "IBM437", "IBM850", "IBM852", "IBM855",
					"IBM856", "IBM857", "IBM860", "IBM861", "IBM862", "IBM863", "IBM864",
					"IBM865", "IBM866", "IBM869", "IBM949", "IBM950", "ISO-8859-15",
					"ISO-8859-1:1987", "ISO-8859-2:1987", "ISO-8859-5:1988", "ISO-8859-6:1987",
					"ISO-8859-7:1987", "ISO-8859-8:1988", "ISO-8859-9:1989", "KOI8-R",
					"macintosh", "macos-29-10.2", "macos-6-10.2", "macos-7_3-10.2", "macturk",
					"Shift_JIS", "TIS-620", "UTF-16BE", "UTF-16LE", "UTF-8", "windows-1250",
					"windows-1251", "windows-1252", "windows-1253", "windows-1254", "windows-1255",
					"windows-1256", "windows-1257", "windows-1258", "windows-31J", "windows-874-2000"};
			_encoding = new JComboBox<>(encodingsames);
			// The default is ISO-8859-1:1987, not the first entry, because commit treats index 0
			// as "no explicit encoding".
			_encoding.setSelectedItem("ISO-8859-1:1987");
			SybLabel encodinglabel = new SybLabel(_bundle.getISQLString("IWEncoding"));
			encodinglabel.setLabelFor(_encoding);

			// layout components
			add(instruction, new GridBagConstraints(0, row++, GridBagConstraints.REMAINDER, 1, 0.0,
					0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
			add(ctrbLabel, new GridBagConstraints(0, row++, GridBagConstraints.REMAINDER, 1, 1.0,
					0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
			add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
			add(_mruFileName, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
			add(_pbBrowse, new GridBagConstraints(2, row++, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));
			add(encodinglabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			add(_encoding, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			// Glue placed at row 99, far below the real rows, takes up the extra vertical space so
			// the controls stay at the top.
			add(Box.createVerticalGlue(), new GridBagConstraints(0, 99, 1, 1, 0.0, 1.0,
					GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		} // ShapeFileNamePanel

		/**
		 * Drops the component references and unhooks the browse listener; after this call, any
		 * other method that touches these fields would fail.
		 */
		void destroy() {
			_mruFileName = null;
			_pbBrowse.removeActionListener(this);
			_pbBrowse = null;
			_encoding = null;
		}

		/**
		 * The file name is copied only when the options already hold one; otherwise the combo box
		 * keeps whatever the MRU list selected.
		 */
		void initialize() {
			// set file name from options
			String optFn = _options.getFileName();
			if (optFn != null) {
				_mruFileName.setSelectedItem(optFn);
			}
		} // initialize

		void setInitialFocus() {
			_mruFileName.requestFocusInWindow();
		} // setInitialFocus

		/**
		 * Checks run in this order: name present, .shp extension (case-insensitive), file exists,
		 * sibling files exist. The first failure shows a message, puts focus back on the combo box
		 * and returns false.
		 */
		boolean hasValidData() {

			String fileName = _mruFileName.getStringValue();

			// return false if the user did not provide a file name
			if (fileName.isEmpty()) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getISQLString("IW_TEXT_FORMAT_PANEL_MISSING_FILE_NAME"),
						_bundle.getISQLString("Import Wizard"), JOptionPane.ERROR_MESSAGE);
				_mruFileName.requestFocusInWindow();
				return false;
			}

			// check whether we have the name of a .shp file, using the file name extension
			if (!fileName.toLowerCase().endsWith(".shp")) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getISQLString("IW_TEXT_FORMAT_PANEL_NOT_A_SHAPE_FILE"),
						_bundle.getISQLString("Import Wizard"), JOptionPane.ERROR_MESSAGE);
				_mruFileName.requestFocusInWindow();
				return false;
			}

			// check whether the file exists - if not, inform the user and return false
			File file = new File(fileName);
			if (!file.exists()) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getFormattedString("IW_TEXT_FORMAT_PANEL_MISSING_FILE", file.getName()),
						_bundle.getISQLString("Import Wizard"), JOptionPane.ERROR_MESSAGE);
				_mruFileName.requestFocusInWindow();
				return false;
			}

			// if we have a Shape file, check whether there are also other associated files
			String fileWithoutExtension = file.getName();
			int lastdot = fileWithoutExtension.lastIndexOf(".");
			if (lastdot != -1) {
				fileWithoutExtension = fileWithoutExtension.substring(0, lastdot);
			}
			String[] requiredFiles = new String[]{".shp", ".shx", ".dbf"};
			for (String extension : requiredFiles) {
				// For a bare file name getParent() is null, and File then resolves the sibling
				// against the current directory, just as the original name was.
				File requiredFile = new File(file.getParent(), fileWithoutExtension + extension);
				if (!requiredFile.exists()) {
					SybOptionPane.showMessageDialog(this,
							_bundle.getFormattedString("IW_MISSING_SHAPE_FILE", requiredFile.getName()),
							_bundle.getISQLString("Import Wizard"), JOptionPane.ERROR_MESSAGE);
					_mruFileName.requestFocusInWindow();
					return false;
				}
			}

			// In case we made it this far everything is OK!
			return true;

		} // hasValidData

		/**
		 * Reads the .dbf file into the outer column arrays, looks up the SRID from the .prj file,
		 * then records the file name. Each part runs only if its file exists, so a missing .dbf
		 * still lets the .prj lookup happen.
		 */
		void commit() {

			String fileName = _mruFileName.getStringValue();

			// The length check protects the substring calls below, which replace the last four
			// characters, the ".shp" that hasValidData required. For example, "/data/roads.shp"
			// gives "/data/roads.dbf" and "/data/roads.prj".
			if (!fileName.isEmpty() && fileName.length() > 4) {

				// now prepare the set of columns based on the .dbf file
				String dbfFileName = fileName.substring(0, fileName.length() - 4) + ".dbf";
				File dbfFile = new File(dbfFileName);
				if (dbfFile.exists() && dbfFile.isFile()) {

					// reset members for a new table
					_isCreatingNewTable = true;
					_columnCount = -1;
					_columnWidths = null;
					_columnNames = null;
					_columnTypeMetaData = null;
					_isColumnInPrimaryKey = null;
					_isNullableColumn = null;
					_options.setColumnList(new Vector<>());
					_columnDetailsPanel.setInitialized(false);

					try {
						String enc;
						String encd;

						// the first entry of the list means no explicit encoding
						if (_encoding.getSelectedIndex() == 0) {
							enc = null;
						}
						else {
							enc = (String) _encoding.getSelectedItem();
						}
						encd = _options.getEncoding();
						// The condition holds whenever the chosen encoding differs from the one
						// stored in the options, including when one side is null. Only then is the
						// value passed through UTLocale.getJavaEncoding; an unchanged choice is
						// stored as it is.
						if (enc == null && encd != null || enc != null && encd == null
								|| enc != null && encd != null && !enc.equals(encd)) {
							enc = UTLocale.getJavaEncoding(enc);
						}
						_options.setEncoding(enc);
						// A null result means the .dbf header could not be used and leads to the
						// bad-file message; read failures arrive separately as IOException.
						DBaseUtil.ColumnInfo[] ci = DBaseUtil.getColumnInfo(dbfFile, enc);
						if (ci != null) {

							// two leading columns for the record number and the geometry
							_columnCount = ci.length + 2;
							_newTableColumnPrecisions = new int[_columnCount];
							_newTableColumnScales = new int[_columnCount];
							_newDataTypeMetaData = new DataTypeMetaData[_columnCount];
							_columnNames = new String[_columnCount];
							_columnTypeMetaData = new DataTypeMetaData[_columnCount];
							_isColumnInPrimaryKey = new boolean[_columnCount];
							_isNullableColumn = new boolean[_columnCount];
							_columnNames[0] = "record_number";
							_newDataTypeMetaData[0] = new DataTypeMetaData(Types.INTEGER, "integer", 0, 0, 0, true, null);
							_columnTypeMetaData[0] = _newDataTypeMetaData[0];
							_isColumnInPrimaryKey[0] = true;
							_columnNames[1] = "geometry";
							_newDataTypeMetaData[1] = new DataTypeMetaData(-1, "ST_Geometry", 0, 0, 0, true, null);
							_columnTypeMetaData[1] = _newDataTypeMetaData[1];
							for (int i = 2; i < _columnCount; i++) {
								_columnNames[i] = ci[i - 2].name;
								// Precision is the .dbf field length. Scales stay at the array
								// default of 0, and the two leading columns keep precision 0 and
								// nullable false.
								_newTableColumnPrecisions[i] = ci[i - 2].fieldLength;
								_newDataTypeMetaData[i] = ci[i - 2].getColumnTypeMetaData();
								_columnTypeMetaData[i] = _newDataTypeMetaData[i];
								_isColumnInPrimaryKey[i] = false;
								_isNullableColumn[i] = false;
							}
						}
						else {
							SybOptionPane.showMessageDialog(this,
									_bundle.getISQLString("IW_SHAPE_FILE_NAME_PANEL_BAD_DBF_FILE"),
									getTitle(), JOptionPane.ERROR_MESSAGE);
						}
					}
					catch (IOException ex) {
						SybOptionPane.showMessageDialog(this,
								_bundle.getFormattedString("IW_SHAPE_FILE_NAME_PANEL_IO_ERROR", ex.getLocalizedMessage()),
								getTitle(), JOptionPane.ERROR_MESSAGE);
					}
				}

				// now check for a .prj file
				String prjFileName = fileName.substring(0, fileName.length() - 4) + ".prj";
				File prjFile = new File(prjFileName);
				if (prjFile.exists() && prjFile.isFile()) {
					setSRIDFromProjectionFile(prjFile);
					// Only a value found in the catalog is stored in the options; the codes -1 and
					// -2 leave the stored SRID unchanged.
					if (_srid != -2 && _srid != -1) {
						_options.setSRID(_srid);
					}
				}

				// finally set the file name once we are done with the extraction from .dbf and .prj files
				if (!fileName.equals(_options.getFileName())) {
					_options.setFileName(fileName);
					_shapeFileSRIDPanel.setInitialized(false);
				}

			}
		} // commit

		/**
		 * Leaves its result in _srid, _srsName and _srsPrefix: -1 when the .prj file yields no
		 * name, -2 when the name is not in the catalog, otherwise the catalog's srs_id.
		 */
		private void setSRIDFromProjectionFile(File prjFile) {

			BufferedReader bfReader = null;
			ResultSet teleset = null;
			String slName = "(none)";
			Statement stmt = null;

			// reset the SRID information
			_srid = -1;
			_srsName = null;
			_srsPrefix = null;

			// read the .prj file completely into one big string
			StringBuilder fileContent = new StringBuilder();
			try {
				bfReader = new BufferedReader(new FileReader(prjFile));
				String p = null;
				while ((p = bfReader.readLine()) != null) {
					if (fileContent.length() != 0) {
						fileContent.append(' ');
					}
					fileContent.append(p);
				}
			}
			catch (IOException ioex) {
			}
			finally {
				if (bfReader != null) {
					try {
						bfReader.close();
					}
					catch (IOException ioex) {
					}
				}
			}

			// now find the parts we need
			StringTokenizer st = new StringTokenizer(fileContent.toString(), " ()[]\",");
			while (st.hasMoreTokens()) {
				String t = st.nextToken();
				if (t.equalsIgnoreCase("GEOGCS") || t.equalsIgnoreCase("PROJCS")) {
					_srsPrefix = t;
					if (st.hasMoreTokens()) {
						_srsName = st.nextToken();
					}
					break;
				}
			}
			// if we couldn't find a srsname, we exit
			if (_srsName == null) {
				return;
			}
			// assume missing srid at this stage
			_srid = -2;
			// connect to the database in order to try to find the SRID based on the srsname
			Connection conn = _connection.getJDBCConnection();
			try {
				stmt = conn.createStatement();
				// Looks for an exact match on srs_name, with the name passed through
				// ParserUtils.toSQLString.
				teleset = Fortify.checkedExecuteQuery(stmt, "select srs_id from sys.sysspatialreferencesystem where srs_name=" + ParserUtils.toSQLString(_srsName));
				if (teleset.next()) {
					_srid = teleset.getInt(1);
				}
				else {
					// Check whether the user has installed the reference systems to begin with
					boolean areInstalled = false;
					teleset = stmt.executeQuery("select count(*) from sys.sysspatialreferencesystem");
					// More than 3000 catalog rows counts as the predefined systems already being
					// installed. Otherwise the user is asked whether to install the feature, and
					// after a yes the lookup runs once more.
					if (teleset.next() && teleset.getInt(1) > 3000) {
						areInstalled = true;
					}
					teleset.close();
					if (!areInstalled) {
						if (SybOptionPane.showConfirmDialog(this, ISQLResource.getFormattedString(GeneralResources.getName(),
								"IW_SHAPE_FILE_SRID_PANEL_INSTALL_SRS_QUESTION", _srsName),
								_bundle.getISQLString("Import Wizard"), JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
							stmt.execute("call sa_install_feature('st_geometry_predefined_srs')");
							// Try again after installing just in case we got something
							teleset = Fortify.checkedExecuteQuery(stmt, "select srs_id from sys.sysspatialreferencesystem where srs_name=" + ParserUtils.toSQLString(_srsName));
							if (teleset.next()) {
								_srid = teleset.getInt(1);
							}
						}
					}
				}

			}
			catch (SQLException ex) {
				SybOptionPane.showMessageDialog(this,
						_bundle.getFormattedString("IW_DATABASE_ERROR", isql.formatSQLExceptionMessage(ex)),
						getTitle(), JOptionPane.ERROR_MESSAGE);
			}
			finally {
				if (teleset != null) {
					try {
						teleset.close();
					}
					catch (SQLException ex) {
					}
				}
				if (stmt != null) {
					try {
						stmt.close();
					}
					catch (SQLException ex) {
					}
				}
			}
		}

		/**
		 * Returns the ID of the panel that is displayed prior to this one.
		 * 
		 * @return the ID of the previous page
		 */
		String getPreviousPageID() {
			return "sourceType";
		} // getPreviousPageID

		/**
		 * Returns the ID of the page that is displayed if the user presses the Next button.
		 *  
		 * @return the ID of the next page
		 */
		String getNextPageID() {
			// Both -1 and -2 send the user to the SRID page. _srid is reset only when a .prj file
			// is read, so without one it keeps its initial -1 or the value from an earlier file.
			if (_srid == -2 || _srid == -1) {
				// the srid was not found in the catalog, so the user needs to make a decision
				return "SHAPE_FILE_SRID_PANEL";
			}
			return "columnDetails";
		} // getNextPageID

		/**
		 * Save MRU lists.
		 */
		protected void saveMRULists() {
			// update MRU lists
			if (_options.getFormat() == 15) {
				Preferences.setImportWizardMRUFileNameList(_mruFileName.getMRUList());
			}
		} // saveMRULists

		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == _pbBrowse) {
				handleBrowse();
			}
		} // actionPerformed

		/**
		 * The chooser starts in the typed path if that is a directory, otherwise in its parent; an
		 * empty field falls back to the saved last import or export folder. A chosen file is put
		 * into the combo box and its folder is remembered as the last import folder.
		 */
		private void handleBrowse() {

			// initialize file chooser
			SybFileChooser fileChooser = new SybFileChooser(17);
			SybFileFilter[] filters = new SybFileFilter[1];
			filters[0] = new SybFileFilter(new String[]{"shp"}, _bundle.getISQLString("SHP_FILE_DESCRIPTION"));
			fileChooser.setFilters(filters, 0);

			// get initial folder for the file chooser dialog box
			File initialFolder = null;
			String currentFileName = _mruFileName.getStringValue();
			if (!currentFileName.isEmpty()) {
				initialFolder = new File(currentFileName);
				if (!initialFolder.isDirectory()) {
					initialFolder = initialFolder.getParentFile();
				}
			}
			else {
				initialFolder = ISQLPanel.getInitialBrowserFolder(Preferences.getLastImportFolder(),
						Preferences.getLastExportFolder());
			}

			// show the file chooser dialog box
			if (fileChooser.showDialog(InputStatementWizard.this, initialFolder, null)) {
				File newFile = fileChooser.getSelectedFile();
				_mruFileName.setSelectedItem(newFile.toString());
				// remember the last used import directory
				Preferences.setLastImportFolder(newFile.getParentFile());
			}
		} // handleBrowse

	} // ShapeFileNamePanel



} // InputStatementWizard

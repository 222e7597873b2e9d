package sybase.isql;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////////
//
// Options that can be used from multiple commands. This class is used for
// input such as import, and for output formats.
//
////////////////////////////////////////////////////////////////////////////

class InputOutputOptions
{
	static final int FORMAT_UNKNOWN = 0;
	static final int FORMAT_ASCII = 1;
	static final int FORMAT_FIXED = 2; // Fixed width
	static final int FORMAT_HTML = 3; // (HTML)
	static final int FORMAT_SQL = 4; // an SQL file
	static final int FORMAT_GENERIC_TEXT = 11; // for import
	static final int FORMAT_INTERACTIVE = 12; // not valid as a file format
	static final int FORMAT_XML = 13; // XML file
	static final int FORMAT_ODBC = 14; // Dummy file format for ODBC Query
	static final int FORMAT_SHAPEFILE = 15; // ESRI ArcView Shape File - import only
	
	//Constants for Column Matching Technique
	static final int BY_ORDER = 1;
	static final int BY_NAME = 2;

	// Constants for whether to import binary values as a hexadecimal value, as a string, or as-is
	static final int HEXADECIMAL_ON = 1;
	static final int HEXADECIMAL_OFF = 2;
	static final int HEXADECIMAL_ASIS = 3; 
	
	private int _format = FORMAT_UNKNOWN;
	private String _fileName;
	private char _escapeCharacter =	'\\';
	private String _delimiter =	",";
	private String _quote =	"'";
	private boolean _quoteAll = false; // alse quote numbers
	private int _columnMatchingTechnique = BY_ORDER;
	private boolean _noStrip = false;
	private Vector<String> _columnList = new Vector<String>();	// vector of column names in the 
													// order they appear in the table.
	private String _catalog = null;	// catalog containing the table
	private String _owner = null;	// owner of the table
	private String _tableName = null;	// name of the table
	private boolean _promptForData = false;
	private boolean _append = false;
	private boolean _verbose = false;
	private int _hexadecimal = HEXADECIMAL_ON;
	private TextImporter.Reader _sqlReader = null;
	private String _encoding = null;
	private boolean _escapes = true;
	private String _connectionString = null;
	private boolean _dontCreateTable = false;
	private boolean _includeHeader = false;
	private int _skipLineCount = 0;
	private int _srid = 0; // the SRID of the shpfiles

	String odbcCatalog = null;
	String odbcSchema = null;
	String odbcTableName = null;
	boolean useByteOrderMark = true;
	boolean useByteOrderMarkSpecified = false;

	/**
	 * Read only for FORMAT_FIXED, holding one width per column in column order.
	 */
	private Vector<Integer> _columnWidths = new Vector<Integer>();	// Only valid when(_format == FORMAT_FIXED)
													// This vector contains Integers,
													// one per column.

	/** Creates new object that has the default values set for each input/output option. */
	InputOutputOptions(ISQLConnection conn)
	{
		assert(conn != null);

		String esc = Preferences.getStringOption(conn, "ISQL_escape_character");

		if (esc != null && esc.length() != 0) {
			_escapeCharacter = esc.charAt(0);
		}

        String delim = Preferences.getStringOption(conn, "ISQL_field_separator");

        if (delim != null && delim.length() != 0) {
			_delimiter = delim;
		}

        String quote = Preferences.getStringOption(conn, "ISQL_quote");

        if (quote != null && quote.length() != 0) {
			_quote = quote;
		}
	}

	/**
	 * Return an importer for the current format.
	 * @throws IllegalArgumentException if the format cannot be imported
	 */
	Importer getImporter()
	{
		Importer r = null;
		switch (getFormat())
		{
		case FORMAT_ASCII:
		case FORMAT_FIXED:
		case FORMAT_GENERIC_TEXT:
			r = new TextImporter(this);
			break;

		case FORMAT_ODBC:
			r = new ODBCImporter(this);
			break;

		case FORMAT_SHAPEFILE:
			r = new ShapeFileImporter(this);
			break;

		default:
			throw new IllegalArgumentException("Unsupported file format " + getFormat());
		}

		return r;
	}

	/**
	 * Return the importer for the current format as a TableGenitor,
	 * or null if it is not one.
	 */
	TableGenitor getTableGenitor()
	{
		TableGenitor r = null;

		Importer imp = getImporter();
		if (imp != null && imp instanceof TableGenitor) {
			r = (TableGenitor)imp;
		}

		return r;
	}

	/**
	 * Return the importer for the current format as an ImporterPreviewer,
	 * or null if it is not one.
	 */
	ImporterPreviewer getImporterPreviewer()
	{
		ImporterPreviewer r = null;

		Importer importer = getImporter();
		if (importer != null && importer instanceof ImporterPreviewer) {
			r = (ImporterPreviewer)importer;
		}

		return r;
	}

	void setHexadecimal(int hexadecimal)
	{
		_hexadecimal = hexadecimal;
	}
	
	int getHexadecimal()
	{
		return _hexadecimal;
	}
	
	void setFormat(int format)
	{
		_format = format;
	}

	int getFormat()
	{
		return _format;
	}

	/**
	 * Strips one pair of matching surrounding quotes. For example, "a.txt" in double quotes
	 * becomes a.txt, but a lone " or mismatched quotes like 'a.txt" are kept as given.
	 */
	void setFileName(String fileName)
	{
		if(fileName != null && fileName.length() > 1) {
			char firstChar = fileName.charAt(0);
			char lastChar = fileName.charAt(fileName.length()-1);
			if((firstChar == lastChar) && ((firstChar == '\'') ||
				(firstChar == '"')))
			{
				fileName = fileName.substring(1,fileName.length()-1);
			}
		}
		_fileName = fileName;
	}

	String getFileName()
	{
		return _fileName;
	}

	void setEscapeCharacter(char c)
	{
		_escapeCharacter = c;
	}

	char getEscapeCharacter()
	{
		return _escapeCharacter;
	}

	/**
	 * When s starts with a double quote, the first and last characters are dropped without
	 * checking the last one. For example, "|" in double quotes becomes |. s must be non-null.
	 */
	void setQuote(String s)
	{
		if (s.length() > 1 && s.charAt(0) == '\"') {
			s = s.substring(1, s.length() - 1);
		}

		_quote = s;
	}

	String getQuote()
	{
		return _quote;
	}

	void setQuoteAll(boolean q)
	{
		_quoteAll = q;
	}

	boolean getQuoteAll()
	{
		return _quoteAll;
	}

	void setDelimiter(String s)
	{
		_delimiter = s;
	}

	String getDelimiter()
	{
		return _delimiter;
	}

	void clearColumnWidths()
	{
		_columnWidths.removeAllElements();
	}

	void addColumnWidth(int w)
	{
		_columnWidths.addElement(w);
	}

	int getColumnWidthCount()
	{
		return _columnWidths.size();
	}

	int getColumnWidth(int idx)
	{
		return _columnWidths.elementAt(idx).intValue();
	}
	
	void setColumnMatchingTechnique(int val)
	{
		_columnMatchingTechnique = val;
	}

	int getColumnMatchingTechnique()
	{
		return _columnMatchingTechnique;
	}

	void setNoStrip(boolean val)
	{
		_noStrip = val;
	}

	boolean getNoStrip()
	{
		return _noStrip;
	}

	/**
	 * Copies the elements, so later changes to v do not affect these options.
	 */
	void setColumnList(Vector<String> v)
	{
		_columnList.removeAllElements();

		for (int idx = 0, n = v.size(); idx < n; idx++) {
			_columnList.addElement(v.elementAt(idx));
		}
	}
	
	Vector<String> getColumnList()
	{
		return _columnList;
	}

	void setOwnerAndTableName(String catalog, String owner, String tableName)
	{
		_catalog = catalog;
		_owner = owner;
		_tableName = tableName;
	}

	String getCatalog()
	{
		return _catalog;
	}

	String getOwner()
	{
		return _owner;
	}
	
	String getTableName()
	{
		return _tableName;
	}
	
	/**
	 * Connections of type ISQLConnectionImpl do their own quoting. Otherwise the parts are joined
	 * with dots without quoting; with a catalog, a null owner appears as the text "null".
	 */
	String getQuotedOwnerAndTableName(ISQLConnection conn) {
		String qTableName;
				
		if (conn instanceof ISQLConnectionImpl)
			qTableName = ((ISQLConnectionImpl)conn).quoteOwnerAndTableName(_catalog, _owner, _tableName);
		else
			if (_catalog == null) {
				if (_owner != null)
					qTableName = _owner + "." + _tableName;
				else
					qTableName = _tableName;
			}
			else
				qTableName = _catalog + "." + _owner + "." + _tableName;
		
		return qTableName;
	}
	
	void setPrompt(boolean b)
	{
		_promptForData = b;
	}
	
	boolean getPrompt()
	{
		return _promptForData;
	}
	
	void setAppend(boolean b)
	{
		_append = b;
	}
	
	boolean getAppend()
	{
		return _append;
	}

	void setVerbose(boolean b)
	{
		_verbose = b;
	}

	boolean getVerbose()
	{
		return _verbose;
	}

	/**
	 * Matching is case-insensitive. Both ASCII and TEXT map to FORMAT_ASCII; null, empty or
	 * unknown names give 0 (FORMAT_UNKNOWN).
	 */
	static int getFormatCode(String s)
	{
		int r = 0;
		if (s != null && s.length() != 0) {
			for (int idx = 0, n = _formatTable.length; idx < n; idx++) {
				if (s.equalsIgnoreCase(_formatTable[idx].name)) {
					r = _formatTable[idx].code;
					break;
				}
			}
		}

		return r;
	}
	
	/**
	 * The first table entry wins, so FORMAT_ASCII maps back to "ASCII". A code with no entry gives
	 * "Format <n>", e.g. "Format 14".
	 */
	static String getFormatName(int code)
	{
		String s = null;

		for (int idx = 0, n = _formatTable.length; idx < n; idx++) {
			if (_formatTable[idx].code == code) {
				s = _formatTable[idx].name;
				break;
			}
		}
		
		if (s == null) {
			s = "Format " + Integer.toString(code);
		}

		return s;
	}

	void setEncoding(String encoding)
	{
		_encoding = encoding;
	}
	
	String getEncoding()
	{
		return _encoding;
	}
	
	String getSystemEncoding()
	{
		return System.getProperty("file.encoding");
	}
	
	static Vector<String> getEncodingListForDisplay()
	{
		return getEncodingListForDisplay(false, null);
	}
	
	boolean getEscapes()
	{
		return _escapes;
	}
	
	void setEscapes(boolean b)
	{
		_escapes = b;
	}

	// Returns the encodings to offer for display: the default entry first, then either
	// all available charsets or the given file encoding plus UTF-8 and UTF-16
	static Vector<String> getEncodingListForDisplay(boolean equivalentEncodings, String fileEncoding)
	{
		Vector<String> r = new Vector<String>();

		String s = ISQLResource.getISQLString(GeneralResources.getName(), "IWDefaultEncoding");
		r.add(s);

		if (equivalentEncodings)
		{
			SortedMap<String, Charset> charSets = Charset.availableCharsets();
			
			for (Iterator<String> i = charSets.keySet().iterator(); i.hasNext();)
			{
				String encodingName = i.next();
				Charset charSet = charSets.get(encodingName);
				String charSetName = charSet.name();
				r.add(charSetName);
			}
		}
		else
		{
			String s2 = fileEncoding;
			if (s2 != null && s2.length() > 0 && !s2.equalsIgnoreCase(s)
				&& !s2.equalsIgnoreCase("UTF-8") && !s2.equalsIgnoreCase("UTF-16"))
			{
				r.add(s2);
			}
			r.add("UTF-8");
			r.add("UTF-16");
		}

		return r;
	}

	static class IOFormatInfo
	{
		final String name;
		final int code;

		IOFormatInfo(String name, int code)
		{
			this.name = name;
			this.code = code;
		}
	};

	/**
	 * Order matters for getFormatName, which returns the first name found for a code.
	 * GENERIC_TEXT, INTERACTIVE and ODBC have no entry, so they cannot be chosen by name.
	 */
	private static IOFormatInfo _formatTable[] =
	{
		new IOFormatInfo("UNKNOWN", FORMAT_UNKNOWN),
		new IOFormatInfo("ASCII", FORMAT_ASCII),
		new IOFormatInfo("TEXT", FORMAT_ASCII),
		new IOFormatInfo("FIXED", FORMAT_FIXED),
		new IOFormatInfo("HTML", FORMAT_HTML),
		new IOFormatInfo("XML", FORMAT_XML),
		new IOFormatInfo("SQL", FORMAT_SQL),
		new IOFormatInfo("SHAPEFILE", FORMAT_SHAPEFILE),	 
	};

	/** Return the SQL reader for SQL input files. */

	TextImporter.Reader getSQLReader()
	{
		return _sqlReader;
	}

	/** Sets the SQL reader for SQL input files. */

	void setSQLReader(TextImporter.Reader rdr)
	{
		_sqlReader = rdr;
	}

	void setConnectionString(String connectStr)
	{
		_connectionString = connectStr;
	}

	String getConnectionString()
	{
		return _connectionString;
	}

	void setDontCreateTable(boolean val)
	{
		_dontCreateTable = val;
	}

	boolean getDontCreateTable()
	{
		return _dontCreateTable;
	}

	void setIncludeHeader(boolean val)
	{
		_includeHeader = val;
	}

	boolean getIncludeHeader()
	{
		return _includeHeader;
	}

	void setSkipLineCount(int val)
	{
		_skipLineCount = val;
	}

	int getSkipLineCount()
	{
		return _skipLineCount;
	}

	void setSRID(int val)
	{
		_srid = val;
	}

	int getSRID()
	{
		return _srid;
	}
}

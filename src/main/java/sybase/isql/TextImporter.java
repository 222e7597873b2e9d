/*
 * Imports rows from a delimited or fixed-width text file into an existing database table, and also
 * supplies preview data, a guessed column count and header-line column names. open chooses the
 * line reader: one supplied by the options, the escape-aware ASCIIFileReader, or the plain
 * TextFileReader, with the encoding possibly taken from a byte order mark. readMetaData then loads
 * the table's columns, fills in the column list and any missing fixed widths, and skips header
 * lines. populateTable hands this object to the connection, whose row interface is moveNext
 * followed by getRowData on the shared _line. Read failures inside moveNext are parked in
 * _lastError and rethrown by populateTable or readPreviewData, and close releases the reader and
 * the table info.
 */
package sybase.isql;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Vector;

/**
 * One instance holds one reader and one current line at a time, so getRowData only makes sense
 * after a successful moveNext, and after readMetaData has loaded _tableInfo.
 */
class TextImporter implements Importer, ImporterPreviewer, TableGenitor {

    /**
     * Both extensions are four characters long, which is what guessFormat's fixed four-character
     * suffix comparison relies on.
     */
    private static final String TEXT_FILE_EXTENSION = ".txt";

    private static final String SQL_FILE_EXTENSION  = ".sql";

    /**
     * Supplies file name, format, encoding, delimiter and column list; readMetaData also writes
     * the column list and fixed widths back into it.
     */
    private InputOutputOptions _options;
    private Reader _reader;
    /**
     * Current raw line, set through readLine and parsed by getRowData or
     * guessColumnCountFromAsciiFile.
     */
    private String _line;
        
    /**
     * Null until readMetaData runs and again after close; getColumnName, getColumnTypeMetaData and
     * convertDataForBinaryColumns read it.
     */
    private TableInfo    _tableInfo    = null;
    /**
     * Stays -1 until readMetaData sets it from the column list or the table.
     */
    private int          _columnCount  = -1;      
    /**
     * Set by moveNext on a read failure, because moveNext can only return a boolean; populateTable
     * and readPreviewData turn it back into an exception.
     */
    private Throwable    _lastError    = null;
    
    TextImporter(InputOutputOptions io) {
        _options = io;
    }

    /**
     * Runs open, readMetaData, the existence check and populateTable in that order; missing
     * metadata and I/O errors from open are swallowed, while an ImporterFailedException from
     * readMetaData or populateTable propagates after close.
     */
    public void readPreviewData(ISQLConnection connection) throws
    ImporterFailedException {
        try {
        	open(connection);
                readMetaData(connection);
            	if (createTable(connection)) {
                    populateTable(connection);
            	}
        } catch (ImporterMissingMetaDataException ime) {
        } catch (FileNotFoundException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        } finally {
            // Runs on every path, including a throw from populateTable, so the file is never left
            // open.
            close();
        }

        // Only a failure recorded by moveNext reaches here; an ImporterFailedException is rethrown
        // unchanged and any other Throwable is wrapped with the preview-data message.
        if (_lastError != null) {
            if (_lastError instanceof ImporterFailedException)
                throw (ImporterFailedException)_lastError;
                
            throw new ImporterFailedException(
                              ISQLResource.getISQLString(
                              ErrorMessages.getName(), 
                              "COULD_NOT_READ_PREVIEW_DATA"), _lastError);
        }
    }

    /**
     * Only format 1 is inspected; format 2 and any other format report a single column.
     */
    public int getPreviewColumnCount() throws ImporterFailedException {
        int retVal = 1;

        switch(_options.getFormat()) {
        case 1: // ASCII file
            retVal = guessColumnCountFromAsciiFile();
            break;
        case 2: // fixed-width file
            break;
        }

        return retVal;
    }

    /**
     * Parses the first line with the same splitter used for rows, so "a,b,,c" with delimiter ","
     * gives 4. An empty file, an empty parse or a missing file yields 1; an encoding or other I/O
     * error yields 0.
     */
    private int guessColumnCountFromAsciiFile() throws ImporterFailedException {
        int retVal;
        try {
            // A null connection means any default encoding is looked up without one.
            open(null);
            _line = readLine();
            if (_line != null) {
                Vector v = getAsciiRowData(_options, _line);
                retVal = v.size();
                if (retVal == 0)
                    retVal = 1;
            } else 
                retVal = 1;
        } catch (FileNotFoundException e) {
            retVal = 1;         
        } catch (UnsupportedEncodingException e) {
            retVal = 0;
        } catch (IOException e) {
            retVal = 0;
        }
        finally {
        	// Closing here lets a later open start again from the first line.
        	close();
        }

        return(retVal);
    }

    /** given a filename, guess its format code from the extension (0 if unknown) */
    public static int guessFormat(String filename)
    {
        // Only names longer than four characters are checked, case-insensitively: "data.TXT" gives
        // 1, "load.sql" gives 4, and ".txt" alone gives 0.
        int retVal = 0;

        int nChars = filename.length();

        if (nChars > 4) {
            String extension = filename.substring(nChars-4, nChars);

            if (extension.equalsIgnoreCase(TEXT_FILE_EXTENSION))
            {
                retVal = 1; // ASCII file
            } else if (extension.equalsIgnoreCase(SQL_FILE_EXTENSION))
            {
                retVal = 4; // input statement file
            }
        }

        return retVal;
    }
    
    /**
     * A reader already supplied by the options is used as is; otherwise one is built from the
     * file. The result is always true, and failures arrive as exceptions.
     */
    public boolean open(ISQLConnection connection) throws
                                          FileNotFoundException,
                                          UnsupportedEncodingException,
                                          IOException
    {
        _reader = _options.getSQLReader();
        
        if (_reader == null) {
            String enc = _options.getEncoding();
            boolean useBOM = false; // assume BOM isn't used
            String encFromFile;
            
            // Only format 1 consults the byte order mark and can use the escape-aware reader.
            if (_options.getFormat() == 1) {
                // With no encoding given, a detected mark decides both the encoding and that its
                // bytes must be skipped.
                if (enc == null) {
                    if (_options.useByteOrderMark && 
                        (encFromFile = getUTFEncodingFromFile(_options.getFileName())) != null) {
                        enc = encFromFile;
                        useBOM = true;
                    }
                } else if (_options.useByteOrderMark) {
                    encFromFile = getUTFEncodingFromFile(_options.getFileName());
                    if (encFromFile != null) { 
                        if ((enc.equalsIgnoreCase("utf-16be") ||
                             enc.equalsIgnoreCase("utf-16le") || 
                             enc.equalsIgnoreCase("utf-8")) && 
                             !enc.equalsIgnoreCase(encFromFile)) 
                        {
                            throw new IOException(ISQLResource.getFormattedString(
                                ErrorMessages.getName(), 
                                "INPUT_STATEMENT_ENDIAN_MISMATCH",
                                enc, encFromFile));                     
                        } else if (enc.equalsIgnoreCase("utf-16")) {
                            enc = encFromFile;
                        }
                        // The mark is skipped only when the final encoding is one of the three
                        // names the mark check can return.
                        if (enc.equalsIgnoreCase("utf-8") ||
                                enc.equalsIgnoreCase("utf-16le") || 
                                enc.equalsIgnoreCase("utf-16be"))
                            useBOM = true;
                    }
                }

                // Falls back to the connection's default when neither the options nor a mark set
                // an encoding.
                if (enc == null)
                    enc = ParserUtils.getDefaultEncoding(connection);
                // With escapes enabled, ASCIIFileReader interprets escape sequences and quoted
                // line breaks; otherwise lines are read plainly.
                if (_options.getEscapes() == true) {
                    _reader = new ASCIIFileReader(_options.getFileName(),
                                                _options.getEscapeCharacter(), 
                                                _options.getQuote(),
                                                enc, useBOM);
                } else {
                    _reader = new TextFileReader(_options.getFileName(), enc, useBOM);
                }
            } else { 
                if (enc == null) 
                    enc = ParserUtils.getDefaultEncoding(connection);
                _reader = new TextFileReader(_options.getFileName(), enc, useBOM);
            }
        }
        return true;
    }
    
    /**
     * Checks the three-byte UTF-8 mark EF BB BF before the two-byte UTF-16 marks FF FE
     * (little-endian) and FE FF (big-endian); returns null for no mark or an unopenable file.
     */
    static String getUTFEncodingFromFile(String fileName) {
        FileInputStream fis = null;
        String enc = null;

        try {
            fis = new FileInputStream(fileName);
            byte[] b = new byte[3];
            // One read may return fewer than three bytes, so the UTF-16 checks only need two.
            int read = fis.read(b);
            if (read == 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB &&
                    (b[2] & 0xFF) == 0xBF) {
                enc = "utf-8";
            } else if (read >= 2) {
                if ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE)
                    enc = "utf-16le";
                else if ((b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF)
                    enc = "utf-16be";
            }
                
        } catch (java.io.IOException io_e) {
            // a missing or unreadable file means no BOM was found
        } finally {
            // The probe stream is closed whether or not a mark was found.
            if (fis != null) {
                try { fis.close();} catch (java.io.IOException e) {}
            }
        }
        return enc;
    }

    /**
     * Needs a non-null connection to look up the table; throws ImporterMissingMetaDataException
     * when the table info is null.
     */
    public void readMetaData(ISQLConnection connection)
    throws ImporterMissingMetaDataException, ImporterFailedException {
        _tableInfo = connection.getTableInfo(_options.getCatalog(),
                                             _options.getOwner(),
                                             _options.getTableName());

        if (_tableInfo == null)
            throw new ImporterMissingMetaDataException();

        // An empty column list means every table column in table order, and that list is written
        // back so getColumnName and the binary conversion see it too.
        _columnCount = _options.getColumnList().size();
        if (_columnCount == 0) {
            _columnCount = _tableInfo.column.length;

            // read the columns from the table
            Vector columns = new Vector();
            for (int i=0;i<_columnCount;i++) {
                columns.add(_tableInfo.column[i].name);
            }
            _options.setColumnList(columns);
        }

        // For fixed-width files, widths already given cover the first columns; each remaining
        // column gets one from its table width. With widths for 1 of 3 columns the loop fills
        // positions 1 and 2.
        if (_options.getFormat() == 2 &&
            _options.getColumnWidthCount() != _columnCount) {
            for (int i=_options.getColumnWidthCount();i<_columnCount;i++) {
                // figure out the column width from the table
                int j;
                boolean foundIt = false;
                String columnName = (String)_options.getColumnList().get(i);

                // Column names must match the table's exactly, including case.
                for (j=0;j<_tableInfo.column.length;j++) {
                    if (_tableInfo.column[j].name.equals(columnName)) {
                        foundIt = true;
                        break;
                    }
                }

                if (!foundIt)
                    throw new ImporterFailedException(
                    ISQLResource.getFormattedString(
                    ErrorMessages.getName(), "ColumnIsNotInTable", 
                    columnName, _options.getQuotedOwnerAndTableName(connection)));
                
                // Padding by type: INTEGER width 10 becomes 11, DECIMAL 12 becomes 14, DOUBLE 15
                // becomes 22, REAL adds 6, and other types keep the table width.
                int length = _tableInfo.column[j].width;

                switch(_tableInfo.column[j].type.getSQLType()) {
                case Types.BIT:
                case Types.TINYINT:
                case Types.BIGINT:
                case Types.INTEGER:
                case Types.SMALLINT:
                    length++; // a column of this type could store a negative value
                    break;

                case Types.NUMERIC:
                case Types.DECIMAL:
                    length += 2;
                    break;

                case Types.FLOAT:
                case Types.DOUBLE:
                    length += 7;
                    break;
                case Types.REAL:
                    length += 6;
                    break;
                }

                // cap the column width at 32k
                if (length > 32768)
                    length = 32768;

                // Widths are appended in column-list order so getColumnWidth(i) matches column i.
                _options.addColumnWidth(length);             
            }
        }    

        // Header lines are consumed through readLine directly, so they never become rows and a
        // failure here throws instead of landing in _lastError.
        for (int i=0;i<_options.getSkipLineCount();i++) {
            readLine();
        }    
    }

    /**
     * Creates nothing: it only checks that the table exists, prints a message when it does not,
     * and its false result makes readPreviewData skip populateTable.
     */
    public boolean createTable(ISQLConnection connection) {
        String catalog   = _options.getCatalog();
        String owner     = _options.getOwner();
        String tableName = _options.getTableName();
        boolean success  = connection.tableExists(catalog, owner, tableName);

        if (!success) {
            isql.getIO(connection).writeln(
                      ISQLResource.getFormattedString(
                                         ErrorMessages.getName(), 
                      "The table you selected ({0}) does not exist. Create it first, then try importing the data again.",
                                         tableName), 0);
        }

        return success;
    }

    /**
     * The connection drives the import through this object's row methods; afterwards a failure
     * moveNext kept in _lastError is raised.
     */
    public boolean populateTable(ISQLConnection connection)
    throws ImporterFailedException {
        boolean success;
        String catalog   = _options.getCatalog();
        String owner     = _options.getOwner();
        String tableName = _options.getTableName();

            success = connection.addTableData(catalog, owner, tableName, this);
            // A read failure ended the rows early; it is reported rather than taken as end of file.
            if (_lastError instanceof ImporterFailedException)
                throw (ImporterFailedException)_lastError;

        return success;
    }

    /**
     * Clears the table info as well, so column lookups need readMetaData again after close; a
     * second call leaves the released reader alone. It also closes a reader that came from the
     * options.
     */
    public boolean close() {
        _tableInfo = null;
        if (_reader != null) {
        	_reader.close();
        	_reader = null;
        }
        
        return true;
    }

    /**
     * -1 before readMetaData.
     */
    public int getColumnCount() {
        return _columnCount;
    }

    /**
     * Because readMetaData fills an empty column list from the table, after it runs this is true
     * whenever the table has any column.
     */
    public boolean knowsColumnNames() {
        boolean retVal = false;

        // 2 means columns are matched by name
        if (_options.getColumnMatchingTechnique() == 2)
            retVal = true;

        if (retVal == false)
            retVal = (_options.getColumnList().size() != 0) ? true : false;

        return retVal;
    }

    /**
     * colNumber is a zero-based position; the column list wins over the table order when present.
     */
    public String getColumnName(int colNumber) {
        String name;

        if (_options.getColumnList().size() != 0) {
            name = (String)_options.getColumnList().elementAt(colNumber);
        } else {
            name = _tableInfo.column[colNumber].name;
        }

        return name;
    }

    /**
     * Indexes the table's columns directly, not the column list.
     */
    public DataTypeMetaData getColumnTypeMetaData(int colNumber) {
        return _tableInfo.column[colNumber].type;
    }

    /**
     * Fixed answers: no width, scale, key or SRID information comes from a text file, and every
     * column is reported as nullable.
     */
    public int getColumnWidth(int colNumber) {
        return 0;
    }

    public int getColumnScale(int colNumber) {
        return 0;
    }

    public boolean isColumnInPrimaryKey(int colNumber) {
        return false;
    }

    public boolean isNullableColumn(int colNumber) {
        return true;
    }

    public int    getSRID(int colNumber) {
        return 0;
    }

    /**
     * A line too long for memory and an unsupported encoding both become ImporterFailedException,
     * the latter naming the file.
     */
    private String readLine() throws ImporterFailedException {
        String line = null;
        
        try {
            line = _reader.readLine();
        } catch (OutOfMemoryError oof) {
            throw new ImporterFailedException(ISQLResource.getISQLString(
            ErrorMessages.getName(), "CANNOT_IMPORT_LINE_TOO_LONG"), oof);
        } catch (UnsupportedEncodingException uee) {
            throw new ImporterFailedException(ISQLResource.getFormattedString(
            ErrorMessages.getName(), "Error reading file \"{0}\".\n{1}",
            _options.getFileName(), uee.getLocalizedMessage()), uee);
        }
        
        return line;
    }

    /**
     * Parses the current _line; only formats 1 and 2 produce a row, any other format returns null.
     * Delimited rows also get hex text turned into bytes for binary columns.
     */
    public Vector<Object> getRowData() {
        Vector retVal = null;

        switch(_options.getFormat()) {
            case 1: // ASCII file
                retVal = getAsciiRowData(_options, _line);
                convertDataForBinaryColumns(retVal);
                break;
            case 2: // fixed-width file
                retVal = getFixedRowData();
                break;
        }

        return retVal;
    }

    /**
     * The row is pre-sized with nulls, and fields are cut one after another by width. With widths
     * 3 and 4, "ab cdef" gives "ab" and "cdef", while "ab cd" stops at the second field, which
     * stays null.
     */
    private Vector getFixedRowData() {
        Vector data = new Vector();

        data.setSize(_columnCount);

        int offset = 0;
        for (int i=0;i<_columnCount;i++) {
            int endOffset = offset + _options.getColumnWidth(i);

            if (_line.length() < endOffset) {
                break;
            }

            int lastSignificantCharacterOffset = endOffset - 1;
            // Unless stripping is turned off, trailing whitespace is dropped from each field.
            if (!_options.getNoStrip()) {
                // A field of blanks is trimmed to nothing.
                while (lastSignificantCharacterOffset >= offset) {
                    char next = _line.charAt(lastSignificantCharacterOffset);

                    if (!Character.isWhitespace(next))
                        break;

                    lastSignificantCharacterOffset--;
                }
            }

            String column = _line.substring(offset,
                                                lastSignificantCharacterOffset+1);
            // An empty field leaves its slot null.
            if (column.length() != 0) {
                data.setElementAt(column, i);
            }
            offset = endOffset;
        }

        return data;
    }

    /**
     * Splits one line into fields; the two-character option text backslash-t stands for a tab. For
     * "a,'',", with delimiter "," the result is "a", an empty string and a trailing null.
     */
    static Vector<Object> getAsciiRowData(InputOutputOptions options, String line) {
        boolean strip = (!options.getNoStrip());
        String delim = options.getDelimiter();
        if (delim.equals("\\t"))
            delim = "\t";
        int delimLen = delim.length();

        Vector v = new Vector();
        int colnum = 0;

        int offset = 0;
        int totalLen = line.length();
        char ch = 0;
        boolean inString;
        boolean quotedString;

        StringBuffer sb = new StringBuffer(totalLen);

        // Each pass reads one field and moves offset past its delimiter.
        while (offset < totalLen) {
            // Leading whitespace is skipped, but scanning stops at the delimiter's first character
            // even when that is whitespace such as a tab.
            for (int i = offset; i<totalLen;i++) {
                ch = line.charAt(i);
                if (ch == delim.charAt(0) || !Character.isWhitespace(ch)) {
                    offset = i;
                    break;
                }
            }

            char delimeterToLookFor;
            ch = line.charAt(offset);
            // A field starting with a single or double quote is quoted; the opening quote is not
            // kept.
            if (ch == '\'' || ch == '\"') {
                delimeterToLookFor = ch;
                inString = true;
                quotedString = true;
                offset++;
            } else {
                delimeterToLookFor = 0;
                inString = false;
                quotedString = false;
            }

            sb.setLength(0);

            int i;
            boolean skipToDelimeter = false;
            // Copies until a delimiter outside quotes; a doubled quote character collapses to one,
            // so 'it''s' gives it's.
            for (i = offset;i<totalLen;i++) {

                if (inString == false &&
                    line.regionMatches(false, i, delim, 0, delimLen)) {
                    break;
                }

                ch = line.charAt(i);
                // In a quoted field a lone matching quote closes it, and the text after it up to
                // the next delimiter is dropped.
                if (ch == delimeterToLookFor) {
                    if (i < totalLen-1 &&
                        line.charAt(i+1) == delimeterToLookFor) {
                        i++;
                    } else if (inString == true) {
                        skipToDelimeter = true;
                        break;
                    }
                }

                sb.append(ch);
            }

            if (skipToDelimeter == true) {
                for (;i<totalLen;i++) {
                    if (line.regionMatches(false, i, delim, 0, delimLen)) {
                        break;
                    }
                }
            }

            // When a field runs to the end of the line, offset passes totalLen and the outer loop
            // ends.
            offset = i+delimLen;

            // Only unquoted fields are right-trimmed; one of all whitespace ends empty because i
            // reaches -1.
            if (strip && !quotedString) {
                // trim off the right trailing whitespace
                int lasti = sb.length() - 1;
                for (i=lasti;i>=0;i--) {
                    ch = sb.charAt(i);
                    if (Character.isWhitespace(ch) == false) {
                        sb.setLength(i+1);
                        break;
                    }
                }
                if (i < 0)
                    sb.setLength(0);
            }

            // An empty unquoted field becomes null, while a quoted empty field stays an empty
            // string.
            if (!quotedString && sb.length() <= 0) {
                v.addElement(null);
            } else {
                String s = sb.toString();
                v.addElement(s);
            }

            colnum++;
        }

        // a trailing delimiter indicates there is another column
        if (line.endsWith(delim)) {
            v.addElement(null);
        }

        return v;
    }

    /**
     * Looks up each column-list name in the table, with names not found counting as non-binary. A
     * value for a BINARY, VARBINARY or LONGVARBINARY column starting with "0x" and of even length
     * becomes a byte array: "0x1aFF" gives two bytes, 0x1a and 0xff, and "0xabc" stays text.
     */
    private void convertDataForBinaryColumns(Vector v) {
        Vector columnList = _options.getColumnList();
        int size = columnList.size();
        boolean isBinary[] = new boolean[size];
        java.util.Arrays.fill(isBinary, false);

        for (int index=0;index<size;index++) {
            String adj = columnList.elementAt(index).toString();

            for (int k=0;k<_tableInfo.column.length;k++) {
                if (_tableInfo.column[k].name.equals(adj)) {
                    int sqlType = _tableInfo.column[k].type.getSQLType();
                    isBinary[index] = (sqlType == Types.BINARY           ||
                                       sqlType == Types.VARBINARY        ||
                                       sqlType == Types.LONGVARBINARY);
                                                   
                    break;
                }
            }
        }

        // Only positions present in both the row and the column list are converted.
        int count = Math.min(v.size(), columnList.size());
        for (int index=0;index<count;index++) {
            if (isBinary[index]) {
                Object o = v.elementAt(index);
                if (o != null) {
                    String s = o.toString();
                    if (s.startsWith("0x") && s.length() > 2 && (s.length() & 1) == 0) {
                        int byteLength = (s.length() - 2) / 2;
                        byte[] data = new byte[byteLength];
                        for (int i=0;i<byteLength;i++) {
                            char b1 = s.charAt(i*2+2);
                            char b2 = s.charAt(i*2+3);
                            data[i] = (byte)(((Character.digit(b1,16)<<4) +
                                                Character.digit(b2,16)) & 0xff);
                        }
                        v.set(index,data);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a line was read and the reader has not reached eof. The empty read
     * that sets eof is never delivered as a row. A read failure is kept in _lastError, which
     * populateTable and readPreviewData later report.
     */
    public boolean moveNext() {
        try {
            while (true) {
                // Checked before reading so a reader already at eof is not read again.
                if (_reader.eof()) {
                    return false;
                }
                
                _line = readLine();
            
                // A null line without eof is skipped and the next one read. An empty line inside
                // the file is delivered and parses to an empty row, while the final line is
                // returned even without a terminator.
                if (_line != null && !_reader.eof())
                    return true;
            }
        } catch (ImporterFailedException ife) {
            _lastError = ife;
            return false;
        }
    }

    /**
     * Delegates to InputStatement.keepGoing with the same connection.
     */
    public boolean keepGoing(ISQLConnection conn) {
        return InputStatement.keepGoing(conn);
    }

    /**
     * Opens without a connection and parses the first line as names; returns null if the file
     * cannot be opened, is empty, or the read fails, in which case moveNext has stored the
     * failure.
     */
    Vector<Object> getColumnNamesFromHeaderLine() {
        Vector v = null;

        try {
            if (open(null)) {
                if (moveNext())
                    v = getAsciiRowData(_options, _line);

                close();
            }
        } catch (IOException e) {}

        return v;
    }

    /**
     * Decodes the file with the given encoding and splits lines on LF, or on CR plus the one
     * character after it.
     */
    static class TextFileReader implements Reader 
    {
        private BufferedReader _in;
        private boolean        _eof;

        TextFileReader(String filename, String encoding, boolean skipBOM) throws FileNotFoundException, IOException, UnsupportedEncodingException {
            FileInputStream fis = new FileInputStream(filename);
            
            // Skips the mark bytes, three for utf-8 and two for utf-16le or utf-16be, so the
            // decoder never sees them.
            if (skipBOM) {
                if (encoding.equalsIgnoreCase("utf-8"))
                    fis.skip(3);
                else if (encoding.equalsIgnoreCase("utf-16le") || encoding.equalsIgnoreCase("utf-16be"))
                    fis.skip(2);
            }
            
            // The stream is closed before rethrowing so an unsupported encoding does not leave the
            // file open.
            try {
                _in = new BufferedReader(new InputStreamReader(fis, encoding));
            } catch (UnsupportedEncodingException uee) {
                fis.close();
                throw uee;
            }
            _eof = false;
        }

        public String readLine() {
            String s = null;
            try {
                int ch;
                StringBuilder sb = new StringBuilder(512); 

                while (true) {
                   ch = _in.read();
                   // eof is set only when a read hits the end with nothing collected, so the last
                   // unterminated line is returned first and the call after it returns an empty
                   // string.
                   if (ch == -1) {
                       if (sb.length() == 0)
                           _eof = true;
                       break;
                   }
                   
                   // The character after a CR is consumed unread, so CRLF counts as one
                   // terminator.
                   if (ch == 0xD) {
                       _in.read();
                       break;
                   }
        
                   if (ch == 0xA) {
                       break;
                   }
                   sb.append((char)ch);
                }
                s = sb.toString();
            }
            catch (IOException ioe) {
                // Any I/O error ends reading: eof is set and null is returned.
                _eof = true;
            };
    
            return(s);
        }

        public boolean eof() {
            return _eof;
        }

        /**
         * Safe to call twice; the field is nulled after the first close.
         */
        public void close() {
            if (_in != null) {
                try {
                    _in.close();
                } catch (IOException ioe) {
                } finally {
                    _in = null;
                }
            }
        }
    }

    /**
     * Reads raw bytes rather than decoded characters: each byte, or both bytes of a UTF-16 unit,
     * is stored as a char and the finished line is decoded with _encoding. It interprets escape
     * sequences and keeps line breaks that fall inside quotes.
     */
    private class ASCIIFileReader implements Reader 
    {
        private BufferedInputStream _in;
        private boolean             _eof;
        private char                _escape;
        private String              _encoding;
        /**
         * Defaults to a single quote when no quote text is given.
         */
        private char                _quote;
        /**
         * True only for the UTF-16 encodings, where every read takes two bytes.
         */
        private boolean             _isUnicode;
        /**
         * One-shot flag: the mark check happens on the first byte read and is then switched off.
         */
        private boolean             _checkForEndianIndicator;
        private boolean             _isBigEndian;

        ASCIIFileReader(String filename, char escape, String quote, 
                        String encoding, boolean useBOM) throws FileNotFoundException 
        {
            _in = new BufferedInputStream(new FileInputStream(filename));
            _escape = escape;

            if (quote == null || quote.isEmpty())
                _quote = '\'';
            else
                _quote = quote.charAt(0);

            _eof = false;
            _encoding = encoding;

            if (_encoding.equalsIgnoreCase("UTF-16BE")) {
                _isBigEndian = true;
                _isUnicode = true;
                _checkForEndianIndicator = useBOM;
            } else if (_encoding.equalsIgnoreCase("UTF-16LE")) {
                _isBigEndian = false;
                _isUnicode = true;
                _checkForEndianIndicator = useBOM;
            } else if (_encoding.equalsIgnoreCase("UTF-8")) {
                _isUnicode = false; // still multibyte so should be false
                _checkForEndianIndicator = useBOM; 
            } else {
                _isUnicode = false;
                _checkForEndianIndicator = false;
            }
        }
        
        /**
         * Joins two bytes into one unit: 0x00 then 0x41 gives 0x0041 big-endian and 0x4100
         * little-endian.
         */
        private int getChar(int firstChar, int secondChar) {
            int combined;
            if (_isBigEndian) { 
                combined = (firstChar << 8) | secondChar;
            } else {
                combined =  firstChar | (secondChar << 8);
            }
            return combined;
        }

        /**
         * Reads one byte or UTF-16 unit per pass until an unquoted line break or the end of the
         * stream.
         */
        public String readLine() throws ImporterFailedException,
                                        UnsupportedEncodingException
        {
            int ch;
            boolean inQuote = false;
            int firstChar = 0, secondChar = 0, nextChar = 0, tempChar = 0, nextSecondChar = 0;
            char hexChar1, hexChar2;
            hexChar1 = hexChar2 = '\0';
            char hexSecond1 = '\0', hexSecond2 = '\0';
            boolean isAscii = true;
            StringBuilder sb = new StringBuilder(512); 

            try {
                while (true) {
                   ch = _in.read();
                   
                   if (_checkForEndianIndicator && ch != -1) {
                       // if useBOM is true, and it is utf-8 or utf-16
                       _checkForEndianIndicator = false;
                       
                       // mark 3 bytes so we can backup if needed
                       _in.mark(3);
                       // For UTF-16, FE FF selects big-endian and FF FE little-endian, and the
                       // mark bytes are dropped by continuing.
                       if (_isUnicode) { // utf-16, check the first two bytes
                           firstChar = ch;
                           secondChar = _in.read();
                           ch = (firstChar << 8) | secondChar;
                           
                           if (ch == 0xfffe) {
                               _isBigEndian = false;
                               _encoding = "UTF-16LE";
                               continue;
                           } else if (ch == 0xfeff) {
                               _encoding = "UTF-16BE";
                               _isBigEndian = true;
                               continue;
                           }
                       } else if ((ch & 0xFF) == 0xEF) { //  utf-8, check if BOM
                           ch = _in.read(); 
                           if ((ch & 0xFF) == 0xBB) {
                               ch = _in.read();
                               if ((ch & 0xFF) == 0xBF) {
                                   continue;
                               }
                           }
                       } 
                       // Without a mark the stream returns to just after the first byte, since the
                       // mark was set after reading it.
                       _in.reset();
                   } 

                   // Combines the second byte with the first in the current byte order.
                   if (_isUnicode && ch != -1) {
                       firstChar = ch;
                       secondChar = _in.read();
                       ch = getChar(firstChar, secondChar);
                   }
                   
                   // As in TextFileReader, eof is set only when nothing was collected, so a final
                   // unterminated line is still returned.
                   if (ch == -1) {
                       if (sb.length() == 0)
                           _eof = true;
                       break;
                   }

                   // check for escape character
                   if (ch == _escape && _in.available() > 1) {
                       nextChar = _in.read();
                       tempChar = nextChar;

                       if (_isUnicode && nextChar != -1) {
                           nextSecondChar = _in.read();
                           nextChar = getChar(tempChar, nextSecondChar);
                       }

                       if (nextChar != _escape) {
                           // a doubled escape yields a single escape character
                           switch (nextChar) {
                           // An escaped n stores a newline inside the line instead of ending it;
                           // for UTF-16 its two bytes are stored in the file's byte order.
                           case 'n':
                               ch = (int)'\n';
                               if (_isUnicode) {
                                   sb.append((char)(_isBigEndian ? 0 : ch));
                                   sb.append((char)(_isBigEndian ? ch : 0));
                               } else {
                                   sb.append((char)ch);
                               }
                               continue;

                           case 'x':
                           case 'X':
                               // the data is in the form of '\xXX' where
                               // XX is a hex number for a byte
                                
                               if (_in.available() >= 2) {
                                   hexChar1 = (char)_in.read();
                                   if (_isUnicode) {
                                       hexSecond1 = (char)_in.read();
                                       hexChar1 = (char)getChar(hexChar1, hexSecond1);
                                   }
                                   hexChar2 = (char)_in.read();
                                   if (_isUnicode) {
                                       hexSecond2 = (char)_in.read();
                                       hexChar2 = (char)getChar(hexChar2, hexSecond2);
                                   }
                                   if (Character.digit(hexChar1, 16) != -1 &&
                                       Character.digit(hexChar2, 16) != -1) {
                                       ch = (char)((Character.digit(hexChar1,16)<<4) +
                                                            Character.digit(hexChar2,16));
                                       isAscii = (isAscii && ch < 128);
                                       sb.append((char)ch);
                                       continue;
                                   } else if (_isUnicode) {
                                       sb.append((char)firstChar);
                                       sb.append((char)secondChar);
                                       sb.append((char)tempChar);
                                       sb.append((char)nextSecondChar);
                                       sb.append(hexChar1);
                                       sb.append(hexSecond1);
                                       sb.append(hexChar2);
                                       sb.append(hexSecond2);
                                       continue;
                                   } else {
                                       sb.append((char)_escape);
                                       sb.append((char)nextChar);
                                       sb.append((char)hexChar1);
                                       sb.append((char)hexChar2);
                                       continue;
                                   }
                               }
                               /* fall through */

                            default:
                               // An unknown escape keeps the escape itself, and the following
                               // character goes on through quote and line-break handling; for
                               // UTF-16 firstChar and secondChar take that character's bytes so
                               // they are the ones appended.
                               if (_isUnicode) {
                                   sb.append((char)firstChar);
                                   sb.append((char)secondChar);
                                   firstChar = tempChar;
                                   secondChar = nextSecondChar;
                               } else {
                                   sb.append((char)_escape);
                               }
                               ch = nextChar;
                               break;
                           }
                       }
                   }
               
                   // Quote state decides whether a CR or LF ends the line.
                   if (inQuote == false) {
                       if (ch == _quote) {
                          inQuote = true;
                       }
                   } else {
                       // Inside quotes, a quote followed by another quote keeps the quote open, as
                       // in 'a''b'; either way the first quote is stored and the byte read after
                       // it becomes ch.
                       if (ch == _quote && _in.available() > 1) {
                           // most likely the quote was escaped by the quote character
                           nextChar = _in.read();
                           if (nextChar != _quote) {
                               inQuote = false;
                           } 
                           sb.append((char)ch);
                           isAscii &= ch < 128;
                           ch = nextChar;
                       }
                   }

                   // Outside quotes, CR ends the line and consumes one more byte (two for UTF-16),
                   // and LF ends it.
                   if (inQuote == false) {
                       if (ch == 0xD) {
                           _in.read();
                           if (_isUnicode)
                               _in.read();
                           break;
                       }
        
                       if (ch == 0xA) {
                           break;
                       }
                   }
                   
                   // isAscii stays true only while every stored byte is below 128.
                   if (_isUnicode) {
                       isAscii &= firstChar < 128;
                       isAscii &= secondChar < 128;
                       sb.append((char)firstChar);
                       sb.append((char)secondChar);
                   } else {
                       isAscii &= ch < 128;
                       sb.append((char)ch);
                   }
                }
            } catch (IOException ioe) {
    			// I/O errors are reported with the file name.
    			throw new ImporterFailedException(ISQLResource.getFormattedString(
    			 ErrorMessages.getName(), "Error reading file \"{0}\".\n{1}", 
    				_options.getFileName(), ioe.getLocalizedMessage()), ioe);
            } catch (OutOfMemoryError oof) {
                // The partly filled buffer is cleared before the memory failure is reported.
                sb.setLength(0);
                throw new ImporterFailedException(ISQLResource.getISQLString(
                ErrorMessages.getName(), "NOT_ENOUGH_MEMORY_TO_IMPORT"));
            }
            
            String s;
  
            // if we have an ascii-only line, and the encoding is what the JVM
            // default is set to, the buffer contents can be used directly
            if (isAscii && _encoding.equals(System.getProperty("file.encoding"))) {
                s = sb.toString();
            } else {
                // Each char holds one byte value, so it is narrowed back to a byte and the whole
                // line decoded; an unsupported encoding raises UnsupportedEncodingException from
                // here.
                byte[] b = new byte[sb.length()];
                int len = sb.length();
                for (int i=0; i<len;i++) {
                    b[i] = (byte)sb.charAt(i);
                }
                s = new String(b, 0, len, _encoding);
            }    
    
            return s;
        }

        public boolean eof() {
            return _eof;
        }

        /**
         * Safe to call twice; the stream field is nulled after the first close.
         */
        public void close() {
            if (_in != null) {
                try {
                    _in.close();
                } catch (IOException ioe) {
                } finally {
                    _in = null;
                }
            }
        }
    }

	/**
	 * For both readers here, eof turns true only after a read found nothing more, and the final
	 * partial line is returned before that.
	 */
	interface Reader {
	    String readLine() throws ImporterFailedException, UnsupportedEncodingException;
	    boolean eof();
	    void close();
	}
}

package sybase.isql;

import com.sybase.resultSetTable.ScrollableResultSet;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Imports rows read from the SQL reader in the options into the table behind the most recent
 * result set on the connection.
 */
class SQLImporter implements Importer, TableGenitor {

    private InputOutputOptions _options = null;

    private String _line = null;

    private ImporterFailedException _readFailure = null;

    private int _columnCount = 0;
    private String[] _columnName = null;
    private DataTypeMetaData[] _columnTypeMetaData = null;
    private int[] _columnWidth = null;
    private int[] _columnScale = null;

    /**
     * Constructor.
     */
    SQLImporter(InputOutputOptions options) {
        super();
        _options = options;
    }

    /**
     * Importer interface. Open the connection.
     * 
     * @param con
     * @return success
     */
    public boolean open(ISQLConnection con) throws java.io.IOException {
        // A named file gives its lines, as inline data gives the lines after the statement.
        if (_options.getSQLReader() == null) {
            _options.setSQLReader(new TextImporter.TextFileReader(_options.getFileName(),
                _options.getEncoding() != null ? _options.getEncoding() : ParserUtils.getDefaultEncoding(con), false));
        }
        return true;
    }

    /**
     * Importer interface. Read select results meta data from the
     * connection.
     * 
     * @param con
     */
    public void readMetaData(ISQLConnection con)
            throws ImporterFailedException {
        boolean consistent = true;
        // The newest result set is at index count minus one; with no result sets there is no
        // current query.
        int resultsId = ((ISQLConnectionImpl) con).getResultSetCount(true);
        ISQLResultSet isqlResultSet = null;
        if (resultsId > 0) {
            isqlResultSet = ((ISQLConnectionImpl) con).getResultSet(
                    resultsId - 1, true);
        }
        if (isqlResultSet == null) {
            throw new ImporterFailedException(ISQLResource.
                    getISQLString(ErrorMessages.getName(), "NoCurrentQuery"));
        }
        ScrollableResultSet rs = isqlResultSet.getScrollableResultSet();

        String tableName = null;
        String schemaName = null;
        // Every column must come from the same table and schema, compared case-insensitively, and
        // none may have an empty name. Otherwise the result set is treated as a join, which cannot
        // be imported into.
        for (int c = 0; c < rs.getColumnCount(); c++) {
            String tn = rs.getColumnTableName(c);
            String sn = rs.getColumnSchemaName(c);
            if (c == 0) {
                tableName = tn;
                schemaName = sn;
                if (tableName == null ||
                        tableName.length() == 0 ||
                        schemaName == null ||
                        schemaName.length() == 0) {
                    consistent = false;
                    break;
                }
            } else if (tn == null ||
                    tn.length() == 0 ||
                    sn == null ||
                    sn.length() == 0 ||
                    !tableName.equalsIgnoreCase(tn) ||
                    !schemaName.equalsIgnoreCase(sn)) {
                consistent = false;
                break;
            }
        }
        if (!consistent) {
            throw new ImporterFailedException(
                    ISQLResource.getISQLString(
                            ErrorMessages.getName(), "CannotImportIntoJoin"));
        }
    }

    /**
     * Importer interface. No table is created here.
     * 
     * @param con
     * @return success
     */
    public boolean createTable(ISQLConnection con) {
        return true;
    }

    /**
     * Importer interface. Add data to the table.
     * 
     * @param con
     * @return success
     */
    public boolean populateTable(ISQLConnection con)
            throws ImporterFailedException {
        boolean gr = false;
        int resultsId = ((ISQLConnectionImpl) con).getResultSetCount(true);
        ISQLResultSet isqlResultSet = null;
        if (resultsId > 0) {
            isqlResultSet = ((ISQLConnectionImpl) con).getResultSet(
                    resultsId - 1, true);
        }
        if (isqlResultSet != null) {
            // Get the origin table to import specified in the SELECT statement.
            String outputSrc = null;
            String outputowner = null;
            ScrollableResultSet s = isqlResultSet.getScrollableResultSet();
            if (s != null && s.getColumnCount() > 0) {
                // Can import only from SELECT without join, and we assume
                // here only columns from one source table were returned.
                // We can not import into a select with a join: the result
                // set name corresponds to one table only.
                outputSrc = s.getColumnTableName(0);
                outputowner = s.getColumnSchemaName(0);
            }

            // A result set with no columns or no table name imports nothing and returns false
            // without a message.
            if (outputSrc == null) {
                return false;
            }
            // Get the column descriptions.
            _columnCount = isqlResultSet.getColumnCount();
            _columnName = new String[_columnCount];
            _columnTypeMetaData = new DataTypeMetaData[_columnCount];
            _columnWidth = new int[_columnCount];
            _columnScale = new int[_columnCount];
            for (int c = 0; c < _columnCount; ++c) {
                _columnName[c] = isqlResultSet.getColumnName(c);
                // Scale is passed into the type metadata and also stored separately for
                // getColumnScale.
                _columnTypeMetaData[c] = ((ISQLConnectionImpl)
                        con).getDataTypeMetaData(
                        isqlResultSet.getColumnSQLType(c),
                        null,
                        isqlResultSet.getPrecision(c),
                        isqlResultSet.getScale(c));
                _columnWidth[c] = isqlResultSet.getColumnWidth(c);
                _columnScale[c] = isqlResultSet.getScale(c);
            }
            _readFailure = null;
            gr = con.addTableData(null, outputowner, outputSrc, this);
            if (_readFailure != null) {
                ImporterFailedException failure = _readFailure;
                _readFailure = null;
                throw failure;
            }
        } else {
            isql.getIO(con).writeln(ISQLResource.
                    getISQLString(ErrorMessages.getName(), "NoCurrentQuery"),
                    2);
        }
        return gr;
    }

    /**
     * Importer interface. Close the import.
     * 
     * @return success
     */
    public boolean close() {
        if (_options.getSQLReader() != null) {
            _options.getSQLReader().close();
        }
        // Clears the column metadata. The getters then fail with a NullPointerException until
        // populateTable runs again.
        _columnCount = 0;
        _columnName = null;
        _columnTypeMetaData = null;
        _columnWidth = null;
        _columnScale = null;
        return true;
    }

    //------------------- TableGenitor interface
    /**
     * Return number of columns.
     */
    public int getColumnCount() {
        return _columnCount;
    }

    /**
     * @return true if column name can be retrieved
     */
    public boolean knowsColumnNames() {
        return true;
    }

    /**
     * @return column name.
     * @param col
     */
    public String getColumnName(int col) {
        return _columnName[col];
    }

    /**
     * @return column data type metadata.
     * @param col
     */
    public DataTypeMetaData getColumnTypeMetaData(int col) {
        return _columnTypeMetaData[col];
    }

    /**
     * @return column width.
     * @param col
     */
    public int getColumnWidth(int col) {
        return _columnWidth[col];
    }

    /**
     * @return column scale.
     * @param col
     */
    public int getColumnScale(int col) {
        return _columnScale[col];
    }

    /**
     * @return true if column is part of a primary key.
     * @param col
     *
     */
    public boolean isColumnInPrimaryKey(int col) {
        return false;
    }

    /**
     * @return true if column is nullable.
     * @param col
     *
     */
    public boolean isNullableColumn(int col) {
        return true;
    }

    /**
     * @return SRID of the column.
     */
    public int getSRID(int col) {
        return 0;
    }

    /**
     * @return Vector with row.
     * 
     */
    public Vector<Object> getRowData() {
        Vector<Object> result = null;
        if (_line != null) {
            // Each line is split with the same ASCII parsing used for text imports, using the
            // options passed to the constructor.
            result = TextImporter.getAsciiRowData(_options, _line);
        }
        return result;
    }

    /**
     * Read next row.
     * 
     * @return true if success
     */
    public boolean moveNext() {
        // A read failure ends the rows like end of input; it is kept and thrown from
        // populateTable.
        try {
            _line = _options.getSQLReader().readLine();
            if (_options.getSQLReader().eof()) {
                _line = null;
            }
        } catch (ImporterFailedException ex0) {
            _line = null;
            _readFailure = ex0;
        } catch (UnsupportedEncodingException ex1) {
            _line = null;
            _readFailure = new ImporterFailedException(ex1.toString());
        }
        return (_line != null);
    }

    /**
     * @return true to keep going.
     * @see InputStatement
     */
    public boolean keepGoing(ISQLConnection con) {
        return InputStatement.keepGoing(con);
    }
}

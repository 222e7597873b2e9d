package sybase.isql;

import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.resultSetTable.LongBinaryValue;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.Fortify;
import com.sybase.util.Platform;
import com.sybase.util.win32.Registry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Class used to export the results of SELECT statements Output from ISQL. This
 * is relevant because the datatypes in Java.sql are not the same than what one
 * wants to write to a target DBMS. It's just not possible to faithfully export
 * <strong>ANY</strong> data type. Be reasonable in your expectations.
 */
class ODBCExporter implements Runnable {
  private static boolean dbgEnabled() {
    return false;
  }

  /**
   * Handle to the ISQL connection.
   */
  private ISQLConnectionImpl _connection = null;
  /**
   * The last select statement which we want to export.
   */
  private ISQLResultSet _resultSet = null;
  private ISQLPlugin _plugin = null;
  /**
   * The connection string for the destination
   */
  private String _connectionString = null;
  /**
   * The name of the database to write the data.
   */
  private String _dstCatalog = null;
  /**
   * The name of the table schema/owner.
   */
  private String _dstOwner = null;
  /**
   * The destinationtable where the data should be written.
   */
  private String _dstTable = null;
  /**
   * Should the destination table be created if it does not exist.
   */
  private boolean _createTable = true;

  /**
   * List of error messages
   */
  private Vector<String> _errorMessages = null;

  /**
   * True when everything was fine
   */
  private boolean _retcode = false;

  /**
   * The java.sql.Connection to work with.
   */
  private Connection _odbcConnection = null;

  /**
   * The reason for a failed connection.
   */
  private String _failedConnectionMessage = null;

  /**
   * The java.sql.PreparedStatement we use to write data in the tables.
   */
  private PreparedStatement _insertStatement = null;

  /**
   * False once the source has no more rows.
   */
  private boolean _moreData = true;

  /**
   * The row we are writing.
   */
  private int _rowNumber = -1;

  /**
   * The list of destination datatypes.
   */
  private ArrayList<DataTypeMetaData> _dataTypes = null;

  /**
   * For each column in _resultSet the datatype which we find best suited.
   */
  private int[] _dstColumnTypes = null;
  /**
   * The product name of the DBMS.
   */
  private String _databaseProductName = null;
  /**
   * The string which is to be used to quote identifiers.
   */
  private String _quoteString = "";

  private int _maxColumnNameLength;

  private boolean _supportsCatalogsInTableDefinitions = false, _supportsSchemasInTableDefinitions = false;
  private boolean _supportsCatalogsInDataManipulation = false, _supportsSchemasInDataManipulation = false;

  /*
   * The product name of the source DBMS 
   */
  private String _srcDatabaseProductName = null;
  
  /*
   * The major version of the source DBMS 
   */
  private int _srcDatabaseMajorVer = -1;
  
  static boolean export(final ISQLConnectionImpl connection, ISQLPlugin plugin, String connectionString, String dstCatalog, String dstOwner,
      String dstTable, boolean createTable, Vector<String> errorMessages) {
    boolean retcode = false;
    // Only a single result set can be exported; none, or more than one, gives an error message and
    // false.
    ISQLResultSet[] rawResultSets = OutputStatement.getResultSetsForLastStatement(connection);
    if (rawResultSets == null) {
      errorMessages.add(ISQLResource.getISQLString(ErrorMessages.getName(),
          "Could not execute OUTPUT statement because no result set was available."));
      return false;
    }
    if (rawResultSets.length > 1) {
      errorMessages.add(ISQLResource.getISQLString(ErrorMessages.getName(), "OUTPUT_FAILED_TOO_MANY_RESULTS"));
      return false;
    }

    // Plugin lookup order: the plugin passed in, then the DRIVER= or DSN= entry of the connection
    // string, then the plugin of the source connection.
    if (plugin == null) {
      plugin = getPluginFromConnectionString(connectionString);
      if (plugin == null) {
        plugin = connection.getPlugin();
      }
    }

    final ODBCExporter exporter = new ODBCExporter(connection, rawResultSets[0], plugin, connectionString, dstCatalog, dstOwner, dstTable,
        createTable, errorMessages);
    try {
      // _retcode starts as true; any step that fails sets it to false, and disconnect commits only
      // while it is still true.
      exporter._retcode = true;
      exporter.setImporterActive(true);
      connection.executeOnWorkerThread(exporter, true);
      exporter.setImporterActive(false);
      retcode = exporter._retcode;
    } catch (Exception e) {
      // runtime exceptions are passed on, others are ignored
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
    }

    exporter.destroy();
    return retcode;
  }

  static ISQLPlugin getPluginFromConnectionString(String connectionString) {
    // ISQL plugin to return; null when no plugin could be determined from the
    // connection string.
    ISQLPlugin plugin = null;

    if (connectionString != null) {
      // The key is found without regard to case, and the value runs up to the next ';' or to the
      // end of the string. DRIVER= is checked before DSN=.
      int pos = connectionString.toLowerCase().indexOf("driver=");
      if (pos != -1) {
        // 7 is the length of "driver=" and 4 below is the length of "dsn=".
        connectionString = connectionString.substring(pos + 7);
        pos = connectionString.indexOf(';');
        if (pos != -1) {
          connectionString = connectionString.substring(0, pos);
        }
        plugin = PluginMgr.getPluginForODBCDriver(connectionString);
      } else {
        pos = connectionString.toLowerCase().indexOf("dsn=");
        if (pos != -1) {
          connectionString = connectionString.substring(pos + 4);
          pos = connectionString.indexOf(';');
          if (pos != -1) {
            connectionString = connectionString.substring(0, pos);
          }
          plugin = PluginMgr.getPluginForODBCDSN(connectionString);
        } else if (connectionString.indexOf("<HOST>=") != -1) {
          plugin = PluginMgr.getPlugin("ASE");
        }
      }
    }
    return plugin;
  }

  /**
   * Creates a new ODBCExporter.
   * 
   * @param connection
   *          the connection to use.
   * @param resultSet
   *          the resultset to work with
   * @param connectionString
   *          the connection string used for a new insert connection.
   */
  private ODBCExporter(ISQLConnectionImpl connection, ISQLResultSet resultSet, ISQLPlugin plugin, String connectionString, String dstCatalog,
      String dstOwner, String dstTable, boolean createTable, Vector<String> messages) {
    _connection = connection;
    _resultSet = resultSet;
    _plugin = plugin;
    _connectionString = connectionString;
    _dstCatalog = dstCatalog;
    _dstOwner = dstOwner;
    _dstTable = dstTable;
    _createTable = createTable;
    _errorMessages = messages;
  }

  private void destroy() {
    _connection = null;
    _resultSet = null;
    _errorMessages = null;
  }

  /**
   * Mark the frame as running an OUTPUT statement.
   * 
   * @param what
   *          should we be active or not.
   */
  private void setImporterActive(boolean what) {
    if (isql.options.useGUI) {
      final ParentFrame frame = WindowManager.findFrameByConnection(_connection);
      if (frame != null) {
        frame.setOutputStatementInProgress(what);
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    // mustclose is true only for the result set this method creates itself; the caller's result
    // set is never closed here.
    boolean mustclose = false;
    ISQLResultSet rsToWriteDataFrom = null;
    long lastProgressTime = 0;
    Connection conWorker = _connection.getJDBCConnection();
    // step 1: remember the product name and version of the source DBMS.
    try {
      // If reading the metadata fails, the product name is left empty, so the equals calls made on
      // it later still work.
      _srcDatabaseProductName = conWorker.getMetaData().getDatabaseProductName();
      _srcDatabaseMajorVer = conWorker.getMetaData().getDatabaseMajorVersion(); 
    } catch (SQLException e) { 
      if (_srcDatabaseProductName == null) {
        _srcDatabaseProductName = "";
      }
    }

    final IO io = isql.getIO(_connection);
    if (connect()) {
      if (OutputStatement.canExportResultSetAsIs(_connection, _resultSet) == false) {
        // have some data which needs to get converted

        // if we have spatial data, we need to change some connection
        // settings first to ensure ST_Geometry data will be properly
        // coerced to character/wkt values.
        boolean isSqlAnywhere;
        boolean sa12OrGreater = false;
        boolean hasSpatialData = false;
        Statement stmt = null;
        String saOriginalDescribeSTGeomOptionVal = null;
        String saOriginalAsTextFormatOptionVal = null;

        try {
          isSqlAnywhere = (_srcDatabaseProductName.equalsIgnoreCase("SQL Anywhere"));
          if (isSqlAnywhere && _srcDatabaseMajorVer >= 12) {
            sa12OrGreater = true;
          }

          if (isSqlAnywhere && sa12OrGreater) {
            stmt = conWorker.createStatement();
            hasSpatialData = hasSpatialColumns(_resultSet);
            if (hasSpatialData) {
              String sql = "SELECT CONNECTION_PROPERTY( 'st_geometry_describe_type' ) DescribeType, CONNECTION_PROPERTY( 'st_geometry_astext_format' ) FormatType";
              ResultSet rs = stmt.executeQuery(sql);
              rs.next();
              // store original st_geometry_describe_type and format
              // type
              saOriginalDescribeSTGeomOptionVal = rs.getString(1).trim();
              saOriginalAsTextFormatOptionVal = rs.getString(2).trim();

              // An option is changed only when it differs from the value needed, and only the
              // options changed here are set back after the statement runs again.
              if (!saOriginalDescribeSTGeomOptionVal.equalsIgnoreCase("CHAR")) {
                // set describe type to CHAR
                stmt.execute("SET TEMPORARY OPTION st_geometry_describe_type='CHAR'");
              }
              if (!saOriginalAsTextFormatOptionVal.equalsIgnoreCase("EWKT")) {
                // set format to EWKT
                stmt.execute("SET TEMPORARY OPTION st_geometry_astext_format='EWKT'");
              }
            }
          }

          // we can not alter the original resultset as it is still in use
          // so if we need to re-execute the statement let's create a new
          // UnbufferedISQLResultSet using the current result set's statement
          // and result's sql
          try {
            rsToWriteDataFrom = new UnbufferedISQLResultSet(_resultSet, _connection);
          } finally {
            if (isSqlAnywhere && sa12OrGreater && hasSpatialData) {
              // reset back to what it was
              if (!saOriginalDescribeSTGeomOptionVal.equalsIgnoreCase("CHAR")) {
                Fortify.checkedExecute(stmt, "SET TEMPORARY OPTION st_geometry_describe_type="
                    + ParserUtils.toSQLString(saOriginalDescribeSTGeomOptionVal));
              }

              if (!saOriginalAsTextFormatOptionVal.equalsIgnoreCase("EWKT")) {
                Fortify.checkedExecute(stmt, "SET TEMPORARY OPTION ST_Geometry_AsText_Format=" + ParserUtils.toSQLString(saOriginalAsTextFormatOptionVal));
              }
            }
          }
        } catch (SQLException se) {
          // re-executing the statement or changing the spatial options failed.
          _errorMessages.add(ISQLResource.getFormattedString(ErrorMessages.getName(), "OUTPUT_STATEMENT_REEXECUTE_FAILED",
              isql.formatSQLExceptionMessage(se)));
          _retcode = false;
          disconnect();
          return;
        } finally {
          if (stmt != null) {
            try {
              stmt.close();
            } catch (SQLException e) {
              ;// expected
            }
          }
        }
        mustclose = true;
      } else {
        rsToWriteDataFrom = _resultSet;
      }

      int columnCount = rsToWriteDataFrom.getColumnCount();

      // Step 2: Ask destination DBMS about its datatypes.
      _dataTypes = getDataTypes();

      if (_dataTypes.size() == 0) {
        _errorMessages.add(ISQLResource.getISQLString(ErrorMessages.getName(), "ODBC_EXPORT_CANT_DESCRIBE_TYPES"));
        _retcode = false;
        if (mustclose) {
          rsToWriteDataFrom.close();
        }
        disconnect();
        return;
      }

      _dstColumnTypes = new int[columnCount];

      for (int i = 0; i < columnCount; i++) {
        _dstColumnTypes[i] = getBestDataTypeIndex(i);

        if (_dstColumnTypes[i] == -1) {
          _errorMessages
              .add(ISQLResource.getFormattedString(ErrorMessages.getName(), "ODBC_EXPORT_CANT_MAP_TYPE", _resultSet.getColumnTypeName(i)));
          _retcode = false;
          if (mustclose) {
            rsToWriteDataFrom.close();
          }
          disconnect();
          return;
        }
      }

      // Step 3: Tell the user where the data goes.
      io.writeln(ISQLResource.getFormattedString(GeneralResources.getName(), "Exporting data to \"{0}\"", _dstTable), 0);

      // Step 4: Check to see if the table exists.
      boolean tableExists = destinationTableExists();

      // Step 5: If not exists, should we create ?
      if (tableExists == false) {
        if (_createTable) {
          // Step 6: attempt to create the table.
          // The table is created with autocommit turned on; the old setting
          // is restored afterwards.
          boolean oldAutoCommitSetting = false;
          // The table is created with autocommit on so the DDL is committed at once. The earlier
          // setting is restored afterwards, and errors while switching are ignored.
          try {
            oldAutoCommitSetting = _odbcConnection.getAutoCommit();
            if (oldAutoCommitSetting == false) {
              _odbcConnection.setAutoCommit(true);
            }
          } catch (SQLException sqlE) {
            ;
          }
          tableExists = createDestinationTable();
          if (oldAutoCommitSetting == false) {
            try {
              _odbcConnection.setAutoCommit(false);
            } catch (SQLException sqlE) {
              ;
            }
          }
        } else {
          // Step 6: table not exists and the user does not want us to create it
          io.writeln(ISQLResource.getFormattedString(ErrorMessages.getName(), "ODBC_EXPORT_DST_TABLE_DOES_NOT_EXIST", _dstTable),
              2);

          // When the table is missing and creation is not allowed, _rowNumber is 0, so the final
          // message reports 0 rows.
          _rowNumber = 0; // export 0 rows
        }
      }

      if (tableExists) {
        // Step 7: Create an INSERT statement
        if (prepareInsertStatement()) {
          while (moveSomeData(rsToWriteDataFrom)) {
            // continue adding data
            long newProgressTime = System.currentTimeMillis();
            // Progress is shown at most once every 750 ms, so the display is not updated for every
            // row.
            if (newProgressTime - lastProgressTime >= 750) {
              io.showProgress(ISQLResource.getFormattedString(GeneralResources.getName(), "Writing row {0}",
                  Integer.toString(_rowNumber)), -1);
              lastProgressTime = newProgressTime;
            }

            if (keepGoing() == false) {
              break; // Cancelled
            }
          }
          closePreparedStatement();
        }
      }

      // And we are done.
      if (mustclose) {
        rsToWriteDataFrom.close();
      }
      disconnect();

      // Finally update user about the operation.
      if (_retcode) {
        String messageToWrite = ISQLResource.getFormattedString(GeneralResources.getName(), "{0} rows written",
            Integer.toString(_rowNumber), _dstTable);
        io.showProgress(messageToWrite, -1);
        io.writeln(messageToWrite, 0);
      } else {
        // When the export failed, the progress text is cleared.
        isql.getIO(rsToWriteDataFrom.getConnection()).showProgress("", -1);
      }
    } else // connection failed
    {
      io.writeln(_failedConnectionMessage, 2);
      _retcode = false;
    }
  }

  /**
   * Create the initial sql string: insert into table with needed columns.
   */
  private boolean prepareInsertStatement() {
    StringBuilder buf = new StringBuilder(256);

    buf.append("INSERT INTO ");
    buf.append(quoteOwnerAndTableName(false));
    int columnCount = _resultSet.getColumnCount();

    buf.append(" (");
    for (int i = 0; i < columnCount; i++) {
      if (i != 0) {
        buf.append(',');
      }
      buf.append(quoteIdentifier(_resultSet.getColumnName(i)));
    }
    buf.append(") ");

    buf.append("VALUES (");
    for (int i = 0; i < columnCount; i++) {
      if (i != 0) {
        buf.append(",");
      }
      // These to_date masks must match the strings that moveSomeData builds for Date, Time and
      // Timestamp values.
      if (_databaseProductName.equals("Oracle") || _databaseProductName.startsWith("DB2")) {
        // date, time and timestamp values are passed as strings and
        // converted with to_date.
        int dstType = _resultSet.getColumnSQLType(i);
        switch (dstType) {
        case java.sql.Types.DATE:
          buf.append("to_date(?,'yyyy-mm-dd')");
          break;
        case java.sql.Types.TIME:
          buf.append("to_date(?,'hh24:mi:ss')");
          break;
        case java.sql.Types.TIMESTAMP:
          buf.append("to_date(?,'yyyy-mm-dd hh24:mi:ss')");
          break;
        default:
          buf.append('?');
          break;
        }
      } else if (_databaseProductName.equals("SQL Server")) {
        // convert each parameter to the determined destination datatype
        DataTypeMetaData type = _dataTypes.get(_dstColumnTypes[i]);
        buf.append("CONVERT(");
        buf.append(ISQLConnectionImpl.getSQLTypeName(type, _resultSet.getPrecision(i), _resultSet.getScale(i)));
        buf.append(",?)");
      } else {
        buf.append('?');
      }
    }
    buf.append(")");

    final String s = buf.toString();
    boolean retcode = false;
    try {
      _insertStatement = Fortify.checkedPrepareStatement(_odbcConnection, s);
      retcode = true;
    } catch (SQLException sqlE) {
      _errorMessages.add(sqlE.getLocalizedMessage());
      _retcode = false;
    }

    return retcode;
  }

  /**
   * Close the statement and related resources.
   */
  private void closePreparedStatement() {
    if (_insertStatement != null) {
      try {
        _insertStatement.close();
      } catch (SQLException sqlE) {
        ;
      }
      _insertStatement = null;
    }
  }

  /**
   * Should we continue copying data
   * 
   * @return if we should continue; true or false
   */
  private boolean keepGoing() {
    boolean retcode = _moreData;
    if (retcode && isql.options.useGUI) {
      ParentFrame frame = WindowManager.findFrameByConnection(_connection);
      // A cancel request is cleared once it has been handled, so it does not also stop the next
      // operation.
      if (frame != null && frame.isInterruptRequested(1)) {
        frame.clearInterrupt(1);
        retcode = false;
        isql.getIO(_connection).showProgress(null, -1);
        isql.getIO(_connection).writeln(ISQLResource.getISQLString(ErrorMessages.getName(), "Operation was cancelled"), 0);
      }
    }
    return retcode;
  }

  /**
   * Take some data from the resultset and put it in the destination DBMS
   * 
   * @param rs
   *          the result set to fetch data from
   * @return should we continue? true or false.
   */
  private boolean moveSomeData(ISQLResultSet rs) {
    boolean retcode = true;
    int i = 0;
    Object object = null;
    
    try {
      int columnCount = rs.getColumnCount();
      // Set the insert statement parameters
      _rowNumber++;
      if (rs.rowExists(_rowNumber)) {
        for (i = 0; i < columnCount; i++) {
          int sqlType = _dataTypes.get(_dstColumnTypes[i]).getSQLType();                   
          String typeName = _dataTypes.get(_dstColumnTypes[i]).getName();
          object = rs.getValueAt(_rowNumber, i);
          if (object != null) {
            // exceptional cases from MySQL
            if (_srcDatabaseProductName.equals("MySQL") && _databaseProductName.equals("SQL Anywhere") 
                && sqlType == java.sql.Types.LONGVARCHAR && typeName.equalsIgnoreCase("st_geometry")) {
              
              if ( object instanceof LongBinaryValue ) {
                LongBinaryValue lbv = (LongBinaryValue) object;
                if (lbv.isPartialValue()) {
                  try {
                    object = lbv.getValueFromFile((int)lbv.getLength());
                  } catch (IOException e) {
                    object = lbv.getTruncatedValue();
                  }
                } else {
                  object = lbv.getTruncatedValue();
                }
              }
              if(object instanceof byte[]) {
                // drop the first 4 bytes of the value
                byte[] buff = (byte[]) object;
                // This assumes the value holds at least 4 bytes; a shorter array gives a negative
                // length and a NegativeArraySizeException, which the SQLException handler below
                // does not catch.
                byte[] buff4Wkb = new byte[buff.length-4];
                System.arraycopy(buff, 4, buff4Wkb, 0, buff4Wkb.length);
                object = buff4Wkb;
              }
            }
            
            // Oracle and DB2 get date/time values as strings matching the
            // to_date formats of the insert statement
            if (_databaseProductName.equals("Oracle") || _databaseProductName.startsWith("DB2")) {
              if (object instanceof Date || object instanceof Time || object instanceof Timestamp) {
                Calendar cal = Calendar.getInstance();
                cal.setTime((java.util.Date) object);
                StringBuilder buf = new StringBuilder();
                if (object instanceof Date || object instanceof Timestamp) {
                  // add year, month day
                  int year = cal.get(Calendar.YEAR);
                  // year isn't always four digits, pad when smaller
                  if (year < 1000) {
                    buf.append('0');
                  }
                  if (year < 100) {
                    buf.append('0');
                  }
                  if (year < 10) {
                    buf.append('0');
                  }

                  buf.append(Integer.toString(year));
                  buf.append('-');

                  // Calendar.MONTH counts from 0, so 1 is added; January gives "01".
                  int month = cal.get(Calendar.MONTH) + 1;
                  if (month < 10) {
                    buf.append('0');
                  }
                  buf.append(Integer.toString(month));
                  buf.append('-');
                  int day = cal.get(Calendar.DAY_OF_MONTH);
                  if (day < 10) {
                    buf.append('0');
                  }
                  buf.append(Integer.toString(day));

                }

                if (object instanceof Timestamp) {
                  buf.append(' ');
                }

                // add hour minutes and seconds
                if (object instanceof Time || object instanceof Timestamp) {
                  int hour = cal.get(Calendar.HOUR_OF_DAY);
                  if (hour < 10) {
                    buf.append('0');
                  }
                  buf.append(Integer.toString(hour));
                  buf.append(':');
                  int min = cal.get(Calendar.MINUTE);
                  if (min < 10) {
                    buf.append('0');
                  }
                  buf.append(Integer.toString(min));
                  buf.append(':');
                  int sec = cal.get(Calendar.SECOND);
                  if (sec < 10) {
                    buf.append('0');
                  }
                  buf.append(Integer.toString(sec));
                }
                object = buf.toString();
              } else if (object instanceof String) {
                String objectString = (String) object;

                if (_databaseProductName.startsWith("DB2")) {
                  int stringLength = objectString.length();

                  // For example "12:30:45.123" loses its ".123" and becomes "12:30:45". The tail
                  // is removed only when it is exactly a dot followed by three digits.
                  if (stringLength > 4) {
                    // strip a trailing fraction of three digits

                    if (objectString.charAt(stringLength - 4) == '.' && Character.isDigit(objectString.charAt(stringLength - 3))
                        && Character.isDigit(objectString.charAt(stringLength - 2)) && Character.isDigit(objectString.charAt(stringLength - 1))) {
                      object = objectString.substring(0, stringLength - 4);
                    }
                  }
                }
              }
            }
            
            // Excel: adjust numbers and date/time values
            if(_databaseProductName.equals("EXCEL")){
              if (Platform.isWindows() && Registry.isInstalled() &&
                  (object instanceof java.math.BigDecimal || object instanceof Double || object instanceof Float)) {
                // If the Windows locale uses another decimal separator than
                // Java's locale, write the number with the Windows separator.
                
                String val = object.toString();
                String winSetting              = Registry.getValue(1, "Control Panel\\International", "sDecimal");
                String jdk17Setting            = String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());

                // The value is changed only when the first character of the Windows setting
                // differs from Java's separator; for example with ',' in Windows and '.' in Java,
                // "3.14" becomes "3,14". The value is always passed on as a string, even when
                // nothing is replaced.
                if (winSetting != null && !winSetting.isEmpty() && winSetting.charAt(0) != jdk17Setting.charAt(0)) {
                  // if we have the separator in the string, let's replace it with
                  // Windows' setting, otherwise leave it
                  if (val.indexOf(jdk17Setting.charAt(0)) != -1) {
                    val = val.replace(jdk17Setting, winSetting);
                  } 
                } 
     
                object = val;
              } else if (sqlType == java.sql.Types.TIME  || sqlType == java.sql.Types.DATE || sqlType == java.sql.Types.TIMESTAMP) {
                // pass date/time values as strings
                object = object.toString();
              }
            }
            
            if (object instanceof byte[]) {
              Fortify.checkedSetBytes(_insertStatement, i + 1, (byte[]) object);
            } else if (object instanceof ByteArrayInputStream){
                try {
                  ByteArrayInputStream bais = (ByteArrayInputStream) object;                  
                  // available() on a ByteArrayInputStream is the count of bytes still unread, so
                  // the whole remaining content is read in one call.
                  byte[] buff = new byte[bais.available()];
                  int bytesRead = bais.read(buff);                  
                  if (bytesRead != buff.length) {
                    // unlikely to happen, but just in case
                    byte[] tmpBuff = new byte[bytesRead];
                    System.arraycopy(buff,0,tmpBuff,0,bytesRead);
                    buff = tmpBuff;
                  }                  
                  Fortify.checkedSetBytes(_insertStatement, i + 1, buff);
                }catch (IOException e){
                  throw new SQLException(e);
                }catch (OutOfMemoryError e){                 
                  throw new SQLException(e);
                }                
            } else if (object instanceof LongBinaryValue) {
              _insertStatement.setBytes(i + 1, ((LongBinaryValue) object).getTruncatedValue());
            } else if (object instanceof Boolean) {
              Fortify.checkedSetBoolean(_insertStatement, i + 1, ((Boolean) object).booleanValue());
            } else if (object instanceof Integer) {
              Fortify.checkedSetInt(_insertStatement, i + 1, ((Integer) object).intValue());
            } else if (object instanceof Short) {
              Fortify.checkedSetShort(_insertStatement, i + 1, ((Short) object).shortValue());
            } else if (object instanceof Long) {
              // Excel gets long values as strings
              if (_databaseProductName.equals("EXCEL")) {
                Fortify.checkedSetString(_insertStatement, i + 1, object.toString());
              } else {
                Fortify.checkedSetLong(_insertStatement, i + 1, ((Long) object).longValue());
              }
            } else if (object instanceof java.lang.Double) {
              Fortify.checkedSetDouble(_insertStatement, i + 1, ((Double) object).doubleValue());
            } else if (object instanceof java.math.BigDecimal) {
              // SQL Server gets decimals as plain strings with '.' as the
              // decimal separator
              if (_databaseProductName.equals("SQL Server")) {
                // toPlainString never uses exponent notation; for example 1E+3 is sent as "1000".
                _insertStatement.setString(i + 1, ((BigDecimal) object).toPlainString());
              } else {
                Fortify.checkedSetBigDecimal(_insertStatement, i + 1, (BigDecimal) object);
              }
            } else if (object instanceof java.lang.Float) {
              // Excel gets floats as an equivalent big decimal
              if (_databaseProductName.equals("EXCEL")) {
                // The float goes through its decimal string so no binary rounding is added; for
                // example 0.1f becomes exactly 0.1 and not 0.100000001490116...
                BigDecimal n = new BigDecimal(object.toString());
                Fortify.checkedSetBigDecimal(_insertStatement, i + 1, n);
              } else {
                Fortify.checkedSetFloat(_insertStatement, i + 1, ((Float) object).floatValue());
              }
            } else if (object instanceof Date) {
              Fortify.checkedSetDate(_insertStatement, i + 1, (Date) object);
            } else if (object instanceof Time) {
              Fortify.checkedSetTime(_insertStatement, i + 1, (Time) object);
            } else if (object instanceof Timestamp) {
              Fortify.checkedSetTimestamp(_insertStatement, i + 1, (Timestamp) object);
            } else {
              Fortify.checkedSetString(_insertStatement, i + 1, object.toString());
            }

          } else {
            // A null is bound with the SQL type chosen for the destination column, not the source
            // type.
            _insertStatement.setNull(i + 1, sqlType);
          }
        }
        // Setting i to -1 marks that every parameter was bound, so an error raised by
        // executeUpdate is reported without naming a column.
        i = -1;
        
        // if no row was changed
        if (_insertStatement.executeUpdate() == 0) {
        }

      } else {
        // This is the only place _moreData becomes false, and keepGoing then ends the copy loop.
        _moreData = false;
      }

    } catch (SQLException sqlE) {
      // Something went wrong!
      SQLException e = sqlE;
      String errorMessage = ISQLResource.getFormattedString(ErrorMessages.getName(), "ODBC_EXPORT_COULD_NOT_INSERT_ROW",
          Integer.toString(_rowNumber));
      // While i is still a column index, the failure came from binding that column's value, so the
      // message names that column.
      if (i >= 0) {
        errorMessage += ISQLResource.getFormattedString(ErrorMessages.getName(), "ODBC_EXPORT_DATA_NOT_ALLOWED", _resultSet.getColumnName(i));
      }

      _errorMessages.add(errorMessage);
      // Each exception in the chain is added to the messages, so a driver that chains several
      // errors reports all of them.
      while (true) {
        _errorMessages.add(e.getLocalizedMessage());
        e = e.getNextException();
        if (e == null) {
          break;
        }
      }
      _retcode = false;
      retcode = false;
    }
    return retcode;
  }

  /**
   * Build catalog.owner.table where each part is correctly quoted for this DBMS.
   * 
   * @param useForTableDefinition
   *          true for a table definition, false for data manipulation.
   * @return a quoted string.
   */
  private String quoteOwnerAndTableName(boolean useForTableDefinition) {    
    int maxLength = 0;  
    int rv = 0;
    boolean supportsSchemas = false;
    boolean supportsCats = false;
    
    if (useForTableDefinition) {
      supportsSchemas = _supportsSchemasInTableDefinitions;
      supportsCats    = _supportsCatalogsInTableDefinitions;
    } else {
      supportsSchemas = _supportsSchemasInDataManipulation;
      supportsCats    = _supportsCatalogsInDataManipulation;
    }
    
    StringBuilder buf = new StringBuilder();   
    
    // Catalog and owner are added only when they are set and the destination supports that part
    // for this kind of statement; otherwise just the table name is used.
    if (supportsCats && _dstCatalog != null) {
      buf.append(quoteIdentifier(_dstCatalog));
      buf.append('.');      
    }
    
    if (supportsSchemas && _dstOwner != null) {
      buf.append(quoteIdentifier(_dstOwner));
      buf.append('.');      
    }
    
    buf.append(quoteIdentifier(_dstTable));

    return buf.toString();
  }

  /**
   * Quote an identifier in a SQL statement.
   * 
   * @param columnName
   *          the column name to quote.
   * @return the quoted column name.
   */
  private String quoteIdentifier(String columnName) {
    if (_quoteString != null) {
      StringBuilder buf = new StringBuilder();
      buf.append(_quoteString);
      int len = columnName.length();
      for (int i = 0; i < len; i++) {
        char ch = columnName.charAt(i);
        buf.append(ch);
        // A quote character inside the name is doubled only when the quote string is one character
        // long; for example with '"' the name a"b becomes "a""b". A null quote string means the
        // name is used unquoted.
        if (_quoteString.length() == 1 && ch == _quoteString.charAt(0)) {
          buf.append(ch);
        }
      }
      buf.append(_quoteString);
      columnName = buf.toString();
    }
    return columnName;
  }

  private boolean destinationTableExists() {
    boolean exists = false;
    Statement stmt = null;
    try {
      stmt = _odbcConnection.createStatement();
      // "where 1=2" returns no rows; the query only checks that the table name resolves. Any
      // SQLException is taken to mean the table does not exist.
      ResultSet rs = Fortify.checkedExecuteQuery(stmt, "select * from " + quoteOwnerAndTableName(false) + " where 1=2");
      rs.next();
      exists = true;
    } catch (SQLException sqlE) {
      // assume it does not exist.
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException sqlE) {
          ;// expected
        }
      }
    }
    return exists;
  }

  /**
   * Get an array of datatypes available in the ODBC DBMS.
   * 
   * @return an array of typeMetaData DTOs.
   */
  private ArrayList<DataTypeMetaData> getDataTypes() {
    ArrayList<DataTypeMetaData> dataTypes = new ArrayList<DataTypeMetaData>();
    try {
      DatabaseMetaData metaData = _odbcConnection.getMetaData();
      ResultSet rs = metaData.getTypeInfo();
      while (rs.next()) {
        // Reads getTypeInfo columns by position: TYPE_NAME(1), DATA_TYPE(2), PRECISION(3),
        // CREATE_PARAMS(6), NULLABLE as a boolean(12), MINIMUM_SCALE(14), MAXIMUM_SCALE(15).
        dataTypes.add(new DataTypeMetaData(rs.getInt(2), rs.getString(1), rs.getInt(3), rs.getInt(14), rs.getInt(15), rs.getBoolean(12), rs
            .getString(6)));
      }
    } catch (SQLException sqlE) {
    }
    return dataTypes;
  }

  private int getBestDataTypeIndex(int column) {
    int bestIndex = -1;
    String typeName = _resultSet.getColumnTypeName(column);
    int sqlType = _resultSet.getColumnSQLType(column);

    // -11 is the value the code looks for as the GUID type when a uniqueidentifier column is
    // marked VARBINARY.
    if (sqlType == java.sql.Types.VARBINARY && typeName != null && typeName.equalsIgnoreCase("uniqueidentifier")) {
      // special handling for SQL Server's guid: look for a destination type
      // with the same name and the ODBC GUID type (-11).
      for (int i = 0; i < _dataTypes.size(); i++) {
        DataTypeMetaData type = _dataTypes.get(i);
        if (type.getSQLType() == -11 && typeName.equalsIgnoreCase(type.getName())) {
          return i;
        }
      }
    }
    if (_databaseProductName.equals("ACCESS") && sqlType == java.sql.Types.VARCHAR && typeName.equalsIgnoreCase("varchar")) {
      // ACCESS gets varchar columns as LONGCHAR (ODBC type -10).
      sqlType = -10;
      typeName = "LONGCHAR";
    }
    if (_databaseProductName.equals("EXCEL")) {
      if (sqlType == java.sql.Types.CHAR || sqlType == java.sql.Types.LONGVARCHAR || sqlType == java.sql.Types.NCHAR || sqlType == java.sql.Types.NVARCHAR
          || sqlType == java.sql.Types.LONGNVARCHAR) {
        // all string types become VARCHAR
        sqlType = java.sql.Types.VARCHAR;
        typeName = "VARCHAR";
      } else if ((sqlType == java.sql.Types.NUMERIC || sqlType == java.sql.Types.INTEGER || sqlType == java.sql.Types.TINYINT || sqlType == java.sql.Types.SMALLINT
          || sqlType == java.sql.Types.BIGINT || sqlType == java.sql.Types.FLOAT || sqlType == java.sql.Types.REAL || sqlType == java.sql.Types.DECIMAL)
          && !typeName.equalsIgnoreCase("money") && !typeName.equalsIgnoreCase("smallmoney")) {
        // numbers other than money become NUMBER
        sqlType = java.sql.Types.DOUBLE;
        typeName = "NUMBER";
      } else if ((sqlType == java.sql.Types.DATE && typeName.equals("date")) || (sqlType == java.sql.Types.TIME && typeName.equals("time"))
          || (sqlType == java.sql.Types.TIMESTAMP && typeName.equals("timestamp"))) {
        // dates are never picked up as string, let's just deal with them as such
        sqlType = java.sql.Types.VARCHAR;
        typeName = "varchar";
      }

    }

    if (_databaseProductName.equals("MySQL")) {
      // use MySQL's spelling of the type names
      if (sqlType == java.sql.Types.TINYINT && typeName.equalsIgnoreCase("tinyint")) {
        typeName = "tinyint unsigned";
      } else if (sqlType == java.sql.Types.SMALLINT && typeName.equalsIgnoreCase("unsigned smallint")) {
        typeName = "smallint unsigned";
      } else if (sqlType == java.sql.Types.INTEGER && typeName.equalsIgnoreCase("unsigned int")) {
        typeName = "int unsigned";
      } else if (sqlType == java.sql.Types.BIGINT && typeName.equalsIgnoreCase("unsigned bigint")) {
        typeName = "bigint unsigned";
      } else if (sqlType == java.sql.Types.TIMESTAMP && typeName.equalsIgnoreCase("timestamp")) {
        typeName = "datetime";
      }
    } else if (_srcDatabaseProductName.equals("MySQL")) {
      // some correction only valid for mysql as source
      if (sqlType == java.sql.Types.VARBINARY) {
        // MySQL varbinary can be bigger than 32K; whereas most other databases don't allow that.
        // So if we are bigger, switch to long binary.
        // 16 bit, so 32K, divider 2 as it's in bytes for binary data.
        if ((_resultSet.getColumnWidth(column) / 2) > Short.MAX_VALUE) {
          sqlType = java.sql.Types.LONGVARBINARY;
          typeName = "long binary";
        }
      } else if (sqlType == java.sql.Types.VARCHAR) {
        // Like with the VARBINARY, MySQL varchar can be bigger than 16 bits,
        // switching to LONG VARCHAR.
        // 16 bit, so 32K
        if (_resultSet.getColumnWidth(column) > Short.MAX_VALUE) {
          sqlType = java.sql.Types.LONGVARCHAR;
          typeName = "long varchar";
        }
      } else if (sqlType == java.sql.Types.LONGVARCHAR && typeName.equalsIgnoreCase("text")) {
        typeName = "long varchar";
      } else if ((sqlType == java.sql.Types.LONGVARBINARY) && typeName.equalsIgnoreCase("geometry")) {
        sqlType = java.sql.Types.LONGVARCHAR;
        typeName = "st_geometry";
      }
    }

    if (_databaseProductName.equals("Microsoft SQL Server")) {
      if (typeName.equalsIgnoreCase("timestamp")) {
        // reported as java.sql.Types.TIMESTAMP; means something else to MS SQL
        // Server
        typeName = "datetime";
      } else if (typeName.equalsIgnoreCase("double")) {
        // double does not exist in MS SQL Server
        typeName = "real";
        sqlType = java.sql.Types.REAL;
      } else if (typeName.equalsIgnoreCase("unsigned tinyint")) {
        // unsigned not supported in MS SQL Server
        typeName = "smallint";
        sqlType = java.sql.Types.SMALLINT;
      } else if (typeName.equalsIgnoreCase("unsigned smallint")) {
        // unsigned not supported in MS SQL Server
        typeName = "int";
        sqlType = java.sql.Types.INTEGER;
      } else if (typeName.equalsIgnoreCase("unsigned int")) {
        // unsigned not supported in MS SQL Server
        typeName = "bigint";
        sqlType = java.sql.Types.BIGINT;
      } else if (typeName.equalsIgnoreCase("unsigned bigint")) {
        typeName = "real";
        sqlType = java.sql.Types.REAL;
      }
    }

    if (_databaseProductName.equals("SQL Server") && typeName.equalsIgnoreCase("double")) {
      // map 'double' to 'real'
      typeName = "real";
      sqlType = java.sql.Types.REAL;
    }

    if (_databaseProductName.equals("Oracle")) {
      // oracle does not support java.sql.Types.TIME; they convert to a DATE
      // datatype; so...
      if (typeName.equalsIgnoreCase("date") || typeName.equalsIgnoreCase("time") || typeName.equalsIgnoreCase("timestamp")) {
        typeName = "DATE";
        sqlType = java.sql.Types.TIMESTAMP;
      }
    }

    if (_databaseProductName.equals("SQL Anywhere")) {
      // special handling depending on the source DBMS.
      if (_srcDatabaseProductName.equals("MySQL")) {
        if (sqlType == java.sql.Types.TINYINT && typeName.equalsIgnoreCase("TINYINT")) {
          sqlType = java.sql.Types.SMALLINT;
          typeName = "smallint";
        } else if (sqlType == java.sql.Types.SMALLINT && typeName.equalsIgnoreCase("smallint unsigned")) {
          typeName = "unsigned smallint";
        } else if (sqlType == java.sql.Types.INTEGER && typeName.equalsIgnoreCase("integer unsigned")) {
          typeName = "unsigned int";
        } else if (sqlType == java.sql.Types.BIGINT && typeName.equalsIgnoreCase("bigint unsigned")) {
          typeName = "unsigned bigint";
        }
      } else if (_srcDatabaseProductName.equals("Microsoft SQL Server")) {
        // do nothing for now
      } else if (_srcDatabaseProductName.equals("UltraLite")) {
        // make sure ST_Geometry maps to a string type
        if (typeName.equalsIgnoreCase("st_geometry") && sqlType != java.sql.Types.LONGVARCHAR) {
          sqlType = java.sql.Types.LONGVARCHAR;
        }
      }
    }
    
    if (_databaseProductName.equals("UltraLite") && typeName.equalsIgnoreCase("st_geometry") && sqlType != java.sql.Types.CHAR) {
      // make sure ST_Geometry maps to a string type
      sqlType = java.sql.Types.CHAR;
    }
    
    // Matching goes from the most specific to the least specific: name and SQL type first, then
    // the SQL type alone, then widening to a related numeric type, and last a long string type.
    // The result is -1 only when the destination has no LONGVARCHAR type.
    bestIndex = findType(sqlType, typeName);

    if (bestIndex == -1) {
      // do a rematch which finds any datatype matching sqlType.
      bestIndex = findType(sqlType, null);
    }

    if (bestIndex == -1) {
      // try a few other matches.
      int[] allowedDstTypes = new int[] { java.sql.Types.BIT, java.sql.Types.TINYINT, java.sql.Types.SMALLINT, java.sql.Types.INTEGER,
          java.sql.Types.BIGINT, java.sql.Types.FLOAT, java.sql.Types.REAL, java.sql.Types.NUMERIC, java.sql.Types.DOUBLE };
      // The loop below has no bound check, so it relies on sqlType being one of the eight types
      // tested here, all of which appear in allowedDstTypes. Widening starts at the entry after
      // the source type; for example INTEGER tries BIGINT, then FLOAT, REAL, NUMERIC and DOUBLE in
      // that order.
      if (sqlType == java.sql.Types.BIT || sqlType == java.sql.Types.TINYINT || sqlType == java.sql.Types.SMALLINT || sqlType == java.sql.Types.INTEGER
          || sqlType == java.sql.Types.BIGINT || sqlType == java.sql.Types.FLOAT || sqlType == java.sql.Types.REAL || sqlType == java.sql.Types.NUMERIC) {
        // widen numbers to the next larger type the destination has
        int index = 0;
        while (true) {
          if (allowedDstTypes[index] == sqlType) {
            // search from this point onwards in the array.
            for (index = index + 1; index < allowedDstTypes.length; index++) {
              if ((bestIndex = findType(allowedDstTypes[index], null)) != -1) {
                break;
              }
            }
            break;
          }
          index++;
        }
        if (bestIndex == -1 && sqlType == java.sql.Types.NUMERIC) {
          // NUMERIC may fall back to DECIMAL
          bestIndex = findType(java.sql.Types.DECIMAL, null);
        }
      } else if (sqlType == java.sql.Types.DECIMAL) {
        bestIndex = findType(java.sql.Types.NUMERIC, null);
      }
    }

    if (bestIndex == -1) {
      // map any unknown to a long string.
      bestIndex = findType(java.sql.Types.LONGVARCHAR, null);
    }

    return bestIndex;
  }

  private int findType(int sqlType, String typeName) {
    int bestIndex = -1;
    for (int i = 0; i < _dataTypes.size(); i++) {
      DataTypeMetaData type = _dataTypes.get(i);
      // When a name is given, the match is case-insensitive and the first entry in getTypeInfo
      // order wins.
      if (typeName != null && type.getName().equalsIgnoreCase(typeName) == false) {
        continue;
      }

      if (type.getSQLType() == sqlType) {
        bestIndex = i;
        break;
      }
    }
    return bestIndex;
  }

  /**
   * Try to create the destination table DDL statement.
   * 
   * @return did we succeed in creating the table.
   */
  private boolean createDestinationTable() {
    int columnCount = _resultSet.getColumnCount();

    // There might be problems with column name lengths. Check all on beforehand.
    for (int i = 0; i < columnCount; i++) {
      String columnName = _resultSet.getColumnName(i);
      // All column names are checked before any DDL runs, so a name that is too long stops the
      // creation without sending anything to the destination.
      // A limit of 0 means the driver knows of none.
      if (_maxColumnNameLength > 0 && columnName.length() > _maxColumnNameLength) {
        _errorMessages.add(ISQLResource.getFormattedString(ErrorMessages.getName(), "ODBC_EXPORT_COLUMN_NAME_TOO_LONG", columnName,
            Integer.toString(_maxColumnNameLength)));
        _retcode = false;
        return false;
      }
    }

    // With no scrollable result set, the table is created without a primary key or nullability
    // clauses.
    ScrollableResultSet scrollableResultSet = _resultSet.getScrollableResultSet();
    StringBuilder sql = new StringBuilder();
    sql.append("create table ");
    sql.append(quoteOwnerAndTableName(true));
    sql.append('(');

    StringBuilder primaryKeys = new StringBuilder();
    for (int i = 0; i < columnCount; i++) {
      final DataTypeMetaData type = _dataTypes.get(_dstColumnTypes[i]);
      int precision;
      switch (type.getSQLType()) {
      case java.sql.Types.VARBINARY:
      case java.sql.Types.BINARY:
        if (_srcDatabaseProductName.equals("MySQL")) {
          // binary length defines length in bytes, not in characters;
          // we need to divide by 2.
          precision = _resultSet.getColumnWidth(i) / 2; // byte length versus character lenght.
          break;
        }
      // A BINARY or VARBINARY column from a source other than MySQL falls through to here and
      // takes its length from getPrecision rather than from the column width.
      case java.sql.Types.NUMERIC:
      case java.sql.Types.DECIMAL:
        precision = _resultSet.getPrecision(i);
        break;
      default:
        precision = _resultSet.getColumnWidth(i);
        break;
      }
      String typeName = ISQLConnectionImpl.getSQLTypeName(type, precision, _resultSet.getScale(i));
      if (i > 0) {
        sql.append(',');
      }
      sql.append(quoteIdentifier(_resultSet.getColumnName(i)));
      sql.append(' ');
      sql.append(typeName);
      if (scrollableResultSet != null) {
        if (scrollableResultSet.isPrimaryKey(i)) {
          if (primaryKeys.length() > 0) {
            primaryKeys.append(',');
          }
          primaryKeys.append(quoteIdentifier(_resultSet.getColumnName(i)));
        }
        boolean allowsNulls = false;
        try {
          // The value comes from supportsNonNullableColumns; nullability keywords are added only
          // when the destination reports true.
          allowsNulls = _odbcConnection.getMetaData().supportsNonNullableColumns();
        } catch (SQLException e) { ; // expected
        }
        if (allowsNulls) {
          // Nullability 1 means the column accepts nulls; DB2 gets no explicit " null" keyword.
          if (scrollableResultSet.getColumnNullability(i) == 1) {
            // no need to say so...
            if (_databaseProductName.startsWith("DB2") == false) {
              sql.append(" null");
            }
          } else {
            sql.append(" not null");
          }
        }
      }
    }
    if (primaryKeys.length() > 0) {
      if (_databaseProductName.equals("EXCEL") == false) {
        // Excel gets no primary key
        sql.append(",primary key(");
        sql.append(primaryKeys.toString());
        sql.append(')');
      }
    }
    sql.append(')');

    String s = sql.toString();
    Statement stmt = null;
    try {

      stmt = _odbcConnection.createStatement();
      Fortify.checkedExecute(stmt, s);

    } catch (SQLException e) {
      _errorMessages.add(e.getLocalizedMessage());
      _retcode = false;
      return false;
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException sqlE) {
          ;// expected
        }
      }
    }
    return true;
  }

  private boolean hasSpatialColumns(ISQLResultSet rs) {
    for (int i = 0; i < rs.getColumnCount(); i++) {
      if (rs.getColumnTypeName(i).equalsIgnoreCase("ST_Geometry")) {
        return true;
      }
    }
    return false;
  }

  private String getColumnTypeName(int column) {
    int type = _resultSet.getColumnSQLType(column);
    String baseName = _resultSet.getColumnTypeName(column);
    int precision = _resultSet.getPrecision(column);
    int scale = _resultSet.getScale(column);

    StringBuilder buf = new StringBuilder();
    buf.append(baseName);

    // Handle potentially variable width type
    // in the most "generic" way possible i.e.
    // append (precision) or (precision, scale).
    switch (type) {
    case java.sql.Types.NCHAR:
    case java.sql.Types.NVARCHAR:
    case java.sql.Types.VARBINARY:
    case java.sql.Types.BINARY:
    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      buf.append('(');
      buf.append(Integer.toString(precision));
      buf.append(')');
      break;
    case java.sql.Types.NUMERIC:
      buf.append('(');
      buf.append(Integer.toString(precision));
      buf.append(',');
      buf.append(Integer.toString(scale));
      buf.append(')');
      break;
    }
    return buf.toString();
  }

  /**
   * Connect to the target DBMS using the connection string.
   * 
   * @return did we manage to connect?
   */
  private boolean connect() {
    boolean retcode = false;
    _failedConnectionMessage = null;
    try {
      // merge the connection string into the plugin's connection info.
      AbstractConnectionInfo connInfo = _plugin.getConnectionInfo();
      connInfo.mergeConnectionString(_connectionString);
      _odbcConnection = _plugin.connect(null, connInfo);
      DatabaseMetaData metaData = _odbcConnection.getMetaData();
      // Figure out the identifier to use when we need to quote identifiers.
      _quoteString = metaData.getIdentifierQuoteString();
      // A single space reported as the quote string means quoting is not supported. Setting it to
      // null makes quoteIdentifier leave names unquoted.
      if (_quoteString != null && _quoteString.equals(" ")) {
        // The character ' ' is returned when no quote string is supported.
        _quoteString = null;
      }

      // get the product name to be able to create good insert statements.
      try {
        _databaseProductName = metaData.getDatabaseProductName();
      } catch (SQLException sqlE) {
        // The code after connecting calls methods such as equals on _databaseProductName, so it
        // is left empty rather than null.
        _databaseProductName = "";
      }

      // get the maximum length for column names.
      try {
        _maxColumnNameLength = metaData.getMaxColumnNameLength();
      } catch (SQLException sqlE) {
        // When the length limit cannot be read, any name length is accepted.
        _maxColumnNameLength = Integer.MAX_VALUE;
      }

      try {        
        _supportsCatalogsInTableDefinitions = metaData.supportsCatalogsInTableDefinitions();
      } catch (SQLException sqlE) {
        _supportsCatalogsInTableDefinitions = false;        
      }
     
      try {        
        _supportsSchemasInTableDefinitions = metaData.supportsSchemasInTableDefinitions();
      } catch (SQLException sqlE) {
        _supportsSchemasInTableDefinitions = false;        
      }

      try {        
        _supportsCatalogsInDataManipulation = metaData.supportsCatalogsInDataManipulation();
      } catch (SQLException sqlE) {
        _supportsCatalogsInDataManipulation = false;        
      }

      try {        
        _supportsSchemasInDataManipulation = metaData.supportsSchemasInDataManipulation();
      } catch (SQLException sqlE) {
        _supportsSchemasInDataManipulation = false;        
      }      
      
      retcode = true;

    } catch (SQLException sqlE) {
      _failedConnectionMessage = sqlE.getLocalizedMessage();
      if (_odbcConnection != null) {
        disconnect();
      }
    } catch (ISQLPluginException e) {
      _failedConnectionMessage = e.getLocalizedMessage();
    }
    return retcode;
  }

  private void disconnect() {
    try {
      // Rows are committed only on success. After a failure the connection is closed without a
      // commit, so what happens to uncommitted rows depends on the driver.
      if (_retcode) {
        try {
          _odbcConnection.commit();
        } catch (SQLException e) {
          ;// expected
        }
      }
      _odbcConnection.close();
    } catch (SQLException sqlE) {
      ;
    }
    // After this call the connection field is null; any later use of _odbcConnection would throw
    // NullPointerException.
    _odbcConnection = null;
  }

}

/*
 * Copies a table from a separate source database, reached through a connection string, into a
 * table on the current connection. The constructor works out the source and destination names,
 * open connects to the source, and readMetaData fills parallel per-column lists from the source
 * catalog. createTable and populateTable then pass this object to the destination connection as
 * the source of column descriptions and rows, served by the getters and by moveNext and
 * getRowData. populateTable depends on the quoting state that readMetaData sets, and close
 * releases the source connection.
 */
package sybase.isql;

import com.ianywhere.textCompleter.DatabaseMetaDataHelper;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.Fortify;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ODBCImporter implements Importer, TableGenitor {

  private InputOutputOptions _options = null;
  private Connection _odbcConnection = null;
  private ResultSet _dataResultSet = null;
  /**
   * Driver type code per result-set column, filled by populateTable, so getRowData can choose a
   * getter without asking the metadata again for each row.
   */
  private int[] _dataResultSetType = null;
  /**
   * Signedness per result-set column; unsigned INTEGER and BIGINT values are read into wider Java
   * types because of it.
   */
  private boolean[] _dataResultSetIsSigned = null;
  /**
   * Set by moveNext when a fetch fails, so the error ends the row loop quietly and populateTable
   * can rethrow it afterwards.
   */
  private SQLException _fetchError = null;
  private String _srcDatabase = null;
  private String _srcOwner = null;
  private String _srcTable = null;
  private String _dstDatabase = null;
  private String _dstOwner = null;
  private String _dstTable = null;
  private ISQLConnectionImpl _dstConnection = null;
  private String _databaseProductName = null;
  /**
   * Identifier quote string reported by the source driver; null means identifiers go into the
   * SELECT unquoted.
   */
  private String _quoteString = "";
  /**
   * Text placed between catalog and owner in the SELECT; an empty driver value is replaced by a
   * dot.
   */
  private String _catalogSeparator = ".";


  /**
   * Number of source columns; after readMetaData succeeds, each list below holds this many
   * entries, indexed by zero-based position in the order the catalog returned the columns.
   */
  private int _columnCount = 0;
  private ArrayList<String> _columnName = null;
  private ArrayList<Integer> _dataType = null;
  private ArrayList<String> _typeName = null;
  private ArrayList<Integer> _columnSize = null;
  private ArrayList<Integer> _decimalDigits = null;
  private ArrayList<Integer> _nullable = null;
  private ArrayList<String> _default = null;
  private ArrayList<Integer> _charByteLength = null;
  private ArrayList<String> _isNullable = null;
  private ArrayList<Boolean> _isPrimaryKey = null;
  /**
   * Data types known to the destination, searched directly by the DB_ULTRALITE decimal check and
   * by the final fallback lookup in getColumnTypeMetaData.
   */
  private DataTypeMetaData[] _dataTypeMetaData = null;


  /**
   * Rejects a missing or empty table name or connection string up front. The destination name
   * comes from the catalog, owner and table options. The source name comes from the separate
   * source options when a source table name was given, and is otherwise parsed out of the file
   * name option.
   */
  ODBCImporter( InputOutputOptions options ) {
    if( options.getTableName() == null || options.getTableName().length() == 0 ) {
      throw new IllegalArgumentException( "Table name is not set" );
    }
    if( options.getConnectionString() == null || options.getConnectionString().length() == 0 ) {
      throw new IllegalArgumentException( "The connection string is not set" );
    }
    _dstDatabase = options.getCatalog();
    _dstOwner = options.getOwner();
    _dstTable = options.getTableName();

    if( options.odbcTableName != null ) {
      _srcDatabase = options.odbcCatalog;
      _srcOwner = options.odbcSchema;
      _srcTable = options.odbcTableName;
    } else {
      // Matches table, owner.table or catalog.owner.table, each part optionally wrapped in double
      // quotes or square brackets; a part may not contain a double quote or closing bracket.
      // Backtracking splits a.b.c into a, b and c, and a.b into owner a and table b with the
      // catalog group null.
      Pattern p =
        Pattern.compile( "(?:(?:[\\\"\\[]?([^\"\\]]*)[\\\"\\]]?\\.)?[\\\"\\[]?([^\"\\]]*)[\\\"\\]]?\\.)?[\\\"\\[]?([^\"\\]]*)[\\\"\\]]?" );

      Matcher m = p.matcher( options.getFileName() );
      // The pattern always has three groups, so only the full match decides; groups that took no
      // part stay null.
      if( m.matches() && m.groupCount() == 3 ) {
        _srcDatabase = m.group( 1 );
        _srcOwner = m.group( 2 );
        _srcTable = m.group( 3 );

        // An empty part, as in .t where the owner group matches nothing, becomes null, so the
        // SELECT leaves it out and the catalog lookups receive null for it.
        if( _srcDatabase != null && _srcDatabase.length() == 0 ) {
          _srcDatabase = null;
        }
        if( _srcOwner != null && _srcOwner.length() == 0 ) {
          _srcOwner = null;
        }
      }
    }
    _options = options;
  }

  /**
   * Connects to the source only once; a later call keeps the open connection but still records the
   * new destination connection. The plugin is the one found from the connection string, or the
   * destination connection's own plugin when that lookup yields null. Its connection info is
   * merged with the source connection string before connecting, and a plugin failure is rethrown
   * as IOException.
   */
  public boolean open( ISQLConnection isqlConnection ) throws IOException, FileNotFoundException, UnsupportedEncodingException {
    assert (isqlConnection instanceof ISQLConnectionImpl);
    _dstConnection = (ISQLConnectionImpl) isqlConnection;

    if( _odbcConnection == null ) {
      ISQLPlugin plugin = ODBCExporter.getPluginFromConnectionString( _options.getConnectionString() );
      if( plugin == null ) {
        plugin = ((ISQLConnectionImpl) isqlConnection).getPlugin();
      }
      AbstractConnectionInfo connInfo = plugin.getConnectionInfo();
      connInfo.mergeConnectionString( _options.getConnectionString() );
      try {
        _odbcConnection = plugin.connect(null, connInfo);
        Statement stmt = null;
        try {
          DatabaseMetaData meta = _odbcConnection.getMetaData();
          // For this source product, session options make date and time values come back as
          // strings with empty formats, and geometry values described as CHAR in EWKT text. A
          // failure here is ignored and the import goes on with the session defaults.
          if( meta.getDatabaseProductName().equals( "SQL Anywhere" ) ) {
            stmt = _odbcConnection.createStatement();
            stmt.execute( "set temporary option Return_date_time_as_String='On'" +
                          ";set temporary option time_format=" +
                          ";set temporary option date_format=" +
                          ";set temporary option timestamp_format=" +
                          ";set temporary option timestamp_with_time_zone_format=" +
                          ";set temporary option st_geometry_describe_type='CHAR'" +
                          ";set temporary option st_geometry_astext_format='EWKT'" );
          }
        } catch( SQLException se ) {
          // don't throw here
        } finally {
          // Closed in the finally so the statement is released whether the option batch succeeded
          // or not.
          if( stmt != null ) {
            try {
              stmt.close();
            } catch( SQLException se ) {
              // nothing here
            }
            stmt = null;
          }
        }
      } catch( ISQLPluginException ise ) {
        throw new IOException( ise.getLocalizedMessage(), ise );
      }
    }
    return true;
  }

  /**
   * Rebuilds all column state from scratch, so a second call does not append to an earlier result.
   * Identifier quoting, catalog separator and product name are read first, each with a fallback
   * when the driver fails. The columns, an unsupported-type check and the primary key flags
   * follow. Any other SQLException is reported as a missing source table.
   */
  public void readMetaData( ISQLConnection isqlConnection ) throws IOException, ImporterFileFormatException, ImporterMissingMetaDataException, ImporterFailedException {
    ResultSet rs = null;

    _columnCount = 0;

    _columnName = new ArrayList<String>();
    _dataType = new ArrayList<Integer>();
    _typeName = new ArrayList<String>();
    _columnSize = new ArrayList<Integer>();
    _decimalDigits = new ArrayList<Integer>();
    _nullable = new ArrayList<Integer>();
    _default = new ArrayList<String>();
    _charByteLength = new ArrayList<Integer>();
    _isNullable = new ArrayList<String>();
    _isPrimaryKey = new ArrayList<Boolean>();
    _dataTypeMetaData = null;
    _databaseProductName = null;

    try {
      DatabaseMetaData meta = _odbcConnection.getMetaData();

      try {
        _quoteString = meta.getIdentifierQuoteString();
        // A blank quote string means the driver does not quote, so it becomes null and
        // quoteIdentifier leaves names as they are.
        if( _quoteString != null && _quoteString.trim().isEmpty() ) {
          _quoteString = null;
        }
      } catch( SQLException se ) {
        _quoteString = null;
      }

      try {
        _catalogSeparator = meta.getCatalogSeparator();
        if( _catalogSeparator != null && _catalogSeparator.equals( "" ) ) {
          _catalogSeparator = ".";
        }
      } catch( SQLException se ) {
        _catalogSeparator = ".";
      }

      try {
        _databaseProductName = meta.getDatabaseProductName();
      } catch( SQLException e ) {
        _databaseProductName = "";
      }


      // Cached here because getColumnTypeMetaData searches this array directly.
      _dataTypeMetaData = isqlConnection.getDataTypes();


      // With no helper the loop is skipped, the count stays zero and the import fails as if the
      // table did not exist.
      DatabaseMetaDataHelper helper = DatabaseMetaDataHelper.getHelper( _odbcConnection );

      if( helper != null ) {
        rs = helper.getColumns( _srcDatabase, _srcOwner, _srcTable, "%" );
        while( rs.next() ) {
          // columns in a result set returned by meta.getColumns
          //  1 - TABLE_CAT
          //  2 - TABLE_SCHEM
          //  3 - TABLE_NAME
          //  4 - COLUMN_NAME
          //  5 - DATA_TYPE
          //  6 - TYPE_NAME
          //  7 - COLUMN_SIZE
          //  8 - BUFFER_LENGTH
          //  9 - DECIMAL_DIGITS
          // 10 - NUM_PREC_RADIX
          // 11 - NULLABLE
          // 12 - REMARKS
          // 13 - COLUMN_DEF
          // 14 - SQL_DATA_TYPE
          // 15 - SQL_DATETIME_SUB
          // 16 - CHAR_OCTET_LENGTH
          // 17 - ORDINAL_POSITION
          // 18 - IS_NULLABLE

          _columnCount++;
          // Each catalog row adds one entry to every list, so position i in each list describes
          // the same column; getInt gives 0 where size, digits or octet length are SQL NULL.
          _columnName.add( rs.getString( 4 ) );
          _dataType.add( rs.getInt( 5 ) );
          _typeName.add( rs.getString( 6 ) );
          _columnSize.add( rs.getInt( 7 ) );
          _decimalDigits.add( rs.getInt( 9 ) );
          _nullable.add( rs.getInt( 11 ) );
          _default.add( rs.getString( 13 ) );
          _charByteLength.add( rs.getInt( 16 ) );
          _isNullable.add( rs.getString( 18 ) );
        }
        rs.close();
      }

      // Zero columns covers both a missing table and a pattern that matched nothing.
      if( _columnCount == 0 ) {
        throw new ImporterFailedException( formatTableDoesNotExist( _srcOwner, _srcTable ) );
      }

      // _databaseProductName is empty if the driver failed to report it, so this equals call and
      // the ones in getColumnTypeMetaData still work.
      if( _databaseProductName.equals( "Oracle" ) ) {
        // some Oracle types cannot be imported, catch them here
        for( int i = 0; i < _columnCount; i++ ) {
          String columnTypeName = _typeName.get( i );
          // Fails before any destination table is created when a column carries one of these type
          // names.
          if( columnTypeName.equals( "BFILE" ) || columnTypeName.equals( "ROW" ) || columnTypeName.equals( "UROW" ) ) {
            throw new ImporterFailedException( ErrorMessages.getISQLString( ErrorMessages.getName(), "CANNOT_IMPORT_UNSUPPORTED_ORACLE_TYPES" ) );
          }
        }
      }

      try {
        // The catalog is passed here, as in the column lookup. Key columns are matched
        // back to the column list by exact, case-sensitive name.
        rs = meta.getPrimaryKeys( _srcDatabase, _srcOwner, _srcTable );
        // Flags are gathered by column position first, so the list gets exactly one entry per
        // column in column order however the keys arrive; a key name with no matching column is
        // ignored.
        boolean[] pkFlag = new boolean[_columnCount];
        while( rs.next() ) {
          // columns in a result set returned by meta.getPrimaryKeys
          //  1 - TABLE_CAT
          //  2 - TABLE_SCHEM
          //  3 - TABLE_NAME
          //  4 - COLUMN_NAME
          //  5 - KEY_SEQ
          //  6 - PK_NAME

          String c = rs.getString( 4 );

          for( int i = 0; i < _columnCount; i++ ) {
            if( _columnName.get( i ).equals( c ) ) {
              pkFlag[i] = true;
              break;
            }
          }
        }
        rs.close();
        for( int i = 0; i < _columnCount; i++ ) {
          _isPrimaryKey.add( pkFlag[i] );
        }
      } catch( SQLException se ) {
        // no primary key information available
        for( int i = 0; i < _columnCount; i++ ) {
          // When the key lookup fails, no column is marked as key and the import still goes on.
          _isPrimaryKey.add( false );
        }
      }
    } catch( SQLException se ) {
      // Any SQLException outside the inner catches, including one from the column lookup itself,
      // is reported with the table-does-not-exist message.
      throw new ImporterFailedException( formatTableDoesNotExist( _srcOwner, _srcTable ) );
    } finally {
      // Covers a result set left open when an exception interrupted reading.
      if( rs != null ) {
        try {
          rs.close();
        } catch( SQLException se ) {
          // nothing here
        }
      }
    }

  }

  /**
   * Builds the "table does not exist" message for a source or destination table, naming the owner
   * only when one was given.
   */
  private String formatTableDoesNotExist( String owner, String table ) {
    String retVal;
    if( owner == null ) {
      retVal = ErrorMessages.getFormattedString( ErrorMessages.getName(), "TABLE_DOES_NOT_EXIST", table );
    } else {
      retVal = ErrorMessages.getFormattedString( ErrorMessages.getName(), "TABLE_DOES_NOT_EXIST2", owner, table );
    }
    return retVal;
  }

  /**
   * Creates the destination only when it is missing, handing this object over as the source of the
   * column layout; an existing table is left untouched and true is returned.
   */
  public boolean createTable( ISQLConnection con ) throws IOException, SQLException, ImporterFileFormatException {
    if( !con.tableExists( _dstDatabase, _dstOwner, _dstTable ) ) {
      // When table creation is switched off and the destination table is missing, this fails with
      // the message built from the destination name.
      if( _options.getDontCreateTable() ) {
        throw new IOException( formatTableDoesNotExist( _dstOwner, _dstTable ) );
      }
      con.createTable( _dstDatabase, _dstOwner, _dstTable, this );
    }
    return true;
  }

  /**
   * Reads the whole source table with SELECT * and hands this object to the destination for
   * row-by-row insertion. With quote string " and separator ".", catalog db, owner o and table t
   * give SELECT * FROM "db"."o"."t"; a null catalog or owner is left out. Any SQLException,
   * including a fetch error stored by moveNext, becomes an ImporterFailedException carrying the
   * driver message.
   */
  public boolean populateTable( ISQLConnection con ) throws IOException, ImporterFailedException {

    Statement stmt = null;
    StringBuilder b = new StringBuilder();
    try {
      b.append( "SELECT * FROM " );
      if( _srcDatabase != null ) {
        b.append( quoteIdentifier( _srcDatabase ) ).append( _catalogSeparator );
      }
      if( _srcOwner != null ) {
        b.append( quoteIdentifier( _srcOwner ) ).append( '.' );
      }
      b.append( quoteIdentifier( _srcTable ) );
      String SQLString = b.toString();

      stmt = _odbcConnection.createStatement();
      _dataResultSet = Fortify.checkedExecuteQuery( stmt, SQLString );
      ResultSetMetaData meta = _dataResultSet.getMetaData();
      // Types and signedness are cached for every result-set column before rows are read, because
      // getRowData consults them on each row.
      int count = meta.getColumnCount();
      _dataResultSetType = new int[count];
      _dataResultSetIsSigned = new boolean[count];
      for( int i = 0; i < count; i++ ) {
        _dataResultSetType[i] = meta.getColumnType( i + 1 );
        _dataResultSetIsSigned[i] = meta.isSigned( i + 1 );
      }
      boolean added = con.addTableData( _dstDatabase, _dstOwner, _dstTable, this );
      // A fetch error ended the rows early; it is reported like a failed query, not taken as the end.
      if( _fetchError != null ) {
        throw _fetchError;
      }
      return added;
    } catch( SQLException se ) {
      throw new ImporterFailedException( ISQLResource.getFormattedString( ErrorMessages.getName(), "CANNOT_READ_DATA_FROM_SOURCE_TABLE", se.getLocalizedMessage() ), se );
    } finally {
      // Closing the statement also closes _dataResultSet under JDBC rules, so every row has to be
      // consumed inside the addTableData call.
      if( stmt != null ) {
        try {
          stmt.close();
        } catch( SQLException e ) {
          // nothing here
        }
      }
    }
  }

  /**
   * Wraps an identifier in the quote string and, when that string is one character, doubles each
   * occurrence of it inside the name. With quote " the name a"b becomes "a""b"; a longer quote
   * string wraps without doubling, and a null one returns the name unchanged.
   */
  private String quoteIdentifier( String identifier ) {
    String result = identifier;
    if( _quoteString != null ) {
      StringBuilder b = new StringBuilder();
      b.append( _quoteString );
      int length = identifier.length();
      for( int i = 0; i < length; i++ ) {
        char c = identifier.charAt( i );
        b.append( c );
        if( _quoteString.length() == 1 ) {
          if( c == _quoteString.charAt( 0 ) ) {
            b.append( c );
          }
        }
      }
      b.append( _quoteString );
      result = b.toString();
    }
    return result;
  }

  /**
   * Closes the source connection, ignoring driver errors, and drops references to the result set,
   * options and destination; a second call only clears the references again and still returns
   * true.
   */
  public boolean close() throws IOException {
    if( _odbcConnection != null ) {
      try {
        _odbcConnection.close();
      } catch( SQLException e ) {
        // nothing here
      }
      _odbcConnection = null;
    }
    _dataResultSet = null;
    _options = null;

    _dstConnection = null;

    return true;
  }

  public int getColumnCount() {
    return _columnCount;
  }

  /**
   * Column names always come from the source catalog.
   */
  public boolean knowsColumnNames() {
    return true;
  }

  public String getColumnName( int col ) {
    return _columnName.get( col );
  }

  /**
   * Finds the destination type for a source column. For a DB_ASA destination, per-product rules
   * first rewrite the type code or name, then the destination is asked for a match. If none is
   * found, general and product-specific corrections are tried and a changed description is looked
   * up again; the last resort is a search of the cached type list with a null type name.
   */
  public DataTypeMetaData getColumnTypeMetaData( int col ) {
    int dataType = _dataType.get( col );
    String typeName = _typeName.get( col );
    int scale = _decimalDigits.get( col );
    int prec = _columnSize.get( col );

    // Only a DB_ASA destination gets these rewrites; other destinations go straight to the lookup
    // below.
    if( _dstConnection.getDatabaseType() == ISQLConnection.DB_ASA ) {
      if( _databaseProductName.equals( "MySQL" ) ) {
        switch( dataType ) {
          case Types.TINYINT:
            // map tinyint to smallint
            if( typeName.equalsIgnoreCase( "tinyint" ) ) {
              dataType = Types.SMALLINT;
              typeName = "smallint";
            }
            break;
          case Types.VARBINARY:
            // A varbinary longer than 32767, say 65535, becomes a long binary type; varchar gets
            // the same treatment toward long varchar further down.
            if( typeName.equalsIgnoreCase( "varbinary" ) && prec > 32767 ) {
              dataType = Types.LONGVARBINARY;
            }
            break;
          case Types.LONGVARBINARY:
            if( typeName.equalsIgnoreCase( "geometry" ) ) {
              dataType = Types.LONGVARCHAR;
              typeName = "st_geometry";
            }
            break;
          case Types.LONGVARCHAR:
            if( typeName.equalsIgnoreCase( "text" ) ) {
              typeName = "long varchar";
            }
            break;
          case Types.INTEGER:
            // Unsigned names are matched by fragments, so any reported name containing the
            // fragment is renamed.
            if( typeName.contains( "integer un" ) ) {
              typeName = "unsigned int";
            }
            break;
          case Types.SMALLINT:
            if( typeName.contains( "smallint u" ) ) {
              typeName = "unsigned smallint";
            }
            break;
          case Types.BIGINT:
            if( typeName.contains( "bigint uns" ) ) {
              typeName = "unsigned bigint";
            }
            break;
          case Types.VARCHAR:
            if( typeName.equalsIgnoreCase( "varchar" ) && prec > 32767 ) {
              dataType = Types.LONGVARCHAR;
              typeName = "long varchar";
            }
            break;
          default:
        }
      } else if( _databaseProductName.equals( "Microsoft SQL Server" ) ) {
        switch( dataType ) {
          case Types.FLOAT:
            if( typeName.equalsIgnoreCase( "float" ) ) {
              // A float with precision above 24, such as 53, is mapped to double; 24 or less keeps
              // float.
              if( prec > 24 ) {
                dataType = Types.DOUBLE;
                typeName = "double";
              }
            }
            break;
          case Types.LONGVARCHAR:
            if( typeName.equalsIgnoreCase( "text" ) ) {
              typeName = "long varchar";
            }
            break;
          default:
        }
      } else if( _databaseProductName.equals( "Oracle" ) ) {
        switch( dataType ) {
          case Types.LONGVARCHAR:
            if( typeName.equalsIgnoreCase( "clob" ) ) {
              typeName = "long varchar";
            }
            break;
          default:
        }
      } else if( _databaseProductName.equals( "SQL Server" ) ) {
        // The type code is rewritten from the name here, so the name alone decides char, nvarchar
        // and long nvarchar.
        if( typeName.equalsIgnoreCase( "timestamp" ) ) {
          typeName = "varbinary";
        }
        if( typeName.equalsIgnoreCase( "char" ) ) {
          dataType = Types.CHAR;
        } else if( typeName.equalsIgnoreCase( "nvarchar" ) ) {
          dataType = Types.NVARCHAR;
        } else if( typeName.equalsIgnoreCase( "longnvarchar" ) ) {
          dataType = Types.LONGNVARCHAR;
        }
      }
    }

    // prec and scale are the catalog's COLUMN_SIZE and DECIMAL_DIGITS; a null result starts the
    // correction pass below.
    DataTypeMetaData retVal = _dstConnection.getDataTypeMetaData( dataType, typeName, prec, scale );
    if( retVal == null ) {
      boolean changed = false;
      // Only the corrections below set changed; when none applies the second lookup is skipped and
      // the fallback runs directly.
      if( dataType == Types.NVARCHAR ) {
        // check if we need to fix the datatype
        if( typeName.equalsIgnoreCase( "varchar" ) ) {
          typeName = "nvarchar";
          changed = true;
        }
      } else if( dataType == Types.DOUBLE ) {
        // use numeric when the scale is too large for double
        if( scale <= 15 ) {
          typeName = "double";
        } else {
          dataType = Types.NUMERIC;
          typeName = "numeric";
        }
        changed = true;
      } else if( dataType == Types.TINYINT && typeName.equalsIgnoreCase( "tinyint unsigned" ) ) {
        typeName = "unsigned tinyint";
        changed = true;
      } else if( dataType == Types.SMALLINT && typeName.equalsIgnoreCase( "smallint unsigned" ) ) {
        typeName = "unsigned smallint";
        changed = true;
      } else if( dataType == Types.INTEGER && typeName.equalsIgnoreCase( "integer unsigned" ) ) {
        typeName = "unsigned int";
        changed = true;
      } else if( dataType == Types.BIGINT && typeName.equalsIgnoreCase( "bigint unsigned" ) ) {
        typeName = "unsigned bigint";
        changed = true;
      }

      if( _databaseProductName.equals( "Microsoft SQL Server" ) ) {
        // Identity variants are matched by exact, case-sensitive name and reduced to their base
        // type.
        if( typeName.equals( "int identity" ) ) {
          typeName = "int";
          changed = true;
        } else if( typeName.equals( "tinyint identity" ) ) {
          typeName = "tinyint";
          changed = true;
        } else if( typeName.equals( "bigint identity" ) ) {
          typeName = "bigint";
          changed = true;
        } else if( typeName.equals( "numeric() identity" ) ) {
          typeName = "numeric";
          changed = true;
        } else if( typeName.equals( "decimal() identity" ) ) {
          typeName = "decimal";
          changed = true;
        }
      }
      // Convert SQL Server datatypes, they use non-JDBC type codes for date and time
      if( _databaseProductName.equals( "SQL Server" ) ) {
        // These codes are handled before the general date block below, so for this product they
        // also reset precision and scale to -1.
        if( dataType == 9 ) {
          // DATE
          dataType = Types.DATE;
          typeName = "date";
          prec = -1;
          scale = -1;
          changed = true;
        } else if( dataType == 10 ) {
          // TIME
          dataType = Types.TIME;
          typeName = "time";
          prec = -1;
          scale = -1;
          changed = true;
        } else if( dataType == 11 ) {
          // TIMESTAMP
          dataType = Types.TIMESTAMP;
          prec = -1;
          scale = -1;
          typeName = "timestamp";
          changed = true;
        }
      }


      if( _databaseProductName.equals( "Oracle" ) ) {
        if( typeName.equals( "LONG" ) && dataType == Types.LONGVARCHAR ) {
          typeName = "long varchar";
          changed = true;
        } else if( typeName.equals( "VARCHAR2" ) && dataType == Types.VARCHAR ) {
          typeName = "varchar";
          changed = true;
        } else if( typeName.equals( "NVARCHAR2" ) && dataType == Types.NVARCHAR ) {
          typeName = "nvarchar";
          changed = true;
        } else if( dataType == -155 ) {
          // timestamp with time zone
          typeName = "timestamp with time zone";
          dataType = Types.VARCHAR;
          prec = 0;
          scale = 0;
          changed = true;
        }
      }
      if( _databaseProductName.equals( "DB2/NT" ) ) {
        // These three codes are mapped to long binary and long character types with precision and
        // scale -1.
        if( dataType == -98 ) {
          dataType = Types.LONGVARBINARY;
          typeName = "long varbinary";
          prec = -1;
          scale = -1;
          changed = true;
        } else if( dataType == -99 ) {
          dataType = Types.LONGVARCHAR;
          typeName = "long varchar";
          prec = -1;
          scale = -1;
          changed = true;
        } else if( dataType == -350 ) {
          dataType = Types.LONGNVARCHAR;
          typeName = "long nvarchar";
          prec = -1;
          scale = -1;
          changed = true;
        }
      }
      if( _databaseProductName.equals( "MySQL" ) ) {
        if( dataType == Types.INTEGER && typeName.equalsIgnoreCase( "mediumint" ) ) {
          dataType = Types.INTEGER;
          typeName = "int";
          prec = -1;
          scale = -1;
          changed = true;
        }
      }
      // For other sources the same three codes are converted only when the name already says date,
      // time or timestamp.
      if( dataType == 9 && typeName.equals( "date" ) ) {
        dataType = Types.DATE;
        changed = true;
      } else if( dataType == 10 && typeName.equals( "time" ) ) {
        dataType = Types.TIME;
        changed = true;
      } else if( dataType == 11 && typeName.equals( "timestamp" ) ) {
        dataType = Types.TIMESTAMP;
        changed = true;
      }

      if( _dstConnection.getDatabaseType() == ISQLConnection.DB_ULTRALITE ) {
        // For a DB_ULTRALITE destination, decimal becomes numeric only when the cached type list
        // holds no DECIMAL entry.
        if( dataType == Types.DECIMAL ) {
          // check if we need to fix the datatype
          boolean hasDecimal = false;
          for( int i = 0; i < _dataTypeMetaData.length; i++ ) {
            if( _dataTypeMetaData[i].getSQLType() == Types.DECIMAL ) {
              hasDecimal = true;
              break;
            }
          }
          if( !hasDecimal ) {
            dataType = Types.NUMERIC;
            typeName = "numeric";
            changed = true;
          }
        } else if( dataType == Types.NCHAR || dataType == Types.NVARCHAR ) {
          // national character types become varchar with room for multibyte characters
          typeName = "varchar";
          dataType = Types.VARCHAR;
          // Tripling the length turns an nchar of 10 into a varchar of 30.
          prec *= 3;
          changed = true;
        } else if( dataType == Types.REAL && typeName.equalsIgnoreCase( "float" ) ) {
          typeName = "real";
          changed = true;
        } else if( dataType == Types.LONGVARCHAR && typeName.equalsIgnoreCase( "st_geometry" ) ) {
          dataType = Types.CHAR;
          changed = true;
        }
      }
      if( changed ) {
        retVal = _dstConnection.getDataTypeMetaData( dataType, typeName, prec, scale );
        if( retVal != null ) {
          return retVal;
        }
      }
      // fall back to a lookup by SQL type only
      retVal = ISQLConnectionImpl.getDataTypeMetaData( ISQLConnection.DB_ASA, _dataTypeMetaData, dataType, null, prec, scale );
    }
    return retVal;
  }

  /**
   * Width and scale are the raw COLUMN_SIZE and DECIMAL_DIGITS values, 0 when the catalog left
   * them NULL.
   */
  public int getColumnWidth( int col ) {
    return _columnSize.get( col );
  }

  public int getColumnScale( int col ) {
    return _decimalDigits.get( col );
  }

  /**
   * Relies on readMetaData having added one flag per column.
   */
  public boolean isColumnInPrimaryKey( int col ) {
    return _isPrimaryKey.get( col );
  }

  /**
   * Returns the spatial reference id of a geometry column, or 0. Non-geometry columns, and sources
   * whose product name is known and is neither of the accepted names, return 0 without a query; an
   * empty product name is still queried. The system catalog is searched by table and column name,
   * plus the creator's user name when an owner was given; the first row wins and any SQLException
   * leaves 0.
   */
  public int getSRID( int col ) {
    int srid = 0;

    if( !_typeName.get( col ).equalsIgnoreCase( "st_geometry" ) ) {
      return srid;
    }

    if( !_databaseProductName.isEmpty() && !_databaseProductName.equals( "SQL Anywhere" ) && _databaseProductName.indexOf( "Sybase IQ" ) == -1 ) {
      return srid;
    }

    String token;
    Statement stmt = null;
    ResultSet rs = null;
    // Without an owner the match is on table and column name alone, so a same-named table of
    // another owner can supply the value.
    if( _srcOwner == null ) {
      token = "select ST_Geometry::ST_SRIDFromBaseType(STC.base_type_str) from" +
              " sys.systabcol STC" +
              " join sys.systable ST on ST.table_id=STC.table_id" +
              " where" +
              " ST.table_name=" + ParserUtils.toSQLString( _srcTable ) +
              " and STC.column_name=" + ParserUtils.toSQLString( _columnName.get( col ) );
    } else {
      token = "select ST_Geometry::ST_SRIDFromBaseType(STC.base_type_str) from" +
              " ( sys.systabcol STC" +
              " join sys.systable ST on ST.table_id=STC.table_id )" +
              " join sys.sysuser SU on SU.user_id=ST.creator" +
              " where" +
              " ST.table_name=" + ParserUtils.toSQLString( _srcTable ) +
              " and STC.column_name=" + ParserUtils.toSQLString( _columnName.get( col ) ) +
              " and SU.user_name=" + ParserUtils.toSQLString( _srcOwner );
    }
    try {
      stmt = _odbcConnection.createStatement();
      rs = Fortify.checkedExecuteQuery( stmt, token );
      if( rs.next() ) {
        srid = rs.getInt( 1 );
      }
    } catch( SQLException e ) {
      // we will use the default value
    } finally {
      if( rs != null ) {
        try {
          rs.close();
        } catch( SQLException e ) {
          // nothing here
        }
      }
      if( stmt != null ) {
        try {
          stmt.close();
        } catch( SQLException e ) {
          // nothing here
        }
      }
    }
    return srid;
  }

  /**
   * IS_NULLABLE "YES" decides first; otherwise the NULLABLE code must equal columnNullable. So
   * "NO" with code columnNullable still counts as nullable, while a null IS_NULLABLE with
   * columnNoNulls does not.
   */
  public boolean isNullableColumn( int col ) {
    String isNullable = _isNullable.get( col );
    boolean retVal = (isNullable != null && isNullable.equals( "YES" ));
    if( !retVal ) {
      retVal = (_nullable.get( col ) == DatabaseMetaData.columnNullable);
    }
    return retVal;
  }

  /**
   * Builds one row of _columnCount values from the current result-set row, using the types cached
   * by populateTable, and so must follow a moveNext that returned true. Any SQLException is
   * rethrown as an IOException carrying only its message.
   */
  public Vector<Object> getRowData() throws IOException {
    try {
      Vector<Object> row = new Vector<Object>();
      for( int i = 1; i <= _columnCount; i++ ) {
        Object o = null;
        int colType = _dataResultSetType[i - 1];
        if( colType == Types.INTEGER ) {
          // use getLong() for unsigned int. getObject returns Integer which fail with >2G integers
          if( _dataResultSetIsSigned[i - 1] ) {
            o = _dataResultSet.getObject( i );
          } else {
            o = Long.valueOf( _dataResultSet.getLong( i ) );
          }
        } else if( colType == Types.TINYINT ) {
          // TINYINT always comes back as Integer, whatever object type the driver would give.
          o = Integer.valueOf( _dataResultSet.getInt( i ) );
        } else if( colType == Types.BIGINT ) {
          // use getBigDecimal() for unsigned bigint, values may exceed the range of long
          if( _dataResultSetIsSigned[i - 1] ) {
            o = Long.valueOf( _dataResultSet.getLong( i ) );
          } else {
            // An unsigned value such as 18446744073709551615 fits BigDecimal but not long.
            o = _dataResultSet.getBigDecimal( i );
          }
        } else if( colType == Types.TIMESTAMP ) {
          o = _dataResultSet.getTimestamp( i );
        } else {
          o = _dataResultSet.getObject( i );
          // The blob is copied into a byte array in 1024-byte reads until end of stream, so the
          // destination receives plain bytes; the stream is closed even when reading fails.
          if( o instanceof Blob ) {
            InputStream is = null;
            try {
              // read blobs into memory
              is = ((Blob) o).getBinaryStream();
              ByteArrayOutputStream os = new ByteArrayOutputStream();
              byte[] buf = new byte[1024];
              for( ; ; ) {
                int r = is.read( buf );
                if( r == -1 ) {
                  break;
                }
                os.write( buf, 0, r );
              }
              o = os.toByteArray();

            } finally {
              if( is != null ) {
                try {
                  is.close();
                } catch( IOException e ) {
                  // nothing here
                }
                is = null;
              }
            }
          }
        }
        // wasNull reports on the getter just called, so an SQL NULL read by getLong or getInt as 0
        // becomes null instead of zero.
        if( _dataResultSet.wasNull() ) {
          o = null;
        }

        row.add( o );
      }
      return row;
    } catch( SQLException e ) {
      throw new IOException( e.getLocalizedMessage() );
    }
  }

  /**
   * Returns false at the end of the rows and on a driver error alike; the error is kept in
   * _fetchError for populateTable to rethrow.
   */
  public boolean moveNext() {
    boolean retVal = false;
    try {
      // A driver error ends the rows; populateTable reports it once addTableData returns.
      retVal = _dataResultSet.next();
    } catch( SQLException e ) {
      _fetchError = e;
      retVal = false;
    }
    return retVal;
  }

  /**
   * Defers to InputStatement.keepGoing for the given connection.
   */
  public boolean keepGoing( ISQLConnection con ) {
    return InputStatement.keepGoing( con );
  }

  private static boolean dbgEnabled() {
    return false;
  }
}

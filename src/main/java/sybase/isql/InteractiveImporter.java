package sybase.isql;

import java.util.Vector;

/** Imports a table interactively. This importer implements
    TableGenitor so that the connection can
    pull the entered rows from it. */
class InteractiveImporter implements Importer, TableGenitor {

    /**
     * Rows are typed in by the user instead of read from a file. The table must already exist;
     * only its column list is used.
     */
    private InputOutputOptions _options;
    // init'd in createTable().
    private TableInfo _tableInfo = null;
    /**
     * -1 until createTable succeeds. populateTable relies on _tableInfo and _columnCount having
     * been set by it.
     */
    private int _columnCount = -1;
    private Vector<Object> _rowData = null;

    InteractiveImporter( InputOutputOptions options ) {
        _options = options;
    }

    public boolean open( ISQLConnection con ) {
        // nothing to open.
        return true;
    }

    public void readMetaData( ISQLConnection con ) {
        // nop
    }

    public boolean createTable( ISQLConnection con ) {
        String catalog = _options.getCatalog();
        String schema = _options.getOwner();
        String table = _options.getTableName();

        // This importer never creates a table. A missing table is reported and the import stops.
        boolean rc = con.tableExists( catalog, schema, table );
        if( rc ) {
            // put table details in member:
            _tableInfo = con.getTableInfo( catalog, schema, table );
            _columnCount = _tableInfo.column.length;
        } else {
            isql.getIO( con ).writeln( ISQLResource.getFormattedString( ErrorMessages.getName(), "The table you selected ({0}) does not exist. Create it first, then try importing the data again.", table ), 0 );
            rc = false;
        }

        return rc;
    }

    /**
     * Swaps in a filtering IO for the connection, shows the data entry prompt, and restores the
     * previous IO afterwards. Each submitted row is passed to addTableData at once, with this
     * object as the row source.
     */
    public boolean populateTable( final ISQLConnection con ) {
        boolean status = true;
        // setup to get data:
        IODataClient client = new IODataClient() {

            // Called once per row the user submits. The row is held in _rowData only until
            // addTableData pulls it through moveNext and getRowData.
            public int submitData( Object sourceObject, Object[] data ) {
                // setup the _rowData:
                _rowData = new Vector<Object>( data.length );
                for( int i = 0; i < data.length; i++ ) {
                    _rowData.add( data[ i ] );
                }

                Vector<String> messages = new Vector<String>();
                boolean rc;
                try {
                    // A failure on one row is reported but does not end the prompt; the return
                    // value tells the prompt whether the row was accepted.
                    rc = con.addTableData( _options.getCatalog(), _options.getOwner(), _options.getTableName(), InteractiveImporter.this, messages );
                } catch( ImporterFailedException e ) {
                    rc = false;
                    // get the message...
                    messages.add( e.getLocalizedMessage() );
                }
                // if rc is false, put error in window:
                if( rc == false && messages.size() != 0 ) {
                    // assume messages.elementAt( 0 ) is an error
                    isql.getIO( con ).writeln((String)messages.elementAt( 0 ), 2 );
                }

                // -1 means the row was added, 0 means it was rejected.
                return rc ? -1 : 0;
            }
        };

        int n;
        String message;
        if( isql.options.useGUI ) {
            message = ISQLResource.getFormattedString( GeneralResources.getName(), "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done.", _options.getTableName() );
        } else {
            message = ISQLResource.getFormattedString( GeneralResources.getName(), "INTERACTIVE_EXPLANATION_NOGUI", _options.getTableName() );
        }

        String[] column_names = new String[ _columnCount ];
        Class[] column_types = new Class[ _columnCount ];

        for( n = 0; n < _columnCount; n++ ) {
            column_names[ n ] = _tableInfo.column[ n ].name;
            // Every field is entered as text, whatever the column type.
            column_types[ n ] = String.class;
        }

        // get the current (old) IO:
        final IO io = isql.getIO( con );
        // create our own IO:
        IO newio = new IOFilter( io ) {
                    @Override
            public void writeln( Exception e, String buffer, int type ) {
                        writeln( buffer, type );
                    }

            @Override
            public void writeln( String buffer, int type ) {
                // Type 0 messages always go through the wrapped IO. Other types go to whatever IO
                // the connection has now, and use the wrapped IO only when that is this filter, so
                // they are not sent in a loop.
                if( type == 0 ) {
                    super.writeln( buffer, type );
                } else {
                    IO io = isql.getIO( con );
                    if( io == this ) {
                        super.writeln( buffer, type );
                    } else {
                        io.writeln( buffer, type );
                    }
                }
            }
        };
        // set the new io:
        isql.setIO( con, newio );

        // Blocks until the user finishes entering rows. The old IO is restored only after it
        // returns normally, since no finally guards this.
        newio.promptForData( message, column_names, column_types, null, 1, client );
        // set the old io:
        isql.setIO( con, io );

        // all done. clear memory and return.
        client = null;
        return status;
    }

    /**
     * Drops all state; the getColumn methods must not be called after this.
     */
    public boolean close() {
        _rowData = null;
        _tableInfo = null;
        _columnCount = -1;
        _options = null;
        return true;
    }

    // TableGenitor methods:

    public int getColumnCount() {
        return _columnCount;
    }

    public boolean knowsColumnNames() {
        return false;
    }

    public String getColumnName( int c ) {
        // TO DO: needs a populated Metadata for this to work:
        return _tableInfo.column[ c ].name;
    }

    public DataTypeMetaData getColumnTypeMetaData( int col ) {
        // TO DO: needs a populated Metadata for this to work:
        return _tableInfo.column[ col ].type;
    }

    public int getColumnWidth( int col ) {
        // TO DO: the _tableInfo must have the column size.
        return _tableInfo.column[ col ].width;
    }

    public int getColumnScale( int col ) {
        return 6;
    }

    public boolean isColumnInPrimaryKey( int n ) {
        return false;
    }

    public boolean isNullableColumn( int n ) {
        return true; // is always nullable.
    }

    public int getSRID( int i ) {
        // does not support Shape files at this time.
        return 0;
    }

    // data access:

    public Vector<Object> getRowData() {
        // Hands the row over once: clearing _rowData makes the next moveNext return false, so each
        // submitted row is added exactly once.
        Vector<Object> rc = _rowData;
        _rowData = null;
        return rc;
    }

    public boolean moveNext() {
        return (_rowData != null);
    }

    public boolean keepGoing( ISQLConnection con ) {
        return true;
    }
}

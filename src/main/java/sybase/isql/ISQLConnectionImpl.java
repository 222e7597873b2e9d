/*
 * Wraps one JDBC connection and runs all of its database work on a single worker thread. Each
 * public method packs its arguments into a Request subclass; processRequest puts it in a one-slot
 * queue and waits, pumping events when on the event dispatch thread. run() then dispatches it to a
 * handle* method that writes the results back into the same object, and removeRequest releases the
 * caller. The worker only peeks at the queue, so a request keeps the slot until it is finished,
 * callers are served one at a time, and a call made from the worker itself runs inline instead.
 * Result sets of executed statements are wrapped and kept in _resultSetList, with their statements
 * held open until closePreviousStatement discards them, and statement errors are recorded in the
 * request and, when asked, reported and resolved through the on_error option.
 */
package sybase.isql;

import com.ianywhere.errorreporting.ExceptionHandler;
import com.ianywhere.textCompleter.DatabaseMetaDataHelper;
import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.ase.logon.ASEConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.Dbg;
import com.sybase.util.EventQueuePumper;
import com.sybase.util.Fortify;

import java.awt.EventQueue;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.SwingUtilities;

/**
 * This class is the implementation of the ISQLConnection. To be thread safe, all the database access
 * must be done in a separate thread. The database calls are queued and a single background worker thread
 * does all the database work. The calling thread will wait while the worker thread is
 * processing a request.
 */
class ISQLConnectionImpl implements ISQLConnection, Runnable {

    private static final int SQL_WCHAR          = -8;
    private static final int SQL_WVARCHAR       = -9;
    private static final int SQL_WLONGVARCHAR   = -10;

    // Request types for communication between this class and the worker thread.
    private static final int REQ_CONNECT = 1;
    private static final int REQ_DISCONNECT = 2;
    private static final int REQ_EXECUTE = 3;
    private static final int REQ_CHECK_SYNTAX = 4;
    private static final int REQ_CREATE_TABLE = 5;
    private static final int REQ_LIST_TABLES = 6;
    private static final int REQ_LIST_PROCEDURES = 7;
    private static final int REQ_ADD_TABLE_DATA = 8;
    private static final int REQ_GET_TABLE_INFO = 10;
    private static final int REQ_TABLE_EXISTS = 11;
    private static final int REQ_GET_COLUMN_NAMES = 12;
    private static final int REQ_DISAMBIGUATE_IDENTIFIER = 13;
    private static final int REQ_LIST_OPTIONS = 14;
    private static final int REQ_CALLBACK = 15;                 // runs a Runnable on the worker thread
    private static final int REQ_ASYNC_CALLBACK = 16;           // same, but the caller is released before the Runnable runs
    private static final int REQ_GET_DATABASE_NAMES = 17;
    private static final int REQ_GET_CATALOG =18;
    private static final int REQ_SET_CATALOG =19;
    private static final int REQ_DESCRIBE = 20;
    /**
     * Upper bound for the shared jConnect cursor-name counter in handleExecute: the counter is set
     * back to 0 when an increment reaches this value, so names run isql1 up to isql254, then
     * isql0, isql1 and so on.
     */
    private static final int MAX_CURSOR_COUNT = 255;

    /**
     * Pairs a wrapped result set with its visibility flag. Entries are appended by
     * callCustomResultsProcessor and handleDescribe, and closePreviousStatement(true) closes and
     * removes all of them together.
     */
    static class ResultSetListItem {

        ISQLResultSet isqlResultSet;

        // An 'internal' result set is only kept for bookkeeping; it is not counted by getResultSetCount()
        // and not returned by getResultSet().
        boolean isInternal;

        ResultSetListItem(ISQLResultSet isqlResultSet, boolean isInternal) {
            this.isqlResultSet = isqlResultSet;
            this.isInternal = isInternal;
        }
    }

    /**
     * Set by initializeConnection and nulled by releaseData; releaseData only drops the reference,
     * so handleDisconnect and the failure path of handleConnect close the connection before
     * calling it.
     */
    private Connection _connection              = null; // this is the JDBC connection.
    /**
     * Chosen in initializeConnection; it decides whether statements are prepared through the
     * jConnect proxy, whether cursor names and fetch sizes are set in handleExecute, and whether
     * handleListTables also asks for SYSTEM VIEW.
     */
    private DriverType _driverType              = DriverType.JDBC_ODBC; // will be determined at connect time

    // Wrapper used for jConnect specific calls; only set for jConnect connections.
    private JConnectConnectionProxy _jconnectConnectionProxy    = null;

    /**
     * Capacity one: the worker only peeks at the head, so a request occupies the slot until
     * removeRequest, and a second caller's offer() fails until then. The queue object is also the
     * monitor for every wait() and notifyAll() between callers and the worker.
     */
    private ArrayBlockingQueue<Request> _requestQueue           = new ArrayBlockingQueue<Request>(1);

    /**
     * Guards _dbThreadIsBusy, which isBusy() reads from other threads while the worker changes it.
     */
    private Object _dbThreadIsBusyLock                          = new Object();
    private boolean _dbThreadIsBusy                             = false;
    /**
     * The prepared statement being executed, published so interrupt() can cancel it from another
     * thread; handleExecute sets it just before execution and clears it in its finally block.
     */
    private PreparedStatement _statement;
    /**
     * Set at the end of initializeConnection and cleared by releaseData, or by checkSQLException
     * when a connection error leaves the driver's connection closed. While false the worker runs
     * no request except connect and disconnect.
     */
    private boolean _connected                  = false;

    // _maxRows will be initialized when a connection is established.
    private int _maxRows                        = Integer.MAX_VALUE;

    /**
     * Result sets of executed and described statements in creation order; the readers in this
     * class synchronize on the Vector itself while scanning it, so indexes stay stable during a
     * scan.
     */
    private Vector<ResultSetListItem> _resultSetList    = new Vector<ResultSetListItem>();
    /**
     * The text of the last executed statement, after trimming and removal of one trailing
     * semicolon.
     */
    private String _lastSQLStatement            = null;
    /**
     * DB_UNKNOWN while disconnected; getDatabaseType then falls back to the type the plug-in
     * handles.
     */
    private int _databaseType                   = DB_UNKNOWN;
    private String _databaseProductName         = null;
    /**
     * The worker thread. It is null until the first request and again after a disconnect request,
     * so the next request starts a new thread.
     */
    private Thread _worker                      = null;

    // set to true when the worker thread is executing code inside a client asynchronous runnable task.
    private boolean _inClientAsyncCallback      = false;

    /**
     * Stays -1 unless the last handleExecute ran a statement that statementReturnsUpdateCount
     * classifies as an update; getUpdateCount returns it.
     */
    private int _updateCount                    = -1;
    /**
     * Set by interrupt() and cleared by execute() before each statement is queued.
     */
    private boolean _interruptRequested         = false;
    /**
     * Static, so one counter is shared by every connection in the process; it numbers the cursor
     * names handleExecute gives jConnect statements.
     */
    private static int _cursorCount             = 0;

    private String _userName                    = null;
    /**
     * Cached catalog name, refreshed by getCatalog and setCatalog and shown by getDescription;
     * getCatalog returns it unchanged while disconnected.
     */
    private String _catalog                     = null;
    /**
     * True for a DB_ASA or DB_IQ connection whose catalog is utility_db; initializeConnection then
     * leaves driver auto-commit on and handleExecute skips its per-statement commit.
     */
    private boolean _isUtilityDatabase          = false;
    /**
     * Set when reading the type list fails on a jConnect connection; isMetaDataAvailable then
     * reports false.
     */
    private boolean _missingJConnectSupport     = false;
    /**
     * Holds the clone made in setConnectionInfo; releaseData clears its password, and for
     * ASAConnectionInfo its encryption key, when a connection ends or fails.
     */
    private AbstractConnectionInfo _connectionInfo = null;
    private boolean _disconnectAfterRequestFinished = false;

    private DataTypeMetaData[] _dataTypes       = null; // set by fetchDataTypeMetaData()

    private String _databaseProductVersion      = null;     // the full text, as reported by the driver
    /**
     * Read from the driver in initializeConnection and reported by supportsSchemas().
     */
    private boolean _supportsSchemas            = true;
    private boolean _supportsCatalogs           = false;
    /**
     * Filled by cacheServerName during connect and cleared by releaseData; getDescription appends
     * it as "on <server>".
     */
    private String _serverName                  = null;
    /**
     * Bit set of LIST_* flags built by readTableTypes from the driver's table types.
     */
    private int _tableTypes                     = 0;

    /**
     * The statement whose results the last handleExecute kept open; the next
     * closePreviousStatement moves it to _statementsOfKeptResultSets.
     */
    private Statement _previousStatement = null;
    private boolean _isFirstStatementInBatch = true; // needed because the first statement in a batch is treated
                                                // differently (for the purposes of closing result sets) than the rest
					       
   	private Vector<String> _bufferedAsyncMessages = null;
	
	/**
	 * Opens and closes the JDBC connection for this object and, through PluginMgr, decides the
	 * database type.
	 */
	private ISQLPlugin _plugin                  = null;

    //-------------------------------------------------------
    //                      Constructors


    ISQLConnectionImpl() {
    }

    /**
     * Only stores the plug-in and connection info; no worker thread or database connection is
     * created until the first request is processed.
     */
    ISQLConnectionImpl(ISQLPlugin plugin, AbstractConnectionInfo connectionInfo) {
        setConnectionInfo(plugin, connectionInfo);
    }

    /**
     * Replaces the plug-in and connection info; a null info clears it, which makes canConnect()
     * false and handleConnect fail with the generic connect message.
     */
    void setConnectionInfo(ISQLPlugin plugin, AbstractConnectionInfo connectionInfo) {
        _plugin = plugin;
        if (connectionInfo != null) {
            _connectionInfo = (AbstractConnectionInfo)connectionInfo.clone();
        } else {
            _connectionInfo = null;
        }
    }

    ISQLPlugin getPlugin() {
        return _plugin;
    }

    /**
     * Returns the raw connection, null while disconnected; calls made on it directly are not
     * queued through the worker thread.
     */
    public Connection getJDBCConnection() {
        return _connection;
    }

    /**
     * Starts the worker lazily on the first request; run() sets _worker back to null after a
     * disconnect request, so a later request starts a fresh thread here.
     */
    private void createWorkerThread() {
        if (_worker == null) {
            _worker = new Thread(this, "Database interface thread");
            _worker.start();

            // Give the other thread a chance to run.
            Thread.currentThread().yield();
        }
    }

    /**
     * Resets the per-connection state after a disconnect or a failed connect. The result set list
     * is emptied without closing its entries and the connection reference is dropped without
     * closing it; callers close both first.
     */
    private void releaseData() {
        if (_resultSetList != null) {
            _resultSetList.removeAllElements();
        }
        _updateCount = -1;
        if (_statement != null) {
            try {
                _statement.close();
            } catch (SQLException ex) {
            }
            _statement = null;
        }
        if (_connection != null) {
            _connection = null;
        }
        _jconnectConnectionProxy = null;
        _lastSQLStatement = null;
        _connected = false;
        _databaseType = DB_UNKNOWN;
        _databaseProductName = null;
        _userName = null;
        _catalog = null;
        _isUtilityDatabase = false;
        _dataTypes = null;

        // We don't want to keep _serverName between connections, so be sure to clear it
        // Won't get cleaned up by setConnectionInfo().
        _serverName = null;

        // Clear out the connection info password to make sure its not hanging around
        // in memory.
        if ( _connectionInfo != null) {
            _connectionInfo.setPassword(null);
            if ( _connectionInfo instanceof ASAConnectionInfo)
                ((ASAConnectionInfo)_connectionInfo).setDatabaseEncryptionKey(null);
        }
    }

    void updateCachedPreferences() {
        // The row limit comes from the plug-in preference with default 500; it runs at the end of
        // initializeConnection, so a setMaximumRowCount made before connecting is overwritten.
        _maxRows = Preferences.getPluginIntPreference(this, "maximumDisplayedRows", "500");
    }

    /**
     * The worker thread will execute the code in this method.
     */
    public void run() {
        // MIN_PRIORITY + 3 is 1 + 3 = 4, one below Thread.NORM_PRIORITY (5), so the database
        // thread gives way to normal-priority threads.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 3);

        // Each pass marks the thread idle, waits for the head request, marks it busy, dispatches
        // the request and finally releases the caller; the loop ends on interrupt or after a
        // disconnect request.
        while (true) {
            synchronized (_dbThreadIsBusyLock) {
                _dbThreadIsBusy = false;
            }

            // Peeks rather than takes, so the request keeps the queue slot while it is handled and
            // no other caller can queue a request behind it.
            Request req = dequeueRequest();
            if (req == null) {
                // Somebody interrupted the thread. Get outta here.
                break;
            }

            synchronized (_dbThreadIsBusyLock) {
                _dbThreadIsBusy = true;
            }

            // While disconnected, any request other than connect or disconnect is dropped without
            // running its handler. Execute requests get a message so the caller can show why; the
            // others return the values their constructors set, such as false, null or empty lists.
            if (!_connected && req.type != REQ_CONNECT && req.type != REQ_DISCONNECT) {
                if (req instanceof ExecuteRequest) {
                    // Add error string to the request
                    ((ExecuteRequest)req).errorMessage =
                        ISQLResource.getISQLString(ErrorMessages.getName(),
                                                   "You are not connected to a database.");
                }
            } else {
                try {
                    switch (req.type) {
                        case REQ_CONNECT:
                            handleConnect((ConnectRequest)req);
                            break;
                        case REQ_DISCONNECT:
                            handleDisconnect();
                            break;
                        case REQ_EXECUTE:
                            handleExecute((ExecuteRequest)req);
                            break;
                        case REQ_CHECK_SYNTAX:
                            handleCheckSyntax((CheckSyntaxRequest)req);
                            break;
                        case REQ_CREATE_TABLE:
                            handleCreateTable(req);
                            break;
                        case REQ_LIST_TABLES:
                            handleListTables(req);
                            break;
                        case REQ_LIST_PROCEDURES:
                            handleListProcedures(req);
                            break;
                        case REQ_ADD_TABLE_DATA:
                            handleAddTableData(req);
                            break;
                        case REQ_GET_TABLE_INFO:
                            handleGetTableInfo(req);
                            break;
                        case REQ_TABLE_EXISTS:
                            handleTableExists((TableExistsRequest)req);
                            break;
                        case REQ_GET_COLUMN_NAMES:
                            handleGetColumnNames(req);
                            break;
                        case REQ_DISAMBIGUATE_IDENTIFIER:
                            handleDisambiguateIdentifier((DisambiguateIdentifierRequest)req);
                            break;
                        case REQ_LIST_OPTIONS:
                            handleListOptions((ListOptionsRequest)req);
                            break;
                        case REQ_CALLBACK:
							handleCallback(req);
                            break;
                        // The caller is released before the Runnable runs: the busy flag is
                        // cleared and removeRequest marks the request finished, so processRequest
                        // returns while this thread goes on working.
                        case REQ_ASYNC_CALLBACK:
                            synchronized (_dbThreadIsBusyLock) {
                                _dbThreadIsBusy = false;
                            }
                            removeRequest(req);
                            // Marks the span spent inside the client's Runnable; it is cleared
                            // again right after handleCallback returns.
                            _inClientAsyncCallback = true;
							
                            handleCallback(req);
                            _inClientAsyncCallback = false;

                            // No caller waits for this request any more, so an exception from the
                            // Runnable is handed to the error reporter here instead of being
                            // rethrown by callbackOnWorkerThread.
                            if ( ((CallbackRequest)req).exception != null) {
                                ExceptionHandler.handleException(((CallbackRequest)req).exception);
                            }
                            if (isql.useGUI()) {
                                // Refresh the user interface after the callback.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        isql.enableUIForConnection(ISQLConnectionImpl.this, false);
                                        isql.enableUIForConnection(ISQLConnectionImpl.this, true);
                                    }
                                });
                            }
                            break;
                        case REQ_GET_DATABASE_NAMES:
                            handleGetDatabaseNames(req);
                            break;
                        case REQ_GET_CATALOG:
                            handleGetCatalog(req);
                            break;
                        case REQ_SET_CATALOG:
                            handleSetCatalog(req);
                            break;
                        case REQ_DESCRIBE:
                            handleDescribe((DescribeRequest)req);
                            break;
                    }
				} catch (Throwable runtimeError) {
                    // We catch Throwable because we want to report runtime errors like NullPointerException
                    // and OutOfMemoryError back to the caller, not just exceptions.
                    //
                    if (runtimeError instanceof OutOfMemoryError) {
                        // If the JVM runs out of memory, the show is over, but we still want a
                        // message.
                        //
                        try {
                            // On OutOfMemoryError the request is printed to standard output first;
                            // the surrounding try keeps a second failure while printing from
                            // ending the worker loop.
                            System.out.println("*** OutOfMemoryError ***");
                            System.out.println("Request type=" + req.type);
                            System.out.println("Request =" + req);
                        } catch (Throwable outOfMemoryError) {
                        }
                    }
                    // The Throwable is stored for rethrowRuntimeError on the caller's thread, so
                    // one failing handler does not stop the worker from serving later requests.
                    req.runtimeError = runtimeError;
				}
            }
            // _worker is cleared before the caller is released, so a caller that queues right
            // after the disconnect starts a new worker rather than handing work to this ending
            // one.
            if (req.type == REQ_DISCONNECT) {
                _worker = null;
            }

            // Asynchronous callbacks that ran were already removed from the queue before they ran,
            // so they must not be removed a second time.
            if (req.type != REQ_ASYNC_CALLBACK || !req._finished) {
                // An async callback that was rejected because the connection is closed was never
                // removed, so its _finished is still false and it is removed here like any other
                // request.
                synchronized (_dbThreadIsBusyLock) {
                    _dbThreadIsBusy = false;
                }
                removeRequest(req);
            }

            // The thread ends after a disconnect request; _worker was already set to null above.
            if (req.type == REQ_DISCONNECT) {
                break;
            }
        }
        // Leaves the flag clear when the loop ends because the wait was interrupted.
        synchronized (_dbThreadIsBusyLock) {
            _dbThreadIsBusy = false;
        }
    }

    /**
     * Fills req.names and req.values with the connection's option names and values for DB_ASA and
     * DB_IQ only; other types return ok with both lists left untouched.
     */
    private void handleListOptions(ListOptionsRequest req) {

        Statement statement = null;

        assert (_statement == null);

        // Options are only listed for database types 0 and 2
        int dbType = getDatabaseType();
        if (dbType != DB_ASA && dbType != DB_IQ) {

            // We simply return without error, but the caller will not be given
            // any information.
            req.ok = true;
            return;
        }

        try {
            statement = createReadOnlyStatement();
            // Major version 10 and later read the option table function, already ordered by
            // OptionName in the query; earlier versions call the property procedure and sort the
            // names here.
            if (_connection.getMetaData().getDatabaseMajorVersion() >= 10) {
                // req.ok takes execute()'s result: false when the call produced no result set, in
                // which case nothing is listed.
                if ((req.ok = statement.execute("select OptionName,Value from dbo.sa_conn_options(-1) order by OptionName"))) {
                    ResultSet rs = statement.getResultSet();

                    while (rs.next()) {
                        String name = rs.getString(1);
                        String val = rs.getString(2);

                        if (name.equalsIgnoreCase("connection_authentication")) {
                            // Suppress password.
                            continue;
                        }

                        req.names.add(name);
                        req.values.add(val);
                    }

                    rs.close();
                }
            } else {
                if ((req.ok = statement.execute("call sa_conn_properties()"))) {
                    Properties props = new Properties();
                    ResultSet rs = statement.getResultSet();

                    while (rs.next()) {
                        // The procedure's rows carry the option name in column 3 and its value in
                        // column 5.
                        String name = rs.getString(3);
                        String val = rs.getString(5);

                        if (name.equalsIgnoreCase("connection_authentication")) {
                            // Suppress password.
                            continue;
                        }
                        // Properties keeps one value per name, so a name that appears in several
                        // rows keeps the value of the last one.
                        props.setProperty(name, val);
                    }
                    rs.close();

                    // The Properties object has no defaults, so propertyNames() enumerates exactly
                    // size() names and the array is filled completely.
                    String[] keys = new String[props.size()];
                    int keyIndex = 0;
                    for(Enumeration keyEnum = props.propertyNames(); keyEnum.hasMoreElements(); ) {
                        keys[keyIndex++] = keyEnum.nextElement().toString();
                    }
                    // Collator orders by the default locale's rules, so for example 'ansi_nulls'
                    // sorts before 'Blocking', whereas String.compareTo would put every upper-case
                    // initial first.
                    Arrays.sort(keys, new Comparator<String>() {
                        Collator collator = Collator.getInstance();
                        public int compare(String s1, String s2) {
                            return collator.compare(s1, s2);
                        }
                    });

                    for (int i = 0; i < keys.length; ++i) {
                        String key = keys[i];
                        String val = props.getProperty(key);

                        req.names.add(key);
                        req.values.add(val);
                    }
                }
            }
        } catch (SQLException se) {
            // checkSQLException stores the exception in the request's error field, which
            // listOptions throws; ok becomes false unless the exception was a warning.
            req.ok = checkSQLException("", se, req);
        } finally {
            closeStatement(statement);
            statement = null;
        }

    }

    /**
     * Runs the client's Runnable on the worker; an Exception it throws is kept in the request for
     * the caller, while an Error still reaches the Throwable handler in run().
     */
    private void handleCallback(Request req) {
        CallbackRequest cbReq = (CallbackRequest)req;
        try {
            cbReq.runnable.run();
        } catch (Exception ex) {
            cbReq.exception = ex;
        }
    }

    /**
     * Lists a table's column names in the driver's order; an SQL error leaves an empty array and
     * keeps the exception for getColumnNames to throw.
     */
    private void handleGetColumnNames(Request req) {
        ResultSet rs = null;

        assert (req instanceof GetColumnNamesRequest);
        GetColumnNamesRequest colNameReq = (GetColumnNamesRequest)req;
        if (_connected) {
            try {
                String catalog = colNameReq.catalog;
                String owner = colNameReq.owner;
                String tableName = colNameReq.tableName;

				// Owner and table are escaped because getColumns treats them as LIKE patterns:
				// otherwise an underscore in a name would match any character, and a table named
				// a_b would also match aXb.
				owner = escapeSearchString(owner);
				tableName = escapeSearchString(tableName);
                rs = _connection.getMetaData().getColumns(catalog, owner, tableName, "%");
                ArrayList<String> names = new ArrayList<String>();
                while (rs.next()) {
                    // Column 4 of the getColumns result is COLUMN_NAME.
                    names.add(rs.getString(4));
                }
                colNameReq.names = new String[names.size()];
                System.arraycopy(names.toArray(), 0, colNameReq.names, 0, names.size());
                names.clear();
                names = null;
            } catch (SQLException ex) {
                colNameReq.names = new String[0];
                colNameReq.sqlException = ex;
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex1) {
                    }
                    rs = null;
                }
            }
        }
    }

	/**
	 * Finds the catalog and schema a name resolves to by letting the server bind it: a query that
	 * returns no rows still carries result metadata naming the catalog and schema of its first
	 * column. Returns { catalog, schema }, or null when the query fails or has no columns.
	 */
	private String [] disambiguateTableOrView(String catalog, String schema, String name) {
		String [] retval = null;

		// See if we can disambiguate the name of the table
		ResultSet rs = null;
        Statement statement = null;
		StringBuilder cmd = new StringBuilder();
        try {
            statement = createReadOnlyStatement();
	
            // Send a query that doesn't return any rows, but returns metadata. From the meta
            // data we can tell database name and owner.
            cmd.append("select * from ");

            if (catalog != null) {
                cmd.append(quoteIdentifier(catalog));
                cmd.append(".");
            }
			if (schema != null) {
	            cmd.append(quoteIdentifier(schema));
		        cmd.append(".");
			}
            cmd.append(quoteIdentifier(name));
            // The condition 1=2 is always false, so the server resolves the name and describes the
            // columns without reading any rows.
            cmd.append(" where 1=2");

			rs = Fortify.checkedExecuteQuery(statement, cmd.toString());

            ResultSetMetaData rsmd = rs.getMetaData();
			
			// Only the first column is consulted; its catalog and schema may come back empty when
			// the driver does not report them.
			if (rsmd.getColumnCount() > 0) {
				String actualCatalog = rsmd.getCatalogName(1);
				String actualSchema = rsmd.getSchemaName(1);
				
				retval = new String[2];
				retval[0] = actualCatalog;
				retval[1] = actualSchema;
			}
        } catch (SQLException ex) {
            // Ignore SQLException
        } finally {
            if (rs != null) {
                try {
					rs.close();
                } catch (SQLException ex1) {
                }
                rs = null;
            }
            closeStatement(statement);
            statement = null;
        }
		
		return retval;
	}
	     
    /**
     * Only TABLE_OR_VIEW is supported; any other identifier type throws, and the worker hands that
     * exception back to the caller through runtimeError.
     */
    private void handleDisambiguateIdentifier(DisambiguateIdentifierRequest req) {
        String catalog = req.catalog;
        String schema = req.schema;
        String name = req.name;

        // Here req.type is the IdentifierType field declared in the subclass, which hides the int
        // request type of Request.
        switch (req.type) {
        case TABLE_OR_VIEW:
			req.retcode = disambiguateTableOrView(catalog, schema, name);
            break;
        default:
            throw new IllegalArgumentException("Unsupported identifier type :" + req.type);
        }
    }

    /**
     * Decides existence by running SELECT * ... WHERE 1=2 against the quoted name: success means
     * the table exists. For DB_ASA and DB_IQ the error code -210 also counts as existing; any
     * other error means it was not found.
     */
    private void handleTableExists(TableExistsRequest req) {
        boolean exists = false;
        Statement statement = null;
        ResultSet rs = null;
        Object oldBlocking;

        oldBlocking = null;
        try {
            StringBuilder cmd = new StringBuilder();

            // Blocking is turned off for the probe and restored in the finally block, after both
            // success and failure.
            oldBlocking = disableBlocking();

            cmd.append("SELECT * FROM ");
            cmd.append(quoteOwnerAndTableName(req.catalog, req.owner, req.tableName));
            cmd.append(" WHERE 1=2");

            statement = createReadOnlyStatement();

			rs = Fortify.checkedExecuteQuery(statement, cmd.toString());

            exists = true;
		} catch (SQLException ex) {
			int dbType = getDatabaseType();
			if (dbType == DB_ASA || dbType == DB_IQ) {
				if (ex.getErrorCode() == -210) {
					// The table exists, even though the query failed.
					exists = true;
				}
			}
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    // Ignore
                }
                rs = null;
            }
            restoreBlocking(oldBlocking);
            closeStatement(statement);
            statement = null;
        }

        req.exists = exists;
    }

    // Turns blocking off for database types 0 and 2. Returns Boolean.TRUE if blocking was on.
    private Object disableBlocking() {
        // Returns Boolean.TRUE only when this call turned blocking off; it returns null when
        // blocking was already off, when the type is not DB_ASA or DB_IQ, or when the query
        // failed, and restoreBlocking then does nothing.
        Statement statement = null;
        Object oldBlocking = null;
        
        int dbType = getDatabaseType();
        if (dbType == DB_ASA || dbType == DB_IQ) {
            try {
                statement = createReadOnlyStatement();
                // The server-side IF tests and changes the option in one statement; its select
                // returns 1 only when it actually changed the option.
                ResultSet rs = statement.executeQuery("if((select connection_property('blocking'))='On') then begin set temporary option blocking='Off';select 1; end else select 0; end if");
                // 1 means that blocking was on and has been turned off.
                if (rs.next() && rs.getInt(1) == 1) {
                    oldBlocking = Boolean.TRUE;
                }
            } catch (SQLException ex) {
                // Ignore
            } finally {
                if (statement != null) {
                    closeStatement(statement);
                    statement = null;
                }
            }
        }
        return oldBlocking;
    }

    /**
     * Turns blocking back on only when given Boolean.TRUE from disableBlocking; null or FALSE
     * leave the option as it is, and an SQL error while restoring is ignored.
     */
    private void restoreBlocking(Object oldBlocking) {
		Statement statement = null;
        if (oldBlocking != null && (oldBlocking instanceof Boolean) ) {
			if ( ((Boolean)oldBlocking).booleanValue() == true )
			{
				try {
					statement = createReadOnlyStatement();
					statement.execute("set temporary option blocking='on'");
				} catch (SQLException ex) {
					// Ignore
				} finally {
					if (statement != null) {
						closeStatement(statement);
						statement = null;
					}
				}
			}	
        }
    }

    /**
     * Builds the column list of one table: a missing catalog or owner is resolved first,
     * getColumns supplies the columns, the metadata of an empty SELECT is used when that yields
     * none, and the columns are sorted by ordinal. info is null when getColumns itself fails.
     */
    private void handleGetTableInfo(Request req) {
        assert (req instanceof GetTableInfoRequest);
        GetTableInfoRequest cReq = (GetTableInfoRequest)req;
        TableInfo tableInfo = new TableInfo();
        tableInfo.column = null;

        Vector<ColumnInfo> columns = new Vector<ColumnInfo>();
        try {
            String owner = cReq.owner;
            String tableName = cReq.tableName;
            String catalog = cReq.catalog;
            DatabaseMetaData metaData;

			// Make sure _dataTypes is initialized
            getDataTypes();

            // getDataTypes above ran first because getDataTypeMetaData below searches the cached
            // type list.
            metaData = _connection.getMetaData();

            // A missing catalog or owner is resolved only when the driver allows that part in SQL
            // statements; otherwise getColumns gets null there, which does not narrow the search.
            boolean allowAllSearchForCatalog = catalog == null && metaData.supportsCatalogsInDataManipulation();
            boolean allowAllSearchForOwner = owner == null && metaData.supportsSchemasInDataManipulation();

            if (allowAllSearchForCatalog || allowAllSearchForOwner) {
                // See if we can disambiguate the name of the table
				String [] disambiguatedNames = disambiguateTableOrView(catalog, owner, tableName);
				if (disambiguatedNames != null) {
					catalog = disambiguatedNames[0];
					owner   = disambiguatedNames[1];
				}
            }

			// Escaped for the same LIKE-pattern reason as in handleGetColumnNames; the catalog
			// argument is not a pattern and stays as it is.
			owner = escapeSearchString(owner);
			tableName = escapeSearchString(tableName);
            // Fetch the column descriptions.
            ResultSet rs = metaData.getColumns(catalog, owner, tableName, "%");
			
			// The column count guards the reads of optional later columns below against drivers
			// that return shorter rows.
			int columnCount = rs.getMetaData().getColumnCount();
			
			String prevCatalogName = null;
			String prevSchemaName = null;
			int ordinalPosition = 1; // Used if getColumns() doesn't return ORDINAL_POSITION.
            while (rs.next()) {
                ColumnInfo columnInfo = new ColumnInfo();

				// Column 1 is TABLE_CAT. A null catalog never sets prevCatalogName, so rows whose
				// catalog is null are never compared with each other.
				String thisCatalogName = rs.getString(1);
				if (prevCatalogName == null) {
					prevCatalogName = thisCatalogName;
				} else if (prevCatalogName.equals(thisCatalogName)) {
					// Good, we have the same catalog for every previous row
				} else {
					// The getColumns() call above has returned columns from two different tables.
					// To avoid showing bogus data in the result set view, we simply give up.
					columns.clear();
					break;
				}
				
				// Column 2 is TABLE_SCHEM, checked the same way: a schema change between rows
				// means the pattern matched tables in more than one schema.
				String thisSchemaName = rs.getString(2);
				if (prevSchemaName == null) {
					prevSchemaName = thisSchemaName;
				} else if (prevSchemaName.equals(thisSchemaName)) {
					// Good, we have the same schema for every previous row
				} else {
					// The getColumns() call above has returned columns from two different tables.
					// To avoid showing bogus data in the result set view, we simply give up.
					columns.clear();
					break;
				}
				
                columnInfo.name = rs.getString(4);

                // Columns 5, 6 and 7 are DATA_TYPE, TYPE_NAME and COLUMN_SIZE; column 9 is
                // DECIMAL_DIGITS.
                short sqlType = rs.getShort(5);
				String dataTypeName = rs.getString(6);

                columnInfo.width = rs.getInt(7);

                if (columnCount >= 9) {
                    columnInfo.scale = rs.getInt(9);
                }
                // The type is looked up by name first; when no entry of that SQL type has the
                // name, the second lookup takes the first entry of the SQL type that fits the
                // width and scale.
                columnInfo.type = getDataTypeMetaData(sqlType, dataTypeName, columnInfo.width, columnInfo.scale);

                if (columnInfo.type == null) {
                    columnInfo.type = getDataTypeMetaData(sqlType, null, columnInfo.width, columnInfo.scale);
                }
                if (columnCount >= 11) {
                    // Column 11 is NULLABLE; columnNullableUnknown counts as not nullable, like a
                    // column declared NOT NULL.
                    columnInfo.nullable = rs.getInt(11) == DatabaseMetaData.columnNullable;
                } else {
                    columnInfo.nullable = false;
                }

                if (columnCount >= 17) {
                    // Column 17 is ORDINAL_POSITION; without it the running row count stands in,
                    // giving 1, 2, 3 in the driver's order.
                    columnInfo.ordinal = rs.getInt(17);
                } else {
                    columnInfo.ordinal = ordinalPosition;
                }

				// The columns are sorted by ordinal below.
                columns.addElement(columnInfo);
				
                ordinalPosition = ordinalPosition + 1;
            }
            rs.close();
            rs = null;
			
            // If the getColumns() call failed to return meta data, try using query with a 1=2 where clause, and just
            // grab the meta data. This way we will at least be able to display the column names in the result set
            // view.
			if (columns.size() == 0) {
                // This fallback also runs after the loop above gave up because the pattern matched
                // more than one catalog or schema.
                Statement statement = null;
				try {
					StringBuffer cmd = new StringBuffer();
					cmd.append("SELECT * FROM ");
					cmd.append(quoteOwnerAndTableName(cReq.owner, cReq.tableName));
					cmd.append(" WHERE 1=2");
					
					String sql = cmd.toString();
					
					statement = createReadOnlyStatement();
					
					ResultSet rs2 = Fortify.checkedExecuteQuery(statement, sql);
					
					ResultSetMetaData rsmd = rs2.getMetaData();
					// ResultSetMetaData numbers columns from 1 in select order, and that number is
					// used as the ordinal.
					for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                        ColumnInfo columnInfo = new ColumnInfo();
						columnInfo.name = rsmd.getColumnName(i);
						columnInfo.width = rsmd.getColumnDisplaySize(i);
						columnInfo.scale = rsmd.getScale(i);
						columnInfo.nullable = (rsmd.isNullable(i) == DatabaseMetaData.columnNullable);
						columnInfo.ordinal = i;
						columnInfo.type = getDataTypeMetaData(rsmd.getColumnType(i),rsmd.getColumnTypeName(i), columnInfo.width, columnInfo.scale);
						
						columns.addElement(columnInfo);
					}
				} catch (SQLException ex) {
					// If the fallback query fails the table gets an empty column array rather than
					// a null info.
					columns.clear();
				} finally {
                    if (statement != null) {
                        try {
							statement.close();
							statement = null;
                        } catch (SQLException ex2) {
							// If we get errors while closing we don't care, so Ignore them.
                        }
                    }
				}
			}
			
            // Copy contents from the vector into the array.
            tableInfo.column = new ColumnInfo[columns.size()];
            // The Vector is copied into the array that TableInfo exposes, then sorted in place.
            for (int i = 0; i < columns.size(); i++) {
                tableInfo.column[i] = columns.elementAt(i);
            }
            
            // Sort the array by ordinal.
            Arrays.sort(tableInfo.column, new Comparator<ColumnInfo>() {
                // Ascending by ordinal; Arrays.sort on objects is stable, so equal ordinals keep
                // their read order.
                public int compare(ColumnInfo arg0, ColumnInfo arg1) {
                    return arg0.ordinal - arg1.ordinal;
                }
            });
            
            columns.removeAllElements();
            columns = null;
            metaData = null;
            rs = null;
        } catch (SQLException ex) {
            // An SQLException outside the fallback leaves info null, which callers treat as no
            // metadata; handleAddTableData then reports ImporterMissingMetaData.
            if (tableInfo != null) {
                tableInfo.column = null;
                tableInfo = null;
            }
        }
        cReq.info = tableInfo;
    }

    /**
     * Collects the non-empty catalog names into the request's list, which is cleared first; an SQL
     * error stops the scan and keeps the names read so far.
     */
    private void handleGetDatabaseNames(Request req) {
        GetDatabaseNamesRequest request = (GetDatabaseNamesRequest) req;
        ArrayList<String> list = request.names;
        list.clear();
        ResultSet rs = null;
        try {
            rs = _connection.getMetaData().getCatalogs();
            if(rs != null) {
                while(rs.next()) {
                    String catalog = rs.getString(1);
                    if(catalog != null && catalog.isEmpty() == false) {
                        list.add(catalog);
                    }
                }
                rs.close();
                rs= null;
            }
        }
        catch(SQLException se) {
            // Ignore
        }
    }

    /**
     * Switches the connection's catalog; a failure is shown to the user with the connect-failure
     * text and also stored for setCatalog to throw.
     */
    private void handleSetCatalog(Request req) {
        SetCatalogRequest request = (SetCatalogRequest) req;
        try {
            _connection.setCatalog(request.catalog);
        }
        catch(SQLException se) {
            request.sqlException = se;
            displaySQLException(this, "Could not connect to the database.", se);
        }
    }

    /**
     * Asks the driver for the current catalog; an SQL error leaves name null, and getCatalog then
     * returns null without changing its cached value.
     */
    private void handleGetCatalog(Request req) {
        GetCatalogRequest request = (GetCatalogRequest) req;
        try {
            request.name = _connection.getCatalog();
        }
        catch(SQLException se) {
            // Ignore
        }
    }

    /**
     * This method gets executed on the worker thread. It is called from initializeConnection() when a
     * database connection has been successfully established.
     */
    private void cacheServerName() {
        // Reads the server name with a query chosen by database type; other types, or any SQL
        // error, leave an empty string rather than null.
        Statement statement = null;
        ResultSet rs = null;

        int dbType = getDatabaseType();
        try {
            statement = createReadOnlyStatement();
            switch (dbType) {
            case DB_ASA:
            case DB_IQ:
                rs = statement.executeQuery("SELECT property('ServerName')");
                // Only the first row is read. When there is no row, getString fails with an
                // SQLException and the catch sets the name to an empty string.
                rs.next();
                _serverName = rs.getString(1);
                break;
            case DB_ASE:
                // Get the actual name of the ASE server
                rs = statement.executeQuery("SELECT @@servername");
                rs.next();
                _serverName = rs.getString(1);
                break;
            default:
                _serverName = "";
            }
        } catch (SQLException ex) {
            _serverName = "";
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException ex2) {
                    // If we get errors while closing we don't care, so Ignore them.
                }
            }
        }
        closeStatement(statement);
        statement = null;
    }

    // This method adds data to a table.
    private void handleAddTableData(Request req) {
        // Imports the genitor's rows into an existing table through one prepared INSERT.
        // Auto-commit, blocking and, on DB_ASA and DB_IQ, a savepoint are set up before the row
        // loop and restored after it; ok reports whether every row went in or the failures were
        // allowed to continue.
        int numRows = 0;
        boolean autoCommit = true;
        Object oldBlocking = null;

        int columnCount = 0;
        boolean keepData = true;

        PreparedStatement insert = null;
        Statement savepoint = null;

        long currentTime;
        long lastDisplayTime = 0;

        boolean isBulkLoad = false;
        int batchCount = 0;

        assert (req instanceof AddTableDataRequest);
        AddTableDataRequest aReq = (AddTableDataRequest)req;

        boolean ignoreErrors = aReq.ignoreErrors;
        boolean ok = true;

        // getTableInfo queues a request; called here on the worker, processRequest handles it at
        // once, because queueing it would wait forever for the slot this request still holds.
        TableInfo tableInfo = getTableInfo(aReq.catalog, aReq.owner, aReq.tableName);
        if (tableInfo == null) {
            if (aReq.errors != null) {
                aReq.errors.add(ISQLResource.getISQLString(ErrorMessages.getName(), "ImporterMissingMetaData"));
            }
            return;
        }

        // When the genitor names its columns, each name must exist in the table, compared
        // case-insensitively, or the import fails before any row is read.
        if (aReq.genitor.knowsColumnNames()) {
            // Make sure that the table has all of the columns required by the genitor
            if (!tableContainsAllGenitorColumns(tableInfo, aReq.genitor)) {
                aReq.importerException = new ImporterFailedException(ISQLResource.getISQLString(ErrorMessages.getName(),
                                                                                                "COLUMN_MISMATCH"));
                return;
            }
        }

        String msg = ISQLResource.getFormattedString(GeneralResources.getName(), "Importing into table {0}",
                                                         quoteOwnerAndTableName(aReq.owner, aReq.tableName));
        isql.getIO(this).writeln(msg, 0);

        // Turn off auto commit
        try {
            // Auto-commit is switched off so the import forms one transaction that the savepoint
            // can undo; the old setting is restored after the loop.
            autoCommit = _connection.getAutoCommit();
            _connection.setAutoCommit(false);
        } catch (SQLException sqle) { /* ignore */ }

        // Disable blocking
        oldBlocking = disableBlocking();

        // Reorders tableInfo.column into the genitor's column order, so index i of a row and of
        // the column list refer to the same column.
        if (aReq.genitor.knowsColumnNames()) {
            // Sort the metaData info to match the genitor's column layout.
            sortTableInfo(tableInfo, aReq.genitor);
        }
        
        // Set a savepoint so the import can be rolled back
        if (_databaseType == DB_ASA || _databaseType == DB_IQ) {
            // The savepoint marks the state before the first row; after the loop it is released,
            // or rolled back to when the user chose not to keep the data read before an I/O error.
            try {
                savepoint = createReadOnlyStatement();
                savepoint.execute("SAVEPOINT isqlAddTableData");
            } catch (SQLException sqlex) {
                // Ignore
            } finally {
                if (savepoint != null) {
                    closeStatement(savepoint);
                    savepoint = null;
                }
            }
        }

        currentTime = System.currentTimeMillis();
        // Rows are read until the genitor has no more, keepGoing returns false, or getRowData
        // returns null.
        while (aReq.genitor.moveNext() && aReq.genitor.keepGoing(this)) {
            numRows++;
            currentTime = System.currentTimeMillis();
            // Progress is shown at most every 750 ms: lastDisplayTime starts at 0, so the first
            // row always shows, while a row read 300 ms after the last display does not.
            if (currentTime - lastDisplayTime >= 750) {
                lastDisplayTime = currentTime;
                msg = ISQLResource.getFormattedString(GeneralResources.getName(), "Reading row {0}",
                              Integer.toString(numRows));
                isql.getIO(this).showProgress(msg, -1);
            }

            Vector<Object> rowContents;
            try {
                rowContents = aReq.genitor.getRowData();
                if (rowContents == null) {
                    break;
                }
            } catch (IOException ioex) {
                // An I/O error ends the loop. Option index 1 is No, which sets keepData false so
                // the savepoint is rolled back; Yes keeps the rows already inserted.
                String options[] = new String[2];
                msg = ISQLResource.getFormattedString(ErrorMessages.getName(),
                            "The following file I/O error occured while importing data:\n{0}\n\n" +
                            "Do you want to keep the data that was read?", ioex.getMessage());
                options[0] = ISQLResource.getISQLString(ErrorMessages.getName(), "Yes");
                options[1] = ISQLResource.getISQLString(ErrorMessages.getName(), "No");

                if (isql.getIO(this).promptForOption(1, null /*title*/,
                                                  msg, options, 0, 0) == 1) {
                    keepData = false;
                } else {
                    keepData = true;
                }

                ok = false;
                break;
            }

            // The INSERT is prepared once, on the first row read, with the column count taken from
            // the genitor at that point.
            if (insert == null) {

                // Build statement: "INSERT INTO table_name ( col_1, col_2, ... ) VALUES ( ? , ? , ... )".
                // For database type 1, each parameter is written as CONVERT(<type>, ?).
                StringBuffer buf = new StringBuffer(256);
                buf.append("INSERT INTO ");
                buf.append(quoteOwnerAndTableName(aReq.catalog, aReq.owner, aReq.tableName));
                columnCount = aReq.genitor.getColumnCount();

                // Extra genitor columns are dropped: a genitor with 5 columns importing into a
                // 3-column table binds only the first 3 values of each row.
                if (columnCount > tableInfo.column.length) {
                    // Limit the column count to the columns of the table
                    columnCount = tableInfo.column.length;
                }

                buf.append(" (");
                for (int i = 0; i < columnCount; ++i) {
                    String colName;
                    if (i != 0) {
                        buf.append(",");
                    }
                    
                    // Column names come from the genitor when it knows them; otherwise the table's
                    // columns are used by position.
                    if (aReq.genitor.knowsColumnNames()) {
                        colName = aReq.genitor.getColumnName(i);
                    } else {
                        colName = tableInfo.column[i].name;
                    }
                    buf.append(quoteIdentifier(colName));
                }
                buf.append(")");
                buf.append("VALUES (");
                for (int i = 0; i < columnCount; ++i) {
                    if (i != 0) {
                        buf.append(",");
                    }
                    // On DB_ASE each parameter is wrapped as CONVERT(type,?), with the type text
                    // from getSQLTypeName, for example CONVERT(varchar(20),?).
                    if (_databaseType == DB_ASE) {
                        buf.append("CONVERT(");
                        buf.append(getSQLTypeName(tableInfo.column[i].type, tableInfo.column[i].width, tableInfo.column[i].scale));
                        buf.append(",?)");
                    } else {
                        buf.append("?");
                    }
                }
                // For two columns on other types the finished text reads INSERT INTO "o"."t"
                // ("a","b")VALUES (?,?), assuming a double quote as the driver's quote string.
                buf.append(")");

                if (Dbg.enabled("Importer")) {
                    Dbg.printlnEx("Table names come from " + (aReq.genitor.knowsColumnNames() ?
                                  ("the genitor (" + aReq.genitor.getClass().getName() + ")") : "the tableInfo structure") + "\n" +
                                  "Prepared statement: " + buf.toString());
                }

                try {
                    insert = createPreparedStatement(buf.toString());
                } catch (SQLException ex) {
                    displaySQLException(this, "Could not execute statement.", ex);
                    ok = false;
                    break;
                }

                buf = null;
            }

            SQLException sqlex = null;
            try {
				boolean stringBoundHasQuotes = false;
				
                for (int i = 0; i < columnCount; i++) {
                    Object rowData = null;
                    // A non-null value from the row is used as it is. A missing or null value
                    // becomes SQL NULL in a nullable column, otherwise an empty string for binary
                    // and character types or "0" for the rest, so a missing INTEGER in a NOT NULL
                    // column is inserted as 0.
                    if (i < rowContents.size() && rowContents.elementAt(i) != null) {
                        rowData = rowContents.elementAt(i);
                    } else if (tableInfo.column[i].nullable) {
                        insert.setNull(i + 1, tableInfo.column[i].type.getSQLType());
                        continue;
                    } else {
                        // A missing value in a non-nullable column becomes an empty string or zero,
                        // depending on the column type.
                        switch (tableInfo.column[i].type.getSQLType()) {
                            case Types.BINARY:
                            case Types.VARBINARY:
                            case Types.LONGVARBINARY:
                                rowData = "";
                                break;
                            case Types.CHAR:
                            case Types.LONGVARCHAR:
                            case Types.VARCHAR:
                                    rowData = "";
                                break;
                            default:
                                rowData = "0";
                        }
                    }

                    // Each Java type is bound with its matching setter; anything else, including
                    // the "" and "0" defaults above, is bound as its toString() text for the
                    // driver to convert.
                    if (rowData instanceof byte []) {
                        Fortify.checkedSetBytes(insert, i + 1, (byte [])rowData);
                        // Rows with long binary values are not batched.
                        if (((byte [])rowData).length > 255 * 2) {
                            // The byte limit is 255 * 2 = 510, so a 600-byte value marks the row
                            // while a 400-byte value does not.
                            stringBoundHasQuotes = true;
                        }
                    } else if (rowData instanceof Boolean) {
                        Fortify.checkedSetBoolean(insert, i + 1, (Boolean)rowData);
                    } else if (rowData instanceof Integer) {
                        Fortify.checkedSetInt(insert, i + 1, (Integer)rowData);
                    } else if (rowData instanceof Double) {
                        Fortify.checkedSetDouble(insert, i + 1, (Double)rowData);
                    } else if (rowData instanceof Blob) {
                        Fortify.checkedSetBlob(insert, i + 1, (Blob)rowData);
                    } else {
                        // Just plain old String
                        Fortify.checkedSetString(insert, i + 1, rowData.toString());
                        // Rows with long strings are not batched.
                        if (rowData.toString().length() > 255) {
                            stringBoundHasQuotes = true;
                        }
                    }
                }

                if (isBulkLoad) {
                    if (stringBoundHasQuotes) {
                        if (batchCount > 0) {
                            insert.executeUpdate();
                            batchCount = 0;
                        }
                        insert.execute();
                    } else {
                        insert.addBatch();
                        if (++batchCount == 100) {
                            insert.executeUpdate();
                            batchCount = 0;
                        }
                    }
                } else {
                    // Without bulk mode every row is executed as soon as it is bound.
                    insert.execute();
                }
            } catch (SQLException ex) {
                sqlex = ex;
                ok = false;
            }

            // A row that went in moves straight on to the next one.
            if (ok) {
                continue;
            }

            // With errors allowed, the message is collected when a list was given and the failed
            // row is skipped.
            if (ignoreErrors) {
                if (aReq.errors != null) {
                    // Collect the errors
                    aReq.errors.addElement(sqlex.getLocalizedMessage());
                }
                ok = true;
            } else {
                // If the user has an "on_error" action, follow it.
                ignoreErrors = true;        // only check on_error once

                // on_error Continue skips the failed row without a prompt; Stop or Exit end the
                // import, keeping the rows already inserted; any other value prompts the user.
                String onError = Preferences.getStringOption(this, "on_error");
                if (onError.equalsIgnoreCase("Continue")) {
                    ok = true;
                } else if (onError.equalsIgnoreCase("Stop") ||
                           onError.equalsIgnoreCase("Exit")) {
                    break;
                } else {
                    boolean isContinueOption;

                    // For DB_ASA and DB_IQ the error code -210 offers only an OK button; for other
                    // types only Notify_stop or Notify_exit remove the Continue button, since Stop
                    // and Exit already left the loop above.
                    switch (getDatabaseType()) {
                    case DB_ASA:
                    case DB_IQ:
                        isContinueOption = (sqlex.getErrorCode() != -210);
                        break;

                    default:
                        isContinueOption = !(onError.equalsIgnoreCase("Stop") ||
                                               onError.equalsIgnoreCase("Notify_stop") ||
                                               onError.equalsIgnoreCase("Exit") ||
                                               onError.equalsIgnoreCase("Notify_exit"));
                        break;
                    }

                    String options[];
                    String formatStringName;

                    if (isContinueOption) {
                        options = new String[2];
                        options[0] = ISQLResource.getISQLString(GeneralResources.getName(), "CONTINUE_BUTTON");
                        options[1] = ISQLResource.getISQLString(GeneralResources.getName(), "STOP_BUTTON");
                        formatStringName = "IMPORT_ERROR_WITH_CONTINUE";
                    } else {
                        options = new String[1];
                        options[0] = ISQLResource.getISQLString(GeneralResources.getName(), "OK");
                        formatStringName = "IMPORT_ERROR";
                    }
                    msg = ISQLResource.getFormattedString(GeneralResources.getName(), formatStringName,
                                                                Integer.toString(numRows), isql.formatSQLExceptionMessage(sqlex));

                    int answerWasYES =  isql.getIO(this).promptForOption(1,
                            ISQLResource.getISQLString(GeneralResources.getName(), "Import"),
                            msg, options, 0/*defaultIndex*/, 0/*escapeIndex*/);

                    // A single OK button, or index 1 (Stop), ends the import; choosing Continue
                    // skips later failing rows without asking again.
                    if (options.length == 1 || answerWasYES == 1) {
                        break;
                    }
                    ignoreErrors = true;
                    ok = true;
                }
            }
        }

        if (batchCount > 0) {
            try {
                insert.executeUpdate();
            } catch (SQLException ex) { /* ignore */ }
        }
        closeStatement(insert);
        insert = null;

        // Inform the user of the ImportStatus
        if (ok) {
            // The row count is shown only when the import ended without an unresolved error.
            msg = ISQLResource.getFormattedString(GeneralResources.getName(), "{0} rows read",
                       Integer.toString(numRows), quoteOwnerAndTableName(aReq.owner, aReq.tableName));
            isql.getIO(this).showProgress(msg, -1);
            isql.getIO(this).writeln(msg, 0);
        }

        // Release the savepoint, or roll back to it if the data is not kept
        if (_databaseType == DB_ASA || _databaseType == DB_IQ) {
            // Only DB_ASA and DB_IQ set the savepoint, so declining to keep the data undoes the
            // inserted rows only on those types.
            try {
                savepoint = createReadOnlyStatement();
                if (keepData) {
                    savepoint.execute("RELEASE SAVEPOINT isqlAddTableData");
                } else {
                    savepoint.execute("ROLLBACK TO SAVEPOINT isqlAddTableData");
                }
            } catch (SQLException sqlex) {
                // Ignore
            } finally {
                closeStatement(savepoint);
                savepoint = null;
            }
        }

        // Auto-commit is restored only if it was on before. DB_ASE commits explicitly first; for
        // the other types, JDBC commits the open transaction when auto-commit is switched back on.
        if (autoCommit) {
            if (getDatabaseType() == DB_ASE) {
                try {
                    _connection.commit();
                } catch (SQLException ex) {
                }
            }
            try {
                _connection.setAutoCommit(true);
            } catch (SQLException sqle) {
                /* ignore */
            }
        }

        // Restore blocking
        restoreBlocking(oldBlocking);

        // When errors are collected, any collected message makes the result false even though
        // every row was attempted.
        if (aReq.ignoreErrors && aReq.errors != null && aReq.errors.size() != 0) {
            ok = false;
        }
        aReq.ok = ok;
    }

    /**
     * Case-insensitive check that every genitor column name appears in tableInfo; null slots are
     * skipped, and a genitor with no columns passes.
     */
    private boolean tableContainsAllGenitorColumns(TableInfo tableInfo, TableGenitor genitor) {
        boolean retval = true;
        int columnCount = genitor.getColumnCount();

        for (int i = 0;i < columnCount;i++) {
            String name = genitor.getColumnName(i);
            boolean found = false;

            for (int j = 0;j < tableInfo.column.length;j++) {
                if (tableInfo.column[j] != null && tableInfo.column[j].name.equalsIgnoreCase(name)) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                return false;
            }
        }
        return retval;
    }

    /**
     * Example: table columns (id, name, age) and genitor columns (NAME, id) give column = [name,
     * id]; table columns the genitor does not name are dropped.
     */
    private void sortTableInfo(TableInfo tableInfo, TableGenitor genitor) {
        // Sort table info to match genitors column layout.
        int columnCount = genitor.getColumnCount();
        ColumnInfo [] newColumns = new ColumnInfo [columnCount];
        for (int i = 0;i < columnCount; i++) {
            String name = genitor.getColumnName(i);

            for (int j = 0; j < tableInfo.column.length;j++) {
                if (tableInfo.column[j] != null && tableInfo.column[j].name.equalsIgnoreCase(name)) {
                    newColumns[i] = tableInfo.column[j];
                    // A matched column is nulled in the old array so it cannot be matched twice; a
                    // genitor name given twice gets a null slot the second time.
                    tableInfo.column[j] = null;
                    break;
                }
            }
        }
        tableInfo.column = newColumns;
    }

    private void handleListProcedures(Request req) {
        ResultSet rs = null;

        ListProceduresRequest lReq = (ListProceduresRequest)req;
        String pattern = lReq.pattern;
        // A null pattern becomes %, the match-all pattern, and is written back into the request.
        if (pattern == null) {
            pattern = lReq.pattern = "%";
        }
        try {
            // getHelper may return null, and then nothing is listed; otherwise columns 2 and 3 of
            // its rows are the owner and the procedure name.
            DatabaseMetaDataHelper helper = DatabaseMetaDataHelper.getHelper(_connection);
            if (helper != null) {
                rs = helper.getProcedures(lReq.catalog, lReq.schema, lReq.pattern);
                while (rs.next()) {
                    lReq.owner.add(rs.getString(2));
                    lReq.name.add(rs.getString(3));
                }
            }
        } catch (SQLException ex) {
            // Ignore SQLException
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException ex) {
                    // Ignore
                }
                rs = null;
            }
        }
    }

    private void handleListTables(Request req) {
        ResultSet rs = null;

        assert (req instanceof ListTablesRequest);
        ListTablesRequest lReq = (ListTablesRequest)req;

        if (lReq.table == null) {
            lReq.table = "%";
        }

        try {
            // tableType stays null when options is 0, asking the helper for tables of every type.
            String [] tableType = null;

            // Example: options 1|4 on a driver other than jConnect counts 1 + 2 = 3 slots and asks
            // for TABLE, VIEW and SYSTEM VIEW; on jConnect it asks for TABLE and VIEW only.
            if (lReq.options != 0) {
                boolean jConnect = _driverType == DriverType.JCONNECT;

                // Bits: 1 = tables, 8 = global temporary tables, 2 = system tables, 4 = views
                int count = 0;
                if ((lReq.options & 1) != 0) {
                    ++count;
                }
                if ((lReq.options & 8) != 0) {
                    ++count;
                }
                if ((lReq.options & 2) != 0) {
                    ++count;
                }
                if ((lReq.options & 4) != 0) {
                    // jConnect gets only VIEW; other drivers also get SYSTEM VIEW, so views take
                    // two slots there.
                    if (jConnect) {
                        ++count;
                    } else {
                        count += 2;
                    }
                }

                tableType = new String[count];
                int i = 0;

                if ((lReq.options & 1) != 0) {
                    tableType[i++] = "TABLE";
                }
                if ((lReq.options & 8) != 0) {
                    tableType[i++] = "GLOBAL TEMPORARY";
                }
                if ((lReq.options & 2) != 0) {
                    tableType[i++] = "SYSTEM";
                }
                if ((lReq.options & 4) != 0) {
                    tableType[i++] = "VIEW";
                    if (!jConnect) {
                        tableType[i++] = "SYSTEM VIEW";
                    }
                }
            }
            DatabaseMetaDataHelper helper = DatabaseMetaDataHelper.getHelper(_connection);
            if (helper != null) {
                rs = helper.getTables(lReq.catalog, lReq.schema, lReq.table, tableType);
                while (rs.next()) {
                    // Columns 2 and 3 of each row are the schema and the table name, added to the
                    // two parallel lists.
                    lReq.schemas.add(rs.getString(2));
                    lReq.names.add(rs.getString(3));
                }
            }
        } catch (SQLException ex) {
            // Ignore SQLException
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException ex) {
                    // Ignore
                }
                rs = null;
            }
        }
    }

	/**
	 * Builds CREATE TABLE text from the genitor's columns without running it; columns flagged as
	 * primary key are gathered in column order into a trailing PRIMARY KEY clause, and a column
	 * without type metadata throws.
	 */
	String composeCreateTableStatement(String catalog, String owner, String tableName, TableGenitor genitor) throws SQLException
	{
        StringBuilder optionalPrimaryKey = null;  // Buffer to store the primary key columns.

        StringBuilder cmd = new StringBuilder();
		cmd.append("CREATE TABLE ");
		cmd.append(quoteOwnerAndTableName(catalog, owner, tableName));
		cmd.append(" (");

		for (int i = 0, count = genitor.getColumnCount();i < count; i++) {
			if (i != 0) {
				cmd.append(',');
			}
            cmd.append(quoteIdentifier(genitor.getColumnName(i)));
			DataTypeMetaData dTypeMetaData = genitor.getColumnTypeMetaData(i);
			if (dTypeMetaData == null) {
				throw new SQLException(ISQLResource.getFormattedString(ErrorMessages.getName(), "COULD_NOT_FIND_DATA_TYPE_FOR_COLUMN", genitor.getColumnName(i)));
			}

			cmd.append(' ');

			// The SRID is passed through for every column; getSQLTypeName writes it only for
			// st_geometry columns.
			cmd.append(getSQLTypeName(dTypeMetaData, genitor.getColumnWidth(i), genitor.getColumnScale(i), genitor.getSRID(i)));

			if (genitor.isColumnInPrimaryKey(i)) {
				// Append to the string with the list of primary key columns.
				if (optionalPrimaryKey == null) {
					optionalPrimaryKey = new StringBuilder();
				} else {
					optionalPrimaryKey.append(',');
				}
				optionalPrimaryKey.append(quoteIdentifier(genitor.getColumnName(i)));
			}

			// Every column gets an explicit NULL or NOT NULL rather than the server's default
			// nullability.
			if (genitor.isNullableColumn(i)) {
				cmd.append(" NULL");
			} else {
				cmd.append(" NOT NULL");
			}
		}

		// Example, with a double quote as quote string and an integer type without annotation
		// flags: CREATE TABLE "t" ("id" integer NOT NULL,"name" varchar(20) NULL, PRIMARY
		// KEY("id")).
		if (optionalPrimaryKey != null) {
			cmd.append(", PRIMARY KEY(");
			cmd.append(optionalPrimaryKey.toString());
			cmd.append(")");
		}
		
		cmd.append(')');
			
		return cmd.toString();
	}

    /**
     * Composes and runs CREATE TABLE; an SQLException from either step is stored for createTable
     * to throw.
     */
    private void handleCreateTable(Request req) {
        boolean ok;
        Statement statement = null;
        assert (req instanceof CreateTableRequest);
        CreateTableRequest crReq = (CreateTableRequest)req;

        // On DB_ULTRALITE the kept statements and result sets of earlier executes are closed
        // before the table is created.
        if (getDatabaseType() == DB_ULTRALITE) {
            closePreviousStatement(true);
        }
		
		String cmd;

		try
		{
			cmd = composeCreateTableStatement(crReq.catalog, crReq.owner, crReq.tableName, crReq.genitor);
		}
		catch (SQLException ex)
		{
			crReq.sqlException = ex;
			return;
		}
		
        try {
			statement = createReadOnlyStatement();
            Fortify.checkedExecute(statement, cmd);
            ok = true;
        } catch (SQLException ex) {
            crReq.sqlException = ex;
            ok = false;
        } finally {
            if (statement != null) {
                closeStatement(statement);
                statement = null;
            }
        }
    }

    /**
     * Looks a type up in this connection's list; getDataTypes loads the list first if needed,
     * queuing a callback when called off the worker.
     */
    DataTypeMetaData getDataTypeMetaData(int sqlType, String dataTypeName, int width, int scale) {
		return getDataTypeMetaData(getDatabaseType(), getDataTypes(), sqlType, dataTypeName, width, scale);
    }

	/**
	 * Normalizes the type name for the database type, then returns the first list entry of the
	 * same SQL type that matches the name or, without a name, fits the width and scale; null when
	 * none fits.
	 */
	static DataTypeMetaData getDataTypeMetaData(int dbType, DataTypeMetaData [] dataTypesList, int sqlType,
													String dataTypeName, int width, int scale)
	{
        DataTypeMetaData retval = null;
        
        // Without a type name, the first entry with the given sqlType that fits the precision
        // and scale is returned.
        if (dataTypeName != null && dataTypeName.isEmpty())
        {
            // An empty name is treated as no name, so the lookup falls back to matching by SQL
            // type and size.
            dataTypeName = null;
        }
        
        if (dataTypeName != null) {
            switch (dbType) {
            case DB_ASA:
            case DB_IQ:
                // ensure that the engine data type "int" is recognized,
                // even when looked up by the string "integer".
                if (dataTypeName.equalsIgnoreCase("int")) {
                    dataTypeName = "integer";
                }
                break;
            case DB_ULTRALITE:
                // ensure that the lookup has the correct type name for "integer".
                if (dataTypeName.equalsIgnoreCase("integer")) {
                    dataTypeName = "int";
                }
                break;
            }
        }

        // For DB_ASA and DB_IQ, float is renamed by its SQL type (REAL gives real, DOUBLE gives
        // double), and the names time, date and timestamp force their SQL type, so a driver
        // reporting another code for them still matches.
        if (dbType == DB_ASA || dbType == DB_IQ) {
			// Ensure that when the data type names match, so does the SQL data type.

			if (dataTypeName != null) {
                if ( dataTypeName.equalsIgnoreCase("float")) {
                    if (sqlType == Types.REAL) {
                        dataTypeName = "real";
                    } else if (sqlType == Types.DOUBLE) {
                        dataTypeName = "double";
                    }
                }
                else if ( dataTypeName.equalsIgnoreCase("time")) {
			        sqlType = Types.TIME;
                }
			    else if ( dataTypeName.equalsIgnoreCase("date")) {
			        sqlType = Types.DATE;
                }
			    else if ( dataTypeName.equalsIgnoreCase("timestamp")) {
			        sqlType = Types.TIMESTAMP;
                }
			}
        }
        else if (dbType == DB_ASE)
        {
  			// DB_ASE names are mapped to the spelling in the type list, for example unsigned int
  			// to uint, and date, time and nchar force the SQL type the list uses for them.
  			if (dataTypeName != null)
            {
				// Map the type names to the names used in the data type list
				if (dataTypeName.equalsIgnoreCase("unsigned smallint")) {
					dataTypeName = "usmallint";
				} else if (dataTypeName.equalsIgnoreCase("unsigned int")) {
					dataTypeName = "uint";
				} else if (dataTypeName.equalsIgnoreCase("unsigned bigint")) {
					dataTypeName = "ubigint";
				} else if (dataTypeName.equalsIgnoreCase("double precision")) {
					dataTypeName = "float";
				} else if (dataTypeName.equalsIgnoreCase("unichar")) {
					dataTypeName = "nchar";
				} else if (dataTypeName.equalsIgnoreCase("date")) {
					sqlType = Types.DATE;
				} else if (dataTypeName.equalsIgnoreCase("time")) {
					sqlType = Types.TIME;
				} else if (dataTypeName.equalsIgnoreCase("nchar")) {
					sqlType = Types.CHAR;
				}
			}
        }
		
        // The first entry with the same SQL type wins. With a name, names must match
        // case-insensitively, and an int entry also matches integer; without one, width must not
        // exceed maxPrecision and scale must lie between minScale and maxScale, a value of -1
        // skipping that test, and the entry must not be unsigned. Width 12 skips an entry of
        // precision 10.
        for (int i = 0; i < dataTypesList.length; i++) {
            if (dataTypesList[i].getSQLType() != sqlType) {
                continue;
            }
            if (dataTypeName != null) {
                if (dataTypeName.equalsIgnoreCase(dataTypesList[i].getName())
                    || (dataTypesList[i].getName().equalsIgnoreCase("int")
                        && dataTypeName.equals("integer"))) {

                    retval = dataTypesList[i];
                    break;
                }
            } else {
                if (width!=-1 && width>dataTypesList[i].getMaxPrecision()) {
                    continue;
                }

                if (scale != -1 && (scale < dataTypesList[i].getMinScale()
                                    || scale > dataTypesList[i].getMaxScale())) {
                    continue;
                }

                boolean hasUnsignedInDataTypeName = 
                    (dataTypeName != null &&
                     dataTypeName.regionMatches(0, "unsigned ", 0, 9));
                
                if (hasUnsignedInDataTypeName != dataTypesList[i].isUnsigned()) {
                    continue;
                }

                // Accept the first one that fits!
                retval = dataTypesList[i];
                break;
            }
        }
        return retval;		
	}
					

	static String getSQLTypeName(DataTypeMetaData dTypeMetaData, int width, int scale) {
		return getSQLTypeName(dTypeMetaData, width, scale, -1);
	}
	
    /**
     * Writes a type as it appears in DDL, appending size details according to the entry's
     * annotation flags.
     */
    private static String getSQLTypeName(DataTypeMetaData dTypeMetaData, int width, int scale, int srid) {		
        StringBuilder sqltypeBuilder = new StringBuilder(64);

        String sqltype = dTypeMetaData.getName();
        sqltypeBuilder.append(sqltype);

        int st = dTypeMetaData.getAnnotationFlags();

        // Bit 1 of the flags adds (width); bits 2 and 4 together add (width,scale). Width is at
        // least 1 and scale at least the type's minimum, so decimal with width 10 and scale 2
        // gives decimal(10,2), and a width-flagged type with width 0 gives name(1).
        if ((st & 1) != 0) {
            width = Math.max(1, width);
            sqltypeBuilder.append("(");
            sqltypeBuilder.append(width);
            sqltypeBuilder.append(")");
        } else if ((st & 6) == 6) {
            width = Math.max(1, width);
            scale = Math.max(scale, dTypeMetaData.getMinScale());
            sqltypeBuilder.append("(");
            sqltypeBuilder.append(width);
            sqltypeBuilder.append(",");
            sqltypeBuilder.append(scale);
            sqltypeBuilder.append(")");
        }

        // st_geometry gets (SRID=n) only for n of 0 or more, for example st_geometry(SRID=3); the
        // -1 of the three-argument form writes nothing.
        if ((srid >= 0) && sqltype.equalsIgnoreCase("st_geometry")) {
            sqltypeBuilder.append("(SRID=");
            sqltypeBuilder.append(Integer.toString(srid));
            sqltypeBuilder.append(')');
        }

        return sqltypeBuilder.toString();
    }

    /**
     * Checks syntax by preparing the statement without executing it; a prepare error comes back as
     * the error with the standard execute-failure message.
     */
    private void handleCheckSyntax(CheckSyntaxRequest req) {
        PreparedStatement statement = null;
        boolean ok;
        String sqlStatement = req.sql;

        try {
            // jConnect connections prepare through the proxy in its syntax-checking mode.
            if (_driverType == DriverType.JCONNECT) {
                statement = _jconnectConnectionProxy.prepareStatement(sqlStatement, true/*forSyntaxChecking*/);
            } else {
                statement = createPreparedStatement(sqlStatement);
            }
            // Preparing is enough to check the syntax.
            statement.close();
            statement = null;
            ok = true;
        } catch (SQLException ex) {
            req.error = ex;
            req.errorMessage = ISQLResource.getISQLString(ErrorMessages.getName(),
                                                              "Could not execute statement.");
            ok = false;
        }
        req.ok = ok;
    }

    /**
     * Marks the next handleExecute as the first of a batch, which always discards the result sets
     * of earlier statements.
     */
    void notifyBatchStarts() {
        _isFirstStatementInBatch = true;
    }
    
    /**
     * Used to handle plain executions of SQL statements.
     * @param req The Request object which describes the SQL Statement to execute
     **/
    private void handleExecute(ExecuteRequest req) {
        boolean executeRetVal = false;
        boolean continueProcessing = true;
        ResultSet rs = null;
        boolean ok = true;
        int numRows = 0;
        PreparedStatement statement = null;
        Statement basicStatement = null;
        Object oldBlocking = null;

        // discardResultSets - whether the result sets of previous statements are discarded
        boolean discardResultSets = !isql.options.useGUI
            || _isFirstStatementInBatch
            || !Preferences.getPluginBooleanPreference(this, "showResultsForAllStatements", "0");
        
        // Earlier result sets are kept only in the GUI, for a statement after the first of a
        // batch, with showResultsForAllStatements on; in every other case closePreviousStatement
        // closes them now.
        _isFirstStatementInBatch = false;
		
		// This also moves the previous statement to the kept list, so its result sets stay
		// readable when they are kept.
		closePreviousStatement(discardResultSets);

        // Example: '  select 1;  ' becomes 'select 1'; one trailing semicolon is removed, after
        // trimming.
        String sql = req.sql.trim();

        // Strip a terminating semicolon
        if (sql.endsWith(";")) {
            sql = sql.substring(0, sql.length() - 1);
        }
        
        // While a results processor is set, server messages are buffered in this Vector and handed
        // to it between results; callCustomResultsProcessor drops the buffer in its finally block.
        if (req.resultsProcessor != null) {
			_bufferedAsyncMessages = new Vector<String>();
		}

        if (req.disableBlocking) {
            oldBlocking = disableBlocking();
        }

        try {
            // A statement containing { or } that the caller did not mark as an ODBC escape runs as
            // a plain Statement, so a query such as select '{x}' reaches the server unchanged.
            if (!req.containsODBCEscapeSequence && (sql.indexOf("{") != -1 || sql.indexOf("}") != -1)){
                basicStatement = createReadOnlyStatement();
                // Braces that are not ODBC escape sequences must be passed to the server unchanged.
                basicStatement.setEscapeProcessing(false);
            } else {
                statement = createPreparedStatement(sql);

                // On jConnect with DB_ASA, DB_IQ or DB_ASE each statement gets a cursor name isqlN
                // from the shared counter and a fetch size of _maxRows.
                if ((_databaseType == DB_ASA || _databaseType == DB_IQ || _databaseType == DB_ASE)
                    &&
                    _driverType == DriverType.JCONNECT) {
                    _cursorCount++;
                    if (_cursorCount >= MAX_CURSOR_COUNT) {
                        _cursorCount = 0;
                    }
                    statement.setCursorName("isql" + Integer.toString(_cursorCount));

                    statement.setFetchSize(_maxRows);
                }
            }

            // _updateCount is reset before execution so it reads -1 unless an update count is read
            // below.
            _lastSQLStatement = sql;
            _updateCount = -1;
            boolean showMultipleResultSets = Preferences.getPluginBooleanPreference(this,
                                                 "showMultipleResultSets", "0");
            
            // Multiple result sets are shown only when the preference is on and the driver
            // supports them; a metadata error counts as unsupported.
            if (showMultipleResultSets) {
                try {
                    showMultipleResultSets = _connection.getMetaData().supportsMultipleResultSets();
                } catch (SQLException ex) {
                    showMultipleResultSets = false;
                }
            }

            // Published for interrupt() before execution starts; the finally block clears it
            // again.
            _statement = statement;

            if (basicStatement != null) {
                executeRetVal = Fortify.checkedExecute(basicStatement, sql);
            } else if (showMultipleResultSets) {

                executeRetVal = _statement.execute();

            } else {
                if ((_databaseType == DB_ASA || _databaseType == DB_IQ || _databaseType == DB_ASE)
                    &&
                    _driverType == DriverType.JCONNECT) {
                    // On the single-result path jConnect statements use fetch size 1, replacing
                    // the _maxRows set when the statement was prepared.
                    statement.setFetchSize(1);
                }

                // The first keyword picks the call: INSERT, UPDATE, DELETE and MERGE use
                // executeUpdate, SELECT, WITH and VALUES use executeQuery, and any other statement
                // uses execute().
                if (statementReturnsUpdateCount(sql)) {
                    // We know for sure that this statement won't produce a result set
                    _updateCount = statement.executeUpdate();
                } else if (statementReturnsResultSet(sql)) {
                    // The statement will produce a result set
                    try {
                        rs = _statement.executeQuery();
                    } catch (SQLException sqlex) {
                        String msg = sqlex.getMessage();
                        // A statement that produced no result set is not an error here
                        if (msg.indexOf("JZ0R2") != -1 || msg.indexOf("No ResultSet was produced") != -1) {
                            rs = null;
                        } else {
                            throw sqlex;
                        }
                    }
                } else {
                    // Don't know whether the statement will produce result set
                    executeRetVal = _statement.execute();

                    // Without a processor, getFirstResultSet steps past update counts to the first
                    // result set.
                    if (req.resultsProcessor == null && !showMultipleResultSets) {
                        rs = getFirstResultSet(_statement, executeRetVal);
                    }
                }
            }

			// Errors while reading the warnings are ignored.
            try {
                SQLWarning warning;
                if (statement != null) {
                    warning = statement.getWarnings();
                } else if (basicStatement != null) {
                    warning = basicStatement.getWarnings();
                } else {
                    warning = null;
                }
                if (warning != null) {
                    // Don't return warnings with SQL state 010P4
                    String ss = warning.getSQLState();
                    if (ss != null && ss.equals("010P4")) {
                        warning = null;
                    }
                }

                if (warning != null && _databaseProductName != null && _databaseProductName.equals("MySQL")) {
                    // Don't return MySQL warnings with SQL state 01S02 and error code 502
                    String ss = warning.getSQLState();
                    int ec = warning.getErrorCode();
                    if (ss != null && ss.equals("01S02")) {
                        if (ec == 502) {
                            warning = null;
                        }
                    }
                }

				req.warning = warning;
            } catch (SQLException ex) {
            }

            // The processor gets the plain statement when one was used; its answer decides below
            // whether the statement is closed or kept open for its result sets, and errors found
            // while it walks the results make ok false.
            if (req.resultsProcessor != null) {
                continueProcessing = true;
                continueProcessing = callCustomResultsProcessor(req.resultsProcessor,
                                                            (basicStatement == null ? statement : basicStatement),
                                                            sql, rs, executeRetVal, req);
                ok = req.error == null;
            }
			
            // With the autoCommit preference on, each successful statement is committed here,
            // except on a utility database, which keeps driver auto-commit on.
            if (!_isUtilityDatabase && Preferences.getPluginBooleanPreference(this, "autoCommit", "0") && _connection != null) {
                _connection.commit();
            }
        } catch (SQLException ex) {
            // On failure the statement is closed at once and, with the autoCommit preference on,
            // the open transaction is rolled back.
            req.error = ex;

            // checkSQLException may report the error and consult on_error; its answer becomes
            // req.ok, so a failure can still return true.
            ok = checkSQLException(sql, ex, req);

            if (statement != null) {
                closeStatement(statement);
                statement = null;
            }
            _statement = null;
            if (_connection != null && Preferences.getPluginBooleanPreference(this, "autoCommit", "0")) {
                try {
                    _connection.rollback();
                } catch (SQLException ex1) {
                }
            }
        } finally {
            _statement = null;
            if (req.disableBlocking) {
                restoreBlocking(oldBlocking);
            }
        }
        // If the caller has handled the results it is safe to close the statement handle
        if (statement != null) {
            // continueProcessing false means a result set was handed on and must stay readable, so
            // the statement becomes _previousStatement instead of being closed.
            if (continueProcessing) {
                closeStatement(statement);
                statement = null;
            } else {
                _previousStatement = statement;
                statement = null;
            }
        }
        // A plain Statement is kept open in every case and closed later by closePreviousStatement.
        if (basicStatement != null) {
            _previousStatement = basicStatement;
            basicStatement = null;
        }
        req.ok = ok;
    }

    /**
     * Wraps each result of an executed statement for the processor and walks the statement's
     * remaining results. Returns false when a result set was handed on uncached, so the statement
     * must stay open.
     */
    private boolean callCustomResultsProcessor(ResultsProcessor processor,
                                               Statement statement, String sql,
                                               ResultSet resultSet, boolean firstIsResultSet,
                                               ExecuteRequest req) throws SQLException {

        boolean continueProcessing = true;
        boolean showResultSets;
        boolean callCustomProcessor;
        boolean cacheResultSet;
        boolean useGridForResultSet = false;
        String nullString = Preferences.getPluginStringPreference(this, "nulls", "(NULL)");
        boolean showMultipleResultSets = Preferences.getPluginBooleanPreference(this,
                                             "showMultipleResultSets", "0");
        // cachingHint bits: 1 creates no ISQLResultSet objects, 2 freezes the result set, and 4 is
        // model only, which also sets freeze and grid use.
        boolean skipResultSetObjects = (req.cachingHint & 1) != 0;
        boolean freezeResultSet = (req.cachingHint & 2) != 0;
        boolean modelOnly = (req.cachingHint & 4) != 0;

        if (modelOnly) {

            showResultSets = false;
            freezeResultSet = true;
            useGridForResultSet = true;

        } else if (isql.options.useGUI) {
            showResultSets = Preferences.getPluginBooleanPreference(this,
                    "showResultsForAllStatements", "0");
            useGridForResultSet = Preferences.getPluginBooleanPreference(this,
                    "showResultsWithGrids", "1");
        } else {
            // Console mode: printResultSetToConsole values 0 (LAST) and 1 (NONE) both hide result
            // sets here, 2 (ALL) shows every one, and any other value throws.
            final int LAST = 0;
            final int NONE = 1;
            final int ALL = 2;

            int printResultSetToConsole = Preferences.getIntOption(this, "printResultSetToConsole");

            switch (printResultSetToConsole) {
                case LAST:
                    showResultSets = false;
                    break;
                case NONE:
                    showResultSets = false;
                    break;
                case ALL:
                    showResultSets = true;
                    showMultipleResultSets = true;
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled option value " + printResultSetToConsole);
            }
        }

        processor.startProcessingResults(this);
        try {
            int numRows;

            // Rows are fetched up to _maxRows only when results are shown or frozen; otherwise
            // numRows is 0 and nothing is cached or passed to the processor.
            if (showResultSets || freezeResultSet) {
                numRows = _maxRows;
                cacheResultSet = useGridForResultSet
                                 &&
                                 (modelOnly || showResultSets || showMultipleResultSets);
                callCustomProcessor = true;
            } else {
                numRows = 0;
                cacheResultSet = false;
                callCustomProcessor = false;
            }

            // When result sets are neither shown nor collected, the current one is fetched here if
            // execute() reported one, so it is still wrapped and recorded.
            if (!showResultSets && !showMultipleResultSets && resultSet == null && firstIsResultSet) {
                resultSet = statement.getResultSet();
            }

            if (resultSet != null) {
                if (skipResultSetObjects == false) {
                    ISQLResultSet isqlResultSet = new ISQLResultSetImpl(this, sql, resultSet, numRows,
                                null, cacheResultSet);

                    // Added as visible, so getResultSet and getResultSetCount include it.
                    _resultSetList.addElement(new ResultSetListItem(isqlResultSet, false));

                    if (callCustomProcessor) {
                        // When the processor accepts the result set and rows are cached,
                        // rowExists(numRows - 1) asks for the last row within the limit, row 499
                        // for a limit of 500, and the statement can then be closed; any other
                        // outcome leaves it open.
                        if (processor.processResultSet(this, sql, isqlResultSet, freezeResultSet)
                            && cacheResultSet && numRows > 0) {
                            isqlResultSet.rowExists(numRows-1);
                        } else {
                            continueProcessing = false;
                        }
                    } else {
                        continueProcessing = false;
                    }
                }

				// Messages buffered while the statement ran go to the processor after the result
				// set.
				sendAsyncMessagesToResultsProcessor(processor);
            } else {
                // updateCount starts at 0, so when execute() reported no result set the loop still
                // runs once to read the first update count; it ends when getMoreResults is false
                // and getUpdateCount gives -1.
                int updateCount = 0;
                do {
                    if (firstIsResultSet) {
                        ResultSet resultSet2 = statement.getResultSet();

                        if (skipResultSetObjects == false) {
                            ISQLResultSet isqlResultSet = new ISQLResultSetImpl(this, sql, resultSet2, numRows,
                                                    nullString, cacheResultSet);
                            // A result set not passed to the processor is marked internal: hidden
                            // from getResultSet, yet closed with the others.
                            _resultSetList.addElement(new ResultSetListItem(isqlResultSet, !callCustomProcessor));

                            if (callCustomProcessor) {
                                if (processor.processResultSet(this, sql, isqlResultSet, freezeResultSet)
                                    && cacheResultSet && numRows > 0) {
                                    isqlResultSet.rowExists(numRows-1);
                                }

                                // Without showMultipleResultSets only the first result set goes to
                                // the processor; later ones are recorded as internal.
                                if (!showMultipleResultSets) {
                                    callCustomProcessor = false;
                                }
                            }
                        }

                        firstIsResultSet = getMoreResults(statement, sql, req);
                    } else {
                        try {
                            updateCount = statement.getUpdateCount();
                            if (updateCount != -1) {
                                // processUpdateCount returning false stops the walk early.
                                if (!processor.processUpdateCount(this, sql, updateCount)) {
                                    break;
                                }
                                firstIsResultSet = getMoreResults(statement, sql, req);
                            }
                        } catch (SQLException ex2) {
                            // An error while reading the update count ends the loop as if there
                            // were none.
                            updateCount = -1;
                        }
                    }

					sendAsyncMessagesToResultsProcessor(processor);
                } while (firstIsResultSet || updateCount != -1);
            }
        } catch(ResultsProcessor.ResultsProcessorException ex) {
           // Do nothing. The exception is thrown by the processor to stop
           // processing the results.
        } finally {
			_bufferedAsyncMessages = null;
            processor.endProcessingResults(this);
        }

        return continueProcessing;
    }

	// This method calls Statement.getMoreResults(). An error is stored in the request and reported through
	// checkSQLException(); for jConnect server errors without a SQL state (or with ZZZZZ) the call is repeated.
	private boolean getMoreResults(Statement statement, String sql, ExecuteRequest req) {
		// Returns getMoreResults()'s answer, or false after an error that is not retried; each
		// retried error is also recorded and reported before the call is repeated.
		boolean getMoreResults = false;
		
		while (true) {
			try {
				getMoreResults = statement.getMoreResults();
                break;
			} catch (SQLException getMoreResultsException) {
                SQLException ex2 = getMoreResultsException;
                // Skip the warnings in the exception chain
                while (ex2 instanceof SQLWarning) {
                    ex2 = ex2.getNextException();
                }
                // Warnings at the head of the chain are skipped; when the chain holds only
                // warnings ex2 ends null and nothing is recorded.
                if (ex2 != null) {
                    req.error = ex2;
                    boolean tmpOk = checkSQLException(sql, ex2, req);
                }
                // The retry is limited to a driver exception class whose name ends in
                // .SybSQLException and whose SQL state is null or ZZZZZ.
                if (ex2 != null && ex2.getClass().getName().endsWith(".SybSQLException")
                    &&
                    (ex2.getSQLState() == null || "ZZZZZ".equals(ex2.getSQLState()) )) {
                    // Try again
                } else {
                    break;
                }
            }
        }
        return getMoreResults;
    }

	private void sendAsyncMessagesToResultsProcessor(ResultsProcessor processorAliasUnused) {
        // Hands the server messages buffered while the statement ran to the processor.
        Vector<String> messages = _bufferedAsyncMessages;
        // Copies and clears under the Vector's own lock, which Vector.addElement in
        // addLineToBufferedAsyncMessages also takes, so no message is lost or sent twice; the
        // processor is called outside the lock.
        if (processorAliasUnused != null && messages != null && !messages.isEmpty()) {
            Vector<String> batch;
            synchronized (messages) {
                batch = new Vector<String>(messages);
                messages.removeAllElements();
            }
            processorAliasUnused.processAsyncMessages(this, batch);
        }
	}

    // Set when a connection is made.
    private int _databaseMajorVersion           = 0;
    /**
     * Empty when the driver reports no quote string; quoteIdentifier then returns names unquoted.
     */
    private String _identifierQuoteString       = "\"";
    /**
     * The driver's escape for LIKE patterns in metadata calls; null or empty turns
     * escapeSearchString into a no-op.
     */
    private String _searchStringEscape          = null;
    /**
     * The case the database folds unquoted identifiers to, read at connect; quoteIdentifier uses
     * these flags to fold plain names.
     */
    private boolean _storesUpperCaseIdentifiers = false;
    private boolean _storesLowerCaseIdentifiers = false;

    // Statements left open because their result sets were kept; closed when those are discarded.
    private Vector<Statement> _statementsOfKeptResultSets = new Vector<Statement>();

    //-------------------------------------------------------
    //                      Requests

    /**
     * A unit of work for the worker thread. The public methods fill in a request, queue it and wait
     * until the worker has handled it; the handlers put their results into the request.
     */
    static class Request {
        /**
         * One of the REQ_* codes; run() and handleRequestOnWorkerThread pick the handler by it.
         */
        int type;
        Throwable runtimeError              = null;     // any Throwable the handler threw
        /**
         * Volatile because the caller's thread tests it outside the lock in processRequest's loop
         * while the worker sets it.
         */
        private volatile boolean _finished  = false;    // set when the worker is done with it

        Request(int type) {
            this.type = type;
        }
    }

    /**
     * Carries the caller's warning list into handleConnect and brings back the SQLException that
     * connect() throws.
     */
    static class ConnectRequest extends Request {
        Vector<String> warnings;                        // may be null
        SQLException error                  = null;

        ConnectRequest(Vector<String> warnings) {
            super(REQ_CONNECT);
            this.warnings = warnings;
        }
    }

    /**
     * Filled in by execute(); ok, error, errorMessage and warning are set by handleExecute and
     * checkSQLException.
     */
    static class ExecuteRequest extends Request {
        String sql;
        ResultsProcessor resultsProcessor;
        boolean disableBlocking             = false;
        boolean containsODBCEscapeSequence  = false;
        int cachingHint                     = 0;        // 1 = no result set objects, 2 = freeze, 4 = model only
        boolean showMessages                = false;    // report errors and follow on_error
        SQLException error                  = null;
        String errorMessage                 = null;
        SQLWarning warning                  = null;
        boolean ok                          = false;

        ExecuteRequest(String sql, ResultsProcessor resultsProcessor) {
            super(REQ_EXECUTE);
            this.sql = sql;
            this.resultsProcessor = resultsProcessor;
        }
    }

    static class DescribeRequest extends Request {
        String catalog;
        String owner;
        String name;
        DescribeOption option;
        /**
         * A value of 0 or less means the connection's row limit is used.
         */
        int maxRows;
        ResultsProcessor processor;
        boolean ok                          = false;

        DescribeRequest(String catalog, String owner, String name, DescribeOption option, int maxRows,
                        ResultsProcessor processor) {
            super(REQ_DESCRIBE);
            this.catalog = catalog;
            this.owner = owner;
            this.name = name;
            this.option = option;
            this.maxRows = maxRows;
            this.processor = processor;
        }
    }

    /**
     * The statement to prepare; error and errorMessage are set only when preparing fails.
     */
    static class CheckSyntaxRequest extends Request {
        String sql;
        SQLException error                  = null;
        String errorMessage                 = null;
        boolean ok                          = false;

        CheckSyntaxRequest(String sql) {
            super(REQ_CHECK_SYNTAX);
            this.sql = sql;
        }
    }

    /**
     * The async flag only picks the request type; exception holds what the Runnable threw.
     */
    static class CallbackRequest extends Request {
        Runnable runnable;
        Exception exception                 = null;

        CallbackRequest(Runnable runnable, boolean async) {
            super(async ? REQ_ASYNC_CALLBACK : REQ_CALLBACK);
            this.runnable = runnable;
        }
    }

    /**
     * schemas and names are the caller's lists, filled in parallel, one entry per table.
     */
    static class ListTablesRequest extends Request {
        String catalog;
        String schema;
        String table;                                   // pattern; null means all
        int options;                                    // LIST_* bits; 0 means all types
        ArrayList<String> schemas;
        ArrayList<String> names;

        ListTablesRequest(String catalog, String schema, String table, int options,
                          ArrayList<String> schemas, ArrayList<String> names) {
            super(REQ_LIST_TABLES);
            this.catalog = catalog;
            this.schema = schema;
            this.table = table;
            this.options = options;
            this.schemas = schemas;
            this.names = names;
        }
    }

    /**
     * owner and name are the caller's lists, filled in parallel, one entry per procedure.
     */
    static class ListProceduresRequest extends Request {
        String catalog;
        String schema;
        String pattern;                                 // null means all
        ArrayList<String> owner;
        ArrayList<String> name;

        ListProceduresRequest(String catalog, String schema, String pattern,
                              ArrayList<String> owner, ArrayList<String> name) {
            super(REQ_LIST_PROCEDURES);
            this.catalog = catalog;
            this.schema = schema;
            this.pattern = pattern;
            this.owner = owner;
            this.name = name;
        }
    }

    static class AddTableDataRequest extends Request {
        String catalog;
        String owner;
        String tableName;
        TableGenitor genitor;
        Vector<String> errors;                          // collects the error messages; may be null
        boolean ignoreErrors;
        ImporterFailedException importerException = null;
        boolean ok                          = false;

        AddTableDataRequest(String catalog, String owner, String tableName, TableGenitor genitor,
                            Vector<String> errors) {
            super(REQ_ADD_TABLE_DATA);
            this.catalog = catalog;
            this.owner = owner;
            this.tableName = tableName;
            this.genitor = genitor;
            this.errors = errors;
            // A caller that collects the messages wants the import to go on past bad rows.
            this.ignoreErrors = errors != null;
        }
    }

    /**
     * sqlException holds a failure from composing or running the CREATE TABLE.
     */
    static class CreateTableRequest extends Request {
        String catalog;
        String owner;
        String tableName;
        TableGenitor genitor;
        SQLException sqlException           = null;

        CreateTableRequest(String catalog, String owner, String tableName, TableGenitor genitor) {
            super(REQ_CREATE_TABLE);
            this.catalog = catalog;
            this.owner = owner;
            this.tableName = tableName;
            this.genitor = genitor;
        }
    }

    /**
     * Filled by handleGetTableInfo; addTableData and the table view read info.
     */
    static class GetTableInfoRequest extends Request {
        String catalog;
        String owner;
        String tableName;
        TableInfo info                      = null;     // null means no meta data

        GetTableInfoRequest(String catalog, String owner, String tableName) {
            super(REQ_GET_TABLE_INFO);
            this.catalog = catalog;
            this.owner = owner;
            this.tableName = tableName;
        }
    }

    static class TableExistsRequest extends Request {
        String catalog;
        String owner;
        String tableName;
        boolean exists                      = false;

        TableExistsRequest(String catalog, String owner, String tableName) {
            super(REQ_TABLE_EXISTS);
            this.catalog = catalog;
            this.owner = owner;
            this.tableName = tableName;
        }
    }

    /**
     * names is null until handled; after an SQL error it is an empty array and sqlException is
     * set.
     */
    static class GetColumnNamesRequest extends Request {
        String catalog;
        String owner;
        String tableName;
        String[] names                      = null;
        SQLException sqlException           = null;

        GetColumnNamesRequest(String catalog, String owner, String tableName) {
            super(REQ_GET_COLUMN_NAMES);
            this.catalog = catalog;
            this.owner = owner;
            this.tableName = tableName;
        }
    }

    /**
     * Asks for the { catalog, schema } a partly qualified name resolves to; retcode holds the
     * answer.
     */
    static class DisambiguateIdentifierRequest extends Request {
        // This field hides Request.type; the request type stays REQ_DISAMBIGUATE_IDENTIFIER.
        IdentifierType type;
        String catalog;
        String schema;
        String name;
        String[] retcode                    = null;     // { catalog, schema } or null

        DisambiguateIdentifierRequest(IdentifierType type, String catalog, String schema, String name) {
            super(REQ_DISAMBIGUATE_IDENTIFIER);
            this.type = type;
            this.catalog = catalog;
            this.schema = schema;
            this.name = name;
        }
    }

    /**
     * names and values are the caller's Vectors, filled in parallel; error is set for SQL errors
     * only.
     */
    static class ListOptionsRequest extends Request {
        Vector<String> names;
        Vector<String> values;
        SQLException error                  = null;
        boolean ok                          = false;

        ListOptionsRequest(Vector<String> names, Vector<String> values) {
            super(REQ_LIST_OPTIONS);
            this.names = names;
            this.values = values;
        }
    }

    /**
     * The list is created here and returned to the caller of getDatabaseNames.
     */
    static class GetDatabaseNamesRequest extends Request {
        ArrayList<String> names             = new ArrayList<String>();

        GetDatabaseNamesRequest() {
            super(REQ_GET_DATABASE_NAMES);
        }
    }

    static class GetCatalogRequest extends Request {
        String name                         = null;

        GetCatalogRequest() {
            super(REQ_GET_CATALOG);
        }
    }

    static class SetCatalogRequest extends Request {
        String catalog;
        SQLException sqlException           = null;

        SetCatalogRequest(String catalog) {
            super(REQ_SET_CATALOG);
            this.catalog = catalog;
        }
    }

    //-------------------------------------------------------
    //                      Request queue

    /**
     * Hands a request to the worker thread and waits until it has been handled. A call made on the
     * worker thread itself (from a handler or a callback) is handled at once. On the event dispatch
     * thread, pending events are pumped while waiting so the user interface stays alive.
     */
    private void processRequest(Request req) {
        // On the worker the request cannot be queued, because the slot is held by the request
        // being handled, so it runs inline.
        if (_worker != null && Thread.currentThread() == _worker) {
            handleRequestOnWorkerThread(req);
            return;
        }
        createWorkerThread();

        // An interrupt of the calling thread doesn't abandon the request; it is passed on afterwards.
        boolean interrupted = false;
        // offer() fails while the previous request holds the slot; waitOnQueue sleeps until
        // removeRequest's notifyAll or the timeout, then tries again.
        synchronized (_requestQueue) {
            // The queue holds one request: wait until the previous one is finished.
            while (!_requestQueue.offer(req)) {
                interrupted |= waitOnQueue();
            }
            // Wakes the worker waiting in dequeueRequest.
            _requestQueue.notifyAll();
        }

        final Request waitFor = req;
        // The flag is tested again under the lock before waiting, so removeRequest's notifyAll
        // cannot slip in between the test and the wait.
        while (!waitFor._finished) {
            // On the event dispatch thread events are pumped until the request finishes, so
            // painting and input keep being handled during long statements.
            if (EventQueue.isDispatchThread()) {
                EventQueuePumper.pump(new EventQueuePumper.Condition() {
                    public boolean keepGoing() {
                        return !waitFor._finished;
                    }
                });
            }
            synchronized (_requestQueue) {
                if (!waitFor._finished) {
                    interrupted |= waitOnQueue();
                }
            }
        }
        // The interrupt flag is set again only after the request finished, so the caller sees it
        // without the request being abandoned.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    // Must be called while holding the _requestQueue lock. Returns true if the wait was interrupted.
    // On the event dispatch thread the wait is short, so that new events are pumped soon.
    private boolean waitOnQueue() {
        // Timeouts of 20 ms on the event thread and 500 ms elsewhere; a timeout simply lets the
        // caller's loop test its condition again.
        try {
            _requestQueue.wait(EventQueue.isDispatchThread() ? 20 : 500);
            return false;
        } catch (InterruptedException ex) {
            return true;
        }
    }

    /**
     * Called by the worker thread. Returns the request at the head of the queue without removing
     * it, so the caller keeps the queue slot until removeRequest(). Returns null when the thread is
     * interrupted.
     */
    private Request dequeueRequest() {
        synchronized (_requestQueue) {
            Request req;
            while ((req = _requestQueue.peek()) == null) {
                try {
                    // Woken by the notifyAll that follows a successful offer in processRequest.
                    _requestQueue.wait();
                } catch (InterruptedException ex) {
                    return null;
                }
            }
            return req;
        }
    }

    /**
     * Removes a handled request from the queue and releases the caller waiting for it.
     */
    private void removeRequest(Request req) {
        // The request leaves the queue and _finished is set under the same lock processRequest
        // waits on, so the waiter sees both together.
        synchronized (_requestQueue) {
            _requestQueue.remove(req);
            req._finished = true;
            _requestQueue.notifyAll();
        }
        // Wake up an event pump that waits for the next event.
        if (isql.useGUI()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /**
     * Handles a request on the worker thread without queueing it: the same work run() does.
     */
    private void handleRequestOnWorkerThread(Request req) {
        // Does the dispatch of run() without the queue or the busy flag; async callbacks run
        // synchronously here, and handler errors are kept in runtimeError for the caller.
        try {
            // The same rule as in run(): while disconnected only connect and disconnect requests
            // reach a handler.
            if (!_connected && req.type != REQ_CONNECT && req.type != REQ_DISCONNECT) {
                if (req instanceof ExecuteRequest) {
                    ((ExecuteRequest)req).errorMessage =
                        ISQLResource.getISQLString(ErrorMessages.getName(),
                                                   "You are not connected to a database.");
                }
                return;
            }
            switch (req.type) {
                case REQ_CONNECT:           handleConnect((ConnectRequest)req); break;
                case REQ_DISCONNECT:        handleDisconnect(); break;
                case REQ_EXECUTE:           handleExecute((ExecuteRequest)req); break;
                case REQ_CHECK_SYNTAX:      handleCheckSyntax((CheckSyntaxRequest)req); break;
                case REQ_CREATE_TABLE:      handleCreateTable(req); break;
                case REQ_LIST_TABLES:       handleListTables(req); break;
                case REQ_LIST_PROCEDURES:   handleListProcedures(req); break;
                case REQ_ADD_TABLE_DATA:    handleAddTableData(req); break;
                case REQ_GET_TABLE_INFO:    handleGetTableInfo(req); break;
                case REQ_TABLE_EXISTS:      handleTableExists((TableExistsRequest)req); break;
                case REQ_GET_COLUMN_NAMES:  handleGetColumnNames(req); break;
                case REQ_DISAMBIGUATE_IDENTIFIER: handleDisambiguateIdentifier((DisambiguateIdentifierRequest)req); break;
                case REQ_LIST_OPTIONS:      handleListOptions((ListOptionsRequest)req); break;
                case REQ_CALLBACK:
                case REQ_ASYNC_CALLBACK:    handleCallback(req); break;
                case REQ_GET_DATABASE_NAMES: handleGetDatabaseNames(req); break;
                case REQ_GET_CATALOG:       handleGetCatalog(req); break;
                case REQ_SET_CATALOG:       handleSetCatalog(req); break;
                case REQ_DESCRIBE:          handleDescribe((DescribeRequest)req); break;
            }
        } catch (Throwable runtimeError) {
            req.runtimeError = runtimeError;
        } finally {
            req._finished = true;
        }
    }

    /**
     * Passes an unexpected error of the worker thread on to the caller.
     */
    private static void rethrowRuntimeError(Request req) {
        // Unchecked throwables are rethrown as they are; a checked one is wrapped in
        // RuntimeException because the public methods do not declare it.
        Throwable t = req.runtimeError;
        if (t == null) {
            return;
        }
        if (t instanceof RuntimeException) {
            throw (RuntimeException)t;
        }
        if (t instanceof Error) {
            throw (Error)t;
        }
        throw new RuntimeException(t);
    }

    //-------------------------------------------------------
    //                      ISQLConnection

    public void connect(Vector<String> warnings) throws Exception {
        ConnectRequest req = new ConnectRequest(warnings);
        processRequest(req);
        // A checked Exception from the worker, for instance from the plug-in, is thrown as it is,
        // unchecked ones through rethrowRuntimeError, then the recorded SQLException.
        if (req.runtimeError instanceof Exception) {
            throw (Exception)req.runtimeError;
        }
        rethrowRuntimeError(req);
        if (req.error != null) {
            throw req.error;
        }
    }

    public AbstractConnectionInfo getConnectionInfo() {
        return _connectionInfo;
    }

    public boolean isConnected() {
        return _connected;
    }

    /**
     * Executes a statement on the worker thread.
     *
     * @param sql                           the statement
     * @param containsODBCEscapeSequence    true if braces in the statement are ODBC escapes; otherwise
     *                                      a statement with braces is sent with escape processing off
     * @param showMessages                  true to report an error to the user and follow the
     *                                      on_error option; false leaves the error to the caller
     * @param flags                         EXEC_* bits; they are the caching hint for the results
     *                                      processor: 1 = create no result set objects, 2 = last
     *                                      statement (its result set is kept and shown), 4 = model only
     * @param warning                       out: the statement's warnings (element 0), or null
     * @param error                         out: the error (element 0), or null
     * @param errorMessage                  out: the message for the error (element 0), or null
     * @param resultsProcessor              gets the results; null to discard them
     * @return true if the statement succeeded, or failed and on_error says to go on
     */
    public boolean execute(String sql,
                           boolean containsODBCEscapeSequence,
                           boolean showMessages,
                           int flags,
                           SQLWarning[] warning,
                           SQLException[] error,
                           String[] errorMessage,
                           ResultsProcessor resultsProcessor) {
        ExecuteRequest req = new ExecuteRequest(sql, resultsProcessor);
        req.containsODBCEscapeSequence = containsODBCEscapeSequence;
        req.showMessages = showMessages;
        req.cachingHint = flags;
        // Cleared before the request is queued, so an interrupt() aimed at an earlier statement
        // does not carry over.
        _interruptRequested = false;

        processRequest(req);
        rethrowRuntimeError(req);

        // Each out array receives its value in element 0 only when it is non-null and non-empty.
        if (warning != null && warning.length > 0) {
            warning[0] = req.warning;
        }
        if (error != null && error.length > 0) {
            error[0] = req.error;
        }
        if (errorMessage != null && errorMessage.length > 0) {
            errorMessage[0] = req.errorMessage;
        }
        return req.ok;
    }

    public boolean checkSyntax(String sql, SQLException[] error, String[] errorMessage) {
        CheckSyntaxRequest req = new CheckSyntaxRequest(sql);
        processRequest(req);
        rethrowRuntimeError(req);
        if (error != null && error.length > 0) {
            error[0] = req.error;
        }
        if (errorMessage != null && errorMessage.length > 0) {
            errorMessage[0] = req.errorMessage;
        }
        return req.ok;
    }

    /**
     * Cancels the statement that is running. Called on any thread but the worker.
     */
    public void interrupt() {
        _interruptRequested = true;
        // Read once into a local because the worker may null the field at any moment;
        // Statement.cancel is meant to be called from a thread other than the one executing.
        Statement statement = _statement;
        if (statement != null) {
            try {
                statement.cancel();
            } catch (SQLException ex) {
                // Ignore: the driver can't cancel.
            }
        }
    }

    public int getResultSetCount() {
        return getResultSetCount(false);
    }

    /**
     * @param includeInternal   true to count the result sets kept for bookkeeping as well
     */
    int getResultSetCount(boolean includeInternal) {
        // Counts under the list's lock so a concurrent closePreviousStatement cannot change the
        // list during the scan.
        int count = 0;
        synchronized (_resultSetList) {
            for (int i = 0; i < _resultSetList.size(); i++) {
                if (includeInternal || !_resultSetList.elementAt(i).isInternal) {
                    count++;
                }
            }
        }
        return count;
    }

    public ISQLResultSet getResultSet(int nth) {
        return getResultSet(nth, false);
    }

    /**
     * nth counts only matching items: with A visible, B internal and C visible, index 1 gives C,
     * while with includeInternal it gives B.
     */
    ISQLResultSet getResultSet(int nth, boolean includeInternal) {
        synchronized (_resultSetList) {
            int count = 0;
            for (int i = 0; i < _resultSetList.size(); i++) {
                ResultSetListItem item = _resultSetList.elementAt(i);
                if (includeInternal || !item.isInternal) {
                    if (count == nth) {
                        return item.isqlResultSet;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public void discardResultSets() {
        // The result sets may still read from the database, so while connected their closing is
        // queued to the worker as a synchronous callback, which waits behind a running statement.
        if (_connected && !(_worker != null && Thread.currentThread() == _worker)) {
            // The result sets may still read from the database, so they are closed on the worker.
            try {
                callbackOnWorkerThread(new Runnable() {
                    public void run() {
                        closePreviousStatement(true);
                    }
                });
                return;
            } catch (Exception ex) {
                // Fall through and close them here.
            }
        }
        // Reached on the worker, while disconnected, or when the callback failed; the list is then
        // closed on the calling thread.
        closePreviousStatement(true);
    }

    public void setMaximumRowCount(int rows) {
        // Applies to statements executed after this call; initializeConnection overwrites it from
        // the preference on the next connect.
        _maxRows = rows;
    }

    public int getMaximumRowCount() {
        return _maxRows;
    }

    public void disconnect() {
        // Nothing to do when no worker runs and no connection is open; otherwise the disconnect
        // request closes the connection and ends the worker.
        if (_worker == null && !_connected) {
            return;
        }
        Request req = new Request(REQ_DISCONNECT);
        processRequest(req);
        rethrowRuntimeError(req);
    }

    public boolean tableExists(String catalog, String owner, String tableName) {
        TableExistsRequest req = new TableExistsRequest(catalog, owner, tableName);
        processRequest(req);
        rethrowRuntimeError(req);
        return req.exists;
    }

    /**
     * Finds the catalog and schema of an object whose name was given without them.
     *
     * @return { catalog, schema }, or null if the object was not found
     */
    public String[] disambiguateIdentifier(IdentifierType type, String catalog, String schema, String name) {
        DisambiguateIdentifierRequest req = new DisambiguateIdentifierRequest(type, catalog, schema, name);
        processRequest(req);
        rethrowRuntimeError(req);
        return req.retcode;
    }

    /**
     * Lists the tables matching a name pattern.
     *
     * @param types     LIST_* bits, 0 for all types
     * @param schemas   out: the owner of each table
     * @param names     out: the table names
     */
    public void listTables(String catalog, String schema, String table, int types,
                           ArrayList<String> schemas, ArrayList<String> names) {
        ListTablesRequest req = new ListTablesRequest(catalog, schema, table, types, schemas, names);
        processRequest(req);
        rethrowRuntimeError(req);
    }

    /**
     * Lists the procedures matching a name pattern.
     *
     * @param owners    out: the owner of each procedure
     * @param names     out: the procedure names
     */
    public void listProcedures(String catalog, String schema, String pattern,
                               ArrayList<String> owners, ArrayList<String> names) {
        ListProceduresRequest req = new ListProceduresRequest(catalog, schema, pattern, owners, names);
        processRequest(req);
        rethrowRuntimeError(req);
    }

    public void createTable(String catalog, String owner, String tableName, TableGenitor genitor) throws SQLException {
        CreateTableRequest req = new CreateTableRequest(catalog, owner, tableName, genitor);
        processRequest(req);
        rethrowRuntimeError(req);
        if (req.sqlException != null) {
            throw req.sqlException;
        }
    }

    public boolean addTableData(String catalog, String owner, String tableName, TableGenitor genitor)
        throws ImporterFailedException {
        return addTableData(catalog, owner, tableName, genitor, null);
    }

    /**
     * Imports the genitor's rows into a table.
     *
     * @param errors    when not null, the import goes on past rows that fail, and their error
     *                  messages are added here
     */
    public boolean addTableData(String catalog, String owner, String tableName, TableGenitor genitor,
                                Vector<String> errors) throws ImporterFailedException {
        // Passing an errors list turns on ignoreErrors in the request; a column mismatch comes
        // back as ImporterFailedException rather than a false result.
        AddTableDataRequest req = new AddTableDataRequest(catalog, owner, tableName, genitor, errors);
        processRequest(req);
        rethrowRuntimeError(req);
        if (req.importerException != null) {
            throw req.importerException;
        }
        return req.ok;
    }

    public String[] getColumnNames(String catalog, String owner, String tableName) throws SQLException {
        GetColumnNamesRequest req = new GetColumnNamesRequest(catalog, owner, tableName);
        processRequest(req);
        rethrowRuntimeError(req);
        if (req.sqlException != null) {
            throw req.sqlException;
        }
        return req.names;
    }

    public TableInfo getTableInfo(String catalog, String owner, String tableName) {
        GetTableInfoRequest req = new GetTableInfoRequest(catalog, owner, tableName);
        processRequest(req);
        rethrowRuntimeError(req);
        return req.info;
    }

    /**
     * The connection's name if it has one, otherwise "database (user) on server".
     */
    public String getDescription() {
        String name = getName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        StringBuilder buf = new StringBuilder();
        // Example: catalog sales, user u and server srv give "sales (u) on srv"; without a catalog
        // the product name takes its place.
        if (_catalog != null && !_catalog.isEmpty()) {
            buf.append(_catalog);
        } else if (_databaseProductName != null) {
            buf.append(_databaseProductName);
        }
        String user = getUserID();
        if (user != null && !user.isEmpty()) {
            if (buf.length() > 0) {
                buf.append(' ');
            }
            buf.append('(').append(user).append(')');
        }
        if (_serverName != null && !_serverName.isEmpty()) {
            buf.append(" on ").append(_serverName);
        }
        return buf.toString();
    }

    public String getUserID() {
        if (_userName != null) {
            return _userName;
        }
        // Before connecting, or when the driver gave no user name, the name from the connection
        // info is used.
        return _connectionInfo != null ? _connectionInfo.getUserName() : null;
    }

    void setUserID(String userID) {
        _userName = userID;
    }

    public String getServerName() {
        return _serverName;
    }

    public String getCatalog() {
        // While disconnected the cached name is returned without queueing; when connected the
        // driver is asked and a non-null answer refreshes the cache.
        if (!_connected) {
            return _catalog;
        }
        GetCatalogRequest req = new GetCatalogRequest();
        processRequest(req);
        rethrowRuntimeError(req);
        if (req.name != null) {
            _catalog = req.name;
        }
        return req.name;
    }

    public boolean setCatalog(String catalogName) throws SQLException {
        SetCatalogRequest req = new SetCatalogRequest(catalogName);
        processRequest(req);
        rethrowRuntimeError(req);
        if (req.sqlException != null) {
            throw req.sqlException;
        }
        // While disconnected the worker rejects the request without running it, so nothing is
        // thrown and false is returned.
        if (_connected) {
            _catalog = catalogName;
        }
        return _connected;
    }

    public ArrayList<String> getDatabaseNames() {
        GetDatabaseNamesRequest req = new GetDatabaseNamesRequest();
        processRequest(req);
        rethrowRuntimeError(req);
        return req.names;
    }

    /**
     * The DB_* type of the connected database; while disconnected, the type the plug-in handles.
     */
    public int getDatabaseType() {
        // The connected database's type wins; before connecting, the type the plug-in handles is
        // returned.
        if (_databaseType != DB_UNKNOWN) {
            return _databaseType;
        }
        if (_plugin != null) {
            return PluginMgr.getDatabaseTypeForPlugin(_plugin);
        }
        return DB_UNKNOWN;
    }

    /**
     * The connection name given in the connection string (CON or ConnectionName), or null.
     */
    public String getName() {
        if (_connectionInfo == null) {
            return null;
        }
        String connectionString = _connectionInfo.getConnectionString();
        if (connectionString == null) {
            return null;
        }
        // The connection string is split on semicolons, so a value that itself contains a
        // semicolon is cut there.
        String[] parts = connectionString.split(";");
        for (int i = 0; i < parts.length; i++) {
            int sep = parts[i].indexOf('=');
            if (sep == -1) {
                continue;
            }
            // Keys are trimmed and matched case-insensitively: "uid=u; con = main " gives main,
            // and an empty value gives null.
            String key = parts[i].substring(0, sep).trim();
            if (key.equalsIgnoreCase("CON") || key.equalsIgnoreCase("ConnectionName")) {
                String value = parts[i].substring(sep + 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    public void listOptions(Vector<String> names, Vector<String> values) throws SQLException {
        ListOptionsRequest req = new ListOptionsRequest(names, values);
        processRequest(req);
        rethrowRuntimeError(req);
        if (req.error != null) {
            throw req.error;
        }
    }

    public int getUpdateCount() {
        return _updateCount;
    }

    public boolean isBusy() {
        // True while the worker handles a request; an async callback clears the flag before its
        // Runnable starts.
        synchronized (_dbThreadIsBusyLock) {
            return _dbThreadIsBusy;
        }
    }

    /**
     * The major version of a database of type 0 or 2; -1 for other databases or when disconnected.
     */
    public int getASAMajorVersionNumber() {
        // For DB_ASA or DB_IQ this is the major version read at connect, for example 12 for
        // product version 12.0.1.
        int dbType = getDatabaseType();
        if (!_connected || (dbType != DB_ASA && dbType != DB_IQ)) {
            return -1;
        }
        return _databaseMajorVersion;
    }

    /**
     * The data types of the database, read once per connection.
     */
    public DataTypeMetaData[] getDataTypes() {
        // The type list is read once per connection, on the worker; the inner null check stops a
        // second fetch when two callers queue at once.
        if (_dataTypes == null && _connected) {
            if (_worker != null && Thread.currentThread() == _worker) {
                fetchDataTypeMetaData();
            } else {
                try {
                    callbackOnWorkerThread(new Runnable() {
                        public void run() {
                            if (_dataTypes == null) {
                                fetchDataTypeMetaData();
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Leaves the list empty.
                }
            }
        }
        // Read once into a local and never returned as null: an unread or failed list gives an
        // empty array.
        DataTypeMetaData[] dataTypes = _dataTypes;
        return dataTypes != null ? dataTypes : new DataTypeMetaData[0];
    }

    /**
     * Describes a table, procedure, index or the connection; the description is a result set
     * passed to the processor.
     */
    public boolean describe(String catalog, String owner, String name, DescribeOption option, int maxRows,
                            ResultsProcessor processor) {
        DescribeRequest req = new DescribeRequest(catalog, owner, name, option, maxRows, processor);
        processRequest(req);
        rethrowRuntimeError(req);
        return req.ok;
    }

    public DriverType getDriverType() {
        return _driverType;
    }

    /**
     * Ends the transaction so the read locks taken while fetching are released.
     */
    public void releaseDatabaseLocks() {
        if (!_connected) {
            return;
        }
        try {
            callbackOnWorkerThread(new Runnable() {
                public void run() {
                    try {
                        // Commits only when auto-commit is off, since otherwise no transaction is
                        // open; the call waits for the worker.
                        if (_connection != null && !_connection.getAutoCommit()) {
                            _connection.commit();
                        }
                    } catch (SQLException ex) {
                        // Ignore: the locks stay until the next commit.
                    }
                }
            });
        } catch (Exception ex) {
            // Ignore
        }
    }

    public void executeOnWorkerThread(Runnable r, boolean synchronous) throws Exception {
        // synchronous true maps to async false, so the call waits and rethrows the Runnable's
        // exception.
        callbackOnWorkerThread(r, !synchronous);
    }

    public int getTableTypes() {
        return _tableTypes;
    }

    //-------------------------------------------------------
    //                      Other members used by the application

    /**
     * True if the plug-in and connection information allow a connection attempt.
     */
    boolean canConnect() {
        // True when a plug-in and connection info are set and the info itself allows a connection
        // attempt.
        return _plugin != null && _connectionInfo != null && _connectionInfo.canAttemptConnection();
    }

    String getLastSQLStatement() {
        return _lastSQLStatement;
    }

    boolean supportsSchemas() {
        return _supportsSchemas;
    }

    /**
     * False when the driver can't give the table meta data the importers need.
     */
    boolean isMetaDataAvailable() {
        // False while disconnected or after the jConnect type list could not be read.
        return _connected && !_missingJConnectSupport;
    }

    /**
     * True for databases of type 0 or 2 at version 8.0.2 or later, which have the newer plan
     * functions.
     */
    boolean supports802Plan() {
        int dbType = getDatabaseType();
        if (!_connected || (dbType != DB_ASA && dbType != DB_IQ)) {
            return false;
        }
        int[] v = parseVersion(_databaseProductVersion);
        // The version text wins unless the driver's major version differs from it; then only the
        // major version is used, so text 8.0.2 with major 9 becomes {9, 0, 0}.
        if (v[0] != _databaseMajorVersion && _databaseMajorVersion > 0) {
            v = new int[] { _databaseMajorVersion, 0, 0 };
        }
        // True from 8.0.2 on: 8.0.2 and 8.1.0 give true, 8.0.1 gives false, and any 9 or later
        // gives true.
        return v[0] > 8 || (v[0] == 8 && (v[1] > 0 || v[2] >= 2));
    }

    // Reads "major.minor.patch" from the start of the first number in a version text.
    private static int[] parseVersion(String version) {
        int[] v = new int[3];
        if (version == null) {
            return v;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?").matcher(version);
        if (m.find()) {
            for (int i = 0; i < 3; i++) {
                if (m.group(i + 1) != null) {
                    try {
                        v[i] = Integer.parseInt(m.group(i + 1));
                    } catch (NumberFormatException ex) {
                        v[i] = 0;
                    }
                }
            }
        }
        return v;
    }

    /**
     * Adds a message from the server to the messages sent to the results processor. Returns false
     * if no statement with a results processor is running, so the caller shows it itself.
     */
    boolean addLineToBufferedAsyncMessages(String message) {
        // Read once into a local, so a concurrent reset of the field cannot make it null between
        // the test and the add.
        Vector<String> messages = _bufferedAsyncMessages;
        if (messages == null) {
            return false;
        }
        messages.addElement(message);
        return true;
    }

    void callbackOnWorkerThread(Runnable runnable) throws Exception {
        callbackOnWorkerThread(runnable, false);
    }

    /**
     * Runs a Runnable on the worker thread. With async false the call waits and passes on an
     * exception the Runnable throws; with async true it returns as soon as the Runnable starts,
     * and the exception is reported by the worker.
     */
    void callbackOnWorkerThread(Runnable runnable, boolean async) throws Exception {
        // On the worker the Runnable runs directly, even when async is asked for, and its
        // exceptions reach the caller unchanged.
        if (_worker != null && Thread.currentThread() == _worker) {
            runnable.run();
            return;
        }
        CallbackRequest req = new CallbackRequest(runnable, async);
        processRequest(req);
        rethrowRuntimeError(req);
        // For async requests the caller is released before the Runnable runs, so the exception is
        // reported by run() instead of being thrown here.
        if (!async && req.exception != null) {
            throw req.exception;
        }
    }

    //-------------------------------------------------------
    //                      Connect, disconnect and describe

    private void handleConnect(ConnectRequest req) {
        // An open connection is closed first, so connect also serves as a reconnect.
        if (_connected) {
            handleDisconnect();
        }
        if (_plugin == null || _connectionInfo == null) {
            req.error = new SQLException(ISQLResource.getISQLString(ErrorMessages.getName(),
                                                                    "Could not connect to the database."));
            return;
        }

        Connection connection;
        try {
            connection = _plugin.connect(this, _connectionInfo);
        } catch (ISQLPluginException ex) {
            // Keep the driver's exception (its error code is checked by the callers) when there is one.
            if (ex.getCause() instanceof SQLException) {
                req.error = (SQLException)ex.getCause();
            } else {
                req.error = new SQLException(ex.getLocalizedMessage(), ex);
            }
            return;
        }
        if (connection == null) {
            req.error = new SQLException(ISQLResource.getISQLString(ErrorMessages.getName(),
                                                                    "Could not connect to the database."));
            return;
        }

        // If setup fails after the driver connected, the plug-in is told to disconnect, the
        // connection is closed and the partial state is cleared, leaving _connected false.
        try {
            initializeConnection(connection, req.warnings);
        } catch (SQLException ex) {
            req.error = ex;
            try {
                _plugin.disconnect(this);
            } catch (ISQLPluginException ex2) {
                // Ignore
            }
            try {
                connection.close();
            } catch (SQLException ex2) {
                // Ignore
            }
            releaseData();
        }
    }

    /**
     * Reads what the rest of this class needs to know about a new connection.
     */
    private void initializeConnection(Connection connection, Vector<String> warnings) throws SQLException {
        // _connection is set first because cacheServerName and fetchDataTypeMetaData below query
        // through it.
        _connection = connection;

        // The driver type comes from the connection's class, then from the plug-in ID; everything
        // else counts as JDBC_ODBC.
        if (JConnectConnectionProxy.isInstance(connection)) {
            _driverType = DriverType.JCONNECT;
            _jconnectConnectionProxy = new JConnectConnectionProxy(connection);
        } else if (_plugin.getPluginID().equals("HANA")) {
            _driverType = DriverType.HANA_JDBC;
        } else {
            _driverType = DriverType.JDBC_ODBC;
        }
        _databaseType = PluginMgr.getDatabaseTypeForPlugin(_plugin);

        DatabaseMetaData metaData = connection.getMetaData();
        _databaseProductName = metaData.getDatabaseProductName();
        _databaseProductVersion = metaData.getDatabaseProductVersion();
        try {
            // Drivers without getDatabaseMajorVersion throw AbstractMethodError; the major version
            // is then parsed from the product version text, so 9.0.2 gives 9.
            _databaseMajorVersion = metaData.getDatabaseMajorVersion();
        } catch (SQLException | AbstractMethodError ex) {
            _databaseMajorVersion = parseVersion(_databaseProductVersion)[0];
        }
        // When the driver reports no user name, the one from the connection info is used.
        _userName = metaData.getUserName();
        if (_userName == null || _userName.isEmpty()) {
            _userName = _connectionInfo.getUserName();
        }
        try {
            _catalog = connection.getCatalog();
        } catch (SQLException ex) {
            _catalog = null;
        }
        _supportsSchemas = metaData.supportsSchemasInDataManipulation();
        _supportsCatalogs = metaData.supportsCatalogsInDataManipulation();
        String quote = metaData.getIdentifierQuoteString();
        // JDBC reports a single space when identifier quoting is not supported; trimming turns it
        // into an empty string, and quoteIdentifier then leaves names as they are.
        _identifierQuoteString = (quote == null || quote.trim().isEmpty()) ? "" : quote.trim();
        _searchStringEscape = metaData.getSearchStringEscape();
        _storesUpperCaseIdentifiers = metaData.storesUpperCaseIdentifiers();
        _storesLowerCaseIdentifiers = metaData.storesLowerCaseIdentifiers();
        _tableTypes = readTableTypes(metaData);
        _isUtilityDatabase = (_databaseType == DB_ASA || _databaseType == DB_IQ) && "utility_db".equalsIgnoreCase(_catalog);

        // Statements are committed by handleExecute() when the autoCommit preference is on.
        if (!_isUtilityDatabase) {
            // Auto-commit is off except on the utility database; handleExecute commits each
            // statement only when the autoCommit preference is on, and handleDisconnect settles
            // open work.
            try {
                connection.setAutoCommit(false);
            } catch (SQLException ex) {
                // The driver has no transactions.
            }
        }

        // Connection warnings are copied to the caller's list, then cleared so they are not read
        // again as statement warnings.
        if (warnings != null) {
            for (SQLWarning w = connection.getWarnings(); w != null; w = w.getNextWarning()) {
                warnings.addElement(w.getLocalizedMessage());
            }
        }
        try {
            connection.clearWarnings();
        } catch (SQLException ex) {
            // Ignore
        }

        // _connected is set before the last steps because getDataTypes and other methods test it;
        // those steps catch their own SQL errors, so a failure there does not undo the connection.
        _connected = true;
        updateCachedPreferences();
        cacheServerName();
        fetchDataTypeMetaData();
    }

    // Maps the driver's table types to the LIST_* bits.
    private static int readTableTypes(DatabaseMetaData metaData) {
        // Example: a driver reporting TABLE, VIEW and SYSTEM TABLE yields LIST_TABLES | LIST_VIEWS
        // | LIST_SYSTEM_TABLES; unknown names add nothing, and an SQL error falls back to tables
        // and views.
        int types = 0;
        ResultSet rs = null;
        try {
            rs = metaData.getTableTypes();
            while (rs.next()) {
                String type = rs.getString(1);
                if (type == null) {
                    continue;
                }
                // Names are trimmed and upper-cased before matching, so a padded or lower-case
                // type name still counts.
                type = type.trim().toUpperCase();
                if (type.equals("TABLE") || type.equals("BASE TABLE")) {
                    types |= LIST_TABLES;
                } else if (type.equals("SYSTEM TABLE")) {
                    types |= LIST_SYSTEM_TABLES;
                } else if (type.equals("VIEW")) {
                    types |= LIST_VIEWS;
                } else if (type.equals("GLOBAL TEMPORARY")) {
                    types |= LIST_GLOBAL_TEMP;
                } else if (type.equals("LOCAL TEMPORARY")) {
                    types |= LIST_LOCAL_TEMP;
                } else if (type.equals("ALIAS")) {
                    types |= LIST_ALIAS;
                } else if (type.equals("SYNONYM")) {
                    types |= LIST_SYNONYM;
                } else if (type.equals("SYSTEM VIEW")) {
                    types |= LIST_SYSTEM_VIEWS;
                }
            }
        } catch (SQLException ex) {
            types = LIST_TABLES | LIST_VIEWS;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                }
            }
        }
        return types;
    }

    /**
     * Reads the data types of the database into _dataTypes.
     */
    private void fetchDataTypeMetaData() {
        // Reads the driver's getTypeInfo rows: 1 TYPE_NAME, 2 DATA_TYPE, 3 PRECISION, 6
        // CREATE_PARAMS, 10 UNSIGNED_ATTRIBUTE, 14 MINIMUM_SCALE and 15 MAXIMUM_SCALE.
        ArrayList<DataTypeMetaData> list = new ArrayList<DataTypeMetaData>();
        ResultSet rs = null;
        boolean hasDecimal = false;
        try {
            rs = _connection.getMetaData().getTypeInfo();
            while (rs.next()) {
                String name = rs.getString(1);
                int sqlType = rs.getInt(2);
                int precision = rs.getInt(3);
                String createParams = rs.getString(6);
                boolean unsigned = rs.getBoolean(10);
                int minScale = rs.getInt(14);
                int maxScale = rs.getInt(15);
                if (name != null) {
                    list.add(new DataTypeMetaData(sqlType, name, precision, minScale, maxScale, unsigned, createParams));
                    // A driver that lists NUMERIC alone still describes columns as DECIMAL, and one
                    // that gives VARCHAR its standard long name is still looked up by the short one.
                    if (sqlType == Types.NUMERIC && !hasDecimal) {
                        // The decimal alias is added only when NUMERIC comes before any DECIMAL
                        // row, since hasDecimal is updated after each row; a later DECIMAL row
                        // still adds its own entry, and the earlier alias wins lookups.
                        list.add(new DataTypeMetaData(Types.DECIMAL, "decimal", precision, minScale, maxScale, unsigned, createParams));
                    } else if (name.equalsIgnoreCase("character varying")) {
                        list.add(new DataTypeMetaData(sqlType, "varchar", precision, minScale, maxScale, unsigned, createParams));
                    }
                }
                hasDecimal |= sqlType == Types.DECIMAL;
            }
        } catch (SQLException ex) {
            // A jConnect connection to a server without the jConnect meta data procedures.
            if (_driverType == DriverType.JCONNECT) {
                _missingJConnectSupport = true;
            }
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                }
            }
        }
        // Set even after an error, so _dataTypes holds whatever was read and getDataTypes does not
        // fetch it again on this connection.
        _dataTypes = list.toArray(new DataTypeMetaData[list.size()]);
    }

    private void handleDisconnect() {
        // Kept statements and result sets are closed before the connection they read from.
        closePreviousStatement(true);
        if (_connection != null) {
            // Work not yet committed is committed or rolled back as the commitOnExit preference says.
            try {
                // Only an open connection with auto-commit off has pending work; commitOnExit
                // defaults to 1, which commits it.
                if (!_connection.isClosed() && !_connection.getAutoCommit()) {
                    if (Preferences.getPluginBooleanPreference(this, "commitOnExit", "1")) {
                        _connection.commit();
                    } else {
                        _connection.rollback();
                    }
                }
            } catch (SQLException ex) {
                // Ignore
            }
            if (_plugin != null) {
                try {
                    _plugin.disconnect(this);
                } catch (ISQLPluginException ex) {
                    // A plug-in disconnect error is written as a message and does not stop the
                    // close.
                    isql.getIO(this).writeln(ex.getLocalizedMessage(), 2);
                }
            }
            try {
                if (!_connection.isClosed()) {
                    _connection.close();
                }
            } catch (SQLException ex) {
                // Ignore
            }
        }
        // releaseData runs even without a connection, clearing state left by an earlier failed
        // attempt.
        releaseData();
    }

    private void handleDescribe(DescribeRequest req) {
        // Describes a table, procedure, index or the connection as a static result set of text
        // columns, registered like an executed statement's result and handed to the processor.
        closePreviousStatement(true);

        DescribeOption option = req.option;
        ArrayList<String[]> rows = new ArrayList<String[]>();
        String[] headings = null;
        try {
            if (option == DescribeOption.CONNECTION) {
                headings = new String[] { ISQLResource.getISQLString(GeneralResources.getName(), "Property"),
                                          ISQLResource.getISQLString(GeneralResources.getName(), "Value") };
                describeConnection(rows);
            } else {
                if (option == DescribeOption.TABLE || option == DescribeOption.ANYTHING) {
                    headings = describeTable(req, rows);
                }
                // Names not written in the case the database stores them are tried again in that case.
                DescribeRequest asStored = inStoredCase(req);
                // Search order: the table, the table under stored-case names, the procedure and
                // its stored-case form, and for INDEX only the index lookups; the first to produce
                // rows wins.
                if (rows.isEmpty() && asStored != null
                    && (option == DescribeOption.TABLE || option == DescribeOption.ANYTHING)) {
                    headings = describeTable(asStored, rows);
                }
                if (rows.isEmpty() && (option == DescribeOption.PROCEDURE || option == DescribeOption.ANYTHING)) {
                    headings = describeProcedure(req, rows);
                    if (rows.isEmpty() && asStored != null) {
                        headings = describeProcedure(asStored, rows);
                    }
                }
                if (rows.isEmpty() && option == DescribeOption.INDEX) {
                    headings = describeIndex(req, rows);
                    if (rows.isEmpty() && asStored != null) {
                        headings = describeIndex(asStored, rows);
                    }
                }
            }
        } catch (SQLException ex) {
            isql.getIO(this).writeln(ex, ISQLResource.getISQLString(ErrorMessages.getName(), "Could not execute statement."), 2);
            req.ok = false;
            return;
        }

        // With no rows the user is told the object does not exist, or that the connection could
        // not be described, and ok is false.
        if (rows.isEmpty()) {
            String msg;
            if (option == DescribeOption.CONNECTION) {
                msg = ISQLResource.getISQLString(ErrorMessages.getName(), "COULD_NOT_DESCRIBE_CONNECTION");
            } else {
                msg = ISQLResource.getFormattedString(ErrorMessages.getName(), "TABLE_DOES_NOT_EXIST",
                                                      (req.owner != null ? req.owner + "." : "") + req.name);
            }
            isql.getIO(this).writeln(msg, 2);
            req.ok = false;
            return;
        }

        // The description is a static result set of text columns.
        DataTypeMetaData textType = new DataTypeMetaData(Types.VARCHAR, "varchar", 32767, 0, 0, false, "max length");
        // Each column is as wide as its heading or longest value, so heading Type (4) with values
        // integer and varchar(20) gives 11.
        ColumnInfo[] columns = new ColumnInfo[headings.length];
        for (int i = 0; i < headings.length; i++) {
            int width = headings[i].length();
            for (String[] row : rows) {
                if (row[i] != null) {
                    width = Math.max(width, row[i].length());
                }
            }
            columns[i] = new ColumnInfo(headings[i], textType, width, 0, true, i + 1);
        }
        Object[][] data = rows.toArray(new Object[rows.size()][]);
        ResultSet rs = StaticResultSet.newInstance(columns, data);

        // The statement text shown for the result set, for example DESCRIBE "o"."t".
        String sql = "DESCRIBE " + (option == DescribeOption.CONNECTION ? "CONNECTION"
                                    : quoteOwnerAndTableName(req.catalog, req.owner, req.name));
        String nullString = Preferences.getPluginStringPreference(this, "nulls", "(NULL)");
        // A maxRows of 0 or less uses the connection's row limit.
        int maxRows = req.maxRows > 0 ? req.maxRows : _maxRows;
        // Cached (last argument true) because the data is static and no statement stays open
        // behind it.
        ISQLResultSet isqlResultSet = new ISQLResultSetImpl(this, sql, rs, maxRows, nullString, true);
        // Registered as visible, so it is closed with the other result sets on the next discard.
        _resultSetList.addElement(new ResultSetListItem(isqlResultSet, false));

        if (req.processor != null) {
            req.processor.startProcessingResults(this);
            try {
                // The description is the statement's only (so its last) result set.
                req.processor.processResultSet(this, sql, isqlResultSet, true);
            } catch (ResultsProcessor.ResultsProcessorException ex) {
                // The processor stopped the processing.
            } finally {
                req.processor.endProcessingResults(this);
            }
        }
        req.ok = true;
    }

    // Returns a copy of the request with its names in the case the database stores unquoted
    // identifiers in, or null if that changes nothing.
    private DescribeRequest inStoredCase(DescribeRequest req) throws SQLException {
        // With upper-case storage, owner sales and name orders become SALES and ORDERS; a request
        // already in stored case returns null, so no second lookup is made.
        DatabaseMetaData metaData = _connection.getMetaData();
        boolean upper = metaData.storesUpperCaseIdentifiers();
        boolean lower = metaData.storesLowerCaseIdentifiers();
        if (!upper && !lower) {
            return null;
        }
        String[] names = { req.catalog, req.owner, req.name };
        boolean changed = false;
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                String stored = upper ? names[i].toUpperCase() : names[i].toLowerCase();
                changed |= !stored.equals(names[i]);
                names[i] = stored;
            }
        }
        return changed ? new DescribeRequest(names[0], names[1], names[2], req.option, req.maxRows, req.processor) : null;
    }

    // Writes a column's type as it would appear in a CREATE TABLE statement.
    private String describeType(int sqlType, String typeName, int width, int scale) {
        // Falls back to the driver's type name when no type list entry matches.
        DataTypeMetaData type = getDataTypeMetaData(sqlType, typeName, width, scale);
        if (type != null) {
            return getSQLTypeName(type, width, scale);
        }
        return typeName;
    }

    private String[] describeTable(DescribeRequest req, ArrayList<String[]> rows) throws SQLException {
        DatabaseMetaData metaData = _connection.getMetaData();
        String catalog = req.catalog;
        String owner = req.owner;
        // A missing catalog or owner is resolved first, so keys and columns are read from the
        // table the name actually binds to.
        if (catalog == null || owner == null) {
            String[] names = disambiguateTableOrView(catalog, owner, req.name);
            if (names != null) {
                catalog = names[0];
                owner = names[1];
            }
        }

        ArrayList<String> primaryKey = new ArrayList<String>();
        // getPrimaryKeys takes literal names, so they are passed unescaped, while getColumns takes
        // patterns and gets escaped ones.
        ResultSet rs = metaData.getPrimaryKeys(catalog, owner, req.name);
        try {
            while (rs.next()) {
                // Column 4 of getPrimaryKeys is COLUMN_NAME.
                primaryKey.add(rs.getString(4));
            }
        } finally {
            rs.close();
        }

        rs = metaData.getColumns(catalog, escapeSearchString(owner), escapeSearchString(req.name), "%");
        try {
            while (rs.next()) {
                String name = rs.getString(4);
                // Columns 5, 6, 7 and 9 of getColumns are DATA_TYPE, TYPE_NAME, COLUMN_SIZE and
                // DECIMAL_DIGITS; column 11 is NULLABLE.
                String type = describeType(rs.getInt(5), rs.getString(6), rs.getInt(7), rs.getInt(9));
                boolean nullable = rs.getInt(11) == DatabaseMetaData.columnNullable;
                // Flags are written as "1" or "0"; primary-key membership compares names exactly,
                // case included.
                rows.add(new String[] { name, type, nullable ? "1" : "0", primaryKey.contains(name) ? "1" : "0" });
            }
        } finally {
            rs.close();
        }

        return new String[] { ISQLResource.getISQLString(GeneralResources.getName(), "DescribeColumn"),
                              ISQLResource.getISQLString(GeneralResources.getName(), "DescribeType"),
                              ISQLResource.getISQLString(GeneralResources.getName(), "DescribeNullable"),
                              ISQLResource.getISQLString(GeneralResources.getName(), "DescribePrimaryKey") };
    }

    private String[] describeProcedure(DescribeRequest req, ArrayList<String[]> rows) throws SQLException {
        // getProcedureColumns columns used: 4 COLUMN_NAME, 5 COLUMN_TYPE, 6 DATA_TYPE, 7
        // TYPE_NAME, 8 PRECISION and 10 SCALE.
        ResultSet rs = _connection.getMetaData().getProcedureColumns(req.catalog, escapeSearchString(req.owner),
                                                                     escapeSearchString(req.name), "%");
        try {
            while (rs.next()) {
                String key;
                // COLUMN_TYPE is mapped to a localized direction label; unknown values get the
                // unknown label.
                switch (rs.getInt(5)) {
                    case DatabaseMetaData.procedureColumnIn:        key = "DescribeIn"; break;
                    case DatabaseMetaData.procedureColumnInOut:     key = "DescribeInOut"; break;
                    case DatabaseMetaData.procedureColumnOut:       key = "DescribeOut"; break;
                    case DatabaseMetaData.procedureColumnReturn:    key = "DescribeReturn"; break;
                    case DatabaseMetaData.procedureColumnResult:    key = "DescribeResult"; break;
                    default:                                        key = "DescribeUnknown"; break;
                }
                rows.add(new String[] { rs.getString(4),
                                        describeType(rs.getInt(6), rs.getString(7), rs.getInt(8), rs.getInt(10)),
                                        ISQLResource.getISQLString(GeneralResources.getName(), key) });
            }
        } finally {
            rs.close();
        }
        return new String[] { ISQLResource.getISQLString(GeneralResources.getName(), "DescribeArgumentName"),
                              ISQLResource.getISQLString(GeneralResources.getName(), "DescribeType"),
                              ISQLResource.getISQLString(GeneralResources.getName(), "DescribeInOut") };
    }

    private String[] describeIndex(DescribeRequest req, ArrayList<String[]> rows) throws SQLException {
        // unique false lists every index; approximate true lets the driver answer from values that
        // may be out of date.
        ResultSet rs = _connection.getMetaData().getIndexInfo(req.catalog, req.owner, req.name, false, true);
        try {
            String[] row = null;
            while (rs.next()) {
                // Column 6, INDEX_NAME, is null on table statistic rows, which are skipped.
                String indexName = rs.getString(6);
                if (indexName == null) {
                    continue;       // table statistics
                }
                // Consecutive rows of one index are merged, so index ix on (a, b) gives one row
                // with columns a,b. Column 7 is TYPE, 9 COLUMN_NAME and 4 NON_UNIQUE, so Unique
                // shows "1" when NON_UNIQUE is false.
                if (row == null || !indexName.equals(row[0])) {
                    String key;
                    switch (rs.getShort(7)) {
                        case DatabaseMetaData.tableIndexStatistic:  key = "DescribeIndexTypeStatistic"; break;
                        case DatabaseMetaData.tableIndexClustered:  key = "DescribeIndexTypeClustered"; break;
                        case DatabaseMetaData.tableIndexHashed:     key = "DescribeIndexTypeHashed"; break;
                        default:                                    key = "DescribeIndexTypeOther"; break;
                    }
                    row = new String[] { indexName, rs.getString(9), rs.getBoolean(4) ? "0" : "1",
                                         ISQLResource.getISQLString(GeneralResources.getName(), key) };
                    rows.add(row);
                } else {
                    row[1] = row[1] + "," + rs.getString(9);
                }
            }
        } finally {
            rs.close();
        }
        return new String[] { ISQLResource.getISQLString(GeneralResources.getName(), "DescribeIndexName"),
                              ISQLResource.getISQLString(GeneralResources.getName(), "DescribeIndexColumns"),
                              ISQLResource.getISQLString(GeneralResources.getName(), "DescribeIndexUnique"),
                              ISQLResource.getISQLString(GeneralResources.getName(), "DescribeIndexType") };
    }

    /**
     * The product row is always added; the other rows come from the plug-in, paired with labels by
     * position, with null values left out and the shorter array ending the loop.
     */
    private void describeConnection(ArrayList<String[]> rows) {
        rows.add(new String[] { ISQLResource.getISQLString(GeneralResources.getName(), "DESCRIBE_CONNECTION_DB_PRODUCT"),
                                _databaseProductName + " " + _databaseProductVersion });
        ISQLPlugin.ConnectionPropertyID[] ids = {
            ISQLPlugin.ConnectionPropertyID.HOST_NAME,
            ISQLPlugin.ConnectionPropertyID.HOST_TCPIP_ADDRESS,
            ISQLPlugin.ConnectionPropertyID.HOST_OPERATING_SYSTEM,
            ISQLPlugin.ConnectionPropertyID.SERVER_NAME,
            ISQLPlugin.ConnectionPropertyID.SERVER_TCPIP_PORT,
            ISQLPlugin.ConnectionPropertyID.DATABASE_NAME,
            ISQLPlugin.ConnectionPropertyID.DATABASE_CHARSET,
            ISQLPlugin.ConnectionPropertyID.CONNECTION_STRING };
        String[] labels = {
            "DESCRIBE_CONNECTION_HOST_NAME",
            "DESCRIBE_CONNECTION_TCPIP_ADDRESS",
            "DESCRIBE_CONNECTION_OS",
            "DESCRIBE_CONNECTION_SERVER_NAME",
            "DESCRIBE_CONNECTION_TCPIP_PORT",
            "DESCRIBE_CONNECTION_DATABASE_NAME",
            "DESCRIBE_CONNECTION_DATABASE_CHARSET",
            "DESCRIBE_CONNECTION_CONNECTION_STRING" };
        String[] values;
        try {
            values = _plugin.getConnectionProperties(this, ids);
        } catch (ISQLPluginException ex) {
            values = null;
        }
        // A plug-in error or no answer leaves only the product row.
        if (values == null) {
            return;
        }
        for (int i = 0; i < ids.length && i < values.length; i++) {
            if (values[i] != null) {
                rows.add(new String[] { ISQLResource.getISQLString(GeneralResources.getName(), labels[i]),
                                        values[i] });
            }
        }
    }

    //-------------------------------------------------------
    //                      Statements

    private Statement createReadOnlyStatement() throws SQLException {
        try {
            return _connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        } catch (java.sql.SQLFeatureNotSupportedException | UnsupportedOperationException ex) {
            // Drivers that reject the explicit type and concurrency get a default statement
            // instead.
            return _connection.createStatement();
        }
    }

    private PreparedStatement createPreparedStatement(String sql) throws SQLException {
        // jConnect connections prepare through the proxy, with syntax-checking mode off.
        if (_driverType == DriverType.JCONNECT && _jconnectConnectionProxy != null) {
            return _jconnectConnectionProxy.prepareStatement(sql, false);
        }
        return _connection.prepareStatement(sql);
    }

    private void closeStatement(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException ex) {
                // Ignore
            }
        }
    }

    /**
     * Closes the statement whose results were kept by the previous execute. With discardResultSets
     * the result sets of earlier statements are closed as well; otherwise the statement is kept
     * open until they are.
     */
    private void closePreviousStatement(boolean discardResultSets) {
        // The previous statement moves to the kept list in every case; it is closed only when
        // results are discarded, since its result sets may still read from it.
        if (_previousStatement != null) {
            _statementsOfKeptResultSets.addElement(_previousStatement);
            _previousStatement = null;
        }
        if (discardResultSets) {
            synchronized (_resultSetList) {
                for (int i = 0; i < _resultSetList.size(); i++) {
                    // Result sets are closed before the statements behind them.
                    _resultSetList.elementAt(i).isqlResultSet.close();
                }
                _resultSetList.removeAllElements();
            }
            for (int i = 0; i < _statementsOfKeptResultSets.size(); i++) {
                closeStatement(_statementsOfKeptResultSets.elementAt(i));
            }
            _statementsOfKeptResultSets.removeAllElements();
        }
    }

    /**
     * Quotes an identifier with the driver's quote string, doubling quotes inside it. On a
     * database that folds unquoted names to one case, a plain name written all in the other case
     * is folded first, so it names the same object quoted as it would unquoted.
     */
    String quoteIdentifier(String identifier) {
        // A null identifier gives null; with an empty quote string the identifier is returned as
        // it is.
        if (identifier == null) {
            return null;
        }
        String quote = _identifierQuoteString;
        if (quote.isEmpty()) {
            return identifier;
        }
        // Only plain names are case-folded: with upper-case storage orders becomes "ORDERS", while
        // Orders stays "Orders" and my table is quoted unchanged.
        if (identifier.matches("[A-Za-z_][A-Za-z0-9_$#@]*")) {
            if (_storesUpperCaseIdentifiers && identifier.equals(identifier.toLowerCase())) {
                identifier = identifier.toUpperCase();
            } else if (_storesLowerCaseIdentifiers && identifier.equals(identifier.toUpperCase())) {
                identifier = identifier.toLowerCase();
            }
        }
        // Quote characters inside the name are doubled, so a"b becomes "a""b".
        return quote + identifier.replace(quote, quote + quote) + quote;
    }

    String quoteOwnerAndTableName(String owner, String tableName) {
        return quoteOwnerAndTableName(null, owner, tableName);
    }

    /**
     * Returns [catalog.][owner.]table, each part quoted.
     */
    String quoteOwnerAndTableName(String catalog, String owner, String tableName) {
        // Null or empty parts are left out: owner o and table t give "o"."t", and all three give
        // "c"."o"."t".
        StringBuilder buf = new StringBuilder();
        if (catalog != null && !catalog.isEmpty()) {
            buf.append(quoteIdentifier(catalog)).append('.');
        }
        if (owner != null && !owner.isEmpty()) {
            buf.append(quoteIdentifier(owner)).append('.');
        }
        buf.append(quoteIdentifier(tableName));
        return buf.toString();
    }

    /**
     * Escapes the wildcard characters of a meta data search pattern so a name matches literally.
     */
    private String escapeSearchString(String s) {
        // Example with escape \: my_tab% becomes my\_tab\%, and an escape character inside the
        // name is itself escaped.
        String escape = _searchStringEscape;
        if (s == null || escape == null || escape.isEmpty()) {
            return s;
        }
        StringBuilder buf = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' || c == '_' || escape.indexOf(c) != -1) {
                buf.append(escape);
            }
            buf.append(c);
        }
        return buf.toString();
    }

    // Returns the statement's first keyword in upper case, after blanks, comments and opening
    // parentheses.
    private static String firstKeyword(String sql) {
        if (sql == null) {
            return "";
        }
        int i = 0;
        int len = sql.length();
        while (i < len) {
            char c = sql.charAt(i);
            if (Character.isWhitespace(c) || c == '(') {
                i++;
            } else if (sql.startsWith("--", i) || sql.startsWith("//", i)) {
                int eol = sql.indexOf('\n', i);
                i = eol == -1 ? len : eol + 1;
            } else if (sql.startsWith("/*", i)) {
                int end = sql.indexOf("*/", i + 2);
                i = end == -1 ? len : end + 2;
            } else {
                break;
            }
        }
        int start = i;
        // The keyword is a run of letters and underscores, so update2 yields UPDATE and {call p}
        // yields an empty string.
        while (i < len && (Character.isLetter(sql.charAt(i)) || sql.charAt(i) == '_')) {
            i++;
        }
        return sql.substring(start, i).toUpperCase();
    }

    static boolean statementReturnsResultSet(String sql) {
        String keyword = firstKeyword(sql);
        return keyword.equals("SELECT") || keyword.equals("WITH") || keyword.equals("VALUES");
    }

    static boolean statementReturnsUpdateCount(String sql) {
        String keyword = firstKeyword(sql);
        return keyword.equals("INSERT") || keyword.equals("UPDATE") || keyword.equals("DELETE")
            || keyword.equals("MERGE");
    }

    static boolean statementIsProcedureCall(String sql) {
        String keyword = firstKeyword(sql);
        // An ODBC escape gives no keyword, so the brace, a ? and an = are stripped: {?= call p}
        // leaves ' call p}', whose keyword is CALL.
        if (keyword.isEmpty() && sql != null) {
            // ODBC escape: {call p} or {?=call p}
            String s = sql.trim();
            if (s.startsWith("{")) {
                s = s.substring(1).trim();
                if (s.startsWith("?")) {
                    s = s.substring(1).trim();
                    if (s.startsWith("=")) {
                        s = s.substring(1);
                    }
                }
                keyword = firstKeyword(s);
            }
        }
        return keyword.equals("CALL") || keyword.equals("EXEC") || keyword.equals("EXECUTE");
    }

    /**
     * Steps through the results of an executed statement to its first result set.
     *
     * @param firstIsResultSet  what execute() returned
     * @return the first result set, or null if there is none
     */
    static ResultSet getFirstResultSet(Statement statement, boolean firstIsResultSet) throws SQLException {
        // Returns the result set when one is current, null when there is neither a result set nor
        // an update count, and otherwise steps past the update count; execute() giving an update
        // count then a result set returns that result set.
        boolean isResultSet = firstIsResultSet;
        while (true) {
            if (isResultSet) {
                return statement.getResultSet();
            }
            if (statement.getUpdateCount() == -1) {
                return null;
            }
            isResultSet = statement.getMoreResults();
        }
    }

    //-------------------------------------------------------
    //                      Errors

    /**
     * Records an error of a statement in its request. For a statement run with showMessages, the
     * error is reported to the user and the on_error option decides whether to go on. Returns
     * whether processing can go on: true for warnings and for errors on_error says to ignore.
     */
    private boolean checkSQLException(String sql, SQLException ex, Request req) {
        // Warnings count as success and are stored as the request's warning; other exceptions
        // become its error with the standard message.
        boolean ok = ex instanceof SQLWarning;
        if (req instanceof ExecuteRequest) {
            ExecuteRequest eReq = (ExecuteRequest)req;
            if (ok) {
                eReq.warning = (SQLWarning)ex;
            } else {
                eReq.error = ex;
                eReq.errorMessage = ISQLResource.getISQLString(ErrorMessages.getName(),
                                                               "Could not execute statement.");
                if (eReq.showMessages) {
                    // Only statements run with showMessages are reported; EXEC_LAST_STATEMENT in
                    // the caching hint turns the on_error prompt off.
                    ok = reportErrorAndCheckOnError(ex, eReq.errorMessage, (eReq.cachingHint & EXEC_LAST_STATEMENT) != 0);
                }
            }
        } else if (req instanceof ListOptionsRequest) {
            if (!ok) {
                ((ListOptionsRequest)req).error = ex;
            }
        }

        // A lost connection leaves this object disconnected.
        String state = ex.getSQLState();
        // SQL state class 08 marks connection exceptions in standard SQL states; the connection is
        // treated as lost only when the driver also reports it closed.
        if (!(ex instanceof SQLWarning) && state != null && state.startsWith("08") && _connection != null) {
            try {
                if (_connection.isClosed()) {
                    _connected = false;
                }
            } catch (SQLException ex2) {
                // Ignore
            }
        }
        return ok;
    }

    /**
     * Writes the error, unless the on_error prompt shows it, and follows the on_error option.
     */
    private boolean reportErrorAndCheckOnError(SQLException ex, String text, boolean lastStatement) {
        // When the on_error prompt shows the error, writing it first as well would show it twice.
        if (!promptsOnError(this, lastStatement)) {
            isql.getIO(this).writeln(ex, text, 2);
        }
        return followOnError(this, text + "\n" + isql.formatSQLExceptionMessage(ex), lastStatement);
    }

    /**
     * Follows the on_error option, or the -onerror command-line value that overrides it, after an
     * error was reported: Continue and Notify_continue go on, Exit and Notify_exit end the
     * program, Prompt asks (unless it is the last statement), anything else stops. Returns true
     * to go on.
     */
    static boolean followOnError(ISQLConnection conn, String message, boolean lastStatement) {
        IO io = isql.getIO(conn);
        String onError = onErrorAction(conn);
        boolean goOn;
        // Continue and Notify_continue go on; Exit and Notify_exit set the failure return code and
        // shut the program down before returning false.
        if (onError.equalsIgnoreCase("Continue") || onError.equalsIgnoreCase("Notify_continue")) {
            goOn = true;
        } else if (onError.equalsIgnoreCase("Exit") || onError.equalsIgnoreCase("Notify_exit")) {
            goOn = false;
            isql.returnCode = isql.EXIT_FAIL;
            isql.shutdown();
        } else if (promptsOnError(conn, lastStatement)) {
            String[] options = { ISQLResource.getISQLString(GeneralResources.getName(), "CONTINUE_BUTTON"),
                                 ISQLResource.getISQLString(GeneralResources.getName(), "STOP_BUTTON") };
            // Default and escape choice are index 1, Stop, so dismissing the prompt stops; only
            // index 0, Continue, goes on.
            goOn = io.promptForOption(1, ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL"),
                                      message, options, 1, 1) == 0;
        } else {
            goOn = false;
        }
        if (goOn) {
            io.writeln(ISQLResource.getISQLString(GeneralResources.getName(), "ContinuingAfterError"), 0);
        }
        return goOn;
    }

    /**
     * Whether followOnError asks the user, with the error in its prompt: on_error is Prompt, the
     * statement is not the last, and someone can answer. Statements given on the command line
     * have nobody to answer; they stop.
     */
    static boolean promptsOnError(ISQLConnection conn, boolean lastStatement) {
        // Command-line runs without an interactive host have nobody to answer, so they stop
        // instead of prompting.
        return onErrorAction(conn).equalsIgnoreCase("Prompt") && !lastStatement
               && (isql.useGUI() || ISQLHostImpl.getISQLHost().isInteractive());
    }

    private static String onErrorAction(ISQLConnection conn) {
        // The command-line value overrides the on_error option; with neither, or when reading the
        // option throws, Prompt is used.
        String onError = isql.options != null ? isql.options.defaultOnErrorAction : null;
        if (onError == null) {
            try {
                onError = Preferences.getStringOption(conn, "on_error");
            } catch (RuntimeException re) {
                // No option store: prompt
            }
        }
        if (onError == null) {
            onError = "Prompt";
        }
        return onError;
    }

    /**
     * Shows an error with the text for messageKey above the exception's message.
     */
    static void displaySQLException(ISQLConnectionImpl connection, String messageKey, SQLException ex) {
        isql.getIO(connection).writeln(ex, ISQLResource.getISQLString(ErrorMessages.getName(), messageKey), 2);
    }

    /**
     * The text for messageKey followed by the exception's message, SQL state and error code.
     */
    static String gatherSQLExceptionInfo(String messageKey, SQLException ex) {
        // Builds the same text displaySQLException writes, the message for the key above the
        // formatted exception, for the caller to show.
        StringBuilder buf = new StringBuilder();
        buf.append(ISQLResource.getISQLString(ErrorMessages.getName(), messageKey));
        buf.append("\n");
        buf.append(isql.formatSQLExceptionMessage(ex));
        return buf.toString();
    }
}

/*
 * Starts and runs the interactive SQL tool and serves as its static hub. It launches either from
 * the command line (main), where parseCommandLine turns arguments into CommandLineOptions with
 * help from the loaded plugins, or from a host program (openISQL, runScript). It then picks a GUI
 * or console FrontEnd and hands connection, logging, help, window and IO requests to it. The
 * parsed options, the single front end, the per-connection IO table and the default IO are static
 * state read by nearly every method. Several helpers dereference _frontEnd directly, so they are
 * only usable once a front end exists. AppStarted and AppStopped keep a running-instance count
 * that decides when the VM exits.
 */
package sybase.isql;

import com.ianywhere.errorreporting.ExceptionHandler;
import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.IQConnectionInfo;
import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.ase.logon.ASEConnectionInfo;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.AppCounter;
import com.sybase.util.CommandLineOption;
import com.sybase.util.CommandLineOptionMetaData;
import com.sybase.util.CommandLineParser;
import com.sybase.util.DLLLoader;
import com.sybase.util.Dbg;
import com.sybase.util.FeatureTracker;
import com.sybase.util.Launcher;
import com.sybase.util.LineSplitter;
import com.sybase.util.Platform;
import com.sybase.util.UIUtils;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 *  Main class for the ISQL application.
 */

public class isql
{
    /**
     * Names of on-error actions. The command line accepts only Exit and Continue, compared
     * ignoring case, and stores the constant itself (not the user's spelling) in
     * defaultOnErrorAction.
     */
    final static String ON_ERROR_PROMPT = "Prompt";
    final static String ON_ERROR_CONTINUE = "Continue";
    final static String ON_ERROR_STOP = "Stop";
    final static String ON_ERROR_EXIT = "Exit";
    final static String ON_ERROR_NOTIFY_CONTINUE = "Notify_continue";
    final static String ON_ERROR_NOTIFY_STOP = "Notify_stop";
    final static String ON_ERROR_NOTIFY_EXIT = "Notify_exit";
    /**
     * Process exit codes. AppStopped exits with returnCode, uiIndependentInit exits with EXIT_FAIL
     * when plugins fail to load, and main exits with EXIT_USAGE when parsing yields no options.
     */
    final static int EXIT_OK = 0;
    final static int EXIT_FAIL = 1;
    final static int EXIT_BAD_DATA = 2;
    final static int EXIT_FILE_ERROR = 3;
    final static int EXIT_OUT_OF_MEMORY = 4;
    final static int EXIT_BREAK = 5;
    final static int EXIT_COMMUNICATIONS_FAIL = 6;
    final static int EXIT_MISSING_DATABASE = 7;
    final static int EXIT_PROTOCOL_MISMATCH = 8;
    final static int EXIT_UNABLE_TO_CONNECT = 9;
    final static int EXIT_ENGINE_NOT_RUNNING = 10;
    final static int EXIT_SERVER_NOT_FOUND = 11;
    final static int EXIT_USAGE = 255;
    /**
     * Options shared process-wide. main and openISQL replace them, AppStopped sets them to null,
     * and useGUI(), execute() and shouldUseQueryEditor() read them.
     */
    static CommandLineOptions options = new CommandLineOptions();
    /**
     * Exit status that AppStopped hands to System.exit when the last locally counted instance
     * stops.
     */
    static int returnCode = EXIT_OK;
    /**
     * Set only by openISQL. When present, instances are counted on the host's counter instead of
     * applicationCount, and AppStopped never calls System.exit itself.
     */
    static AppCounter _appCounter = null;
    /**
     * Local instance count, used only when no host AppCounter was supplied.
     */
    static int applicationCount = 0;
    /**
     * The one active front end, a GUI WindowManager or a Console. It is null before startup and
     * after it has been destroyed.
     */
    static FrontEnd _frontEnd = null;
    /**
     * Holds the statement text while execute() is parsing it, and is reset to null once parsing
     * returns.
     */
    static String currentlyExectuingStatments = null;
    static private ArrayList<String> _timingLog = null;
    static private long _lastTimingLogEntryTime = 0L;
    static private long _startupTime = 0L;
    
    /**
     * Counts one more running instance, on the host's counter if one was given and otherwise on
     * applicationCount, so that each call can be balanced by one AppStopped.
     */
    public static void AppStarted() 
    {
        if (_appCounter != null) {
            _appCounter.AppStarted();
        } else {
            applicationCount++;
        }
    }
    
    /**
     * Tears down this instance and decrements the count. For example, two local starts leave
     * applicationCount at 2; the first stop leaves 1 and keeps running, and the second drops it to
     * 0 and exits with returnCode unless a Fast Launcher is hosting the process.
     */
    public static void AppStopped() 
    {
        if (_frontEnd != null) {
            _frontEnd.destroy();
            _frontEnd = null;
        }
        
        // Dropping the default IO and every per-connection IO means a later launch in the same VM,
        // such as a Fast Launcher reuse, starts with no stale IO devices.
        _defaultIO = null;
        if( _ioTable != null) {
            _ioTable.clear(); 
        }          
        // With options gone, useGUI() reports false from here on.
        options = null;
        
        if (_appCounter != null) {
            _appCounter.AppStopped();
        } else {
            applicationCount--;
            /*
             * Don't exit the VM when isql is running inside a Fast
             * Launcher process.
             */
            if ((applicationCount < 1) && 
                !Launcher.isFastLauncherRunningInProcess(Preferences.fastLauncherPort)) 
            {
                System.exit( returnCode );
            }
        }
    }
    
    /**
     * Accepts a startup progress message and does nothing with it.
     */
    static void logStartupProgress(String s)
    {
    }

    /**
     * Notifies the front end that the active database for a specified connection has
     * changed.
     *
     * @param connection    Connection whose database changed.
     * @param dbName        Name of the new database.
     */

    static void notifyDatabaseSelected(ISQLConnection connection, 
                                       String dbName) 
    {
        // A database switch is also treated as a possible change of user, so the user ID is
        // refreshed and reported before the front end hears about the new database.
        notifyCurrentUserChanged(connection);
        if (_frontEnd != null) {
            _frontEnd.notifyDatabaseSelected(connection, dbName);
        }
    }


    /**
     * Notifies the front end that the list of available databases has changed for
     * a specified connection.
     *
     * @param connection    Connection whose list changed.
     */

    static void notifyDatabaseListChanged(ISQLConnection connection) 
    {
        if (_frontEnd != null) {
            _frontEnd.notifyDatabaseListChanged(connection);
        }
    }
    
    /**
     * Notifies the front end that the current user for a specified connection has
     * changed.
     *
     * @param connection    Connection whose current user changed.
     */

    static void notifyCurrentUserChanged(ISQLConnection connection)
    {
        // The cast requires the concrete ISQLConnectionImpl; any other implementation throws
        // ClassCastException here.
        final ISQLConnectionImpl ci = (ISQLConnectionImpl)connection;
        // The metadata query runs on the connection's worker thread. If it throws SQLException,
        // the stored user ID is simply left unchanged.
        Runnable callback = new Runnable () { public void run () {
            try {
                Connection sqlconn = ci.getJDBCConnection();
                DatabaseMetaData md = sqlconn.getMetaData();
                String currentUser = md.getUserName();
                ci.setUserID( currentUser );
            } catch (SQLException ex) {
        }}};
        // A failure to schedule the callback is ignored, so the front end below is notified in
        // every case.
        try {
            ci.callbackOnWorkerThread( callback );
        } catch (Exception ex) {
        }
        
        if (_frontEnd != null) {
            _frontEnd.notifyCurrentUserChanged(connection);
        }
    }


    static ISQLConnection getUIActiveConnection() 
    {
        // Without a front end there is no active connection, so null is returned.
        return ((_frontEnd != null) ? _frontEnd.getUIActiveConnection() : null);
    }


    /** Returns the database type of the currently active connection */

    static int getUIActiveDatabaseType() 
    {
        // Falls back to DB_UNKNOWN when there is no active connection.
        int ret = ISQLConnection.DB_UNKNOWN;
        ISQLConnection conn = getUIActiveConnection();
        if (conn != null) {
            ret = conn.getDatabaseType();
        }
        return (ret);
    }



    /**
     * Returns true only if the connection ends up connected. A connection that can reconnect is
     * first tried silently; otherwise, or if that fails, the front end is asked to connect with
     * ALWAYS prompting. If all of this fails, an error is written to the connection's IO.
     */
    static boolean ensureConnected(ISQLConnection connection) 
    {
        boolean ok;

        if (connection == null) {
            ok = false;
        } else {
            ok = connection.isConnected();
            if (!ok) {
                // A silent reconnect is tried only on an ISQLConnectionImpl that reports
                // canConnect; other connections go straight to the prompting path.
                if ( connection instanceof ISQLConnectionImpl && ((ISQLConnectionImpl) connection).canConnect() ) {
                    try {
                        connection.connect (null);
                    } catch (Exception e) {
                        // Runtime exceptions from connect propagate to the caller, while checked
                        // ones are swallowed and show up only as isConnected() staying false.
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                    }
                }
                ok = connection.isConnected();
                if( ok ) {
                    getIO(connection).writeln(ISQLResource.getISQLString(GeneralResources.getName(),
                                                                         "Reconnected to database."),
                                              0);

                    // Reloads the preferences for this connection so that its settings apply again
                    // after the reconnect.
                    Preferences.load( connection );
                    
                    _frontEnd.notifyConnectionOpened(connection);

                } else {
                    // The front end may show a logon dialog here; it returns true only if the user
                    // completes a connection.
                    if( _frontEnd != null &&
                        _frontEnd.connect(connection,
                                          ((ISQLConnectionImpl) connection).getPlugin(),
                                          ((ISQLConnectionImpl) connection).getConnectionInfo(),
                                          FrontEnd.PromptBehavior.ALWAYS,
                                          false,
                                          null) ) 
                    {
                        ok = true;
                    } else {
                        getIO(connection).writeln(
                                 ISQLResource.getISQLString(ErrorMessages.getName(), 
                                              "You are not connected to a database."), 
                                              2);
                    } 
                }
            }
        }
        return (ok);
    }


    /**
     * Only a non-null, connected connection is disconnected and reported as closed, so calling
     * this on null or on an already closed connection does nothing.
     */
    static void closeConnection(ISQLConnection connection)
    {
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
            _frontEnd.notifyConnectionClosed(connection);
        }
    }

    
    /**
     * Looks the name up in the front end, so it needs _frontEnd to be set.
     */
    static ISQLConnection findNamedConnection(String name)
    {
        return _frontEnd.findConnectionByName(name);
    }

    static void closeNamedConnection(String name)
    {
        // An unknown name gives null and nothing happens. A found connection is disconnected and
        // reported as closed without checking whether it was connected.
        ISQLConnection conn = _frontEnd.findConnectionByName(name);
        if (conn != null) {
            conn.disconnect();
            _frontEnd.notifyConnectionClosed(conn);
        }
    }

    /**
     * Returns false when there is no front end; otherwise the result is whatever the front end
     * reports for activating that name.
     */
    static boolean activateNamedConnection(String name) {
        boolean result = false;
        if ( _frontEnd != null ) {
            result = _frontEnd.activateNamedConnection(name);
        }
        return result;
    }

    static void closeAllConnections()
    {
        if (_frontEnd != null) {
            _frontEnd.closeAllConnections();
        }
    }

    /**
     * Setup shared by every launch path. It runs before parseCommandLine in main because parsing
     * queries PluginMgr and Preferences, which are loaded here.
     */
    private static void uiIndependentInit() {
        // The native loader is told whether it serves a console or a windowed process, using the
        // same test that decides the default UI mode.
        DLLLoader.initialize(processHasConsole() ? DLLLoader.UIType.CONSOLE : DLLLoader.UIType.WINDOWED); 

        FeatureTracker.trackApplicationLaunch("isql", 16, 0, 0, 1324);
        // Only the presence of these environment variables is counted; their values are not read.
        if (System.getenv("sqlconnect") != null) {
            FeatureTracker.increment("isql.sqlconnect");
        }
        if (System.getenv("ulconnect") != null) {
            FeatureTracker.increment("isql.ulconnect");
        }
        
        FeatureTracker.autosubmit();
        
        // A null connection loads the global preferences, which parsing later reads for the last
        // connected plugin.
        Preferences.load(null);
        // Without plugins nothing can connect, so the process exits with EXIT_FAIL before any UI
        // is created.
        if (!PluginMgr.load())
            System.exit(EXIT_FAIL);        
    }

    // Whether feature usage has been recorded yet.
    private static boolean FeaturesTracked = false;
    
    // Records feature usage once, before ISQL shuts down.
    static void uiIndependentFini() {
        // The flag makes the repeated calls from closeAllIsqlWindows and runScript record usage
        // only the first time.
        if (!FeaturesTracked) {
            FeaturesTracked = true;
            final String[] prefIDs = new String[] {
                "showMultipleResultSets", "truncationLength"};
            ISQLPlugin[] plugins = PluginMgr.getPluginList();
            for (ISQLPlugin plugin : plugins) {
                // Each plugin returns an array parallel to prefIDs. For example, a plugin with ID
                // "P" that reports truncationLength "256" increments the key isql, P,
                // truncationLength, 256. A null array or a null entry records nothing for that
                // plugin or preference.
                String[] values = plugin.getPreferenceValues(null, prefIDs);
                if (values != null) {
                    for (int i = 0; i < prefIDs.length; i++) {
                        if (values[i] != null) {
                            FeatureTracker.increment(new String[] { "isql", plugin.getPluginID(), prefIDs[i], values[i] });
                        }
                    }
                }
            }
            // The global boolean preference is recorded as "1" or "0".
            FeatureTracker.increment(new String[] { "isql", "showSeparateMessagesPane",
                        Preferences.getBooleanOption(null, "showSeparateMessagesPane") ? "1" : "0" });

            // The window limit is recorded only when the system property is set, with its raw text
            // as the value.
            String s = System.getProperty("isql.maxWindowCount");
            if (s != null)
                FeatureTracker.increment(new String[] { "isql", "maxWindowCount", s });
            
            FeatureTracker.save();
        }
    };     
    
    static void shutdown() 
    {
        // Asks the front end to shut down; this needs _frontEnd to be non-null.
        _frontEnd.requestShutdown();
	}

    /** Returns true if ISQL is about to shut down. */
    
    static boolean isShutdownRequested()
    {
        // Having no front end counts as shutting down, so callers polling this stop their work.
        return ((_frontEnd == null) ? true : _frontEnd.isShutdownRequested());
    }


    /** Logs a message through the front end. */

    static void log(ISQLConnection connection, String aString) 
    {
        // Messages are dropped silently when there is no front end.
        if (_frontEnd != null) {
            _frontEnd.log(connection, aString);
        }
    }



    //Main method, called when isql is executed as a stand-alone app
    public static void main(String[] args) 
    {
        // The instance is counted before anything can fail, so the AppStopped that later tears it
        // down balances this increment.
        Platform.installJREFixes();
        isql.AppStarted();        
        // The handler is installed before init so that failures in plugin or preference loading
        // reach it through the catch below.
        ExceptionHandler.init(new ISQLExceptionHandlerClient());
        try {
            uiIndependentInit();
 
            // A null result means usage, version or an argument error has already been reported to
            // the user.
            options = parseCommandLine(args);
            if (options != null) {
                if (options.useGUI) {
                    // The GUI front end is created on the main thread but run on the event
                    // dispatch thread; main then returns and the process lives on through the UI.
                    _frontEnd = WindowManager.create();
                    javax.swing.SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                _frontEnd.run(options);
                            }
                        });
                } else {
                    // The console front end runs synchronously on the main thread.
                    _frontEnd = Console.create();
                    _frontEnd.run(options);
                }

           } else {
               /*
                * Exit with a usage error unless isql is running inside
                * a Fast Launcher process.
                */
               if (!Launcher.isFastLauncherRunningInProcess(
                       Preferences.fastLauncherPort)) {
                    System.exit(EXIT_USAGE);
               }
           }
       
        } catch (Throwable e) {
            // Catches every Throwable, including Errors, and hands it to the central exception
            // handler rather than letting main fail with a stack trace.
            ExceptionHandler.handleException(e);
        }
    }
    
    
    /** 
     * Equivalent to
     *     openISQL(counter, connectionInfo, initialSQL, executeInitialSQL, 0);
     * @see openISQL(AppCounter, AbstractConnectionInfo, String, boolean, int)
     */
    
    public static void openISQL(AppCounter counter, AbstractConnectionInfo connectionInfo,
           String initialSQL, boolean executeInitialSQL )
    {
        // Defaults the database type to DB_ASA.
        openISQL(counter, connectionInfo, initialSQL, executeInitialSQL, ISQLConnection.DB_ASA);
    }

    /**
     * Call this method to launch ISQL without using the command line. This
     * method assumes the GUI version is being used.
     *
     * @param  counter            	   A counter that is incremented when 
	 *                                 this copy of ISQL opens and decremented
	 *                                 when ISQL closes.
     * @param  connectionInfo          An object containing the database information used to establish
     *                                 a database connection. If this parameter is null, connection
     *                                 information matching the database type is created.
     * @param  initialSQL              SQL that should be executed after opening a database
     *                                 connection. If this parameter is null, no SQL will
     *                                 be executed automatically.
     * @param  executeInitialSQL       If true, the value of the initialSQL parameter
     *                                 will be executed.
     * @param  databaseType            The type of database that should be used when connecting.
     */
    public static void openISQL(AppCounter counter, AbstractConnectionInfo connectionInfo,
           String initialSQL, boolean executeInitialSQL, int databaseType)
    {
        // The following command will alert the front end that the splash page shouldn't be 
        // displayed.
        System.setProperty("isql.splashPage", "0");

        try {
            // Each call replaces the shared options, so a second openISQL discards the options of
            // the first.
            options = new CommandLineOptions();
            if (connectionInfo == null) {
                // Builds connection info matching the requested type. Any type not listed, DB_ASA
                // included, gets ASAConnectionInfo.
                switch (databaseType) {
                    case ISQLConnection.DB_ASE: {
                        connectionInfo = new ASEConnectionInfo();
                        break;
                    }
                    case ISQLConnection.DB_IQ: {
                        connectionInfo = new IQConnectionInfo();
                        break;
                    }
                    case ISQLConnection.DB_ULTRALITE: {
                        connectionInfo = new UltraLiteConnectionInfo();
                        break;
                    }
                    case ISQLConnection.DB_OTHER: {
                        connectionInfo = new GenericConnectionInfo();
                        break;
                    }
                    default: {
                        connectionInfo = new ASAConnectionInfo();
                        break;
                    }
                }
            }
            options.connectionInfo = connectionInfo;
            // The plugin chosen from the database type is provisional; the lookup by connection
            // info below may replace it.
            options.setPlugin( PluginMgr.getPluginForDatabaseType(databaseType) );
            options.useGUI = true; 
            options.executeInitialSQL = executeInitialSQL;
            // The initial SQL is also appended to the recorded command line.
            if (initialSQL != null) {
                options.initialSQL = initialSQL;
                options.commandLine.append(initialSQL);
            }

            // One-time setup on the first call only. Later calls reuse the existing front end and
            // keep the first caller's counter. AppStarted runs after _appCounter is set, so the
            // start is counted on the host's counter.
            if (_frontEnd == null) {
                _appCounter = counter;
                uiIndependentInit();
                _frontEnd = WindowManager.create();
                AppStarted();        
            }

            // connectionInfo is never null at this point because the switch above fills it. A null
            // lookup result keeps the type-derived plugin.
            if ( options.connectionInfo != null )
            {
                ISQLPlugin lookupPlugin = 
                    PluginMgr.getPluginForConnectionInfo( options.connectionInfo );
             
                if ( lookupPlugin != null ) {
                    options.setPlugin( lookupPlugin );
                }
            }

            _frontEnd.run(options);
            
        } catch (Throwable t) {
            ExceptionHandler.handleException(t);
        }

    }

    /**
     *  Call this method to launch the dialog that runs a script. 
     */

    public static void runScript(final Object   parent,  
								 AbstractConnectionInfo connectionInfo,
                          final File             script, 
                          final String           encoding,
                          final boolean          closeWhenDone)
    throws Exception
    {
		// These checks run only when assertions are enabled; otherwise a null argument fails
		// further in.
		assert connectionInfo != null;
		assert script != null;

        try {
            // Runs the full setup on every call and creates a fresh front end, replacing any
            // existing one without destroying it. It never calls AppStarted, so the instance count
            // is untouched.
            uiIndependentInit();
            options = new CommandLineOptions();
    
            // The following command will alert the front end that the splash 
            // page shouldn't be displayed.
            System.setProperty("isql.splashPage", "0");
    
            _frontEnd = WindowManager.create();
            setDefaultIO(new GUIIO(null));
    
            // If no plugin recognizes the connection info, the front end is discarded and the
            // method returns without reporting anything.
            final ISQLPlugin plugin = PluginMgr.getPluginForConnectionInfo(connectionInfo);
    
            if (plugin == null)
            {
                _frontEnd.destroy();
                _frontEnd = null;
                return;
            }

            final ISQLConnectionImpl connection = new ISQLConnectionImpl( plugin, connectionInfo );

            try
            {
                // A null argument is passed to connect, as in ensureConnected.
                connection.connect(null); //Connect to database
                if (connection.isConnected())
                {
                    //SilentIO captures message output without touching the UI.
                    isql.setIO(connection, new ResultsPanel.SilentIO(isql.getDefaultIO()));
                    
                    // The dialog must be built on the event dispatch thread. From any other
                    // thread, invokeAndWait blocks the caller until the creation code has run
                    // there.
                    if (EventQueue.isDispatchThread())
                    {
                        RunScriptDialog.create((JFrame)parent, connection, script, encoding, closeWhenDone);
                    }
                    else
                        try
                        {
                            SwingUtilities.invokeAndWait
                            (
                                new Runnable() 
								{
									public void run() 
									{
										RunScriptDialog.create((JFrame)parent, connection, script, encoding, closeWhenDone);
								    }
								}
                            );
                        } 
                        catch (InterruptedException e) 
						{
							// Restores the interrupt flag so the caller can still see that the
							// thread was interrupted.
							Thread.currentThread().interrupt();
						}
                }
            }
            catch (Exception e)
            {
                // On any failure to connect or to create the dialog, the front end is discarded
                // and uiIndependentFini is skipped; the finally block below still runs first.
                _frontEnd.destroy();
                _frontEnd = null;
                return;
            }
            finally
            {
                // Runs on every path once the dialog creation code has returned, so the connection
                // opened here is always closed by this method.
                if (connection != null && connection.isConnected())
                    connection.disconnect();
            }

            // Reached after success, or when connect silently left the connection unconnected;
            // both paths record usage.
            _frontEnd.destroy();
            _frontEnd = null;
            
            uiIndependentFini();
           
        } catch (Throwable t) {
            ExceptionHandler.handleException(t);
        }
    }
    
    /**
     * Closes the ISQL application.
     * 
     * @return  true if all ISQL windows were closed; otherwise, false
     */
    
    public static boolean closeAllIsqlWindows() {
        // With no front end it returns true and does nothing. If destroy reports false, the
        // windows stay open and neither usage recording nor AppStopped runs.
        boolean result = true;
        if (_frontEnd != null) {
            result = _frontEnd.destroy();
            if (result) {
                uiIndependentFini();
                AppStopped();
            }
        }
        return result;   
    }
    
    

    /**
     *  Parses isql's command line.
     *
     *  dbisql [-c "connection string"] [-d1] [-f file] [-gui] [-jconnect]
     *         [-locale code] [-nogui] [-odbc] [-onerror exit|continue]
     *         [-q] [-version] [-x] [-?] [arguments]
     *
     *
     *  @param arg  Arguments from the command line.
     *
     *  @return CommandLineOptions, which contains the results of parsing 
     */

    protected static CommandLineOptions parseCommandLine(String[] arg)
    {
        // The IDs only link the metadata table to the switch below. USAGE_OPTION is not listed in
        // aDesc, so only CommandLineParser.parse can yield it.
        final int   USAGE_OPTION = -1;
        final int   CONNECT_OPTION = 0;
        final int   DEBUG_OPTION = 2;
        final int   JCONNECT_OPTION = 3;
        final int   ODBC_OPTION = 4;
        final int   VERSION_OPTION = 5;
        final int   QUIET_OPTION = 6;
        final int   CHECK_SYNTAX_OPTION = 7;
        final int   GUI_OPTION = 8;
        final int   NO_GUI_OPTION = 9;
        final int   LOCALE_OPTION = 10;
        final int   ON_ERROR_OPTION = 11;
        final int   FILE_OPTION = 12;
        final int   STARTUP_FILE_OPTION = 13;
        final int   OPEN_FILE_OPTION = 14;

        CommandLineOptions  options;
        String  lastConnectedPlugin = null;
        String  tempString;
        boolean localeSet = false;   
        // Collects each -c switch with its value, plus the bare arguments, for the plugins to
        // interpret later.
        ArrayList openFileCommandLine = new ArrayList();
        boolean cmdLineHasConnectString = false;
        // Decides GUI or console mode on its own, separately from options.useGUI, which only -gui
        // and -nogui set here.
        boolean runInGUI = true;
        
        CommandLineOptionMetaData[] aDesc = new CommandLineOptionMetaData[] {
            new CommandLineOptionMetaData("c",          1, CONNECT_OPTION),
            new CommandLineOptionMetaData("d1",         0, DEBUG_OPTION),
            new CommandLineOptionMetaData("f",          1, FILE_OPTION),
            new CommandLineOptionMetaData("gui",        0, GUI_OPTION),
            new CommandLineOptionMetaData("jconnect",   0, JCONNECT_OPTION),
            new CommandLineOptionMetaData("locale", 1, LOCALE_OPTION),
            new CommandLineOptionMetaData("nogui",      0, NO_GUI_OPTION),
            new CommandLineOptionMetaData("odbc",       0, ODBC_OPTION),
            new CommandLineOptionMetaData("onerror", 1, ON_ERROR_OPTION),
            new CommandLineOptionMetaData("q",          0, QUIET_OPTION),
            new CommandLineOptionMetaData("x",          0, CHECK_SYNTAX_OPTION),
            new CommandLineOptionMetaData("version",    0, VERSION_OPTION),
            new CommandLineOptionMetaData("",           6, OPEN_FILE_OPTION)
      };
       
        options = new CommandLineOptions();
        CommandLineOption[] clo = null;
        options.commandLine = new StringBuffer();
        // Keeps the raw arguments joined by single spaces. For example, {"-c", "uid=a", "x.sql"}
        // becomes "-c uid=a x.sql".
        for (int i = 0; i < arg.length; i++) {
          if (i > 0) {
            options.commandLine.append(' ');
          }
          options.commandLine.append(arg[i]);
        }
        
        //Only use the GUI if there is not a console for the process
        runInGUI = !processHasConsole();
        
        try {
            // Any IllegalArgumentException thrown inside this try block ends in the catch at the
            // bottom, which prints the syntax and returns null.
            clo = CommandLineParser.parse("dbisql", arg, aDesc);
            
            if (clo != null) {
	            //Try to parse the locale first if the locale was specified at the command line
	            for (int i = 0; i < clo.length; i += 1) {
	                if (clo[i].getID() == LOCALE_OPTION) {
		            	localeSet = true;
		            	UIUtils.setLocale(clo[i].getValue());
	                }
	            }
	        
	            // Without -locale, the language comes from UIUtils' lookup under the registry key
	            // built here.
	            if (!localeSet) {
	            	UIUtils.setLocale(
	            	UIUtils.getLanguageCode("SALANG", "SOFTWARE\\Sybase\\SQL Anywhere\\" +
	                                            Integer.toString(16) +
                                                "." +
	                                            Integer.toString(0)
	                                        )
	                );
	            }
            
            
	            for(int i = 0; i < clo.length; i += 1) {
	                switch(clo[i].getID())
	                {
	                    case USAGE_OPTION:
	                    {
	                        // Prints the syntax and stops at once; null tells main to end the run.
	                        printCommandLineSyntax(null);
	                        options = null;
	                        return(options);
	                    }
	                    case CONNECT_OPTION:
	                    {
	                    	//connect string, parse it out later
	                    	cmdLineHasConnectString = true;
      	
                            // if we unmunge on the quotes, Connect Plugins will not be able to parse the connect string
                            // later
	                    	openFileCommandLine.add("-c");
	                    	// The connect string is kept exactly as given, so that plugin parsing
	                    	// below sees the same text.
	                    	openFileCommandLine.add(clo[i].getValue());
	                        break;
	                    }
	            
	                    case DEBUG_OPTION:
	                    {
		                    // Debugging is only enabled when the process has a console.
	                        if ( processHasConsole() ) {
	                            // Sets the user debugging level to 1.
	                            options.userDebuggingLevel = 1;
	                        }
	                        break;
	                    }
	            
	                    case VERSION_OPTION:
	                    {
	                        // Returning null after printing makes main exit with EXIT_USAGE,
	                        // unless a Fast Launcher is running in this process.
	                        printVersion();
	                        options = null;
	                        return(options);
	                    }
	            
	                    case QUIET_OPTION:
	                    {
	                        options.quiet = true;
	                        break;
	                    }
	            
	                    case CHECK_SYNTAX_OPTION:
	                    {
	                        options.checkSyntaxOnly = true;
	                        break;
	                    }
	            
	                    case GUI_OPTION:
	                    {
	                        // If -gui and -nogui both appear, the later one wins, since each
	                        // overwrites both flags.
	                        options.useGUI = true;
	                        runInGUI = true;
	                        break;
	                    }
	            
	                    case NO_GUI_OPTION:
	                    {
	                        options.useGUI = false;
	                        runInGUI = false;
	                        break;
	                    }
	            
	                    case ON_ERROR_OPTION:
	                    {
	                        // Matching ignores case, so "-onerror EXIT" stores the constant
	                        // "Exit". Any other value, such as "prompt", gets an error naming the
	                        // value and returns null.
	                        if (clo[i].getValue().equalsIgnoreCase(ON_ERROR_EXIT))
	                            options.defaultOnErrorAction = isql.ON_ERROR_EXIT;
	                        else if (clo[i].getValue().equalsIgnoreCase(ON_ERROR_CONTINUE))
	                            options.defaultOnErrorAction = isql.ON_ERROR_CONTINUE;
                            else {
                                printCommandLineSyntax(
                                    ISQLResource.getFormattedString(
                                                    ErrorMessages.getName(),
                                                    "BadOnErrorCmdLineArgument",
                                                    clo[i].getValue() // offending option
                                    ));
                                options = null;
                                return(options);
                            }
	                        break;
	                    }
	            
	                    case FILE_OPTION:
	                    {
	                        // The -f path must exist and must not be a directory; otherwise a
	                        // message goes to stderr and null is returned. A valid file turns off
	                        // connecting on startup.
	                        options.file = new File(clo[i].getValue());
	                        if (!options.file.exists()) {
	                            System.err.println(ISQLResource.getFormattedString(
	                                                                       ErrorMessages.getName(), 
	                                                                       "FileDoesNotExist",
	                                                                       clo[i].getValue()));
	                            options = null;
	                            return(options);
	                        } else {
	                            if (options.file.isDirectory()) {
	                                System.err.println(ISQLResource.getFormattedString(
	                                                                                   ErrorMessages.getName(), 
	                                                                                   "NotAFile",
	                                                                                   clo[i].getValue()));
	                                options = null;
	                                return(options);
	                            }
	                        }
	                        options.connectOnStartup = false;
	                        break;
	                    }
	            	case STARTUP_FILE_OPTION:
	                    {
	                        options.tail.append(clo[i].getValue());
	                        break;
	                    }

            		case OPEN_FILE_OPTION:
                    {
                        // A bare argument, such as a script name or a connection switch that
                        // dbisql itself does not define, is handed on to the plugins.
                        openFileCommandLine.add(clo[i].getValue());
                        break;
                    }

	            	}           
	            }
            }
            // Cleared so that only the plugin detection below can set the connection info.
            options.connectionInfo = null;
	            
	        // Plugin detection runs only when there was a -c switch or at least one bare argument.
	        if (openFileCommandLine.size() > 0) {
	            arg = new String[openFileCommandLine.size()];
	            openFileCommandLine.toArray(arg);
	            //At this point we have the command line arguments so try and first parse it to see if it's a connect string
	            //and then let the plugins examine the arguments.
	            
	            ISQLPlugin pluginList[] = PluginMgr.getPluginList();
	            //Try and open the last connected plugin.
	            ISQLPlugin.CommandLineOptionAffinity affinities[] = {ISQLPlugin.CommandLineOptionAffinity.STRONG, ISQLPlugin.CommandLineOptionAffinity.WEAK, 
	            	ISQLPlugin.CommandLineOptionAffinity.NONE}; 
	            
	            int i;
	                	
	            affinityLoop:
	            for (i = 0; i < affinities.length; i++) {
	            	// In GUI mode, at the NONE level, the plugin last connected with is preferred.
	            	// Once its ID is found it is chosen even if it returns null connection info,
	            	// because break affinityLoop leaves both loops unconditionally.
	            	if (runInGUI && affinities[i] == ISQLPlugin.CommandLineOptionAffinity.NONE) {
	            		lastConnectedPlugin = Preferences.getStringOption(null, "lastConnectedPlugin");
	
	            		if (lastConnectedPlugin != null) {
		            		if (!lastConnectedPlugin.isEmpty()) {
		            			for (int j = 0; j < pluginList.length; j += 1) {
		            				if (pluginList[j].getPluginID().equals(lastConnectedPlugin)) {
	                                    options.setPlugin( pluginList[j] );
					            		options.connectionInfo = pluginList[j].getConnectionInfoFromCommandLineOptions(arg, affinities[i]);
					            		break affinityLoop;
		            				}
		            			}
		            		}
	            		}
	            	}
	
	            	for (int j = 0; j < pluginList.length; j += 1) {
	            		// Each plugin is offered the same argument array; a non-null result picks
	            		// that plugin.
	            		options.connectionInfo = pluginList[j].getConnectionInfoFromCommandLineOptions(arg, affinities[i]);
	            		if (options.connectionInfo != null) {
                            options.setPlugin( pluginList[j] );
	            			break;
	            		}
	            	}
	            	if (options.connectionInfo != null) {
	            		break;
	            	}
	            }
	            
	            //Now process all the command line arguments
	            for (i = 0; i < pluginList.length; i++) {
	            	// Each plugin may consume the arguments it understands, and the array it
	            	// returns is what the next plugin sees.
	            	arg = pluginList[i].processCommandLineOptions(arg);
	            }
	            
	            //Now we have to remove all the old connection properties before ISQL parses the arguments
	            ArrayList connectionParameters = new ArrayList(); 
	            // Removes connection switches and their values, matching case-insensitively in
	            // both "-" and "/" forms. For example, {"-c", "uid=a", "x.sql"} leaves ["x.sql"].
	            // A switch given as the last argument has no value and is kept.
	            for (i = 0; i < arg.length; i += 1) {
	            	tempString = arg[i];
	            	
	            	if (tempString.equalsIgnoreCase("-c") ||
	            		tempString.equalsIgnoreCase("/c") ||
	            		tempString.equalsIgnoreCase("-datasource") ||
	            		tempString.equalsIgnoreCase("/datasource") ||
	            		tempString.equalsIgnoreCase("-host") ||
	            		tempString.equalsIgnoreCase("/host") ||
	            		tempString.equalsIgnoreCase("-port") ||
	            		tempString.equalsIgnoreCase("/port")) {
	            	
	            		if (i < arg.length - 1) {
	            			i += 1;
	            			continue;
	            		}
	            	}
	            	connectionParameters.add(tempString);
	            }
	            
	            // Console mode only. When the first argument is an existing .sql file and every
	            // other argument is a [bracketed] parameter, READ is put in front, so "x.sql [a]
	            // [b]" becomes "READ x.sql [a] [b]". At least two arguments are required, so a
	            // lone file name is not rewritten here.
	            if (!runInGUI && connectionParameters.size() > 1) {
	            	String firstArg = stripQuotes((String) connectionParameters.get(0));
	            	if (firstArg.toLowerCase().endsWith(".sql")) {
	            		File file = new File(firstArg);
	            		if (file.exists() && file.isFile()) {	            
	            			// A path containing a space is wrapped in double quotes so that the
	            			// READ command sees it as a single argument.
	            			if (firstArg.indexOf(' ') != -1) {
	            				firstArg = '"' + firstArg + '"';
	            				connectionParameters.set(0, firstArg);
	            			}
	            			//make sure all the other arguments are variables
			            	boolean areAllVariables = true;
			                for (i = 1; i < connectionParameters.size() ; i += 1) {
			                	String parameter = (String) connectionParameters.get(i);
			        
			                	// A parameter counts only if it is at least two characters long,
			                	// starts with '[' and ends with ']'. The first one that fails this
			                	// stops the check and leaves the arguments unchanged.
			                	if (parameter.length() >= 2 &&
			                			parameter.charAt(0) == '[' &&
			                			parameter.charAt(parameter.length() - 1) == ']') {
			                		continue;
			                	} else {
			                		//variable isn't defined correctly
			                		areAllVariables= false;
			                		break;
			                	}
			                } 
			                if (areAllVariables == true) {
			                	connectionParameters.add(0, "READ");
			                }
	            		}
	            	}
	            }
	
	
	            //The remaining arguments become the command tail
	            
	            for (i = 0; i < connectionParameters.size(); i += 1) {
                	// The remaining arguments are joined with single spaces onto whatever the tail
                	// already holds.
                	if (options.tail.length() > 0) {
                		options.tail.append(' ');
	                }
	      
	                options.tail.append((String) connectionParameters.get(i));
	            }
	        }

	        //If the argument in options.tail refers to a file with an extension that corresponds to one of the plug-in
	        //plan file extensions, open it as a plan file
	        if (options.tail.length() != 0 ) {
	            File file;
	            String fileExtension;
	            String filePath = stripQuotes(options.tail.toString());
	            
	            if ((file = ParserUtils.searchForFile(filePath,null)) != null) {
	                String fileName = file.getName();
	                
	                int j = fileName.lastIndexOf(".");
	                
	                if ( j != -1 ) {
	                    ISQLPlugin pluginList[]  = 
	                        PluginMgr.getPluginList();
	                    
	                    // Extension matching ignores case only on Windows.
	                    boolean ignoreCase = Platform.isWindows();
	                    for ( int i = 0; i < pluginList.length; ++ i ) {
	                        if ( pluginList[i].supportsPlanViewer() ) {
	                            fileExtension = pluginList[i].getPlanFileExtension();
	                            // match plan file extension
	                            if ( fileExtension != null && 
	                                 ! fileExtension.isEmpty() &&
	                                 fileExtension.regionMatches(ignoreCase,
	                                                               0,fileName,j+1,fileExtension.length()) ) 
	                            {
	                                options.file = file;
	                                options.tail.setLength( 0 );
	                                options.connectOnStartup = false;
	                                break;
	                            }   
	                        }
	                    }
	                }
	            }
	        }
            
            //If there are still arguments left over and the GUI was not requested,
            //run ISQL in the console
            
            if (options.tail.length() > 0) {
                if (!runInGUI) {
                    options.useGUI = runInGUI;
                }
            }
            
            //With no arguments, no console and no GUI, there is nothing to do but exit
            
            if (options.tail.length() == 0) {
            	if (!processHasConsole() && !runInGUI) {
            		//Send ISQL right off to Exit
            		options.tail.append("exit");
            	}
            }

            // If ISQL is running in GUI Mode and no connect string was given, check whether
            // the tail names an existing file.
	        if (runInGUI && !cmdLineHasConnectString && options.file == null && options.tail.length() != 0) {
	            File file = new File( stripQuotes(options.tail.toString()) );
	            if ( file.exists() && file.isFile() ) {
	                options.file = file;
	                options.tail.setLength( 0 );
	                options.connectOnStartup = false;
	            }
	        }


            // Fallback when nothing chose a plugin: the last connected plugin from preferences, or
            // else the first plugin PluginMgr lists.
            if ( options.getPlugin() == null ) {
	            // We haven't been able to determine the plugin to use. 
	            ISQLPlugin[] pluginList = PluginMgr.getPluginList();
	            if ( pluginList != null ) {
	                lastConnectedPlugin = Preferences.getStringOption(null,
	                                                                  "lastConnectedPlugin");
				
	                if (lastConnectedPlugin != null) {
	                    if (!lastConnectedPlugin.isEmpty()) {
	                        for (int j = 0; j < pluginList.length; j += 1) {
	                            if (pluginList[j].getPluginID().equals(lastConnectedPlugin)) 
	                            {
	                                options.setPlugin( pluginList[j] );
	                                break;
	                            }
	                        }
	                    }
	                }
	                
	                //If there is no last connected plugin either, then pick up the first plugin in the list
	                
	                if ( options.getPlugin() == null ) {
	                    options.setPlugin( pluginList[0] );
	                }
	            }
            }
            
        } catch (IllegalArgumentException e) {
            // Shows the exception message above the syntax help and returns null.
            printCommandLineSyntax(e.getMessage());
            options = null;
        }

        // Traces the chosen plugin only when the "JLogon" debug channel is enabled.
        if (options != null && Dbg.enabled("JLogon")) {
            if ( options.getPlugin() == null ) {
                Dbg.printlnEx("Could not infer plug-in from command line");
            } else {
                Dbg.printlnEx("Using the \"" + 
                              options.getPlugin().getPluginName() + 
                              "\" plug-in to process the command line");
            }
        }
        return(options);
    }


    /**
     * Removes one pair of enclosing double quotes, but only when no other quote is left inside.
     * For example, "\"a b\"" becomes a b, "\"a\"b\"" is returned unchanged, a lone "\"" is kept
     * because its length is under 2, and "\"\"" becomes the empty string.
     */
    static String stripQuotes(String s)
    {
        String ret = s;

        // The first character is read without a length check, so the argument must be non-empty.
        char c = s.charAt(0);

        if (c == '"' && s.length() >= 2 && c == s.charAt(s.length() - 1)) {
            ret = s.substring(1, s.length() - 1);
            // An inner quote means the outer quotes are not a simple enclosing pair, so the
            // original string is kept.
            if (ret.indexOf('"') != -1) {
                ret = s;
            }
        }

        return (ret);
    }
    
    
    /**
     * Parses and executes the given statements on a connection.
     */
     
    static void execute(FrontEnd front, ISQLConnection connection, String statement, ResultsProcessor resultsProcessor) 
    {
        assert connection != null;     
        
        // The parser reads the statement text from memory, with no file behind it.
        ISQLParser parser = ParserUtils.getParser( 
                                null, connection, 
                                new ParserStringReader(statement));
                                
        parser.setResultsProcessor( resultsProcessor );
                                    
        currentlyExectuingStatments = statement;
        try 
        {
            // The quiet flag comes from the shared options, so options must be non-null here.
            parser.parse(connection, options.quiet);
        } 
        catch (TokenMgrError tokenManagerError) 
        {
            // A lexer error is reported as the localized "Could not execute statement." line
            // followed by the error's own message.
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(ISQLResource.getISQLString(ErrorMessages.getName(), "Could not execute statement."));
            strBuf.append("\n");
            strBuf.append(tokenManagerError.getMessage());
            getIO(connection).writeln(strBuf.toString(), 2);
        } 
        catch (ParseException parseException) 
        {
            String exceptionAsString = parseException.getMessage();
            getIO(connection).writeln(exceptionAsString, 2);
        } 
        catch (UserAbortedParsingError ex) {
        }
        currentlyExectuingStatments = null;
    }

    
    /**
     * Connects through the front end: schemaOnly allows a prompt when needed, and otherwise there
     * is no prompt at all. Without a front end it returns false.
     */
    static boolean connect(ISQLConnection connection, 
                           ISQLPlugin     plugin,
                           AbstractConnectionInfo info,
                           boolean        schemaOnly, 
                           boolean        openPlanViewer,
                           Vector<String> statements) 
    {
        boolean ret = false;

        if (_frontEnd != null) {
            ret = _frontEnd.connect(connection,
                                    plugin,
                                    info, 
                                    (schemaOnly ? 
                                            FrontEnd.PromptBehavior.IF_NEEDED :
                                            FrontEnd.PromptBehavior.NEVER),
                                     openPlanViewer,
                                     statements);
        }

        return (ret);
    }


    //
    // Returns true if the current process has an console associated with it.
    //
    private static boolean processHasConsole() 
    {
        // On platforms other than Windows a console is always assumed.
        boolean hasConsole = true;
        
        if (Platform.isWindows()) {
            //A native executable launcher (".exe") means the process has no console.
            String nativeExecutable=System.getProperty("sybase.native.executable");
            // The property names a native launcher. If its extension is "exe" in any letter case
            // (for example "tool.EXE"), the process is treated as having no console, while
            // "tool.bat" keeps the default.
            if (nativeExecutable != null && nativeExecutable.length() > 4) {
                int dot = nativeExecutable.lastIndexOf('.');
                if (dot != -1 && nativeExecutable.regionMatches(true, dot + 1, "exe", 0, 3)) {
                    hasConsole = false;
                }
            }
        }    
        
        return (hasConsole);
    }
    
    
    private static void printVersion() {
        // With a console, prints a version string of three dot-separated parts plus a build
        // number. Without one, it shows the syntax help window instead.
        if (processHasConsole()) {
            String version = Integer.toString(16) + "." +
								Integer.toString(0) + "." +
								Integer.toString(0);
	        String sTemp = ISQLResource.getFormattedString(GeneralResources.getName(), 
	            "Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}",
	            version,
	            Integer.toString(1324));
            System.out.println(sTemp);
	    } else
			printCommandLineSyntax(null);
    }
    
    /**
     * Unlike printVersion, the third part of this version string is the build number.
     */
    private static void printCommandLineSyntax(String error) {
        String version = Integer.toString(16) + "." +
                            Integer.toString(0) + "." +
                            1324;
        String text =
            ISQLResource.getFormattedString( GeneralResources.getName(),
                "CommandLineHelp",
                version);
        // An error message is placed above the help, separated by a blank line.
        if (error != null) {
            text = error + "\n\n" + text;
        }
        // With a console, the help goes to stderr after the stream encoding is corrected.
        if (processHasConsole()) {
        	//Make a correction for console based ISQL's on Windows to 
        	//correct their STDIO streams
        	Console.correctSTDIOStreamEncoding();
            System.err.println(text);
        } else {
            // The following command will alert the front end 
            // that the splash page shouldn't be displayed.
            System.setProperty("isql.splashPage", "0");
            
            // The window class is reached by reflection, so it is loaded only when help must be
            // shown without a console.
            try {
                //Show the help in a window; the window manager is looked up by name.

                Class wmClass = Class.forName("sybase.isql.WindowManager");
                
                Method method = wmClass.getDeclaredMethod("displayCommandLineHelp", new Class[] { String.class });
                // Invoked with a null target because displayCommandLineHelp is a static method.
                method.invoke(null, new Object[] { text });
            } catch (Exception e) {
                // Runtime exceptions propagate. Checked reflective failures, such as a missing
                // class or method, fall back to printing the help on stderr.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                //Make a correction for console based ISQL's on Windows to 
                //correct their STDIO streams
                Console.correctSTDIOStreamEncoding();
                System.err.println(text);
            }
        } 
    }
    

 

    /**
     * Text that parses as an integer, such as "42", is passed on as a topic ID. Any other text is
     * mapped through the plugin's getHelpIDForSQL, taking the first element of its result. Null or
     * empty text is passed on unchanged. The connection must be an ISQLConnectionImpl, and a front
     * end must exist.
     */
    static void help(ISQLConnection connection, String sql)
    {
        if (sql != null && sql.length() > 0) {
            boolean lookForKeyword = true;
            try {
                Integer.valueOf(sql);
                lookForKeyword = false;
            } catch (NumberFormatException nfe) {
            }
            
            if (lookForKeyword == true) {
                ISQLConnectionImpl connectionImpl = (ISQLConnectionImpl)connection;
                ISQLPlugin plugin = connectionImpl.getPlugin();
                if ( plugin != null ) {
                    String[] table = plugin.getHelpIDForSQL(sql);
                    if (table != null) {
                        sql = table[0];
                    }
                }
            }
        }
        _frontEnd.openHelp(connection, sql);
    }

    
    static boolean startLogging(ISQLConnection connection, String fileName)
    {
        // ensureConnected may reconnect or prompt; logging starts only if the connection ends up
        // connected.
        boolean ok = ensureConnected(connection);
        
        if (ok) {
            ok = _frontEnd.startLogging(connection, fileName);            
        }
        
        return (ok);
    }

    
    static void stopLogging(ISQLConnection connection)
    {
        // A null or disconnected connection, or a missing front end, makes this do nothing.
        if (_frontEnd != null && connection != null && connection.isConnected()) {
            _frontEnd.stopLogging(connection);
        }
    }

    /**
     * Maps each connection to its IO device. Hashtable rejects null keys and values, which is why
     * setIO skips null connections and drops the entry instead of storing a null IO.
     */
    static private Hashtable<ISQLConnection,IO> _ioTable = new Hashtable<ISQLConnection,IO>();
    static private IO _defaultIO = null;
    
    /**
     * Returns a reference to an IO implementation that communicates with a
     * specified database connection. If the specified connection is null,
     * returns a reference to an implementation that communicates with the 
     * console. This method never returns null.
     *
     * @param connection    Connection to find the IO for.
     */
    
    static IO getIO(ISQLConnection connection)
    {
        // The fallback chain is: the connection's own IO, then the front end's IO, then the
        // default IO, then a new ConsoleIO. The ConsoleIO is not stored, so each call that reaches
        // that step gets a new one.
        IO ret = null;

        if (connection != null) {
            ret = _ioTable.get(connection);
        }
        if (ret == null && _frontEnd != null) {
            ret = _frontEnd.getIO();
        }
        if (ret == null) {
            ret = _defaultIO;
        }
        if (ret == null) {
            ret = new ConsoleIO();
        }
        return (ret);
    }
    
    static IO getIO() {
    	// Uses the IO of the front end's active connection. Without a front end it returns
    	// _defaultIO as it is, so the ConsoleIO fallback does not apply.
    	return _frontEnd != null ? getIO(_frontEnd.getUIActiveConnection()) : _defaultIO;
    }
    
    /**
     * Returns the default IO device. The default IO device is used for writing 
     * when there is no IO device associated with a connection.
     */
    
    static IO getDefaultIO() {
        return (_defaultIO);   
    }
    
    static void setDefaultIO(IO io) {
        _defaultIO = io;
    }
    
    /**
     * Removes an association between an IO device and a database connection.
     * May be invoked when a database connection is closed.
     *
     * @param connection    Database connection to delete the reference for.
     */
     
    static void discardFrameIO(ISQLConnection connection) 
    {
        // Removing an entry that is not there does nothing.
        _ioTable.remove(connection);
    }


    static ISQLConnection getConnectionFromIO(IO io) {
        ISQLConnection ret = null;
        
        assert io != null : "IO device was not specified";
        
        // Reverse lookup by identity (==) over all entries, returning the first connection found
        // or null. If one IO is shared by several connections, the one returned depends on
        // enumeration order.
        Enumeration elements = _ioTable.keys();
        
        while (elements.hasMoreElements()) {
            Object o = elements.nextElement();
            if (_ioTable.get(o) == io) {
                ret = (ISQLConnection)o;
                break;
            }
        }
        
        return (ret);
    }

    /**
     * Associates an IO device with a database connection. Invoked when a
     * database connection is first created.
     *
     * @param connection    Connection to associate with the IO device.
     * @param io            IO device to be associated with the connection.
     */

    static void setIO(ISQLConnection connection, IO io)
    {
        // Any old association is always removed first, so passing a null io just detaches the
        // connection. A null connection is ignored.
        if (connection != null) {
            _ioTable.remove(connection);
            if (io != null) {
                _ioTable.put(connection, io);
            }
        }
    }


    static void enableUIForConnection(ISQLConnection connection, boolean enable) 
    {
        assert connection != null;

        // Skipped when there is no front end.
        if (_frontEnd != null) {
            _frontEnd.enableUIForConnection(connection, enable);
        }
    }
    




    /**
     * Needs a front end as well as a non-null connection.
     */
    static void openPreferencesDialog(ISQLConnection connection) {
        if (connection == null) {
            throw new IllegalArgumentException("connection cannot be null");
        } else {
            _frontEnd.openPreferencesDialog(connection);
        }
    }

    static boolean useGUI() 
    {
        // Reports false once AppStopped has cleared the options.
        return ((options != null) && options.useGUI);
    }



    static Object getJFrame() 
    {
        // Returns null without a front end.
        return ((_frontEnd != null) ? _frontEnd.getActiveJFrame() : null);     
    }
    
    static Object getJFrame(ISQLConnection connection)
    {
        return ((_frontEnd != null) ? _frontEnd.getJFrameForConnection(connection) : null);
    }
    
        
    
    static void clear(ISQLConnection connection)
    {
        _frontEnd.clear(connection);
    }
       
    
    static void changeWindowConnection(ISQLConnection oldConnection, ISQLConnection newConnection)
    {
        _frontEnd.changeWindowConnection(oldConnection, newConnection);
    }
    
    


    /**
     * Closes all windows associated with a connection.
     */
     
     static void closeUIForConnection(ISQLConnection connection) {
        if (_frontEnd != null) {
            _frontEnd.closeUIForConnection(connection);
        }
    } 
    
    /**
     * Builds a two-part message: the exception text wrapped at 72 columns, then a line with the
     * error code and SQL state. An empty or null message leaves only the code line, preceded by a
     * newline.
     */
    static String formatSQLExceptionMessage(SQLException e) {
        StringBuffer sb = new StringBuffer();
        {
            String s = e.getLocalizedMessage();
            
            if (s != null && s.length() > 0) {
                LineSplitter splitter;
                
                /*
                 * Strip off leading [] constructs. They get in the way
                 * of having a concise one line error. 
                 */
                Pattern pattern = Pattern.compile("\\A(\\[[^\\]]+\\])+");        
                Matcher matcher = pattern.matcher(s);
                // Both branches wrap at the same width; only the text given to the splitter
                // differs.
                if (matcher.find()) {
                    s = s.substring(matcher.end());
                    splitter = new LineSplitter(s, 72);
                } else {
                    splitter = new LineSplitter(s, 72); 
                }
                while (splitter.hasMoreLines()) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(splitter.nextLine()); 
                }
            }
        }
 
        String sqlState = e.getSQLState();   
        if (sqlState == null) {
            // A missing SQL state is replaced by the localized "NoSQLState" text before it is
            // formatted.
            sqlState = ISQLResource.getISQLString(
                                        ErrorMessages.getName(), 
                                        "NoSQLState");
        }
        
        /*
         * Decide if this is a SybSQLException or possibly some other exception.
         */
        boolean saOnly = e.getClass().getName().endsWith(".SybSQLException");
        sb.append("\n");    
        if (saOnly) {   
            // For that class, the state "ZZZZZ" is left out and only the error code is shown; any
            // other state is shown next to the code.
            if (sqlState != null && !sqlState.equals("ZZZZZ")) {
                sb.append(ISQLResource.getFormattedString(
                            ErrorMessages.getName(), 
                            "SybaseErrorCodeAndSQLState",
                            Integer.toString(e.getErrorCode()),
                            sqlState));
            } else {
                sb.append(ISQLResource.getFormattedString(
                            ErrorMessages.getName(), 
                            "SybaseErrorCode",
                            Integer.toString(e.getErrorCode())));
            }
        } else {
            // Any other exception class is reported with its code and SQL state.
            sb.append(ISQLResource.getFormattedString(
                        ErrorMessages.getName(), 
                        "SQLCodeAndODBC3State",
                        Integer.toString(e.getErrorCode()),
                        sqlState));
        }
        
        return sb.toString();
    }
    
    public static boolean shouldUseQueryEditor( ISQLConnection connection ) 
    {
        boolean result = false;
        // Uses the type of the connection if it is connected, and otherwise the default type from
        // the shared options, which must then be non-null.
        int databaseType = connection != null && connection.isConnected() ? 
                connection.getDatabaseType() : options.getDefaultDatabaseType();
        // DB_ASA and DB_IQ always use the query editor, DB_ASE uses it unless preferences disable
        // it, and every other type does not.
        switch( databaseType ) {
            case ISQLConnection.DB_ASA:
            case ISQLConnection.DB_IQ:
                result = true;
                break;
            case ISQLConnection.DB_ASE:
                result = !Preferences.isQueryEditorDisabled();
        }
        return result;
    }
}

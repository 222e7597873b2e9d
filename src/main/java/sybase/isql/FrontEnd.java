package sybase.isql;

import com.sybase.logon.AbstractConnectionInfo;

import java.util.Vector;

/**
 * An interface defining what calls are made from the IO subsystem or the plug-in
 * into the FrontEnd.
 */
interface FrontEnd
{
    /**
     * Run the actual front end itself.
     *
     * @param options The options set from the command line.
     */
    void run(CommandLineOptions options);

    /**
     * Signal frontEnd layer that it's time to shut down.
     */
    void requestShutdown();

    /**
     * Has shutdown been requested.
     *
     * @return boolean
     */
    boolean isShutdownRequested();

    /**
     * Work out whether any content in the front end needs preserving, and offer
     * the user the opportunity before shutting down.  Return true if the front
     * end wants to proceed with the shutdown.
     */
    boolean destroy();

    /**
     * Notify Front End that a new connection has been opened.
     *
     * @param connection       the connection being opened.
     */
    void notifyConnectionOpened(ISQLConnection connection);

    /**
     * Notify Front End that a new connection has been closed.
     *
     * @param connection       the connection being closed.
     */
    void notifyConnectionClosed(ISQLConnection connection);

    /**
     * Notify Front End that a new database has been selected.
     *
     * @param connection       the connection which database is selected.
     * @param newDatabaseName  new database being selected
     */
    void notifyDatabaseSelected(ISQLConnection connection, String newDatabaseName);

    /**
     * Notify Front End that a new user has made connection .
     *
     * @param connection       the connection which name is changed.
     */
    void notifyCurrentUserChanged(ISQLConnection connection);

    /**
     * Notify Front End that a database list has been retrieved.
     *
     * @param connection       the that requested databases.
     */
    void notifyDatabaseListChanged(ISQLConnection connection);

    /**
     * Find the named connection if it exists.
     *
     * @param conName The name of the connection to find.
     */
    ISQLConnection findConnectionByName(String conName);

    /**
     * Get the UI Active connection in the GUI. Does not cause a connection to be created
     * nor changed.
     */
    ISQLConnection getUIActiveConnection();

    /**
     * Makes <code>conName</code> the active connection in the GUI.
     * Does not create a connection; you must pass in the name of an
     * existing connection.
     *
     * @param conName the name of an existing connection.
     *
     * @return True if the connection was made active.
     *         False if the <code>conName</code> was not an existing connection
     */
    boolean activateNamedConnection(String conName);

    /**
     * close all connections
     *
     */
    void closeAllConnections();

    /**
     * Perform a connect with the given connectionName and connection information and
     * optionally add this connection to the list of active connections.
     *
     * @param       connection      ISQLConnection for which the connect is performed.
     * @param       plugin          the plugin that owns this connection.
     * @param       info            it the connection information needed to do the
     *                              connect.  This information is the type that is
     *                              defined by the subclass of ISQLPlugin for handling
     *                              a very broad set of dbms's.  This information does
     *                              not include the user id, password, or any type of
     *                              roles/sets/etc.
     * @param       addNewConnection
     *                              indicates whether this connection should be
     *                              added to the list of active connections.
     * @param promptBehavior        indicates whether or not to prompt for user and/or
     *                              password information.
     * @param errors                contains any errors from disconnects from the driver
     *                              (if a retry is necessary).
     *
     * @return a boolean which indicates whether or not the connection was successful.
     *         Returns true if the connection was successful.
     */
    boolean connect(ISQLConnection connection, ISQLPlugin plugin, AbstractConnectionInfo info,
        PromptBehavior promptBehavior, boolean addNewConnection, Vector<String> errors);

    /**
     * Enable user interface controls associated with the specified connection.
     *
     * @param connection      The connection for which to enable UI elements.
     * @param enable          Enable (true) or disable (false) UI elements.
     */
    void enableUIForConnection(ISQLConnection connection, boolean enable);

    /**
     * Close UI controls associated with the specified connection.
     *
     * @param connection      The connection for which to close UI elements.
     */
    void closeUIForConnection(ISQLConnection connection);

    /**
     * Clear the output area.
     */
    void clear(ISQLConnection connection);

    /**
     * Start logging to an output file.
     *
     * @param connection The connection to use for this operation.
     * @param file The file to write.
     *
     * @return Whether or not the log started.
     */
    boolean startLogging(ISQLConnection connection, String file);

    /**
     * Log a message out to the logging output file.
     *
     * @param connection The connection to use for this operation.
     * @param msg The message to log.
     */
    void log(ISQLConnection connection, String msg);

    /**
     * Stop logging all messages to a file.
     *
     * @param connection The connection to use for this operation.
     */
    void stopLogging(ISQLConnection connection);

    /**
     * Retrieve the active parent frame window.
     *
     * @return The active parent frame window.
     */
    Object getActiveJFrame();

    /**
     * Retrieve the parent frame window associated with the specified connection.
     *
     * @param connection The connection to use for this operation.
     *
     * @return The associated parent frame window.
     */
    Object getJFrameForConnection(ISQLConnection connection);


    /**
     * Perform a help operation for the plugin.
     *
     * @param connection The connection to use for this operation.
     * @param key The help key to use to access the appropriate help topic.
     */
    void openHelp(ISQLConnection connection, String key);

    /**
     * Display the Preferences window for the UI.
     *
     * @param connection The connection to use for this operation.
     */
    void openPreferencesDialog(ISQLConnection connection);

    /**
     * Associate the current tab with a new connection.
     *
     * If the connection specified is already associated with another tab,
     * that connection is removed and a new tab is created.
     *
     * @param old_ic the old connection.
     * @param new_ic the new connection.
     */
    void changeWindowConnection(ISQLConnection old_ic, ISQLConnection new_ic);

    /**
     * Get the reference to the front end IO object.   For GUI plugins,
     * this will most likely be a concrete subclass of the GUIIO class, which
     * in turn implements the IO interface.
     */
    IO getIO();

    /**
     * Options related to displaying the prompt dialog.
     */
    enum PromptBehavior
    {
        /**
         * the user shouldn't be prompted for user and/or password information.  This is used
         * when the connection information has already fully resolved (either from
         * an expanded connection or the prompt subsystem has already done the prompting)
         */
        NEVER,
        /**
         * Indicates whether the prompt subsystem should decide whether the user should be prompted
         * for user and/or password information.  If the use preference has been set to always prompt for
         * user and password information (for that product), the user is prompted for that
         * information even though it would not be otherwise required.
         */
        IF_NEEDED,

        /**
         * Indicates that the user should be prompted for user and password information even
         * if it was not required to do so.
         */
        ALWAYS
    }
}

package sybase.isql;

import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.util.Platform;
import com.sybase.util.win32.Win32Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

class Console implements FrontEnd, ResultsProcessor {

    /**
     * create
     *
     * @return FrontEnd
     */
    static FrontEnd create() {
        isql.setDefaultIO(new ConsoleIO());
        return new Console();
    }

    /**
     * Only acts on Windows with an attached console and Win32Util installed; otherwise stdout and
     * stderr are left untouched.
     */
    static void correctSTDIOStreamEncoding() {
        try {
            if (Platform.isWindows() &&
                System.console() != null && Win32Util.isInstalled()) {
                int consoleCP = Win32Util.getConsoleCodePage();
                int ansiCP = Win32Util.getANSICodePage();
                String fileEncoding = System.getProperty("file.encoding");
                String newFileEncoding;
                // Code pages 936 and 932 use the "MS" charset names; every other page becomes "Cp"
                // plus its number.
                if(consoleCP == 936)
                    newFileEncoding = "MS936";
                else if(consoleCP == 932)
                    newFileEncoding = "MS932";
                else
                    newFileEncoding = "Cp" + consoleCP;
                // Streams are rewrapped when the derived encoding differs from file.encoding, or
                // when the console and ANSI code pages differ even if the names match. For
                // example, console page 850 with file.encoding "Cp1252" gives "Cp850", so the
                // streams are rewrapped.
                if(!newFileEncoding.equals(fileEncoding) || ansiCP != consoleCP) {
                    try {
                        // Autoflush is on so prompts printed with print() and no newline still
                        // show before input is read.
                        System.setOut(new PrintStream(System.out, true, newFileEncoding));
                        System.setErr(new PrintStream(System.err, true, newFileEncoding));
                    } catch(UnsupportedEncodingException e) {}
                }
            }
        } catch(Exception e) {
            // Checked exceptions from the Win32 calls are dropped and the streams stay as they
            // were; runtime exceptions still propagate.
            if(e instanceof RuntimeException)
                throw (RuntimeException) e;
        }
    }

    /**
     * run the frontend
     */
    public void run(CommandLineOptions options) {
        // The signal classes are loaded by name so a missing sun.misc API or SybHandler only skips
        // handler installation and does not stop start-up.
        try {
            Class.forName("sun.misc.Signal");
            Class.forName("sun.misc.SignalHandler");
            Class<?> shClazz = Class.forName("sybase.isql.SybHandler");
            Method installMethod = shClazz.getMethod("install");
            installMethod.invoke(null);
        } catch(Exception e) {
        }

        // Runs before any connection or output so that connection errors are written with the
        // console encoding.
        correctSTDIOStreamEncoding();
        // Create an initial connection that is basically not
        // connected to anything.
        ISQLConnectionImpl initialConnection = new ISQLConnectionImpl();
        // Starts with an unconnected connection so readLineFromConsole and the parser always have
        // a connection object, even when no connect is attempted.
        _uiActiveConnection = initialConnection;
        _connectionList.add(initialConnection);

        if (options.connectionInfo != null &&
            options.connectionInfo.canAttemptConnection()) {

            boolean connResult = connect(initialConnection, options.getPlugin(),
                options.connectionInfo, PromptBehavior.IF_NEEDED, false, null);
            // Return code 9 marks a failed start-up connection; the on_error check below and the
            // exit at the end both read it.
            if (connResult == false) // set the non-zero return value
                isql.returnCode = 9;
        }

        // A non-empty tail means batch mode: the console loop is never entered and the return code
        // comes from execution.
        if (options.tail.length() != 0) {
            // Statements or a file name were given on the command line;
            // execute them instead of reading from the console.
            String tail = isql.stripQuotes(options.tail.toString());
            StringBuffer buf = new StringBuffer();
            File f = ParserUtils.searchForFile(tail, null);
            // A tail that resolves to an existing file becomes a READ statement with the escaped
            // path; anything else is run as SQL text.
            if (f != null) // provided filename was found
            {
                buf.append("READ \"");
                buf.append(ParserUtils.escapeFileName(f.toString()));
                buf.append('\"');
            } else
                buf.append(tail);
            isql.execute(this, initialConnection, buf.toString(), this);

        } else {

            String onerror = Preferences.getStringOption(initialConnection, "on_error");
            if(onerror != null) {
                // With on_error set to Exit, a failed start-up connection ends the process before
                // the prompt loop with return code 9; if the connection did not fail, only a
                // warning is shown unless quiet is set.
                if (!onerror.isEmpty() && onerror.equalsIgnoreCase("Exit")) {
                    if (isql.returnCode == 9) {
                        isql.uiIndependentFini();
                        System.exit(isql.returnCode);
                    } else if (!isql.options.quiet) {
                        System.out.println(GeneralResources.getISQLString(GeneralResources.getName(), "WARNING_EXIT_ON_ERROR"));
                    }
                }
            }


            // Nothing was given on the command line.  Enter the main command
            // processing loop.
            processConsoleInput();
            // Interactive sessions always exit with 0, whatever errors happened in the loop.
            isql.returnCode = 0;
        }

        // Save user preferences
        Preferences.save(initialConnection);

        // Disconnects every listed connection, including the initial one, before the VM is shut
        // down below.
        _connectionList.disconnectAll();
        _uiActiveConnection = null;

        // Do anything that needs to be done to clean up global objects
        // and other stuff not related to a specific window

        isql.uiIndependentFini();

        // This closes the VM and will kill all threads!!!!!
        System.exit(isql.returnCode);
    }

    /**
     * requestShutdown
     */
    public void requestShutdown() {
        _shutdownRequested = true;
    }

    /**
     * isShutdownRequested
     *
     * @return boolean
     */
    public boolean isShutdownRequested() {
        return _shutdownRequested;
    }

    /**
     * destroy
     *
     * @return boolean
     */
    public boolean destroy() {
        return true;
    }

    /**
     * closeUIForConnection
     *
     * @param conn ISQLConnection
     */
    public void closeUIForConnection(ISQLConnection conn) {
        // The console has one UI, so closing the UI for any connection ends the whole input loop.
        requestShutdown();
    }

    /**
     * This is part of ConnectionLifecycleNotifier.
     *
     * The console front end does not need to do anything in response to this notification.
     * @param conn ISQLConnection
     */
    public void notifyConnectionOpened(ISQLConnection conn) {
        // Nothing to do ...
    }

    /**
     * This is part of ConnectionLifecycleNotifier.
     *
     * @param conn ISQLConnection
     */
    public void notifyConnectionClosed(ISQLConnection conn) {
        // Remove the connection from the connection list so it can be collected.
        // Do NOT call conn.close() here because it probably invoked this.
        _connectionList.remove(conn);
    }

    /**
     * notifyDatabaseSelected
     *
     * @param conn ISQLConnection
     * @param newDatabase String
     */
    public void notifyDatabaseSelected(ISQLConnection conn, String newDatabase) {
    }

    /**
     * notifyDatabaseListChanged
     *
     * @param conn ISQLConnection
     */
    public void notifyDatabaseListChanged(ISQLConnection conn) {
    }

    /**
     * notifyCurrentUserChanged
     *
     * @param conn ISQLConnection
     */
    public void notifyCurrentUserChanged(ISQLConnection conn) {
    }

    /**
     * findConnectionByName
     *
     * @param connName String
     * @return ISQLConnection
     */
    public ISQLConnection findConnectionByName(String connName) {
        return _connectionList.findByName(connName);
    }

    /**
     * getUIActiveConnection
     *
     * @return ISQLConnection
     */
    public ISQLConnection getUIActiveConnection() {
        return _uiActiveConnection;
    }

    /**
     * activateNamedConnection
     *
     * This method takes the name of the connection to activate.
     * @param connName String The connection to activate.
     * @return boolean True if the connection was activated successfully, false otherwise.
     */
    public boolean activateNamedConnection(String connName) {
        ISQLConnection connectionToActivate =
            _connectionList.findByName(connName);

        // An unknown name leaves the active connection unchanged and returns false.
        if (connectionToActivate != null)
            _uiActiveConnection = connectionToActivate;

        return connectionToActivate != null;
    }

    /**
     * closeAllConnections
     */
    public void closeAllConnections() {
        _connectionList.disconnectAll();
        // After this the active connection is null; readLineFromConsole then shows the
        // not-connected prompt, but the loop keeps the connection it already holds until the next
        // statement finishes.
        _uiActiveConnection = null;
    }

    /**
     * startLogging
     *
     * @param conn ISQLConnection
     * @param logFileName String
     * @return boolean
     */
    public boolean startLogging(ISQLConnection conn, String logFileName) {
        // Create _logFile if it hasn't yet been created
        if (_logFile == null)
            _logFile = new LogFile();

        // One LogFile is reused for every connection; opening a new log name goes through the same
        // object.
        return _logFile.open(logFileName, true, isql.getIO(conn));
    }

    /**
     * log
     *
     * @param conn ISQLConnection
     * @param data String
     */
    public void log(ISQLConnection conn, String data) {
        // Logging is a no-op until startLogging has been called once.
        if (_logFile != null)
            _logFile.write(data, isql.getIO(conn));
    }

    /**
     * stopLogging
     *
     * @param conn ISQLConnection
     */
    public void stopLogging(ISQLConnection conn) {
        if (_logFile != null)
            _logFile.close(isql.getIO(conn));
    }

    /**
     * enableUIForConnection
     *
     * @param conn ISQLConnection
     * @param enable
     */
    public void enableUIForConnection(ISQLConnection conn, boolean enable) {
        // Do nothing
    }

    /**
     * clear
     *
     * @param conn ISQLConnection
     */
    public void clear(ISQLConnection conn) {
        // Do nothing
    }

    /**
     * connect
     *
     * Try to connect to a database using the given plugin and connection
     * information.  On success the connection is added to the connection
     * list and becomes the UI active connection.
     *
     * @param conn The connection to do a newcon in.  This could be a connection that is not connected.
     * @param plugin The plugin to use to create the new connection.
     * @param connInfo Stuff describing the connection.
     * @param promptBehavior Determines whether to prompt the user for anything before trying to connect.
     */
    public boolean connect( ISQLConnection conn, ISQLPlugin plugin, AbstractConnectionInfo connInfo,
                            PromptBehavior promptBehavior, boolean asyncAllowed, Vector<String> errors) {
        // Unused; the result is taken from conn.isConnected() at the end.
        int exitCode = 0;
        // If connInfo is null or has no properties we cannot do anything.
        if (plugin == null || connInfo == null) {
            return false;
        } else {
            ((ISQLConnectionImpl)conn).setConnectionInfo(plugin, connInfo);

            try {
                conn.connect(errors);
                // Preferences are loaded only after a successful connect, since the isql_log
                // option is read from this connection.
                Preferences.load(conn);
                String logFileName =
                    Preferences.getStringOption(conn, "isql_log");

                // Should logging be enabled immediately?
                if (logFileName != null && logFileName.length() != 0)
                    startLogging(conn, logFileName);

                // If the connection succeeded, add it to the collection
                // of connections
                // and make it the UI active connection
                _connectionList.add(conn);
                _uiActiveConnection = conn;
            } catch (Exception e) {
                // Runtime exceptions are rethrown unchanged; only checked exceptions are reported
                // as connect errors.
                if (e instanceof RuntimeException)
                {
                    throw (RuntimeException)e;
                }
                if (errors != null) {
                    errors.add(e.getLocalizedMessage());
                }

                // When asynchronous handling is not allowed, the message is also printed to
                // stderr, in addition to being added to errors.
                if (!asyncAllowed) // non-interactive process printing error
                {
                    String message;
                    if (e instanceof SQLException)
                    {
                        message =
                            ISQLConnectionImpl.gatherSQLExceptionInfo(
                                "Could not connect to the database.",
                                (SQLException)e);
                    } else
                    {
                        StringBuffer messageBuf = new StringBuffer();
                        messageBuf.append
                            (ISQLResource.getISQLString(
                                ErrorMessages.getName(),
                                "Could not connect to the database."));
                        messageBuf.append("\n");
                        messageBuf.append(e.getLocalizedMessage());
                        message = messageBuf.toString();
                    }

                    System.err.println(message);
                }
                // Couldn't connect so don't make it the UI active connection
            }

        }
        // The result reflects the connection state, so a connection that was already connected
        // before a failed attempt can still report true.
        return conn.isConnected();
    }

   /**
    * processConsoleInput
    *
    * Do the actual processing of user input.  Continue until
    * 'shutdownRequested' becomes true.
    */
    private void processConsoleInput() {
        ISQLParser parser = null;
        // Reset so a shutdown requested before the loop starts does not end it at once.
        _shutdownRequested = false;
        ISQLConnection conn = _uiActiveConnection;

        do {
            String stmts = readLineFromConsole();
            if (stmts == null)
                break;

            // Holds the statement text only while it is parsed; it is cleared after each pass,
            // including after a parse error.
            isql.currentlyExectuingStatments = stmts;

            // The previous parser is passed back in, so getParser may reuse it with the new input.
            parser = ParserUtils.getParser(parser, conn,
                                           new ParserStringReader(stmts));
            // In quiet mode no results processor is set, so result sets and update counts are not
            // printed.
            if(!isql.options.quiet)
                parser.setResultsProcessor(this);
            else
                parser.setResultsProcessor(null);
            try {
                parser.parse(conn, isql.options.quiet);
                // Checked right after parsing so an EXIT-style statement stops the loop before the
                // connection is refreshed.
                if (_shutdownRequested)
                    break;
                // Picks up a connection switched by the statements just run, so the next
                // statements use it.
                conn = _uiActiveConnection;
            } catch (TokenMgrError tmErr) {
                // Catch lexical screw-ups too
                StringBuffer msg = new StringBuffer();
                msg.append
                    (ISQLResource.getISQLString(ErrorMessages.getName(),
                                                "Could not execute statement."));
                msg.append("\n");
                msg.append(tmErr.getMessage());
                // Writes at level 2, the same level used for the other parse errors in this loop.
                isql.getIO(conn).writeln(msg.toString(),
                                         2);
            } catch (ParseException e) {
                isql.getIO(conn).writeln(e.getMessage(),
                                         2);
            } catch(UserAbortedParsingError e) {
                // An abort raised while shutting down ends the loop silently instead of printing
                // the message.
                if(_shutdownRequested)
                    break;
                isql.getIO(conn).writeln(e.getMessage(),
                                         2);
            }

            isql.currentlyExectuingStatments = null;

        } while (true);

    }

    private  static boolean shouldShowResultSetSummary(ISQLConnection conn,
        String sql)
    {
        boolean showSummary;
        // For database type 1 the row-count summary is shown only for statements that return a
        // result set; other types always show it.
        if (conn.getDatabaseType() == ISQLConnection.DB_ASE)
        {
            // For Sybase, show the number of rows only if the
            // statement returns a result set
            showSummary = ISQLConnectionImpl.statementReturnsResultSet(sql);
        } else
            showSummary = true;

        return showSummary;
    }

    private int _resultSetCount;

    /**
     * startProcessingResults
     *
     * @param conn ISQLConnection
     */
    public void startProcessingResults(ISQLConnection conn) {
        // Counted per batch of results; processResultSet increments it for each result set.
        _resultSetCount = 0;
    }

    /**
     * endProcessingResults
     *
     * @param conn ISQLConnection
     */
    public void endProcessingResults(ISQLConnection conn) {
        // Don't do anything
    }

    /**
     * processResultSet
     *
     * @param conn ISQLConnection
     * @param sql String
     * @param rs ISQLResultSet
     * @param isLast boolean
     * @return boolean
     */
    public boolean processResultSet(ISQLConnection conn, String sql, ISQLResultSet rs,
        boolean isLast) {
        _resultSetCount++;

        // Print static snapshot results depending on the value of the printResultSetToConsole option.
        // 0 means print the last result set
        // 1 means print no result sets
        // 2 means print all result sets
        if (isql.options.quiet) {
            return true;
        }

        int printResults = Preferences.getIntOption((ISQLConnectionImpl)conn, "printResultSetToConsole");

        // Option values: 0 prints only the last result set, 1 prints none, 2 prints all. For three
        // result sets with value 0, only the third is printed.
        if (printResults == 2 || (printResults == 0 && isLast)) {
            // we have a static ResultSet
            if (StaticResultSet.isStaticResultSet(rs)) {
                // Static result sets always show the summary; scrollable ones are rewrapped as
                // unbuffered and use shouldShowResultSetSummary.
                printResultSet(rs, -1, -1, true);
            } else {
            // we have a scrollable ResultSet
                printResultSet(
                        new UnbufferedISQLResultSet(
                                rs.getScrollableResultSet().getJDBCResultSet(),
                                conn,
                                rs.getSQLStatement()),
                           -1,
                           -1,
                           shouldShowResultSetSummary(conn, sql));
            }
        }
        return true;
    }

    /**
     * processUpdateCount
     *
     * @param conn ISQLConnection
     * @param sql String
     * @param updateCount int
     * @return boolean
     */
    public boolean processUpdateCount(ISQLConnection conn, String sql,
        int updateCount) {
        int updateType;
        String fmt;
        if(!isql.options.quiet) {
            // With the option off, no update count message is printed at all.
            if(!Preferences.getBooleanOption(conn, "ISQL_show_update_count_message", false))
                return true;
            // Types 1, 2 and 3 select the inserted, updated and deleted wording; any other type
            // uses the generic wording.
            updateType = ISQLEngine.guessUpdateType(sql);
            switch (updateType) {
                case 1:
                    fmt = "{0} record(s) inserted";
                    break;
                case 2:
                    fmt = "{0} record(s) updated";
                    break;
                case 3:
                    fmt = "{0} record(s) deleted";
                    break;
                default:
                    // For Sybase, other update counts are not printed at all
                    if(conn.getDatabaseType() == ISQLConnection.DB_ASE)
                        return true;
                    fmt = "{0} record(s) affected";
            }
            isql.getIO(conn).writeln(
                    ISQLResource.getFormattedString(GeneralResources.getName(),  fmt, Integer.toString(updateCount)),
                    0);
        }
        return true;
    }

    /**
     * processAsyncMessages
     *
     * @param conn ISQLConnection
     * @param messages Vector
     * @return boolean
     */
    public boolean processAsyncMessages(ISQLConnection conn,
        Vector<String> messages) {
        for (int i = 0; i < messages.size(); i++) {
            String message = messages.elementAt(i);
            System.out.println(message);
        }

        return true;
    }

    /**
     * printResultSet
     *
     * @param rs ISQLResultSet
     * @param resultSetNumber int
     * @param totalResults int
     * @param showSummary boolean
     */
    private static void printResultSet(ISQLResultSet rs, int resultSetNumber,
        int totalResults, boolean showSummary) {
        //Width of each column
        int columnWidths[] = null;
        //Maximum displayed width of a value
        int truncationLength = 0;
        int rowsFetched = 0; //rows of results to return
        int columnCount = rs.getColumnCount();

        StringBuffer out = new StringBuffer();
        // The "Result set n of m" header shows only when the plugin option is on and a real number
        // is passed; callers here pass -1, so it is not shown from this class.
        if(Preferences.getPluginBooleanPreference((ISQLConnectionImpl) rs.getConnection(), "showMultipleResultSets", "0") && (resultSetNumber != -1)) {
            out.append(
                    ISQLResource.getFormattedString(GeneralResources.getName(),  "Result set {0} of {1} ",
                            Integer.toString(resultSetNumber+1),
                            Integer.toString(totalResults)));
        }

        // 0 for truncations means never truncate, so there's no
        // reason to keep in mind the size limitations
        truncationLength = Preferences.getPluginIntPreference((ISQLConnectionImpl) rs.getConnection(), "truncationLength", ISQLPreference.TRUNCATION_LENGTH_DEFAULT);

        // 0 means no truncation, so the limit is made Integer.MAX_VALUE and every Math.min below
        // keeps the full width.
        if (truncationLength == 0)
            truncationLength = Integer.MAX_VALUE;

        ScrollableResultSet scrollableResultSet = rs.getScrollableResultSet();
        if (scrollableResultSet != null) {
            // LOB fetches are capped at the same limit, so no more is read than can be displayed.
            scrollableResultSet.setMaxClobCharacters(truncationLength);
            scrollableResultSet.setMaxBlobBytes(truncationLength);
        }


        //Allocate column widths and set equal length
        columnWidths = new int[columnCount];

        // Each width is the larger of the data estimate and the trimmed label, then capped by the
        // truncation length. For example, data 12, label 20 and limit 15 give 15.
        for(int i = 0; i < columnCount; i++) {

            //Retrieve the width of the data for this column.
            columnWidths[i] = estimateColumnDataWidth(rs, i);

            //Make sure the column header can fit in the space.
            columnWidths[i] =
                    Math.max(rs.getColumnLabel(i).trim().length(),
                            columnWidths[i]);

            // Take the minimum of truncation size and the
            // column data width
            columnWidths[i] = Math.min(truncationLength, columnWidths[i]);

        }

        /***   Start the print here ***/
        //Print headers
        for(int i = 0; i < columnCount; i++) {
            StringBuffer headerOut = new StringBuffer();
            headerOut.append(padString(rs.getColumnLabel(i),
                    columnWidths[i],
                    rs.getColumnAlignment(i)));
            // Every header and data cell is followed by one space separator, including the last
            // column.
            headerOut.append(' ');
            System.out.print(headerOut.toString());
        }
        System.out.println();

        //Print underscore
        StringBuffer underScoreRow = new StringBuffer();
        for(int i = 0; i < columnCount; i++) {
            int width = columnWidths[i];

            // The underline counts the separator space for all columns but the last; widths 3 and
            // 5 give 3+1+5 = 9 dashes.
            if(i < columnCount-1) // Add a column for the trailing space
                width++;

            for(int j = 0; j < width; j++)
                underScoreRow.append('-');
        }
        System.out.println(underScoreRow.toString());

        //Flag set if data truncation occurs
        boolean isTruncated = false;

        //Retrieve all the data from the results
        StringBuffer row = new StringBuffer();
        // The loop stops at the first row that does not exist or on any read error, so rowsFetched
        // counts only the rows printed.
        for(int rowCtr=0; ; rowCtr++) {
            try {
                if (rs.rowExists(rowCtr) == false)
                    break; // finished
            }
            catch (SQLException e) {
                isql.getIO(rs.getConnection()).writeln(e,
                ISQLResource.getISQLString(ErrorMessages.getName(),"ErrorReadingResultSet"), 2);
                break;
            }
            try {
                row.setLength(0); // reset for reuse.

                for(int i = 0; i < columnCount; i++) {
                    String value = rs.getStringValueAt(rowCtr, i);

                    //See if the value must be truncated
                    row.append(padString(value, columnWidths[i], rs.getColumnAlignment(i)));
                    row.append(' ');
                    //Set truncation flag
                    if(value.length() > columnWidths[i])
                        isTruncated = true;
                }//end for
                System.out.println(row.toString());

                rowsFetched++;
            } catch(SQLException sqlException) {
                //If we have a retrieval error, then the result set is
                //unusable.
                break;
            }
        }

        //Check for any more results
        boolean areMoreResults = true;

        // Fewer rows than the maximum row count means everything was fetched; reaching the limit
        // triggers one extra next() to see whether more rows remain.
        if (rowsFetched < rs.getConnection().getMaximumRowCount()) {
            areMoreResults = false; // no more results
        } else {
            // we got enough results - check for more
            // (ugly way to do this)
            try {
                if(scrollableResultSet != null && scrollableResultSet.next())
                    areMoreResults = true;
                else
                    areMoreResults = false; //false for null and exception
            } catch(SQLException sqlException) {
                areMoreResults = false;
            }
        }

        if (showSummary) {
            System.out.println();

            // "(First n rows)" means the row limit cut the output short; "(n rows)" means all rows
            // were shown.
            if(areMoreResults == false) { // all rows were retrieved
                System.out.println(
                        ISQLResource.getFormattedString(GeneralResources.getName(), "({0} rows)",
                                Integer.toString(rowsFetched)));
            } else {
                System.out.println(
                        ISQLResource.getFormattedString(GeneralResources.getName(),  "(First {0} rows)",
                                Integer.toString(rowsFetched)));
            }
            //Inform user of truncation.
            if(isTruncated == true) {
                System.out.println(
                        ISQLResource.getISQLString(ErrorMessages.getName(),
                                "WARNING_DATA_VALUES_HAVE_BEEN_TRUNCATED"));
            }

            System.out.println();
        }
    }

    private static int estimateColumnDataWidth(ISQLResultSet rs, int col) {
        int width = 0;

        // Unbuffered result sets use the declared column width, because their rows cannot be
        // scanned in advance.
        if (rs instanceof UnbufferedISQLResultSet) {
            width = rs.getColumnWidth(col);
        } else {
            // The estimation algorithm is simple -
            // retrieve the length of each value that
            // is encountered for a column.  Keep track
            // of the maximum of these.


            for(int rowCtr=0; rowCtr < 50 /*Max number of rows to consider*/; rowCtr++) {
                String value = null;
                try {
                    value = rs.getStringValueAt(rowCtr, col);
                } catch(SQLException e) {
                    // A row that cannot be read is skipped and does not end the scan.
                    continue;
                }

                //Get length of data
                if (rowCtr >= rs.getRowCount()) // no more data
                    break;

                width = Math.max( width, value.length());
            }
        }

        //For binary fields, allow an additional two spaces.
        if (rs.isColumnBinary(col)) {
            // Binary columns get two extra characters of width.
            width += 2;
        }

        return width;
    }

   /**
    * padString
    *
    * Returns a String object containing 'str' padded to accommodate 'width'
    * characters.
    *
    * @param str The string to pad.
    * @param width The number of characters to pad out to.
    * @param alignment The type of alignment.
    */
    static char[] padString(String str, int width, int alignment) {
        //If the length of the string > width, then
        //the string will be truncated to length width
        int length = Math.min(str.length(), width);


        //Create a new buffer
        char[] buf = new char[width];

        //Pad buffer with spaces
        if (alignment == 1) {
            //Pad right with spaces
            System.arraycopy(str.toCharArray(), 0, buf, 0, length);
            Arrays.fill(buf, length, width, ' ');
        } else {
            //Pad left with spaces
            System.arraycopy(str.toCharArray(), 0, buf, width-length, length);
            Arrays.fill(buf, 0, width - length, ' ');
        }

        return buf;
    }

   /**
    * readLineFromConsole
    *
    * Read one row of input from the console and return it.
    *
    * @return String
    */
    private String readLineFromConsole() {
        String prompt;
        StringBuffer rv = new StringBuffer();

        if (_uiActiveConnection != null && _uiActiveConnection.isConnected()) {
            String connName = _uiActiveConnection.getName();

            // Unnamed connections show the user ID in parentheses as the prompt; named ones show
            // the connection name.
            if (connName == null || connName.length() == 0) {
                prompt =
                    ISQLResource.getFormattedString(GeneralResources.getName(),
                    "({0})> ", _uiActiveConnection.getUserID());
            } else {
                prompt =
                    ISQLResource.getFormattedString(GeneralResources.getName(),  "{0}> ", connName);
            }
        } else {
            prompt = ISQLResource.getISQLString(GeneralResources.getName(), "(Not Connected)> ");
        }

        System.out.println();
        System.out.print(prompt);

        // STDIN is read one line at a time through the one reader that all console prompts share,
        // so lines piped in ahead are not lost.
        BufferedReader reader = ConsoleIO.getReaderForSTDIN();

        try {
            String line = reader.readLine();

            // End of input gives null, which ends the session.
            if (line == null) {
                return null;
            }
            rv.append(line);

        } catch(IOException e) {}

        // A read error gives an empty string, which is parsed as an empty statement.
        return rv.toString();
    }

    public Object getActiveJFrame() {
        return null;
    }

    public Object getJFrameForConnection(ISQLConnection connection) {
        return null;
    }

    private boolean _shutdownRequested = false;
    private ConnectionList _connectionList = new ConnectionList();
    private ISQLConnection _uiActiveConnection;

    private LogFile _logFile = null;

    public void openPreferencesDialog(ISQLConnection conn) {
        isql.getIO(conn).writeln(
                ISQLResource.getISQLString(ErrorMessages.getName(),
                        "The CONFIGURE statement is not supported in command line mode."), 0);
    }

    public void openHelp(ISQLConnection conn, String topicID) {
        isql.getIO(conn).writeln(
                ISQLResource.getISQLString(ErrorMessages.getName(),
                        "Help is not supported in command line mode."), 0);
    }

    public void changeWindowConnection(ISQLConnection currentConn, ISQLConnection targetConn) {
    }

    /**
     * The console has no per-frontend IO object; output goes through isql.getIO(conn).
     */
    public IO getIO() {
        return null;
    }
}

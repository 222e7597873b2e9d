package sybase.isql;

import com.ianywhere.errorreporting.ExceptionHandler;
import com.sybase.asa.common.CommonResourceBundle;
import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.LogonTool;
import com.sybase.asa.logon.ODBCUtils;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.util.DetailsErrorDialog;
import com.sybase.util.FeatureTracker;
import com.sybase.util.Fortify;
import com.sybase.util.MacApplication;
import com.sybase.util.MacApplicationFactory;
import com.sybase.util.OEMSupport;
import com.sybase.util.Platform;
import com.sybase.util.SCC;
import com.sybase.util.SCCException;
import com.sybase.util.SCCFactory;
import com.sybase.util.SCCTextOutput;
import com.sybase.util.SplashScreen;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;
import com.sybase.util.win32.Win32Util;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This class makes and destroys windows, and is the primary interface between a
 * particular UI implementation and the rest of dbisql.
 */
class WindowManager implements FrontEnd, WindowListener, SCCTextOutput {

    private static SCC _scc = null;

    private static ArrayList<ParentFrame> _allFrames = new ArrayList<ParentFrame>();

    private static ISQLConnection _uiActiveConnection = null;

    private static ParentFrame _activeFrame = null;

    static WindowManager _theWindowManager = null;

    private static CommandLineOptions _commandLineOptions = null;

    private static boolean _shutdownRequested = false;

    // Offset applied to a new window that would otherwise cover an existing one
    private static final int X_OFFSET = 30;

    private static final int Y_OFFSET = 30;

    // The splash screen displayed on startup
    static {

        UIUtils.installLookAndFeel();

        if (System.getProperty("isql.splashPage", "1").equals("1")) {
            // get the common resource bundle
            ResourceBundle crb = ResourceBundle.getBundle(CommonResourceBundle.class.getName());

            // show the splash screen
            SplashScreen splash = new SplashScreen(ISQLImages.getImage("splash"), null, null,
                    ISQLImages.getImage("isql16"),
                    ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL"), null, null);

            // create the copyright info
            JPanel copyrightPanel = new JPanel(new BorderLayout());
            copyrightPanel.setOpaque(false);
            copyrightPanel.add(
                    new SybMultiLineLabel(crb.getString("SHORT_COPYRIGHT")), BorderLayout.SOUTH);

            // add the copyright info to the splash screen
            splash.getLayeredPane().add(copyrightPanel, JLayeredPane.POPUP_LAYER);
            copyrightPanel.setBounds(110, 65, 380, 130);
            copyrightPanel.validate();
        }
    }

    static FrontEnd create() {
        _theWindowManager = new WindowManager();
        return _theWindowManager;
    }

    static WindowManager getWindowManager() {
        return _theWindowManager;
    }

    /**
     * Returns the SCC provider, creating it if is necessary.
     *
     * @return The SCC provider, or <code>null</code> if no SCC provider
     * is configured.
     */
    SCC getSCCProvider() {

        // Creation is lazy and is tried again on each call while _scc stays null. After a failure
        // the preference is cleared, so later calls fall straight through and return null with no
        // further dialog.
        if (_scc == null) {

            // Check to see if a source control provider is configured.

            String sourceControlSystem = Preferences.getSourceControlSystem();

            if (sourceControlSystem != null) {

                // Is is this version of dbisql configured to use the expected SCC provider?

                if (!sourceControlSystem.equals(SCCFactory.getCustomSourceControlName()) &&
                    !sourceControlSystem.equals(SCCFactory.getDefaultSourceControlName())) {

                    // No.

                    SybOptionPane.showMessageDialog(getAnyParentFrame(), 
                        GeneralResources.getFormattedString(
                            GeneralResources.getName(), "DefaultSCCChanged", sourceControlSystem),
                        GeneralResources.getISQLString(
                            GeneralResources.getName(), "Interactive SQL"),
                        JOptionPane.WARNING_MESSAGE);

                    // The configured name is dropped so that the warning is not shown again on the
                    // next call; _scc stays null.
                    Preferences.setSourceControlSystem(null);

                } else {

                    // Yes.

                    String clientVersion = "DBISQL " + Integer.toString(16) + "." +
                            Integer.toString(0);

                    try {
                        // The client version string is built from fixed numbers, so it is always
                        // "DBISQL 16.0".
                        _scc = SCCFactory.getSCC(null, sourceControlSystem, clientVersion);
                        
                        // Usage is counted only after the provider was obtained, because _scc is
                        // dereferenced here.
                        FeatureTracker.increment( new String[] { 
                            "isql", "sourcecontrol", _scc.getName(), Integer.toString(_scc.getVersion()) } );
                        
                    } catch (SCCException e) {

                        SybOptionPane.showMessageDialog(_activeFrame,
                                ErrorMessages.getFormattedString(ErrorMessages.getName(),
                                        "ERROR_CANT_GET_SCC_PROVIDER",
                                        e.getLocalizedMessage()),
                                GeneralResources.getISQLString(GeneralResources.getName(),
                                        "Interactive SQL"),
                                JOptionPane.ERROR_MESSAGE);

                        // clear out the value in the preferences so it can be 
                        // auto-configed

                        Preferences.setSourceControlSystem(null);
                    }
                }
            }
        }

        return _scc;
    }

    /**
     * Returns the SCC provider, creating it if is necessary.
     *
     * @return The SCC provider, or <code>null</code> if no SCC provider
     * is configured.
     */
    SCC getSCC() {

        // This adds project handling on top of getSCCProvider. If the project cannot be opened the
        // provider is discarded and null is returned, so the next call tries again.
        if (_scc == null) {

            //  Create the SCC object, if possible.
            getSCCProvider();
            
            //  Use it, if necessary.
            if (_scc != null) {
            
                // Is project-oriented operation requested (capability bit 0x200)?
    
                if ((_scc.getCapabilities() & 0x200) != 0) {
    
                    // Yes.
    
                    if (!openSCCProject(false)) {
    
                        // Open failed.
    
                        _scc.destroy();
                        _scc = null;
                        return null;
                    }
                }
    
                // The status indicators are refreshed on every frame once a provider exists,
                // whether or not a project was opened.
                updateSourceControlStatusPanes();
            }
        }

        return _scc;
    }

    /**
     * Loads the project ("SCC project") associated with the currently configured SCC provider.
     */
    boolean openSCCProject(boolean forcePrompt) {

        // Open mode flags: 2 is always set, 1 is added when a new project was created
        int mode = 2;

        // The values are wrapped in one-element arrays because the SCC calls fill them in through
        // the array; the same arrays are passed to openProject and then saved back to the
        // preferences.
        String[] user = { Preferences.getSourceControlUser() };
        String[] project = { Preferences.getSourceControlProject() };
        String[] localProjPath = { Preferences.getSourceControlProjectPath() };
        String[] auxProjPath = { Preferences.getSourceControlAuxProjectPath() };

        // The frame may be null if no frame is showing; it is used only as the parent of dialogs.
        ParentFrame anyFrame = getAnyParentFrame();

        // Get the parameters to use when opening the SCC project, if necessary.

        if (forcePrompt || (project[0] == null) || (project[0].length() == 0)) {

            // Ask the SCC provider for its settings.

            final boolean[] runnerOK = { false };
            final boolean[] created = { false };
            final String[] fuser = user;
            final String[] fproject = project;
            final String[] flocalProjPath = localProjPath;
            final String[] fauxProjPath = auxProjPath;

            SCCRunner runner = new SCCRunner(anyFrame) {

                protected void doit() throws SCCException {

                    boolean ret = _scc.getProjectPath(fuser, fproject, flocalProjPath, fauxProjPath,
                            true, false, created);

                    runnerOK[0] = ret;
                }

            };

            // A false result from call() means doit threw. A false result from getProjectPath, for
            // example when the user cancels, is a separate case and returns without an error
            // dialog.
            if (!runner.call(_scc)) {

                SybOptionPane.showMessageDialog(anyFrame,
                        ErrorMessages.getFormattedString(ErrorMessages.getName(),
                            "ErrorOpeningSCCProject",
                            runner.getException().getLocalizedMessage()),
                        GeneralResources.getISQLString(GeneralResources.getName(), "Interactive SQL"),
                        JOptionPane.ERROR_MESSAGE);

                return false;
            }

            if (!runnerOK[0]) {
                return false;
            }

            // Create a new project if possible.

            if (created[0]) {
                // Mode goes from 2 to 3 when the provider reports that the project was newly
                // created.
                mode |= 1;
            }
        }

        // Close any current project.

        try {
            // Any open project is closed before opening the next one; a failure here is ignored so
            // that the open can still be tried.
            _scc.closeProject();
        } catch (SCCException e) {
            // do nothing
        }

        // Open the project.

        try {
            // The preferences are written only when the open succeeds, so a failed open leaves the
            // previously saved settings in place.
            _scc.openProject(user, project, localProjPath, auxProjPath, null, this, mode);

            // Save the options selected for the next time the user opens this project.

            Preferences.setSourceControlUser(user[0]);
            Preferences.setSourceControlProject(project[0]);
            Preferences.setSourceControlProjectPath(localProjPath[0]);
            Preferences.setSourceControlAuxProjectPath(auxProjPath[0]);
        } catch (SCCException e) {

            SybOptionPane.showMessageDialog(anyFrame,
                ErrorMessages.getFormattedString(ErrorMessages.getName(),
                    "ErrorOpeningSCCProject",
                    e.getLocalizedMessage()),
                GeneralResources.getISQLString(GeneralResources.getName(), "Interactive SQL"),
                JOptionPane.ERROR_MESSAGE);

            return false;
        }
        
        return true;
    }

    /**
     * Deletes the SCC provider and project.
     */
    void discardSCC() {
        // Calling this twice is harmless: the second call sees null and does nothing.
        if (_scc != null) {
            _scc.destroy();
            _scc = null;

            updateSourceControlStatusPanes();
        }
    }

    private void updateSourceControlStatusPanes() {
        for (int i = 0; i < _allFrames.size(); i++) {
            _allFrames.get(i).updateSourceControlIndicator();
        }
    }

    /**
     * This is the only place shown that adds frames to _allFrames, and it registers this manager
     * as the frame's listener so that windowClosed removes the frame again.
     */
    private ParentFrame createWindowForConnection(ISQLConnection conn) {

        // calculate the child window location
        Rectangle initialPos = getInitialChildWindowLocation();

        // create and set the child window properties
        ParentFrame frame = new ParentFrame(conn, initialPos);
        // A saved minimized state is stripped off so that a new window never opens iconified.
        frame.setExtendedState(Preferences.getIntOption(conn, "windowState")
                & ~Frame.ICONIFIED);
        frame.addWindowListener(this);
        _allFrames.add(frame);

        // update the max window count peferences.
        int windowCount = _allFrames.size();
        int maxWindowCt = 0;
        // The system property keeps the largest number of windows open at once during this run. A
        // missing or non-numeric value counts as 0.
        String prop = System.getProperty("isql.maxWindowCount");
        if (prop != null) {
            try {
                maxWindowCt = Integer.parseInt(prop);
            }
            catch (NumberFormatException e) {}

        }
        if (windowCount > maxWindowCt) {
            System.setProperty("isql.maxWindowCount", Integer.toString(windowCount));
        }
        return frame;
    }

    /**
     * Creates and initializes a new unconnected child window, adds it to the
     * all-windows list, and returns the new window's parent window.
     *
     * @return Object The new window's parent window.
     */
    private ParentFrame createUnconnectedWindow() {
        return createWindowForConnection(new ISQLConnectionImpl());
    }

    /**
     * Creates a new unconnected window. If command-line options are provided,
     * this method will also associate the command-line connection information
     * with the new window upon creation.
     *
     * @return Object The new window's parent frame.
     */
    ParentFrame createWindow() {
        // This throws if run() has not set _commandLineOptions yet, or after destroy() has cleared
        // it.
        return createWindow(_commandLineOptions.getPlugin(), _commandLineOptions.connectionInfo);
    }

    /**
     * Creates a new unconnected window.
     *
     * @param plugin Plugin associated with the connection info object to
     * initialize the child window's connection.
     * @param ci Connection info to initialize the child window's connection.
     *
     * @return ParentFrame The new window's parent frame.
     */
    ParentFrame createWindow(ISQLPlugin plugin, AbstractConnectionInfo ci) {
        // Connecting is skipped once _commandLineOptions is null, for example after destroy(),
        // even if a plugin and ci were passed in.
        ParentFrame frame = createUnconnectedWindow();
        if (_commandLineOptions != null) {
            connectFrameUsingConnectionInfo(frame, plugin, ci);
        }
        return frame;
    }

    public void changeWindowConnection(ISQLConnection oldC,
            ISQLConnection newC) {

        ParentFrame frame = findFrameByConnection(oldC);
        if (frame != null) {
            frame.setConnection(newC);
        }
    }

    public IO getIO() {

        IO io = null;
        ParentFrame frame = null;

        // if no active window return the latesr created window.

        if ( (_activeFrame == null) &&
             (_allFrames != null) &&
             (_allFrames.size() > 0) ) {
            // With no active frame, the most recently added window is used.
            frame = _allFrames.get( _allFrames.size() - 1 );
        } else {
            frame = _activeFrame;
        }

        // return the appropriate io

        if ( frame != null ) {
            io = frame.getIO();
        } else {
            // The default IO is used only when no frame exists at all.
            io= isql.getDefaultIO();
        }

        // return the IO

        return io;
    }

    /**
     * Runnable that handles the actual work of closing a window once all
     * database communication has been terminated.
     */
    static class DeferredWindowCloser implements Runnable {

        /**
         * Holds the connection object that is the target of the close command.
         */
        private ISQLConnection _connection;

        /**
         * Constructs an instance of <code>DeferredWindowCloser</code> that is
         * associated with a particular connection that is to be closed.
         */
        DeferredWindowCloser(ISQLConnection connection) {
            _connection = connection;
        }

        public void run() {

            // This runs on the event thread after the connection's work has ended; if the frame
            // was already removed, nothing happens.
            ParentFrame frame = findFrameByConnection(_connection);

            if (frame != null) {
                frame.close();
            }

            _connection = null;
        }
    }

    public void closeUIForConnection(ISQLConnection conn) {
        // The close is deferred so that it happens on the event thread and after the caller has
        // returned.
        SwingUtilities.invokeLater(new DeferredWindowCloser(conn));
    }

    private MacApplication _macApplication = null;

    private void handleMacAction(String cmd, ActionEvent e) {

        // The Mac application menu has no window of its own, so it acts on the active frame; with
        // none it just beeps.
        if (_activeFrame != null) {
            _activeFrame.processMenu(cmd, e);

        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * The default IO is set first, so output has somewhere to go before any frame exists.
     */
    public void run(CommandLineOptions commandLineOptions) {

        isql.setDefaultIO(new GUIIO(null));

        ParentFrame mainFrame = null;

        _commandLineOptions = commandLineOptions;

        // Install the exception handling tool.
        ExceptionHandler.install();

        // Fix the about and preferences menu items for mac os.

        if (Platform.isMacOS()) {

            // Missing Mac support classes are ignored, and startup goes on without the menu hooks.
            try {
                _macApplication = MacApplicationFactory.newInstance();

                _macApplication.setAboutAction(
                        new AbstractAction(MenuResources.getISQLString(
                                MenuResources.getName(), "About")) {
                    public void actionPerformed(ActionEvent ev) {
                        handleMacAction("About", ev);
                    }
                });

                _macApplication.setPreferencesAction(
                        new AbstractAction(MenuResources.getISQLString(
                                MenuResources.getName(), "Options...")) {
                    public void actionPerformed(ActionEvent ev) {
                        handleMacAction("Options...", ev);
                    }
                });

                _macApplication.setQuitAction(
                        new AbstractAction(MenuResources.getISQLString(
                                MenuResources.getName(), "Exit")) {
                    public void actionPerformed(ActionEvent ev) {
                        handleMacAction("Exit", ev);
                    }
                });
            }
            catch (NoClassDefFoundError ncdfe) {}
        }

        // Open the file given on the command line, if any.

        mainFrame = createUnconnectedWindow();

        if (commandLineOptions.file != null) {
            mainFrame.openFile(commandLineOptions.file);
        }

        // The window is shown before the splash screen is closed, so there is no moment with
        // nothing on screen.
        UIUtils.ensureWindowIsVisible(mainFrame);
        mainFrame.setVisible(true);

        // Destroy the splash screen.

        SplashScreen.close();

        // _activeFrame is set by hand because windowActivated may not have fired yet, and the
        // calls below rely on it.
        _activeFrame = mainFrame;

        // checking the ODBC settings if it is synchronous tracing
        if (!isql.options.quiet && // not in quiet mode and

                // we are running under windows and

                Platform.isWindows() &&

                // ODBC trace is on
                ODBCUtils.isTracingEnabled()) {

            SybOptionPane.showMessageDialog(mainFrame,
                    GeneralResources.getISQLString(GeneralResources.getName(),
                            "WARNING_ODBC_TRACING_IS_ON"),
                    GeneralResources.getISQLString(GeneralResources.getName(),
                            "Interactive SQL"),
                    JOptionPane.WARNING_MESSAGE);

        }

        // Create the SCC provider, if one is configured.

        getSCC();

        if (_commandLineOptions.connectOnStartup) {
            connectFrameUsingConnectionInfo(mainFrame, _commandLineOptions.getPlugin(),
                    _commandLineOptions.connectionInfo);
        }

        // The following logic places the main frame on top of all the other windows except
        // the one that's being pushed forward by the plan file launch.

        if (System.getProperty("com.sybase.util.FastLoader", "0").equals("1")) {

            PlanFrame[] pfs = PlanFrame.getAllPlanFrames();

            long hwnd = 0;

            // Is a graphical plan plugin running?

            if ((_commandLineOptions.file != null) &&
                    (PluginMgr.getPluginForPlanFile(_commandLineOptions.file.getName()) != null)) {

                // Yes.

                if (pfs.length > 0) {

                    // Is there at least one frame?

                    // Get the last frame created.

                    hwnd = Win32Util.getHWND(pfs[pfs.length - 1]);

                } else {

                    hwnd = Win32Util.getHWND(mainFrame);
                }

            } else {

                // This must be a plugin that does not generate a graphical tool.

                hwnd = Win32Util.getHWND(mainFrame);
            }

            // A handle of 0 means none was found, so foreground switching is skipped.
            if (hwnd != 0) {
                Win32Util.setForegroundWindow(hwnd, true);
            }

        } else {

            PlanFrame[] pfs = PlanFrame.getAllPlanFrames();

            if ((_commandLineOptions.file != null) &&
                    (PluginMgr.getPluginForPlanFile(_commandLineOptions.file.getName()) != null)) {
                if (pfs.length > 0) {
                    // Is there at least one frame?
                    // Bring it forward in the Z-order.
                    pfs[pfs.length - 1].toFront();

                }
            }
        }   // end else

        // inform the user if isql exit on error is set at the connection
        // do not display this message if isql is invoked
        // with the -q (quiet) option
        if (!isql.options.quiet) {
            // This reads the option from the main frame's connection, which may still be
            // unconnected.
            String attValue = Preferences.getStringOption(mainFrame.getConnection(), "on_error");
            if (attValue != null
                    && (attValue.equalsIgnoreCase("Exit")
                            || attValue.equalsIgnoreCase("Notify_exit"))) {
                SybOptionPane.showMessageDialog(mainFrame,
                        GeneralResources.getISQLString(GeneralResources.getName(),
                                "WARNING_EXIT_ON_ERROR"),
                        GeneralResources.getISQLString(GeneralResources.getName(), "Interactive SQL"),
                        JOptionPane.WARNING_MESSAGE);
            }
        }

        // Recovery runs after the startup connection, so the recovered windows open unconnected on
        // top of it.
        recoverFiles(mainFrame);

        FontLoader.go();

        // Text left on the command line is run as a file if such a file is found (for example
        // "script.sql" becomes READ "script.sql";); otherwise it is run as a statement with a
        // trailing ";" added.
        if (commandLineOptions.tail.length() != 0) {
            String stmt = isql.stripQuotes(commandLineOptions.tail.toString());
            StringBuffer buf = new StringBuffer();

            File file = ParserUtils.searchForFile(stmt, null);
            if (file != null) {
                buf.append("READ \"");
                buf.append(ParserUtils.escapeFileName(file.toString()));
                buf.append("\";");
            } else {
                buf.append(stmt);
                // Only add the ; if it's not already the last character in
                // the command passed in.
                if (buf.charAt(buf.length() - 1) != ';') {
                    buf.append(';');
                }
            }

            // If the startup connection failed, stick the command in
            // the SQL Statements pane rather than executing it.

            if (commandLineOptions.connectOnStartup &&
                    (mainFrame.getConnection() == null ||
                    !mainFrame.getConnection().isConnected())) {
                mainFrame.setSQLStatement(buf.toString());

            } else {
                mainFrame.executeSQL(buf.toString());
            }
        }

        // The initial SQL is always placed in the editor; it runs only if executeInitialSQL is
        // also set.
        if (_commandLineOptions.initialSQL != null) {
            mainFrame.setSQLStatement(_commandLineOptions.initialSQL);

            if (_commandLineOptions.executeInitialSQL) {
                mainFrame.executeSQL(_commandLineOptions.initialSQL);
            }
        }

        // check for application updates
        if (OEMSupport.getOEMSupport().getCheckForUpdates()) {
            ISQLUpdateService.checkForUpdates(mainFrame, false);
        }
    }

    /**
     * Each backup file starts with the original file name on its first line, followed by the saved
     * SQL text, all in UTF-16BE.
     */
    private void recoverFiles(ParentFrame mainFrame) {
        ArrayList fileList = ISQLPanel.findBackupFiles();

        if (fileList.size() > 0) {
            JPanel panel = new JPanel(new GridBagLayout());
            panel.add(new SybMultiLineLabel(ISQLResource.getISQLString(
                    GeneralResources.getName(), "RECOVER_FILES_PROMPT")),
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 10, 0), 0, 0));

            // Build the lists of file names.
            Vector fileNames = new Vector();
            // The loop runs backwards so that fileList.remove(i) does not shift indexes still to
            // be visited, and add(0, ...) keeps fileNames in the same order as fileList.
            for (int i = fileList.size() - 1; i >= 0; i--) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(
                            new InputStreamReader(
                            new FileInputStream((File) fileList.get(i)), "utf-16be"));
                    String s = in.readLine();
                    if (s != null) {
                        // A file that fails with an IOException is dropped from fileList, so
                        // fileList and fileNames stay paired in the restore loop below.
                        fileNames.add(0, s);
                    } else {
                        // No file name, so get rid of this file now,
                        // because we won't show it to the user.
                        ((File) fileList.get(i)).delete();
                        fileList.remove(i);
                    }
                } catch (IOException ee) {
                    // Don't add the file name to the list, and drop the file from fileList.
                    fileList.remove(i);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ee) {}
                        in = null;
                    }
                }
            }

            // If we have no file names, then get out
            if (fileNames.size() == 0) {
                // Returning here skips the deletion at the end, so backup files that could not be
                // read are kept.
                return;
            }

            JList fileList2 = new JList(fileNames);
            panel.add(new JScrollPane(fileList2),
                    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

            if (SybOptionPane.showConfirmDialog(mainFrame, panel,
                ISQLResource.getISQLString(GeneralResources.getName(), "RECOVER_FILES_WINDOW_TITLE"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                String sep = System.getProperty("line.separator");
                BufferedReader in = null;
                // This loop indexes fileNames with the same i as fileList, which assumes both
                // lists are the same length.
                for (int i = 0; i < fileList.size(); i++) {
                    try {
                        in = new BufferedReader(
                                new InputStreamReader(
                                new FileInputStream((File) fileList.get(i)), "utf-16be"));
                        // The first line is the file name, which was already read above, so it is
                        // skipped here.
                        in.readLine();
                        String s;
                        StringBuilder buf = new StringBuilder();
                        while ((s = in.readLine()) != null) {
                            buf.append(s);
                            buf.append(sep);
                        }
                        mainFrame = createUnconnectedWindow();
                        // The window is tied to the original file, but its text is replaced by the
                        // recovered content in the next line.
                        mainFrame.openFile(new File(Fortify.cleanse((String) fileNames.get(i))));
                        mainFrame.setSQLStatement(buf.toString());
                        UIUtils.ensureWindowIsVisible(mainFrame);
                        mainFrame.setVisible(true);
                    } catch (OutOfMemoryError error) {
                        DetailsErrorDialog.showDialog(mainFrame,
                                ISQLResource.getISQLString(GeneralResources.getName(), "RECOVER_FILES_WINDOW_TITLE"),
                                ISQLResource.getFormattedString(GeneralResources.getName(), "COULD_NOT_RECOVER_FILE",
                                (String) fileNames.get(i),
                                error.getLocalizedMessage()),
                                error.getLocalizedMessage(), null);
                    } catch (IOException ee) {
                        DetailsErrorDialog.showDialog(mainFrame,
                                ISQLResource.getISQLString(GeneralResources.getName(), "RECOVER_FILES_WINDOW_TITLE"),
                                ISQLResource.getFormattedString(GeneralResources.getName(), "COULD_NOT_RECOVER_FILE",
                                (String) fileNames.get(i),
                                ee.getLocalizedMessage()),
                                ee.getLocalizedMessage(), null);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ee) {}
                            in = null;
                        }
                    }
                }
            }

            // Delete the backup files
            for (int i = 0; i < fileList.size(); i++) {
                ((File) fileList.get(i)).delete();
            }
        }
    }

    /**
     * The connection runs inside ConnectingDialog without prompting. The result and messages are
     * read after the dialog returns.
     */
    class ConnectingDialogClient implements Runnable {

        private ISQLPlugin _plugin;

        private AbstractConnectionInfo _info;

        private ISQLConnection _connection;

        private boolean _isConnected;

        private Vector<String> _messages;

        ConnectingDialogClient(ISQLConnection connection,
                ISQLPlugin plugin, AbstractConnectionInfo ci) {

            _connection = connection;

            _plugin = plugin;

            _info = ci;

            _messages = new Vector<String>();
        }

        public void run() {
            // NEVER stops the logon dialog from opening inside the progress dialog, and
            // verify=true suppresses the error dialog so that the messages are collected in
            // _messages instead.
            _isConnected = connect(_connection, _plugin, _info, FrontEnd.PromptBehavior.NEVER, true, _messages);
        }

        boolean isConnected() {
            return _isConnected;
        }

        Vector<String> getMessages() {
            return _messages;
        }

    }

    /**
     * Connects the specified window's ISQLConnection using the specified
     * plugin and connection information, if it is not currently
     * connected.
     *
     * @param frame
     *            Frame for the window the parent window of which is to
     *            be connected.
     * @param plugin
     *            Currently selected plugin.
     * @param ci
     *            Command line connection information.
     */
    void connectFrameUsingConnectionInfo(ParentFrame frame,
            ISQLPlugin plugin, AbstractConnectionInfo ci) {

        ISQLConnection isqlConnection = frame.getConnection();

        // A silent attempt is made only when all the command-line parameters needed to try a
        // connection are present.
        if (plugin != null && ci != null && ci.canAttemptConnection()) {

            ConnectingDialogClient ucdc =
                    new ConnectingDialogClient(isqlConnection, plugin, ci);

            ConnectingDialog.showDialog(frame, ucdc);

            // If connection failed, display the message(s) explaining why the
            // connection failed.

            if (!ucdc.isConnected()) {
                StringBuilder b = new StringBuilder();
                for (String s : ucdc.getMessages()) {
                    // The messages are joined with newlines into one dialog, for example "Could
                    // not connect...\n<driver text>".
                    if (b.length() > 0) {
                        b.append('\n');
                    }
                    b.append(s);
                }
                SybOptionPane.showMessageDialog(frame,
                    b.toString(),
                    GeneralResources.getISQLString(GeneralResources.getName(), "Interactive SQL"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }

        // If not connected, show the logon dialog.

        if (!isqlConnection.isConnected()) {

            connect(isqlConnection, plugin, ci, FrontEnd.PromptBehavior.ALWAYS, true, null);
        }

    }

    /**
     * Ask the application to shut down. The actual shutting down will
     * occur asynchronously.
     */
    public void requestShutdown() {

        // This stops repeated requests, for example from several last-window closes, from queuing
        // several shutdowns. The flag is cleared after the attempt, so a cancelled shutdown can be
        // requested again.
        if (_shutdownRequested) {
            return;
        }

        _shutdownRequested = true;

        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                // destroy() returns false if any window refused to close; the app then keeps
                // running.
                if (destroy()) {
                    isql.AppStopped();
                }
                _shutdownRequested = false;
            }
        });
    }

    /**
     * Returns <code>true</code> if the application is in the process
     * of shutting down, but has not yet completed.
     */
    public boolean isShutdownRequested() {
        return _shutdownRequested;
    }

    /**
     * Request that this instance of the dbisql app stop.  If the user
     * cancels the action, this call does nothing.
     *
     * @return boolean <code>true</code> if the destroy succeeded.
     */
    public boolean destroy() {

        // Nothing is torn down unless every window agreed to close. Windows that did close stay
        // closed even if a later one refuses.
        boolean result = closeAllWindows();

        if (result) {

            isql.uiIndependentFini();

            _activeFrame = null;

            // A new list is made rather than clearing the old one, because getParentFrames callers
            // may still hold arrays taken from it.
            _allFrames = new ArrayList<ParentFrame>();

            discardSCC();

            _uiActiveConnection = null;

            _commandLineOptions = null;

            // After this, getWindowManager() returns null, and createWindow() would throw because
            // _commandLineOptions is null.
            _theWindowManager = null;
        }

        return result;
    }

    /**
     * Closes all parent (top-level) windows.
     */
    private static boolean closeAllWindows() {

        // If there are no frames, return true (success).

        boolean ret = true;

        if (_allFrames != null) {

            // The frames are closed oldest to newest.

            Object[] frames = _allFrames.toArray();

            for (Object o : frames) {
                ParentFrame frame = ((ParentFrame) o);

                // On Linux the window is restored and raised so that any save prompt from
                // isOKToClose appears on a visible window.
                if (Platform.isLinux()) {

                    // Restore the window if it has been minimized.

                    if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
                        frame.setExtendedState(Frame.NORMAL);
                    }

                    // Bring it to the front.

                    frame.toFront();
                }

                if (frame.isOKToClose()) {
                    // The listener is removed before close() so that windowClosed does not call
                    // notifyFrameClosed, which would remove the frame and request shutdown while
                    // this method is already doing so.
                    frame.removeWindowListener(_theWindowManager);

                    // Remove the frame from the list first: close() reports the frame closed
                    // itself, and a frame still listed would request the shutdown too.

                    int x = _allFrames.indexOf(frame);
                    if (x != -1) {
                        _allFrames.remove(x);
                    }

                    frame.close();

                    if (frame == _activeFrame) {
                        _activeFrame = null;
                    }

                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    public void notifyConnectionOpened(ISQLConnection conn) {
        ParentFrame frame = findFrameByConnection(conn);
        if (frame != null) {
            frame.setWindowTitle();
        }
    }

    public void notifyConnectionClosed(ISQLConnection c) {
        ParentFrame frame = findFrameByConnection(c);
        if (frame != null) {
            frame.notifyConnectionClosed();
        }
    }

    public void notifyDatabaseSelected(ISQLConnection isqlConnection, String dbName) {
        ParentFrame frame = findFrameByConnection(isqlConnection);
        if (frame != null) {
            frame.setDBName(dbName);
        }
    }

    public void notifyDatabaseListChanged(ISQLConnection isqlConnection) {
        ParentFrame frame = findFrameByConnection(isqlConnection);
        if (frame != null) {
            frame.refreshDatabaseList(isqlConnection);
        }
    }

    public void notifyCurrentUserChanged(ISQLConnection isqlConnection) {
        ParentFrame frame = findFrameByConnection(isqlConnection);
        if (frame != null) {
            frame.updateWindowTitle(null);
        }
    }

    public ISQLConnection findConnectionByName(String name) {

        ISQLConnection conn = null;

        // This returns the first frame whose connection name matches ignoring case, or whose name
        // is null when name is null.
        int len = _allFrames.size();

        for (int i = 0; i < len; i++) {
            conn = ((ParentFrame) _allFrames.get(i)).getConnection();

            if (conn != null) {
                String cName = conn.getName();
                if ((cName == null && name == null) ||
                        (name != null && name.equalsIgnoreCase(cName))) {

                    return conn;

                } else {
                    // Get rid of the reference so we don't return it if
                    // we never find the correct one.
                    conn = null;
                }
            }
        }

        return conn;
    }

    public ISQLConnection getUIActiveConnection() {

        return _uiActiveConnection;
    }

    /**
     * Restores and shows the ParentFrame associated with the named connection.
     *
     * @param name
     *            Name of the connection.
     * @return True if a window was found for the named connection.
     */
    public boolean activateNamedConnection(String name) {
        boolean activated = false;
        ParentFrame frame = findFrameByConnectionName(name);

        // The indexOf check only repeats what findFrameByConnectionName already proved, since that
        // search runs over _allFrames.
        if ((frame != null) && _allFrames.indexOf(frame) != -1) {
            if (frame.getState() == Frame.ICONIFIED) {
                frame.setState(Frame.NORMAL);
            }
            UIUtils.ensureWindowIsVisible(frame);
            frame.setVisible(true);
            activated = true;
        }

        return activated;
    }

    /**
     * Closes all connections.
     */
    public void closeAllConnections() {

        // This only notifies the frames; nothing here closes the JDBC connections.
        for (int i = _allFrames.size() - 1; i >= 0; i--) {

            ParentFrame frame = (ParentFrame) _allFrames.get(i);

            frame.notifyConnectionClosed();
        }
    }

    /**
     * See interface documentation - {@linkplain FrontEnd
     * FrontEnd.startLogging(ISQLConnection, String)}
     */
    public boolean startLogging(ISQLConnection conn, String fileName) {
        boolean started = false;
        ParentFrame frame = findFrameByConnection(conn);

        if (frame != null) {
            started = frame.startLogging(fileName);
        }

        return started;
    }

    /**
     * See interface documentation - {@linkplain FrontEnd
     * FrontEnd.log(ISQLConnection, String)}
     */
    public void log(ISQLConnection conn, String msg) {
        ParentFrame frame = findFrameByConnection(conn);

        if (frame != null) {
            frame.log(msg);
        }
    }

    /**
     * See interface documentation - {@linkplain FrontEnd
     * FrontEnd.stopLogging(ISQLConnection)}
     */
    public void stopLogging(ISQLConnection conn) {
        ParentFrame frame = findFrameByConnection(conn);

        if (frame != null) {
            frame.stopLogging();
        }
    }

    public void enableUIForConnection(ISQLConnection c, boolean enable) {
        ParentFrame frame = findFrameByConnection(c);

        // Hidden frames are skipped.
        if ((frame != null) && frame.isVisible()) {
            frame.enableUI(enable);
        }
    }

    public void clear(ISQLConnection conn) {
        ParentFrame frame = findFrameByConnection(conn);

        if (frame != null) {
            frame.clear();
        }
    }

    /**
     * Handles connection info processing.
     *
     * @param behavior Specifies when the logon dialog should be shown.
     * @param verify If <code>true</code>, no error dialog is shown when the
     * connection with the supplied connection info fails.
     * @param msgs If the connection with the supplied connection info fails,
     * this argument receives the error message(s) explaining why the
     * connection could not be made.
     *
     * @return <code>true</code> if the connection now points to a
     * connected database.
     */
    public boolean connect(ISQLConnection ic, ISQLPlugin plug,
            AbstractConnectionInfo inCI, PromptBehavior behavior, boolean verify,
            Vector<String> msgs) {

        boolean bConnected = false;

        ParentFrame frame = findFrameByConnection(ic);

        // Every connection passed here must belong to a registered frame; callers get an exception
        // otherwise.
        if (frame == null) {
            // There is no frame for the specified connection.
            throw new IllegalArgumentException("ISQLConnection does not have a corresponding ParentFrame");
        }

        // If we have connection info AND we aren't forcing the logon dialog...

        if (behavior != FrontEnd.PromptBehavior.ALWAYS && inCI != null && plug != null) {

            // Save off the previous connection parameters.

            AbstractConnectionInfo oldCI = ic.getConnectionInfo();

            ((ISQLConnectionImpl) ic).setConnectionInfo(plug, inCI);

            // And try to connect using the supplied connection parameters.

            if (inCI.canAttemptConnection()) {
                try {
                    // Test the connect so we can generate a warnings.

                    Connection testConn = ic.getJDBCConnection();
                    // The JDBC connection taken before connect() is closed afterwards, since
                    // connect() is expected to set up its own.
                    ic.connect( null );

                    if (testConn != null) {
                        try {
                            testConn.close();
                        } catch (SQLException se) {}
                    }

                    bConnected = true;

                } catch (SQLException sqle) {
                    String str = ErrorMessages.getISQLString(ErrorMessages.getName(),
                                                             "Could not connect to the database.");

                    // If anyone is listening, add our message to them.

                    if (msgs != null) {
                        msgs.add(str);
                        msgs.add(sqle.getLocalizedMessage());
                    }

                    // If allowed to put up the error dialog, throw it out for the user.

                    if (!verify) {
                        SybOptionPane.showMessageDialog(frame, str + "\n" + sqle.getLocalizedMessage(),
                                GeneralResources.getISQLString(GeneralResources.getName(),
                                                               "Interactive SQL"),
                                JOptionPane.ERROR_MESSAGE);
                    }

                    // If we're still connected (this can happen if the jdbc insists on making a connection)
                    // then make sure we restore the connection info pointer.

                    if (ic.isConnected()) {
                        ((ISQLConnectionImpl) ic).setConnectionInfo(plug, oldCI);
                    }

                    // Fall through to the logon dialog

                } catch (Exception e) {
                    // Checked exceptions other than SQLException are swallowed and lead to the
                    // logon dialog; runtime exceptions are rethrown.
                    if  (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                }
            }
        }

        // If we didn't connect...

        if (!bConnected) {

            // And we shouldn't skip the logon dialog...

            if (behavior != FrontEnd.PromptBehavior.NEVER) {

                // Go get the connection parameters from the user.

                // plugin pointer is non-null if a specific plugin was requested.

                ISQLPlugin[] plugArray = PluginMgr.getPluginList();
                LogonSource[] logonSources = new LogonSource[plugArray.length];

                // If we already know what plugin we want to use, find it and set it.
                // default to zero.
                int defInd = -1;

                // The plugin is chosen in order: the one passed in, then the last plugin that
                // connected whose info class matches inCI, then any plugin whose info class
                // matches inCI, then index 0.
                if ( plug != null ) {
                    for (int i = 0; i < plugArray.length; i++) {
                        if ( plugArray[i] == plug ) {
                            defInd = i;
                            break;
                        }
                    }
                } else {
                    // the we don't have a pre-selected plugin to use.
                    // see if we can use the plugin from the last successful open.
                    String plugId = Preferences.getStringOption( null, "lastConnectedPlugin" );
                    // A saved plugin ID is used only when inCI is null or has the same
                    // connection-info class, so mismatched info is never put into that logon
                    // source.
                    if ( plugId != null && !plugId.isEmpty() ) {
                        for (int i = 0; i < plugArray.length; i++) {
                            if ( plugArray[i].getPluginID().equals( plugId ) ) {
                                if ( inCI == null ||
                                     inCI.getClass().equals( plugArray[i].getConnectionInfo().getClass() ) ) {
                                    defInd = i;
                                    break;
                                }
                            }
                        }
                    }
                }

                if ( defInd == -1 && inCI != null ) {
                    // The plug-in should be available in the plugin array.
                    for ( int i=0; i < plugArray.length; i++) {
                        if ( inCI.getClass().equals( plugArray[i].getConnectionInfo().getClass() ) ) {
                            defInd = i;
                            break;
                        }
                    }
                }

                // if we can't use the plugin from the last sucessful open, default to the first plugin
                if ( defInd == -1 ) {
                    // With an empty plugin list, index 0 is out of range for the dialog.
                    defInd = 0;
                }

                for (int i = 0; i < plugArray.length; i++) {
                    logonSources[i] = plugArray[i].getLogonSource();

                    // If we have a connection info to use as a last known good AND this
                    // logon source is the one specified for that connection info, then use
                    // it (last known good).

                    if ( i == defInd && inCI != null ) {
                        // When the earlier connect attempt failed, inCI pre-fills the chosen logon
                        // source, so the user sees the parameters that failed.
                        logonSources[i].setInitialConnectionInfo(inCI);
                    }
                }

                MyLogonDialogClient dialogClient = new MyLogonDialogClient((ISQLConnectionImpl) ic, plugArray, logonSources);

                // Show the logon dialog.  Verify that our parameters work and don't return until that happens.
                LogonDialogFactory.create( frame, 
                                null, 
                                ISQLImages.getImage("isql16"), 
                                logonSources, 
                                defInd, 
                                (LogonTool[][]) null,
                                dialogClient, 
                                2, 
                                null );

                // This drops the client's references once the dialog has closed.
                dialogClient.destroy();
            }
        }

        if (ic.isConnected()) {
            // postConnect also runs when ic was already connected before the call.
            postConnect(frame, ic);
        }

        return ic.isConnected();
    }

    /**
     * Performs operations after successful connection of dbisql.
     */
    private void postConnect( ParentFrame frame, ISQLConnection conn ) {

        //set window title with the user id
        frame.setWindowTitle();

        // Preferences for this connection are loaded before the log option below is read.
        Preferences.load(conn); // load preferences for the new connection
        // only display this warning in visual mode as it is non-fatal
        if (!isql.options.quiet) {
            warnAboutUnsupportedDatabases( frame, conn );
        }

        String logFile = Preferences.getStringOption(conn, "isql_log");
        if (logFile != null && logFile.length() != 0) {
            startLogging( conn, logFile );
        }

        // The new connection becomes the UI-active one even if its window is not focused.
        _uiActiveConnection = conn;
    }

    /**
     * Displays a warning if the connected database is not supported.
     */
    private void warnAboutUnsupportedDatabases( final JFrame parent, ISQLConnection conn ) {

        // 99 is the database type of an unsupported database
        if ( conn.getDatabaseType() == ISQLConnection.DB_OTHER ) {
            // if we're on the UI thread, go ahead and show the dialog
            // otherwise, invoke it in the dispatch thread
            Runnable errRun = new Runnable() {
                public void run() {
                    SybOptionPane.showMessageDialog(
                            parent,
                            GeneralResources.getISQLString( GeneralResources.getName(), "UNSUPPORTED_DATBASE_WARNING" ),
                            GeneralResources.getISQLString( GeneralResources.getName(), "Interactive SQL" ),
                            JOptionPane.WARNING_MESSAGE );
                }
            };

            if ( EventQueue.isDispatchThread() ) {
                errRun.run();
            } else {
                SwingUtilities.invokeLater( errRun );
            }
        }
    }

    public void openHelp( ISQLConnection conn, String topicID ) {
        ParentFrame frame = findFrameByConnection( conn );
        if ( frame != null ) {
            ISQLHelpManager.showHelp( (ISQLConnectionImpl) conn, frame,
                topicID );
        }
    }

    public void openPreferencesDialog( ISQLConnection conn ) {
        ParentFrame frame = findFrameByConnection( conn );
        if ( frame != null ) {
            frame.openCustomizationDialog();
        }
    }

    /**
     * This returns a snapshot array; later changes to _allFrames do not show up in it.
     */
    static Object[] getParentFrames() { 
        return _allFrames.toArray();
    }

    /**
     * Calculates the location of the first connected window based
     * on the saved location (if any), the position and size of the
     * active window (if any), and the position and size of existing
     * windows (if any).
     *
     * @return Rectangle The position and size of the initial connected
     *                   window.
     */
    private Rectangle getInitialChildWindowLocation() {

        Rectangle workArea = UIUtils.getWorkArea();

        Rectangle rect = loadWindowSize();

        // With no saved position, the first window gets the work area inset by 50 pixels on each
        // side, for example 1920x1040 becomes 1820x940 at (50,50). Later windows copy the active
        // window's bounds.
        if (rect == null) {
            rect = workArea;

            if (_activeFrame == null) {
                final int insetAmt = 50;

                rect = new Rectangle(rect.x + insetAmt, rect.y + insetAmt,
                        rect.width - (insetAmt * 2),
                        rect.height - (insetAmt * 2));

            } else {
                rect = _activeFrame.getBounds(null);
            }

        } else {
            // On multi-monitor systems, ensure that the ISQL window
            // is located on the "correct" display.

            workArea = UIUtils.getWorkArea(rect.x, rect.y);
        }

        // RETURN position and size - use the work area rectangle,
        // bounded by the position of the active child window,
        // if it exists. If another child window has the same
        // rectangle, offset the rectangle by a slight amount.

        if (_activeFrame != null) {
            // This rect may be the same object returned by getBounds(null), which is a fresh copy,
            // so shifting it does not move the active window.
            if (rect.equals(_activeFrame.getBounds(null))) {
                rect.x += X_OFFSET;
                rect.y += Y_OFFSET;
            }

            // this prevents new windows from being placed off the screen

            if ((rect.x + rect.width > workArea.x + workArea.width)
                    || (rect.y + rect.height > workArea.y + workArea.height)) {
                rect.x = workArea.x;
                rect.y = workArea.y;
            }

        } else {

            // Without an active window, each visible frame is checked in turn. A single pass can
            // still end up matching a frame that was already checked earlier.
            for (int i = 0; i < _allFrames.size(); i++) {

                ParentFrame frame = (ParentFrame) _allFrames.get(i);

                if (frame.getState() != Frame.ICONIFIED) {

                    if (rect.equals(frame.getBounds(null))) {
                        rect.x += X_OFFSET;
                        rect.y += Y_OFFSET;
                    }

                    // this prevents new windows from being placed off the screen

                    if ((rect.x + rect.width > workArea.x + workArea.width)
                            || (rect.y + rect.height > workArea.y + workArea.height)) {
                        rect.x = workArea.x;
                        rect.y = workArea.y;
                    }
                }
            }
        }

        return rect;
    }

    /**
     * Load the window position and size, if it exists.
     *
     * @return Rectangle The window position and size, or <code>null</code>
     * if it cannot be loaded.
     */
    private Rectangle loadWindowSize() {
        return Preferences.loadWindowSize(null, "windowPosition");
    }

    static ParentFrame getAnyParentFrame() {

        // The active frame comes first, then the newest frame that is showing; the result is null
        // if no frame is showing.
        ParentFrame ret = _activeFrame;

        if (ret == null) {
            for (int i = _allFrames.size() - 1; i >= 0; i--) {
                ParentFrame frm = (ParentFrame) _allFrames.get(i);

                if (frm.isShowing()) {
                    ret = frm;
                    break;
                }
            }
        }

        return ret;
    }

    static ParentFrame[] findFramesByFileName(String fileName, ParentFrame parentFrame) {
        ArrayList<ParentFrame> found = new ArrayList<ParentFrame>();

        int len = _allFrames.size();

        for (int i = 0; i < len; i++) {
            ParentFrame frame = (ParentFrame) _allFrames.get(i);

            File file = frame.getFile();

            // The path match ignores case, and parentFrame itself is left out of the results.
            if ((file != null) &&
                    file.toString().equalsIgnoreCase(fileName)
                    && (parentFrame == null || parentFrame != frame)) {

                found.add(frame);

            }
        }

        ParentFrame[] frames = new ParentFrame[found.size()];

        found.toArray(frames);

        return frames;
    }

    static ParentFrame findFrameByConnection(ISQLConnection target) {

        ParentFrame frame = null;

        int len = _allFrames.size();

        for (int i = 0; i < len; i++) {

            frame = (ParentFrame) _allFrames.get(i);

            ISQLConnection conn = frame.getConnection();

            // Connections are matched by identity, not by equals.
            if (conn != null && conn == target) {
                break;

            } else {
                frame = null;
            }
        }

        return frame;
    }

    private static ParentFrame findFrameByConnectionName(String connectionName) {

        ParentFrame frame = null;

        int len = _allFrames.size();

        for (int i = 0; i < len; i++) {
            frame = (ParentFrame) _allFrames.get(i);

            ISQLConnection conn = frame.getConnection();

            if (conn != null) {
                String cName = conn.getName();

                // Unlike findConnectionByName, a null name matches only a null connection name.
                if ((cName == null && connectionName == null) ||
                        (cName != null && connectionName != null &&
                        cName.equalsIgnoreCase(connectionName))) {

                    return frame;

                }
            }

            frame = null;
        }

        return frame;
    }

    public void windowActivated(WindowEvent evt) {

        // Get the event source as a frame for readability later.

        ParentFrame theFrame = (ParentFrame) evt.getSource();

        // Activations of hidden frames are ignored, so the active state always points to a visible
        // window.
        if (theFrame.isVisible()) {
            _uiActiveConnection = theFrame.getConnection();
            _activeFrame = theFrame;
        }
    }

    static void notifyFrameClosed(ParentFrame theFrame) {

        // Remove this as a window listener, then remove the parent
        // window from the list of all parent windows. Shut down
        // when the last window has been closed.

        theFrame.removeWindowListener(_theWindowManager);

        int ix = _allFrames.indexOf(theFrame);

        if (ix >= 0) {
            _allFrames.remove(ix);

            // Closing the last window starts shutdown; frames removed by closeAllWindows never
            // reach this point.
            if (_allFrames.size() == 0) {
                _theWindowManager.requestShutdown();
            }
        }
    }

    public void windowClosed(WindowEvent evt) {

        // Get the event source as a frame for readability later.

        ParentFrame theFrame = (ParentFrame) evt.getSource();

        // Do other housekeeping as necessary.

        notifyFrameClosed(theFrame);
    }

    public void windowClosing(WindowEvent evt) {
    }

    public void windowDeactivated(WindowEvent evt) {

        // Get the event source as a frame for readability later.

        ParentFrame theFrame = (ParentFrame) evt.getSource();

        // Both fields are cleared only when the active frame itself is deactivated, so a late
        // event from another frame does not wipe the current state.
        if (theFrame == _activeFrame) {
            _uiActiveConnection = null;
            _activeFrame = null;
        }
    }

    public void windowDeiconified(WindowEvent evt) {
    }

    public void windowIconified(WindowEvent evt) {
    }

    public void windowOpened(WindowEvent evt) {
    }

    public Object getActiveJFrame() {
        return _activeFrame;
    }

    public Object getJFrameForConnection(ISQLConnection conn) {
        return findFrameByConnection( conn );
    }

    // Implementation of SCCTextOutput

    public int write(int msg, String text) {

        int ret = 0;

        ParentFrame frm = _activeFrame;

        // SCC messages go to the active frame, or the newest one; with no frames the message is
        // dropped and 0 is returned.
        if (frm == null && _allFrames.size() > 0) {
            frm = (ParentFrame) _allFrames.get(_allFrames.size() - 1);
        }

        if (frm != null) {
            ret = frm.displaySCCMessage(msg, text);
        }

        return ret;
    }

    static void displayCommandLineHelp(String helpMsgs) {
        JTextArea ta = new JTextArea(helpMsgs);

        Font f = ta.getFont();

        // A monospaced font keeps the columns of the help text lined up; the original style and
        // size are kept.
        ta.setFont(new Font("monospaced", f.getStyle(),f.getSize()) );
        ta.setOpaque(false);

        JOptionPane.showMessageDialog(null,
                ta, ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL"),
                JOptionPane.PLAIN_MESSAGE);
    }

    private static boolean dbgEnabled() {
        return false;
    }

    /**
     * MyLogonDialogClient defines the behavior of the logon dialog client.
     */
    static class MyLogonDialogClient implements LogonDialogClient {

        /**
         * Array of available plugins - There is a 1 to 1 correspondence between each plugin
         * and the LogonSource found in the logonSources array.
         */
        private ISQLPlugin[] _plugins;

        /**
         * Array of logon screens found - There is a 1 to 1 correspondence between each plugin
         * and the LogonSource found in the _logonSources array.
         */
        private LogonSource[] _logonSources;

        private ISQLConnectionImpl _isqlConnection;

        /**
         * Holds any warnings returned by an attempted connect to the server.
         */
        private Vector<String> _warnings;

        /** The logon source used by the user to connect to the database. **/
        private LogonSource _logonSource = null;

        /**
         * Constructor MyLogonDialogClient creates a new MyLogonDialogClient
         * instance.
         *
         * @param isqlConnection
         *            the ISQLConnection to which the logon dialog belongs
         * @param plugins
         * @param logonSources
         */
        MyLogonDialogClient(ISQLConnectionImpl isqlConnection, ISQLPlugin[] plugins,
                LogonSource[] logonSources) {

            _isqlConnection = isqlConnection;

            _plugins = plugins;

            _logonSources = logonSources;

        }

        /**
         * See LogonDialogClient interface documentation.
         */
        public boolean handleOK(JDialog parent, LogonSource ls) {
            boolean bConned = false;

            // Plugin 0 is the fallback if ls is not in _logonSources; the arrays are assumed to
            // run in parallel.
            ISQLPlugin plug = _plugins[0];

            // Search for the matching LogonSource to get the proper plugin.

            for (int i = 0; i < _logonSources.length; i++) {
                if (_logonSources[i] == ls) {
                    plug = _plugins[i];
                    break;
                }
            }

            AbstractConnectionInfo ci = ls.getConnectionInfo();

            // Set the connection parameters into isql now in case this is a last known good.

            _isqlConnection.setConnectionInfo(plug, ci);

            // Store a reference to the plugin we've successfully logged onto in application preferences.
            // We'll use this name to display last known good next time ISQL is started up.
            Preferences.setStringOption( null, "lastConnectedPlugin", plug.getPluginID() );

            Preferences.setStringOption( _isqlConnection, "lastConnectedPlugin", plug.getPluginID() );

            // Test the ASAConnection to make sure we're valid.

            _warnings = new Vector<String>();
            try {

                // Test the connect so we can generate a warnings.

                Connection testConn = _isqlConnection.getJDBCConnection();

                try {
                    _isqlConnection.connect( _warnings );

                } catch (SQLException w) {

                    // Error -1152 on an ASA connection means the password has expired; the loop
                    // keeps offering the change dialog until the connect succeeds or the user
                    // cancels.
                    if (w.getErrorCode() == -1152 && ci instanceof ASAConnectionInfo) {

                        // Password has expired.

                        while (true) {
                            ChangePasswordDialog cpDialog = new ChangePasswordDialog(
                                    parent, ISQLResource.getISQLString(GeneralResources.getName(),
                                    "CHANGE_PASSWORD_TITLE"), 0,
                                    ISQLResource.getISQLString(GeneralResources.getName(),
                                    "CHANGE_PASSWORD_TEXT"), ci.getUserName());

                            if (cpDialog.open()) {
                                // The info is fetched again from the connection, and it is assumed
                                // to still be the ASA info that was set above.
                                ASAConnectionInfo asaci = (ASAConnectionInfo) _isqlConnection.getConnectionInfo();

                                asaci.setPassword(new String(cpDialog.getOldPassword()));
                                asaci.setNewPassword(cpDialog.getNewPassword());

                                try {

                                    // Attempt to change the password and connect using it.

                                    _isqlConnection.connect( _warnings );
                                    break;

                                } catch (SQLException e) {
                                    ls.reportConnectionFailure( e );
                                } finally {
                                    // The new password is cleared whether or not the attempt
                                    // worked, so it is not sent again on later connects.
                                    asaci.setNewPassword(null);
                                }
                                
                            } else {
                                // A cancel keeps the logon dialog open without a success and
                                // without reporting the failure again.
                                return false;
                            }
                        }
                    } else {
                        throw w;
                    }
                }

                if (testConn != null) {
                    try {
                        testConn.close();
                    } catch (SQLException se) {}
                }

                // Worked. Remember the logon source used.

                _logonSource = ls;

                bConned = true;

            } catch (Exception e) {

                // Runtime exceptions pass through to the dialog; checked ones are shown on the
                // logon source and return false so the dialog stays open.
                if  (e instanceof RuntimeException) {
                    // If a runtime exception such as an NPE was encountered, it
                    // is probably a dbisql bug that we should notify the
                    // user about.
                    throw (RuntimeException) e;
                }
                // Otherwise, inform the user that the connection could not be made.
                ls.reportConnectionFailure( e );
            }

            return bConned;
        }

        /**
         * Cleanup the client when we're done.
         */
        void destroy() {

            _logonSource = null;

            _isqlConnection = null;

            _plugins = null;

            _logonSources = null;
        }

        /**
         * The last LogonSource the user used to logon to the database.
         */
        LogonSource getLogonSource() {
            return _logonSource;
        }

        /**
         * Returns any warnings issued during the last connect attempt.
         *
         * @return A vector of strings containing the warnings thrown by the driver on connect.
         *         The vector is null if no connect has been attempted.
         */
        Vector<String> getWarnings() {

            return _warnings;
        }
    }
}

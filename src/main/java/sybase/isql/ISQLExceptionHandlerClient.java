package sybase.isql;

import com.ianywhere.errorreporting.ExceptionHandler;
import com.ianywhere.errorreporting.ExceptionHandlerClient;
import com.sybase.util.ImageUtils;

import ianywhere.updateService.ASAUpdateServiceClientFactory;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

import javax.swing.JFrame;

/**
 * The implementation of the ExceptionHandlerClient for Interactive SQL
 *
 */
class ISQLExceptionHandlerClient implements ExceptionHandlerClient {
    /**
     * Determines if the bug report dialog should be shown
     * 
     * @return true if the bug report dialog should be shown, otherwise false
     */
    public boolean useGUI() {
        return isql.useGUI();
    }

    /**
     * Get the default filename to use when saving the information
     * 
     * @return The default filename to use when saving the information
     */
    public String getDefaultFileName() {
        return "isqlError";
    }

    /**
     * Gets the parent JFrame
     * 
     * @return The JFrame that should be used as the parent to the ExceptionDialog
     */
    public JFrame getParent() {
        return (JFrame) isql.getJFrame();
    }

    /**
     * Get application specific information to add about the crash
     * 
     * @return A string containing the application specific information to include about the
     *         crash
     */
    public String getApplicationInformation() {
        ISQLConnection uiActiveConnection = null;

        // Each section below sits in its own try, so a failure while gathering one item adds its
        // stack trace and the rest of the report is still produced.
        StringBuffer prealloc = new StringBuffer(512);
        prealloc.append(ExceptionHandler.printBox("ISQL", 80)).append("\n");
        prealloc.append(Calendar.getInstance().getTime()).append("\n");
        // These version numbers repeat the values returned by the getApplicationVersion methods
        // below, so a change must be made in both places.
        prealloc.append("ISQL version = ").append(Integer.toString(16)).append(".").append(
                Integer.toString(0)).append(".").append(
                Integer.toString(0)).append(", Build ").append(1324).append("\n");
        if (isql.options != null) {
            try {
                prealloc.append(isql.options.toString()).append("\n");
            } catch (Exception e) {
                prealloc.append("Exception caught while gathering information about options").append("\n");
                prealloc.append(stackTraceToString(e));
            }
        } else {
            prealloc.append("No information about options available").append("\n");
        }

        // get information about the active connection
        try {
            uiActiveConnection = isql.getUIActiveConnection();
            if (uiActiveConnection != null) {
                if (uiActiveConnection.isConnected()) {
                    // Connection info is only available from an ISQLConnectionImpl.
                    if (uiActiveConnection instanceof ISQLConnectionImpl) {
                        prealloc.append("ConnectionInfo for active connection: ").append(((ISQLConnectionImpl) uiActiveConnection).getConnectionInfo()).append(
                                "\n");
                    }
                    prealloc.append("Connection name: ").append(uiActiveConnection.getDescription()).append("\n");
                    if (uiActiveConnection instanceof ISQLConnectionImpl) {
                        String lastSQLStatement = ((ISQLConnectionImpl) uiActiveConnection).getLastSQLStatement();
                        if (lastSQLStatement == null) {
                            lastSQLStatement = "(none)";
                        } else if (lastSQLStatement.length() > 512) {
                            // Keeps only the first 512 characters of a long statement and adds
                            // "..." so the report stays bounded; for example, a 2000-character
                            // statement becomes 515 characters.
                            lastSQLStatement = lastSQLStatement.substring(0, 512) + "...";
                        }
                        prealloc.append("Last executed SQL statement: ").append(lastSQLStatement).append("\n");
                    }
                } else {
                    prealloc.append("UI Active connection is disconnected").append("\n");
                }
            } else {
                prealloc.append("No current database connection").append("\n");
            }
        } catch (Exception e) {
            prealloc.append("Exception caught while getting UI active connection").append("\n");
            prealloc.append(stackTraceToString(e));
            uiActiveConnection = null;
        }

        // show the current executing statements
        if (isql.currentlyExectuingStatments != null) {
            prealloc.append("Currently executing statements: ").append(isql.currentlyExectuingStatments).append("\n");
        } else {
            prealloc.append("Currently executing statements: (none)").append("\n");
        }

        // add state information to the bug report
        int databaseType = ISQLConnection.DB_UNKNOWN;
        try {
            // The connection is fetched again because the catch above may have set it to null. If
            // there is no connection, the configured default type is used, and ASA if there are no
            // options either.
            uiActiveConnection = isql.getUIActiveConnection();
            if (uiActiveConnection != null) {
                databaseType = uiActiveConnection.getDatabaseType();
            } else {
                if (isql.options != null) {
                    databaseType = isql.options.getDefaultDatabaseType();
                } else {
                    // default to using the ASA parser.
                    databaseType = ISQLConnection.DB_ASA;
                }
            }
            // Only ASE reads the ASE parser state; every other type, including DB_UNKNOWN, reads
            // the ASA parser state.
            switch (databaseType) {
            case ISQLConnection.DB_ASE: {
                prealloc.append("\n");
                prealloc.append("Current parser state:").append("\n");
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                ASEParser.getCurrentParserState(new PrintStream(baos));
                prealloc.append(baos.toString()).append("\n");
                break;
            }
            default: {
                prealloc.append("\n");
                prealloc.append("Current parser state:").append("\n");
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                ASAParser.getCurrentParserState(new PrintStream(baos));
                prealloc.append(baos.toString()).append("\n");
                break;
            }
            }
        } catch (Exception e) {
            prealloc.append("Exception caught while getting parser state").append("\n");
            prealloc.append(stackTraceToString(e));
        }

        // Failures while reading settings or the launcher flag are dropped without any message, so
        // the report just leaves those lines out.
        try {
            prealloc.append("Settings:\n ");

            // misc interesting settings
            prealloc.append("maximumDisplayedRows").append("=").append(
                    Integer.toString(Preferences.getPluginIntPreference((ISQLConnectionImpl) uiActiveConnection,
                            "maximumDisplayedRows",
                            "500"))).append("\n");
            prealloc.append("  ").append("showMultipleResultSets").append("=").append(
                    Preferences.getBooleanOption((ISQLConnectionImpl) uiActiveConnection,
                            "showMultipleResultSets")).append("\n");
        } catch (Exception e) {
        }
        try {
            if (Preferences.fastLauncherEnabled) {
                prealloc.append("The fast launcher is running\n");
            } else {
                prealloc.append("The fast launcher is not running\n");
            }
        } catch (Exception e) {
        }
        // Producing this report sets the process return code to 1, marking the run as failed.
        isql.returnCode = 1;
        return prealloc.toString();
    }

    private String stackTraceToString(Throwable t) {
        StringWriter str = new StringWriter();
        PrintWriter wr = new PrintWriter(str);
        t.printStackTrace(wr);
        return str.toString();
    }

    /**
     * Gets the name of the application
     * 
     * @return The name of the application
     */
    public String getApplicationName() {
        return ISQLResource.getISQLResource(GeneralResources.getName()).getISQLString("Interactive SQL");
    }

    /**
     * Gets the major version number
     * 
     * @return The major version number
     */
    public int getApplicationVersionMajor() {
        return 16;
    }

    /**
     * Gets the minor version number
     * 
     * @return The minor version number
     */
    public int getApplicationVersionMinor() {
        return 0;
    }

    /**
     * Gets the patch version number
     * 
     * @return The patch version number
     */
    public int getApplicationVersionPatch() {
        return 0;
    }

    /**
     * Gets the build number
     * 
     * @return The build number
     */
    public int getApplicationVersionBuild() {

        return 1324;
    }

    /**
     * Gets the icon image to display in the bug report dialog
     * 
     * @return The icon image to display in the bug report dialog
     */
    public Image getIconImage() {
        return ImageUtils.loadImage(this.getClass(), "dbisql64.png");
    }

    /**
     * Gets the check for updates URL
     * 
     * @return The check for updates URL
     */
    public String getCheckForUpdatesURL() {
        // The update URL is looked up through the update service factory using this application's
        // ID each time it is requested.
        return ASAUpdateServiceClientFactory.getInstance(ISQLUpdateService.APPLICATION_ID).getUpdateURL();
    }
}

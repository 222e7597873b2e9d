/*
 * Declares the string keys under which menu labels are looked up, grouped by menu. MenuResources
 * fills its table from these constants. The constant's value, not its name, is what ends up as the
 * key. Values follow no single style: some are readable words ("Open..."), some are identifiers
 * ("PRINT_QUERY"). None of them is meant to be shown to a user directly. The labels live in
 * MenuResources, and getName gives the name of that subclass.
 */
package sybase.isql;

/** The names (resource keys) of the localizable menu strings. */

class MenuResourcesBase extends ISQLResource {
    // names of the resources:

    // file menu
    static final String FILE = "File";
    static final String NEW = "New";
    static final String OPEN = "Open...";
    static final String CLOSE_WINDOW = "Close Window";
    static final String SAVE_QUERY = "Save";
    static final String SAVE_QUERY_AS = "Save As...";
    /**
     * The key string is an identifier, but its label in MenuResources is "&Print...".
     */
    static final String PRINT_QUERY = "PRINT_QUERY";
    static final String RUN_SCRIPT = "Run Script...";
    static final String CONNECT = "Connect";
    static final String DISCONNECT = "Disconnect";
    static final String EXIT = "Exit";
    static final String OPEN_PLAN = "OpenPlan";
    static final String SOURCE_CONTROL = "SourceControl";
    static final String SCC_OPEN = "SCCOpen";
    static final String SCC_GET = "SCCGet";
    static final String SCC_CHECKOUT = "SCCCheckOut";
    static final String SCC_CHECKIN = "SCCCheckIn";
    static final String SCC_UNDO_CHECKOUT = "SCCUndoCheckout";
    static final String SCC_DIFF = "SCCDiff";
    static final String SCC_HISTORY = "SCCHistory";
    static final String SCC_PROPERTIES = "SCCProperties";
    static final String SCC_RUN = "SCCRun";

    // for Edit menu:
    static final String EDIT = "Edit";
    static final String UNDO = "Undo";
    static final String REDO = "Redo";
    static final String CUT = "Cut";
    static final String COPY = "Copy";
    static final String PASTE = "Paste";
    static final String DELETE = "Delete";
    static final String ADVANCED = "ADVANCED";
    static final String INDENT_TEXT_LEFT = "INDENT_TEXT_LEFT";
    static final String INDENT_TEXT_RIGHT = "INDENT_TEXT_RIGHT";
    /**
     * The value ends in UNCOMMENT while the constant says COMMENT. Code that looks up by the
     * literal string must use the value, not the constant name. The same holds for the slash
     * variant below.
     */
    static final String ADD_REMOVE_DASH_COMMENT = "ADD_REMOVE_DASH_UNCOMMENT";
    static final String ADD_REMOVE_SLASH_COMMENT = "ADD_REMOVE_SLASH_UNCOMMENT";
    /**
     * The key still reads "Clear SQL", but the label mapped to it is "Close Re&sults".
     */
    static final String CLEAR_SQL = "Clear SQL";
    static final String INSERT_FILE = "Insert File...";
    static final String OPEN_TEXT_COMPLETER = "Open Text Completer";

    // for Edit>Advanced menu:
    // submenu items
    static final String SELECT = "SELECT";
    static final String SELECT_ALL = "SelectAll";
    static final String SELECT_LINE = "SELECT_LINE";
    static final String SELECT_STATEMENT = "SELECT_STATEMENT";
    static final String SELECT_PREV_STATEMENT = "SELECT_PREV_STATEMENT";
    static final String SELECT_NEXT_STATEMENT = "SELECT_NEXT_STATEMENT";

    static final String FIND_REPLACE = "FindReplace";
    static final String FIND_NEXT = "FindNext";
    static final String GO_TO_LINE = "GoToLine";

    // for SQL menu:
    static final String SQL = "SQL";
    static final String SINGLE_STEP = "SINGLE_STEP";
    static final String EXECUTE = "Execute";
    /**
     * The key text differs from the label stored for it ("Execute all SQL statement(s)"). Editing
     * the label does not require changing this value.
     */
    static final String EXECUTE_HINT = "Execute SQL statement(s)";
    static final String EXECUTE_SELECTION = "Execute Selection";
    static final String EXECUTE_SELECTION_HINT = "Execute selected statement(s)";
    static final String COMMIT = "COMMIT";
    static final String ROLLBACK = "ROLLBACK";
    static final String STOP = "Stop";
    static final String STOP_HINT = "Interrupt the SQL statement";

    static final String PREVIOUS_SQL = "Previous SQL";
    static final String PREVIOUS_SQL_HINT = "Recall previous SQL statement";
    /**
     * Kept distinct from SCC_HISTORY ("SCCHistory") so the SQL and source-control menus each have
     * their own entry, even though both labels are currently "&History...".
     */
    static final String SQL_HISTORY = "History";
    static final String SQL_HISTORY_HINT = "Open a list of past SQL statements";
    static final String NEXT_SQL = "Next SQL";
    static final String NEXT_SQL_HINT = "Recall next SQL statement";

    static final String START_LOGGING = "Start Logging...";
    static final String STOP_LOGGING = "Stop Logging";

    // for Data menu:
    static final String DATA = "Data";
    /**
     * The value "Export..." is the key for the data export item; EXPORT_FAVORITES uses a different
     * value.
     */
    static final String SAVE_RESULTS = "Export...";
    static final String IMPORT = "Import...";
    static final String SHOW_RESULTS_AS_GRID = "SHOW_RESULTS_AS_GRID";
    static final String SHOW_RESULTS_AS_TEXT = "SHOW_RESULTS_AS_TEXT";

    static final String FAVORITES = "FAVORITES";
    static final String ADD_TO_FAVORITES = "ADD_TO_FAVORITES";
    static final String ORGANIZE_FAVORITES = "ORGANIZE_FAVORITES";
    static final String SHOW_FAVORITES = "SHOW_FAVORITES";
    static final String IMPORT_FAVORITES = "IMPORT_FAVORITES";
    static final String EXPORT_FAVORITES = "EXPORT_FAVORITES";

    static final String TOOLS = "Tools";
    static final String LOOKUP_TABLE = "Lookup Table Name";
    static final String LOOKUP_PROCEDURE = "Lookup Procedure Name";
    static final String EDIT_QUERY = "Edit Query";
    static final String INDEX_WIZARD = "IndexConsultant";
    static final String OPEN_PLAN_VIEWER = "OPEN_PLAN_VIEWER";
    static final String OPEN_SPATIAL_VIEWER = "OPEN_SPATIAL_VIEWER";
    static final String OPTIONS = "Options...";

    static final String WINDOW = "Window";
    static final String NEW_WINDOW = "New Window";
    static final String NONE = "(None)";

    static final String HELP = "Help";
    /**
     * The key "Index" maps to the label "Interactive SQL &Help", not to a label containing
     * "Index".
     */
    static final String HELP_INDEX = "Index";
    static final String HELP_SQL_SYNTAX = "SQL Syntax";
    static final String HELP_KEYBOARD_SHORTCUTS = "HELP_KEYBOARD_SHORTCUTS";
    static final String ONLINE_RESOURCES = "OnlineResources";
    static final String ABOUT = "About";
    static final String CHECK_FOR_SOFTWARE_UPDATES = "CheckForSoftwareUpdates";

    /**
     * Static, so it is hidden rather than overridden. A call made through MenuResources still runs
     * this method, which names that subclass rather than this class.
     */
    static final String getName() {
        return "MenuResources";
    }
}

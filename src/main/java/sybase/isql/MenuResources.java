/*
 * Supplies the display text for menu items, keyed by the constants of MenuResourcesBase. Each row
 * of _contents pairs one of those constants with its label. The stored key is therefore the
 * constant's string value, not the constant's name. Labels carry an embedded ampersand before one
 * letter. The rows whose constant ends in _HINT hold full sentences without one. The label can
 * differ widely from the key string: CLEAR_SQL has key "Clear SQL" but label "Close Re&sults", and
 * HELP_INDEX has key "Index" but label "Interactive SQL &Help".
 */
package sybase.isql;

/** The localizable menu strings, keyed by the names in MenuResourcesBase. */

public class MenuResources extends MenuResourcesBase {

    /**
     * Returns the key/label pairs in the two-column Object[][] shape that ListResourceBundle-style
     * lookups use. Column 0 holds the key string, and column 1 holds the label. Adding a menu item
     * means adding a constant in MenuResourcesBase and a matching row here. A row that is missing
     * leaves that key with no label in this table.
     */
    public Object[][] getContents() {
        // Hands back the shared static array itself, not a copy. Any change a caller makes to its
        // rows is seen by every later call and every other user of _contents.
        return _contents;
    }

    //keep this structure in any class extending ISQLResource.
    static final Object[][] _contents = {
            { FILE, "&File" },
            { NEW, "&New" },
            { OPEN, "&Open..." },
            { OPEN_PLAN, "Op&en Plan..." },
            { CLOSE_WINDOW, "&Close Window" },
            { SAVE_QUERY, "&Save" },
            { SOURCE_CONTROL, "Source Con&trol" },
            { SAVE_QUERY_AS, "Save &As..." },
            { PRINT_QUERY, "&Print..." },
            { RUN_SCRIPT, "&Run Script..." },
            { EXIT, "E&xit" },
            { SCC_OPEN, "Open Source Control &Project..." },
            { SCC_GET, "&Get..." },
            { SCC_CHECKOUT, "Check &Out..." },
            { SCC_CHECKIN, "Check &In..." },
            { SCC_UNDO_CHECKOUT, "&Undo Check Out..." },
            { SCC_DIFF, "&Compare Versions..." },
            { SCC_HISTORY, "&History..." },
            { SCC_PROPERTIES, "P&roperties..." },
            { SCC_RUN, "Run Source Control &Manager" },

            { EDIT, "&Edit" },
            { UNDO, "&Undo" },
            { REDO, "&Redo" },
            { CUT, "Cu&t" },
            { COPY, "&Copy" },
            { PASTE, "&Paste" },
            { DELETE, "&Delete" },
            { ADVANCED, "&Advanced" },
            { CLEAR_SQL, "Close Re&sults" },
            { INSERT_FILE, "&Insert File..." },
            { FIND_REPLACE, "&Find/Replace..." },
            { FIND_NEXT, "Find &Next" },
            { GO_TO_LINE, "&Go To..." },
            { SELECT, "Se&lect" },
            { OPEN_TEXT_COMPLETER, "&Open Text Completer" },
            { INDENT_TEXT_LEFT, "&Decrease Line Indent" },
            { INDENT_TEXT_RIGHT, "&Increase Line Indent" },
            { ADD_REMOVE_DASH_COMMENT, "Add/Remove Double &Hyphen Comments" },
            { ADD_REMOVE_SLASH_COMMENT, "Add/Remove Double &Slash Comments" },
            { SELECT_ALL, "Select &All" },
            { SELECT_LINE, "Select &Line" },
            { SELECT_STATEMENT, "Select &Statement" },
            { SELECT_NEXT_STATEMENT, "Select &Next Statement" },
            { SELECT_PREV_STATEMENT, "Select &Previous Statement" },

            { SQL, "&SQL" },
            { EXECUTE, "&Execute" },
            { EXECUTE_HINT, "Execute all SQL statement(s)" },
            { EXECUTE_SELECTION, "E&xecute Selection" },
            { EXECUTE_SELECTION_HINT, "Execute selected statement(s)" },
            { SINGLE_STEP, "Single S&tep" },
            { STOP, "&Stop" },
            { STOP_HINT, "Interrupt the SQL statement" },
            { PREVIOUS_SQL, "&Previous SQL" },
            { PREVIOUS_SQL_HINT, "Recall previous SQL statement" },
            { SQL_HISTORY, "&History..." },
            { SQL_HISTORY_HINT, "Open a list of past SQL statements" },
            { NEXT_SQL, "&Next SQL" },
            { NEXT_SQL_HINT, "Recall next SQL statement" },
            { START_LOGGING, "Start &Logging..." },
            { STOP_LOGGING, "Stop L&ogging" },
            { CONNECT, "&Connect..." },
            { DISCONNECT, "&Disconnect" },
            { COMMIT, "Co&mmit" },
            { ROLLBACK, "&Rollback" },

            { DATA, "&Data" },
            { SAVE_RESULTS, "&Export..." },
            { IMPORT, "&Import..." },
            { SHOW_RESULTS_AS_GRID, "Show Results as &Scrollable Table" },
            { SHOW_RESULTS_AS_TEXT, "Show Results as &Text" },
            { FAVORITES, "F&avorites" },
            { ADD_TO_FAVORITES, "&Add to Favorites..." },
            { ORGANIZE_FAVORITES, "&Organize Favorites..." },
            { SHOW_FAVORITES, "&Show Favorites" },
            { IMPORT_FAVORITES, "&Import Favorites..." },
            { EXPORT_FAVORITES, "&Export Favorites..." },

            { TOOLS, "&Tools" },
            { LOOKUP_TABLE, "&Lookup Table Name..." },
            { LOOKUP_PROCEDURE, "Lookup &Procedure Name..." },
            { EDIT_QUERY, "&Edit Query" },
            { INDEX_WIZARD, "&Index Consultant" },
            { OPEN_PLAN_VIEWER, "Plan &Viewer" },
            { OPEN_SPATIAL_VIEWER, "&Spatial Viewer" },
            { OPTIONS, "&Options..." },

            { WINDOW, "&Window" },
            { NONE, "(None)" },
            { NEW_WINDOW, "&New Window" },

            { HELP, "&Help" },
            { HELP_INDEX, "Interactive SQL &Help" },
            { HELP_SQL_SYNTAX, "&SQL Syntax" },
            { HELP_KEYBOARD_SHORTCUTS, "&Keyboard Shortcuts" },
            { ONLINE_RESOURCES, "SQL Anywhere &Online Resources" },
            { ABOUT, "&About Interactive SQL" },
            { CHECK_FOR_SOFTWARE_UPDATES, "Check For &Updates" }
    };
}

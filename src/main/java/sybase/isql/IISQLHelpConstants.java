/*
 * Defines the string IDs that ISQL panels set as their help IDs; each constant's value is exactly
 * its own field name.
 */
package sybase.isql;

/**
 * Constants to be used for setting the help ids of ISQL panels
 * 
 */
public interface IISQLHelpConstants {

    /**
     * Interface fields are implicitly public static final, so any implementing class can use these
     * names unqualified.
     */
    public static final String HELP_ISQL_MAIN_PAGE = "HELP_ISQL_MAIN_PAGE";
    public static final String HELP_ISQL_TABLE_BROWSER = "HELP_ISQL_TABLE_BROWSER";
    public static final String HELP_ISQL_PROCEDURE_BROWSER = "HELP_ISQL_PROCEDURE_BROWSER";    
    /**
     * From here through HELP_ISQL_OPTIONS_SOURCE_CONTROL, eight IDs share the HELP_ISQL_OPTIONS_
     * prefix.
     */
    public static final String HELP_ISQL_OPTIONS_GENERAL = "HELP_ISQL_OPTIONS_GENERAL";
    public static final String HELP_ISQL_OPTIONS_COMMANDS = "HELP_ISQL_OPTIONS_COMMANDS";  
    public static final String HELP_ISQL_OPTIONS_APPEARANCE = "HELP_ISQL_OPTIONS_APPEARANCE";
    public static final String HELP_ISQL_OPTIONS_IMPORTEXPORT = "HELP_ISQL_OPTIONS_IMPORTEXPORT";
    public static final String HELP_ISQL_OPTIONS_MESSAGES = "HELP_ISQL_OPTIONS_MESSAGES";
    public static final String HELP_ISQL_OPTIONS_COMPATIBILITY = "HELP_ISQL_OPTIONS_COMPATIBILITY";
    public static final String HELP_ISQL_OPTIONS_TOOLBAR = "HELP_ISQL_OPTIONS_TOOLBAR";
    public static final String HELP_ISQL_OPTIONS_SOURCE_CONTROL = "HELP_ISQL_OPTIONS_SOURCE_CONTROL";
    /**
     * When adding an ID, keep its value equal to its field name as every entry here does, so a
     * string met at run time matches a constant by name.
     */
    public static final String HELP_ISQL_SQL_SYNTAX = "HELP_ISQL_SQL_SYNTAX";   
    public static final String HELP_ISQL_KEYBOARD_SHORTCUTS = "HELP_ISQL_KEYBOARD_SHORTCUTS";
    public static final String HELP_ISQL_INDEX_WIZARD = "HELP_ISQL_INDEX_WIZARD";
    /**
     * The favorites IDs follow, with HELP_ISQL_EDIT_SQL_STATEMENTS placed among them.
     */
    public static final String HELP_ISQL_ADD_TO_FAVORITES = "HELP_ISQL_ADD_TO_FAVORITES";
    public static final String HELP_ISQL_EDIT_SQL_STATEMENTS = "HELP_ISQL_EDIT_SQL_STATEMENTS";
    public static final String HELP_ISQL_IMPORT_FAVORITE = "HELP_ISQL_IMPORT_FAVORITE";    
    public static final String HELP_ISQL_MOVE_FAVORITE = "HELP_ISQL_MOVE_FAVORITE";    
    public static final String HELP_ISQL_ORGANIZE_FAVORITES = "HELP_ISQL_ORGANIZE_FAVORITES";
    public static final String HELP_ISQL_SPATIAL_VIEWER = "HELP_ISQL_SPATIAL_VIEWER";   
}

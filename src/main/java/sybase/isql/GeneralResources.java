/*
 * Maps lookup keys to the English text shown by Interactive SQL: option pages, the import and
 * export wizards, the plan and spatial viewers, favorites dialogs, progress and error messages,
 * and the command-line usage text. All of it is held in one static two-column table that is built
 * once when the class loads. The override of getContents hands that table to the base class
 * unchanged, so every lookup reads the same shared rows. Some keys are symbolic names such as
 * "IW_IMPORT_BUTTON"; others are an English phrase whose value can differ from it, for example
 * "Commands" maps to "General".
 */
package sybase.isql;

//////////////////////////////////////////////////////////////
//
//   PUBLIC GENERAL RESOURCES
//
//   This is the general resource class for Interactive SQL.
//
////////////////////////////////////////////////////////////////
public class GeneralResources extends GeneralResourcesBase {

    /**
     * Each inner array is one pair: the lookup key first, then the text. A lookup matches the key
     * string exactly, so rewording a value is harmless, but editing a key hides the entry from
     * code that still asks for the old key. Placeholders such as {0} and {1} are numbered
     * arguments: "{0} record(s) inserted" with the argument 3 gives "3 row(s) inserted". In
     * "CommandLineHelp" the braces around continue|exit are wrapped in single quotes so that a
     * MessageFormat-style formatter prints them literally instead of reading them as an argument.
     * "ELAPSED_EXECUTION_TIME" instead uses java.util.Formatter syntax: the values 1, 5 and 9 give
     * "Executing: 01:05:09". The keys "Cancel", "Messages" and "{0} {1}" each appear twice with
     * identical text, so whichever row a lookup keeps, the result is the same; if you change one
     * of these values, change both rows.
     */
    static final Object[][] _contents = new Object[][] {
	{ "AboutBoxCaption", "About Interactive SQL" },
	{ "Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}", "Interactive SQL Version {0}, build {1}" },
	{ "SYSTEM_TRAY_TOOLTIP", "Interactive SQL {0}" },
	{ "SYSTEM_TRAY_64_BIT_SUFFIX", "(64-bit)" },

	{ "PrintingCancel", "Cancel" },
	{ "PrintingStarting", "Starting print job" },
	{ "PrintingStatus", "Printing page {0}" },

	{ "Options for {0}", "Options for {0}" },
	{ "Options", "Options" },
	{ "Preferences", "Preferences" },
	{ "OK", "OK" },
	{ "Cancel", "Cancel" },

	{ "Commands", "General" },
	{ "Command Files", "SQL Script Files" },
	{ "When an error occurs:", "&When an error occurs:" },
	{ "Continue", "Continue" },
	{ "Exit", "Exit" },
	{ "Notify and continue", "Notify and continue" },
	{ "Notify and exit", "Notify and exit" },
	{ "Notify and stop", "Notify and stop" },
	{ "Prompt", "Prompt" },
	{ "Stop", "Stop" },
	{ "Echo command files to log", "&Echo SQL script files to log" },
	{ "FolderForBrowsers", "Folders" },
	{ "FoldersForBrowsersAbout", "When browsing for files, where should the browser start?" },
	{ "UseLastFolderForBrowsers", "&Last folder used" },
	{ "UseCurrentFolderForBrowsers", "C&urrent folder" },
	{ "FastLoader", "Fast Launcher" },
	{ "EnableFastLoader", "Enable &fast launcher" },
	{ "SUBSEQUENT_MESSAGES_WERE_IGNORED", "(Only the first {0} messages were logged)" },
	{ "ConfigureFastLoader", "&Configure..." },

	{ "FileAssociation", "File Association" },
	{ "AssociateISQLWithSQLFiles", "&Make Interactive SQL the default editor for .SQL files and plan files" },

	{ "Import/Export", "Import/Export" },
	{ "Default export format:", "Default e&xport format:" },
	{ "Default import format:", "Default &import format:" },
	{ "ASCII Options", "Text Options" },
	{ "Default field separator:", "Default &field separator:" },
	{ "Default quote string:", "Default &quote string:" },
	{ "Default escape character:", "Default &escape character:" },
	{ "DefaultEncoding", "Default en&coding:" },
	{ "OUTPUT_NULLS_LABEL", "Export &NULL values as:" },

	{ "SourceControlPageTitle", "Source Control" },
	{ "AboutSourceControl", "Interactive SQL can integrate with the source control system on your computer when you work with files." },
	{ "EnableSourceControl", "&Enable source control integration" },
	{ "SourceControlSystem", "&Which source control system do you want to use?" },
	{ "CurrentSourceControlSystem", "&Your current source control system ({0})" },
	{ "CustomSourceControlSystem", "Custom &source control system" },
    { "AboutCustomSCC", "On this machine, Interactive SQL executes command line programs to perform source control actions such as Check In or Check Out. Click the Configure button to view and change the command lines." },
    { "AboutCustomSCCOnWindows", "This setting executes command line programs to perform source control actions such as Check In or Check Out. Click the Configure button to view and change the command lines." },
	{ "ConfigureSourceControl", "&Configure..." },
	{ "AutoCheckout", "&Automatically check out files when editor contents are modified" },
	{ "DefaultSCCChanged", "The source control system you were using with Interactive SQL ({0}) is no longer the default on this machine. As a result, source control in Interactive SQL has been disabled. \n\nTo reenable source control, open the Options dialog and select a source control system." },

	{ "EXECUTE_TOOLBAR_BUTTON_BEHAVIOR", "Select the type of \"Execute\" button you want on the toolbar:" },
	{ "EXECUTE_ALL_STATEMENTS", "&Execute" },
	{ "EXECUTE_ALL_STATEMENTS_DESC", "Execute all statements, ignoring selection" },
	{ "EXECUTE_SELECTED_STATEMENTS", "Execute &selection" },
	{ "EXECUTE_SELECTED_STATEMENTS_DESC", "Execute only the selected statements. If nothing is selected, all statements are executed." },

	{ "TOOLBAR_PAGE_TITLE", "Toolbar" },
	{ "Messages", "Messages" },
	{ "Measure execution time for SQL statements", "M&easure execution time for SQL statements" },
	{ "SHOW_UPDATE_COUNT_MSGS", "Show &update counts" },
	{ "Show separate messages pane", "&Show separate Messages pane" },
	{ "Default number of lines in Messages pane:", "&Default number of lines in Messages pane:" },
	{ "OPTIONAL_MESSAGES", "&Optional messages:" },
	{ "SAVE_SQL_MSG_DESCRIPTION", "Prompt to save SQL statements when window is closed or a file is opened" },
	{ "SHOW_MESSAGE_COLUMN_HEADER", "Show" },
	{ "MESSAGE_DESCRIPTION_COLUMN_HEADER", "Description" },
	{ "COMPATIBILITY", "Compatibility" },
	{ "COMPATIBILITY_OPTIONS_LABEL", "&Compatibility options:" },
	{ "COMPATIBILITY_OPTION_ESCAPE_CLEARS_SQL_STATEMENTS", "Pressing the Esc key clears SQL Statements and closes result sets" },

	{ "Plan", "Plan" },

	// Fast Launcher configuration
	{ "FastLoaderConfigurationTitle", "Interactive SQL Fast Launcher Configuration" },
	{ "FastLoaderPortNumberTitle", "Port Number" },
	{ "FastLoaderAboutPortNumber", "The fast launcher for Interactive SQL uses a TCP/IP port.  You can change the port number if it conflicts with a port used by some other program." },
	{ "FastLoaderPortNumber", "&Port number:" },
	{ "FastLoaderInactivityTimerTitle", "Inactivity Timer" },
	{ "FastLoaderAboutInactivityTimer", "The fast launcher can shut itself down if it's not used for some length of time.  Shutting down the fast launcher will free up memory for use by other programs." },
	{ "FastLoaderInactivityTimer", "&Shut down the fast launcher:" },
	{ "FastLoaderNever", "Never" },
	{ "FastLoader15Min", "After 15 minutes" },
	{ "FastLoader30Min", "After 30 minutes" },
	{ "FastLoader1Hour", "After 1 hour" },
	{ "FastLoader2Hours", "After 2 hours" },
	{ "FastLoader3Hours", "After 3 hours" },
	{ "FastLoader4Hours", "After 4 hours" },
	{ "FastLoader5Hours", "After 5 hours" },
	{ "FastLoaderUseDefaults", "&Use Defaults" },
	{ "FastLoaderOK", "OK" },
	{ "FastLoaderCancel", "Cancel" },

	/////////////////////////////////////////////////////
	//
	//   IMPORT WIZARD RESOURCES
	//
	/////////////////////////////////////////////////////

	// ImportExport resources
	{ "Import Wizard", "Import Wizard" },

	// ImportDialog resources
	{ "< Back", "< &Back" },
	{ "Next >", "&Next >" },
	{ "Cancel", "Cancel" },
	{ "Could not create table \"{0}\"\n{1}", "Could not create table \"{0}\"\n{1}" },
	{ "IWTooManyColumns", "Table {0} has {1} column(s), but you have defined {2} on this page. If you proceed, the excess column values will be appended to the final table column value.\n\nDo you want to go back and change the column definitions?" },

	// ImportProgressDialog resources
	{ "IW_IMPORT_BUTTON", "&Import" },
	{ "IW_CLOSE_BUTTON", "Close" },
	{ "IW_ABORT_BUTTON", "&Abort" },

	// FileExportReader resources
	{ "IW_SOURCE_COULD_NOT_BE_OPENED", "Error! The source of the data could not be opened." },

	// DatabaseExportReader resources
	{ "IW_DATABASE_ERROR", "There was a database error.\n{0}" },

	// TableNamePanel resources
	{ "IW_TABLE_NAME_PANEL_INSTRUCTION", "Where do you want to save the data?" },
	{ "IW_TABLE_NAME_PANEL_EXISTING_TABLE", "In an e&xisting table" },
	{ "IW_TABLE_NAME_PANEL_NEW_TABLE", "In a ne&w table" },
	{ "IW_TABLE_NAME_PANEL_TABLE_NAME_LABEL", "&Table name:" },
	{ "IW_TABLE_NAME_PANEL_OWNER_LABEL", "&Owner:" },
	{ "IW_TABLE_NAME_PANEL_OWNER_COLUMN", "Owner" },
	{ "IW_TABLE_NAME_PANEL_TABLE_NAME_COLUMN", "Table Name" },
	{ "IW_TABLE_NAME_PANEL_MISSING_TABLE_NAME", "You must give a table name." },
	{ "IW_TABLE_NAME_PANEL_DUPLICATE_TABLE_NAME", "There is already a table called \"{0}\"." },
	{ "IW_TABLE_NAME_PANEL_UNKNOWN_OWNER", "\"{0}\" is not defined in the database.\nChoose a different owner, or leave the owner blank to use the current user." },
	{ "IW_TABLE_NAME_PANEL_NEEDS_OWNER", "You must select an owner." },
	{ "IW_TABLE_NAME_PANEL_SELECT_A_TABLE", "You must select one of the tables." },
	{ "IW_TABLE_NAME_PANEL_DATABASE", "D&atabase:" },

	// ASCIIOptionsPanel resources
	{ "The following options control the way the ASCII file is read.", "The following options control the way the text file is read." },
	{ "Change the options to suit your file.", "Change the options to suit your file." },
	{ "Field delimiter", "Field separator" },
	{ "Comma ( , )", "Co&mma ( , )" },
	{ "Semicolon ( ; )", "&Semicolon ( ; )" },
	{ "Tab", "&Tab" },
	{ "Other", "&Other" },
	{ "Other options", "Other options" },
	{ "Strip trailing blanks", "St&rip trailing blanks" },
	{ "IWEnableEscapes", "Te&xt data is escaped" },
	{ "Escape character:", "Escape &character:" },
	{ "IWEncoding", "&Encoding:" },
	{ "IWDefaultEncoding", "(Default)" },

	// PreviewPanel resources
	{ "Preview", "Preview" },
	{ "IW_PREVIEW_COULD_NOT_BE_CREATED", "A preview of the data could not be created.\n{0}" },

	// SourceFormatPanel resources
	{ "IW_ASCII_PANEL_MISSING_FIELD_DELIMITER", "You must specify a field delimiter." },
	{ "IW_ASCII_PANEL_MISSING_ESCAPE_CHAR", "You must specify an escape character." },
	{ "IW_ASCII_PANEL_DELIMITER_ESCAPE_CHAR_CONFLICT", "The field delimiter must be different from the escape character." },

	// ASCIIParsingPanel resources
	{ "IW_SKIP_LINES", "S&kip initial lines" },
	{ "IW_SKIP_LINE_COUNT", "&Line count:" },
	{ "IW_FIRST_LINE_HAS_COLUMN_NAMES", "The f&irst line contains column names" },
	{ "Click between columns in the preview below to add/remove column breaks.", "Click between columns in the preview below to add/remove column breaks." },
	{ "To move a column break, drag it with the mouse.", "To move a column break, drag it with the mouse." },
	{ "ColumnBreaks", "Column breaks: " },
	{ "Use this panel to assign the name and data type to each imported column.", "Click on a column in the table below, then enter its name and other properties below." },
	{ "Use this panel to associate a database column with each imported column.", "Use this panel to associate a database column with each imported column." },

	// ColumnPanel resources
	{ "Column properties", "Column properties" },
	{ "Column{0}", "Column{0}" },
	{ "Column name:", "&Column name:" },
	{ "Data type:", "&Data type:" },
	{ "IWColumnScale", "&Scale:" },
	{ "IWColumnPrecision", "&Precision:" },
	{ "IWColumnMaxLength", "&Maximum length:" },
	{ "IWIsPrimaryKeyColumn", "Primary &key" },
	{ "IWColumnAllowsNulls", "Allow &NULLs" },

	// SourceTypePanel resources
	{ "IW_SRCTYPE_PANEL_INSTRUCTION", "Where is the data you want to import?" },
	{ "IW_SRCTYPE_PANEL_TEXT_FILE", "In a &text file" },
	{ "IW_SRCTYPE_PANEL_ODBC_DATABASE", "In a &database" },
	{ "IW_SRCTYPE_PANEL_SHAPE_FILE", "In a &shape file" },
	{ "IW_SRCTYPE_PANEL_ABOUT_TEXT_FILES", "You can import text files with either comma separated values or with fixed-width columns." },
	{ "IW_SRCTYPE_PANEL_ABOUT_DATABASES", "You can import data from a single table in any database." },
	{ "IW_SRCTYPE_PANEL_ABOUT_SHAPEFILES", "You can import spatial data from an ESRI shape file." },

	// TextFormatPanel resources
	{ "IW_TEXT_FORMAT_PANEL_INSTRUCTION", "Select the file to import" },
	{ "IW_TEXT_FORMAT_PANEL_FILE_NAME_LABEL", "&File name:" },
	{ "IW_TEXT_FORMAT_PANEL_BROWSE_BUTTON", "B&rowse..." },
	{ "IW_TEXT_FORMAT_PANEL_FIXED_WIDTH_CHECKBOX", "&This file contains fixed-width data" },
	{ "IW_TEXT_FORMAT_PANEL_MISSING_FILE_NAME", "You must enter a file name." },
	{ "IW_TEXT_FORMAT_PANEL_MISSING_FILE", "\"{0}\" does not exist." },

	// SourceTablePanel resources
	{ "IW_SRC_TABLE_PAGE_INSTRUCTION", "Select the table you want to import" },
	{ "IW_SRC_TABLE_PAGE_DB_DESCRIPTION_LABEL", "You have selected this source database:" },
	{ "IW_SRC_TABLE_PAGE_DB_DESCRIPTION_NAME", "Name:" },
	{ "IW_SRC_TABLE_PAGE_DB_DESCRIPTION_UNKNOWN", "(Unknown)" },
	{ "IW_SRC_TABLE_PAGE_DB_DESCRIPTION_TYPE", "Type:" },
	{ "IW_SRC_TABLE_PAGE_DB_DESCRIPTION_VERSION", "Version:" },
	{ "IW_SRC_TABLE_PAGE_TABLE_NAME_COLUMN", "Table Name" },
	{ "IW_SRC_TABLE_PAGE_OWNER_COLUMN", "Owner" },
	{ "IW_SRC_TABLE_PAGE_DATABASE_COLUMN", "Database" },
	{ "IW_SRC_TABLE_PAGE_SELECT_A_TABLE", "You must select a table to import." },
	{ "IW_SRC_TABLE_PAGE_DATABASES", "&Databases:" },

	// DSNPanel resources
	{ "IW_DSN_PAGE_INSTRUCTION", "Connect to the source database" },
	{ "IW_DSN_PAGE_LABEL", "Select the database type, then enter connection information" },
	{ "IW_DSN_PAGE_DATABASE_TYPE_LABEL", "&Database type:" },
	{ "IW_CHARSET_MISMATCH", "The source database uses character set {0}, but the destination database uses {1}.\n\nColumn names and data in CHAR, VARCHAR, and LONG VARCHAR columns which cannot be represented in {1} will be corrupted.  NCHAR, NVARCHAR, and LONG NVARCHAR data, as well as 7-bit ASCII values will be transferred correctly.\n\nAre you sure you want to want to use this database?" },

	// ShapeFileNamePanel resources
	{ "IW_SHAPE_FILE_NAME_PANEL_INSTRUCTION", "Select the Shape File You Want to Import" },
	{ "IW_SHAPE_FILE_NAME_PANEL_ABOUT_SHAPEFILES", "An ESRI shapefile consists of the following files: .shp, .shx, and .dbf.  You need all three files to import the shapefile. Select the name of the .shp file below." },
	{ "IW_SHAPE_FILE_NAME_PANEL_FILE_LABEL", "&File name:" },

	// ShapeFilePanel resources
	{ "IW_SHAPE_FILE_PANEL_BROWSE_BUTTON", "B&rowse..." },
	{ "IW_MISSING_SHAPE_FILE", "The shapefile cannot be imported because the following file is missing: {0}." },
	{ "IW_SHAPE_FILE_NAME_PANEL_BAD_DBF_FILE", "The shapefile cannot be imported because the .dbf file contains unexpected data." },
	{ "IW_SHAPE_FILE_NAME_PANEL_IO_ERROR", "The shapefile cannot be imported because there was a problem reading the files.\n{0}" },
	{ "IW_TEXT_FORMAT_PANEL_NOT_A_SHAPE_FILE", "The file must be a shape (.shp) file." },

	// ShapeFileSRIDPanel resources
	{ "IW_SHAPE_FILE_SRID_PANEL_INSTRUCTION", "Choose a Spatial Reference System" },
	{ "IW_SHAPE_FILE_SRID_PANEL_INSTALL_SRS_QUESTION", "The shapefile uses a spatial reference system called \"{0}\".  This reference system is not currently installed, but it may be included in the set of optional predefined spatial reference systems.\nDo you want to install the optional spatial reference systems now?" },
	{ "IW_SHAPE_FILE_SRID_PANEL_SHOW_ALL_REFERENCE_SYSTEMS", "&Show all reference systems" },
	{ "IW_SHAPE_FILE_SRID_PANEL_INTRO_NO_PRJ_FILE", "The shape file did not have a corresponding projection (.prj) file, so the spatial reference system of the shape file data is unknown.  Select a reference system from the list below." },
	{ "IW_SHAPE_FILE_SRID_PANEL_INTRO_WITH_PRJ_FILE", "The shape file has a projection file, but the spatial reference system it uses ({0}) does not exist in the database. You may be able to import the file by selecting a compatible reference system from the list below.  The rank indicates how closely the reference system definition matches (1 is best). " },
	{ "IW_SHAPE_FILE_SRID_PANEL_RANK_COLUMN", "Rank" },
	{ "IW_SHAPE_FILE_SRID_PANEL_NAME_COLUMN", "Name" },
	{ "IW_SHAPE_FILE_SRID_PANEL_SRID_COLUMN", "SRID" },
	{ "IW_SHAPE_FILE_SRID_PANEL_COMMENT_COLUMN", "Comment" },
	{ "IW_SHAPE_FILE_SRID_PANEL_ERRM_SELECT_A_SRID", "Select a spatial reference system." },

	// StatusPanel resources
	{ "IW_STATUS_PANEL_INSTRUCTION", "Data is being imported..." },
	{ "IW_STATUS_PANEL_IMPORT_COMPLETED", "Import Completed" },
	{ "IW_STATUS_PANEL_IMPORT_ABORTED", "Import Aborted" },
	{ "IW_STATUS_PANEL_IMPORT_FAILED", "Import Failed" },
	{ "IW_STATUS_PANEL_SQL_COMMENT", "--  Generated by the Import Wizard\n" },

	/////////////////////////////////////////////////////
	//
	//   ISQL EXPORT WIZARD RESOURCES
	//
	/////////////////////////////////////////////////////
	//
	// ExportDialog resources
	{ "EDExportTitle", "Export Wizard" },
	{ "EDCancelButton", "Cancel" },
	{ "EW_BACK_BUTTON", "&Back" },
	{ "EW_NEXT_BUTTON", "&Next" },
	{ "EW_EXPORT_BUTTON", "&Export" },
	{ "EW_ABORT_BUTTON", "&Abort" },
	{ "EW_CLOSE_BUTTON", "&Close" },

	// FormatTypePage resources
	{ "EW_FORMAT_PAGE_INSTRUCTION", "Where do you want to save the results?" },
	{ "EW_DELIMITED_TEXT_FILE", "In a delimited &text file" },
	{ "EW_ODBC_DATABASE", "In a &database" },
	{ "EW_FIXED_WIDTH_TEXT_FILE", "In a &fixed width text file" },
	{ "EW_HTML_FILE", "In an &HTML file" },
	{ "EW_XML_FILE", "In an &XML file" },
	{ "EW_CANT_EXPORT_MULTIPLE_RESULT_SETS", "The last statement returned more than one result set. You can only export a single result set to an ODBC database." },

	// FilePage resources
	{ "EW_FILE_PAGE_INSTRUCTION", "Describe the output file" },
	{ "EW_FILE_NAME_LABEL", "&File name:" },
	{ "EW_BROWSE_BUTTON", "B&rowse..." },
	{ "EW_FIELD_SEPARATOR", "Field &separator:" },
	{ "EW_COMMA_SEPARATOR", "(Comma)" },
	{ "EW_TAB_SEPARATOR", "(Tab)" },
	{ "EW_ENCODING_LABEL", "E&ncoding:" },
	{ "EW_MISSING_FILE_NAME", "You must give a file name." },
	{ "EW_MISSING_ESCAPE_CHARACTER", "You must give an escape character." },
	{ "EW_INCLUDE_COLUMN_NAMES", "&Include column names" },
	{ "EW_OVERWRITE_EXISTING_FILE", "{0} already exists.\nDo you want to replace it?" },

	// DSNPanel resources
	{ "EW_DSN_PAGE_INSTRUCTION", "Connect to the destination database" },
	{ "EW_DSN_PAGE_LABEL", "Select the database type, then enter connection information" },
	{ "EW_DATABASE_TYPE_LABEL", "&Database type:" },
	{ "EW_DATABASE_LABEL", "D&atabase:" },
	{ "EW_WARNING_NCHAR_AND_ULTRALITE", "The results you are exporting contain NCHAR columns, but the NCHAR type is not supported by UltraLite. NCHAR data will be converted to CHAR but there is no guarantee that the characters can be expressed using the encoding in the UltraLite database.\n\nDo you want to use this UltraLite database anyway?" },

	// TablePage resources
	{ "EW_TABLE_PAGE_INSTRUCTION", "Where do you want to save the data?" },
	{ "EW_DB_DESCRIPTION_LABEL", "You have selected this database to receive the data:" },
	{ "EW_DB_DESCRIPTION_NAME", "Name:" },
	{ "EW_DB_DESCRIPTION_UNKNOWN", "(Unknown)" },
	{ "EW_DB_DESCRIPTION_TYPE", "Type:" },
	{ "EW_DB_DESCRIPTION_VERSION", "Version:" },
	{ "EW_IN_AN_EXISTING_TABLE", "In an e&xisting table" },
	{ "EW_CREATE_A_NEW_TABLE", "&Create a new table" },
	{ "EW_OWNER", "&Owner:" },
	{ "EW_TABLE_NAME", "&Table name:" },
	{ "EW_COULD_NOT_GET_TABLE_LIST", "Could not get list of tables.\n{0}" },
	{ "EW_MISSING_TABLE_NAME", "You must give a table name." },
	{ "EW_TABLE_ALREADY_EXISTS", "There is already a table called '{0}'." },
	{ "EW_CANT_CREATE_TABLE_DUP_COLUMNS", "A table cannot be created for the results because there are two or more columns which have the same name ('{0}')." },
	{ "EW_SELECT_A_TABLE", "You must select one of the tables." },
	{ "EW_TABLE_NAME_COLUMN_HEADING", "Table Name" },
	{ "EW_TABLE_OWNER_COLUMN_HEADING", "Owner" },
	{ "EW_DB_DATABASES", "&Databases:" },

	// StatusPage resources
	{ "EW_STATUS_PAGE_INSTRUCTION", "Data is being exported..." },
	{ "EW_EXPORT_COMPLETED", "Export Completed" },
	{ "EW_EXPORT_ABORTED", "Export Aborted" },
	{ "EW_EXPORT_FAILED", "Export Failed" },
	{ "EW_GENERATED_SQL_COMMENT", "--  Generated by the Export Wizard\n" },

	{ "EDEscapeTextData", "Escape te&xt data" },
	{ "EDEscapeCharacter", "Escape &character:" },

	{ "EW_NOTHING_TO_EXPORT", "There is nothing to export." },

	/////////////////////////////////////////////////////
	//
	//   INTERACTIVE INPUT RESOURCES
	//
	/////////////////////////////////////////////////////
	//
	// InteractiveInputDialog resources
	{ "Interactive Input", "Interactive Input" },

	{ "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done.", "You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done." },
	{ "INTERACTIVE_EXPLANATION_NOGUI", "You are adding data to table \"{0}\"." },
	{ "INTERACTIVE_INPUT_PROMPT", "Do you want to add another row (y = yes, n = no)? " },
	{ "INTERACTIVE_INPUT_RESPONSE_YES", "y" },
	{ "INTERACTIVE_INPUT_RESPONSE_NO", "n" },

	{ "Clear Fields", "Clear &Fields" },
	{ "Add", "&Add" },
	{ "Done", "&Done" },
	{ "The dialog contains unadded data. Do you want to add it before closing the dialog?", "The dialog contains unadded data. Do you want to add it before closing the dialog?" },

	// Misc resources
	{ "YES_BUTTON", "&Yes" },
	{ "NO_BUTTON", "&No" },
	{ "COPY_BUTTON", "&Copy" },

	/////////////////////////////////////////////////////
	//
	//   RUN SCRIPT RESOURCES
	//
	/////////////////////////////////////////////////////
	//
	// RunScript resources

	{ "CONTINUE_BUTTON", "&Continue" },
	{ "STOP_BUTTON", "&Stop" },
	{ "EXECUTING_FILE", "Executing \"{0}\"" },
	{ "CLOSE_THIS_DIALOG_WHEN_DONE", "C&lose this window when done" },
	{ "CANCEL_BUTTON", "Cancel" },
	{ "CLOSE_BUTTON", "Close" },
	{ "SHOW_DETAILS_BUTTON", "&Show Details" },
	{ "HIDE_DETAILS_BUTTON", "&Hide Details" },
	{ "EXECUTING_SQL", "E&xecuting SQL:" },
	{ "RUN_SCRIPT_TITLE", "Run Script" },
	{ "RUN_SCRIPT_ERROR_TITLE", "Error - Run Script" },
	{ "RUN_SCRIPT_ERROR_MESSAGE", "An error was encountered while executing the script file. It did not run to completion." },
	{ "EXECUTION_COMPLETE", "Execution complete" },
	{ "EXECUTION_TERMINATED", "Execution was terminated" },
	{ "RUN_SCRIPT_OUT_OF_MEMORY_MESSAGE", "There was not enough memory to parse the SQL file." },


	// Strings used to describe files (in file browsers, etc)
	{ "Option", "Option" },
	{ "Value", "Value" },
	{ "Property", "Property" },
	{ "All Files (*.{0})", "All Files" },
	{ "Fixed (*.{0})", "Fixed" },
	{ "HTML (*.{0})", "HTML" },
	{ "XML (*.{0})", "XML" },
	{ "SQL Statements (*.{0})", "SQL Statements" },
	{ "Favorites (*.{0})", "Favorites" },
	{ "ASCII/Fixed (*.{0})", "Text" },
	{ "PLAN_FILE_DESCRIPTION", "Execution plan" },
	{ "SQL_SCRIPT_FILE_TYPE", "SQL script" },
	{ "SAPLAN_FILE_TYPE", "SQL Anywhere execution plan" },
	{ "ASEPLAN_FILE_TYPE", "ASE execution plan" },

	{ "JPEG_FILE_DESCRIPTION", "JPEG files" },
	{ "GIF_FILE_DESCRIPTION", "GIF files" },
	{ "PNG_FILE_DESCRIPTION", "PNG files" },
	{ "TIFF_FILE_DESCRIPTION", "TIFF files" },
	{ "BMP_FILE_DESCRIPTION", "Bitmap files" },
	{ "SVG_FILE_DESCRIPTION", "SVG files" },
	{ "SHP_FILE_DESCRIPTION", "Shape files" },

	// Descriptions which appear in the Import/Export wizard
	{ "ASCII", "Text" },
	{ "Fixed", "Fixed" },
	{ "HTML", "HTML" },
	{ "XML", "XML" },

	// These messages appear in progress dialogs for the read and write operations.
	{ "First {0} rows", "First {0} rows" },
	{ "{0} rows", "{0} rows" },
	{ "Interrupted by user", "Interrupted by user" },
	{ "Fetching rows...", "Fetching rows..." },
	{ "Loading {0}", "Loading {0}" },
	{ "Line", "Line" },
	{ "Column", "Column" },

	// Strings used by the plan viewer
	{ "PLAN_FRAME_TITLE", "Plan Viewer {0}" },
	{ "PLAN_FRAME_TITLE_WITH_FILENAME", "{0} - Plan Viewer" },
	{ "PLAN_FRAME_SQL_LABEL", "SQL" },
	{ "PLAN_FRAME_OPEN_BUTTON", "Op&en..." },
	{ "PLAN_FRAME_SAVE_BUTTON", "&Save As..." },
	{ "PLAN_FRAME_PRINT_BUTTON", "&Print..." },
	{ "PLAN_FRAME_SHOW_SQL_BUTTON", "S&how SQL" },
	{ "PLAN_FRAME_HIDE_SQL_BUTTON", "&Hide SQL" },
	{ "PLAN_FRAME_CLOSE_BUTTON", "Close" },
	{ "PLAN_FRAME_HELP_BUTTON", "Help" },
	{ "PLAN_FRAME_OPTIONS_BUTTON", "&Options" },
	{ "PLAN_TYPE_PROMPT_TITLE", "Open Graphical Plan" },
	{ "PLAN_TYPE_PROMPT", "Interactive SQL cannot determine the plan type based on the file extension.\n\nWhich type of database created this plan?" },

	// Strings used by the spatial viewer
	{ "SPATIAL_FRAME_TITLE", "Spatial Viewer {0}" },
	{ "SPATIAL_FRAME_SQL_LABEL", "SQL" },
	{ "SPATIAL_FRAME_EXECUTE_BUTTON", "&Execute" },
	{ "SPATIAL_FRAME_CANCEL_BUTTON", "Ca&ncel" },
	{ "SPATIAL_FRAME_RESULTS_LABEL", "Results" },
	{ "SPATIAL_FRAME_SAVE_BUTTON", "Save Image ({0})" },
	{ "SPATIAL_FRAME_SHOW_SQL_BUTTON", "Show SQL ({0})" },
	{ "SPATIAL_FRAME_HIDE_SQL_BUTTON", "Hide SQL ({0})" },
	{ "SPATIAL_FRAME_ZOOM_OUT_TOOLTIP", "Zoom Out ({0})" },
	{ "SPATIAL_FRAME_ZOOM_IN_TOOLTIP", "Zoom In ({0})" },
	{ "SPATIAL_FRAME_RESET_VIEW_TOOLTIP", "Reset View ({0})" },
	{ "SPATIAL_FRAME_FILL_POLYGONS_TOOLTIP", "Draw Filled Polygons ({0})" },
	{ "SPATIAL_FRAME_OUTLINE_POLYGONS_TOOLTIP", "Draw Outlined Polygons ({0})" },

	{ "SPATIAL_FRAME_CLOSE_BUTTON", "Close" },
	{ "SPATIAL_FRAME_HELP_BUTTON", "Help" },
	{ "SPATIAL_FRAME_PROJECTION_LABEL", "&Projection:" },
	{ "SPATIAL_FRAME_COLUMN_LABEL", "&Column:" },

	{ "SPATIAL_FRAME_CBOX_SHOW_GRID_LINES", "Show &Grid" },
	{ "SPATIAL_FRAME_CBOX_APPROXIMATE", "&Approximate" },

	{ "SPATIAL_FRAME_EXECUTING_QUERY_MESSAGE", "Executing query..." },
	{ "SPATIAL_FRAME_CANCELLING_QUERY_MESSAGE", "Canceling query..." },
	{ "SPATIAL_FRAME_RENDERING_PREVIEW_MESSAGE", "Rendering results..." },
	{ "SPATIAL_FRAME_RENDERING_CANCELLED_MESSAGE", "Rendering canceled." },

	{ "SPATIAL_FRAME_GENERATE_PREVIEW_ERROR", "There was a problem generating the spatial results.\n{0}" },
	{ "SPATIAL_FRAME_RENDER_PREVIEW_ERROR", "There was a problem rendering the results." },
	{ "SPATIAL_FRAME_SQL_ERROR_DETAILS", "Error Code: {0}\nSQL State: {1}" },
	{ "SPATIAL_FRAME_NO_SPATIAL_COLUMNS_ERROR", "The query did not contain any spatial columns." },
	{ "SPATIAL_FRAME_NO_SPATIAL_DATA_ERROR", "The query did not return any spatial data." },
	{ "SPATIAL_FRAME_EMPTY_SET_ERROR", "The query returned the empty set." },
	{ "SPATIAL_FRAME_NOT_ENOUGH_MEMORY_ERROR", "There is not enough memory available to render the results." },
	{ "SPATIAL_FRAME_SAVE_IMAGE_ERROR", "There was a problem saving the image.\n{0}" },
	{ "SPATIAL_FRAME_SAVE_IMAGE_OUT_OF_MEMORY_ERROR", "There was not enough memory available to save the spatial results in the specified image format.\nTry saving the results as an SVG file instead." },
	{ "SPATIAL_FRAME_SAVE_IMAGE_DIALOG_TITLE", "Save Results" },
	{ "SPATIAL_FRAME_ONLY_SELECT_STATEMENTS_SUPPORTED", "The Spatial Viewer only supports SELECT statements." },

	{ "{0} ({1}) on {2}", "{0} ({1}) on {2}" }, // e.g. userName (server) on machine
	{ "{0} ({1})", "{0} ({1})" },// e.g. userName (server)

	// Strings used by the AdvancedRecoveryFileManager
	{ "Interactive SQL", "Interactive SQL" },
	{ "{0} - Interactive SQL", "{0} - Interactive SQL" },
	{ "RECOVER_FILES_WINDOW_TITLE", "Recover Files" },
	{ "RECOVER_FILES_PROMPT", "Interactive SQL was editing the following file(s) when it terminated unexpectedly.\nDo you want to recover the changes to these files?" },
	{ "COULD_NOT_RECOVER_FILE", "The file \"{0}\" could not be recovered.\n{1}" },

	{ "Help", "Help" },
	{ "The database does not have jConnect support installed.\nSome functionality in ISQL will not be available.", "The database does not have jConnect support installed.\nSome functionality in ISQL will not be available." },
	{ "Aborted by user", "Aborted by user" },
	{ "{0} {1}", "{0} {1}" }, // message, error code
	{ "{0} {1}", "{0} {1}" },
	{ "{0} - {1}", "{0} - {1}" },
	{ "WindowTitleConnectedWithReadOnlyFile", "{0} (Read-Only) - {1}" }, // file name, server name
	{ "WindowTitleReadOnlyFile", "{0} (Read-Only)" },
	{ "{0} record(s) inserted", "{0} row(s) inserted" },
	{ "{0} record(s) updated", "{0} row(s) updated" },
	{ "{0} record(s) deleted", "{0} row(s) deleted" },
	{ "{0} record(s) affected", "{0} row(s) affected" },
	{ "ContinuingAfterError", "(Continuing after error)" },
	{ "{0}. {1}", "{0}. {1}" }, // line #, description
	{ "Select an option: ", "Select an option: " },
	{ "Reading row {0}", "Reading row {0}" },
	{ "{0} rows read", "{0} rows read into table {1}" },
	{ "Importing into table {0}", "Importing into table {0}" },
	{ "Exporting data to \"{0}\"", "Exporting data to \"{0}\"" },
	{ "Writing row {0}", "Writing row {0}" },
	{ "{0} rows written", "{0} rows written to \"{1}\"" },
	// The import line number message.
	{ "Import", "Import" },
	{ "IMPORT_ERROR_WITH_CONTINUE", "The data on line {0} could not be imported.\n{1}\n\nDo you want to continue importing or stop?" },
	{ "IMPORT_ERROR", "The data on line {0} could not be imported.\n{1}" },
	// The start and end of file delimiters
	{ "\n--\n-- Start of {0}\n--", "\n--\n-- Start of {0}\n--" },
	{ "\n--\n-- End of {0}\n--", "\n--\n-- End of {0}\n--" },

	// Appears on the command-line.
	{ "CommandLineHelp", "Interactive SQL Version {0}\n" +
	"Usage: DBISQL [options] [sqlStatement|sqlScriptFileName]\n" +
	"   @<data> expands <data> from environment variable <data> or file <data>\n" +
	"\n" +
	"   Options:\n" +
	"    -c \"keyword=value;...\"        Database connection parameters\n" +
	"    -d \"delimiter\"                Use the given string as the statement delimiter\n" +
	"    -d1                           Print statements as they are executed\n" +
	"                                    (command-line mode only)\n" +
	"    -datasource <DSN>             ODBC data source name\n" +
	"    -f <filename>                 Open the given file for editing\n" +
	"    -hana                         Connect to SAP HANA databases by default\n" +
	"    -host <address>               Network address of the database server\n" +
	"    -iq                           Connect to SAP Sybase IQ databases by default\n" +
	"    -nogui                        Run in command-line mode\n" +
	"    -onerror '{'continue|exit'}'      Override ON_ERROR option for all users\n" +
	"    -port <portNumber>            TCP/IP port number of the database server\n" +
	"    -q                            Suppress non-critical messages\n" +
	"    -ul                           Connect to UltraLite databases by default\n" +
	"    -version                      Display the program version number\n" +
	"    -x                            Check SQL syntax but do not execute\n" },

	{ "Result set {0} of {1} ", "Result set {0} of {1} " }, // result set #, total # of returned result sets
	{ "(First {0} rows)", "(First {0} rows)" },
	{ "({0} rows)", "({0} rows)" },
	{ "Executing command:", "Executing:" },
	{ "{0}> ", "{0}> " }, // command #
	{ "({0})> ", "({0})> " }, // connection ID
	{ "(Not Connected)> ", "(Not Connected)> " },
	{ "Result Set {0}", "Result Set {0}" }, // result set #
	{ "SQL Statements", "SQL Statements" },
	{ "Save Query", "Save Query" }, // the file name filter prompt
	{ "Lookup Table Name", "Lookup Table Name" }, //lookup table common caption

	// These are the names of the tabs in the result area of the main window.
	{ "", "" },
	{ "Results", "Results" },
	{ "Messages", "Messages" },

	// These are the captions of the options window for comand file parameters
	{ "Enter values for the following command file parameters", "Enter values for the following parameters" },
	// This appears in the "Results" tab when there is no data to read.
	{ "(no data)", "(no data)" },
	{ "Execution time: {0} seconds", "Execution time: {0} seconds" },
	{ "ELAPSED_EXECUTION_TIME", "Executing: %1$02d:%2$02d:%3$02d" },
	{ "DISCONNECTED", "Disconnected." },
	{ "DISCONNECTED_FROM_DATABASE", "Disconnected from \"{0}\"." },
	{ "DISCONNECTED_FROM_DATABASE_SERVER", "Disconnected from \"{0}\" on \"{1}\"." },
	{ "Reconnected to database.", "Reconnected to database." },
	{ "CONNECTED_TO_DATABASE", "Connected to \"{0}\" on \"{1}\"." }, // Dbname, server name
	{ "CONNECTED_TO_DATABASE_NO_SERVER", "Connected to \"{0}\"." }, // Dbname
	{ "CONNECTED_TO_SERVER", "Connected to a database on \"{0}\"." }, // Server name
	{ "CONNECTED", "Connected." }, // message returned when connected
	{ "CONNECTION_BUSY_MESSAGE", "The connection is currently being used." },

	{ "Open", "Open" },
	{ "Do you want to save your changes?", "Do you want to save your changes?" },
	{ "Do you want to save the changes you made to {0}?", "Do you want to save the changes you made to {0}?" },
	{ "SAVE_SQL_PROMPT", "You have unsaved SQL statements.\nDo you want to save them?" },
	{ "DO_NOT_WARN_ABOUT_UNSAVED_SQL", "&Do not warn about unsaved changes again" },
	{ "Close", "Close" },

	{ "Procedure completed", "Procedure completed" },

	{ "RunScriptWithFileName", "Run Script - {0}" },
	{ "OpenFileWithFileName", "Open File - {0}" },
	{ "InsertFileWithFileName", "Insert File - {0}" },

	{ "UNSUPPORTED_DATBASE_WARNING", "Warning! You are connected to a database which is not explicitly supported. Some features of Interactive SQL may not function as expected." },
	{ "WARNING_ODBC_TRACING_IS_ON", "Warning! ODBC tracing is currently enabled.\nThis will result in poor Interactive SQL performance. To turn off tracing, use the ODBC Data Source Administrator." },

	// Export string to display in result tabs
	{ "Export", "Export" },

	{ "Press any key to continue", "Press ENTER to continue..." },   // Input prompt
	{ "Query Editor", "Query Editor" },
	// The title of the favorites side bar.
	{ "FAVORITES_SIDEBAR_TITLE", " Favorites" },

	// No favorites
	{ "NO_FAVORITES_MENU_ITEM", "(No Favorites)" },

	{ "TRANSACTION_COMMITTED", "Transaction committed" },
	{ "TRANSACTION_ROLLED_BACK", "Transaction rolled back" },

	{ "FAVORITES_SIDEBAR_SAVE_BTTN", "Save" },

	{ "ConnectingToDatabase", "Connecting to database..." },
	{ "StatementStillRunning", "A SQL statement is currently executing in this window. If you close it, the statement will be interrupted.\nAre you sure you want to close this window?" },
	{ "WARNING_EXIT_ON_ERROR", "Warning: Interactive SQL is currently configured to quit if a SQL statement fails to execute." },
	{ "CHILD_WINDOWS_STILL_OPEN_OK_TO_CLOSE", "There are still open Plan Viewer or Spatial Viewer windows that share the connection used by this window. If you close it, these windows will be closed as well.\nAre you sure you want to close this window?" },

	// The columns in the DESCRIBE output
	{ "DescribeColumn", "Column" },
	{ "DescribeType", "Type" },
	{ "DescribeNullable", "Nullable" },
	{ "DescribeArgumentName", "Parameter" },
	{ "DescribeIn", "In" },
	{ "DescribeInOut", "In/Out" },
	{ "DescribeOut", "Out" },
	{ "DescribeReturn", "Return" },
	{ "DescribeResult", "Result" },
	{ "DescribeUnknown", "(Unknown)" },
	{ "DescribePrimaryKey", "Primary Key" },
	{ "DescribeIndexName", "Index Name" },
	{ "DescribeIndexColumns", "Columns" },
	{ "DescribeIndexUnique", "Unique" },
	{ "DescribeIndexType", "Type" },
	{ "DescribeIndexTypeStatistic", "Statistic" },
	{ "DescribeIndexTypeClustered", "Clustered" },
	{ "DescribeIndexTypeHashed", "Hashed" },
	{ "DescribeIndexTypeOther", "Other" },

	// DESCRIBE CONNECTION field names
	{ "DESCRIBE_CONNECTION_DB_PRODUCT", "Database Product" },
	{ "DESCRIBE_CONNECTION_HOST_NAME", "Host Name" },
	{ "DESCRIBE_CONNECTION_TCPIP_ADDRESS", "Host TCP/IP Address" },
	{ "DESCRIBE_CONNECTION_OS", "Host Operating System" },
	{ "DESCRIBE_CONNECTION_SERVER_NAME", "Server Name" },
	{ "DESCRIBE_CONNECTION_TCPIP_PORT", "Server TCP/IP Port" },
	{ "DESCRIBE_CONNECTION_DATABASE_NAME", "Database Name" },
	{ "DESCRIBE_CONNECTION_DATABASE_CHARSET", "Database Character Set" },
	{ "DESCRIBE_CONNECTION_CONNECTION_STRING", "Connection String" },

	{ "CompareVersions", "Compare Versions" },
	{ "SaveChangesBeforeDIFF", "This file has unsaved changes.\nDo you want to save your changes before comparing versions?" },
	{ "CheckedIn", "Checked in" },
	{ "CheckedOut", "Checked out" },
	{ "MSG_AND_CHANGE_PWD_PROMPT", "{0}\nDo you want to change your database password now?" },
	{ "PWD_WAS_UPDATED", "Your password was updated." },
	{ "PWD_WAS_NOT_UPDATED", "Your password was not updated." },
	{ "PWD_WAS_NOT_UPDATED_WITH_MSG", "Your password was not updated.\n{0}" },
	{ "WRITE_ENCODING_MSG_DEFAULT_ENCODING", "The file you are saving contains characters that cannot be represented using the system character set.\nChoose a different encoding." },
	{ "WRITE_ENCODING_MSG_SPECIFIC_ENCODING", "The file you are saving contains characters that cannot be represented in {0}.\nChoose a different encoding." },

	// Add to the Favorites list dialog.
	{ "ADD_FAVORITES_TITLE", "Add to Favorites" },
	{ "ADD_FAVORITES_OK", "OK" },
	{ "ADD_FAVORITES_CANCEL", "Cancel" },
	{ "ADD_FAVORITES_HELP", "Help" },
	// The user has a connection which can be added to the favorites list.
	{ "ADD_FAVORITE_ADDING_CONNECTION", "Adding the current connection to the Favorites list." },
	// Adding a file to Favorites.
	{ "ADD_FAVORITE_ADDING_FILE", "Adding the open file '{0}' to the Favorites list." },
	{ "ADD_FAVORITE_ADDING_SQL", "Adding current SQL statements to the Favorites list." },
	{ "ADD_FAVORITE_WHAT_TO_DO", "What do you want to add to your Favorites list?" },
	{ "ADD_FAVORITE_RB_ADD_CONNECTION", "Add the current &connection" },
	{ "ADD_FAVORITE_RB_ADD_FILE", "Add the open &file '{0}'" },
	// Add the SQL statements currently in the editor to the Favorites list (save to a file).
	{ "ADD_FAVORITE_RB_ADD_SQL", "Add SQL s&tatements" },
	{ "ADD_FAVORITE_NAME", "&Name:" },
	{ "ADD_FAVORITE_DEFAULT_SQL_NAME", "MyScript" },
	{ "ADD_FAVORITE_NEW_FOLDER", "Ne&w Folder..." },
	{ "ADD_FAVORITE_CREATE_IN", "Create &in:" },
	{ "ADD_FAVORITE_NEW_FOLDER_TITLE", "New Favorites Folder" },
	{ "ADD_FAVORITE_DUPLICATE_NAME", "There is already an item called '{0}' in '{1}'." },
	{ "ADD_FAVORITE_SQL_TOO_LARGE", "The current set of SQL statements has exceeded the maximum allowed size of {0} characters.\nConsider saving the script to a file and adding that file as a Favorite instead." },
	{ "ADD_FAVORITE_NEW_FOLDER_DESC", "Interactive SQL will create the following folder to store items in your Favorites list." },
	{ "ADD_FAVORITE_EMPTY_NAME", "You must enter a name." },
	{ "ADD_FAVORITE_CB_SAVE_PASSWORD", "&Save the connection password" },
	{ "ADD_FAVORITE_CB_CURRENT_SELECTION", "Add &only the currently selected statements" },

	// Edit SQL Statements directly inside a favorite item.
	{ "EDIT_SQL_TITLE", "Edit SQL Statements" },
	{ "EDIT_SQL_ABOUT", "Use this window to edit the SQL statements for '{0}'." },
	{ "EDIT_SQL_SAVE", "&Save" },
	{ "EDIT_SQL_CANCEL", "Cancel" },
	{ "EDIT_SQL_HELP", "Help" },
	{ "EDIT_SQL_EXCEED_SIZE_LIMIT", "The current set of SQL statements have exceeded the maximum allowed size of {0}.\nConsider saving the script to a file instead." },

	{ "MOVE_FAVORITE_TITLE", "Move Favorite" },
	{ "MOVE_FAVORITE_ABOUT", "Select the folder you wish to move '{0}' to." },
	{ "MOVE_FAVORITE_MOVE_TO", "&Move to:" },
	{ "MOVE_FAVORITE_OK", "OK" },
	{ "MOVE_FAVORITE_CANCEL", "Cancel" },
	{ "MOVE_FAVORITE_HELP", "Help" },

	{ "ORGANIZE_FAVORITES_TITLE", "Organize Favorites" },
	{ "ORGANIZE_FAVORITES_ABOUT", "Use this window to arrange and organize your Favorites list.\nDrag and drop items to move them to a new location." },
	{ "ORGANIZE_FAVORITES_FAVORITES_LABEL", "&Favorites:" },
	{ "ORGANIZE_FAVORITES_EDIT", "&Edit..." },
	{ "ORGANIZE_FAVORITES_DELETE", "De&lete" },
	{ "ORGANIZE_FAVORITES_RENAME", "&Rename" },
	{ "ORGANIZE_FAVORITES_MOVE", "&Move..." },
	{ "ORGANIZE_FAVORITES_MOVE_UP", "Move &Up" },
	{ "ORGANIZE_FAVORITES_MOVE_DOWN", "Move &Down" },
	{ "ORGANIZE_FAVORITES_NEW_FOLDER", "Ne&w Folder..." },
	{ "ORGANIZE_FAVORITES_CLOSE", "Close" },
	{ "ORGANIZE_FAVORITES_HELP", "Help" },
	// Displays an info message when the user attempts to move a folder from it's location
	// to a sub tree of the folder.
	{ "ORGANIZE_FAVORITES_INVALID_MOVE_FOLDER", "Cannot move to a location contained in '{0}'.\nPlease select another location." },
	{ "ORGANIZE_FAVORITES_EMPTY_NAME", "You must enter a name." },
	{ "ORGANIZE_FAVORITES_DUPLICATE_NAME", "There is already an item called '{0}' in '{1}'." },
	// Confirm the deletion of a favorite item.
	{ "ORGANIZE_FAVORITES_CONFIRM_DELETION", "Are you sure you want to delete '{0}' from your Favorites list?" },
	{ "ORGANIZE_FAVORITES_CONFIRM_FOLDER_DELETION", "Are you sure you want to delete the folder '{0}' and all of the Favorites it contains?" },
	{ "ORGANIZE_FAVORITES_RENAME_PROMPT", "Enter the new name for this Favorite item." },

	{ "IMPORT_FAVORITES_FILE_TITLE", "Select a Favorites file to Import" },
	{ "IMPORT_FAVORITES_IMPORT", "Import" },
	// Indicates that a folder exists with the given name.
	{ "IMPORT_FAVORITES_FOLDER_EXISTS", "Folder '{0}' Already Exists" },
	{ "IMPORT_FAVORITES_ITEM_EXISTS", "Favorite '{0}' Already Exists" },
	// Given the specified conflict the user can select what action they would like to take.
	{ "IMPORT_FAVORITES_WHAT_TO_DO", "A conflict was detected when attempting to import '{0}'.\nSelect a course of action." },
	{ "IMPORT_FAVORITES_RB_MERGE", "&Merge contents of '{0}' folder with currently existing folder" },
	{ "IMPORT_FAVORITES_RB_RENAME", "Re&name the imported item" },
	// Replace the item that currently exists with the item being imported.
	{ "IMPORT_FAVORITES_RB_REPLACE", "&Replace currently existing item" },
	{ "IMPORT_FAVORITES_RB_IGNORE", "&Do not import '{0}'" },
	{ "IMPORT_FAVORITES_OK", "OK" },
	{ "IMPORT_FAVORITES_CANCEL", "Cancel" },
	{ "IMPORT_FAVORITES_HELP", "Help" },
	{ "IMPORT_FAVORITES_GENERAL_ERROR", "A problem occurred while attempting to import the favorites file:\n{0}" },

	{ "EXPORT_FAVORITES_FILE_TITLE", "Select Export File Location" },
	{ "EXPORT_FAVORITES_EXPORT", "Export" },
	{ "EXPORT_FAVORITES_GENERAL_ERROR", "A problem occurred while attempting to export favorites to the file:\n{0}" },
	{ "EXPORT_FAVORITES_OVERWRITE_FILE_PROMPT", "{0} already exists.\nDo you want to replace it?" },

	// Dynamically created menu item descriptions for folders when the number of items they contain grows.
	{ "Contains {0} item(s)", "Contains {0} item(s)" },

	// Delete an item in Favorites from the Favorites Menu
	{ "DELETE_FAVORITE_MENU", "&Delete" },

	// Rename an item in Favorites from the Favorites Menu
	{ "RENAME_FAVORITE_MENU", "&Rename" },

	// Open (files only) an item in Favorites from the Favorites Menu
	{ "OPEN_FAVORITE_MENU", "&Open" },

	// Inserts the contents of a favorites item at the current cursor location.
	{ "INSERT_FAVORITE_MENU", "&Insert" },

	// Edit an item in Favorites from the Favorites Menu
	{ "EDIT_FAVORITE_MENU", "&Edit" },

	// Indicates that a folder is empty (no favorites or folders to display).
	{ "EMPTY_FAVORITE_MENU", "(Empty)" },

	{ "FAVORITE_FILE_DOES_NOT_EXIST", "The file '{0}' does not exist.\nDo you want to remove it from your Favorites list?" },
	{ "FAVORITES_LIST_ROOT_NAME", "Favorites" },
	{ "FAVORITES_EDIT_CONNECTION_TITLE", "Edit Connection" },

	// Dialog title that appears when the user attempts to locate a file.
	{ "FAVORITES_EDIT_LOCATION_TITLE", "Select File Location" },

	// Select the location of a file that has moved (used with the open file dialog)
	{ "FAVORITES_EDIT_LOCATION_ACCEPT_TEXT", "&Select" },

	// Allows the user to select just the line they are on.
	{ "EDITOR_MENU_SELECT_LINE", "Select &Line" },

	// Allows the user to select just the statement they are currently editing (text between the delimiters)
	{ "EDITOR_MENU_SELECT_STATEMENT", "Select &Statement" },

	// Prompt shown when the password has expired.
	{ "CHANGE_PASSWORD_TITLE", "Connect" },
	{ "CHANGE_PASSWORD_TEXT", "Your password has expired. Enter a new password." },
	{ "OLD_PWD_LABEL", "&Old password:" },
	{ "NEW_PWD_LABEL", "&New password:" },
	{ "CONFIRM_PWD_LABEL", "&Confirm new password:" },
	{ "PASSWORDS_DONT_MATCH", "The new password and its confirmation do not match." },

	{ "SHAPEFILE_IMPORTER_COPYING_SHAPEFILES", "Copying shapefiles to server" },
	{ "SHAPEFILE_IMPORTER_LOADING_DATA", "Loading shapefile data into {0}" },
	{ "SHAPEFILE_IMPORTER_REMOVING_TEMP_FILES", "Cleaning up temporary files" },
	{ "SHAPEFILE_IMPORTER_SHAPEFILE_LOADED", "Shapefile loaded" },
	{ "SHAPEFILE_IMPORTER_GEOMETRY_DATA_PLACEHOLDER", "(Spatial Data)" },

	// Open an Interactive SQL file that is already open in another window.
	{ "FAO_TITLE", "Open" },
	{ "FAO_FILE_IS_ALREDY_OPEN", "The file '{0}' is already open in another Interactive SQL window." },
	{ "FAO_WHAT_DO_YOU_WANT_TO_DO", "What do you want to do?" },
	{ "FAO_OPEN_IT_ANYWAY", "&Open it anyway" },
	{ "FAO_SWITCH_TO_EXISTING_WINDOW", "&Switch to the existing window" },
	{ "FAO_OK", "OK" },
	{ "FAO_CANCEL", "Cancel" },
	{ "FAO_ERR_SELECT_A_WINDOW", "You must select a window." }

    };

    /**
     * Supplies the key and text pairs to the base class in place of building any table of its own.
     */
    @Override
    public Object[][] getContents() {
	// Returns the static array itself, so every call gets the same object. Any caller that writes
	// into a row changes the text for every later lookup in the program.
	return _contents;
    }

}

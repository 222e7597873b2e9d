/*
 * Supplies the English error, warning and prompt texts for Interactive SQL as a table of key and
 * message pairs, and hands the whole table to its base class through getContents. Each row holds a
 * lookup key first and the text to show second; some keys are the English sentence itself, others
 * are symbolic identifiers such as "CouldNotFindFile". Many texts carry numbered placeholders such
 * as {0} and {1}, which stay in the text for the code that formats the message to fill in. The
 * table is a single static array shared by every instance, so adding a message means adding one
 * two-element row in the same form.
 */
package sybase.isql;

/**
 * Resource bundle containing error messages.
 *
 *
 **/
public class ErrorMessages extends ErrorMessagesBase {

/**
 * An 2-d array of error messages.
 * The format of an array element is:
 *  Object target_1_1 = "<msg-id-text>",                target_1_2 = "<English message text>"
 *  Object source_2_1 = "<msg-id-text>",                source_2_2 = "<translated message text>"
 *  ...
 */
	static final Object[][] _contents = new Object[][] {
		{"Could not execute statement.", "Could not execute statement."},
		{"You are not connected to a database.", "You are not connected to a database."},
		{"Could not connect to the database.", "Could not connect to the database."},
		{"Could not disconnect from the database.", "Could not disconnect from the database."},
		{"Could not save query.\n{0}", "Could not save query.\n{0}"},
		{"Could not load query. {0}", "Could not load query. {0}"},
		{"Could not insert file.\n{0}", "Could not insert file.\n{0}"},
		{"Could not load preferences file. {0}", "Could not load preferences file. {0}"},
		{"Could not save preferences file. {0}", "Could not save preferences file. {0}"},
		{"Could not execute OUTPUT statement because no result set was available.", "Could not execute OUTPUT statement because no result set was available."},
		{"Could not save result set.\n{0}", "Could not save result set.\n{0}"},
		{"COULD_NOT_SAVE_RESULTSET_ENCODER_FAILED", "The result set could not be saved using the requested character encoding."},
		{"INPUT statement is missing a table name", "INPUT statement is missing a table name"},
		{"Could not find \"{0}\"", "Could not find \"{0}\""},
		{"Yes", "Yes"},
		{"No", "No"},
		{"The following file I/O error occured while importing data:\n{0}\n\nDo you want to keep the data that was read?",	"The following file I/O error occurred while importing data:\n{0}\n\nDo you want to keep the data that was read?"},
		{"The following file I/O error occured:\n{0}",	"The following file I/O error occurred:\n{0}"},
		{"Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt.",	"Could not import {0}.\nThe file may be in an unsupported format, or it could be corrupt."},
		{"The table you selected ({0}) does not exist. Create it first, then try importing the data again.",	"The table you selected ({0}) does not exist. Create it first, then try importing the data again."},
		{"Bad INPUT statement. You cannot import data in the given format.", "Bad INPUT statement. You cannot import data in the given format."},
		{"The result set you are exporting contains binary data, but the file format you have chosen does not.\nDo you want to export the data anyway?", "The result set you are exporting contains binary data, but the file format you have chosen does not.\nDo you want to export the data anyway?"},
		{"Could not create/open log file.\n{0}", "Could not create/open log file.\n{0}"},
		{"Could not close log file.\n{0}", "Could not close log file.\n{0}"},
		{"Could not write to log file.\n{0}\nFurther errors writing to this file will not be reported.",	"Could not write to log file.\n{0}\nFurther errors writing to this file will not be reported."},
		{"SyntaxErrorTokenLineColumn", "Syntax error near '{0}' at line {1}, column {2}.\n"},
		{"Unknown connection \"{0}\".", "Unknown connection \"{0}\"."},
		{"There are no unnamed connections.", "Error! There are no unnamed connections."},
		{"Could not run command: {0}", "Could not run command: {0}"},
		{"The value you gave for \"{0}\" is not valid.", "The value you gave for \"{0}\" is not valid."},
		{"Syntax error", "Syntax error"},
		{"Syntax error in included file \"{0}\"", "Syntax error in included file \"{0}\""},
		{"File: \"{0}\" on line {1}, column {2}", "File: \"{0}\" on line {1}, column {2}"},
		{"Line {0}, column {1}", "Line {0}, column {1}"},
		{"FileLine", "\"{0}\", line {1}"},
		{"ERROR_LINE", "Line {0}"},
		{"ERROR_FILE_AND_LINE", "File: \"{0}\", line {1}"},
		{"Could not commit changes before disconnecting.", "Could not commit changes before disconnecting."},
		{"Operation was cancelled", "Operation was canceled"},
		{"The CONFIGURE statement is not supported in command line mode.", "The CONFIGURE statement is not supported in command line mode."},
		{"CouldNotFindFile", "Could not find file \"{0}\""},
		{"Bad OUTPUT statement. APPEND is not compatible with the selected file format.", "Bad OUTPUT statement. APPEND is not compatible with the selected file format."},
		{"Bad OUTPUT statement. VERBOSE is not compatible with the selected file format.", "Bad OUTPUT statement. VERBOSE is not compatible with the selected file format."},
		{"Could not start database engine", "Could not start database engine"},
		{"INVALID_OPTION_VALUE", "'{0}' is not valid for this option"},
		{"\"{0}\" is not a valid value for the TRUNCATION_LENGTH option.", "\"{0}\" is not a valid value for the TRUNCATION_LENGTH option."},
		{"OUTPUT_LENGTH must be a non-negative number.", "OUTPUT_LENGTH must be a non-negative number."},
		{"OUTPUT statement filename is not valid", "OUTPUT statement filename is not valid"},
		{"Error reading file \"{0}\".\n{1}", "Error reading file \"{0}\".\n{1}"},
		{"Invalid column width: {0}", "Invalid column width: {0}"},
		{"Note! Data includes LONG VARCHAR and/or LONG VARBINARY columns.\nNote! Data in these columns will be truncated at 64 characters/bytes.", "Exported data includes LONG VARCHAR, LONG VARBINARY, and/or JAVA OBJECT columns.\nA width of 32768 bytes/characters will be assumed for these columns."},
		{"Error! Could not write statment output to file.\n{0}", "Error! Could not write statement output to file.\n{0}"},
		{"Unknown file format \"{0}\"", "Unknown file format \"{0}\""},
		{"BY NAME is not compatible with the selected file format.", "BY NAME is not compatible with the selected file format."},
		{"Too many parameters supplied to command file \"{0}\"", "Too many parameters supplied to SQL script file \"{0}\""},
		{"TooManyParametersWithCaller", "Too many parameters supplied to SQL script file \"{0}\"\nCalled from {1}"},
		{"Could not load XML plan.\n{0}", "Error! Could not load execution plan \"{0}\"\n{1}"},
		{"Could not save XML plan.\n{0}", "Error! Could not save execution plan \"{0}\"\n{1}"},
		{"ErrorReadingResultSet", "There was an error reading the results of the SQL statement.\nThe displayed results may be incorrect or incomplete."},
		{"Help is not supported in command line mode.", "Help is not supported in command line mode."},
		{"ImporterMissingMetaData", "Data could not be imported because the database cannot provide metadata."},
		{"NotASelectStatement", "The Query Editor could not parse the selected text.\nDo you want to open the Query Editor anyway?"},
		{"BadOnErrorCmdLineArgument", "Error! \"{0}\" is not a valid argument for the -ONERROR option"},
		{"INVALID_EXIT_STATEMENT_ARGUMENT", "Error! EXIT statement argument was undefined or invalid."},
		{"ColumnIsNotInTable", "Error! There is no column \"{0}\" in table {1}."},
		{"ConnectionWasClosed", "Error! The connection to the database was closed by the server."},
		{"CouldNotSaveHistory", "Error! There was an error saving the Interactive SQL history.\n{0}"},
		{"CouldNotLoadHistory", "Warning! There was an error reading the Interactive SQL history:\n{0}\n"},
		{"HISTORY_FILE_IS_CORRUPT", "The Interactive SQL history could not be read."},
		{"CouldNotCreateTable", "Error! Could not create table.\n{0}"},
		{"ColumnNameTruncatedForExport", "Warning! Column name \"{0}\" was truncated to \"{1}\" due to limitations of the file format."},
		{"FileDoesNotExist", "Error! The file \"{0}\" does not exist."},
		{"NotAFile", "Error! \"{0}\" is not a file."},
		{"LexicalError", "Syntax error on line {0}, column {1}: Illegal character \"{2}\" ({3})"},
		{"LexicalErrorNear", "Syntax error on line {0}, column {1}: Illegal character \"{2}\" ({3}) near \"{4}\""},
		{"EncodingNotSupported", "Error! Unknown encoding \"{0}\""},
		{"EncodingSupportedForASCIIOnly", "Error! The ENCODING option is valid only for TEXT and SHAPEFILE format files"},
		{"CannotSetOptionPermanently",	"Error! This option cannot be set permanently."},
		{"SybaseErrorCode",	"SQLCODE={0}"},
		{"SybaseErrorCodeAndSQLState",	"SQLCODE={0}, SQLSTATE=\"{1}\""},
		{"SQLCodeAndODBC3State",	"SQLCODE={0}, ODBC 3 State=\"{1}\""},
		{"NoSQLState",	"(none)"},
		{"NoCurrentQuery", "No current query."},
		{"NotCompatibleWithOnEngineClause",	"CHECKSUM, DISKSANDBOX, FOR READ ONLY, MIRROR ON, and WITH TRUNCATE AT CHECKPOINT clauses cannot be used when ON ENGINE is specified."},
		{"CannotWriteStringUsingEncoding", "Error! Some data could not be expressed using the \"{0}\" character encoding. Those characters will be replaced by '?'."},
		{"CannotWriteStringUsingDefaultEncoding", "Error! Some data could not be expressed using the default character encoding. Those characters will be replaced by '?'."},
		{"CannotImportIntoJoin", "Cannot input data based on result set. Columns must come from the same table."},
		{"MISSING_PARAMETERS_STATEMENT", 
				"Error! The file {0} was executed with parameters, but it does\nnot contain a PARAMETERS statement."},
		{"NOT_ENOUGH_MEMORY_TO_DISPLAY_RESULTSET", "There is not enough memory to display the entire result.\nThis can happen if the result set is very large and if Interactive SQL's options are set to display all rows, the results from all statements, or all result sets.\nYou can change these options from the \"{0}\" window."},
		{"CANT_CHANGE_READ_ONLY_OPTION", "Error! The option '{0}' cannot be changed."},
		{"CouldNotFindDBObject", "Error! Could not find '{0}'"},
		{"NotEnoughMemoryToAddText", "Error! There is not enough memory to add the text."},
		{"NotEnoughMemoryToOpenFile", "Error! There is not enough memory to open {0}."},
		{"NotEnoughMemoryToInsertFile", "Error! There is not enough memory to insert the file."},
		{"MissingObjectName", "Error! The object name is missing or empty."},
		{"UnexpectedEndOfStatement", "Unexpected end of statement at line {0}, column {1}."},
		{"SyntaxErrorUnexpectedToken", "Syntax error: '{0}' was not expected here."},
		{"ErrorOpeningSCCProject", "Error! Could not open source control project.\n\n{0}"},
		{"ErrorShowingSCCFileProperties", "Error! Could not show properties for {0}\n\n{1}"},
		{"HelpForStatement", "Help for \"{0}\""},
		{"HelpForErrorCode", "Help for error {0}"},
		{"SET_NOT_SUPPORTED_BY_ULTRALITE", "The SET statement is not supported by UltraLite databases."},
		{"COLUMN_MISMATCH", "Error! The file could not be imported because it contains one or more columns that do not appear in the table."},
		{"ERROR_CANT_GET_SCC_PROVIDER", "Interactive SQL could not load the interface library for your source control system. Source control extensions have been disabled.\n\n{0}"},
		{"FIXED_FORMAT_DATA_CONTAINS_CONTROL_CHAR", "The exported data contains control characters. They will be omitted from the FIXED format output."},	
		{"WARNING_ENCODING_WILL_CORRUPT_DATA", "The SQL contains characters that cannot be represented in {0}.\nIf you use this encoding, some characters will be corrupted.\nAre you sure you want to do this?"},
		{"WARNING_SORTING_CACHED_ROWS_ONLY", "This table only contains the first {0} rows of the result set.\nOnly those rows will be sorted."},
		{"WARNING_SORTING_WITH_INCOMPLETE_RESULTS", "This table only contains the first {0} rows of the result set.\n\nDo you want to fetch the remaining rows before sorting them?"},
		{"WARNING_SELECTING_CACHED_ROWS_ONLY", "This table only contains the first {0} rows of the result set.\nOnly those rows will be selected."},
		{"WARNING_SELECTING_WITH_INCOMPLETE_RESULTS", "This table only contains the first {0} rows of the result set.\n\nDo you want to fetch the remaining rows before selecting them?"},
		{"WARNING_COPYING_WITH_INCOMPLETE_RESULTS", "This table only contains the first {0} rows of the result set.\n\nDo you want to fetch the remaining rows before copying?"},
		{"WARNING_COPYING_CACHED_ROWS_ONLY", "This table only contains the first {0} rows of the result set.\nOnly data from those rows will be copied."},
		{"NO_ROWS_AFFECTED", "Warning! The database request completed normally, but no rows were affected."},
		{"MULTIPLE_ROWS_AFFECTED", "Warning! The database request completed normally, but {0} rows were affected.\nSome displayed rows may not be in the table any more."},
		{"WARNING_PRINTING_CACHED_ROWS_ONLY", "This table only contains the first {0} rows of the result set.\nOnly those rows will be printed."},
		{"WARNING_PRINTING_WITH_INCOMPLETE_RESULTS", "This table only contains the first {0} rows of the result set.\n\nDo you want to fetch the remaining rows before printing them?"},
		{"CANT_SINGLE_STEP", "Cannot single step.\nThe caret in the SQL Statements field is not on a statement."},
		{"TABLE_DOES_NOT_EXIST", "The table \"{0}\" does not exist."},
		{"TABLE_DOES_NOT_EXIST2", "The table \"{0}\".\"{1}\" does not exist."},
		{"OUTPUT_FAILED_TOO_MANY_RESULTS", "The OUTPUT statement cannot export more than one result to an ODBC data source."},
		{"INPUT_USING_NEEDS_INTO_CLAUSE", "The INPUT USING statement requires an INTO clause."},
		{"INPUT_USING_NEEDS_FROM_CLAUSE", "The INPUT USING statement requires a FROM clause."},
		{"DISPLAY_ENV_VAR_NOT_SET", "The DISPLAY environment variable is not set.\nIt must be set for Interactive SQL to operate correctly.\n"},
		{"SKIP_SUPPORTED_FOR_ASCII_ONLY", "The SKIP clause can only be used with the TEXT file format."},
		{"INVALID_SKIP_ARGUMENT", "Invalid SKIP argument \"{0}\"."},
		{"WITH_COLUMN_NAMES_SUPPORTED_FOR_TEXT_ONLY", "The WITH COLUMN NAMES clause must be used with the TEXT file format."},
		{"BOM_SUPPORTED_FOR_ASCII_ONLY", "The BYTE ORDER MARK clause can only be used with the TEXT file format."},
		{"BOM_SUPPORTED_FOR_UTF_ONLY", "The BYTE ORDER MARK clause can only be used with UTF-8, UTF-16, UTF-16BE, and UTF-16LE encodings."},
		{"CANT_INPUT_FROM_FILE", "The INPUT statement cannot process {0}\n{1}"},
		{"INPUT_STATEMENT_ENDIAN_MISMATCH", "Was expecting a {0} file, but the file is encoded with {1}."},
		{"WARNING_DATA_VALUES_HAVE_BEEN_TRUNCATED", "Note: Some of the data values have been truncated for display purposes."},
		{"COULD_NOT_READ_PREVIEW_DATA", "Could not read preview data"},
		{"NOT_ENOUGH_MEMORY_TO_IMPORT", "Out of memory"},
		{"CANNOT_IMPORT_LINE_TOO_LONG", "The file contains lines that are too long to handle."},
        {"CANNOT_REGISTER_PLUGIN_BAD_ID", "Cannot register plug-in: ID cannot be empty."},
        {"CANNOT_REGISTER_PLUGIN_NO_MAIN_CLASS", "Cannot register plug-in: Main class name cannot be empty."},
        {"CANNOT_REGISTER_PLUGIN_BAD_CLASSPATH", "Cannot register plug-in: Classpath cannot be empty."},
        {"CANNOT_REGISTER_PLUGIN", "The plug-in could not be registered.\n{0}"},
        {"CANNOT_UNREGISTER_PLUGIN_BAD_ID", "Cannot unregister plug-in: ID cannot be empty."},
        {"CANNOT_UNREGISTER_PLUGIN", "The plug-in could not be unregistered.\n{0}"},
        {"IO_ERROR_READING_REPOSITORY_FILE", "A file error prevented Interactive SQL from reading one of its configuration files ('{0}'). You may not be able to connect to some types of databases. To fix this problem, you should reinstall the program."},
        {"CANNOT_START_WITHOUT_PLUGINS", "Interactive SQL cannot start because it could not read one of its configuration files ('{0}'). \"To fix this problem, you should reinstall the program."},
        {"CANNOT_START_NO_PLUGINS_REGISTERED", "Interactive SQL cannot start because it is not installed correctly. No database plug-ins has been registered.\nTo fix this problem, you should reinstall the program."},
        {"CANNOT_LOAD_PLUGIN", "Interactive SQL could not load the \"{0}\"  plug-in.\nYou will not be able to connect to databases handled by that plug-in."},
        {"CANNOT_LOAD_PLUGIN_MISSING_FILES", "Interactive SQL could not load the \"{0}\" plug-in.\nIts \"{1}\" file has moved or has been deleted. You will not be able to connect to the databases handled by that plug-in."},
        {"CANNOT_LOAD_PLUGIN_MISSING_DIRS", "Interactive SQL could not load the \"{0}\" plug-in.\nThe required \"{1}\" directory cannot be found. You will not be able to connect to the databases handled by that plug-in."},
        {"CANNOT_LOAD_PLUGIN_MISSING_COMPONENTS", "Interactive SQL could not load the \"{0}\" plug-in because one or more of the components it depends on cannot be loaded.\n{1}"},
        {"CANNOT_LOAD_PLUGIN_MISSING_MAIN_CLASS", "Interactive SQL could not load the \"{0}\" plug-in because it does not contain the following public class:\n{1}"},
        {"CANNOT_LOAD_PLUGIN_MISSING_ENTRY_POINT", "Interactive SQL could not load the \"{0}\" plug-in because it does not support the required entry points.\n{1}"},
        {"CANNOT_LOAD_PLUGIN_UNEXPECTED_ERROR", "Interactive SQL could not load the \"{0}\" plug-in because of an unexpected error:\n{1}"},
		{"CANNOT_READ_DATA_FROM_SOURCE_TABLE", "Could not read data from source table.\n{0}"},
        {"ODBC_EXPORT_CANT_DESCRIBE_TYPES", "The data could not be exported because the ODBC driver cannot describe the available data types in the destination database."},
        {"ODBC_EXPORT_CANT_MAP_TYPE", "The table cannot be created because there is no data type in the destination database that corresponds to \"{0}\"."},
        {"ODBC_EXPORT_DST_TABLE_DOES_NOT_EXIST", "The data could not be exported because the destination table \"{0}\" does not exist."},
        {"ODBC_EXPORT_COULD_NOT_INSERT_ROW", "Could not insert row {0}."},
        {"ODBC_EXPORT_DATA_NOT_ALLOWED", "The data in column \"{0}\" was not allowed by the destination database."},
        {"ODBC_EXPORT_COLUMN_NAME_TOO_LONG", "The table cannot be created because the column name column \"{0}\" is too long.\nThe destination database supports column names up to {1} characters long. "},
        {"NO_HELP_FOR_TOPIC", "There is no help for the selected topic."},
        {"COULD_NOT_FIND_DATA_TYPE_FOR_COLUMN", "Could not find appropriate data type for column \"{0}\"."},
        {"PARAMETER_NOT_SPECIFIED", "Error! Execution was stopped because parameter {0} (\"{1}\") was not specified."},
        {"CANNOT_IMPORT_UNSUPPORTED_ORACLE_TYPES", "This table cannot be imported because it uses one or more of the following unsupported types: BFILE, ROW, UROW."},
        {"COULD_NOT_DESCRIBE_CONNECTION", "Could not describe connection."},
        {"OUTPUT_STATEMENT_REEXECUTE_FAILED", "Error! The OUTPUT statement needed to reexecute the previous statement, but the attempt failed with the following error:\n{0}"},
        {"WARNING_SEARCHING_CACHED_ROWS_ONLY", "This table only contains the first {0} rows of the result set.\nOnly those rows will be searched."},
        {"WARNING_SEARCHING_WITH_INCOMPLETE_RESULTS", "This table only contains the first {0} rows of the result set.\n\nDo you want to fetch the remaining rows before searching them?"},
        {"INPUT_USING_NEEDS_CONNECTION_STRING", "Error! The connection string cannot be empty."},
		{"FILE_IS_EMPTY", "The file is empty."},
		{"INVALID_SRID_ARGUMENT", "Error! The SRID must be a number."},
		{"UNTERMINATED_STAR_SLASH_COMMENT", "The SQL ends in an unterminated /* ... */ comment."},
		


 // used to pick up exception messages from ASE
		{"ASE_EXCEPTION_MESSAGE", "Severity Level={0}, State={1}, Transaction State={2}"},
		{"ISQL Error", "ISQL Error"},
		{"ISQLWarning" , "ISQL Warning"},
		{"You can continue executing, stop executing, or quit ISQL completely.",	"You can continue executing or stop."},
		{"Continue","C&ontinue"},
		{"Stop", "&Stop"},
	};

    /**
     * Overrides the base class's getContents, so the base class reaches this table only through
     * this method. Any caller that looks up a message must pass the key exactly as it is written
     * in the first column, not the displayed text. The two can differ: the key "Operation was
     * cancelled" yields "Operation was canceled", and the key "There are no unnamed connections."
     * yields text that starts with "Error!". Renaming a key in the table therefore breaks every
     * caller that still passes the old key.
     */
    @Override
    public Object[][] getContents() {
        // Returns the static array itself, not a copy, so every caller gets the same rows that
        // every instance shares. Code that receives the result must treat it as read-only:
        // changing a row would change that message for every later lookup in the running program.
        // When a placeholder appears in a text, the number of arguments the caller supplies must
        // match it. For example, "SyntaxErrorTokenLineColumn" expects three values: the token for
        // {0}, the line for {1} and the column for {2}.
        return _contents;
    }
}

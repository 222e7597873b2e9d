/*
 * Declares preference keys, each paired with a default stored as a string, and the read-only view
 * of one preference that ISQLPlugin.getPreferences returns. Flag settings store "1" or "0", counts
 * store decimal text, and the two client-file settings take one of three mode words.
 */
package sybase.isql;

/**
 * Interface for a general preference of ASA.
 */
public interface ISQLPreference
{
	/**
	 * Both client-file keys take On, Off or Prompt and default to Prompt.
	 */
	static final String ALLOW_READ_CLIENT_FILE			= "allowReadClientFile";
	static final String ALLOW_WRITE_CLIENT_FILE			= "allowWriteClientFile";
	
	static final String ACFO_ON							= "On";
	static final String ACFO_OFF						= "Off";
	static final String ACFO_PROMPT						= "Prompt";
	
	static final String ALLOW_READ_CLIENT_FILE_DEFAULT	= ACFO_PROMPT;
	static final String ALLOW_WRITE_CLIENT_FILE_DEFAULT	= ACFO_PROMPT;

	static final String AUTO_COMMIT						= "autoCommit";
	static final String AUTO_COMMIT_DEFAULT				= "0";

	static final String AUTO_REFETCH					= "autoRefetch";
	static final String AUTO_REFETCH_DEFAULT			= "1";

	static final String COMMAND_DELIMITER				= "commandDelimiter";
	static final String COMMAND_DELIMITER_DEFAULT		= ";";

	static final String COMMIT_ON_EXIT					= "commitOnExit";
	static final String COMMIT_ON_EXIT_ON				= "1";
	static final String COMMIT_ON_EXIT_OFF				= "0";
	static final String COMMIT_ON_EXIT_DEFAULT			= COMMIT_ON_EXIT_ON;

	/**
	 * While this stays "0", caching a result set also probes column read-only and primary-key
	 * status when the set is editable.
	 */
	static final String DISABLE_RESULTS_EDITING			= "disableResultsEditing";
	static final String DISABLE_RESULTS_EDITING_DEFAULT	= "0";

	/**
	 * Parsed as a row count; 500 matches the initial cache size field in ISQLResultSetImpl.
	 */
	static final String MAX_DISPLAYED_ROWS				= "maximumDisplayedRows";
	static final String MAX_DISPLAYED_ROWS_DEFAULT		= "500";

	/**
	 * Text shown for SQL null values; getStringValueAt in ISQLResultSetImpl returns it for null
	 * cells.
	 */
	static final String NULLS							= "nulls";
	static final String NULLS_DEFAULT					= "(NULL)";

	/**
	 * Read as an integer and used as the limit for cached CLOB characters, BLOB bytes and
	 * hex-rendered binary values, 256 by default.
	 */
	static final String TRUNCATION_LENGTH				= "truncationLength";
	static final String TRUNCATION_LENGTH_DEFAULT		= "256";

	static final String RESULT_SET_FONT					= "resultSetFont";
	static final String RESULT_SET_FONT_SYSTEM			= "(SYSTEM)"; // use font from OS
	static final String RESULT_SET_FONT_EDITOR			= "(EDITOR)"; // use font from the SQL Editor pane
	static final String RESULT_SET_FONT_DEFAULT			= RESULT_SET_FONT_SYSTEM;

	static final String SHOW_MULTIPLE_RESULT_SETS		= "showMultipleResultSets";
	static final String SHOW_MULTIPLE_RESULT_SETS_DEFAULT = "0";

	static final String SHOW_RESULTS_FOR_ALL_STATEMENTS	= "showResultsForAllStatements";
	static final String SHOW_RESULTS_FOR_ALL_STATEMENTS_DEFAULT	= "0";

	static final String SHOW_RESULTS_ROW_NUMBER			= "showResultsRowNumber";
	static final String SHOW_RESULTS_ROW_NUMBER_DEFAULT	= "1";

	static final String SHOW_RESULTS_WITH_GRIDS			= "showResultsWithGrids";
	static final String SHOW_RESULTS_WITH_GRIDS_DEFAULT	= "1";

	static final String AUTO_RELEASE_LOCKS				= "autoReleaseLocks";
	static final String AUTO_RELEASE_LOCKS_DEFAULT		= "0";


	String					getName();							// name of the preference
	String					getValue();							// effective value of the preference (permanent if not locked, else temporary if found, else permanent)
	String					getPermanentValue();				// Value of the permanent preference in Preferences
	boolean					isLocked();							// Is preference locked in Preferences?
}

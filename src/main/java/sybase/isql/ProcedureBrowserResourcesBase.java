/*
 * Defines the shared lookup keys for the procedure lookup dialog's text, plus the base name that
 * getName reports.
 */
package sybase.isql;

class ProcedureBrowserResourcesBase extends ISQLResource {
	static final String LOOKUP_PROCEDURE_CAPTION = "Lookup Procedure Name";
	
	static final String STEP_1 				= "1.";
	static final String STEP_2 				= "2.";
	static final String OK 					= "OK";
	static final String CANCEL 				= "Cancel";
	static final String SELECT_DATABASE		= "SELECT_DATABASE";
	/**
	 * Every table builds its rows from these constants, so editing one changes that key in all of
	 * them; this key's text differs from the English label it maps to.
	 */
	static final String PATTERN				= "Type the first few characters of the procedure you're looking for";
	static final String CLICK_THE_PROC		= "Click the procedure you want, then click OK";
	static final String HELP				= "Help";
	static final String SHOW_OWNER_NAMES	= "ShowOwnerNames";
	static final String SHOW_SYSTEM_OBJECTS	= "ShowSystemObjects";
	static final String SHOW_LESS			= "ShowLess";
	static final String SHOW_MORE			= "ShowMore";
	static final String SQL_FOR_PROC		= "SQLForProcedure";
	
	/**
	 * Returns the simple name of the class holding the English table.
	 */
	static final String getName() {
		return "ProcedureBrowserResources";
	}	
}

/*
 * Holds the bundle name and the string keys that each language subclass pairs with its display
 * text in a _contents table.
 */
package sybase.isql;

/**
 * WhatToPrintDialog resources (translatable)
 */
class WhatToPrintDialogResourcesBase extends ISQLResource {
	/**
	 * The dialog passes this name to ISQLResource.getISQLResource to load its strings.
	 */
	static final String getName() {
		return "WhatToPrintDialogResources";
	}
	static final String TITLE = "TITLE";
	static final String ABOUT = "ABOUT";
	static final String SQL_STATEMENTS = "SQL_STATEMENTS";
	static final String RESULTS = "RESULTS";
	static final String RESULT_SET_N = "RESULT_SET_N";
	static final String OK = "OK";
	static final String CANCEL = "CANCEL";
}

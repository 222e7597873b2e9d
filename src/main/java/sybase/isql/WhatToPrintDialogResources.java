package sybase.isql;

/**
 * Default (English) table. An ampersand marks the mnemonic letter, and {0} is replaced by the
 * one-based result set number.
 */
public class WhatToPrintDialogResources extends WhatToPrintDialogResourcesBase {

	/* contents is an Object array of arrays (2 elements).  The [x][0]'th
	 * element is the key.  The [x][1]'th element is the value.
	 */
	static final Object[][] _contents = {
		{TITLE, "Print"},
		{ABOUT, "What do you want to print?"},
		{SQL_STATEMENTS, "&SQL Statements"},
		{RESULTS, "&Results"},
		{RESULT_SET_N, "Result Set &{0}"},					// format: Result Set &1
		{OK, "OK"},											// OK button
		{CANCEL, "Cancel"},									// Cancel button
	};

	/*
	 * Get the contents of this Object array
	 */
	@Override
	public Object[][] getContents() {
		return _contents;
	}
}

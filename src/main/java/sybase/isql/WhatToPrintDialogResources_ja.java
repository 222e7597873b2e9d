package sybase.isql;

/**
 * Japanese table. The mnemonic letter is shown in brackets after the text, and {0} must stay.
 */
public class WhatToPrintDialogResources_ja extends WhatToPrintDialogResourcesBase {

	/* contents is an Object array of arrays (2 elements).  The [x][0]'th
	 * element is the key.  The [x][1]'th element is the value.
	 */
	static final Object[][] _contents = {
		{TITLE, "印刷"},
		{ABOUT, "印刷する対象を指定してください。"},
		{SQL_STATEMENTS, "SQL 文(&S)"},
		{RESULTS, "結果(&R)"},
		{RESULT_SET_N, "結果セット(&{0})"},					// format: Result Set &1
		{OK, "OK"},											// OK button
		{CANCEL, "キャンセル"},								// Cancel button
	};

	/*
	 * Get the contents of this Object array
	 */
	@Override
	public Object[][] getContents() {
		return _contents;
	}
}

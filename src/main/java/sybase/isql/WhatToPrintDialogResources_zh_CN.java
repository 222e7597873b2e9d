package sybase.isql;

/**
 * Simplified Chinese table. The mnemonic is marked in brackets or with an ampersand before {0}.
 */
public class WhatToPrintDialogResources_zh_CN extends WhatToPrintDialogResourcesBase {

	/* contents is an Object array of arrays (2 elements).  The [x][0]'th
	 * element is the key.  The [x][1]'th element is the value.
	 */
	static final Object[][] _contents = {
		{TITLE, "打印"},
		{ABOUT, "您要打印什么？"},
		{SQL_STATEMENTS, "SQL 语句(&S)"},
		{RESULTS, "结果(&R)"},
		{RESULT_SET_N, "结果集 &{0}"},					// format: Result Set &1
		{OK, "确定"},										// OK button
		{CANCEL, "取消"},									// Cancel button
	};

	/*
	 * Get the contents of this Object array
	 */
	@Override
	public Object[][] getContents() {
		return _contents;
	}
}

/*
 * Supplies Chinese display text for the procedure lookup dialog under the same fourteen key
 * constants as the English table, with non-ASCII characters as Unicode escapes.
 */
package sybase.isql;

public class ProcedureBrowserResources_zh_CN extends ProcedureBrowserResourcesBase {
	/**
	 * As in the Japanese table, marked letters sit in parenthesized suffixes such as (&D), but
	 * here OK is translated too.
	 */
	static final Object[][] _contents =
	{
		{LOOKUP_PROCEDURE_CAPTION, "\u67e5\u5bfb\u8fc7\u7a0b\u540d"},
		{STEP_1, 	"1."},
		{STEP_2, 	"2."},
		{OK,		"\u786e\u5b9a"},
		{CANCEL,	"\u53d6\u6d88"},
		{PATTERN, 	"\u8bf7\u952e\u5165\u60a8\u8981\u67e5\u627e\u7684\u8fc7\u7a0b\u7684\u524d\u51e0\u4e2a\u5b57\u7b26(&T)"},
		{SELECT_DATABASE, 	"\u9009\u62e9\u6570\u636e\u5e93(&D)"},
		{CLICK_THE_PROC,	"\u8bf7\u5355\u51fb\u6240\u9700\u8fc7\u7a0b\uff0c\u7136\u540e\u5355\u51fb\u201c\u786e\u5b9a\u201d(&C)"},
		{HELP,				"\u5e2e\u52a9"},
		{SHOW_OWNER_NAMES,		"\u663e\u793a\u6240\u6709\u8005\u540d\u79f0(&O)"},
		{SHOW_SYSTEM_OBJECTS,	"\u663e\u793a\u7cfb\u7edf\u5bf9\u8c61(&S)"},
		{SQL_FOR_PROC,			"SQL(&Q):"},
		{SHOW_LESS,		"<< \u66f4\u5c11(&L)"},
		{SHOW_MORE,		"\u66f4\u591a(&M) >>"},
	};  

	public Object[][] getContents() {
		return _contents;
	}
}

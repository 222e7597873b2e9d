/*
 * Supplies Japanese display text for the procedure lookup dialog under the same fourteen key
 * constants as the English table, with every non-ASCII character written as a Unicode escape.
 */
package sybase.isql;

public class ProcedureBrowserResources_ja extends ProcedureBrowserResourcesBase {
	/**
	 * Here the marked letter goes in a parenthesized suffix such as (&T) instead of inside a word,
	 * placed before the arrows in the more label; OK keeps its English text.
	 */
	static final Object[][] _contents =
	{
		{LOOKUP_PROCEDURE_CAPTION, "\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u540d\u306e\u30eb\u30c3\u30af\u30a2\u30c3\u30d7"},
		{STEP_1, 	"1."},
		{STEP_2, 	"2."},
		{OK,		"OK"},
		{CANCEL,	"\u30ad\u30e3\u30f3\u30bb\u30eb"},
		{PATTERN, 	"\u691c\u7d22\u3059\u308b\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u540d\u306e\u6700\u521d\u306e\u4f55\u6587\u5b57\u304b\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044(&T)"},
		{SELECT_DATABASE,	"\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044(&D)"},
		{CLICK_THE_PROC,	"\u5fc5\u8981\u306a\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304b\u3089\u3001[OK] \u3092\u30af\u30ea\u30c3\u30af\u3057\u3066\u304f\u3060\u3055\u3044(&C)"},
		{HELP,				"\u30d8\u30eb\u30d7"},
		{SHOW_OWNER_NAMES,	"\u6240\u6709\u8005\u540d\u3092\u8868\u793a(&O)"},
		{SHOW_SYSTEM_OBJECTS,	"\u30b7\u30b9\u30c6\u30e0\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u8868\u793a(&S)"},
		{SQL_FOR_PROC,			"SQL(&Q) :"},
		{SHOW_LESS,		"<< \u6e1b\u3089\u3059(&L)"},
		{SHOW_MORE,		"\u5897\u3084\u3059(&M) >>"},
 	};
 
	public Object[][] getContents() {
		return _contents;
	}
}

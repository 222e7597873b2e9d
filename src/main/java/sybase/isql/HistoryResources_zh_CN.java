package sybase.isql;

/**
 * Unlike the Japanese table, even the OK value is escaped here; the clear-history label again ends
 * in (&H), and the SQL_STATEMENTS value starts with plain SQL.
 */
public class HistoryResources_zh_CN extends HistoryResourcesBase {

    /** Resource contents */
    static final Object _contents[][] = {
        { COMMAND_HISTORY   , "\u5386\u53f2\u8bb0\u5f55" },
        { COPY_BUTTON_TOOLTIP, "\u590d\u5236" },
        { DELETE_BUTTON_TOOLTIP, "\u5220\u9664\u6240\u9009\u9879" },
        { SAVE_BUTTON_TOOLTIP, "\u5c06\u5386\u53f2\u8bb0\u5f55\u53e6\u5b58\u4e3a .SQL \u6587\u4ef6" },
        { CLEAR_HISTORY_BUTTON     , "\u6e05\u9664\u5386\u53f2\u8bb0\u5f55(&H)" },
        { OK               , "\u786e\u5b9a" },
        { CANCEL           , "\u53d6\u6d88" },
        { CONFIRM_CLEAR     , "\u786e\u5b9a\u8981\u4ece\u5386\u53f2\u8bb0\u5f55\u4e2d\u5220\u9664\u6240\u6709\u8bed\u53e5?\n\u8be5\u64cd\u4f5c\u65e0\u6cd5\u64a4\u6d88\u3002" },
        { SEARCH           , "\u641c\u7d22" },
        { TIME_SORT_ORDER_ASC_TOOLTIP , "\u5148\u5217\u51fa\u65e7\u8bed\u53e5" },
        { TIME_SORT_ORDER_DESC_TOOLTIP , "\u5148\u5217\u51fa\u65b0\u8bed\u53e5" },
        { TIME             , "\u65f6\u95f4" },
        { SQL_STATEMENTS    , "SQL \u8bed\u53e5" }
    };

    /**
     *	Get the resource names/contents
     *
     *	@return		Contents of resources
     */
    public Object[][] getContents(){
	// Returns the shared static array itself, so any change to it would reach every caller.
	return _contents;
    }
}

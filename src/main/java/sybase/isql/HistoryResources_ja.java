package sybase.isql;

/**
 * The clear-history label ends in (&H) instead of placing & inside a word as the English and
 * German labels do; the other rows keep the English row order.
 */
public class HistoryResources_ja extends HistoryResourcesBase {

    /** Resource contents */
    static final Object _contents[][] = {
        { COMMAND_HISTORY   , "\u5c65\u6b74" },
        { COPY_BUTTON_TOOLTIP, "\u30b3\u30d4\u30fc" },
        { DELETE_BUTTON_TOOLTIP, "\u9078\u629e\u3057\u305f\u9805\u76ee\u306e\u524a\u9664" },
        { SAVE_BUTTON_TOOLTIP, ".SQL \u30d5\u30a1\u30a4\u30eb\u3068\u3057\u3066\u5c65\u6b74\u3092\u4fdd\u5b58" },
        { CLEAR_HISTORY_BUTTON     , "\u5c65\u6b74\u3092\u30af\u30ea\u30a2(&H)" },
        { OK               , "OK" },
        { CANCEL           , "\u30ad\u30e3\u30f3\u30bb\u30eb" },
        { CONFIRM_CLEAR     , "\u5c65\u6b74\u304b\u3089\u3059\u3079\u3066\u306e\u6587\u3092\u524a\u9664\u3057\u3066\u3082\u3088\u308d\u3057\u3044\u3067\u3059\u304b ?\n\u3053\u306e\u64cd\u4f5c\u306f\u53d6\u308a\u6d88\u305b\u307e\u305b\u3093\u3002" },
        { SEARCH           , "\u691c\u7d22" },
        { TIME_SORT_ORDER_ASC_TOOLTIP , "\u53e4\u3044\u6587\u304b\u3089\u9806\u306b\u8868\u793a" },
        { TIME_SORT_ORDER_DESC_TOOLTIP , "\u65b0\u3057\u3044\u6587\u304b\u3089\u9806\u306b\u8868\u793a" },
        { TIME             , "\u6642\u9593" },
        { SQL_STATEMENTS    , "SQL \u6587" }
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

/*
 * Supplies the English text for the command history window: each row of _contents pairs a key
 * constant inherited from HistoryResourcesBase with its display string, and covers all thirteen
 * keys that base class defines, and getContents returns that table.
 */
package sybase.isql;

/**
 *	Resources English class
 */
public class HistoryResources extends HistoryResourcesBase {

    /** Resource contents */
    static final Object _contents[][] = {
        { COMMAND_HISTORY   , "History" },
        { COPY_BUTTON_TOOLTIP, "Copy" },
        { DELETE_BUTTON_TOOLTIP, "Delete selected item" },
        { SAVE_BUTTON_TOOLTIP, "Save history as .SQL file" },
        { CLEAR_HISTORY_BUTTON     , "Clear &History" },
        { OK               , "OK" },
        { CANCEL           , "Cancel" },
        { CONFIRM_CLEAR     , "Are you sure you want to remove all statements from the history?\nThis action cannot be undone." },
        { SEARCH           , "Search" },
        { TIME_SORT_ORDER_ASC_TOOLTIP , "Older statements are listed first" },
        { TIME_SORT_ORDER_DESC_TOOLTIP , "Newer statements are listed first" },
        { TIME             , "Time" },
        { SQL_STATEMENTS    , "SQL Statements" }
    };

    /**
     *	Get the resource names/contents
     *
     *	@return		Contents of resources
     */
    public Object[][] getContents(){
	// Hands back the static array itself, not a copy, so every caller shares these same rows.
	return _contents;
    }
}

package sybase.isql;

/**
 * Contains the resource keys for the command history.
 *
 */
class HistoryResourcesBase extends ISQLResource {
    /** 	OK */
    static final String OK	= "OK";
    /** 	Cancel */
    static final String CANCEL	= "Cancel";

    /** 	Command History */
    static final String COMMAND_HISTORY	   	  = "CommandHistory";
    /** 	Clear */
    static final String CLEAR_HISTORY_BUTTON		= "ClearHistory";
    /** 	Copy tooltip */
    static final String COPY_BUTTON_TOOLTIP		= "CopyButtonTooltip";
    /** 	Delete tooltip */
    static final String DELETE_BUTTON_TOOLTIP		= "DeleteButtonTooltip";
    /** 	Save tooltip */
    static final String SAVE_BUTTON_TOOLTIP		= "SaveButtonTooltip";
    /** 	ConfirmClear */
    static final String CONFIRM_CLEAR		= "ConfirmClear";
    /** 	SQLStatements */
    static final String SQL_STATEMENTS		= "SQLStatements";
    /** 	TIME */
    static final String TIME				= "TIME";

    /** Search */
    final static String SEARCH								= "SEARCH";
    /** 	TIME_SORT_ORDER_ASC_TOOLTIP */
    final static String TIME_SORT_ORDER_ASC_TOOLTIP			= "TIME_SORT_ORDER_ASC_TOOLTIP";
    /** 	TIME_SORT_ORDER_DESC_TOOLTIP */
    final static String TIME_SORT_ORDER_DESC_TOOLTIP		= "TIME_SORT_ORDER_DESC_TOOLTIP";


    /**
     * Get the resource name
     *
     * @return		Name of resources
     */
    static final String getName() {
	// Base name for the bundle family; the locale classes below add suffixes such as _de or _zh_CN
	// to it. Renaming a class without changing this string breaks lookup for that locale.
	return "HistoryResources";
    }
}

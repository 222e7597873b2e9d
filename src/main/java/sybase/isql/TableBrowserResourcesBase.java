/*
 * Holds the lookup keys that every table-browser resource class shares, plus the bundle's base
 * name. Keeping the keys in one parent means each localized table uses identical constants.
 */
package sybase.isql;

class TableBrowserResourcesBase extends ISQLResource
{
    /**
     * Keys are only lookup identifiers; the display text comes from each subclass's table. Every
     * constant has a distinct value, so no two entries share a key.
     */
    static final String SELECT_TABLE              = "Select Table";
    static final String OK                        = "OK";
    static final String CANCEL                    = "Cancel";
    static final String SHOW_COLUMNS              = "Show Columns...";
    static final String TABLES                    = "Tables";
    static final String SYSTEM_TABLES             = "System tables";
    static final String VIEWS                     = "Views";
    static final String PATTERN                   = "Type the first few characters of the table you're looking for";
    static final String SHOW_OWNER_NAMES          = "Show owner names";
    static final String CLICK_THE_TABLE           = "Click the table you want, then click OK or Show Columns";
    static final String HELP                      = "Help";
    static final String SELECT_DATABASE           = "SELECT_DATABASE";
    static final String SELECT_COLUMN             = "Select Column";
    static final String COLUMNS_IN_TABLE          = "Columns in {0}";
    static final String COULD_NOT_GET_COLUMN_LIST = "COULD_NOT_GET_COLUMN_LIST";

    /**
     * The returned name is the stem shared by the English class and its _de, _fr, _ja and _zh_CN
     * variants.
     */
    static final String
    getName()
    {
        return "TableBrowserResources";
    }
}

/*
 * English resource table for the table and column browser dialogs. It maps each key constant from
 * TableBrowserResourcesBase to its display text.
 */
package sybase.isql;

public class TableBrowserResources extends TableBrowserResourcesBase
{
    /**
     * A key pair's stored text may differ from its key; for example, TABLES maps to "Show
     * &tables". COLUMNS_IN_TABLE keeps the {0} placeholder.
     */
    static final Object[][] _contents = {
        {SELECT_TABLE, "Select Table"},
        {OK, "OK"},
        {CANCEL, "Cancel"},
        {SHOW_COLUMNS, "Show &Columns..."},
        {TABLES, "Show &tables"},
        {SYSTEM_TABLES, "Show &system tables"},
        {VIEWS, "Show &views"},
        {PATTERN, "T&ype the first few characters of the table you are looking for"},
        {SHOW_OWNER_NAMES, "Show &owner names"},
        {CLICK_THE_TABLE, "C&lick the table you want, then click OK or Show Columns"},
        {HELP, "Help"},
        {SELECT_DATABASE, "Select a &database"},
        {SELECT_COLUMN, "Select Column"},
        {COLUMNS_IN_TABLE, "&Columns in {0}:"},
        {COULD_NOT_GET_COLUMN_LIST, "The column list could not be read from the database."}
    };
    
    @Override
    public Object[][]
    getContents()
    {
        return _contents;
    }
}

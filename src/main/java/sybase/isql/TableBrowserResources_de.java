/*
 * German resource table for the table and column browser dialogs, keyed by the same constants as
 * the English table.
 */
package sybase.isql;

public class TableBrowserResources_de extends TableBrowserResourcesBase
{
    /**
     * Each key from the English table appears once here. COLUMNS_IN_TABLE keeps the {0}
     * placeholder, and labels that carry an ampersand in English carry one here too.
     */
    static final Object[][] _contents = {
        {SELECT_TABLE, "Tabelle ausw\u00e4hlen"},
        {OK, "OK"},
        {CANCEL, "Abbrechen"},
        {SHOW_COLUMNS, "&Spalten anzeigen..."},
        {TABLES, "&Tabellen anzeigen"},
        {SYSTEM_TABLES, "S&ystemtabellen anzeigen"},
        {VIEWS, "&Ansichten anzeigen"},
        {PATTERN, "&Geben Sie die ersten Zeichen der gesuchten Tabelle ein."},
        {SHOW_OWNER_NAMES, "&Eigent\u00fcmernamen anzeigen"},
        {CLICK_THE_TABLE, "&Klicken Sie auf die gew\u00fcnschte Tabelle und auf OK oder \"Spalten anzeigen\""},
        {HELP, "Hilfe"},
        {SELECT_DATABASE, "Eine &Datenbank ausw\u00e4hlen"},
        {SELECT_COLUMN, "Spalte ausw\u00e4hlen"},
        {COLUMNS_IN_TABLE, "&Spalten in {0}:"},
        {COULD_NOT_GET_COLUMN_LIST, "Die Spaltenliste konnte nicht aus der Datenbank gelesen werden."}
    };

    @Override
    public Object[][]
    getContents()
    {
        return _contents;
    }
}

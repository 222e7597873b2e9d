/*
 * Supplies German text for the command history window as a key/text table with the same thirteen
 * keys, in the same row order, as the English table.
 */
package sybase.isql;

/**
 * Extends HistoryResourcesBase directly rather than the English class, so it inherits only the key
 * constants and no English text.
 */
public class HistoryResources_de extends HistoryResourcesBase {

    /** Resource contents */
    static final Object _contents[][] = {
        { COMMAND_HISTORY   , "Verlauf" },
        { COPY_BUTTON_TOOLTIP, "Kopieren" },
        { DELETE_BUTTON_TOOLTIP, "Markiertes Element löschen" },
        { SAVE_BUTTON_TOOLTIP, "Verlauf als .SQL-Datei speichern" },
        { CLEAR_HISTORY_BUTTON     , "&Verlauf löschen" },
        { OK               , "OK" },
        { CANCEL           , "Abbrechen" },
        { CONFIRM_CLEAR     , "Möchten Sie wirklich alle Anweisungen aus dem Verlauf löschen?\nDiese Aktion kann nicht rückgängig gemacht werden." },
        { SEARCH           , "Suchen" },
        { TIME_SORT_ORDER_ASC_TOOLTIP , "Ältere Anweisungen sind zuerst aufgelistet" },
        { TIME_SORT_ORDER_DESC_TOOLTIP , "Neuere Anweisungen sind zuerst aufgelistet" },
        { TIME             , "Uhrzeit" },
        { SQL_STATEMENTS    , "SQL-Anweisungen" }
    };

    /**
     *	Get the resource names/contents
     *
     *	@return		Contents of resources
     */
    public Object[][] getContents(){
	// Returns the shared static array, not a copy.
	return _contents;
    }
}

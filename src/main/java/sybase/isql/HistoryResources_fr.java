/*
 * Supplies French text for the command history window as a key/text table holding every key
 * HistoryResourcesBase defines; the confirmation text keeps its embedded \n at the same point as
 * the English entry.
 */
package sybase.isql;

/**
 * Relies on HistoryResourcesBase only for key constants, so a key added there also needs a row
 * here before this class holds French text for it.
 */
public class HistoryResources_fr extends HistoryResourcesBase {

    /** Resource contents */
    static final Object _contents[][] = {
        { COMMAND_HISTORY   , "Historique" },
        { COPY_BUTTON_TOOLTIP, "Copie" },
        { DELETE_BUTTON_TOOLTIP, "Supprime l'élément sélectionné" },
        { SAVE_BUTTON_TOOLTIP, "Enregistre l'historique en tant que fichier .SQL" },
        { CLEAR_HISTORY_BUTTON     , "Effacer l'&historique" },
        { OK               , "OK" },
        { CANCEL           , "Annuler" },
        { CONFIRM_CLEAR     , "Etes-vous sûr de vouloir supprimer l'intégralité des instructions dans l'historique ?\nCette action ne peut pas être annulée." },
        { SEARCH           , "Rechercher" },
        { TIME_SORT_ORDER_ASC_TOOLTIP , "Les instructions les plus anciennes apparaissent en premier dans la liste." },
        { TIME_SORT_ORDER_DESC_TOOLTIP , "Les instructions les plus récentes apparaissent en premier dans la liste." },
        { TIME             , "Heure" },
        { SQL_STATEMENTS    , "Instructions SQL" }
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

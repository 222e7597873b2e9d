/*
 * French resource table for the table and column browser dialogs, using the same key constants as
 * the English table.
 */
package sybase.isql;

public class TableBrowserResources_fr extends TableBrowserResourcesBase
{
    /**
     * The same 15 keys as the English table. The {0} placeholder in COLUMNS_IN_TABLE is kept, and
     * each label with an ampersand in English also has one here.
     */
    static final Object[][] _contents = {
        {SELECT_TABLE, "S\u00e9lectionner la table"},
        {OK, "OK"},
        {CANCEL, "Annuler"},
        {SHOW_COLUMNS, "A&fficher les colonnes..."},
        {TABLES, "Afficher les &tables"},
        {SYSTEM_TABLES, "Afficher les tables &syst\u00e8me"},
        {VIEWS, "Afficher les &vues"},
        {PATTERN, "Saisissez les &premiers caract\u00e8res de la table recherch\u00e9e"},
        {SHOW_OWNER_NAMES, "Afficher les noms des pr&opri\u00e9taires"},
        {CLICK_THE_TABLE, "C&liquez sur la table voulue, puis sur OK ou sur Afficher les colonnes"},
        {HELP, "Aide"},
        {SELECT_DATABASE, "S\u00e9lectionnez une base de &donn\u00e9es"},
        {SELECT_COLUMN, "S\u00e9lectionner la colonne"},
        {COLUMNS_IN_TABLE, "&Colonnes dans {0} :"},
        {COULD_NOT_GET_COLUMN_LIST, "La liste de colonnes n'a pas pu \u00eatre lue dans la base de donn\u00e9es."}
    };

    @Override
    public Object[][]
    getContents()
    {
        return _contents;
    }
}

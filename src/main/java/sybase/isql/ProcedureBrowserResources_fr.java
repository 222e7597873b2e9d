/*
 * Supplies French display text for the procedure lookup dialog under the same fourteen key
 * constants as the English table.
 */
package sybase.isql;

public class ProcedureBrowserResources_fr extends ProcedureBrowserResourcesBase {
	/**
	 * Accented letters are Unicode escapes, and the SQL label keeps a space before its colon as
	 * French text does.
	 */
	static final Object[][] _contents =
	{
		{LOOKUP_PROCEDURE_CAPTION, "Rechercher un nom de proc\u00e9dure"},
		{STEP_1,	"1."},
		{STEP_2, 	"2."},
		{OK,		"OK"},
		{CANCEL,	"Annuler"},
		{PATTERN, 	"&Saisissez les premiers caract\u00e8res de la proc\u00e9dure recherch\u00e9e"},
		{SELECT_DATABASE, 	"S\u00e9lectionnez une base de &donn\u00e9es"},
		{CLICK_THE_PROC,	"&Cliquez sur la proc\u00e9dure voulue, puis sur OK"},
		{HELP,		"Aide"},
		{SHOW_OWNER_NAMES, 		"Afficher les noms des &propri\u00e9taires"},
		{SHOW_SYSTEM_OBJECTS,	"Afficher les &objets syst\u00e8me"},
		{SQL_FOR_PROC,			"S&QL :"},
		{SHOW_LESS,		"<< &Moins"},
		{SHOW_MORE,		"&Plus >>"},
	};  

	public Object[][] getContents() {
		return _contents;
	}
}

/*
 * Supplies German menu labels as a fixed table of key/label rows, which getContents hands back
 * unchanged. Each row pairs a lookup key with its German text. The keys mix English display
 * strings such as "Open..." with upper-case constants such as "PRINT_QUERY", and a lookup matches
 * only the exact key, trailing dots and case included. Most labels put an '&' before one letter,
 * as in "&Datei" for "File". Descriptive rows such as "Interrupt the SQL statement" and the
 * "(None)" row have no '&'. The rows use the same keys in the same order as the French and
 * Japanese tables that follow.
 */
package sybase.isql;

/**
 * Overrides only getContents from MenuResourcesBase and adds no other state, so this class
 * supplies nothing to lookups beyond the _contents table.
 */
public class MenuResources_de extends MenuResourcesBase {
    /**
     * Each inner array holds two elements, the key first and the German label second. Blank lines
     * group the rows roughly by menu and have no effect at runtime. Because the field is static
     * final, the reference is fixed but the rows are not, so a write into any inner array would
     * change that label for every caller.
     */
    static final Object[][] _contents =
    {
        { "File", "&Datei" },
        { "New", "&Neu" },
	{ "Open...", "Ö&ffnen..." },
	{ "OpenPlan", "Pl&an öffnen..." },
        { "Close Window", "Fenste&r schließen" },
	{ "Save", "&Speichern" },
	{ "SourceControl", "&Versionsverwaltung" },
			 
	{ "Save As...", "Speichern &unter..." },
        { "PRINT_QUERY", "&Drucken..." },
        { "Run Script...", "S&kript ausführen..." },
        { "Exit", "&Beenden" },
			 
	{ "SCCOpen", "Versionsverwaltungspro&jekt öffnen..." },
	{ "SCCGet", "Abru&fen..." },
	{ "SCCCheckOut", "&Auschecken..." },
	{ "SCCCheckIn", "&Einchecken..." },
	{ "SCCUndoCheckout", "Auschecken &rückgängig machen..." },
	{ "SCCDiff", "Versionen ver&gleichen..." },
	{ "SCCHistory", "&Verlauf..." },
	{ "SCCProperties", "Eigens&chaften..." },
	{ "SCCRun", "Source Control-&Manager ausführen" },
			 
        { "Edit", "&Bearbeiten" },
	{ "Undo", "&Rückgängig" },
	{ "Redo", "&Wiederherstellen" },
	{ "Cut", "A&usschneiden" },
	{ "Copy", "&Kopieren" },
	{ "Paste", "&Einfügen" },
        { "Delete", "&Löschen" },
		
        { "ADVANCED", "&Erweitert" },
	{ "Clear SQL", "Er&gebnisse schließen" },
        { "Insert File...", "&Datei einfügen..." },
        { "FindReplace", "Su&chen/Ersetzen..." },
        { "FindNext", "Weitersuc&hen" },
        { "GoToLine", "&Gehe zu..." },
        { "SELECT", "A&uswählen" },
        { "Open Text Completer","&Textvervollständigung öffnen" },
        { "INDENT_TEXT_LEFT", "Zeileneinzug &verringern" },
        { "INDENT_TEXT_RIGHT", "Zeileneinzug er&höhen" },
        { "ADD_REMOVE_DASH_UNCOMMENT", "&Bindestrich-Kommentarzeichen hinzufügen/entfernen" },
        { "ADD_REMOVE_SLASH_UNCOMMENT", "&Schrägstrich-Kommentarzeichen hinzufügen/entfernen" },
		
        { "SelectAll", "&Alle auswählen" },
        { "SELECT_LINE", "&Zeile auswählen" },
        { "SELECT_STATEMENT", "An&weisung auswählen" },
        { "SELECT_NEXT_STATEMENT", "&Nächste Anweisung auswählen" },
        { "SELECT_PREV_STATEMENT", "&Vorherige Anweisung auswählen" },
		
	{ "SQL", "&SQL" },
	{ "Execute", "&Ausführen" },
        { "Execute SQL statement(s)", "Alle SQL-Anweisungen ausführen" },
        { "Execute Selection", "Mar&kierte Anweisungen ausführen" },
        { "Execute selected statement(s)", "Markierte Anweisungen ausführen" },
        { "SINGLE_STEP", "&Einzelschritt" },
        { "Stop", "&Stopp" },
        { "Interrupt the SQL statement", "SQL-Anweisung unterbrechen" },
        { "Previous SQL", "V&orherige SQL-Anweisung" },
        { "Recall previous SQL statement", "Vorherige SQL-Anweisung wieder aufrufen" },
        { "History", "Verlau&f..." },
        { "Open a list of past SQL statements", "Liste vergangener SQL-Anweisungen aufrufen" },
        { "Next SQL", "&Nächste SQL-Anweisung" },
        { "Recall next SQL statement", "Nächste SQL-Anweisung wieder aufrufen" },
        { "Start Logging...", "P&rotokollierung starten..." },
        { "Stop Logging", "&Protokollierung stoppen" },
        
        { "Connect", "&Verbinden..." },
        { "Disconnect", "&Trennen" },
		
	{ "COMMIT", "Festsc&hreiben" },
	{ "ROLLBACK", "&Zurücksetzen" },
		
	{ "Data", "Da&ten" },
        { "Export...", "&Exportieren..." },
        { "Import...", "&Importieren..." },
        { "SHOW_RESULTS_AS_GRID", "Ergebnisse als &abrollbare Tabelle anzeigen" },
        { "SHOW_RESULTS_AS_TEXT", "Ergebnisse als &Text anzeigen" },
		
	{ "FAVORITES", "F&avoriten" },
	{ "ADD_TO_FAVORITES", "Zu Favoriten &hinzufügen.." },
	{ "ORGANIZE_FAVORITES", "Favoriten &organisieren..." },
	{ "SHOW_FAVORITES", "Favoriten &anzeigen" },
	{ "IMPORT_FAVORITES", "Favoriten &importieren..." },
	{ "EXPORT_FAVORITES", "Favoriten &exportieren..." },
			 
	{ "Tools", "E&xtras" },
	{ "Lookup Table Name", "Tabelle&nnamen nachschlagen..." },
	{ "Lookup Procedure Name", "&Prozedurnamen nachschlagen..." },
	{ "Edit Query", "&Abfrage bearbeiten" },
	{ "IndexConsultant", "In&dexberater" },
	{ "OPEN_PLAN_VIEWER", "Planan&zeige" },
	{ "OPEN_SPATIAL_VIEWER", "&Spatial Viewer" },
                                   
	{ "Options...", "&Optionen..." },
        
        { "Window", "&Fenster" },
	{ "(None)", "(Keines)" },
	{ "New Window", "&Neues Fenster" },
				
        { "Help", "&Hilfe" },
	{ "Index", "Interactive SQL-&Hilfe" },
	{ "SQL Syntax", "&SQL-Syntax" },
	{ "HELP_KEYBOARD_SHORTCUTS", "&Tastenkürzel" },
	{ "OnlineResources", "SQL Anywhere-&Online-Ressourcen" },
	{ "About", "&Info über Interactive SQL" },
	{ "CheckForSoftwareUpdates", "&Updates suchen" }
    };
 
    /**
     * Returns the shared static table itself rather than a copy, so every call yields the same
     * array instance. A lookup of "PRINT_QUERY" finds "&Drucken...", while the English text
     * "Print..." is not a key in this table and finds nothing.
     */
    @Override
	public Object[][] getContents() {
        return _contents;
    }
}

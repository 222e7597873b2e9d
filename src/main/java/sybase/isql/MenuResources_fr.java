/*
 * Supplies French menu labels as a fixed table of key/label rows, which getContents returns as is.
 * The keys are the same strings as in the German table, English phrases like "Save As..." mixed
 * with constants like "SHOW_RESULTS_AS_GRID". Only the label side changes per language, so code
 * looking up a key needs no knowledge of French. Most labels mark one letter with a preceding '&',
 * as in "&Fichier". Descriptive rows such as "Recall next SQL statement" carry no '&'. The row
 * order matches the German and Japanese tables, which keeps the three files easy to compare line
 * by line.
 */
package sybase.isql;

/**
 * Carries no fields or logic of its own beyond the table and its accessor, so every label it
 * contributes is fixed in _contents.
 */
public class MenuResources_fr extends MenuResourcesBase {
    /**
     * Rows are two-element arrays of key then French label. A label may repeat across keys: "Undo"
     * maps to "A&nnuler" and "ROLLBACK" to "&Annuler", the same visible word told apart only by
     * its key and by where the '&' falls. The array is mutable despite static final, so its rows
     * should be left untouched at runtime.
     */
    static final Object[][] _contents =
    {
        { "File", "&Fichier" },
        { "New", "&Nouveau" },
	{ "Open...", "&Ouvrir..." },
	{ "OpenPlan", "Ou&vrir un plan..." },
        { "Close Window", "Fer&mer la fenêtre" },
	{ "Save", "&Enregistrer" },
	{ "SourceControl", "Ges&tion du code source" },
			 
	{ "Save As...", "Enregistrer &sous..." },
        { "PRINT_QUERY", "&Imprimer..." },
        { "Run Script...", "E&xécuter un script..." },
        { "Exit", "&Quitter" },
			 
	{ "SCCOpen", "&Ouvrir un projet de gestion du code source..." },
	{ "SCCGet", "O&btenir..." },
	{ "SCCCheckOut", "E&xtraire..." },
	{ "SCCCheckIn", "Arch&iver..." },
	{ "SCCUndoCheckout", "Ann&uler l'extraction..." },
	{ "SCCDiff", "&Comparer les versions..." },
	{ "SCCHistory", "&Historique..." },
	{ "SCCProperties", "P&ropriétés..." },
	{ "SCCRun", "Exécuter l'utilitaire de &gestion du code source" },
			 
        { "Edit", "&Edition" },
	{ "Undo", "A&nnuler" },
	{ "Redo", "&Rétablir" },
	{ "Cut", "&Couper" },
	{ "Copy", "Co&pier" },
	{ "Paste", "C&oller" },
        { "Delete", "&Supprimer" },
		
        { "ADVANCED", "&Avancé" },
	{ "Clear SQL", "Fermer les ré&sultats" },
        { "Insert File...", "&Insérer un fichier..." },
        { "FindReplace", "Rec&hercher/Remplacer..." },
        { "FindNext", "Rechercher s&uivant" },
        { "GoToLine", "Attein&dre..." },
        { "SELECT", "Sé&lectionner" },
        { "Open Text Completer","Ou&vrir le compléteur de texte" },
        { "INDENT_TEXT_LEFT", "&Diminuer le retrait" },
        { "INDENT_TEXT_RIGHT", "&Augmenter le retrait" },
        { "ADD_REMOVE_DASH_UNCOMMENT", "Ajouter/Supprimer les commentaires signalés par un &tiret double" },
        { "ADD_REMOVE_SLASH_UNCOMMENT", "Ajouter/Supprimer les commentaires signalés par deux &barres obliques" },
		
        { "SelectAll", "Sélectionner &tout" },
        { "SELECT_LINE", "Sélectionner la &ligne" },
        { "SELECT_STATEMENT", "Sélectionner l'in&struction" },
        { "SELECT_NEXT_STATEMENT", "Sélectionner l'instruction suiva&nte" },
        { "SELECT_PREV_STATEMENT", "Sélectionner l'instruction &précédente" },
		
        { "SQL", "S&QL" },
        { "Execute", "&Exécuter" },
        { "Execute SQL statement(s)", "Exécute toutes les instructions SQL" },
        { "Execute Selection", "E&xécuter la sélection" },
        { "Execute selected statement(s)", "Exécute les instructions sélectionnées" },
        { "SINGLE_STEP", "&Mode pas à pas" },
        { "Stop", "A&rrêter" },
        { "Interrupt the SQL statement", "Interrompt l'instruction SQL" },
        { "Previous SQL", "&SQL précédent" },
        { "Recall previous SQL statement", "Rappelle l'instruction SQL précédente" },
        { "History", "&Historique..." },
        { "Open a list of past SQL statements", "Ouvre une liste avec l'historique des instructions SQL" },
        { "Next SQL", "SQL suiva&nt" },
        { "Recall next SQL statement", "Rappelle l'instruction SQL suivante" },
        { "Start Logging...", "Démarrer la consi&gnation..." },
        { "Stop Logging", "Arrêter la c&onsignation" },
        
        { "Connect", "&Connecter..." },
        { "Disconnect", "&Déconnecter" },
		
        { "COMMIT", "&Valider" },
        { "ROLLBACK", "&Annuler" },
		
        { "Data", "&Données" },
        { "Export...", "&Exporter..." },
        { "Import...", "&Importer..." },
	{ "SHOW_RESULTS_AS_GRID", "Afficher les &résultats dans une table avec défilement" },
	{ "SHOW_RESULTS_AS_TEXT", "Afficher les résultats sous forme de &texte" },
		
        { "FAVORITES", "Fa&voris" },
	{ "ADD_TO_FAVORITES", "&Ajouter aux favoris" },
	{ "ORGANIZE_FAVORITES", "&Organiser les favoris" },
	{ "SHOW_FAVORITES", "Afficher les favori&s" },
	{ "IMPORT_FAVORITES", "&Importer les favoris..." },
	{ "EXPORT_FAVORITES", "&Exporter les favoris..." },
			 
        { "Tools", "&Outils" },
	{ "Lookup Table Name", "Rechercher un nom de &table..." },
	{ "Lookup Procedure Name", "Rechercher un nom de &procédure..." },
	{ "Edit Query", "&Modifier la requête" },
	{ "IndexConsultant", "Assistant de paramétrage d'ind&ex" },
	{ "OPEN_PLAN_VIEWER", "Fenêtre d'afficha&ge du plan" },
	{ "OPEN_SPATIAL_VIEWER", "Fenêtre d'&affichage spatial" },
                                   
        { "Options...", "Optio&ns..." },
        
        { "Window", "Fenê&tre" },
        { "(None)", "(Aucune)" },
        { "New Window", "&Nouvelle fenêtre" },

        { "Help", "&Aide" },
	{ "Index", "Aide d'&Interactive SQL" },
	{ "SQL Syntax", "Syntaxe &SQL" },
	{ "HELP_KEYBOARD_SHORTCUTS", "Ra&ccourcis clavier" },
	{ "OnlineResources", "&Ressources en ligne de SQL Anywhere" },
	{ "About", "A &propos d'Interactive SQL" },
	{ "CheckForSoftwareUpdates", "&Mises à jour disponibles" }
    };
 
    /**
     * Hands out the single static table directly rather than a copy. For example, the key
     * "FindNext" yields "Rechercher s&uivant" and the key "Stop Logging" yields "Arrêter la
     * c&onsignation".
     */
    @Override
	public Object[][] getContents() {
        // Returns the same instance on each call, so any caller that edits a row changes the
        // labels seen by all later callers.
        return _contents;
    }
}

/*
 * Supplies the French text of the plan viewer: common buttons and errors, popup menu items, the
 * customize and print configuration dialogs, print status messages and accessible names.
 * ResourceBundle picks this class for French locales by the _fr suffix on the bundle name, and a
 * key absent here is looked up in the parent bundle, if one exists. Other code reads the entries
 * by key, so keys must stay identical across the language bundles while only the values change.
 */
package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the whole table is handed over through getContents and no lookup
 * logic is written here.
 */
public class PlanViewResourceBundle_fr extends ListResourceBundle {
    /**
     * Returns the static array itself. ListResourceBundle reads it the first time a key is
     * requested and copies the pairs into its own map, and a null key or value in any row makes
     * that load fail with a NullPointerException.
     */
    public Object[][] getContents() {
        return contents;
    }
    
    /**
     * Each row is a key followed by its value. Values with braces are MessageFormat patterns that
     * the caller fills in: view.runtime with 12.5 gives 12.50% in the locale's decimal notation,
     * because ##0.00 forces two decimals. Each _mnemonic entry holds a single letter that serves
     * as the keyboard mnemonic of the neighbouring label, such as T for Texte.
     */
    static final Object[][] contents = {
	// Common strings.
	{"error", "Erreur"},
	{"completed", "Terminé"},

	{"ok", "OK"},
	{"cancel", "Annuler"},

	{"ok_description", "Traite les données saisies et effectue n'importe quelle action par défaut, telle que la fermeture d'une boîte de dialogue"},
	{"cancel_description", "Annule l'opération en cours et ferme la boîte de dialogue"},
	
	{"error.no_plan", "Aucun plan."},
	{"error.invalid_plan.message", "Plan incorrect."},
	{"help.error.message", "Fichier d'aide introuvable."},
	
	// Popup Menu strings.
	{"popup.customize", "Personnaliser..."},
	{"popup.customize_mnemonic", "P"},
	{"popup.print", "Imprimer..."},
	{"popup.print_mnemonic", "I"},
	{"popup.more_subqueries", "Plus..."},
	{"popup.help", "Aide"},
	{"popup.help_mnemonic", "A"},
	
	{"view.row_count", "lignes : {0, number, integer}"},
	{"view.runtime", "{0, number, ##0.00}%"},
	
	// Customize dialog strings.
	{"customize.title", "Personnalisation"},
	{"customize.colors", "Couleurs"},
	{"customize.shapes", "Formes"},
	{"customize.text", "Texte :"},
	{"customize.text_mnemonic", "T"},
	{"customize.fast", "Rapide:"},
	{"customize.fast_mnemonic", "R"},
	{"customize.slow", "Lent :"},
	{"customize.slow_mnemonic", "E"},
	{"customize.background", "Arrière-plan :"},
	{"customize.background_mnemonic", "P"},
	{"customize.line", "Ligne :"},
	{"customize.line_mnemonic", "L"},
	{"customize.selected_text", "Texte sélectionné :"},
	{"customize.selected_text_mnemonic", "x"},
	{"customize.selected_background", "Arrière-plan sélectionné :"},
	{"customize.selected_background_mnemonic", "n"},
	{"customize.show_short_names", "Afficher les noms courts"},
	{"customize.show_short_names_mnemonic", "A"},
	{"customize.performance_show", "Afficher le coût en pourcentage"},
	{"customize.performance_show_mnemonic", "u"},
	{"customize.truncated_length", "Longueur des noms courts :"},
	{"customize.truncated_length_mnemonic", "g"},
	{"customize.performance_line", "Epaisseur de la ligne de la branche :"},
	{"customize.performance_line_mnemonic", "h"},
	{"customize.color_choice_combobox.custom", "Personnalisé"},
	{"customize.default_shape", "Par défaut :"},
	{"customize.default_shape_mnemonic", "D"},
	{"customize.scan_shape", "Balayage :"},
	{"customize.scan_shape_mnemonic", "b"},
	{"customize.ind_scan_shape", "Balayage d'index :"},
	{"customize.ind_scan_shape_mnemonic", "I"},
	{"customize.materialized_shape", "Matérialisé :"},
	{"customize.materialized_shape_mnemonic", "M"},

	// Print Configuration dialog strings.
	{"print.title", "Configuration de l'impression"},
	{"print.scale", "Mise à l'échelle"},
	{"print.print_basic", "Imprimer les informations élémentaires"},
	{"print.print_basic_mnemonic", "m"},
	{"print.print_details", "Imprimer les informations détaillées"},
	{"print.print_details_mnemonic", "d"},
	{"print.print_documented", "Imprimer les statistiques complètes"},
	{"print.print_documented_mnemonic", "q"},
	{"print.page_setup", "Page..."},
	{"print.page_setup_mnemonic", "a"},
	{"print.printer_setup", "Imprimante..."},
	{"print.printer_setup_mnemonic", "P"},
	{"print.fit_to_0", "Ajusté à :"},
	{"print.fit_to_mnemonic", "j"},
	{"print.fit_to_1", ""},
	{"print.fit_to_2", " pages de hauteur par "},
	{"print.fit_to_2_mnemonic", "h"},
	{"print.fit_to_3", " pages de largeur"},
	{"print.fit_to_3_mnemonic", "l"},
	{"print.scale_to_0", "Echelle à :"},
	{"print.scale_to_mnemonic", "E"},
	{"print.scale_to_1", ""},
	{"print.scale_to_2", " % de la taille normale"},

	// Printing strings.
	// xxx need to note that header and footer strings assume DATE at 
	// the start of the header, and shrinking the page at the start of the
	// footer.
	{"printable.header", "{0, date, medium} - {1}"},
	{"printable.footer", "{0}{1, number, integer}"},
	{"printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"},
	{"message.print_absent", "Impression non disponilble depuis cette application."},
	{"message.print_done", "Impression terminée."},
	{"message.print_failed", "Echec d'impression..."},
	 
	// Other dialog strings.
	{"input.subqueries", "Sous-requêtes invoquées :"},
	{"input.title_subqueries", "Sélection de sous-requête"},
	{"accessible_name.subqueries", "Sous-requêtes"},

	// Accessible names of UI components.
	{"accessible_name.tree", "Arborescence" },
	{"accessible_name.details", "Détails" },
    };
}

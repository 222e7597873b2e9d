package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * The resources which are language specific.
 */
public
class PlanViewResourceBundle_de extends ListResourceBundle {

	/**
	 * Same contract as the base bundle: the shared static array itself is returned, not a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Format patterns such as "{0, number, integer}" keep the base entries' placeholders and
	 * styles, so callers pass the same arguments for every locale and only the surrounding words
	 * change, as in "Zeilen: " in place of "rows: ". Each mnemonic letter occurs in its label, for
	 * example "x" in "Text:" and "Z" in "Zeile:".
	 */
	static final Object[][] contents =
	{
		{"error", "Fehler"},
		{"completed", "Abgeschlossen"},
		{"ok", "OK"},
		{"cancel", "Abbrechen"},
		{"ok_description", "Verarbeitet die Eingaben und f\u00fchrt Standardaktionen durch, z.B. Schlie\u00dfen des Dialogfelds"},
		{"cancel_description", "Bricht den aktuellen Vorgang ab und schlie\u00dft das Dialogfeld"},

		{"error.no_plan", "Kein Plan."},
		{"error.invalid_plan.message", "Ung\u00fcltiger Plan."},
			
		{"help.error.message", "Hilfedatei nicht gefunden."},

		{"popup.customize", "Anpassen..."},
		{"popup.customize_mnemonic", "A"},

		{"popup.print", "Drucken..."},
		{"popup.print_mnemonic", "D"},

		{"popup.more_subqueries", "Weitere Abfragen..."},

		{"popup.help", "Hilfe"},
		{"popup.help_mnemonic", "H"},

		{"view.row_count", "Zeilen: {0, number, integer}"},
		{"view.runtime", "{0, number, ##0.00}%"},

		{"customize.title", "Anpassen"},
		{"customize.colors", "Farben"},
		{"customize.shapes", "Formen"},
		{"customize.text", "Text:"},
		{"customize.text_mnemonic", "x"},
		{"customize.fast", "Schnell:"},
		{"customize.fast_mnemonic", "S"},
		{"customize.slow", "Langsam:"},
		{"customize.slow_mnemonic", "L"},
		{"customize.background", "Hintergrund:"},
		{"customize.background_mnemonic", "H"},
		{"customize.line", "Zeile:"},
		{"customize.line_mnemonic", "Z"},
		{"customize.selected_text", "Ausgew\u00e4hlter Text:"},
		{"customize.selected_text_mnemonic", "A"},
		{"customize.selected_background", "Ausgew\u00e4hlter Hintergrund:"},
		{"customize.selected_background_mnemonic", "u"},
		{"customize.show_short_names", "Kurze Namen zeigen"},
		{"customize.show_short_names_mnemonic", "r"},
		{"customize.performance_show", "Prozentkosten zeigen"},
		{"customize.performance_show_mnemonic", "o"},
		{"customize.truncated_length", "Kurznamensl\u00e4nge:"},
		{"customize.truncated_length_mnemonic", "K"},
		{"customize.performance_line", "Dicke der Verzweigungslinie:"},
		{"customize.performance_line_mnemonic", "c"},
		{"customize.color_choice_combobox.custom", "Benutzerdefiniert"},
		{"customize.default_shape", "Standard:"},
		{"customize.default_shape_mnemonic", "t"},
		{"customize.scan_shape", "Scan:"},
		{"customize.scan_shape_mnemonic", "n"},
		{"customize.ind_scan_shape", "Index Scan:"},
		{"customize.ind_scan_shape_mnemonic", "I"},
		{"customize.materialized_shape", "Materialisiert:"},
		{"customize.materialized_shape_mnemonic", "M"},

		{"print.title", "Druckereinrichtung"},
		{"print.scale", "Skalierung"},

		{"print.print_basic", "Basisdruck"},
		{"print.print_basic_mnemonic", "B"},

		{"print.print_details", "Detaildruck"},
		{"print.print_details_mnemonic", "t"},

		{"print.print_documented", "Komplettstatistik drucken"},
		{"print.print_documented_mnemonic", "l"},

		{"print.page_setup", "Seite..."},
		{"print.page_setup_mnemonic", "S"},

		{"print.printer_setup", "Drucker..."},
		{"print.printer_setup_mnemonic", "D"},

		{"print.fit_to_0", "Anpassen:"},
		{"print.fit_to_mnemonic", "A"},
		{"print.fit_to_1", ""},
		{"print.fit_to_2", " Seiten hoch mal "},
		{"print.fit_to_2_mnemonic", "h"},
		{"print.fit_to_3", " Seiten breit"},
		{"print.fit_to_3_mnemonic", "r"},

		{"print.scale_to_0", "Skalieren auf:"},
		{"print.scale_to_mnemonic", "k"},
		{"print.scale_to_1", ""},
		{"print.scale_to_2", " % Normalgr\u00f6\u00dfe"},

		{"printable.header", "{0, date, medium} - {1}"},
		{"printable.footer", "{0}{1, number, integer}"},
		{"printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"},

		{"message.print_absent", "Drucken aus dieser Anwendung nicht m\u00f6glich."},
		{"message.print_done", "Druck abgeschlossen."},
		{"message.print_failed", "Druck fehlgeschlagen..."},

		{"input.subqueries", "Aufgerufene Unterabfragen:"},
		{"input.title_subqueries", "Unterabfrage ausw\u00e4hlen"},

		{"accessible_name.subqueries", "Unterabfragen"},
		{"accessible_name.tree", "Struktur"},
		{"accessible_name.details", "Details"},
	};
}

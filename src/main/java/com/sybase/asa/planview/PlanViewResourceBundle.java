/*
 * Supplies the default English user-interface strings for the plan viewer as a key-to-text table
 * that ListResourceBundle indexes for lookup. Keys ending in _mnemonic hold a single letter for
 * the control with the same base key. Entries containing braces are MessageFormat patterns whose
 * placeholders callers fill. Because this class has no locale suffix, ResourceBundle.getBundle
 * uses it as the parent of locale-specific variants, so any key they lack resolves here.
 */
package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * The resources which are language specific.
 */
public
class PlanViewResourceBundle extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this to build its lookup table. The shared static array itself is
	 * returned, not a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a key followed by its text. For example, "view.runtime" formats 7.5 as "7.50%":
	 * ##0.00 forces two decimals, and the percent sign sits outside the placeholder as literal
	 * text. The print.fit_to_ and print.scale_to_ entries are numbered fragments of one phrase,
	 * with the _1 pieces empty. "printable.header" puts a medium-style date before a dash and the
	 * second argument.
	 */
	static final Object[][] contents =
	{
		{"error", "Error"},
		{"completed", "Completed"},
		{"ok", "OK"},
		{"cancel", "Cancel"},
		{"ok_description", "Processes your input and does any default action, such as closing the dialog"},
		{"cancel_description", "Cancel the current operation and close the dialog"},


		{"error.no_plan", "No plan."},
		{"error.invalid_plan.message", "Invalid plan."},

		{"help.error.message", "Help file not found."},

		{"popup.customize", "Customize..."},
		{"popup.customize_mnemonic", "C"},

		{"popup.print", "Print..."},
		{"popup.print_mnemonic", "P"},

		{"popup.more_subqueries", "More..."},

		{"popup.help", "Help"},
		{"popup.help_mnemonic", "H"},

		{"view.row_count", "rows: {0, number, integer}"},
		{"view.runtime", "{0, number, ##0.00}%"},

		{"customize.title", "Customize"},
		{"customize.colors", "Colors"},
		{"customize.shapes", "Shapes"},
		{"customize.text", "Text:"},
		{"customize.text_mnemonic", "T"},
		{"customize.fast", "Fast:"},
		{"customize.fast_mnemonic", "F"},
		{"customize.slow", "Slow:"},
		{"customize.slow_mnemonic", "S"},
		{"customize.background", "Background:"},
		{"customize.background_mnemonic", "B"},
		{"customize.line", "Line:"},
		{"customize.line_mnemonic", "L"},
		{"customize.selected_text", "Selected text:"},
		{"customize.selected_text_mnemonic", "x"},
		{"customize.selected_background", "Selected background:"},
		{"customize.selected_background_mnemonic", "a"},
		{"customize.show_short_names", "Show short names"},
		{"customize.show_short_names_mnemonic", "o"},
		{"customize.performance_show", "Show percent cost"},
		{"customize.performance_show_mnemonic", "p"},
		{"customize.truncated_length", "Short name length:"},
		{"customize.truncated_length_mnemonic", "g"},
		{"customize.performance_line", "Branch line thickness:"},
		{"customize.performance_line_mnemonic", "r"},
		{"customize.color_choice_combobox.custom", "Custom"},
		{"customize.default_shape", "Default:"},
		{"customize.default_shape_mnemonic", "D"},
		{"customize.scan_shape", "Scan:"},
		{"customize.scan_shape_mnemonic", "c"},
		{"customize.ind_scan_shape", "Index scan:"},
		{"customize.ind_scan_shape_mnemonic", "I"},
		{"customize.materialized_shape", "Materialized:"},
		{"customize.materialized_shape_mnemonic", "M"},

		{"print.title", "Print Setup"},
		{"print.scale", "Scaling"},

		{"print.print_basic", "Print basic"},
		{"print.print_basic_mnemonic", "b"},

		{"print.print_details", "Print details"},
		{"print.print_details_mnemonic", "d"},

		{"print.print_documented", "Print full statistics"},
		{"print.print_documented_mnemonic", "u"},

		{"print.page_setup", "Page..."},
		{"print.page_setup_mnemonic", "a"},

		{"print.printer_setup", "Printer..."},
		{"print.printer_setup_mnemonic", "P"},

		{"print.fit_to_0", "Fit to:"},
		{"print.fit_to_mnemonic", "F"},
		{"print.fit_to_1", ""},
		{"print.fit_to_2", " pages tall by "},
		{"print.fit_to_2_mnemonic", "t"},
		{"print.fit_to_3", " pages wide"},
		{"print.fit_to_3_mnemonic", "w"},

		{"print.scale_to_0", "Scale to:"},
		{"print.scale_to_mnemonic", "S"},
		{"print.scale_to_1", ""},
		{"print.scale_to_2", " % normal size"},

		{"printable.header", "{0, date, medium} - {1}"},
		{"printable.footer", "{0}{1, number, integer}"},
		{"printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"},

		{"message.print_absent", "Printing not available from this application."},
		{"message.print_done", "Done printing."},
		{"message.print_failed", "Failed printing..."},

		{"input.subqueries", "Invoked sub-queries:"},
		{"input.title_subqueries", "Select sub-query"},

		{"accessible_name.subqueries", "Subqueries"},
		{"accessible_name.tree", "Tree"},
		{"accessible_name.details", "Details"},
	};
}

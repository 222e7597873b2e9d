package sybase.isql;

/**
 * German table, with the same keys as the default table. Each mnemonic marker and {0} placeholder
 * must stay.
 */
public class WhatToPrintDialogResources_de extends WhatToPrintDialogResourcesBase {

	/* contents is an Object array of arrays (2 elements).  The [x][0]'th
	 * element is the key.  The [x][1]'th element is the value.
	 */
	static final Object[][] _contents = {
		{TITLE, "Drucken"},
		{ABOUT, "Was soll gedruckt werden?"},
		{SQL_STATEMENTS, "&SQL-Anweisungen"},
		{RESULTS, "&Ergebnisse"},
		{RESULT_SET_N, "Ergebnismenge &{0}"},				// format: Result Set &1
		{OK, "OK"},											// OK button
		{CANCEL, "Abbrechen"},								// Cancel button
	};

	/*
	 * Get the contents of this Object array
	 */
	@Override
	public Object[][] getContents() {
		return _contents;
	}
}

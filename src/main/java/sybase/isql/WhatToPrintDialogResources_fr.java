package sybase.isql;

/**
 * French table, with the same keys as the default table. Each mnemonic marker and {0} placeholder
 * must stay.
 */
public class WhatToPrintDialogResources_fr extends WhatToPrintDialogResourcesBase {

	/* contents is an Object array of arrays (2 elements).  The [x][0]'th
	 * element is the key.  The [x][1]'th element is the value.
	 */
	static final Object[][] _contents = {
		{TITLE, "Imprimer"},
		{ABOUT, "Indiquez ce que vous souhaitez imprimer :"},
		{SQL_STATEMENTS, "Instructions &SQL"},
		{RESULTS, "&Résultats"},
		{RESULT_SET_N, "Jeu de résultats &{0}"},			// format: Result Set &1
		{OK, "OK"},											// OK button
		{CANCEL, "Annuler"},								// Cancel button
	};

	/*
	 * Get the contents of this Object array
	 */
	@Override
	public Object[][] getContents() {
		return _contents;
	}
}

/*
 * Supplies English display text for the procedure lookup dialog as rows pairing a key constant
 * from the base class with the label shown for it.
 */
package sybase.isql;

public class ProcedureBrowserResources extends ProcedureBrowserResourcesBase {
	/**
	 * An ampersand in a value sits before the letter it marks, as in &Type or &Less.
	 */
	static final Object[][] _contents =
	{
		{LOOKUP_PROCEDURE_CAPTION, "Lookup Procedure Name"},
		{STEP_1,	"1."},
		{STEP_2, 	"2."},
		{OK,		"OK"},
		{CANCEL,	"Cancel"},
		{PATTERN, 	"&Type the first few characters of the procedure you are looking for"},
		{SELECT_DATABASE, 	"Select a &database"},
		{CLICK_THE_PROC,	"&Click the procedure you want, then click OK"},
		{HELP,		"Help"},
		{SHOW_OWNER_NAMES, 		"Show &owner names"},
		{SHOW_SYSTEM_OBJECTS,	"Show &system objects"},
		{SQL_FOR_PROC,			"S&QL:"},
		{SHOW_LESS,		"<< &Less"},
		{SHOW_MORE,		"&More >>"},
	};  

	/**
	 * Returns the shared static table itself, so callers see the same array each time.
	 */
	public Object[][] getContents() {
		return _contents;
	}
}

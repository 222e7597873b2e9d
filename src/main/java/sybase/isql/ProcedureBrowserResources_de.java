/*
 * Supplies German display text for the procedure lookup dialog, using the same fourteen key
 * constants as the English table so each label has a translation.
 */
package sybase.isql;

public class ProcedureBrowserResources_de extends ProcedureBrowserResourcesBase {
	/**
	 * Non-ASCII letters are written as Unicode escapes, and ampersands keep marking letters inside
	 * words.
	 */
	static final Object[][] _contents =
	{
		{LOOKUP_PROCEDURE_CAPTION, "Prozedurnamen nachschlagen"},
		{STEP_1,	"1."},
		{STEP_2, 	"2."},
		{OK,		"OK"},
		{CANCEL,	"Abbrechen"},
		{PATTERN, 	"&Geben Sie die ersten Zeichen der gesuchten Prozedur ein"},
		{SELECT_DATABASE, 	"Eine &Datenbank ausw\u00e4hlen"},
		{CLICK_THE_PROC,	"&Klicken Sie auf die gew\u00fcnschte Prozedur und dann auf OK"},
		{HELP,		"Hilfe"},
		{SHOW_OWNER_NAMES, 		"&Eigent\u00fcmernamen anzeigen"},
		{SHOW_SYSTEM_OBJECTS,	"&Systemobjekte zeigen"},
		{SQL_FOR_PROC,			"S&QL:"},
		{SHOW_LESS,		"<< Wen&iger"},
		{SHOW_MORE,		"&Mehr >>"},
	};  

	public Object[][] getContents() {
		return _contents;
	}
}

package sybase.isql;

import com.sybase.util.EmbeddedMnemonic;

import javax.swing.JMenu;

/**
 * A menu that remembers the untranslated resource key it was made from, which the frame uses as
 * the menu's action command whatever the language.
 */
class ISQLJMenu extends JMenu
{
	/** The untranslated menu text (the resource key). */
	String canonicalText;

	/**
	 * @param displayText the translated text; an '&' marks the mnemonic
	 * @param canonicalText the untranslated text
	 */
	ISQLJMenu(String displayText, String canonicalText)
	{
		EmbeddedMnemonic m = EmbeddedMnemonic.getEmbeddedMnemonic(displayText);
		setText(m.getTextWithoutMnemonic());
		if (m.getMnemonic() != '\0') {
			setMnemonic(m.getMnemonic());
		}
		this.canonicalText = canonicalText;
	}
}

// Stand-in for the outside text completer's entry point: names the key stroke that opens the name completer.
package com.ianywhere.textCompleter;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The completer of database object names in the SQL editor.
 */
public class TextCompleter
{
	/** Ctrl+Space opens the completer. */
	public static KeyStroke getInitiatingKeyStroke()
	{
		return KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
	}
}

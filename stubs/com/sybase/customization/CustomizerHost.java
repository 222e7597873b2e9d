// Stand-in for the outside options framework's host: supplies the options dialog to components
// that open it themselves.
package com.sybase.customization;

import java.awt.Window;

public interface CustomizerHost
{
	/** A new options dialog owned by the given window (a Frame or a Dialog), filled with pages. */
	CustomizeDialog getCustomizeDialog(Window owner);
}

// Stand-in for the outside DropDownButtonListener: callbacks of a SybDropDownButton.
package com.sybase.util;

import java.util.EventListener;

public interface DropDownButtonListener extends EventListener
{
	void dropDownItemClicked(DropDownButtonEvent event);

	void dropDownOpening(DropDownButtonEvent event);
}

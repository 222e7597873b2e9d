// Stand-in for the outside SybTitledPanelCloseListener: hears the close button of a SybTitledPanel.
package com.sybase.util;

import java.util.EventListener;

public interface SybTitledPanelCloseListener extends EventListener
{
	void closeRequested(SybTitledPanelCloseEvent event);
}

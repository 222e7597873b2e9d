// Stand-in for the outside help viewer's error listener.
package com.sybase.helpManager;

import java.util.EventListener;

public interface HelpErrorListener extends EventListener
{
	void HelpViewerError(HelpViewerException e);

	void TurnPageError(PageException e);
}

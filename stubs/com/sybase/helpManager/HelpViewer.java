// Stand-in for the outside help viewer: shows help topics by id (no implementation here, as
// FactoryHelp never makes one).
package com.sybase.helpManager;

import java.awt.Window;

public interface HelpViewer
{
	/** Shows the topic, bringing the viewer to the front. */
	void turnPage(String topicId, Window parent);

	/** Turns to the topic only if the viewer is already open. */
	void turnPageSilent(String topicId, Window parent);
}

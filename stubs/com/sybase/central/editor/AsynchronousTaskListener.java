// Stand-in for the outside editor's task listener: told when loading or inserting text into the editor fails.
package com.sybase.central.editor;

import java.util.EventListener;

/**
 * Receives failures of an editor's load and insert tasks (for example running out of memory).
 */
public interface AsynchronousTaskListener extends EventListener
{
	void loadFailed(Throwable t, Editor editor);
}

// Stand-in for the outside query builder's listener: receives help requests from the query editor.
package com.sybase.asa.QueryEditor;

import java.util.EventListener;

/**
 * Receives help requests from the query editor.
 */
public interface QueryEditorListener extends EventListener
{
	void helpPerformed(QueryEditorEvent event);
}

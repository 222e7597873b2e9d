// Stand-in for the outside user agent of the SVG preview: the SVG library's message-box user agent, plus rendering start/end callbacks.
package com.sybase.resultSetTable;

import java.awt.Component;
import org.apache.batik.swing.svg.SVGUserAgentGUIAdapter;

public class SVGViewerUserAgent extends SVGUserAgentGUIAdapter
{
    public SVGViewerUserAgent(Component parent)
    {
	super(parent);
    }

    /** Called before a document is drawn. */
    public void renderingPreparing()
    {
    }

    /** Called after a document has been drawn. */
    public void renderingCompleted()
    {
    }
}

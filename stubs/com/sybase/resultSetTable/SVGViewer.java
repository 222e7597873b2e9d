// Stand-in for the outside SVG preview component: the SVG library's Swing canvas, with zoom/pan actions, reporting rendering to its user agent.
package com.sybase.resultSetTable;

import javax.swing.ActionMap;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;

public class SVGViewer extends JSVGCanvas
{
    /** Action that restores the original view. */
    public static final String RESET_VIEW_ACTION = RESET_TRANSFORM_ACTION;

    public SVGViewer(SVGViewerUserAgent ua, boolean eventsEnabled)
    {
	super(ua, eventsEnabled, false);
	addGVTTreeRendererListener(new GVTTreeRendererAdapter()
	{
	    public void gvtRenderingPrepare(GVTTreeRendererEvent e)
	    {
		ua.renderingPreparing();
	    }

	    public void gvtRenderingCompleted(GVTTreeRendererEvent e)
	    {
		ua.renderingCompleted();
	    }
	});
    }

    /** The zoom, pan and reset actions of the canvas. */
    public ActionMap getCanvasActionMap()
    {
	return getActionMap();
    }
}

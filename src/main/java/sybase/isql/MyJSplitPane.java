package sybase.isql;

import com.sybase.util.SybSplitPane;

import java.awt.Component;

/**
 * The split pane between a window's SQL statements and its results. Extra height is shared
 * between the two panes, and the divider keeps its place when the pane is asked to go back to
 * the preferred sizes (the user's position is restored from the preferences).
 */
class MyJSplitPane extends SybSplitPane
{
	MyJSplitPane(int orientation, Component top, Component bottom)
	{
		super(orientation, top, bottom);
		setResizeWeight(0.5);
	}

	public void resetToPreferredSizes()
	{
		int location = getDividerLocation();
		if (location > 0) {
			setDividerLocation(location);
		}
		else {
			super.resetToPreferredSizes();
		}
	}
}

package sybase.isql;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;

/**
 * Character ruler over a ColWidthTable (its column header) that holds the column breaks of a
 * fixed-width file. A break at position p lies between characters p-1 and p. Clicking between
 * two characters adds or removes a break there; dragging a break moves it.
 */
class Ruler extends JComponent
{
	private final ColWidthTable _table;
	/** Break positions, ascending. */
	private final ArrayList<Integer> _breaks = new ArrayList<Integer>();
	/** The break being dragged, or -1. */
	private int _dragged = -1;
	private boolean _moved = false;

	Ruler(ColWidthTable table)
	{
		_table = table;
		setOpaque(true);
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				int pos = positionAt(e.getX());
				_dragged = _breaks.contains(pos) ? pos : -1;
				_moved = false;
			}

			public void mouseDragged(MouseEvent e)
			{
				int pos = positionAt(e.getX());
				if (_dragged != -1 && pos != _dragged && isValidBreak(pos) && !_breaks.contains(pos)) {
					_breaks.remove(Integer.valueOf(_dragged));
					_breaks.add(pos);
					Collections.sort(_breaks);
					_dragged = pos;
					_moved = true;
					changed();
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				if (!_moved) {
					toggleColumnBreak(positionAt(e.getX()));
				}
				_dragged = -1;
				_moved = false;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	int getColumnBreakCount()
	{
		return _breaks.size();
	}

	/** The i-th break (character position), counting from the left. */
	int getColumnBreak(int i)
	{
		return _breaks.get(i).intValue();
	}

	/** Adds a break at the position, or removes the one there. */
	void toggleColumnBreak(int column)
	{
		Integer pos = Integer.valueOf(column);
		if (_breaks.contains(pos)) {
			_breaks.remove(pos);
		}
		else if (isValidBreak(column)) {
			_breaks.add(pos);
			Collections.sort(_breaks);
		}
		else {
			return;
		}
		changed();
	}

	private boolean isValidBreak(int pos)
	{
		return pos > 0 && pos < _table.getColumnCount();
	}

	private int getCellWidth()
	{
		int w = _table.getColumnCount() > 0 ? _table.getCellRect(0, 0, true).width : 0;
		return w > 0 ? w : 1;
	}

	/** The break position nearest to x. */
	private int positionAt(int x)
	{
		int w = getCellWidth();
		return (x + w / 2) / w;
	}

	private void changed()
	{
		repaint();
		_table.repaint();
		_table.updateSummary();
	}

	public Dimension getPreferredSize()
	{
		int height = getFontMetrics(getFont()).getHeight() + 8;
		return new Dimension(_table.getPreferredSize().width, height);
	}

	protected void paintComponent(Graphics g)
	{
		Rectangle clip = g.getClipBounds();
		g.setColor(SystemColor.control);
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		int w = getCellWidth();
		int h = getHeight();
		int count = _table.getColumnCount();
		g.setColor(SystemColor.controlText);
		for (int i = 0; i <= count; ++i) {
			int x = i * w;
			if (i % 10 == 0) {
				g.drawLine(x, h - 8, x, h);
				g.drawString(String.valueOf(i), x + 2, h - 8);
			}
			else {
				g.drawLine(x, i % 5 == 0 ? h - 5 : h - 3, x, h);
			}
		}
		g.setColor(SystemColor.textHighlight);
		for (Integer b : _breaks) {
			int x = b.intValue() * w;
			g.fillRect(x - 1, 0, 3, h);
		}
	}
}

/*
 * Paints line numbers beside a SQLTextComponent and turns clicks and drags in that strip into line
 * and statement selections in the editor. Row height comes from the editor font's metrics, so a y
 * coordinate divided by _fontLineHeight gives a zero-based row. That same division is used when
 * painting and when mapping presses, drags, double-clicks and the context menu back to editor
 * lines. A font listener on the editor keeps the metrics current, and the strip's width only ever
 * grows as wider numbers are painted. destroy removes the listeners and drops the editor
 * reference.
 */
package sybase.isql;

import com.sybase.util.SybMenuItem;
import com.sybase.util.UIUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

class EditorRowHeader extends JComponent implements MouseListener, MouseMotionListener
{
    /**
     * Fixed preferred height; only the preferred width is ever recomputed, in
     * setPreferredSize(int).
     */
    static final private int HEIGHT = 2146483647;
    /**
     * Pixel gap on each side of the numbers; the divider line is drawn at 2*MARGIN plus the number
     * width, minus one.
     */
    static final private int MARGIN = 5;

    private SQLTextComponent _component;
    private FontMetrics _fontMetrics;
    private int _fontLineHeight;
    /**
     * Width in pixels of the widest number sized for so far; it only grows, so the strip never
     * narrows.
     */
    private int _currentRowWidth = 0;
    /**
     * Row where the current drag selection is anchored; -1 means not yet chosen, set on the first
     * drag event and reset on release.
     */
    private int _dragSelectionAnchorLine = -1;
    /**
     * Number shown for row 0; each row shows its zero-based index plus this value.
     */
    private int _firstLineNumber;
    private JPopupMenu _contextMenu = null;
    /**
     * Zero-based row under the right-click that opened the menu; the menu actions read it when an
     * item is chosen.
     */
    private int _contextMenuLine = 0;
    private PropertyChangeListener _fontListener;

    EditorRowHeader(SQLTextComponent component)
    {
        this(component, 1);
    }

    EditorRowHeader(SQLTextComponent component, int firstLineNumber)
    {
        super();

        _component = component;    
        _firstLineNumber = firstLineNumber;
                
        Color sc = component.getSelectionColor();
        // The editor's selection color at alpha 25 of 255, giving a faint tint behind the numbers.
        setBackground(new Color(sc.getRed(), sc.getGreen(), sc.getBlue(), 25));
        setForeground(component.getForeground());
        
        updateFont(component.getFont());
        // Metrics must exist before this call; 9999 sizes the strip for four digits from the
        // start.
        setPreferredSize(9999);
        
        // The listener is kept in a field so destroy can remove this exact instance.
        component.addPropertyChangeListener("font", _fontListener = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    JTextComponent c = (JTextComponent) evt.getSource();
                    updateFont(c.getFont());
                }
            });

        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /*
     * Cleanup component so that it can be GC'd.
     */
    void destroy()
    {
        removeMouseListener(this);
        removeMouseMotionListener(this);

        if (_component != null)
            _component.removePropertyChangeListener("font", _fontListener);
        _component = null;

        if (_contextMenu != null)
        {
            _contextMenu.setVisible(false);
            _contextMenu = null;
        }
    }

    private void updateFont(Font font)
    {
        // The drawn digits use the label font at the editor's size, but the metrics come from the
        // editor font, so row height matches the editor's lines.
        setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN, font.getSize()));
        _fontMetrics = getFontMetrics(font);
        _fontLineHeight = _fontMetrics.getHeight();
    }

    public void paintComponent(Graphics g)
    {
        int fontLineHeight = _fontLineHeight;
        Rectangle clip = g.getClipBounds();
        (( Graphics2D ) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);;
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(SystemColor.controlDkShadow);

        int right = MARGIN*2 + _currentRowWidth - 1;
        g.drawLine(right, clip.y, right, clip.y + clip.height);

        // Calculate the first line of text in the clip rect
        int startLine = clip.y / fontLineHeight;
        // Calculate the last line of text in the clip rect
        int endLine = startLine + (clip.height/fontLineHeight) + 1;
        // With line height 16 and a clip at y=40, 100 high: startLine 2, endLine 2+6+1=9, so rows
        // 2 to 8 are drawn from y=32, the extra row covering a partly visible one.
        int y = startLine * fontLineHeight;

        // To align the numbers with the text of the line we
        // need to know the height of a single number.
        // Use the height of the digits for this.
        int nHeight = fontLineHeight - (int) _fontMetrics.getStringBounds("0123456789", g).getHeight();

        for ( int line = startLine; line < endLine; ++line )
        {
        	String s = String.valueOf(line + _firstLineNumber);
            int sw = _fontMetrics.stringWidth(s);
            // Right-aligned against MARGIN plus the current width; with line height 16 and digit
            // bounds 12, nHeight is 4 and the baseline falls at y+12.
            g.drawString(s, MARGIN + _currentRowWidth - sw, y + fontLineHeight - nHeight);
            y += fontLineHeight;    
        }

        // Widens the strip once the largest painted row needs more room, e.g. reaching endLine
        // 10000 measures five digits instead of four.
        setPreferredSize(endLine);
    }

    private void setPreferredSize(int maxNumberOfRows)
    {
        int w = _fontMetrics.stringWidth(String.valueOf(maxNumberOfRows));
        if (_currentRowWidth < w)
        {
            _currentRowWidth = w;
            super.setPreferredSize(new Dimension(2*MARGIN + w, HEIGHT));
        }
    }

    private void selectLineUnderMouse(int line, boolean append)
    {
        // The append flag is passed through from the caller, which supplies the Shift state.
        _component.setSelectedLines(line, line, append);
    }

    private void openContextMenu(Point pt)
    {
        // A new menu is built on every open, replacing the previous reference.
        _contextMenu = createContextMenu();
        _contextMenuLine = pt.y / _fontLineHeight;
        UIUtils.showJPopupMenu(_contextMenu, this, pt);
    }

    private JPopupMenu createContextMenu()
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new SybMenuItem(ISQLResource.getISQLString(GeneralResources.getName(), "EDITOR_MENU_SELECT_STATEMENT"));
        item.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        // Focus moves to the editor before its selection changes.
                        _component.requestFocusInWindow();
                        _component.selectStatement(_contextMenuLine);
                    }
                });
        menu.add(item);
        item = new SybMenuItem(ISQLResource.getISQLString(GeneralResources.getName(), "EDITOR_MENU_SELECT_LINE"));
        item.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        _component.requestFocusInWindow();
                        _component.setSelectedLines(_contextMenuLine, _contextMenuLine, false);
                    }
                });
        menu.add(item);

        return menu;
    }
    
    /**
     * Implements MouseListener
     */
    public void mouseClicked(MouseEvent event)
    {
        // Each press has already selected the row in mousePressed; a double-click then selects the
        // statement at that row, and a single right-click opens the menu.
        if (event.getClickCount() == 2)
        {
            _component.selectStatement(event.getY() / _fontLineHeight);        
        }
        else if (event.getClickCount() == 1 && event.getButton() == MouseEvent.BUTTON3)
        {
            openContextMenu(event.getPoint());
        }
    }

    /**
     * Implements MouseListener
     */
    public void mouseEntered(MouseEvent event)
    {
    }

    /**
     * Implements MouseListener
     */
    public void mouseExited(MouseEvent event)
    {
    }

    /**
     * Implements MouseListener
     */
    public void mousePressed(MouseEvent event)
    {
        // Popup-trigger presses leave the selection alone; other presses select the row, passing
        // Shift as append.
        if (!event.isPopupTrigger())
        {
            selectLineUnderMouse(event.getY() / _fontLineHeight, event.isShiftDown());
        }
    }

    /**
     * Implements MouseListener
     */
    public void mouseReleased(MouseEvent event)
    {
        // Clearing the anchor makes the next drag choose a fresh one.
        _dragSelectionAnchorLine = -1;
    }

    /**
     * Implements MouseMotionListener
     */
    public void mouseMoved(MouseEvent event)
    {
    }

    /**
     * Implements MouseMotionListener
     */
    public void mouseDragged(MouseEvent event)
    {
        int line = event.getY() / _fontLineHeight;
        // On the first drag event, a non-empty selection, such as the row the press just selected,
        // anchors at the caret line of its start minus one; otherwise the row under the mouse is
        // the anchor.
        if (_dragSelectionAnchorLine == -1)
        {
            int start = _component.getSelectionStart();
            if (start != _component.getSelectionEnd())
                _dragSelectionAnchorLine = _component.getCaretLineAndColumn(start).y - 1;
            else
                _dragSelectionAnchorLine = line;
        }
        // Selects every line between the anchor and the current row, replacing the selection
        // rather than appending.
        _component.setSelectedLines(_dragSelectionAnchorLine, line, false);
    }
}

/*
 * Sizes and paints one plan node as a label with a shaped, coloured background. refreshText picks
 * the label (an explicit name wins over the element's long or short name) and then resizes the
 * component to getPreferredSize. getPreferredSize and paint both measure with the same fixed
 * 12-point plain font, with room for a second line when key performance text is present. paint
 * picks colours from the printing and selection state and a shape from the element's types, draws
 * the shape through paintNode, then draws the text lines. setToolTipFont rewraps the element's
 * tooltip HTML in a font tag.
 */
package com.sybase.asa.planview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * BasicPlanElementView is the view of a basic plan element.
 *
 */
final class BasicPlanElementView extends PlanElementView
{
    // -----------------------------------------------------------------------
    // ATTRIBUTES
    // -----------------------------------------------------------------------
    
    /**
     * Members used for sizing and painting.
     */
    private static final int    BORDER = 5;
    /**
     * BORDER pads horizontally (text starts at 2*BORDER and the width adds 4*BORDER); LINE_SPACE
     * pads vertically above each line and adds 2*LINE_SPACE to the height.
     */
    private static final int    LINE_SPACE = 3;
    /**
     * The point size is used both to measure and to draw, so the computed size always fits the
     * drawn text.
     */
    private static final int    FONTSIZE = 12;
    
    /**
     * Optional name, for when externally supplied.
     */
    private String              _name;
    
    // -----------------------------------------------------------------------
    // METHODS
    // -----------------------------------------------------------------------
    
    /**
     * Constructor for cases when the name should be taken from the PlanElement.
     * @param element The PlanElement being viewed.
     */
    BasicPlanElementView(PlanElement element)
    {
        super(element);
        // A null name means the label is read from the element on every refresh.
        _name = null;
    }
    
    /**
     * Constructor for cases when an explicit name is provided.
     * @param element The PlanElement being viewed.
     * @param name The name to use when displaying.
     */
    BasicPlanElementView(PlanElement element, String name)
    {
        super(element);
        // A non-null name overrides both the long and short element names, whatever the long-names
        // setting is.
        _name = name;
    }
    
    /**
     * Recalculate and reset the object's text label.
     */
    public final void refreshText()
    {
        if (PlanViewProperties.getShowLongNames())
            setText(_name == null ? _element.getName() : _name);
        else
        {
            // truncateShortName runs on every short-name refresh before the short name is read,
            // even when _name replaces it.
            _element.truncateShortName();
            setText(_name == null ? _element.getShortName() : _name);
        }
        
        // The size must be reset after every text change, because the preferred width comes from
        // the text's width.
        Dimension prefSize = getPreferredSize();
        setSize((int)prefSize.getWidth(), (int)prefSize.getHeight());
    }
    
    /**
     * Reformat the tool tip HTML to correctly use the specified font and size.
     */
    public final void setToolTipFont(String newFontName)
    {
    	// With a null or empty tooltip nothing is set, so any earlier tooltip text stays.
    	String toolTip = _element.getTooltip();
    	if ((toolTip != null) && (toolTip.length() > 0))
    	{
    		StringBuffer buffer = new StringBuffer(toolTip);
    		// The search runs on the unchanged original string, while deletions shrink the buffer;
    		// lengthDiff holds the total shift (minus the pattern's 16 characters per removal).
    		// Example: matches at 10 and 40 in the original; the first is removed at 10,
    		// lengthDiff becomes -16, and the second is removed at 24 in the buffer.
    		final String colorElement = " color=\"#000000\"";

    		// Delete all explicity specified black foreground colors in the buffer
    		for (int fromIndex=0, lengthDiff=0, nextIndex=toolTip.indexOf(colorElement, fromIndex);
    		nextIndex!=-1; 
    		lengthDiff-=colorElement.length(), nextIndex=toolTip.indexOf(colorElement, fromIndex))
    		{
    			// nextIndex is an index into the original string, so lengthDiff converts it to the
    			// buffer's current position.
    			buffer.replace(nextIndex+lengthDiff, nextIndex+lengthDiff+colorElement.length(), "");    		
    			fromIndex = nextIndex+colorElement.length();
    		}

    		// size=-1 is an HTML relative font size one step below the base size.
    		super.setToolTipText("<html><body><font face=\"" +
    				newFontName + "\" size=-1>" +
    				buffer.toString() +
    				"</font><body></html>");
    	}
    }
    
    /**
     * Returns the preferred size for this Component.
     * @return The Dimension object indicating the preferred size of this
     *      Component.
     */
    public final Dimension getPreferredSize()
    {
        // The fixed font, not the component's own font, is measured so that the size matches what
        // paint draws.
        FontMetrics fm = getFontMetrics(new Font(null, Font.PLAIN, FONTSIZE));
        
        // get default length and height of the node.
        int length = fm.stringWidth(getText()) + (4 * BORDER);
        // Example: max ascent 12 and max descent 3 give a height of 15 + 6 = 21; key performance
        // text doubles this to 42.
        int height = fm.getMaxAscent() + fm.getMaxDescent() + (2 * LINE_SPACE);
        
        // try to make it bigger if the keyPerformance exists.
        if (getKeyPerformance() != null &&
            getKeyPerformance().length() > 0)
        {
            // if KeyPerform exists, height increase 1 more line.
            height *= 2;
            
            // The node is as wide as the wider of the label and the key performance line, each
            // with 4*BORDER of padding.
            int len = fm.stringWidth(getKeyPerformance()) + (4 * BORDER);
            
            // get node length from bigger one of text and keyPerformance.
            length = (length > len)? length : len;
        }
        
        return new Dimension(length, height);
    }
    
    /**
     * Paints the PlanElement.
     * @param g The graphics context used to paint the label.
     */
    public final void paint(Graphics g)
    {
        // Calculate shape and color of the BasicPlanElement
        setOpaque(false);
        Color fillColor, borderColor, textColor;
        // Printing ignores selection and the user colour settings and always uses black on white.
        if (_isPrinting)
        {
            fillColor = Color.white;
            borderColor = textColor = Color.black;
        }
        else if (isSelected())
        {
            fillColor = PlanViewProperties.getSelectedBgColor();
            textColor = PlanViewProperties.getSelectedTextColor();
            borderColor = getBorderColor();
        }
        else
        {
            fillColor = PlanViewProperties.getBgColor();
            textColor = PlanViewProperties.getTextColor();
            borderColor = getBorderColor();
        }
            
        int nodeShape;
        // The tests run in order: an index-scan physical type wins over a Scan logical type, which
        // wins over materialization.
        if ( _element.getPhysicalType().equals(DTDConstants.PHY_TYPE_IND_SCAN) )
            nodeShape = PlanViewProperties.getIndScanShape();
        else if ( _element.getLogicalType().equals(DTDConstants.LOG_TYPE_SCAN) )
            nodeShape = PlanViewProperties.getScanShape();
        else if (_element.isMaterialized())
            nodeShape = PlanViewProperties.getMaterializedShape();
        else
            nodeShape = PlanViewProperties.getDefaultShape();
        // Paint with the correct shape and color
        paintNode(g, fillColor, borderColor, nodeShape, (int)4, (int)BORDER);
        
        // Paint text as needed
        g.setColor(textColor);
        // The same font as getPreferredSize, so the text fits the computed size.
        g.setFont(new Font(null, Font.PLAIN, FONTSIZE));
        // The first baseline sits at LINE_SPACE plus the max ascent, the top of the text area.
        if (getText() != null)
            g.drawString(getText(), 2 * BORDER, LINE_SPACE + g.getFontMetrics().getMaxAscent());
        if (getKeyPerformance() != null &&
            getKeyPerformance().length() > 0)
        {
            // Example with LINE_SPACE 3 and ascent 12: 3 + 2*(3+12) - 2 = 31, which is 16 pixels
            // below the first baseline at 15.
            g.drawString(getKeyPerformance(), 2 * BORDER,
                LINE_SPACE + (2 * (LINE_SPACE + 
                g.getFontMetrics().getMaxAscent())) - (LINE_SPACE - 1));
        }
    }
}

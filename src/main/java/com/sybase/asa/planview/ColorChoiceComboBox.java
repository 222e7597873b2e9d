/*
 * A combo box for picking a colour: thirteen fixed swatch icons, then a labelled Custom entry at
 * index 13. Choosing Custom opens a JColorChooser and stores the result in that entry's icon.
 * getColor reads the fill colour from whichever entry is selected. setColor selects the matching
 * swatch, or Custom for any other colour. It sets _ignoreColorChange so the action event caused by
 * its own selection does not open the chooser. The renderer draws swatches as bare icons and the
 * Custom entry as icon plus text.
 */
package com.sybase.asa.planview;

import com.sybase.util.SybLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * ColorChoiceComboBox is a class extending Swing's JComboBox.  It is
 * used for a color selection menu which allows for arbitrary color
 * selection.
 *
 * The last item is a "Custom" entry which opens a color chooser and
 * keeps the chosen color in its icon.
 * 
 */
final class ColorChoiceComboBox extends JComboBox implements ActionListener
{
	/**
	 * The JComboBox content should contain only instances of ColorFillIcon
	 * or JLabels with Icons of the ColorFillIcon class.
	 */
	final static class ColorFillIcon implements Icon
	{
		/**
		 * The outer icon size, including the border.
		 */
		protected int _width;
		protected int _height;
		protected Color _fillColor;
		protected Color _shadow;
		protected int _borderSize;
		/**
		 * The fill area excludes the border on both sides.
		 */
		protected int _fillHeight;
		protected int _fillWidth;
		
		public static final int BORDER_SIZE = 2; 
		public static final int DEFAULT_SIZE = 32;

		ColorFillIcon(Color fillColor, int width, int height, int borderSize)
		{
			super();
			_fillColor = fillColor;
			_borderSize = borderSize;
			_width = width;
			_height = height;
			// The border is black unless setShadow changes it.
			_shadow = Color.black;
			// Example: a 32x32 icon with border 2 gets a 28x28 fill drawn at offset 2.
			_fillWidth = width - (2*borderSize);
			_fillHeight = height - (2*borderSize);
		}
		
		ColorFillIcon(Color fillColor, int size)
		{
			this(fillColor, size, size, BORDER_SIZE);			
		}

		ColorFillIcon(Color fillColor)
		{
			this(fillColor, DEFAULT_SIZE, DEFAULT_SIZE, BORDER_SIZE);
		}		
		
		final void setShadow(Color shadow)
		{ _shadow = shadow; }
		
		final void setFillColor(Color fillColor)
		{ _fillColor = fillColor; }

		final Color getFillColor()
		{ return _fillColor; }
		
		// implement Icon interface
		public final int getIconWidth()
		{ return _width; }
		
		// implement Icon interface
		public final int getIconHeight()
		{ return _height; }
		
		// implement Icon interface
		public final void paintIcon(Component c, Graphics g, int x, int y)
		{
			Color currentColor = g.getColor();
			
			// The border is drawn as _borderSize nested one-pixel rectangles, each inset one pixel
			// more; the -1 is there because drawRect covers width+1 pixels.
			if(_borderSize > 0)
			{
				g.setColor(_shadow);
				
				for (int i=0; i<_borderSize; i++)
				g.drawRect(x+i, y+i, _width-(i*2)-1, _height-(i*2)-1);
			}

			g.setColor(_fillColor);
			g.fillRect(x + _borderSize, y + _borderSize,
				_fillWidth, _fillHeight);

			// The caller's colour is restored so painting the icon leaves the Graphics state
			// unchanged.
			g.setColor(currentColor);
		}
	}
	
	/**
	 * ColorChoiceRenderer is responsible for rendering the ComboBox.
	 */
	final static class ColorChoiceRenderer extends SybLabel implements ListCellRenderer
	{
		ColorChoiceRenderer()
		{
			// Opaque is required, or the backgrounds set per cell would not be painted.
			setOpaque(true);
		}
		
		// Implement ListCellRenderer.
		// This is the only method defined by ListCellRenderer.
		// We just reconfigure the JLabel each time we're called.
		public final Component getListCellRendererComponent(
			JList list, 
			Object value,            // value to display
			int index,               // cell index
			boolean isSelected,      // is the cell selected
			boolean cellHasFocus)    // the list and the cell have the focus
		{
			// A null value clears the text and icon but leaves the colours from the previous call.
			if (value == null)
			{
				setText ("");
				setIcon (null);
			}
			else if (isSelected)
			{
				setBackground(UIManager.getColor("ComboBox.selectionBackground"));
				setForeground(UIManager.getColor("ComboBox.selectionForeground"));
				if (value instanceof ColorFillIcon)
				{
					setIcon((ColorFillIcon) value);
					setText("");
				}
				else if (value instanceof JLabel)
				{
					// For the Custom entry the renderer copies the label's icon and text instead
					// of returning the label itself.
					JLabel theLabel = (JLabel) value;								
					setIcon(theLabel.getIcon());									
					setText(theLabel.getText());
				}
			}
			else
			{
				// set the text and icons accordingly
				if (value instanceof ColorFillIcon)
				{
					setIcon((ColorFillIcon) value);
					setText("");
				}
				else if (value instanceof JLabel)
				{
					JLabel theLabel = (JLabel) value;								
					setIcon(theLabel.getIcon());									
					setText(theLabel.getText());
				}
				setBackground(UIManager.getColor("ComboBox.background"));
				setForeground(UIManager.getColor("ComboBox.foreground"));
			}							
			return this;
		}
	}
	
	/**
	 * True while setColor changes the selection in code, so that actionPerformed does not open the
	 * chooser.
	 */
	private boolean _ignoreColorChange;
	
	ColorChoiceComboBox()
	{
		// add ourselves as an action Listener
		addActionListener(this);
		
		// get the custom color string
		String customName = AccessPlanViewer.getI18NMessage("customize.color_choice_combobox.custom");
		
		// set the renderer
		setRenderer(new ColorChoiceRenderer()); 

		// calculate the basic width and height of the longest string.
		FontMetrics fm = getFontMetrics(getFont());
		// The height of one text line sets the height of every swatch and of the Custom icon.
		int height = fm.getHeight(); 
		// Swatches are as wide as the Custom entry: its text, plus its square icon (height wide),
		// plus 2, plus the label's icon-text gap, so every row lines up.
		int width = fm.stringWidth(customName) + height + 2 + (new SybLabel()).getIconTextGap();
		
		// add the content.
		addItem(new ColorFillIcon(Color.black, width, height, 1));
		addItem(new ColorFillIcon(Color.blue, width, height, 1));
		addItem(new ColorFillIcon(Color.cyan, width, height, 1));
		addItem(new ColorFillIcon(Color.darkGray, width, height, 1));
		addItem(new ColorFillIcon(Color.gray, width, height, 1));
		addItem(new ColorFillIcon(Color.green, width, height, 1));
		addItem(new ColorFillIcon(Color.lightGray, width, height, 1));
		addItem(new ColorFillIcon(Color.magenta, width, height, 1));
		addItem(new ColorFillIcon(Color.orange, width, height, 1));
		addItem(new ColorFillIcon(Color.pink, width, height, 1));
		addItem(new ColorFillIcon(Color.red, width, height, 1));
		addItem(new ColorFillIcon(Color.white, width, height, 1));
		addItem(new ColorFillIcon(Color.yellow, width, height, 1));
		// The Custom entry must stay at index 13, which setColor and setCustomColor use directly;
		// its icon is square and starts white.
		addItem(new SybLabel(customName, new ColorFillIcon(Color.white, height, height, 1), SwingConstants.LEFT));
	}
	
	final Color getColor()
	{
		// Returns null when nothing is selected or when the item is neither a swatch nor a label.
		Object currentItem = getSelectedItem();
		if (currentItem instanceof JLabel)
			return ((ColorFillIcon)((JLabel)currentItem).getIcon()).getFillColor();
		else if (currentItem instanceof ColorFillIcon)
			return ((ColorFillIcon)currentItem).getFillColor();
		else
			return null;
	}
	
    /**
     * Select the item for the given color.  Any other color selects the
     * custom item, sets its icon's color and fires an item state change.
     */
    final void setColor(Color theColor)
    {
		// setSelectedIndex fires an action event; the flag makes actionPerformed skip the chooser
		// for it.
		_ignoreColorChange = true;
        // theColor must be non-null; matching uses Color.equals, so a colour with the same RGB and
        // alpha as a swatch selects that swatch.
        if (theColor.equals(Color.black))
            setSelectedIndex(0);
        else if (theColor.equals(Color.blue))
            setSelectedIndex(1);
        else if (theColor.equals(Color.cyan))
            setSelectedIndex(2);
        else if (theColor.equals(Color.darkGray))
            setSelectedIndex(3);
        else if (theColor.equals(Color.gray))
            setSelectedIndex(4);
        else if (theColor.equals(Color.green))
            setSelectedIndex(5);
        else if (theColor.equals(Color.lightGray))
            setSelectedIndex(6);
        else if (theColor.equals(Color.magenta))
            setSelectedIndex(7);
        else if (theColor.equals(Color.orange))
            setSelectedIndex(8);
        else if (theColor.equals(Color.pink))
            setSelectedIndex(9);
        else if (theColor.equals(Color.red))
            setSelectedIndex(10);
        else if (theColor.equals(Color.white))
            setSelectedIndex(11);
        else if (theColor.equals(Color.yellow))
            setSelectedIndex(12);
		else
		{
			// Any colour without a swatch goes to the Custom entry, which then takes that colour.
			setSelectedIndex(13);
			Object currentItem = this.getSelectedItem();
			if (currentItem instanceof JLabel)
			{														
				((ColorFillIcon)((JLabel) currentItem).getIcon()).setFillColor(theColor);
				// If Custom was already selected, setSelectedIndex fires no item event, so one is
				// fired here so that listeners see the new colour.
				this.fireItemStateChanged(new ItemEvent(this,
					ItemEvent.ITEM_STATE_CHANGED, this.selectedItemReminder, ItemEvent.SELECTED));
			}
		}
		// The flag is cleared here as well as in actionPerformed, so it is never left set after
		// this method returns.
		_ignoreColorChange = false;
    }
    
	final void setCustomColor(Color theColor)
	{
		// This sets the Custom colour without changing the selection or firing any event.
		Object customItem = getItemAt(13);
		if (customItem instanceof JLabel)					
			 ((ColorFillIcon)
				 ((JLabel) customItem).getIcon()).setFillColor(theColor);
	}

    /**
     * Implementation of ActionListener.
     * 
     * If the "Custom" selection item is selected,
     * get a color and set the color of the "Custom" item in
     * the drop down.
     */
    public final void actionPerformed(ActionEvent e)
    {
		// When the flag is set the event is skipped and the flag is cleared.
		if (!_ignoreColorChange)
		{
			Object currentItem = getSelectedItem(); 
			if ( (currentItem) instanceof JLabel)
			{										
				JLabel currentLabel = (JLabel) currentItem;
				// The chooser opens showing the Custom entry's current colour.
				Color newColor = JColorChooser.showDialog(this, null, ( (ColorFillIcon)
					(currentLabel.getIcon())).getFillColor());

				// Cancelling the chooser returns null and keeps the old colour, but
				// selectedItemChanged below still runs, so item events fire either way.
				if (newColor != null)
					( (ColorFillIcon)
					(currentLabel.getIcon())).setFillColor(newColor);
				// notify the world that something has changed.
				this.selectedItemChanged();
			}
		}
		else _ignoreColorChange = false;
    }
}

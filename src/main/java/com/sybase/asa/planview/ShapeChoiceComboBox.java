/*
 * Offers a combo box for choosing a shape by number, showing each choice as a drawn icon instead
 * of text. ShapeFillIcon paints one of eight shapes from its integer code. ShapeChoiceRenderer
 * puts that icon, or a JLabel's icon and text, into the list cell. The combo box adds one icon per
 * code in order, so item index equals shape code, and getShape and setShape rely on that.
 */
package com.sybase.asa.planview;

import com.sybase.util.SybLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

final class ShapeChoiceComboBox extends JComboBox {

  
  /**
   * Draws a white shape with a black outline; codes 1 to 7 pick specific shapes, and any other
   * code, including 0, gives a rounded rectangle.
   */
  static final class ShapeFillIcon implements Icon {

    public final static int DEFAULT_SIZE = 32;
    public final static int BORDER_SIZE  = 2;

    protected int    _shape;
    protected Color  _shadow;
    protected int    _borderSize;
    protected int    _width;
    protected int    _height;
    protected int    _fillWidth;
    protected int    _fillHeight;

    ShapeFillIcon(int shape, int w, int h, int borderSize) {
      _shape      = shape;
      _borderSize = borderSize;
      _width      = w;
      _height     = h;
      _shadow     = Color.black;
      // The fill size is the icon size less the border on both sides, e.g. 32 - 2 * 2 = 28.
      _fillWidth  = w - 2 * borderSize;
      _fillHeight = h - 2 * borderSize;
    }
    
    ShapeFillIcon(int shape, int size) {
      this(shape, size, size, BORDER_SIZE);
    }

    ShapeFillIcon(int shape) {
      this(shape, DEFAULT_SIZE, DEFAULT_SIZE, BORDER_SIZE);
    }

    final void setShadow(Color shadow) {
      _shadow = shadow;
    }

    final void setShape(int shape) {
      _shape = shape;
    }

    final int getShape() {
      return _shape;
    }

    public final int getIconWidth() {
      return _width;
    }

    public final int getIconHeight() {
      return _height;
    }

    public final void paintIcon(Component comp, Graphics g, int x, int y) {
      Color fillColor = Color.white;
      Color outlineColor = Color.black;
      // Translating to the icon origin lets every shape use coordinates from 0; the matching
      // translate back at the end restores the caller's Graphics.
      g.translate(x, y);
      g.setColor(fillColor);
      int w = _width;
      int h = _height;
      // Fill shape, then draw its outline.
      Polygon poly = null;
      switch (_shape) {
        
        case 1:
          // The outline uses w - 1 and h - 1 because drawRect covers one pixel more than its width
          // and height, which keeps the border inside the icon.
          g.fillRect(0, 0, w - 1, h - 1);
          g.setColor(outlineColor);
          g.drawRect(0, 0, w - 1, h - 1);
        break;
        // The slanted shapes and trapezoids inset their corners by a fixed 5 pixels at any icon
        // size; e.g. with w = 40, case 2 runs from x 5 to 39 on top and from 0 to 34 at the
        // bottom.
        case 2:
          poly = new Polygon();
          poly.addPoint(5, 0);
          poly.addPoint(w - 1, 0);
          poly.addPoint(w - 1 - 5, h - 1);
          poly.addPoint(0, h - 1);
          g.fillPolygon(poly);
          g.setColor(outlineColor);
          g.drawPolygon(poly);
        break;
        case 3:
          poly = new Polygon();
          poly.addPoint(0, 0);
          poly.addPoint(w - 1 - 5, 0);
          poly.addPoint(w - 1, h - 1);
          poly.addPoint(5, h - 1);
          g.fillPolygon(poly);
          g.setColor(outlineColor);
          g.drawPolygon(poly);
        break;
        // Cases 4 and 5 are trapezoids: case 4 is narrower at the bottom and case 5 is narrower at
        // the top.
        case 4:
          poly = new Polygon();
          poly.addPoint(0, 0);
          poly.addPoint(w - 1, 0);
          poly.addPoint(w - 1 - 5, h - 1);
          poly.addPoint(5, h - 1);
          g.fillPolygon(poly);
          g.setColor(outlineColor);
          g.drawPolygon(poly);
        break;
        case 5:
          poly = new Polygon();
          poly.addPoint(5, 0);
          poly.addPoint(w - 1 - 5, 0);
          poly.addPoint(w - 1, h - 1);
          poly.addPoint(0, h - 1);
          g.fillPolygon(poly);
          g.setColor(outlineColor);
          g.drawPolygon(poly);
        break;
        // This six-point outline has a flat top and bottom inset by 5 and side points at
        // mid-height h / 2.
        case 6:
          poly = new Polygon();
          poly.addPoint(5, 0);
          poly.addPoint(w - 1 - 5, 0);
          poly.addPoint(w - 1, h / 2);
          poly.addPoint(w - 1 - 5, h - 1);
          poly.addPoint(5, h - 1);
          poly.addPoint(0, h / 2);
          g.fillPolygon(poly);
          g.setColor(outlineColor);
          g.drawPolygon(poly);
        break;
        case 7:
          g.fillOval(0, 0, w - 1, h - 1);
          g.setColor(outlineColor);
          g.drawOval(0, 0, w - 1, h - 1);
        break;
        // A rounded rectangle with 4-pixel corner arcs; the fill starts at 1,1, one pixel in from
        // the outline's corner.
        default:
          g.fillRoundRect(1, 1, w - 1, h - 1, 4, 4);
          g.setColor(outlineColor);
          g.drawRoundRect(0, 0, w - 1, h - 1, 4, 4);
        break;
      }
      g.translate(-x, -y);
    }
  }

  static final class ShapeChoiceRenderer extends SybLabel 
                                         implements ListCellRenderer{

    /**
     * The label is opaque so that the background colours set below are painted.
     */
    ShapeChoiceRenderer() {
      setOpaque(true);
    }
    
    public final Component getListCellRendererComponent(JList list, 
                                                        Object value,
                                                        int index, 
                                                        boolean isSelected,
                                                        boolean cellHasFocus) {
      // A null value clears the text and icon but leaves the colours from the previous cell.
      if (value == null) {
        setText("");
        setIcon(null);
      }
      else if (isSelected) {
        setBackground(UIManager.getColor("ComboBox.selectionBackground"));
        setForeground(UIManager.getColor("ComboBox.selectionForeground"));
        if (value instanceof ShapeFillIcon) {
          setIcon((ShapeFillIcon)value);
          setText("");
        }
        else if (value instanceof JLabel) {
          JLabel label = (JLabel)value;
          setIcon(label.getIcon());
          setText(label.getText());
        }
      }
      else {
        if (value instanceof ShapeFillIcon) {
          setIcon((ShapeFillIcon)value);
          setText("");
        }
        else if (value instanceof JLabel) {
          JLabel label = (JLabel)value;
          setIcon(label.getIcon());
          setText(label.getText());
        }
        setBackground(UIManager.getColor("ComboBox.background"));
        setForeground(UIManager.getColor("ComboBox.foreground"));
      }
      // The same label is returned for every cell, so each branch sets both icon and text.
      return this;
    }

  }

  ShapeChoiceComboBox() {
    super();
    setRenderer(new ShapeChoiceRenderer());
    // Size the icons to the width of the color choice combo box's custom entry.
    String customText = AccessPlanViewer.getI18NMessage("customize.color_choice_combobox.custom");
    FontMetrics metrics = getFontMetrics(getFont());
    int height = metrics.getHeight();
    // For example, a 40-pixel string, a 15-pixel line height and a 4-pixel icon gap give a width
    // of 40 + 15 + 2 + 4 = 61 pixels; the height is the font's line height.
    int width = metrics.stringWidth(customText) + height + 2 + 
                new SybLabel().getIconTextGap();

    // Items are added in code order 0 to 7 with a 1-pixel border, so each index equals its code.
    addItem(new ShapeFillIcon(0, width, height, 1));
    addItem(new ShapeFillIcon(1, width, height, 1));
    addItem(new ShapeFillIcon(2, width, height, 1));
    addItem(new ShapeFillIcon(3, width, height, 1));
    addItem(new ShapeFillIcon(4, width, height, 1));
    addItem(new ShapeFillIcon(5, width, height, 1));
    addItem(new ShapeFillIcon(6, width, height, 1));
    addItem(new ShapeFillIcon(7, width, height, 1));
  }

  final int getShape() {
    // Reads the code from the selected icon, so an item must be selected.
    return ((ShapeFillIcon)getItemAt(getSelectedIndex())).getShape();
  }

  final void setShape(int shape) {
    // Codes outside 0 to 7 select index 0, the rounded rectangle.
    switch (shape) {
      
      case 0:
        setSelectedIndex(0);
      break;
      case 1:
        setSelectedIndex(1);
      break;
      case 2:
        setSelectedIndex(2);
      break;
      case 3:
        setSelectedIndex(3);
      break;
      case 4:
        setSelectedIndex(4);
      break;
      case 5:
        setSelectedIndex(5);
      break;
      case 6:
        setSelectedIndex(6);
      break;
      case 7:
        setSelectedIndex(7);
      break;
      default:
        setSelectedIndex(0);
      break;
      
    }
  }

}

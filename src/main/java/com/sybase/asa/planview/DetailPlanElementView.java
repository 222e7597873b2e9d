/*
 * Renders one plan element as a detail node whose text is its tooltip HTML, recoloured for the
 * current state. setToolTipFont wraps the tooltip in a font tag and stores it. refreshText then
 * rewrites each black colour attribute in that HTML through a per-view ColorManager, and resizes
 * the component to the text plus a border. paint picks fill, border and shape for screen or print,
 * draws the node, refreshes the text and paints the label content on top. While printing under the
 * Windows look and feel, it switches to Motif for the paint and restores the previous one
 * afterwards.
 */
package com.sybase.asa.planview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

final class DetailPlanElementView extends PlanElementView {

  /**
   * Caches the hex strings for the normal and the selected text colour in static fields shared by
   * every view, while each instance keeps its own selection flag and the colour it last applied.
   */
  private static class ColorManager {
    private static String _str;
    private static String _sel_str;
    private static Color _clr = null;
    private static Color _sel_clr = null;
    private boolean _selected;
    private Color _current_clr = null;

    public ColorManager() {
      _selected = false;
    }

    public void setSelected(boolean selected) {
      _selected = selected;
    }

    /**
     * True when no colour has been applied yet or the given one differs; refreshText uses it to
     * skip rebuilding identical text.
     */
    public boolean hasChanged(Color color) {
      return _current_clr == null || !_current_clr.equals(color);
    }

    /**
     * Only literal ` color="#000000"` attributes match, and always in the text passed in, so
     * callers must pass the unrecoloured _detail.
     */
    public String replaceColor(String text, Color color) {
      String color_str = getColorString(color);
      _current_clr = color;
      // Length of the searched attribute; index + 9 is the first of its six hex digits.
      int color_len = 16;
      int index = 0;
      StringBuffer buffer = new StringBuffer(text);

      index = text.indexOf(" color=\"#000000\"", index);

      // Replacements keep the same length, so indexes in the original text stay valid
      while (index != -1) {
        // Example: for red the digits "000000" become "ff0000", so the buffer length never
        // changes.
        buffer.replace(index + 9, index + 9 + color_str.length(), color_str);
        index += color_len;
        index = text.indexOf(" color=\"#000000\"", index);
      }

      return buffer.toString();
    }

    private String getColorString(Color color) {
      if (_selected) {
        if (_sel_clr == null || !color.equals(_sel_clr)) {
          calculateSelectedColor(color);
        }

        return _sel_str;
      } else {
        if (_clr == null || !color.equals(_clr)) {
          calculateColor(color);
        }

        return _str;
      }
    }

    private void calculateColor(Color color) {
      final int alpha_mask = 0x10000000;

      _clr = color;
      // getRGB packs alpha into the top byte; OR-ing in the mask keeps the top hex digit non-zero
      // so toHexString always yields eight digits, and substring(2) drops the alpha pair. Example:
      // red gives ffff0000, then "ff0000".
      _str = Integer.toHexString(_clr.getRGB() | alpha_mask).substring(2);
    }

    private void calculateSelectedColor(Color color) {
      final int alpha_mask = 0x10000000;

      _sel_clr = color;
      _sel_str = Integer.toHexString(_sel_clr.getRGB() | alpha_mask).substring(2);
    }
  }

  private static final int BORDER = 10;

  /**
   * Tooltip HTML with black colour attributes; null until setToolTipFont runs, which makes
   * refreshText a no-op.
   */
  private String            _detail;
  private ColorManager      _color_manager = null;

  DetailPlanElementView(PlanElement element) {
    super(element);
  }

  private final ColorManager getColorManager() {
    if (_color_manager == null) {
      _color_manager = new ColorManager();
    }

    return _color_manager;
  }

  public final void refreshText() {
    if (_detail == null) {
      return;
    }

    ColorManager manager = getColorManager();
    Color color;

    if (_isPrinting) {
      color = Color.black;
      manager.setSelected(false);
    } else {
      if (isSelected()) {
        color = PlanViewProperties.getSelectedTextColor();
      } else {
        color = PlanViewProperties.getTextColor();
      }

      manager.setSelected(isSelected());
    }

    if (manager.hasChanged(color)) {
      String text = manager.replaceColor(_detail, color);
      setText(text);
    }

    // Example: a preferred size of 120 by 40 gives a component 140 by 40.
    Dimension dim = getPreferredSize();

    this.setSize((int) (dim.getWidth() + BORDER * 2), (int) dim.getHeight());
  }

  public final void setToolTipFont(String family) {
    String tt = _element.getTooltip();
    if (tt != null && tt.length() > 0) {
      _detail = new StringBuffer("<html><font face=\"").append(family).append("\" size=-1>").append(_element.getTooltip())
                                                                                           .append("</font></html>").toString();
    } else {
      _detail = "";
    }

    // Clearing the applied colour forces the next refreshText to rewrite the new HTML even when
    // the colour is unchanged.
    getColorManager()._current_clr = null;
    refreshText();
  }

  public final void paint(Graphics g) {
    Color fill, border;
    int shape;

    if (_isPrinting) {
      fill = Color.white;
      border = Color.black;
    } else {
      if (isSelected()) {
        fill = PlanViewProperties.getSelectedBgColor();
      } else {
        fill = PlanViewProperties.getBgColor();
      }

      border = getBorderColor();
    }

    // Order matters: physical IndexScan wins over logical Scan, which wins over materialized.
    if (_element.getPhysicalType().equals("IndexScan")) {
      shape = PlanViewProperties.getIndScanShape();
    } else if (_element.getLogicalType().equals("Scan")) {
      shape = PlanViewProperties.getScanShape();
    } else if (_element.isMaterialized()) {
      shape = PlanViewProperties.getMaterializedShape();
    } else {
      shape = PlanViewProperties.getDefaultShape();
    }

    if (!_isPrinting) {
      g.setColor(SystemColor.window);
      g.fillRect(0, 0, getWidth(), getHeight());
    }

    LookAndFeel old_laf = UIManager.getLookAndFeel();
    // Any failure, such as the Windows class being absent, is swallowed and painting proceeds with
    // the current look and feel.
    try {
      // Switch to the Motif L&F when printing under the Windows L&F
      if (_isPrinting && Class.forName("com.sun.java.swing.plaf.windows.WindowsLookAndFeel").isInstance(old_laf)) {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        updateUI();
      }
    } catch (Exception e) {
    }

    paintNode(g, fill, border, shape, 16, 10);
    refreshText();
    // Non-opaque, so the UI does not fill the background over the node shape before paintComponent
    // draws the text.
    setOpaque(false);
    this.paintComponent(g);

    // Revert the L&F when we're done
    if (_isPrinting) {
      try {
        UIManager.setLookAndFeel(old_laf);
      } catch (Exception e) {
      }
    }
  }

}

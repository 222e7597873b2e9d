/*
 * Extends tree printing with extra pages listing each plan element's detail value after the tree
 * pages. preparePrintout builds one HTML document from the views' values and lays it out at the
 * imageable size divided by SCALE. It then walks down the document, splitting it into page-height
 * bands that end at a line top, and stores each band as a PageView over the same text pane.
 * endPrintout maps a page index past the tree pages to one of those bands, paints it scaled into
 * the imageable area and adds a footer. preparePrintout must run before endPrintout, and each call
 * appends further bands.
 */
package com.sybase.asa.planview;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position.Bias;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;

final class DocumentedTreeGraph extends TreeGraph {

  /**
   * One page's horizontal band of the shared document, with its top and bottom stored already
   * multiplied by SCALE.
   */
  private static class PageView {
    private JTextComponent _doc_view;
    private int            _top;
    private int            _bottom;

    public PageView(JTextComponent doc_view, int top, int bottom) {
      _doc_view = doc_view;
      _top = (int) (top * SCALE);
      _bottom = (int) (bottom * SCALE);
    }

    public void print(Graphics2D g2) {
      g2.setClip(new Rectangle(0, 0, _doc_view.getWidth(), _bottom - _top));

      // Scales the document by SCALE, then shifts it up by the scaled top. Example: with SCALE 0.5
      // and a band starting at document y 1000, _top is 500, so y 1000 lands at 0.
      AffineTransform transform = new AffineTransform(SCALE, 0, 0, SCALE, 0, -_top);
      g2.transform(transform);

      _doc_view.getUI().paint(g2, _doc_view);

      try {
        // Applying the inverse returns g2's transform to what the caller passed; the clip stays
        // changed.
        g2.transform(transform.createInverse());
      } catch (NoninvertibleTransformException e) {
        throw new RuntimeException("Failed to invert transformation matrix");
      }
    }
  }

  private Vector _pageComponents = new Vector();
  /**
   * Static and not final, so it is shared by every instance; PageView also reads it.
   */
  static double  SCALE = 0.5;

  public DocumentedTreeGraph(PlanElementView[] views, int bw, int bh, int bs, String title, AccessPlanViewer pv) {
    super(views, bw, bh, bs, title, pv);
  }

  protected final int endPrintout(Graphics2D g2d, PageFormat pf, int pageIndex) {
    // Page indexes run across tree and detail pages; subtracting the product of _pages[0] and
    // _pages[1] gives the detail page. Example: a product of 6 makes page index 7 detail page 1.
    int docPage = pageIndex - _pages[0] * _pages[1];

    if (docPage < _pageComponents.size()) {
      g2d.translate(pf.getImageableX(), pf.getImageableY());
      g2d.setClip(0, 0, (int) pf.getImageableWidth(), (int) pf.getImageableHeight());

      ((PageView) _pageComponents.elementAt(docPage)).print(g2d);

      g2d.translate(-pf.getImageableX(), -pf.getImageableY());
      // The clip is widened to the full page so the footer, drawn below the imageable area, is
      // visible.
      g2d.setClip(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
      nonTreeFooter(g2d, pf, pageIndex);

      return Printable.PAGE_EXISTS;
    } else {
      return Printable.NO_SUCH_PAGE;
    }
  }

  protected final void preparePrintout(Graphics2D g2d, PageFormat pf, int pageIndex) {
    // The detail text is built into one HTML document sized to the
    // imageable area of the page. Rather than splitting the document,
    // find where each page break falls and store the visible band as a
    // PageView so it can be printed later.

    StringBuffer buffer = new StringBuffer("<html><body>");
    for (int i = 0; i < _views.length; ++i) {
      buffer.append("<br><strong><font size=+2>").append((i + 1) + ". ").append("</font></strong>");
      buffer.append(_views[i].getElement().getValue());
    }

    buffer.append("</body></html>");

    JTextPane document = new JTextPane();
    document.setEditorKit(new HTMLEditorKit());
    document.setText(buffer.toString());
    // Laying out at the imageable size divided by SCALE means that scaling by SCALE when printing
    // fills the page width.
    int w = (int) (pf.getImageableWidth() / SCALE);
    int h = (int) (pf.getImageableHeight() / SCALE);
    document.setSize(w, h);
    int layerbuttom = h;
    int layertop = 0;
    TextUI ui;

    View rootview;
    Rectangle renderArea = new Rectangle(0, 0, w, h);
    Shape layerstart = null;
    Bias bias[] = new Bias[2];

    while (true) {
      ui = document.getUI();
      rootview = ui.getRootView(document);

      // Finds the document offset at the bottom of the current page, inside a render area covering
      // everything laid out so far.
      int index = rootview.viewToModel(0, layertop + h, renderArea, bias);

      // Reaching the end offset minus one means the rest of the text fits on this page.
      if (index >= document.getDocument().getEndPosition().getOffset() - 1) {
        break;
      }

      try {
        // With backward bias, the line holding the break offset is found; its top plus the font's
        // maximum descent becomes this page's bottom, pushing the partly visible line to the next
        // page.
        layerstart = ui.getRootView(document).modelToView(index, renderArea, Bias.Backward);
      } catch (BadLocationException e) {
        throw new RuntimeException("Could not parse detail HTML.");
      }

      layerbuttom = (int) layerstart.getBounds().getY() + document.getFontMetrics(document.getFont()).getMaxDescent();
      renderArea = new Rectangle(0, 0, w, layerbuttom + h);
      // Growing the pane by one more page height gives the next pass room to lay out and locate
      // the following break.
      document.setSize(w, layerbuttom + h);

      // Record this page's band of the document
      _pageComponents.addElement(new PageView(document, layertop, layerbuttom));
      layertop = layerbuttom;
    }

    // Add the last page
    _pageComponents.addElement(new PageView(document, layertop, layertop + h));
  }

  // Footer for the detail pages printed after the tree

  private final void nonTreeFooter(Graphics2D g2d, PageFormat pf, int pageIndex) {
    // The current time and the graph name fill the printable.header message pattern.
    Date now = new Date(System.currentTimeMillis());

    Object[] args2 = new Object[2];
    args2[0] = now;
    args2[1] = getName();

    String time = MessageFormat.format(AccessPlanViewer.getI18NMessage("printable.header"), args2);
    g2d.setFont(g2d.getFont().deriveFont(Font.PLAIN, 8));

    int lenx = g2d.getFontMetrics().stringWidth(time);
    double cx = (pf.getImageableWidth() - lenx) / 2.;
    cx += pf.getImageableX();

    // The baseline sits one maximum ascent below the imageable bottom, placing the text in the
    // bottom margin, centred horizontally.
    g2d.drawString(time, (int) (cx), (int) (g2d.getFontMetrics().getMaxAscent() + pf.getImageableY() + pf.getImageableHeight()));

    // One-based detail page number, drawn 8 units below the header line with the same centring.
    int idx = pageIndex - _pages[0] * _pages[1] + 1;
    String sidx = idx + "";
    lenx = g2d.getFontMetrics().stringWidth(sidx);
    cx = (pf.getImageableWidth() - lenx) / 2.;
    cx += pf.getImageableX();

    g2d.drawString(sidx, (int) (cx), (int) (g2d.getFontMetrics().getMaxAscent() + 8 + pf.getImageableY() + pf.getImageableHeight()));
  }

}

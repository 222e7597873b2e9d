/*
 * Draws a tree of plan elements as node buttons in a Swing panel, with connecting lines, keyboard
 * and mouse selection, a popup menu and paged printing. Layout runs in three passes:
 * generateOffsets builds node geometry bottom-up, plantTree positions nodes from the root while
 * _extremes collects the bounds, and placeNodes shifts everything so the top-left corner lands at
 * (0,0). Mouse presses, arrow keys and reset all select a node through the button's doClick. The
 * resulting action event reaches actionPerformed and goes on to the registered
 * PlanSelectionListeners. Printing lays the tree out on the first print call of a job, splits the
 * scaled image into a grid of pages counted in _pages, and adds a header, footer and corner marks.
 */
package com.sybase.asa.planview;

import com.sybase.util.SybOptionPane;
import com.sybase.util.UIUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.text.TextAction;

public class TreeGraph extends JPanel implements ActionListener, Printable, KeyListener, MouseListener {
   /**
    * Node array with the root at index 0; each node names its parent index and a range of child
    * indices, firstChild to lastChild, which layout, painting and key navigation all rely on.
    */
   protected PlanElementView[] _views;
   /**
    * Kept at the same index as its view, so destroy can detach exactly the listener that
    * processView attached.
    */
   private MouseListener[] _viewMouseListener = null;
   private String _name; // name shown in the printed header/footer
   private long _IOCount;
   /**
    * Largest row count over all nodes, raised to at least 10, handed to every view as the scale
    * for its statistics graphics.
    */
   private long _rowCount;
   private double _runtime;
   private int _orientation;
   private int _border;
   private int _level_separation;
   /**
    * Layout bounds indexed by MIN_X, MIN_Y, MAX_X and MAX_Y, in plantTree coordinates; null from
    * the start of each layoutTree until the root is planted.
    */
   private int[] _extremes;
   /**
    * Page grid size of the current print job, indexed by PAGES_VERT and PAGES_HORZ.
    */
   protected int[] _pages;
   /**
    * Set by the first print call of a job so later page calls reuse its layout and page counts;
    * printTree clears it on every exit path.
    */
   private boolean _print_initialized;
   /**
    * Factor from component pixels to printer units; 1.0 until one of the setPrintScale overloads
    * changes it.
    */
   private double _print_scale;
   // Indices into _extremes for maximum and minimum x/y values
   private static final int MIN_X = 0;
   private static final int MIN_Y = 1;
   private static final int MAX_X = 2;
   private static final int MAX_Y = 3;
   protected static final int HEAD_FOOT_FONT_SIZE = 8;
   /**
    * Vertical space reserved for the header on the first page, also added to the height when pages
    * are counted.
    */
   protected static final int HEAD_FOOT_SIZE = 16;
   public static final int PAGES_VERT = 0;
   public static final int PAGES_HORZ = 1;
   public static final int BASIC_BORDER = 1, DETAIL_BORDER = 5;
   public static final int BASIC_LEVEL = 20, DETAIL_LEVEL = 20;

   /**
    * Static, so one dialog instance is shared by every TreeGraph and is created on first use.
    */
   private static CustomizeDialog _customizeDialog = null;
   private static PrintTreeDialog _printDialog = null;
   private List _selection_listeners;

   private ButtonGroup _buttonGroup = new ButtonGroup();
   
   // popup menu components
   private JPopupMenu _popup;
   private TextAction _popupHelpItem;
   
   private String _toolTipFontName;
   
   private AccessPlanViewer _accessPlanViewer;

   /**
    * Read by the arrow-key handlers; updated by node presses, key moves and reset.
    */
   int _selectedIndex; // index of the currently selected node
  
   public TreeGraph(PlanElementView[] nodes, int orientation, int border, int level, String name, AccessPlanViewer accessPlanViewer) {
      _name = name;
      _border = border;
      _level_separation = level;
      _print_initialized = false;
      _pages = new int[2];
      _accessPlanViewer = accessPlanViewer;
      
   // make the tooltips never go away!
   ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);   

   // create popup menu
   _popup = new JPopupMenu();
   //popup menu items
   TextAction tmp = new TextAction(AccessPlanViewer.getI18NMessage("popup.customize")) {
      public final void actionPerformed(ActionEvent e) {
         customizeActionPerformed();
      }
   };
   // The mnemonic is the first character of the localized message.
   tmp.putValue(TextAction.MNEMONIC_KEY, new Integer((int)AccessPlanViewer.getI18NMessage("popup.customize_mnemonic").charAt(0)));
   _popup.add(tmp);
   
   tmp = new TextAction(AccessPlanViewer.getI18NMessage("popup.print")) {
      public final void actionPerformed(ActionEvent e) {
         printTree();
      }
   };
   tmp.putValue(TextAction.MNEMONIC_KEY, new Integer((int)AccessPlanViewer.getI18NMessage("popup.print_mnemonic").charAt(0)));
   _popup.add(tmp);
   
   _popup.addSeparator();
   
   _popupHelpItem = new TreeGraphClosure3(this, AccessPlanViewer.getI18NMessage("popup.help"));
   _popupHelpItem.putValue(TextAction.MNEMONIC_KEY, new Integer((int)AccessPlanViewer.getI18NMessage("popup.help_mnemonic").charAt(0)));
   _popup.add(_popupHelpItem);
   
      // With no layout manager, node positions come only from placeNodes calling setLocation.
      setLayout(null);
      setBackground(SystemColor.window);
      _views = nodes;
      _orientation = orientation;
      _print_scale = 1.0;
      // addViews adds and wires the views before layoutTree positions them; reset then selects the
      // root, and since no selection listener can be registered yet, no PlanSelectionEvent reaches
      // anyone.
      addViews();
      layoutTree();
      reset();
      addKeyListener(this);
      addMouseListener(this);
   }
   
   public void subQuerySelect(String query)
   {
      if (_accessPlanViewer != null) {
         _accessPlanViewer.subQuerySelect(query);
      }
   }
   
   public String getName() {
      return _name;
   }
   
   
   public void printTree()
   {
      // Walks up the container chain to the nearest Frame, which becomes the owner of the print
      // dialog.
      Component fc = getParent();
      for (;fc != null && !(fc instanceof Frame); fc=fc.getParent())
         ;
      
      // The shared dialog is built once; later calls rebind it to this tree through init.
      if (_printDialog == null)
           _printDialog = new PrintTreeDialog((Frame)fc, this);
      else
      	_printDialog.init(this);
      _printDialog.show();
      Cursor c = getCursor();
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // The printer job, page format and tree to print all come from the dialog; pj.print then
      // calls back print(Graphics, PageFormat, int) once per page.
      if (_printDialog.isAccepted()) {
         PrinterJob pj = _printDialog.getPrinterJob();
         PageFormat pf = _printDialog.getPageFormat();
         TreeGraph tree = _printDialog.getTreeGraph();

         try {
            pj.setPrintable(tree, pf);
            pj.print();
         } catch (PrinterException e) {
               e.printStackTrace();
               // Clearing the flag on failure, success and cancel alike makes the next job redo
               // the print layout and page count.
               _print_initialized = false;
               setCursor(c);
               SybOptionPane.showMessageDialog(
                  this, AccessPlanViewer.getI18NMessage("message.print_failed"), 
                  AccessPlanViewer.getI18NMessage("error"), JOptionPane.ERROR_MESSAGE);
               return;
         }
   
   
         _print_initialized = false;
         setCursor(c);
            SybOptionPane.showMessageDialog(
                  this, AccessPlanViewer.getI18NMessage("message.print_done"), 
                  AccessPlanViewer.getI18NMessage("completed"), JOptionPane.INFORMATION_MESSAGE);
      }
      else {
         _print_initialized = false;
         setCursor(c);
      }

   }
   
   
   public void reset() {
      _selectedIndex = 0;
      // doClick fires the view's action event, so actionPerformed reports the root to the
      // selection listeners.
      _views[_selectedIndex].doClick();
   }
   
   public void refresh() {
      for (int i=0; i<_views.length; i++) {
         _views[i].refreshText();
      }
      // Text changes can change node sizes, so the whole layout is redone after the text refresh.
      layoutTree();
   }

   // called when the 'down arrow' key is pressed
   public void moveDown() {
      PlanElementView view = _views[_selectedIndex];
      if(!view.isLeaf()) {
         // Always descends to the first child; leaves have no child to move to.
         _selectedIndex = view.firstChild();
         _views[_selectedIndex].doClick();         
      }      
   }
   
   // called when the 'up arrow' key is pressed
   public void moveUp() {
      // Index 0 is the root, which has no parent, so up does nothing there.
      if(_selectedIndex!=0) {
         _selectedIndex = _views[_selectedIndex].getElement().parent();
         _views[_selectedIndex].doClick();               
      }
   }   
   
   // called when the 'left arrow' key is pressed
   public void moveLeft() {
      if(_selectedIndex!=0) {
         PlanElementView nodeParent = _views[_views[_selectedIndex].parent()];
         // Siblings occupy the parent's index range firstChild..lastChild, so stepping by one
         // stays among them and stops at either end without wrapping; the root has no siblings.
         if(_selectedIndex > nodeParent.firstChild()) {
            --_selectedIndex;
            _views[_selectedIndex].doClick();         
         }
      }
   }
   
   // called when the 'right arrow' key is pressed
   public void moveRight() {
      if(_selectedIndex!=0) {
         PlanElementView nodeParent = _views[_views[_selectedIndex].parent()];
         // Mirrors moveLeft, stopping at the parent's lastChild.
         if(_selectedIndex < nodeParent.lastChild()) {
            ++_selectedIndex;
            _views[_selectedIndex].doClick();                     
         }
      }
   }

   public void toggleTooltip(KeyEvent event) {
      // Hands the F1 key event to the selected node so that component handles it itself.
      Component comp = _views[_selectedIndex];
      if(comp!=null)
         comp.dispatchEvent(event);
   }   
   
   /**
    * Child components are removed first, then the new nodes are added, wired and laid out.
    */
   public void setNodes(PlanElementView[] nodes) { removeAll(); _views = nodes; addViews(); layoutTree(); }
   public PlanElementView[] getNodes() { return _views; }
   
   public void layoutTree() {
      generateOffsets();
      // Clearing the bounds lets adjustExtremes reseed them from the root, so a shrunken tree does
      // not keep old extremes.
      _extremes = null;
      // The root is planted at (0,0); children may land at negative coordinates, which placeNodes
      // later shifts away.
      plantTree(_views[0], 0, 0);

      placeNodes();
   }
   
   // Generate offsets of nodes relative to their children
   private void generateOffsets() {
      // Generate offsets
      for (int i = _views.length - 1; i >= 0; i--) {
         PlanElementView view = _views[i];
         if (!view.isLeaf()) {
            view.setupGeometry(_orientation);
            // Inner nodes merge their children's geometries using the border and level separation;
            // leaves get a geometry padded by _border alone.
            view.getGeometry().mergeWithChildren(view.getChildGeometries(_views), _border, _level_separation, _orientation);
         }
         else
            view.setupGeometry(_orientation,  _border);
      }
   }

   // Starting at the root, place each node in the tree relative to the parent's location.
   private void plantTree(PlanElementView view, int x, int y) {
      TreeGeometry geom = view.getGeometry();
      geom.setPosition(x, y, _orientation);
      adjustExtremes(geom);
    
      if (!view.isLeaf()) {
         PlanElementView child;
         TreeGeometry cgeom;
         int childx, childy;

         int ci = view.firstChild();
         child = _views[ci];
         cgeom = child.getGeometry();
         // The running position for the second child is the parent's position plus the first
         // child's offset, computed before the first child is planted.
         childx = geom.getX() + cgeom.getXOffset(_orientation);
         childy = geom.getY() + cgeom.getYOffset(_orientation);
         // The first child shares the parent's coordinates.
         plantTree(child, geom.getX(), geom.getY());
         ci++;

         for (;ci <= view.lastChild(); ci++) {
            child = _views[ci];
            cgeom = child.getGeometry();
            // Each later child is planted at the running position, which then advances by that
            // child's own offset to give the next sibling's start.
            plantTree(child, childx, childy);
            childx += cgeom.getXOffset(_orientation);
            childy += cgeom.getYOffset(_orientation);
         }
      }
      connectToParent(view); // connect to parent once all children are resolved
   }
   
   private void placeNodes() {
      PlanElementView view = _views[0];
      TreeGeometry cgeom = view.getGeometry();
      // Subtracting the minimums moves the bounding box to (0,0); for example, with MIN_X at -120
      // a node at x -120 ends up at x 0.
      view.setLocation(cgeom.getX()-_extremes[MIN_X], cgeom.getY()-_extremes[MIN_Y]);
      for (int i=1; i<_views.length; i++) {
         view = _views[i];
         cgeom = view.getGeometry();
         view.setLocation(cgeom.getX()-_extremes[MIN_X], cgeom.getY()-_extremes[MIN_Y]);
         // Parent lines get the same shift; the root is left out of the loop because its line was
         // cleared.
         cgeom.getLineToParent().offset(-_extremes[MIN_X], -_extremes[MIN_Y]);
      }
   }

   private String getToolTipFont() {
      // The default tooltip font name is read once from a sample tooltip and cached for every
      // later node.
      if (_toolTipFontName == null) {
         // read the default font from a sample tool tip
         JToolTip tt = new JToolTip();
         tt.setTipText("text");
         _toolTipFontName = tt.getFont().getName();
      }
      return _toolTipFontName;
   }
   
   private void addViews() {
      for (int i=0; i<_views.length; i++) {
         PlanElementView view = _views[i];
         view.setToolTipFont(getToolTipFont());
         // The first pass finds the largest row count and runtime over all nodes.
         if (_rowCount < view.getElement().getRowCount()) {
            _rowCount = view.getElement().getRowCount();
         }
         if (_runtime < view.getElement().getRuntime()) {
            _runtime = view.getElement().getRuntime();
         }
      }
      // With a floor of 10, a tree whose largest row count is 4 still scales its stats against 10.
      if (_rowCount < 10) {
      _rowCount = 10;
      }    
      for (int i=0; i<_views.length; i++) {
         // The second pass runs only after both maxima are final, so every view scales against the
         // same values.
         _views[i].initGraphicalStats(_rowCount, _runtime, _views);
      }
      
      _viewMouseListener = new MouseListener[_views.length];
      for (int i=0; i<_views.length; i++) {
         processView(_views[i], i);
      }
   }
   
   private void processView(final PlanElementView view, final int index) {
      _buttonGroup.add(view);
      _viewMouseListener[index] = new MouseListener() {
         public final void mouseClicked(MouseEvent e) {
         }
         public final void mouseEntered(MouseEvent e) {
         }
         public final void mouseExited(MouseEvent e) {
         }
         public final void mousePressed(MouseEvent e) {
            // Focus is requested so arrow keys reach keyPressed; the captured index keeps keyboard
            // navigation in step with mouse selection.
            requestFocus();
            _selectedIndex = index;
            view.doClick();
         }
         public final void mouseReleased(MouseEvent e) {
         }
      };
      // The listener is stored by index so destroy can remove it later.
      view.addMouseListener(_viewMouseListener[index]);      
      view.setParentTree(this);
      add(view);
      // This panel hears each node's action events and turns them into PlanSelectionEvents.
      view.addActionListener(this);
   }
   
   /**
    * Reporting true lets requestFocus succeed, so key events reach this panel.
    */
   public boolean isFocusable() { return true; }
      
   private void connectToParent(PlanElementView view) {
      int pi = view.parent();
      // A parent index of -1 marks the root, which gets no line.
      if (pi != -1)
         view.getGeometry().makeLineToParent(_views[pi].getGeometry(), _orientation);
      else
         view.getGeometry().clearLineToParent();
   }
   
   private void adjustExtremes(TreeGeometry g) {
      // The first geometry seeds all four bounds, so the minimums and maximums start from a real
      // node rather than zero.
      if (_extremes == null)
         _extremes = new int[] { g.getX(), g.getY(), g.getX()+g.getWidth(_orientation), g.getY() + g.getHeight(_orientation) };
      _extremes[MIN_X] = Math.min(g.getX(), _extremes[MIN_X]);
      _extremes[MIN_Y] = Math.min(g.getY(), _extremes[MIN_Y]);
      _extremes[MAX_X] = Math.max(g.getX()+g.getWidth(_orientation), _extremes[MAX_X]);
      _extremes[MAX_Y] = Math.max(g.getY()+g.getHeight(_orientation), _extremes[MAX_Y]);
   }
   
   public Dimension getPreferredSize() {
      // Adds a 50-pixel margin; for example, bounds from x -120 to 380 give a width of 550.
      return new Dimension(_extremes[MAX_X]-_extremes[MIN_X]+50, 50+_extremes[MAX_Y]-_extremes[MIN_Y]);
   }
   
   protected void paintComponent(Graphics g) {
      // Every paint redoes the text and layout, so display changes show up on the next repaint;
      // lines are drawn after the background so they stay visible.
      refresh();
      super.paintComponent(g);
      g.setColor(PlanViewProperties.getLineColor());
      paintLines(g);
   }
   
   
   /**
    * Emptying these hooks leaves printComponent as the only printing path, and it draws each node
    * itself.
    */
   protected void printChildren(Graphics g) {}
   protected void printBorder(Graphics g) {}

   protected void printComponent(Graphics g) {
      // paint a white background, the connecting lines, then each node at its own position
      g.setColor(Color.white);
      g.fillRect(0,0,getWidth(),getHeight());
      g.setColor(Color.black);
      paintLines(g);
      for (int i=0; i<_views.length; i++) {
         // Each node prints at its own position by translating the graphics there and back again.
         g.translate(_views[i].getX(), _views[i].getY());
         _views[i].print(g);
         g.translate(-_views[i].getX(),-_views[i].getY());
      }
   }
   
   private void paintLines(Graphics g) {
      // Starts at 1 because the root has no line; each line is drawn with the stroke width of its
      // child node.
      for (int i=1; i<_views.length; i++) {
         ((Graphics2D)g).setStroke(new BasicStroke(_views[i].getLineThickness(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
         _views[i].getGeometry().getLineToParent().paint(g);
      }
      ((Graphics2D)g).setStroke(new BasicStroke());
   }

   public void addPlanSelectionListener(PlanSelectionListener l) {
      if (_selection_listeners == null) _selection_listeners = new ArrayList();
      _selection_listeners.add(l);
   }
   public void removePlanSelectionListener(PlanSelectionListener l) {
      if (_selection_listeners != null)
            _selection_listeners.remove(l);
   }

   /**
    * actionPerformed indicates that an node has been clicked.  The click is converted into an appropriate
    * PlanSelectionEvent and sent to the registered selection listeners.
    * @param e The node selection event.
    */
   public void actionPerformed(ActionEvent e) {
      // Only node views register this listener in processView, so the source is always a
      // PlanElementView.
      PlanElement pe = ((PlanElementView)e.getSource()).getElement();
      PlanSelectionEvent pse = new PlanSelectionEvent(pe, this);
      if (_selection_listeners != null)
         for (int i = _selection_listeners.size()-1; i>=0 ; i--)
            ((PlanSelectionListener)_selection_listeners.get(i)).elementSelected(pse);
   }

   void customizeActionPerformed() {
      // The popup is hidden before the dialog opens.
      _popup.setVisible(false);
      if (_customizeDialog == null) {
        Component c = getParent();
        for (;c != null && !(c instanceof Frame); c=c.getParent())
           ;
        _customizeDialog = new CustomizeDialog((Frame)c);
      }
      UIUtils.ensureWindowIsVisible(_customizeDialog);
      _customizeDialog.setVisible(true);
      Cursor c = getCursor();
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // repaint leads to paintComponent, which refreshes and relays out the tree with the current
      // settings.
      repaint();
      setCursor(c);
   }
   
   final void helpActionPerformed() {
      PlanViewHelpManager.INSTANCE.openGeneralHelp();
   }
   
   // Sets the print scale and stores the resulting page counts in the given array.
   public void setPrintScale(double percentage, int[] pages, PageFormat fmt) {
      // The value is used directly as the scale factor, so 0.5 halves the printed size.
      _print_scale = percentage;
      int i;

      // The printing flag is on only while the layout is measured, so the size used below is the
      // print layout size.
      for (i=0; i<_views.length; i++)
         _views[i].setPrinting(true);
         
      refresh();
      setSize(getPreferredSize());
         
      for (i=0; i<_views.length; i++)
         _views[i].setPrinting(false);

      // calculate the number of pages that will be needed.
      pages[PAGES_VERT] = (int)((getHeight() * _print_scale + HEAD_FOOT_SIZE) / fmt.getImageableHeight()) + 1;
      pages[PAGES_HORZ] = (int)((getWidth() * _print_scale)  / fmt.getImageableWidth()) + 1;
   }
      
   public double setPrintScale(int width_pages, int height_pages, PageFormat fmt) {
      double x_scale, y_scale;
      double width, height;

      // The target area in printer units is the page count times the imageable size on each axis.
      width = width_pages * fmt.getImageableWidth();
      height = height_pages * fmt.getImageableHeight();
         
      int i;
         
      for (i=0; i<_views.length; i++)
         _views[i].setPrinting(true);
      
      refresh();
      setSize(getPreferredSize());

      for (i=0; i<_views.length; i++)
         _views[i].setPrinting(false);

      // For example, 2 pages of 468 give 936, and a width of 1199 gives 936/1200, or 0.78. One
      // page of 648, less 16 for the header, over a height of 799 gives 632/800, or 0.79. The
      // smaller value, 0.78, keeps both axes within the pages.
      x_scale =(width)/(getWidth()+1);

      // leave room for the header
      y_scale = (height-HEAD_FOOT_SIZE) / (getHeight()+1);

      _print_scale = x_scale<y_scale?x_scale:y_scale;
         
      return _print_scale;
   }

   public int print(Graphics graphics, PageFormat format, int pageIndex) {
      Graphics2D g = (Graphics2D)graphics;
      // Shifts the drawing one unit inside the imageable area.
      int offset=1;

      // On the first call, lay the tree out for printing and count the pages.
      if (!_print_initialized) {
         // Layout and page counts are computed once per job, here, and reused by every later page
         // call.
         _print_initialized = true;
         int i;
         for (i=0; i<_views.length; i++)
            _views[i].setPrinting(true);

         refresh();
         setSize(getPreferredSize());
         
         _pages[PAGES_VERT] = (int)((getHeight() * _print_scale + HEAD_FOOT_SIZE) / format.getImageableHeight()) + 1;
         _pages[PAGES_HORZ] = (int)((getWidth() * _print_scale)  / format.getImageableWidth()) + 1;
         preparePrintout(g, format, pageIndex);
      }
      else if (pageIndex < _pages[PAGES_HORZ]*_pages[PAGES_VERT]) {
         int i;
         for (i=0; i<_views.length; i++)
            _views[i].setPrinting(true);
      }

      int resp = -1;

      if (pageIndex < _pages[PAGES_HORZ]*_pages[PAGES_VERT])
      {
         // On the first page, move the tree graph down to make room for the header.
         if (pageIndex == 0)
            g.translate(0, HEAD_FOOT_SIZE);

         // Moves the origin to the imageable area; on page 0 this comes on top of the header
         // shift.
         g.translate((int)format.getImageableX()+offset, (int)format.getImageableY()+offset);

         g.setClip(0,0,(int)format.getImageableWidth(), (int)format.getImageableHeight());

         // Scales the tree and shifts it so this page shows its own cell of the grid: with 3 pages
         // across, page 4 is column 1, row 1, and starts one imageable width and one imageable
         // height into the scaled image.
         AffineTransform at = new AffineTransform(_print_scale, 0,
                    0, _print_scale,
                    -(pageIndex %_pages[PAGES_HORZ])*format.getImageableWidth(),
                    -(pageIndex/_pages[PAGES_HORZ])*format.getImageableHeight());
         g.transform(at);

         // render the page
         print(g);

         // A scale of 0 cannot be inverted, so it ends the print call with a RuntimeException.
         try { g.transform(at.createInverse()); }
         catch (NoninvertibleTransformException ite) {
            throw new RuntimeException("Failed to invert transformation matrix");
         }

         // Undo the translation in the y direction for the header.
         if (pageIndex == 0)
            g.translate(0, -HEAD_FOOT_SIZE);

         // Undo the translation for the imageable start.
         g.translate(-(int)format.getImageableX(), -(int)format.getImageableY() );
         // The clip is widened to the whole sheet so margins, header and footer can be drawn.
         g.setClip(0,0,(int)format.getWidth(), (int)format.getHeight());

         // Render the margins. (Actually, this writes out everything that needs
         // to go outside the margins).
         printMargins(g, format, pageIndex);

         // Tells the PrinterJob that the page was rendered.
         resp = PAGE_EXISTS;

         // Mark the end of the printing of this page.
         for (int i=0; i<_views.length; i++)
            _views[i].setPrinting(false);

      }
      else {
         // Invoke the customized method to wrap up the printing.
         resp = endPrintout(g, format, pageIndex);
      }
   return resp;
   }

   protected int endPrintout(Graphics2D g, PageFormat format, int pageIndex) {
      // Reached once pageIndex passes the last page; subclasses may override it to print more.
      return Printable.NO_SUCH_PAGE;  // meaning it's all over
   }

   // No-op hook called before the first page is printed; subclasses may override it.
   protected void preparePrintout(Graphics2D g, PageFormat format, int pageIndex) {}

   private void printMargins(Graphics2D g, PageFormat format, int pageIndex) {
      // This is the width of the lines indicating where the graph
      // can be extended past the outside edge of the paper.
      float line_width = 0.25f;
      // Length of the corner marks.
      int s = 9;

      // blank out everything outside the imageable area
      g.setColor(Color.white);
      // Four white strips cover everything outside the imageable area, leaving the margins free
      // for the header, footer and marks.
      g.fillRect(0,0,  (int)(format.getImageableX()),(int)format.getHeight() );
      g.fillRect( (int)(format.getImageableX()+format.getImageableWidth()),0,
            (int)(format.getWidth()), (int)format.getHeight() );

      g.fillRect((int)format.getImageableX() ,0,
            (int)format.getImageableWidth(), (int)(format.getImageableY()));

      g.fillRect((int)format.getImageableX() ,
            (int)(format.getImageableY()+format.getImageableHeight()),
            (int)format.getImageableWidth(),  (int)format.getHeight() );
      g.setColor(Color.black);

      // Only the first page gets the header, in the space made by the HEAD_FOOT_SIZE shift.
      if (pageIndex == 0)
         printHeader(g, format);

      // Footers and corner marks appear only when the tree spans more than one page; each mark is
      // 9 units long and reaches out from a corner of the imageable area.
      if (_pages[PAGES_HORZ]*_pages[PAGES_VERT] > 1) {
         printFooter(g, format, pageIndex);
         g.setStroke(new BasicStroke(line_width));
         int x = (int)(format.getImageableX());
         int y = (int)(format.getImageableY());

         // the next four blocks draw marks at the four corners.
         g.drawLine( x-s, y,   x ,y);
         g.drawLine( x, y-s, x, y);

         x = (int)(format.getImageableX() + format.getImageableWidth());
         g.drawLine( x, y,   x+s , y);
         g.drawLine( x, y-s, x, y );

         y = (int)(format.getImageableY() + format.getImageableHeight());
         g.drawLine( x, y,   x+s, y);
         g.drawLine( x, y, x, y + s);

         x = (int)(format.getImageableX());
         g.drawLine( x-s, y, x, y);
         g.drawLine( x, y, x, y + s);
      }
   }

   private void printHeader(Graphics2D g, PageFormat format) {

      java.util.Date date = new java.util.Date(System.currentTimeMillis());
      String header;
      
      g.setFont(g.getFont().deriveFont(Font.PLAIN, (float)HEAD_FOOT_FONT_SIZE));

   // The current date and the tree name fill the localized header pattern as arguments 0 and 1.
   header = MessageFormat.format(AccessPlanViewer.getI18NMessage("printable.header"), new Object[] {date, _name});

      int fontAscent;
      fontAscent = g.getFontMetrics().getMaxAscent();
      // The baseline sits one maximum ascent below the imageable top, so the text starts at the
      // top edge of the imageable area.
      g.drawString(header, (int)(format.getImageableX()),(int)(fontAscent+format.getImageableY()) );
   }
   
   private void printFooter(Graphics2D g, PageFormat format, int pageIndex) {
           
      java.util.Date date = new java.util.Date(System.currentTimeMillis());
      String footer;
      
      g.setFont(g.getFont().deriveFont(Font.PLAIN, (float)HEAD_FOOT_FONT_SIZE));
      footer = MessageFormat.format(AccessPlanViewer.getI18NMessage("printable.header"), new Object[] {date, _name});
      int fontAscent, stringWidth;
      fontAscent = g.getFontMetrics().getMaxAscent();
      stringWidth = (int)g.getFontMetrics().stringWidth(footer);
      double top = format.getImageableY();
      double height = format.getImageableHeight();
      double left = format.getImageableX();
      double width = format.getImageableWidth();
      // The first footer line is centered horizontally just below the imageable area.
      g.drawString(footer, (int)(left+(width-stringWidth)/2),(int)(top+fontAscent+height));
      
      // The grid row of this page is turned into a row label made of characters from a localized
      // string of length N.
      int y = pageIndex/_pages[PAGES_HORZ];
      String alpha = AccessPlanViewer.getI18NMessage("printable.row_ids");
      StringBuffer row_id = new StringBuffer();
      do
         {
            // Rows 0 to N-1 get one character; row N gets the first character twice, and row N+1
            // gets the first then the second. Decrementing after each division gives this
            // spreadsheet-column style numbering.
            row_id.insert(0, alpha.charAt(y %alpha.length()));
            y /= alpha.length();
         }
      while (! (--y <0));


   // The row label and the 1-based column number fill the footer pattern.
   Object[] oArray = {row_id.toString(), new Integer(pageIndex%_pages[PAGES_HORZ] + 1)};
   footer = MessageFormat.format(AccessPlanViewer.getI18NMessage("printable.footer"), oArray);
   fontAscent = g.getFontMetrics().getMaxAscent();
   stringWidth = (int)g.getFontMetrics().stringWidth(footer);
   // The second line sits HEAD_FOOT_FONT_SIZE lower than the first.
   g.drawString(footer, (int)(left+(width-stringWidth)/2),(int)(fontAscent+HEAD_FOOT_FONT_SIZE+top+height));
   }
   
   public void keyPressed(KeyEvent event) {
      // Arrow keys move the selection through the tree; F1 is passed to the selected node; other
      // keys are ignored.
      switch(event.getKeyCode()) {
         case KeyEvent.VK_DOWN: moveDown(); break;
         case KeyEvent.VK_UP: moveUp(); break;
         case KeyEvent.VK_LEFT: moveLeft(); break;
         case KeyEvent.VK_RIGHT: moveRight(); break;
         case KeyEvent.VK_F1: toggleTooltip(event); break;
      }
   }   
   
   public void keyReleased(KeyEvent event) {} 
   public void keyTyped(KeyEvent event) {} 
      
   public void mouseClicked(MouseEvent event) {} 
   public void mouseEntered(MouseEvent event) {}
   public void mouseExited(MouseEvent event) {}
   public void mousePressed(MouseEvent e)  {
      // Pressing on the panel takes focus, so arrow keys work after a click on an empty area.
      requestFocus();
      maybeShowPopup(e);
   }
   public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
   }  
   
   private void maybeShowPopup(MouseEvent e) {
      // Both press and release are checked because platforms differ in which one is the popup
      // trigger; help is disabled while the help manager asks for it.
      if (e.isPopupTrigger()) {
         _popupHelpItem.setEnabled(!PlanViewHelpManager.INSTANCE.getShowAsDisabled()); 
         _popup.show(e.getComponent(), e.getX(), e.getY());
      }
   }
   
   /**
    * destroy -- release all references held by this tree so they can be garbage collected.
   */
   void destroy() {
   	// Child components and this panel's own listeners are removed before the references are
   	// dropped.
   	removeAll();
      removeKeyListener(this);
      removeMouseListener(this);
      
      if(_selection_listeners!=null) {
         _selection_listeners.clear();
         _selection_listeners = null;
      }
      _buttonGroup = null;
      _popup = null;
      _popupHelpItem = null;
      _accessPlanViewer = null;
      
      if (_views != null) {
          for (int i = 0; i < _views.length; ++i) {
              // Each view is destroyed and its own mouse listener removed before its slot is
              // cleared.
              _views[i].destroy();
              _views[i].removeMouseListener(_viewMouseListener[i]);
              _viewMouseListener[i] = null;
              _views[i] = null;
          }
      }
      _viewMouseListener = null;
      _views = null;
   }
}

package com.sybase.asa.planview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.text.TextAction;

// ==========================================================================================
// Description:    PlanElementView is an abstract class that implements behaviour common
//                 to all PlanElement objects that appear in the Graphical Plan Viewer.
// ==========================================================================================

// -------------------------------------------------------------------------
//    Class          : PlanElementView
//    Superclass     : JToggleButton
//    Interfaces     : MouseListener
// -------------------------------------------------------------------------
abstract class PlanElementView extends JToggleButton implements MouseListener {
    protected PlanElement _element; // element being displayed
    protected TreeGraph   _parentTree;

    protected boolean _isPrinting; // current painting PlanElementView into print

    private int   _borderColor; // border color index into BorderColor array
    private float _lineThickness; // relative rows processed (0.0 - 1.0)
    private String _keyPerformance; // runtime description info
    private TreeGeometry _geometry; // geometry of this node;

    // Array of predefined colours used for arcs in the plan graphs.
    // This array is built based on the values of PlanViewProperties.FAST_COLOR
    // and PlanViewProperties.SLOW_COLOR.
    // Element 0 (fastest) is comprised of the value of PlanViewProperties.FAST_COLOR.
    // Element 9 (slowest) is comprised of the value of PlanViewProperties.SLOW_COLOR.
    // All intermediate colours are intermediate values between these extreme colours.

    private static final int NUM_COLORS = 10;
    private static Color[] BorderColors = new Color[NUM_COLORS];
    static {
        for (int i = 0; i < NUM_COLORS; i++) {
            BorderColors[i] = null;
        }
    };

    // Default Stroke
    private static final Stroke DEFAULT_STROKE = new BasicStroke();

    // the line thickness when painting a component normally.
    private static final int THIN = 1;

    // the line thickness when painting an element that has subqueries.
    private static final int THICK = 2;

    // the thin inset when painting a component normally
    private static final int THIN_INSET = 1;

    // the thick inset.
    // used to paint a component with filled container, outline and inside text
    private static final int THICK_INSET = 1;

    // Stroke for thin lines
    private static final Stroke THIN_STROKE = new BasicStroke(THIN);
    // Stroke for thick lines
    private static final Stroke THICK_STROKE = new BasicStroke(THICK);

    //Pop-up menu for this element view
    private JPopupMenu  _popup;
    //Pop-up Help item for this element view
    private TextAction  _popupHelpItem;

    // Max number of subqueries wanted in the pop-up
    private static final int MAX_MENU_SUBQUERIES = 10;


    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------
    PlanElementView(PlanElement element) {
        _element            = element;
        _isPrinting         = false;
        _borderColor        = 0;
        _lineThickness      = 1.0f;
        _keyPerformance     = "";
        _geometry           = null;
        _parentTree         = null;

        if (_element == null)
            throw new NullPointerException("element is null");

        // set up the pop up menu for nodes
        _popup = new JPopupMenu();

        //Add Customize pop-up item
        TextAction popupAction = new TextAction(AccessPlanViewer.getI18NMessage("popup.customize")) {
            public final void actionPerformed(ActionEvent e) {
                customizeActionPerformed();
            }
        };
        popupAction.putValue("MnemonicKey", new Integer(AccessPlanViewer.getI18NMessage("popup.customize_mnemonic").charAt(0)));
        _popup.add(popupAction);

        //Add Print pop-up item
        popupAction = new TextAction(AccessPlanViewer.getI18NMessage("popup.print")) {
            public final void actionPerformed(ActionEvent e) {
                _parentTree.printTree();
            }
        };
        popupAction.putValue("MnemonicKey", new Integer(AccessPlanViewer.getI18NMessage("popup.print_mnemonic").charAt(0)));
        _popup.add(popupAction);

        //If there are any subqueries available, add them to the pop-up menu
        Enumeration subqueries = _element.getSubQueries().elements();
        int         menuItemNumber = 0;

        if ( subqueries.hasMoreElements() ) {
             //Need separator before the Subquery items
            _popup.addSeparator();
        }

        while ( subqueries.hasMoreElements() && (menuItemNumber < MAX_MENU_SUBQUERIES) ) {
           _popup.add( new TextAction( (String)subqueries.nextElement() ) {
               public final void actionPerformed(ActionEvent e) {
                   subQuerySelectedActionPerformed( (String)getValue("Name") );
               }
           });
           menuItemNumber++;
        }

        if((menuItemNumber == MAX_MENU_SUBQUERIES) && subqueries.hasMoreElements()) {
            //More than 10 subqueries;  add item to pop-up menu to bring up a dialog
            _popup.add( new TextAction( AccessPlanViewer.getI18NMessage("popup.more_subqueries") ) {
                public final void actionPerformed(ActionEvent e) {
                    moreSubQueriesActionPerformed();
                }
            });
        }

        _popup.addSeparator();

        //Add Help pop-up item
        _popupHelpItem = new TextAction( AccessPlanViewer.getI18NMessage("popup.help") ) {
            public final void actionPerformed(ActionEvent e) {
                helpActionPerformed();
            }
        };
        _popupHelpItem.putValue("MnemonicKey", new Integer(AccessPlanViewer.getI18NMessage("popup.help_mnemonic").charAt(0)));
        _popup.add(_popupHelpItem);

        addMouseListener(this);

        setBorderPainted(false);
        setMargin(new Insets(0,0,0,0));
        getAccessibleContext().setAccessibleName(_element.getLongName());
        refreshText();
    } // end PlanElementView


    // ----------------------------------------------------------------------------------
    // Description : Called from the popup window when a subquery from the list of
    //               subqueries is selected.
    // Parameters  : subquery - the subquery selected
    // ----------------------------------------------------------------------------------
    final void subQuerySelectedActionPerformed(String subquery) {
        _parentTree.subQuerySelect(subquery);
    } // end subQuerySelectedActionPerformed


    // ----------------------------------------------------------------------------------
    // Description : Called from the popup window when the "More subqueries" menu item is
    //               selected.
    // ----------------------------------------------------------------------------------
    final void moreSubQueriesActionPerformed() {
        String selection = (String) JOptionPane.showInputDialog(
                                                       getParent(),
                                                       AccessPlanViewer.getI18NMessage("input.subqueries"),
                                                       AccessPlanViewer.getI18NMessage("input.title_subqueries"),
                                                       JOptionPane.QUESTION_MESSAGE,
                                                       null,
                                                       _element.getSubQueries().toArray(),
                                                       _element.getSubQueries().elementAt(0));
        if (selection != null) {
            _parentTree.subQuerySelect(selection);
        }
    }


    public boolean isShowing() {
        return (_isPrinting || super.isShowing());
    }


    public void setParentTree(TreeGraph parent) {
        _parentTree = parent;
    }


    // ----------------------------------------------------------------------------------
    // Description : Called from the popup window when customize is selected.
    // ----------------------------------------------------------------------------------
    final void customizeActionPerformed() {
       if (null != _parentTree) {
           _parentTree.customizeActionPerformed();
       }
    } // end customizeActionPerformed


    // ----------------------------------------------------------------------------------
    // Description : Called from the popup window when help item is selected.
    // ----------------------------------------------------------------------------------
    final void helpActionPerformed() {
       PlanViewHelpManager.INSTANCE.openNode(_element);
    } // end helpActionPerformed


    // ------------------------------------------------------------------
    // getElement: returns the PlanElement that this widget represents
    // ------------------------------------------------------------------
    public PlanElement getElement() {
        return _element;
    }// end getElement


    // ------------------------------------------------------------------
    // getGeometry: returns the TreeGeometry for this element view
    // ------------------------------------------------------------------
    public TreeGeometry getGeometry() {
        if (_geometry == null) {
            _geometry = new TreeGeometry();
        }
        return _geometry;
    }// end getGeometry


    // ------------------------------------------------------------------
    //    Description : Tells the TreeGeometry object holding the geometry
    //                  for the element the size it needs at levelOfNode.
    // ------------------------------------------------------------------
    public void setupGeometry(int levelOfNode) {
        getGeometry().setSize( getWidth(), getHeight(), levelOfNode );
    }// end setupGeometry


    // ------------------------------------------------------------------
    //    Description : Tells the TreeGeometry object holding the geometry
    //                  for the element the size it needs at levelOfNode
    //                  and makes a leaf boundary for maxLevelOfChildren levels.
    // ------------------------------------------------------------------
    public void setupGeometry(int levelOfNode, int maxLevelOfChildren) {
        setupGeometry(levelOfNode);
        getGeometry().makeLeafBoundary( maxLevelOfChildren );
    }// end setupGeometry


    // ------------------------------------------------------------------
    //    Description : Returns an Enumeration of the geometric descriptions
    //                  of the child elements
    // ------------------------------------------------------------------
    public Enumeration getChildGeometries(final PlanElementView[] treeNodes) {
        return new Enumeration() {
            int i = firstChild();

            public final boolean hasMoreElements() {
                return i <= lastChild();
            }// end hasMoreElements

            public final Object nextElement() {
                i++;// increment here so that next time through we get next element
                return treeNodes[i - 1].getGeometry();
            }// end nextElement
        };
    }// end getChildGeometries


    //----------------------------------------------------------------------------------
    // Description : Navigation methods delegated to the PlanElement object.
    //----------------------------------------------------------------------------------
    // number of child nodes
    public int getChildCount() {
        return _element.getChildCount();
    }// end getChildCount

    // index of the child with the given tree position
    public int childAt(int i) {
        return _element.childAt(i);
    }// end childAt

    // index of first child
    public int firstChild() {
        return _element.firstChild();
    }//end firstChild

    // index of last child
    public int lastChild() {
        return _element.lastChild();
    }//end lastChild

    // index of parent
    public int parent() {
        return _element.parent();
    }// end parent

    // true if this is a leaf (no children)
    public boolean isLeaf() {
        return _element.isLeaf();
    }// end isLeaf


    // ------------------------------------------------------------------
    // setPrinting: sets the _isPrinting flag to the required value.
    // ------------------------------------------------------------------
    public void setPrinting(boolean printing) {
        _isPrinting = printing;
    }// end setPrinting

    public float getLineThickness ()
    {
        int i = PlanViewProperties.getMaxLineThickness();
        return _lineThickness * (i - 1) + 1;
    }

    public Color getBorderColor() {
        // For performance reasons, _borderColor is an index into
        // the BorderColors array (the pre-built array of predefined Colours).
        // So we just need to return BorderColors[_borderColor].

        // Have the slow and fast colours changed?
        if ((! PlanViewProperties.getFastColor().equals(BorderColors[0])) ||
            (! PlanViewProperties.getSlowColor().equals(BorderColors[NUM_COLORS - 1]))) {

            int redDifference, greenDifference, blueDifference;
            Color fastColor = PlanViewProperties.getFastColor();
            Color slowColor = PlanViewProperties.getSlowColor();
            BorderColors[0] = fastColor;
            BorderColors[NUM_COLORS - 1] = slowColor;

            for (int i = 1; i < NUM_COLORS - 1; i++) {
                redDifference = ((slowColor.getRed() - fastColor.getRed()) * i / NUM_COLORS) +
                    fastColor.getRed();
                greenDifference = ((slowColor.getGreen() - fastColor.getGreen()) * i / NUM_COLORS) +
                    fastColor.getGreen();
                blueDifference = ((slowColor.getBlue() - fastColor.getBlue()) * i / NUM_COLORS) +
                    fastColor.getBlue();
                BorderColors[i] = new Color(redDifference << 16 | greenDifference << 8 | blueDifference);
            }
        }

        return BorderColors[_borderColor];
    }

    public String getKeyPerformance() {
        return PlanViewProperties.getShowKeyPerformance() ? _keyPerformance : null;
    }

    // ------------------------------------------------------------------
    // paint: draw the fill and border for a node, the actual
    // rendering delegated to each instance.
    // ------------------------------------------------------------------
    protected void paintNode(Graphics g, Color fillColor, Color borderColor,
                             int shape, int curveSize, int slantSize)  {
        int         left, right, top, bottom, centreY;
        Polygon     poly;
        int         inset;

        // draw the outer frame with colored fill
        g.setColor(fillColor);
        if (_element.hasSubQueries()) {
            ((Graphics2D)g).setStroke(THICK_STROKE);
            inset = THICK_INSET;
        } else {
            ((Graphics2D)g).setStroke(THIN_STROKE);
            inset = THIN_INSET;
        }
        left    = inset;
        right   = getWidth() - inset * 2;
        top     = inset;
        bottom  = getHeight() - inset * 2;
        centreY = getHeight() / 2;
        poly    = null;
        switch (shape) {
            default :
                // rounded rectangle
                g.fillRoundRect(left, top, right, bottom, curveSize, curveSize);
                // draw the border
                g.setColor(borderColor);
                g.drawRoundRect(left, top, right, bottom, curveSize, curveSize);
                break;
            case 1 :
                g.fillRect(left, top, right, bottom);
                // draw the border
                g.setColor(borderColor);
                g.drawRect(left, top, right, bottom);
                break;
            case 2 :
                poly = new Polygon();
                poly.addPoint(slantSize, top);
                poly.addPoint(getWidth() - inset, top);
                poly.addPoint(getWidth() - slantSize, getHeight() - inset);
                poly.addPoint(inset, getHeight() - inset);
                g.fillPolygon(poly);
                // draw the border
                g.setColor(borderColor);
                g.drawPolygon(poly);
                break;
            case 3 :
                poly = new Polygon();
                poly.addPoint(left, top);
                poly.addPoint(getWidth() - slantSize, top);
                poly.addPoint(getWidth() - inset, getHeight() - inset);
                poly.addPoint(slantSize, getHeight() - inset);
                g.fillPolygon(poly);
                // draw the border
                g.setColor(borderColor);
                g.drawPolygon(poly);
                break;
            case 4 :
                poly = new Polygon();
                poly.addPoint(left, top);
                poly.addPoint(getWidth() - inset, top);
                poly.addPoint(getWidth() - slantSize, getHeight() - inset);
                poly.addPoint(slantSize, getHeight() - inset);
                g.fillPolygon(poly);
                // draw the border
                g.setColor(borderColor);
                g.drawPolygon(poly);
                break;
            case 5 :
                // trapezoid with the narrow side on top
                poly = new Polygon();
                poly.addPoint(slantSize, top);
                poly.addPoint(getWidth() - slantSize, top);
                poly.addPoint(getWidth() - inset, getHeight() - inset);
                poly.addPoint(inset, getHeight() - inset);
                g.fillPolygon(poly);
                // draw the border
                g.setColor(borderColor);
                g.drawPolygon(poly);
                break;
            case 6 :
                poly = new Polygon();
                poly.addPoint(slantSize, top);
                poly.addPoint(getWidth() - slantSize, top);
                poly.addPoint(getWidth() - inset, centreY );
                poly.addPoint(getWidth() - slantSize, getHeight() - inset);
                poly.addPoint(slantSize, getHeight() - inset);
                poly.addPoint(inset, centreY);
                g.fillPolygon(poly);
                // draw the border
                g.setColor(borderColor);
                g.drawPolygon(poly);
                break;
           case 7 :
                g.fillOval(left, top, right, bottom);
                // draw the border
                g.setColor(borderColor);
                g.drawOval(left, top, right, bottom);
                break;
        }
        ((Graphics2D)g).setStroke(DEFAULT_STROKE);
    }// end paint


    public void initGraphicalStats(long totalRows, double longestRuntime, PlanElementView[] viewArray) {
        if (totalRows > 0) {
            // compute the relative number of rows processed
            // draw the line with given thickness, color set in border color
            _lineThickness = (float)getRowCount(viewArray) / totalRows;
        }

        // compute the runtime color index
        if (longestRuntime > 0) {
            double elementRuntime = getElement().getRuntime();
            if (elementRuntime > 0)
                _borderColor = (int)((BorderColors.length - 1) * elementRuntime / longestRuntime);
        }

        // build the runtime description from the percent cost
        float percentCost = getElement().getPercentCost();
        if (percentCost > 0) {
            Object args[] = {new Float(percentCost)};
            _keyPerformance =
                MessageFormat.format(AccessPlanViewer.getI18NMessage("view.runtime"),
                                     args);
        }
    }

    // Row count of this element, or the sum of its children's row counts if it has none
    private long getRowCount(PlanElementView[] viewArray) {
        long count = getElement().getRowCount(); // the edge row count
        if (count < 0) {
            count = 0;
            for (int i = 0; i < getChildCount(); i++) {
                count += viewArray[childAt(i)].getRowCount(viewArray);
            }
        }
        return count;
    }// end getRowCount

    // ------------------------------------------------------------------
    // isFocusable: (Overrides JComponent.isFocusable method)
    // Return false for all PlanElementView objects.
    // This prevents mouse clicks from moving focus.
    // ------------------------------------------------------------------
    public boolean isFocusable() {
        return false;
    }


    // ------------------------------------------------------------------
    // refreshText: abstract method; must be overridden by instances.
    // ------------------------------------------------------------------
    public abstract void refreshText();


    // ------------------------------------------------------------------
    // setToolTipFont: abstract method; must be overridden by instances.
    // ------------------------------------------------------------------
    public abstract void setToolTipFont(String fontSize);


    public void  mouseClicked(java.awt.event.MouseEvent e) {}

    public void  mouseEntered(java.awt.event.MouseEvent e) {}

    public void  mouseExited(java.awt.event.MouseEvent e) {}

    public void  mousePressed(java.awt.event.MouseEvent e) {
        maybeShowPopup(e);
    }

    public void  mouseReleased(java.awt.event.MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            _popupHelpItem.setEnabled(!PlanViewHelpManager.INSTANCE.getShowAsDisabled() );
            _popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    // Release references
    void destroy() {
        accessibleContext = null;
        _geometry = null;
        _element = null;
        _parentTree = null;
        _popupHelpItem = null;
        _popup = null;
        removeMouseListener(this);
    }

} // end PlanElementView

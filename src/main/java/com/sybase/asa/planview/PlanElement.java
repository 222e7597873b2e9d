/*
 * Holds one operator of an access plan, read from an XML element's attributes, along with its
 * place in the plan tree. The constructor parses types, names, the materialized flag, cost, row
 * count, runtime and a semicolon-separated subquery list. The tree is first built by makeChildOf,
 * which appends to the parent's child list. levelTree then flattens it into a shared array, where
 * each element's children fill the contiguous range firstChild to lastChild and each child records
 * its parent's index. The child index accessors are meaningful only after levelTree; value and
 * tooltip are set later through setters.
 */
package com.sybase.asa.planview;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.AttributeList;

final class PlanElement {
  /**
   * Parent index of any element that levelTree never places as a child, such as the root.
   */
  public static final int NOPARENT = -1;

  private PlanElement     _parentElement;
  private Vector _children;
  private int             _parent;
  private int             _firstChild;
  private int             _lastChild;

  private String          _log_type;
  private String          _phys_type;
  private String          _name;
  private String          _long_name;
  private String          _short_name;
  private String          _value;
  private String          _tooltip;
  private boolean         _is_materialized;

  private float           _percent_cost;
  private long            _num_rows;
  private double          _runtime;

  private Vector          _subQueries;

  public PlanElement(AttributeList alist) {
    // ltype is required: truncateShortName and the child list setup call equals on it.
    _log_type = alist.getValue("ltype");
    _phys_type = alist.getValue("ptype");
    _long_name = alist.getValue("lname");
    _name = alist.getValue("name");
    _short_name = alist.getValue("sname");

    String mat_str;

    mat_str = alist.getValue("materialized");
    if (mat_str == null) {
      _is_materialized = false;
    } else if (mat_str.equals("true")) {
      _is_materialized = true;
    } else if (mat_str.equals("false")) {
      _is_materialized = false;
    } else {
      // Any other value, including different letter case, rejects the whole element.
      throw new RuntimeException("Invalid value for \"materialized\" attribute of \"operator\" tag.");
    }

    String pc_str = alist.getValue("percentCost");

    // Absent numeric attributes become -1; malformed ones throw NumberFormatException from the
    // parse.
    if (pc_str != null) {
      _percent_cost = Float.parseFloat(pc_str);
    } else {
      _percent_cost = -1;
    }

    pc_str = alist.getValue("rowCount");

    if (pc_str != null) {
      _num_rows = Long.parseLong(pc_str);
    } else {
      _num_rows = -1;
    }

    pc_str = alist.getValue("runtime");

    if (pc_str != null) {
      _runtime = Double.parseDouble(pc_str);
    } else {
      _runtime = -1;
    }

    _subQueries = new Vector();
    pc_str = alist.getValue("subQueries");

    if (pc_str != null && pc_str.length() > 0) {
      readSubqueries(pc_str);
    }

    truncateShortName();

    _value = null;
    _tooltip = null;
    // Scan elements get no child list, so calling makeChildOf with a Scan as the parent fails.
    if (!_log_type.equals("Scan")) {
      _children = new Vector();
    } else {
      _children = null;
    }

    _parent = NOPARENT;
  }

  private final void readSubqueries(String subqueries) {
    // Empty entries are skipped: "a;;b" gives two subqueries.
    StringTokenizer izer = new StringTokenizer(subqueries, ";", false);

    while (izer.hasMoreTokens()) {
      _subQueries.addElement(izer.nextToken());
    }
  }

  public final boolean hasSubQueries() {
    return _subQueries.size() > 0;
  }

  public final Vector getSubQueries() {
    return _subQueries;
  }

  public final float getPercentCost() {
    return _percent_cost;
  }

  public final long getRowCount() {
    return _num_rows;
  }

  public final double getRuntime() {
    return _runtime;
  }

  /**
   * Only Scan names are cut: null becomes empty, names up to two characters over the limit are
   * kept because truncation adds three, and longer ones keep trunc_len characters plus "...".
   * Example: with a limit of 10, a 12-character name stays and a 15-character one becomes 13
   * characters.
   */
  final void truncateShortName() {
    if (_log_type.equals("Scan")) {
      int trunc_len = PlanViewProperties.getTruncatedLength();

      if (_short_name == null) {
        _short_name = "";
      } else if (_short_name.length() <= trunc_len + 2) {
        _short_name = _short_name;
      } else {
        _short_name = _short_name.substring(0, trunc_len) + "...";
      }
    }
  }

  public final boolean isMaterialized() {
    return _is_materialized;
  }

  /**
   * For a leaf, lastChild is firstChild minus one, so this gives 0.
   */
  public final int getChildCount() {
    return _lastChild - _firstChild + 1;
  }

  /**
   * No bounds check; i must lie between 0 and getChildCount() minus one.
   */
  public final int childAt(int i) {
    return _firstChild + i;
  }

  public final int firstChild() {
    return _firstChild;
  }

  public final int lastChild() {
    return _lastChild;
  }

  public final boolean isLeaf() {
    return _lastChild < _firstChild;
  }

  public final int parent() {
    return _parent;
  }

  public final void makeChildOf(PlanElement parent) {
    _parentElement = parent;
    // Children keep call order, which levelTree preserves in the array.
    parent._children.add(this);
  }

  public final PlanElement getParent() {
    return _parentElement;
  }

  // Places the children into all_elems starting at first_child and returns the next free index
  public final int levelTree(int my_idx, int first_child, PlanElement[] all_elems) {
    // Example: with first_child 3 and two children, they go to slots 3 and 4, lastChild becomes 4
    // and 5 is returned; a leaf gets lastChild 2 and returns 3.
    _firstChild = first_child;
    _lastChild = _firstChild - 1;

    if (_children != null) {
      Enumeration e = _children.elements();

      while (e.hasMoreElements()) {
        _lastChild++;
        all_elems[_lastChild] = (PlanElement) e.nextElement();
        all_elems[_lastChild]._parent = my_idx;
      }

      // The list is dropped after flattening, so a second call marks the element a leaf, and
      // makeChildOf on it then fails.
      _children = null;
    }

    return _lastChild + 1;
  }

  public final String getLogicalType() {
    return _log_type;
  }

  public final String getPhysicalType() {
    return _phys_type;
  }

  public final String getShortName() {
    return _short_name;
  }

  public final String getLongName() {
    return _long_name;
  }

  public final String getName() {
    return _name;
  }

  public final String getValue() {
    return _value;
  }

  public final void setValue(String value) {
    _value = value;
  }

  public final String getTooltip() {
    return _tooltip;
  }

  public final void setTooltip(String tip) {
    _tooltip = tip;
  }

  public final String toString() {
    return _name;
  }

}

package com.sybase.asa.planview;

import org.xml.sax.AttributeList;

final class Query {
  
  private String _name;
  private boolean _isSubquery;
  private PlanElement[] _elements;

  /** Construct a Query object using the given AttributeList
    * object to set the name and subquery variable for the
    * query.
    */
  public Query(AttributeList atts) {
    _name = atts.getValue("name");
    _isSubquery = atts.getValue("isSubquery").equals("true");
  }
  
  public final String getName() { 
    return _name; 
  }
  
  public final PlanElement[] getElements() { 
    return _elements; 
  }

  public final void setElements(PlanElement[] plan_eles) { 
    _elements = plan_eles; 
  }

}

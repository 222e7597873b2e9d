/*
 * Parses an access plan XML document with a SAX parser and exposes its queries, each with an array
 * of operator elements. A constructor runs the whole parse at once through build, which registers
 * one Handler for every SAX callback. While elements arrive, the Handler keeps the open query and
 * operator as state and links nested operators to their parent. When a root operator closes, it
 * hands the finished array to its query. Afterwards isValid, getQueryCount and getQueryAt only
 * read the Handler's list, which stays null unless the root element allows it.
 */
package com.sybase.asa.planview;

import com.ibm.xml.parsers.SAXParser;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

final class AccessPlan
{
// Private members
   private Handler   handler;

    /**
	 * SAX callbacks that collect the queries of the plan and build
	 * the operator tree of each query.
	 */
    private static final class Handler extends HandlerBase 
    {    
    // Members
	    public       List      queries;
	    
	    /**
	     * Text gathered by characters since the last element end; null when no text has arrived
	     * since then.
	     */
	    private      StringBuffer            _element_content;
	    /**
	     * Innermost open operator; its parent chain acts as the stack of enclosing operators, and
	     * it is null outside any operator.
	     */
	    private      PlanElement             _current_operator;
	    private      Query                   _current_query;
	    /**
	     * Operators opened since the current query started; it sizes the element array built when
	     * a root operator closes.
	     */
	    private      int                     _count;

    // Interface
		/** SAX DocumentHandler interface */
	    public final void startElement (String name, AttributeList attrs)
	    {
	       PlanElement newPN = null;
	       
	       if(name.equals(XML_ELT_NAME)){          
	          String valid = attrs.getValue(VALID_QUERY_ATTR_NAME);
	          // A missing validQuery, or "true" in any letter case, enables collection; otherwise
	          // queries stays null, later queries are still built but not stored, and isValid
	          // reports false.
	          if(valid == null || valid.equalsIgnoreCase(TRUE_STRING))
	          {
	             queries = new ArrayList();
	          }
	       }else if(name.equals(QUERY_ELT_NAME)){
	           _current_query = new Query(attrs);
	           if(queries != null)
	              queries.add(_current_query);
	           _count = 0;
	       }else if(name.equals(OPERATOR_ELT_NAME)){
	           // The operator that was open becomes the parent, so nesting in the XML turns into
	           // parent links.
	           newPN = _current_operator;
	           _current_operator = new PlanElement(attrs);
	           _count++;
	           if (newPN != null){
	              _current_operator.makeChildOf(newPN);
	           }
	       }else if(name.equals(DETAILS_ELT_NAME)){
	       }else if(name.equals(TOOLTIP_ELT_NAME)){
	       }else if(name.equals(ORIG_QUERY_NAME)){
	       }
	    }
		
		/** SAX DocumentHandler interface */
	    public final void endElement (String name)
	    {
	       if(name.equals(XML_ELT_NAME)){
	       }else if(name.equals(QUERY_ELT_NAME)){
	          _current_query = null;
	       }else if(name.equals(OPERATOR_ELT_NAME)){
	          int       level = 1;
	          // Only a root operator (no parent) builds the array, sized by _count with the root
	          // in slot 0; the loop reads every slot, so it relies on the levelTree calls for
	          // earlier slots to fill later ones, passing each returned level into the next call.
	          if(_current_operator.getParent() == null){
		         PlanElement[] element = new PlanElement[_count];
		         element[0] = _current_operator;
		         for(int i = 0; i < _count; i++){
		            level = element[i].levelTree(i, level, element);
		         }
		         _current_query.setElements(element);
	          }
	          // Popping to the parent makes the next sibling operator attach to the same parent,
	          // and leaves null after a root.
	          _current_operator = _current_operator.getParent(); 
	       }else if(name.equals(DETAILS_ELT_NAME)){
	          // Details text is trimmed and stored on the open operator; an element with no text
	          // yields an empty string.
	          _current_operator.setValue(_element_content == null ? "" : _element_content.toString().trim());
	       }else if(name.equals(TOOLTIP_ELT_NAME)){
	          _current_operator.setTooltip(_element_content == null ? "" : _element_content.toString().trim());
	       }else if(name.equals(ORIG_QUERY_NAME)){
	       }
	       
	       _element_content = null; // to prevent being included in the next tag
	    }
		
		/** SAX DocumentHandler interface */
	    public final void characters(char chars[], int start, int len)
	    {
	       // SAX may split one run of text over several calls, so the pieces are appended rather
	       // than replaced.
	       if(_element_content == null)
	          _element_content = new StringBuffer();
	       _element_content.append(chars, start, len);
	    }
	    
		/** SAX EntityResolver interface: external entities resolve to empty content */
	    public final InputSource resolveEntity(String publicId, String systemId)
	    {
	       // Every external entity, such as a referenced DTD, resolves to an empty stream, so
	       // parsing never fetches it.
	       return new InputSource(new StringReader(""));
	    }
	    
    // Constructor
        /* constructor */
	    Handler()
	    {
	    	super();
	    	queries = null; // null <=> not valid!
	    	_element_content = null;
	    	_current_operator = null;
	    	_current_query = null;
	    	_count = 0;
	    }
	    
   }// end class Handler
   //.................................................................
   
//Private Static Constants
	private static final String XML_ELT_NAME = "asaPlan";
	private static final String VALID_QUERY_ATTR_NAME = "validQuery";
	private static final String OPERATOR_ELT_NAME = "operator";
	private static final String DETAILS_ELT_NAME = "details";
	private static final String TOOLTIP_ELT_NAME = "tooltip";
	private static final String ORIG_QUERY_NAME = "originalquery";
	private static final String QUERY_ELT_NAME = "query";
	private static final String TRUE_STRING = "true";

//Constructor
    /** Constructor */
    AccessPlan(Reader reader) throws AccessPlanException
    {
    	handler = new Handler();
    	// The flag tells build to cast the argument to a Reader.
    	build(reader, true);
    	
    }

    /** Constructor */
    AccessPlan(String uri) throws AccessPlanException
    {
    	handler = new Handler();
    	// The string goes to the parser as a system identifier (URI), not as document text.
    	build(uri, false);
    	
    }

//Public Members

    /** False if the document has no asaPlan element with a true or absent validQuery */
    final boolean isValid()
    {
       return handler.queries != null;
    }
    
    /**
     * Call only when isValid is true; queries is null otherwise.
     */
    public final int getQueryCount()
    {
       return handler.queries.size();
    }
    
    public final Query getQueryAt(int i)
    {
       // Only the upper bound is checked here; for example, i = 3 with two queries throws with the
       // message "3 / 2".
       if(i >= handler.queries.size())
          throw new IndexOutOfBoundsException(String.valueOf(i) + " / " + String.valueOf(handler.queries.size()));
       
       return (Query)handler.queries.get(i);
    }

// Private section
    /** Parses the plan from a reader or from a URI */
    private final void build(Object obj, boolean fromReader) throws AccessPlanException
    {
       try{
    	  SAXParser parser = new SAXParser();
          // One Handler serves as DTD, entity, error and document handler; with HandlerBase's
          // defaults, errors and warnings are ignored and fatal errors are thrown.
          parser.setDTDHandler(handler);
          parser.setEntityResolver(handler);
          parser.setErrorHandler(handler);
          parser.setDocumentHandler(handler);
          if(fromReader)
             parser.parse(new InputSource((Reader)obj));
          else
             parser.parse((String)obj);
       }catch(SAXParseException e){
          // Each parser or I/O failure is wrapped in AccessPlanException, so a constructor either
          // completes the parse or throws.
          throw new AccessPlanException(e);
       }catch(SAXException e1){
          throw new AccessPlanException(e1);
       }catch(IOException e2){
          throw new AccessPlanException(e2);
       }
    }

}// end class AccessPlan

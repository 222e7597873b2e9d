/*
 * Reads an access plan XML document only to extract the text of its originalquery element as an
 * SQL statement. Each call to read builds a fresh SAX parser around one shared Handler and resets
 * the Handler's buffer first. After a successful parse, the trimmed buffer becomes the value
 * returned by getSQLStatement.
 */
package com.sybase.asa.planview;

import com.ibm.xml.parsers.SAXParser;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class AccessPlanLoader
{
    /**
     * Statement from the last successful read; null until then, and left unchanged by a failed
     * read.
     */
    private String _sqlStatement;
	private Handler   handler;

    /**
	 * SAX callbacks that collect the text of the original query.
	 */
    private static final class Handler extends HandlerBase 
    {    
    // Members
	    public       StringBuffer sqlStatement;
	    
	    private      boolean      _collectingSQLStatement;
	    
    // Interface
		/** SAX DocumentHandler interface */
	    public final void startElement (String name, AttributeList attrs)
	    {
	       if(name.equals(ORIG_QUERY_NAME)){          
	          _collectingSQLStatement = true;
	          // Each originalquery start begins a new buffer, so when several such elements appear
	          // the last one wins.
	          sqlStatement = new StringBuffer();
	       }
	    }
		
		/** SAX DocumentHandler interface */
	    public final void endElement (String name)
	    {
	       // Any end tag stops collection, so text after an element nested inside originalquery is
	       // not kept.
	       _collectingSQLStatement = false;
	    }
		
		/** SAX DocumentHandler interface */
	    public final void characters(char chars[], int start, int len)
	    {
	       if(_collectingSQLStatement){
	          sqlStatement.append(chars, start, len);
	       }
	    }
	    
		/** SAX EntityResolver interface: external entities resolve to empty content */
	    public final InputSource resolveEntity(String publicId, String systemId)
	    {
	       // External entities resolve to empty input, so none are fetched.
	       return new InputSource(new StringReader(""));
	    }
	    
    // Constructor
        /* constructor */
	    Handler()
	    {
	    	super();
	    	
	    }
	    
   }// end class Handler
   //.................................................................
   
//Private Static Constants
	private static final String ORIG_QUERY_NAME = "originalquery";

//Constructor
    /** Constructor */
    public AccessPlanLoader()
    { 	
    	handler = new Handler();

    }

//Public Members
    public final boolean read(Reader reader)
    {
       
       if(reader == null)
          throw new NullPointerException("Reader is null.");
       
       SAXParser parser = new SAXParser();
       parser.setDTDHandler(handler);
       parser.setEntityResolver(handler);
       parser.setErrorHandler(handler);
       parser.setDocumentHandler(handler);
       boolean retValue = false;
       // Clearing the buffer makes a document without originalquery return false, even after an
       // earlier successful read.
       handler.sqlStatement = null;
       // Parse and I/O exceptions are swallowed and read returns false, even when the element was
       // found before the failure.
       try{
          parser.parse(new InputSource(reader));
          if(handler.sqlStatement != null){
             _sqlStatement = handler.sqlStatement.toString().trim();
             retValue = true;
          }
       }catch(IOException e2){
       }catch(SAXParseException e3){
       }catch(SAXException e4){
       }
       
       return retValue;
    }

    public final String getSQLStatement()
    {
       return _sqlStatement;
    }
    
}// end class AccessPlanLoader

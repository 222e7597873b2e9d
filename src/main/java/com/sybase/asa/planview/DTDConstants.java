/*
 * Holds the element names, attribute names, type tags and value strings of the XML plan document,
 * so the parser and the views share one spelling. Each type tag pairs with a numeric ID, and
 * TypeIDForString turns a tag into its ID. The class has only static members and cannot be
 * instantiated.
 */
package com.sybase.asa.planview;

/**
 * This class contains a series of constants which are used by
 * the PlanView framework (primarily in parsing a plan document
 * and in constructing a view).
 *
 */
final class DTDConstants
{
    // -----------------------------------------------------------------------
    // ELEMENTS
    // -----------------------------------------------------------------------
    
	/** the top-level element of the plan document */
	static final String TAG_PLAN = "asaPlan";
	
	/** the document element of the query-details section. */
	static final String TAG_QUERY = "query";
	
	/** The child element that contains the original query information */
	static final String TAG_ORIGINALQUERY = "originalquery";
	
	/** the child element of the query which contains info about an operator */
	static final String TAG_OPERATOR = "operator";
	
	/** the child element of the operator which contains additional details */
	static final String TAG_DETAILS = "details";
	
	/** the child element containing rich-text tool tip information */
	static final String TAG_TOOLTIP = "tooltip";
	
    // -----------------------------------------------------------------------
    // ATTRIBUTE NAMES
    // -----------------------------------------------------------------------
    
    /** A human readable name (no restrictions). */
    static final String ATTRIBUTE_NAME = "name";
    
    /** A human readable, long-formed name (no restrictions). */
    static final String ATTRIBUTE_LONG_NAME = "lname";
    
    /** A human readable, short-formed name (no restrictions). */
    static final String ATTRIBUTE_SHORT_NAME = "sname";
    
    /** The type of value (e.g., string, integer)  for a name:value pair. */
    static final String ATTRIBUTE_TYPE = "type";
    
    /** The attribute name of attributes */
    static final String ATTRIBUTE_ATTRIBUTES = "attributes";
    
    /**
     * The "logical type" of the element.  The logical type defines the conceptual
     * query plan operation that will be performed (e.g., "scan", "hash join",...).
     */
    static final String ATTRIBUTE_LOG_TYPE = "ltype";
    
    /**
     * The "physical type" of the element.  The physical type defines
     * the method used for the query plan operation (e.g., "index scan",
     * "column scan").
     */
    static final String ATTRIBUTE_PHYS_TYPE = "ptype";
    
    /**
     * This attribute is used to denote the version of the server
     * that produced the attached document.
     */
    static final String ATTRIBUTE_ASA_VERSION = "ASAversion";
    
    /**
     * This attribute is used to specify whether the query is a "top-level" query,
     * or a subquery.
     */
    static final String ATTRIBUTE_IS_SUBQUERY = "isSubquery";
    
    /**
     * This attribute is used to denote whether the query is valid.
     */
    static final String ATTRIBUTE_VALID_QUERY = "validQuery";
    
    /**
     * This attribute is used to denote whether or not a particular operator is
     * materialized.
     */
    static final String ATTRIBUTE_MATERIALIZED = "materialized";
    
    /** The attribute which gives the percent cost for an element */
    static final String ATTRIBUTE_PERCENT = "percentCost";
    
    /** The actual number of rows or estimate for the rowcount */
    static final String ATTRIBUTE_ROW_COUNT = "rowCount";

    /** The Runtime of the Query **/
    static final String ATTRIBUTE_RUNTIME = "runtime";
    
    /** The attribute which allows one to check for subqueries */
    static final String ATTRIBUTE_SUBQUERIES = "subQueries";

    // -----------------------------------------------------------------------
    // ATTRIBUTE TYPE IDS
    // -----------------------------------------------------------------------
    
    /** Invalid/unused type */
    static final int TYPE_NONE = 0;
    
    /** The string type */
    static final String TYPE_STRING = "string";
    /**
     * IDs run from 1 to 10 with 0 meaning no type; each tag must keep its ID in TypeIDForString.
     */
    static final int TYPE_STRING_ID = 1;
    
    /** The timestamp type */
    static final String TYPE_TIMESTAMP = "timestamp";
    /**
     * The timestamp tag maps to this ID.
     */
    static final int TYPE_TIMESTAMP_ID = 2;
    
    /** The SQL fragment type */
    static final String TYPE_SQL_FRAGMENT = "SQL";
    
    /** The SQL statement type */
    static final String TYPE_SQL_STATEMENT = "SQL";
    /**
     * Both SQL tags are the same string, so fragments and statements both map to this one ID.
     */
    static final int TYPE_SQL_ID = 3;
    
    /** The integer type */
    static final String TYPE_INTEGER = "int";
    /**
     * The integer tag is "int", not "integer", and matching is exact.
     */
    static final int TYPE_INT_ID = 4;
    
    /** The float type */
    static final String TYPE_FLOAT = "float";
    /**
     * The float tag maps to this ID.
     */
    static final int TYPE_FLOAT_ID = 5;
    
    /** The boolean type */
    static final String TYPE_BOOLEAN = "boolean";
    /**
     * Values of this type are matched against VALUE_TRUE and VALUE_FALSE.
     */
    static final int TYPE_BOOL_ID = 6;
    
    /** The pointer type */
    static final String TYPE_POINTER = "pointer";
    /**
     * The pointer tag maps to this ID.
     */
    static final int TYPE_POINTER_ID = 7;
    
    /** The HTML type */
    static final String TYPE_HTML = "HTML";
    /**
     * The HTML tag is upper case, and matching is case-sensitive, so "html" is rejected.
     */
    static final int TYPE_HTML_ID = 8;
    
    /** The List type */
    static final String TYPE_LIST = "list";
    /**
     * The list tag maps to this ID.
     */
    static final int TYPE_LIST_ID = 9;

    /** The Table type */
    static final String TYPE_TABLE = "table";
    /**
     * The table tag is the last ID in the range.
     */
    static final int TYPE_TABLE_ID = 10;

    // -----------------------------------------------------------------------
    // ATTRIBUTE NAME STRINGS
    // -----------------------------------------------------------------------
    
    /** Logical types */
    static final String LOG_TYPE_SCAN = "Scan";
    
    /** Physical types */
    static final String PHY_TYPE_IND_SCAN = "IndexScan";
    
    /**
     * Names of top-level detail attributes.
     */
    static final String NAME_DEBUG = "debug";
    /**
     * These detail names contain spaces and must match the document's text exactly.
     */
    static final String NAME_DEBUG_HTML = "debugHTML";
    /**
     * Names the table a detail refers to.
     */
    static final String NAME_TABLE_REFERENCE = "table reference";
    /**
     * Names a table by name.
     */
    static final String NAME_TABLE_NAME = "table name";
    /**
     * Names an index detail.
     */
    static final String NAME_INDEX = "index";
    /**
     * Names an index by name.
     */
    static final String NAME_INDEX_NAME = "index name";
    /**
     * Names a correlation name detail.
     */
    static final String NAME_CORRELATION_NAME = "correlation name";
    /**
     * Names an in-list detail.
     */
    static final String NAME_IN_LIST = "in list";
    /**
     * Names an SQL expression detail.
     */
    static final String NAME_EXPRESSION_SQL = "expression SQL";
    /**
     * Names a selectivity detail.
     */
    static final String NAME_SELECTIVITY = "selectivity";

    /** Boolean values */
    static final String VALUE_TRUE = "true";
    /**
     * Boolean attributes compare against these lower-case words.
     */
    static final String VALUE_FALSE = "false";
    
    /** This is the string used to define the original SQL string */
    static final String NAME_ORIGINAL_SQL = "original query";
    
    /**
     * Default constructor (private to prevent instantiation).
     */
    private DTDConstants() { }
    
    /**
     * Retrieves the ID for a given string (used for types).
     * An exception will be thrown if there is no match for the supplied String
     */
	static final int TypeIDForString(String typeStr)
	{
		// Null gives TYPE_NONE instead of an exception. Matching uses case-sensitive equals, so
		// "Int" or "html" throws a RuntimeException that names the string. Callers must treat any
		// tag not listed here as an error.
		if (typeStr==null) return TYPE_NONE;
		else if (typeStr.equals(DTDConstants.TYPE_STRING))
			return DTDConstants.TYPE_STRING_ID;
		else if (typeStr.equals(DTDConstants.TYPE_TIMESTAMP))
			return DTDConstants.TYPE_TIMESTAMP_ID;
		else if (typeStr.equals(DTDConstants.TYPE_SQL_FRAGMENT))
			return DTDConstants.TYPE_SQL_ID;
		else if (typeStr.equals(DTDConstants.TYPE_SQL_STATEMENT))
			return DTDConstants.TYPE_SQL_ID;
		else if (typeStr.equals(DTDConstants.TYPE_INTEGER))
			return DTDConstants.TYPE_INT_ID;
		else if (typeStr.equals(DTDConstants.TYPE_FLOAT))
			return DTDConstants.TYPE_FLOAT_ID;
		else if (typeStr.equals(DTDConstants.TYPE_BOOLEAN))
			return DTDConstants.TYPE_BOOL_ID;
		else if (typeStr.equals(DTDConstants.TYPE_POINTER))
			return DTDConstants.TYPE_POINTER_ID;
		else if (typeStr.equals(DTDConstants.TYPE_HTML))
			return DTDConstants.TYPE_HTML_ID;
		else if (typeStr.equals(DTDConstants.TYPE_LIST))
			return DTDConstants.TYPE_LIST_ID;
		else if (typeStr.equals(DTDConstants.TYPE_TABLE))
			return DTDConstants.TYPE_TABLE_ID;
		else
			throw new RuntimeException("Unrecognized Type: " + typeStr);
	}
}

// Stand-in for the outside clipboard-format settings of the result table: how copied cells are delimited, quoted and escaped.
package com.sybase.resultSetTable;

public class ClipboardFormat
{
    /** Text put between two cells of a row. */
    public String columnDelimiter = "\t";
    /** Text put around a character value; empty for none. */
    public String quoteString = "";
    /** Character put before a quote that occurs inside a quoted value. */
    public char escapeChar = '\\';
    /** Text put between two rows. */
    public String rowDelimiter = System.lineSeparator();

    public ClipboardFormat()
    {
    }

    /**
     * The text of one cell: NULL gives an empty field, character values are
     * quoted and their inner quotes escaped.
     */
    String format(Object value, String text)
    {
	if (value == null) {
	    return "";
	}
	if (quoteString == null || quoteString.isEmpty() || value instanceof Number || value instanceof Boolean) {
	    return text;
	}
	return quoteString + text.replace(quoteString, escapeChar + quoteString) + quoteString;
    }
}

/*
 * Writes a result set as a UTF-8 XML document with an inline DTD, one row element per row and one
 * column element per value. `export` validates its arguments and wraps the stream in a writer.
 * `writeXML` adds the XML header and DTD, then `writeXMLResultSet` walks rows by index until
 * `rowExists` is false. Null values get a `null="true"` attribute. Binary columns and strings with
 * characters XML cannot hold are written as hex inside CDATA; all other text is entity-escaped.
 */
package sybase.isql;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.sql.SQLException;

class OutputXML {
	private final static String INDENT = "    ";
	private final static String INDENT_2 = INDENT + INDENT;
	// number of hex-encoded bytes per line inside CDATA
	private final static int CDATA_CHUNK_LENGTH = 32; 

	/**
	 * Returns the number of row elements written. The writer is closed in `finally`, which also
	 * closes the caller's stream, and any failure while closing is ignored.
	 */
	static int export(ISQLResultSet resultset, FileOutputStream fos) throws IOException {
		if (resultset == null)
			throw new IllegalArgumentException("ResultSet cannot be null");

		if (fos == null)
			throw new IllegalArgumentException("FileOutputStream cannot be null");

		OutputStreamWriter xmlStreamWriter = null;
		int rowsOutput = 0;

		try {
			// This charset name matches the `encoding="UTF-8"` declared in the header that
			// `writeXML` writes.
			xmlStreamWriter = new OutputStreamWriter(fos, "UTF8");
			rowsOutput = writeXML(xmlStreamWriter, resultset);
			xmlStreamWriter.flush();
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if (xmlStreamWriter != null) {
				try {
					xmlStreamWriter.close();
				} catch (Exception e) {
					// throw away 
				}
				xmlStreamWriter = null;
			}
		}

		return rowsOutput;
	}

	private static int writeXML(OutputStreamWriter xmlStreamWriter, ISQLResultSet resultset) throws IOException {
		int rowsOutput = 0;
		StringBuffer xmlHeader = new StringBuffer();
		xmlHeader.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xmlStreamWriter.write(xmlHeader.toString());

		// write out the DOCTYPE section
		StringBuffer doctype = new StringBuffer();
		doctype.append("<!DOCTYPE resultset [\n");
		doctype.append(INDENT + "<!ELEMENT resultset (resultsetdata) >\n");
		doctype.append(INDENT + "<!ELEMENT resultsetdata (row)* >\n");
		doctype.append(INDENT + "<!ELEMENT row (column)+ >\n");
		doctype.append(INDENT + "<!ELEMENT column (#PCDATA)>\n");
		doctype.append(INDENT + "<!ATTLIST column\n");
		doctype.append(INDENT_2 + "null (true | false) \"false\"\n");
		doctype.append(INDENT_2 + "name CDATA #IMPLIED\n"); 
		doctype.append(INDENT + ">\n");
		doctype.append("]>\n");
		xmlStreamWriter.write(doctype.toString());

		rowsOutput = writeXMLResultSet(xmlStreamWriter, resultset);	
		return rowsOutput;
	}

	private static int writeXMLResultSet(OutputStreamWriter xmlStreamWriter, ISQLResultSet resultset) throws IOException {

		int totalCols = resultset.getColumnCount();

		xmlStreamWriter.write("<resultset>\n");
		xmlStreamWriter.write("<resultsetdata>\n");

		int rowindex = 0;
		// Rows are probed by index until `rowExists` returns false. A `SQLException` during the
		// probe is reported at level 2 and stops the export with the rows written so far.
		while (true) {
			try {
				if (!resultset.rowExists(rowindex)) {
					break;
				}
			} catch (SQLException s) {
				isql.getIO(resultset.getConnection()).writeln(s, ISQLResource.getISQLString(ErrorMessages
						.getName(), "ErrorReadingResultSet"), 2);
				break;
			}

			xmlStreamWriter.write(INDENT + "<row>\n");

			// a column that cannot be read ends the current row
			try {
				for (int i=0; i < totalCols; i++) {
					// output <column ...> node
					StringBuffer xml = new StringBuffer(1024);
					xml.append(INDENT_2);                  
					xml.append("<column name=\"");
					xml.append(escapeForXML(resultset.getColumnName(i)));
					xml.append("\"");

					Object value = null; 
					// A null value gives an empty element such as `<column name="x"
					// null="true"></column>`.
					value = resultset.getValueAt(rowindex, i);
					if (value == null) {
						xml.append(" null=\"true\">");
					} else {
						// We need to output the data if the value is non-null
						xml.append(">");

						// getValueAt() tells whether the value is null and, for
						// binary columns, supplies the raw data; other columns
						// are written from getStringValueAt().
						switch (resultset.getColumnSQLType(i)) {
						case java.sql.Types.BINARY:
						case java.sql.Types.LONGVARBINARY:
						case java.sql.Types.VARBINARY:
							formatBinaryValue(xml, value);
							break;

						default:
							String s = resultset.getStringValueAt(rowindex, i);
							formatStringValue(xml, s);
						}
					}

					xml.append("</column>\n");
					xmlStreamWriter.write(xml.toString());                                      
				}
			} catch (SQLException s) {
				isql.getIO(resultset.getConnection()).writeln(s, ISQLResource.getISQLString(ErrorMessages
						.getName(), "ErrorReadingResultSet"), 2);
			}

			xmlStreamWriter.write(INDENT + "</row>\n");
			// Counts rows, so for a three-row result set indices 0 to 2 are written,
			// `rowExists(3)` ends the loop, and 3 is returned.
			rowindex++;               
		}
		xmlStreamWriter.write("</resultsetdata>\n");
		xmlStreamWriter.write("</resultset>\n");
		return rowindex;
	}

	/*
		XML reserved characters are escaped as follows: 
		    * < is replaced by &lt; 
		    * > is replaced by &gt; 
		    * & is replaced by &amp; 
		    * " is replaced by &quot; 
		    * ' is replaced by &apos; 
		 */
	private static String escapeForXML(String s) {

		// Sized with 16 characters of slack for the longer entity forms; each character is
		// examined once, so `a<b` becomes `a&lt;b`.
		StringBuffer newString = new StringBuffer(s.length() + 16);
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char curChar = s.charAt(i);
			if (curChar == '&') {
				newString.append("&amp;");
			} else if (curChar == '<') {
				newString.append("&lt;");
			} else if (curChar == '>') {
				newString.append("&gt;");
			} else if (curChar == '\'') {
				newString.append("&apos;");
			} else if (curChar == '"') {
				newString.append("&quot;");
			} else {
				newString.append(curChar);
			}
		}
		return newString.toString();
	}

	private static void encodeCDATA(StringBuffer xml, byte[] data) {
		int len = data.length;
		for (int i = 0; i < len;) {
			// The mask stops a negative byte from producing a negative index. For byte 0xA7 the
			// high nibble is 10 and the low nibble is 7, each used as an index into
			// `OutputStatement.hexTable`.
			int ch = (data[i] & 0xf0) >> 4;
			xml.append(OutputStatement.hexTable[ch]);
			ch = data[i] & 0x0f;
			xml.append(OutputStatement.hexTable[ch]);
			i++;
			// A newline follows every 32 bytes, which is 64 hex characters; when the data length
			// is a multiple of 32, the CDATA ends with a newline.
			if (i % CDATA_CHUNK_LENGTH == 0)
				xml.append("\n");
		}
	}

	// read from InputStream until EOF writing it to wherever
	// Do not call with a null input stream
	private static void encodeCDATA(StringBuffer xml, InputStream dataInputStream) throws IOException {
		int currentByte;
		int index = 0;
		// Reads one byte at a time until `read` returns -1; the stream is left open.
		while ((currentByte = dataInputStream.read()) != -1) {
			int ch = (currentByte & 0xf0) >> 4;
			xml.append(OutputStatement.hexTable[ch]);
			ch = currentByte & 0x0f;
			xml.append(OutputStatement.hexTable[ch]);
			index++;
			if (index % CDATA_CHUNK_LENGTH == 0)
				xml.append("\n");
		}
	}

	private static void formatBinaryValue(StringBuffer xml, Object value) throws IOException {
		// A value that is neither a byte array nor an `InputStream` adds nothing, leaving the
		// column element empty.
		if (value instanceof byte[]) {
			xml.append("<![CDATA[");
			encodeCDATA(xml, (byte[]) value);
			xml.append("]]>");
		}
		else if (value instanceof java.io.InputStream) {
			xml.append("<![CDATA[");
			encodeCDATA(xml, (java.io.InputStream) value);
			xml.append("]]>");
		}
	}
	private static void formatStringValue(StringBuffer xml, Object value) throws IOException {
		String s;
		// A non-String value goes down the binary path.
		if (!(value instanceof String)) {
			formatBinaryValue(xml, value);
			return;
		} else {
			s = (String) value;			
		}
		// only do CDATA if we have to
		if (containsNonXMLChar(s)) {
			// wrap in CDATA and capture binary characters
			xml.append("<![CDATA[");
			encodeCDATA(xml, s.getBytes("UTF8"));
			xml.append("]]>");
		} else {
			// Don't use CDATA, so our embedded XML reserved characters must be encoded
			xml.append(escapeForXML(s));
		}
	}

	/**
	 * Tests one UTF-16 unit at a time, so the surrogate units 0xD800 to 0xDFFF fail. Any string
	 * holding a supplementary character is therefore hex-encoded.
	 */
	private static boolean isXMLChar(char ch) {
		// Character Range
		// [2]    	Char    ::=      #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
		return (ch == 0x9 || ch == 0xA || ch == 0xD || //
				(0x20 <= ch && ch <= 0xD7FF) || //
				(0xE000 <= ch && ch <= 0xFFFD));
	}
	/**
	 * Stops at the first failing character; an empty string returns false.
	 */
	private static boolean containsNonXMLChar(String s) {
		char[] chars = s.toCharArray();
		boolean anyNonXML = false;
		for (char ch: chars) {
			if (!isXMLChar(ch)) {
				anyNonXML = true;
				break;
			}
		}
		return anyNonXML;
	}
}

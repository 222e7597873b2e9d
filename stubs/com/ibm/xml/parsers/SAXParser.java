// Stand-in for the outside XML parser: a SAX1 org.xml.sax.Parser handing on to the JDK's SAX parser (javax.xml.parsers.SAXParserFactory).
package com.ibm.xml.parsers;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * A non-validating SAX1 parser; the handlers set on it are passed to the JDK parser.
 */
@SuppressWarnings("deprecation")
public class SAXParser implements Parser
{
	private final Parser _parser;

	public SAXParser()
	{
		try
		{
			_parser = SAXParserFactory.newInstance().newSAXParser().getParser();
		}
		catch (ParserConfigurationException | SAXException e)
		{
			throw new IllegalStateException("No SAX parser available", e);
		}
	}

	public void setLocale(Locale locale) throws SAXException
	{
		_parser.setLocale(locale);
	}

	public void setEntityResolver(EntityResolver resolver)
	{
		_parser.setEntityResolver(resolver);
	}

	public void setDTDHandler(DTDHandler handler)
	{
		_parser.setDTDHandler(handler);
	}

	public void setDocumentHandler(DocumentHandler handler)
	{
		_parser.setDocumentHandler(handler);
	}

	public void setErrorHandler(ErrorHandler handler)
	{
		_parser.setErrorHandler(handler);
	}

	public void parse(InputSource source) throws SAXException, IOException
	{
		_parser.parse(source);
	}

	public void parse(String systemId) throws SAXException, IOException
	{
		_parser.parse(systemId);
	}
}

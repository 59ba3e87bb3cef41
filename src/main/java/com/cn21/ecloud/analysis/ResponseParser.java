/*
 * Parses an XML answer stream as UTF-8 with a namespace-aware SAX reader, handing its events to
 * the given handler, and turns parser failures into IOException so callers catch one exception
 * type.
 */
package com.cn21.ecloud.analysis;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs a SAX handler over an XML answer. A malformed answer is an IOException.
 */
public class ResponseParser {

	public static void parser(DefaultHandler handler, InputStream in) throws IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Without namespace awareness localName can come through empty, and no handler's tag
			// comparison would then match.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			InputSource source = new InputSource(in);
			source.setEncoding("UTF-8");
			reader.parse(source);
		} catch (SAXException e) {
			throw new IOException("Bad response: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
	}
}

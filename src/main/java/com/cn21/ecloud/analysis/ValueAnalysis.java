package com.cn21.ecloud.analysis;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Keeps the text of each element of a flat answer by its name, for the requests that read one
 * or two values.
 */
public class ValueAnalysis extends ErrorAnalysis {
	public final Map<String, String> values = new HashMap<String, String>();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		values.put(localName, buf.toString().trim());
	}

	public long getLong(String name) {
		String value = values.get(name);
		return value == null || value.length() == 0 ? 0 : Long.parseLong(value);
	}
}

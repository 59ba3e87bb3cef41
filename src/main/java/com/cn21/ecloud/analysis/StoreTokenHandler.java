/*
 * Holds one StoreToken created with the handler and sets its accessToken from the trimmed text of
 * the accessToken element; other elements are ignored.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.StoreToken;

import org.xml.sax.SAXException;

public class StoreTokenHandler extends XmlElementHandler {
	public StoreToken storeToken = new StoreToken();

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("accessToken".equalsIgnoreCase(localName)) {
			storeToken.accessToken = buf.toString().trim();
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	

}

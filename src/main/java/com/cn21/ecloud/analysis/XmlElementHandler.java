package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ErrorMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers of the API's XML answers. buf holds the text of the element that is
 * closing when parseElement runs. An error answer is
 * {@code <error><code>Reason</code><message>text</message></error>}; its code and message land in
 * error, and succeeded() turns false.
 */
public class XmlElementHandler extends DefaultHandler {
	protected StringBuilder buf = new StringBuilder();
	public ErrorMessage error = new ErrorMessage();
	private String mRootElement;

	public boolean succeeded() {
		return error.code == null || error.code.length() == 0;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (mRootElement == null) {
			mRootElement = localName;
		}
		buf.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buf.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		parseElement(uri, localName, qName);
		buf.setLength(0);
	}

	public void parseElement(String uri, String localName, String qName) throws SAXException {
		if (!"error".equalsIgnoreCase(mRootElement)) {
			return;
		}
		if ("code".equalsIgnoreCase(localName)) {
			error.code = buf.toString().trim();
		} else if ("message".equalsIgnoreCase(localName)) {
			error.message = buf.toString().trim();
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
}

/*
 * Reads a contacts summary answer, keeping the trimmed count and modify_time texts in
 * mContactsSummary after the base parser has seen each closing element.
 */
package com.cn21.ecloud.contacts.api.parser;

import com.cn21.ecloud.contacts.api.parser.bean.ContactsSummary;

import org.xml.sax.SAXException;

/**
 * The summary of the backed-up contacts: {@code <result/><count/><modify_time/>}.
 */
public class ContactsSummaryParser extends SimpleParser {
	public ContactsSummary mContactsSummary = new ContactsSummary();

	@Override
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		// Case is ignored in the tag names; unmatched tags change nothing here.
		if (localName.equalsIgnoreCase("count")) {
			mContactsSummary.count = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("modify_time")) {
			mContactsSummary.lastUpdatedDate = buf.toString().trim();
		}
	}
}

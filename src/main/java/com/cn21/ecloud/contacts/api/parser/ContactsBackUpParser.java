/*
 * Fills mContactsBackUp with the trimmed text of the count and modify_time elements of a backup
 * answer. Each closing element goes to the base parser first.
 */
package com.cn21.ecloud.contacts.api.parser;

import com.cn21.ecloud.contacts.api.parser.bean.ContactsBackUp;

import org.xml.sax.SAXException;

/**
 * The answer to a backup: {@code <result/><count/><modify_time/>}.
 */
public class ContactsBackUpParser extends SimpleParser {
	public ContactsBackUp mContactsBackUp = new ContactsBackUp();

	@Override
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		// Local names match case-insensitively; any other element is left to the base parser
		// alone.
		if (localName.equalsIgnoreCase("count")) {
			mContactsBackUp.count = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("modify_time")) {
			mContactsBackUp.lastUpdatedDate = buf.toString().trim();
		}
	}
}

/*
 * Fills one Folder from a folder response by copying each known element's trimmed text from the
 * inherited buf. id goes through Long.valueOf and throws NumberFormatException on non-numeric
 * text.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.Folder;

import org.xml.sax.SAXException;

public class FolderHandler extends XmlElementHandler {
	public Folder folder = new Folder();

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("id".equalsIgnoreCase(localName)) {
			folder.id = Long.valueOf(buf.toString().trim());
		}else if ("name".equalsIgnoreCase(localName)) {
			folder.name = buf.toString().trim();
		}else if ("createDate".equalsIgnoreCase(localName)) {
			folder.createDate = buf.toString().trim();
		}else if ("lastOpTime".equalsIgnoreCase(localName)) {
			folder.lastOpTime = buf.toString().trim();
		}else if ("Rev".equalsIgnoreCase(localName)) {
			folder.rev = buf.toString().trim();
		}
	}

}

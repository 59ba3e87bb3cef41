/*
 * Fills a single File from the flat elements of a file-info response, copying each matching
 * element's trimmed text from the inherited buf. The File exists from construction, so no start
 * element is needed.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;

import org.xml.sax.SAXException;

public class FileInfoHandler extends XmlElementHandler {
	public File file = new File();

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("id".equalsIgnoreCase(localName)) {
			// id and size are parsed with Long.valueOf and throw NumberFormatException on
			// non-numeric or empty text.
			file.id = Long.valueOf(buf.toString().trim());
		}else if ("name".equalsIgnoreCase(localName)) {
			file.name = buf.toString().trim();
		}else if ("size".equalsIgnoreCase(localName)) {
			file.size = Long.valueOf(buf.toString().trim());
		}else if ("md5".equalsIgnoreCase(localName)) {
			file.md5 = buf.toString().trim();
		}else if ("createDate".equalsIgnoreCase(localName)) {
			file.createDate = buf.toString().trim();
		}else if ("lastOpTime".equalsIgnoreCase(localName)) {
			file.lastOpTime = buf.toString().trim();
		}else if ("rev".equalsIgnoreCase(localName)) {
			file.rev = buf.toString().trim();
		}
	}
	
	

}

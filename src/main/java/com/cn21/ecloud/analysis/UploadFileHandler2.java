/*
 * Builds one UploadFile from SAX parse events. The constructor creates the object, and each
 * parseElement call runs the superclass step first. It then stores the trimmed text of the
 * inherited buf in the field whose element name matches localName, ignoring case. Names that match
 * nothing leave the object unchanged.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.util2.Analytics;

import org.xml.sax.SAXException;

public class UploadFileHandler2 extends XmlElementHandler {
	public UploadFile uploadFile = null;
	
	public UploadFileHandler2() {
		uploadFile = new UploadFile();
	}
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("uploadFileId".equalsIgnoreCase(localName)) {
			// Long.valueOf throws NumberFormatException on empty or non-numeric text, and that
			// exception propagates out of parseElement.
			uploadFile.uploadFileId = Long.valueOf(buf.toString().trim());
		} else if ("size".equalsIgnoreCase(localName)) {
			uploadFile.size = Long.valueOf(buf.toString().trim());
		} else if ("fileUploadUrl".equalsIgnoreCase(localName)) {
			uploadFile.fileUploadUrl = buf.toString().trim();
			uploadFile.fileUploadUrl = Analytics.httpsToHttp(uploadFile.fileUploadUrl);
		}  else if ("fileCommitUrl".equalsIgnoreCase(localName)) {
			uploadFile.fileCommitUrl = buf.toString().trim();
			uploadFile.fileCommitUrl = Analytics.httpsToHttp(uploadFile.fileCommitUrl);
		} else if ("fileDataExists".equalsIgnoreCase(localName)) {
			// Only the exact text "1" means true. This text is trimmed first, so " 1" gives true.
			uploadFile.fileDataExists = "1".equals(buf.toString().trim());
		}
	}
}

/*
 * Fills one UploadFile, created with the handler, from a response's uploadFileId, fileUploadUrl,
 * fileCommitUrl and fileDataExists elements, reading the trimmed text from the inherited buf.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.util2.Analytics;

import org.xml.sax.SAXException;

public class UploadFileHandler extends XmlElementHandler {
	public UploadFile uploadFile = new UploadFile();
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("uploadFileId".equalsIgnoreCase(localName)) {
			// Long.valueOf throws NumberFormatException if the id text is empty or not a number.
			uploadFile.uploadFileId = Long.valueOf(buf.toString().trim());
		}else if ("fileUploadUrl".equalsIgnoreCase(localName)) {
			// Both the upload and commit URLs are kept only in their Analytics.httpsToHttp form.
			uploadFile.fileUploadUrl = buf.toString().trim();
			uploadFile.fileUploadUrl = Analytics.httpsToHttp(uploadFile.fileUploadUrl);
		}else if ("fileCommitUrl".equalsIgnoreCase(localName)) {
			uploadFile.fileCommitUrl = buf.toString().trim();
			uploadFile.fileCommitUrl = Analytics.httpsToHttp(uploadFile.fileCommitUrl);
		}else if ("fileDataExists".equalsIgnoreCase(localName)) {
			// The flag is true only when the trimmed text is exactly "1"; "0", "true" or an empty
			// element all give false.
			uploadFile.fileDataExists = "1".equals(buf.toString().trim());
		}
	}
	
	

}

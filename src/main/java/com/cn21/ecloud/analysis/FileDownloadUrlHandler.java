package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.FileDownloadUrl;
import com.cn21.ecloud.util2.Analytics;

import org.xml.sax.SAXException;

public class FileDownloadUrlHandler extends XmlElementHandler {
	public FileDownloadUrl downloadUrl = new FileDownloadUrl();

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("fileDownloadUrl".equalsIgnoreCase(localName)) {
			downloadUrl.fileDownloadUrl = buf.toString().trim();
			// The trimmed text is passed through Analytics.httpsToHttp, and only the converted
			// value is kept.
			downloadUrl.fileDownloadUrl = Analytics.httpsToHttp(downloadUrl.fileDownloadUrl);
		}
	}
	
	

}

/*
 * Fills a ClientVersionCheck from the version-check answer, copying the trimmed text of each of
 * its four elements into the matching field as that element closes.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ClientVersionCheck;

import org.xml.sax.SAXException;

/**
 * The version check: {@code <clientVersionCheck><cientVersion/><upgrade/><upgradeTip/><downloadUrl/>}.
 */
public class ClientVersionCheckAnalysis extends ErrorAnalysis {
	public ClientVersionCheck _clientVersionCheck = new ClientVersionCheck();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		// Trimmed once for all branches; buf still holds the closing element's text here because
		// the base class clears it only after parseElement returns.
		String text = buf.toString().trim();
		if ("cientVersion".equalsIgnoreCase(localName)) {
			_clientVersionCheck.cientVersion = text;
		} else if ("upgrade".equalsIgnoreCase(localName)) {
			_clientVersionCheck.upgrade = text;
		} else if ("upgradeTip".equalsIgnoreCase(localName)) {
			_clientVersionCheck.upgradeTip = text;
		} else if ("downloadUrl".equalsIgnoreCase(localName)) {
			_clientVersionCheck.downloadUrl = text;
		}
	}
}

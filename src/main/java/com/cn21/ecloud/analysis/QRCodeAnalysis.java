/*
 * Pulls the login QR code address out of the answer; qrCodeUrl stays null when that element is
 * missing, as in an error answer.
 */
package com.cn21.ecloud.analysis;

import org.xml.sax.SAXException;

/**
 * The login QR code: {@code <qrCode><qrCodeUrl>...</qrCodeUrl></qrCode>}.
 */
public class QRCodeAnalysis extends ErrorAnalysis {
	public String qrCodeUrl;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("qrCodeUrl".equalsIgnoreCase(localName)) {
			qrCodeUrl = buf.toString().trim();
		}
	}
}

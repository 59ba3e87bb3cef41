/*
 * Reads a sign-in answer, storing the trimmed text of result and resultTip as each element closes.
 */
package com.cn21.ecloud.analysis;

import org.xml.sax.SAXException;

/**
 * A sign-in: {@code <userSignResult><result/><resultTip/></userSignResult>}.
 */
public class CheckSiginAnalysis extends ErrorAnalysis {
	public int result;
	public String resultTip;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("result".equalsIgnoreCase(localName)) {
			// Empty or non-numeric text throws NumberFormatException, which is not a SAXException
			// and so propagates out of the parse uncaught.
			result = Integer.parseInt(buf.toString().trim());
		} else if ("resultTip".equalsIgnoreCase(localName)) {
			resultTip = buf.toString().trim();
		}
	}
}

/*
 * Reads an account-check answer into a UserCheckResult, with result parsed as an int and loginName
 * kept as trimmed text.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserCheckResult;

import org.xml.sax.SAXException;

/**
 * An account check: {@code <userCheckResult><result/><loginName/></userCheckResult>}.
 */
public class UserCheckResultAnalysis extends ErrorAnalysis {
	public UserCheckResult _eCheckResult = new UserCheckResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		String text = buf.toString().trim();
		if ("result".equalsIgnoreCase(localName)) {
			// A missing result element leaves the default 0; empty text throws
			// NumberFormatException.
			_eCheckResult.result = Integer.parseInt(text);
		} else if ("loginName".equalsIgnoreCase(localName)) {
			_eCheckResult.loginName = text;
		}
	}
}

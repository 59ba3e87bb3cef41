/*
 * Fills an ExchangeResult from a space-card exchange answer, parsing result as an int, space as a
 * long and keeping message as text.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ExchangeResult;

import org.xml.sax.SAXException;

/**
 * A space-card exchange: {@code <exchangeResult><result/><space/><message/></exchangeResult>}.
 */
public class ExchangeResultAnalysis extends ErrorAnalysis {
	public ExchangeResult _eExchangeResult = new ExchangeResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		String text = buf.toString().trim();
		if ("result".equalsIgnoreCase(localName)) {
			_eExchangeResult.result = Integer.parseInt(text);
		} else if ("space".equalsIgnoreCase(localName)) {
			// Parsed as a long, so values beyond the int range still fit; empty text throws
			// NumberFormatException.
			_eExchangeResult.space = Long.parseLong(text);
		} else if ("message".equalsIgnoreCase(localName)) {
			_eExchangeResult.message = text;
		}
	}
}

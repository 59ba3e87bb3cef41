/*
 * Reads a play-URL response into a PlayUrlResult created when the playUrlResult element starts.
 * parseElement fills url, onLineFlags and playerUrl from the trimmed text in the inherited buf.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.PlayUrlResult;
import com.cn21.ecloud.util2.Analytics;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PlayUrlResultHandler extends XmlElementHandler {
	public PlayUrlResult playUrlResult;

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if ("playUrlResult".equalsIgnoreCase(localName)) {
			playUrlResult = new PlayUrlResult();
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("url".equalsIgnoreCase(localName)) {
			// The null checks drop any of these elements met before playUrlResult starts, instead
			// of failing.
			if (playUrlResult != null) {
				playUrlResult.url = buf.toString().trim();
			}
		}else if ("onLineFlags".equalsIgnoreCase(localName)) {
			if (playUrlResult != null) {
				playUrlResult.onLineFlags = Long.valueOf(buf.toString().trim());
			}
		}else if ("PlayerUrl".equalsIgnoreCase(localName)) {
			if (playUrlResult != null) {
				playUrlResult.playerUrl = buf.toString().trim();
				// Only playerUrl is passed through Analytics.httpsToHttp; url is kept as sent.
				playUrlResult.playerUrl = Analytics.httpsToHttp(playUrlResult.playerUrl);
			}
		}		
		
	}
}

/*
 * Fills one UserInfo from SAX parse events. After the superclass step, it stores the trimmed text
 * of the inherited buf in the field named by localName, and it parses the three size fields as
 * longs.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserInfo;

import org.xml.sax.SAXException;

public class UserInfoHandler extends XmlElementHandler {
	public UserInfo userInfo = null;
	public UserInfoHandler() {
		userInfo = new UserInfo();
	}
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("loginName".equalsIgnoreCase(localName)) {
			userInfo.loginName = buf.toString().trim();
		} else if ("capacity".equalsIgnoreCase(localName)) {
			// Empty or non-numeric text makes Long.valueOf throw NumberFormatException.
			userInfo.capacity = Long.valueOf(buf.toString().trim());
		} else if ("available".equalsIgnoreCase(localName)) {
			userInfo.available = Long.valueOf(buf.toString().trim());
		} else if ("maxFilesize".equalsIgnoreCase(localName)) {
			userInfo.maxFilesize = Long.valueOf(buf.toString().trim());
		}
	}
}

/*
 * Fills one UserInfoExt from SAX parse events. The constructor creates the object, and each
 * parseElement call runs the superclass step and then copies the trimmed text of the inherited buf
 * into the field named by localName. Only the portrait URL is changed further: it is passed
 * through Analytics.httpsToHttp. Unknown names are ignored, and a repeated name overwrites the
 * earlier value.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.util2.Analytics;

import org.xml.sax.SAXException;

public class UserInfoExtHandler extends XmlElementHandler {
	public UserInfoExt userInfoExt = null;

	public UserInfoExtHandler() {
		userInfoExt = new UserInfoExt();
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("loginName".equalsIgnoreCase(localName)) {
			userInfoExt.loginName = buf.toString().trim();
		} else if ("headPortraitUrl".equalsIgnoreCase(localName)) {
			userInfoExt.headPortraitUrl = buf.toString().trim();
			userInfoExt.headPortraitUrl = Analytics.httpsToHttp(userInfoExt.headPortraitUrl);
		} else if ("nickname".equalsIgnoreCase(localName)) {
			userInfoExt.nickName = buf.toString().trim();
		} else if ("gender".equalsIgnoreCase(localName)) {
			userInfoExt.gender = buf.toString().trim();
		} else if ("birthday".equalsIgnoreCase(localName)) {
			userInfoExt.birthday = buf.toString().trim();
		} else if ("realname".equalsIgnoreCase(localName)) {
			userInfoExt.realname = buf.toString().trim();
		} else if ("mobile".equalsIgnoreCase(localName)) {
			userInfoExt.mobile = buf.toString().trim();
		} else if ("email".equalsIgnoreCase(localName)) {
			userInfoExt.email = buf.toString().trim();
		} else if ("idNumber".equalsIgnoreCase(localName)) {
			userInfoExt.idNumber = buf.toString().trim();
		} else if ("safeMobile".equalsIgnoreCase(localName)) {
			userInfoExt.safeMobile = buf.toString().trim();
		}
	}
}

/*
 * Collects the login name, session key, secret and keep-alive seconds as their elements close,
 * then builds a Session from them once the document ends.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.netapi.Session;

import org.xml.sax.SAXException;

/**
 * A login answer: {@code <userSession><loginName/><sessionKey/><sessionSecret/><keepAlive/></userSession>}.
 */
public class UserLoginAnalysis extends ErrorAnalysis {
	public Session _seesion;
	private String mLoginName;
	private String mSessionKey;
	private String mSessionSecret;
	private int mKeepAlive;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		String text = buf.toString().trim();
		if ("loginName".equalsIgnoreCase(localName)) {
			mLoginName = text;
		} else if ("sessionKey".equalsIgnoreCase(localName)) {
			mSessionKey = text;
		} else if ("sessionSecret".equalsIgnoreCase(localName)) {
			mSessionSecret = text;
		} else if ("keepAlive".equalsIgnoreCase(localName)) {
			mKeepAlive = Integer.parseInt(text);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// The Session is built only when no error code was read and a session key arrived, so
		// _seesion stays null for an error answer or one without sessionKey.
		if (succeeded() && mSessionKey != null) {
			_seesion = new Session(mLoginName, mSessionKey, mSessionSecret, mKeepAlive);
		}
	}
}

/*
 * SAX handler that fills one UserInfo from a user-info response. It reads the login name and the
 * capacity, available and maximum file size figures from the trimmed text of each closing tag,
 * after ErrorAnalysis has seen it.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserInfo;

import org.xml.sax.SAXException;

public class UserInfoAnalysis extends ErrorAnalysis{
	/** 查询容量结果**/
	public UserInfo _userInfo;
	
	public UserInfoAnalysis() {
		_userInfo = new UserInfo();
	}
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("loginName"))
		{
			_userInfo.loginName = buf.toString().trim(); 
		}
		else if(localName.equalsIgnoreCase("capacity"))
		{
			// Long.valueOf throws NumberFormatException on empty or non-numeric text, and that
			// exception propagates out of the parse.
			_userInfo.capacity = Long.valueOf(buf.toString().trim()); 
		}
		else if(localName.equalsIgnoreCase("available"))
		{
			_userInfo.available = Long.valueOf(buf.toString().trim()); 
		}
		else if(localName.equalsIgnoreCase("maxFilesize"))
		{
			_userInfo.maxFilesize = Long.valueOf(buf.toString().trim()); 
		}
	}
}

/*
 * SAX handler that collects microblog bindings. Every closing microblogCode element becomes a new
 * WeiboBind holding only its trimmed code, appended to mWeiboBinds in document order.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.WeiboBind;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/** 绑定微博解析类**/
public class WeiboBindAnalysis extends ErrorAnalysis{
	public List<WeiboBind> mWeiboBinds;
	private WeiboBind _weiboBind;
	public WeiboBindAnalysis()
	{
		_weiboBind = null;
		mWeiboBinds = new ArrayList<WeiboBind>();
	}

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		localName.equalsIgnoreCase("microblogBindList");
		if(localName.equalsIgnoreCase("microblogCode"))
		{
			// Each code gets its own object, and the field is cleared afterwards so no instance is
			// shared between elements.
			_weiboBind = new WeiboBind();
			_weiboBind.microblogCode = buf.toString().trim(); 
			mWeiboBinds.add(_weiboBind);
			_weiboBind = null;
		}
	}
}

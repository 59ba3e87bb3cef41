package com.cn21.ecloud.contacts.api.parser;

import com.cn21.ecloud.analysis.bean.ErrorMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SimpleParser extends DefaultHandler {  
	protected StringBuffer buf = new StringBuffer();
	public ErrorMessage _error = new ErrorMessage();
	
	public final boolean succeeded() {
		return (_error._code == null || _error._code.equals("") || _error._code.equals("0"));
	}
		
	@Override  
	public void startDocument() throws SAXException {  
		super.startDocument();  
	}  

	@Override  
	public void endDocument() throws SAXException {  
		super.endDocument();  
	}  
	
	@Override  
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {  
	}  

	@Override  
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {  
		parseElement(namespaceURI, localName, qName);
		buf.setLength(0);
	}  

	@Override  
	public void characters(char[] ch, int start, int length) {  
		buf.append(ch, start, length);
	}  
	
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if(localName.equalsIgnoreCase("result"))
		{
			_error._code = buf.toString().trim();
			if("".equals(_error._code)) return;
			
			parseErrMessage(_error._code);
		}
	}

	private void parseErrMessage(String errorCode) {
		if("0".equals(errorCode)){
			_error._message = "ok";
		}else if("-1".equals(errorCode)){
			_error._message = "UnknownError";
		}else if("-2".equals(errorCode)){
			_error._message = "UserLoginError";
		}else if("-3".equals(errorCode)){
			_error._message = "InternalError";
		}else if("-4".equals(errorCode)){
			_error._message = "InvalidArgument";
		}else if("-5".equals(errorCode)){
			_error._message = "PermissionDenied";
		}else if("-6".equals(errorCode)){
			_error._message = "InvalidSession";
		}else if("1".equals(errorCode)){
			_error._message = "NoData";
		}
	}
}

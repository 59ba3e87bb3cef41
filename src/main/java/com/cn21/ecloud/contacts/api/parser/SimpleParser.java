/*
 * Base SAX handler that collects element text in buf and, at each element end, passes it to
 * parseElement and then empties it. Subclasses override parseElement and call super, so the shared
 * result element fills _error with a code and a mapped message.
 */
package com.cn21.ecloud.contacts.api.parser;

import com.cn21.ecloud.analysis.bean.ErrorMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SimpleParser extends DefaultHandler {  
	protected StringBuffer buf = new StringBuffer();
	public ErrorMessage _error = new ErrorMessage();
	
	public final boolean succeeded() {
		// A missing or empty result code counts as success, as does "0"; for example "1" maps to
		// NoData but still fails this check.
		return (_error.code == null || _error.code.equals("") || _error.code.equals("0"));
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
		// buf is cleared only at element ends, so text before a child's start tag joins the
		// child's value; the trims drop surrounding whitespace.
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
			_error.code = buf.toString().trim();
			// An empty code skips the message table, leaving _error.message as it was.
			if("".equals(_error.code)) return;
			
			parseErrMessage(_error.code);
		}
	}

	private void parseErrMessage(String errorCode) {
		if("0".equals(errorCode)){
			_error.message = "ok";
		}else if("-1".equals(errorCode)){
			_error.message = "UnknownError";
		}else if("-2".equals(errorCode)){
			_error.message = "UserLoginError";
		}else if("-3".equals(errorCode)){
			_error.message = "InternalError";
		}else if("-4".equals(errorCode)){
			_error.message = "InvalidArgument";
		}else if("-5".equals(errorCode)){
			_error.message = "PermissionDenied";
		}else if("-6".equals(errorCode)){
			_error.message = "InvalidSession";
		}else if("1".equals(errorCode)){
			_error.message = "NoData";
		}
	}
}

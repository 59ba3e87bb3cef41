/*
 * Builds a MediaUpdateMessageList. A messageList element creates it, and each message element
 * creates an UpdateMessage that is added at once. parseElement stores messageType on the current
 * message and intervalTime on the list, both parsed with Integer.valueOf.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.MediaUpdateMessageList;
import com.cn21.ecloud.analysis.bean.UpdateMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MediaUpdateMessageHandler extends XmlElementHandler {
	public MediaUpdateMessageList mediaUpdateMessageList;
	private UpdateMessage currentMessage;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("messageList".equalsIgnoreCase(localName)) {
			mediaUpdateMessageList = new MediaUpdateMessageList();
		}else if ("message".equalsIgnoreCase(localName)) {
			currentMessage = new UpdateMessage();
			mediaUpdateMessageList.updateMessageList.add(currentMessage);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("messageType".equalsIgnoreCase(localName)) {
			// A messageType before any message start finds currentMessage null, and a non-numeric
			// value throws NumberFormatException.
			currentMessage.messageType = Integer.valueOf(buf.toString().trim());
		}else if ("intervalTime".equalsIgnoreCase(localName)) {
			mediaUpdateMessageList.intervalTime = Integer.valueOf(buf.toString().trim());
		}
	}
	
	
}

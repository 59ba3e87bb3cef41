/*
 * Parses a contacts restore response with SAX: the result code goes through SimpleParser, and
 * count and modify_time go into mContactsRestore. The text of the vcards element is streamed
 * straight into a cache file instead of being kept in memory. startElement opens the file at the
 * vcards tag, characters writes and clears buf while inside it, and endElement closes the file and
 * rethrows any write failure. As a result, mContactsRestore.vcards holds the file path, not the
 * vcard text.
 */
package com.cn21.ecloud.contacts.api.parser;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.contacts.api.parser.bean.ContactsRestore;
import com.cn21.ecloud.service.ECloudPathManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ContactsRestoreParser extends SimpleParser {
	public static final String TAG = "ContactsRestoreParser";
	
	/**
	 * Filled one field at a time as elements end; callers read it after parsing finishes.
	 */
	public ContactsRestore mContactsRestore = new ContactsRestore();
	private boolean mReadingVcards=false;
	private String mContactsPath;
	private FileOutputStream fos;
	/**
	 * Holds an IOException from characters(), which declares no SAXException, until endElement can
	 * raise it.
	 */
	private IOException mWriteError;
	
	public ContactsRestoreParser(){
		// The cache directory is joined to the file name with no separator added between them.
		mContactsPath = ECloudPathManager.get().getContactsCachePath() + "contacts_server.vcf";
	}
	@Override  
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if(localName.equalsIgnoreCase("vcards")){
			mReadingVcards = true;
			
			if(fos == null){
				String path = ECloudPathManager.get().getContactsCachePath();
				File file = new File(path);
				if(!file.exists()){
					file.mkdirs();
				}
				try {
					// FileOutputStream truncates any existing file at this path before writing.
					fos = new FileOutputStream(mContactsPath);
					DLog.i(TAG, "open file " + mContactsPath + " begining to write data");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			}
		}
	}
	
	@Override  
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// super runs parseElement first, which records the file path and clears buf, and only then
		// is the file closed.
		super.endElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("vcards")){
			mReadingVcards = false;
			
			if(fos != null){
				try {
					fos.close();
					DLog.i(TAG, "close file " + mContactsPath + " end to write data");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(mWriteError != null){
				throw new SAXException(mWriteError);
			}
		} 
	}  

	@Override 
	public void characters(char[] ch, int start, int length) {
		super.characters(ch, start, length);
		//vcard需要直接保存
		if(mReadingVcards){
			try {
				// buf holds only the chunk super just appended, because it is cleared after each
				// write.
				String tempStr = buf.toString();
				if(fos != null && tempStr != null){
					fos.write(tempStr.getBytes());
				}
				buf.setLength(0);
			} catch (IOException e) {
				e.printStackTrace();
				mWriteError = e;
			}
		}
	}

	@Override  
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		
		if(localName.equalsIgnoreCase("count")){
			mContactsRestore.count = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("modify_time")){
			mContactsRestore.lastUpdatedDate = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("vcards")){
			mContactsRestore.vcards = mContactsPath;
		}
	}
}

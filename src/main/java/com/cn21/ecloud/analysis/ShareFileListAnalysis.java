/*
 * SAX handler that builds a ShareFileList from a shared-file listing response. Each file start tag
 * creates a File and appends it to the list at once. The closing tags of its child elements then
 * fill in that current File from the text gathered in the inherited buf. ErrorAnalysis sees every
 * element first through the super calls.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.ShareFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShareFileListAnalysis extends ErrorAnalysis {
	/** 查询共享文件列表结果 成员 **/
	public ShareFileList _shareFileList;
	/**
	 * Current entry that child-element text is written into; it is null until the first file
	 * element starts.
	 */
	private File _file;
	
	public ShareFileListAnalysis() {
		_shareFileList = new ShareFileList();
		_file = null;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if(localName.equalsIgnoreCase("file"))
		{
			_file = new File();
			// The File is added before its fields are parsed, so list order follows document order
			// and the entry is filled in place.
			_shareFileList.fileList.add(_file);
		}
	}
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("id"))
		{
			// Numeric fields go through Long.valueOf or Integer.valueOf, so empty or non-numeric
			// text throws NumberFormatException out of the parse.
			_file.id = Long.valueOf(buf.toString().trim()); 
		}
		else if(localName.equalsIgnoreCase("name"))
		{
			_file.name = buf.toString().trim(); 
		}
		else if(localName.equalsIgnoreCase("size"))
		{
			_file.size = Long.valueOf(buf.toString().trim()); 
		}
		else if(localName.equalsIgnoreCase("md5"))
		{
			_file.md5 = buf.toString().trim(); 
		}
		else if(localName.equalsIgnoreCase("createDate"))
		{
			_file.createDate = buf.toString().trim(); 
		}
		else if(localName.equalsIgnoreCase("rev"))
		{
			_file.rev = buf.toString().trim(); 
		}
		else if(localName.equalsIgnoreCase("mediaType"))
		{
			// The mediaType element is stored in the File's type field.
			_file.type = Integer.valueOf(buf.toString().trim()); 
		}
	}
}

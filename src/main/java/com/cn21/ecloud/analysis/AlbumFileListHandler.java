/*
 * Builds an AlbumFileList from a SAX stream of photo entries. startElement creates the list on
 * albumFileList and, on each photoFile, a new PhotoFile that is appended at once. parseElement
 * then copies each child element's trimmed text from the inherited buf into the list or into the
 * current PhotoFile. The albumFileList element has to open before any photoFile or count, and a
 * photoFile before its fields, since both references start null.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlbumFileListHandler extends XmlElementHandler {
	public AlbumFileList albumFileList;
	private PhotoFile currentPhotoFile;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("albumFileList".equalsIgnoreCase(localName)) {
			albumFileList = new AlbumFileList();
		}else if ("photoFile".equalsIgnoreCase(localName)) {
			currentPhotoFile = new PhotoFile();
			// Appending at start means the fields written later by parseElement land in the object
			// already held by the list.
			albumFileList.photoFiles.add(currentPhotoFile);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("count".equalsIgnoreCase(localName)) {
			albumFileList.count = Long.valueOf(buf.toString().trim());
		}else if ("albumId".equalsIgnoreCase(localName)) {
			// Numeric fields go through Long.valueOf, so text such as "12a" or an empty element
			// throws NumberFormatException and stops the parse.
			currentPhotoFile.albumId = Long.valueOf(buf.toString().trim());
		}else if ("phFileId".equalsIgnoreCase(localName)) {
			currentPhotoFile.phFileId = Long.valueOf(buf.toString().trim());
		}else if ("md5".equalsIgnoreCase(localName)) {
			currentPhotoFile.md5 = buf.toString().trim();
		}else if ("size".equalsIgnoreCase(localName)) {
			currentPhotoFile.size = Long.valueOf(buf.toString().trim());
		}else if ("shootTime".equalsIgnoreCase(localName)) {
			currentPhotoFile.shootTime = buf.toString().trim();
		}else if ("createTime".equalsIgnoreCase(localName)) {
			currentPhotoFile.createTime = buf.toString().trim();
		}else if ("smallUrl".equalsIgnoreCase(localName)) {
			currentPhotoFile.smallUrl = buf.toString().trim();
		}else if ("largeUrl".equalsIgnoreCase(localName)) {
			currentPhotoFile.largeUrl = buf.toString().trim();
		}else if ("name".equalsIgnoreCase(localName)) {
			currentPhotoFile.name = buf.toString().trim();
		}else if ("fileType".equalsIgnoreCase(localName)) {
			currentPhotoFile.fileType = Long.valueOf(buf.toString().trim());
		}
	}

}

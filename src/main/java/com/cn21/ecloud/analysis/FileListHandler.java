/*
 * Parses a possibly nested listing of folders and files into a FileList tree. startElement creates
 * the objects and links them into the list that is currently open. parseElement writes each
 * element's trimmed text into the folder, file or media attribute chosen by elementType, and
 * closes a fileList by moving back to its parent. A nested fileList is attached to the folder that
 * started last, so the tree follows the document's folder-in-list nesting.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.util2.Analytics;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileListHandler extends XmlElementHandler {
	private int elementType = 0; // 正在解析元素。0文件，1文件夹，2媒体信息
	public FileList fileList = null;
	public FileList currentFileList = null; // 当前打开的fileList，用来解析内部的folder,
											// file, mediaAttr
	private Folder currentFolder = null; 
	private File file = null;
	private File.MediaAttr currentMediaAttr = null;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Gives callers a non-null, empty FileList even if the document holds no fileList element;
		// the first fileList start replaces it.
		fileList = new FileList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("fileList".equalsIgnoreCase(localName)) {
			FileList fl = new FileList();
			// With no list open, this list is the root. Otherwise the new list records its parent,
			// so that its closing tag can restore it, and it becomes the current folder's
			// contents.
			if (currentFileList == null) {
				fileList = fl;
				currentFileList = fl;
			} else {
				fl.parentFileList = currentFileList;
				currentFileList = fl;
				currentFolder.fileList = fl;
			}
		} else if ("folder".equalsIgnoreCase(localName)) {
			elementType = 1;
			currentFolder = new Folder();
			currentFileList.folderList.add(currentFolder);
		} else if ("file".equalsIgnoreCase(localName)) {
			elementType = 0;
			file = new File();
			currentFileList.fileList.add(file);
		} else if ("mediaAttr".equalsIgnoreCase(localName)) {
			elementType = 2;
			// MediaAttr is an inner class of File, so it is created on the file that started last;
			// a mediaAttr before any file start finds file null.
			currentMediaAttr = file.new MediaAttr();
			file.mediaAttr.add(currentMediaAttr);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		// lastRev elements are skipped without storing their text.
		if ("lastRev".equalsIgnoreCase(localName))
			return;
		
		// elementType keeps its value until the next folder, file or mediaAttr start. For id,
		// createDate, lastOpTime and rev, any value other than 1 sends the text to the current
		// file.
		if ("id".equalsIgnoreCase(localName)) {
			if (elementType == 1) {
				currentFolder.id = Long.valueOf(buf.toString().trim());
			} else {
				file.id = Long.valueOf(buf.toString().trim());
			}
		} else if ("name".equalsIgnoreCase(localName)) {
			if (elementType == 1) {
				currentFolder.name = buf.toString().trim();
			} else if (elementType == 0) {
				file.name = buf.toString().trim();
			} else {
				currentMediaAttr.name = buf.toString().trim();
			}
		} else if ("createDate".equalsIgnoreCase(localName)) {
			if (elementType == 1) {
				currentFolder.createDate = buf.toString().trim();
			} else {
				file.createDate = buf.toString().trim();
			}
		} else if ("lastOpTime".equalsIgnoreCase(localName)) {
			if (elementType == 1) {
				currentFolder.lastOpTime = buf.toString().trim();
			} else {
				file.lastOpTime = buf.toString().trim();
			}
		} else if ("rev".equalsIgnoreCase(localName)) {
			if (elementType == 1) {
				currentFolder.rev = buf.toString().trim();
			} else {
				file.rev = buf.toString().trim();
			}
		} else if ("mediumUrl".equalsIgnoreCase(localName)) {
			if (elementType == 1) {
				currentFolder.mediumUrl = buf.toString().trim();
				currentFolder.mediumUrl = Analytics.httpsToHttp(currentFolder.mediumUrl);
			} else {
				file.mediumUrl = buf.toString().trim();
				file.mediumUrl = Analytics.httpsToHttp(file.mediumUrl);
			}
		} else if ("smallUrl".equalsIgnoreCase(localName)) {
			if (elementType == 1) {
				currentFolder.smallUrl = buf.toString().trim();
				currentFolder.smallUrl = Analytics.httpsToHttp(currentFolder.smallUrl);
			} else {
				file.smallUrl = buf.toString().trim();
				file.smallUrl = Analytics.httpsToHttp(file.smallUrl);
			}
		} else if ("largeUrl".equalsIgnoreCase(localName)) {
			if (elementType == 1) {
				currentFolder.largeUrl = buf.toString().trim();
				currentFolder.largeUrl = Analytics.httpsToHttp(currentFolder.largeUrl);
			} else {
				file.largeUrl = buf.toString().trim();
				file.largeUrl = Analytics.httpsToHttp(file.largeUrl);
			}
		} else if ("max600".equalsIgnoreCase(localName)) {
			if (elementType != 1) {
				file.sixHundredMax = buf.toString().trim();
			}
		} else if ("size".equalsIgnoreCase(localName)) {
			file.size = Long.valueOf(buf.toString().trim());
		} else if ("md5".equalsIgnoreCase(localName)) {
			file.md5 = buf.toString().trim();
		} else if ("count".equalsIgnoreCase(localName)) {
			// count always goes to the root list, even when it appears inside a nested fileList.
			fileList.count = Integer.valueOf(buf.toString().trim());
		} else if ("fileList".equalsIgnoreCase(localName)) {
			// Closing a list pops back to the parent recorded when it started.
			currentFileList = currentFileList.parentFileList;
		} else if ("streamKind".equalsIgnoreCase(localName)) {
			currentMediaAttr.streamKind = buf.toString().trim();
		} else if ("value".equalsIgnoreCase(localName)) {
			currentMediaAttr.value = buf.toString().trim();
		} else if ("mediaType".equalsIgnoreCase(localName)) {
			file.type = Integer.valueOf(buf.toString().trim());
		}
	}

}

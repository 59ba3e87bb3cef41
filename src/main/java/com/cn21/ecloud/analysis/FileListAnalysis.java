package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ErrorMessage;
import com.cn21.ecloud.analysis.bean.FileList;

import org.xml.sax.SAXException;

/**
 * The file list of the older requests: the same XML as FileListHandler reads.
 */
public class FileListAnalysis extends FileListHandler {
	public final ErrorMessage _error = error;
	public FileList _fileList;

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		_fileList = fileList;
	}
}

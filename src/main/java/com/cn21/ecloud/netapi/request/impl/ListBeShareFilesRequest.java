/*
 * Lists the files that others share with the user. send creates an empty BeSharedFileList and
 * passes sendAndParse an ErrorAnalysis subclass that adds to that list while the XML is parsed.
 * startElement opens a new entry for each file element. parseElement fills the current entry from
 * its child elements.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.BeSharedFileList;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The files others share with the user: {@code <file><id/><name/><size/><md5/><account/><shareDate/></file>...}. */
public final class ListBeShareFilesRequest extends RestfulRequest<BeSharedFileList> {
	private static final String ACTION_NAME = "listBeSharedFiles.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/listBeSharedFiles.action";

	public ListBeShareFilesRequest() {
		super("GET");
	}

	@Override
	public BeSharedFileList send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		final BeSharedFileList list = new BeSharedFileList();
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis() {
			// The entry being filled. It is null until the first file element starts, and
			// afterwards it keeps pointing at the entry started last.
			private BeSharedFile file;

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes)
					throws SAXException {
				// The superclass call comes first, so ErrorAnalysis's own startElement still runs
				// for every element.
				super.startElement(uri, localName, qName, attributes);
				// Local names are matched ignoring case. Each file element adds a new empty entry
				// to the list at once, so entries keep document order and are filled in
				// afterwards.
				if ("file".equalsIgnoreCase(localName)) {
					file = new BeSharedFile();
					list.beSharedFiles.add(file);
				}
			}

			@Override
			public void parseElement(String uri, String localName, String qName) throws SAXException {
				super.parseElement(uri, localName, qName);
				// The child's text is buf's content with surrounding whitespace trimmed.
				String text = buf.toString().trim();
				// Elements met before any file element starts are ignored.
				if (file == null) {
					return;
				}
				if ("id".equalsIgnoreCase(localName)) {
					// id and size are parsed as longs: empty or non-numeric text throws
					// NumberFormatException out of the parser. name, md5, account and shareDate
					// are kept as plain text.
					file.id = Long.parseLong(text);
				} else if ("name".equalsIgnoreCase(localName)) {
					file.name = text;
				} else if ("size".equalsIgnoreCase(localName)) {
					file.size = Long.parseLong(text);
				} else if ("md5".equalsIgnoreCase(localName)) {
					file.md5 = text;
				} else if ("account".equalsIgnoreCase(localName)) {
					file.account = text;
				} else if ("shareDate".equalsIgnoreCase(localName)) {
					file.shareDate = text;
				}
			}
		});
		return list;
	}
}

/*
 * Builds a MyAlbumPhotoStructure whose CoverAbstract entries are created and added as each
 * coverAbstract element starts, then filled by parseElement from the trimmed text in the inherited
 * buf.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.CoverAbstract;
import com.cn21.ecloud.analysis.bean.MyAlbumPhotoStructure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MyAlbumPhotoStructureHandler extends XmlElementHandler {
	public MyAlbumPhotoStructure photoStructure;
	private int elementLevel = 0; // 写入元素层级0上层，1 coverAbstract
	private CoverAbstract currentCoverAbstract;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("photoTimeStructure".equalsIgnoreCase(localName)) {
			elementLevel = 0;
			photoStructure = new MyAlbumPhotoStructure();
		}else if ("coverAbstract".equalsIgnoreCase(localName)) {
			elementLevel = 1;
			currentCoverAbstract = new CoverAbstract();
			photoStructure.mCoverAbstractList.add(currentCoverAbstract);
		}
	}
	

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		// Both shootDate and count always go to the cover abstract that started last, so a
		// photoTimeStructure and its coverAbstract must open before them. count uses
		// Long.parseLong, which throws NumberFormatException on empty or non-numeric text.
		if ("shootDate".equalsIgnoreCase(localName)) {
			currentCoverAbstract.shootDate = buf.toString().trim();
		}else if ("count".equalsIgnoreCase(localName)) {
			currentCoverAbstract.count = Long.parseLong(buf.toString().trim());
		}
		
	}
}

/*
 * Collects group spaces into one GroupSpaceList. startElement creates the list on the first
 * groupSpaceList element and a fresh GroupSpace on each groupSpace start. parseElement fills that
 * GroupSpace from the text in the inherited buf and adds it to the list only when its groupSpace
 * element closes. Element names here are compared case-sensitively.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.GroupSpaceList;
import com.cn21.ecloud.util2.Analytics;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GroupSpaceListHandler extends XmlElementHandler {
	public GroupSpaceList groupSpaceList;
	private GroupSpaceList.GroupSpace currentGroupSpace;
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if ("groupSpaceList".equals(localName)) {
			// The null check keeps one list per handler, so a second groupSpaceList element adds
			// to the existing list instead of replacing it.
			if (groupSpaceList == null) {
				groupSpaceList = new GroupSpaceList();
				groupSpaceList.groupSpaceList = new ArrayList<GroupSpaceList.GroupSpace>(5);
			}
		}else if ("groupSpace".equals(localName)) {
			currentGroupSpace = new GroupSpaceList.GroupSpace();
		}
	}
	
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("folderId".equals(localName)) {
			currentGroupSpace.folderId = Long.valueOf(buf.toString().trim());
		}else if ("groupSpaceId".equals(localName)) {
			currentGroupSpace.groupSpaceId = Long.valueOf(buf.toString().trim());
		}else if ("groupName".equals(localName)) {
			currentGroupSpace.groupName = buf.toString().trim();
		}else if ("groupNumber".equals(localName)) {
			currentGroupSpace.groupNumber = buf.toString().trim();
		}else if ("lastOpTime".equals(localName)) {
			currentGroupSpace.lastOpTime = buf.toString().trim();
		}else if ("createTime".equals(localName)) {
			currentGroupSpace.createTime = buf.toString().trim();
		}else if ("groupIconUrl".equals(localName)) {
			currentGroupSpace.groupIconUrl = buf.toString().trim();
			currentGroupSpace.groupIconUrl = Analytics.httpsToHttp(currentGroupSpace.groupIconUrl);
		}else if ("groupLink".equals(localName)) {
			// groupLink, userAccount, nickname and icon keep their text untrimmed, including any
			// surrounding whitespace.
			currentGroupSpace.groupLink = buf.toString();
		}else if ("hasNew".equals(localName)) {
			currentGroupSpace.hasNew = Integer.valueOf(buf.toString().trim());
		}else if ("maxMemberCount".equals(localName)) {
			currentGroupSpace.maxMemberCount = Long.valueOf(buf.toString().trim());
		}else if ("memberCount".equals(localName)) {
			currentGroupSpace.memberCount = Long.valueOf(buf.toString().trim());
		}else if ("userAccount".equals(localName)) {
			currentGroupSpace.userAccount = buf.toString();
		}else if ("nickname".equals(localName)) {
			currentGroupSpace.nickname = buf.toString();
		}else if ("icon".equals(localName)) {
			currentGroupSpace.icon = buf.toString();
		}else if ("count".equals(localName)) {
			// count is stored on the list and needs a groupSpaceList start before it.
			groupSpaceList.count = Integer.valueOf(buf.toString().trim());
		}else if ("groupSpace".equals(localName)) {
			// Adding on close rather than on start means a groupSpace whose end is never reached
			// is not added.
			groupSpaceList.groupSpaceList.add(currentGroupSpace);
		}
	}
}

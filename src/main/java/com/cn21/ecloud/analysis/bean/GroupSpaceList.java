/*
 * A count plus GroupSpace records; the list starts null, and count is stored apart from the list's
 * size.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.List;

public class GroupSpaceList {
	public int count;
	public List<GroupSpace> groupSpaceList;
	
	/**
	 * Static nested, so it can be created without an enclosing GroupSpaceList.
	 */
	public static class GroupSpace {
		public long folderId;
		public long groupSpaceId;
		
		public String createTime;
		public String groupLink;
		public String groupName;
		public String groupNumber;
		public int hasNew;
		public String lastOpTime;
		public String nickname;
		public String userAccount;
		public long memberCount;
		public long maxMemberCount;
		public String icon;

		public String groupIconUrl;

	}
	
}

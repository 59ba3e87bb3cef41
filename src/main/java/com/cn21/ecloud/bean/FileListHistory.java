package com.cn21.ecloud.bean;

/**
 * When a folder's cached list was last refreshed, and the revision it had then.
 */
public class FileListHistory {
	public int id;
	public Long folderId;
	public long groupSpaceId;
	public String rev;
	public String lastOpTime;
	public String lastRefreshTime;
}

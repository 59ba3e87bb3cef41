/*
 * Plain data holder for one album; every field is public and starts at its default value.
 */
package com.cn21.ecloud.analysis.bean;

/**
 * An album and its cover.
 */
public class Album {
	public long albumId;
	public String name;
	public long count;
	public long coverFileId;
	public String memo;
	public String createTime;
	public String smallUrl;
	public String largeUrl;
}

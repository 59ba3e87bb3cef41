/*
 * Public-field record of one shared file, with id, size, name, account, share date and MD5 text.
 */
package com.cn21.ecloud.analysis.bean;

public class BeSharedFile {
	public long id;
	public long size;
	public String name;
	public String account;
	public String shareDate;
	public String md5;
}

/*
 * Public, unvalidated data holder for one shared file or folder entry, with type flags coded as
 * integers. toString prints every field on one line, labelled "LocalFile".
 */
package com.cn21.ecloud.lan.sharefileclient.bean;

/**
 * 分享文件
 */
public class RemoteFileBean {
	public String filefullpath;
	public String fileName;
	public String parentDir;
	public int index;
	public String date;
	public int fileType; // 0 文件，1 文件夹
	public int rootOrDriver; // 0 root,1 driver
	public String curDir;
	/**
	 * size and freeSpace are longs, so large byte counts do not overflow int.
	 */
	public long size;
	public long freeSpace;
	public int mediaType;
	public String previewurl;
	@Override
	public String toString() {
		return "LocalFile:{filefullpath='" + filefullpath + '\'' + ", fileName='" + fileName + '\''
				+ ", parentDir='" + parentDir + '\'' + ", index=" + index
				+ ", date='" + date + '\'' + ", fileType=" + fileType
				+ ", rootOrDriver=" + rootOrDriver + ", curDir='" + curDir + '\''
				+ ", size='" + size + '\'' + ", freeSpace='" + freeSpace + '\''
				+ ", mediaType=" + mediaType + '\'' + ", previewurl='" + previewurl + '}';
	}

}

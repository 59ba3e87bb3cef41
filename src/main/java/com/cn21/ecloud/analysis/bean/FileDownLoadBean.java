package com.cn21.ecloud.analysis.bean;

/**
 * The state of a running file download.
 */
public class FileDownLoadBean {
	public boolean isDown;
	public long downLoadFileSize;
}

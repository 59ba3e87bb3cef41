/*
 * Carries the same five fields as UploadFile: upload id, upload and commit URLs, size and a
 * data-exists flag.
 */
package com.cn21.ecloud.analysis.bean;

public class UploadFileStatus
{
	/**
	 * 文件上传fileid
	 */
	public long uploadFileId;

	/**
	 * 文件上传url
	 */
	public String fileUploadUrl;

	/**
	 * 文件提交url
	 */
	public String fileCommitUrl;

	/**
	 * 文件大小
	 */
	public long size;

	/**
	 * 文件数据是否存在
	 */
	public boolean fileDataExists;


}

/*
 * Pairs a file id, held as a string, with its download URL.
 */
package com.cn21.ecloud.analysis.bean;

public class FileDownloadUrl {
	public String fileId;
	public String fileDownloadUrl;
}

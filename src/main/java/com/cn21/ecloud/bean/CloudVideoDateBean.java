/*
 * Serializable group of family-SDK video files under one picOpTime, with a count; fileList is null
 * until assigned.
 */
package com.cn21.ecloud.bean;

import com.cn21.sdk.family.netapi.bean.VideoFile;

import java.io.Serializable;
import java.util.List;

public class CloudVideoDateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String picOpTime;
	public int count;
	public List<VideoFile> fileList;
}

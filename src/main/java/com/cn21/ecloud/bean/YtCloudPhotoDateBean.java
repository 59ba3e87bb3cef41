/*
 * Groups photo files under one operation-time string with a count; the file list starts out empty,
 * not null.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YtCloudPhotoDateBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public String picOpTime;

	public List<PicFileList.PicFile> fileList = new ArrayList<PicFileList.PicFile>();

	public long count;
}

/*
 * Serializable group of photo files under one picOpTime value, with a count; fileList starts as an
 * empty list rather than null.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.PhotoFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumFileDateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String picOpTime;
	public long count;
	public List<PhotoFile> fileList = new ArrayList<PhotoFile>();
}

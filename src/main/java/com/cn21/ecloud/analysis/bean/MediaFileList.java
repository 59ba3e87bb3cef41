/*
 * Serializable page of media files, with a count kept apart from the list, which starts empty.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaFileList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int count;
	
	public ArrayList<MediaFile> fileList = new ArrayList<MediaFile>();

}

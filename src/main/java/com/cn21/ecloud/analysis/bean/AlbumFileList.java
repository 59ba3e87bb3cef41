package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an album's photos, and the album's photo count.
 */
public class AlbumFileList {
	public long count;
	public List<PhotoFile> photoFiles = new ArrayList<PhotoFile>();
}

package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums of a folder and their count.
 */
public class AlbumList {
	public long count;
	public List<Album> albums = new ArrayList<Album>();
}

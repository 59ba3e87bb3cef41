/*
 * Memory albums with the total count across the whole list; the album list starts empty rather
 * than null.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MemoryAlbumList implements Serializable
{
	/**
	 * <> xml模型数据 整个回忆相册列表数据的总数 </>
	 */
	public long count;

	/**
	 * <> xml模型数据 回忆相册列表数据 </>
	 */
	public ArrayList<MemoryAlbum> album = new ArrayList<>();
}

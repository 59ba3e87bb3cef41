/*
 * Memory album files with the total count of the whole list; the file list starts empty, not null.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MemoryFileList implements Serializable
{
	/** <> xml模型数据 整个照片列表数据的总数 </> */
	public long count;

	/** <> xml模型数据 相册列表数据 </> */
	public ArrayList<MemoryAlbumFile> photoFile = new ArrayList<>();
}

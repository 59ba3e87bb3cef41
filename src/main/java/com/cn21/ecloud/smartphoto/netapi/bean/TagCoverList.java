package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The covers of a tag's albums: {code, message, albumCount, itemId, list}; itemId is the cursor of
 * the next page.
 */
public class TagCoverList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private long albumCount;
	private String itemId;
	private List<CoverBean> list = new ArrayList<CoverBean>();

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public long getAlbumCount() {
		return albumCount;
	}

	public String getItemId() {
		return itemId;
	}

	public List<CoverBean> getList() {
		return list;
	}
}

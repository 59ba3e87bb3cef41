/*
 * Serializable paging, media type, icon option and sort settings for a media listing. copy gives
 * an independent instance, so one request can be changed without affecting another.
 */
package com.cn21.ecloud.tv.loader;

import java.io.Serializable;

public class ListMediaRequestParam implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public Long folderId;
	/** 默认1 */
	public int mediaType = 1;
	/** 默认5 */
	public int iconOption = 5;
	/** 排序类型:默认按名称排序 */ 
    public int orderBy = 1;
	public boolean onlyPrefer;
	
	/** 是否降序，默认true */
    public boolean descending = true;
    /**
     * Both default to 0 until the caller sets them.
     */
    public int pageNum;
    public int pageSize;
	
    
	/**
	 * Copies every field, including onlyPrefer. folderId is a boxed Long shared by reference; Long
	 * objects are immutable, so sharing it does not couple the copies.
	 */
	public ListMediaRequestParam copy() {
		ListMediaRequestParam result = new ListMediaRequestParam();
		result.folderId = this.folderId;
		result.mediaType = this.mediaType;
		result.iconOption = this.iconOption;
		result.orderBy = this.orderBy;
		result.descending = this.descending;
		result.pageNum = this.pageNum;
		result.pageSize = this.pageSize;
		result.onlyPrefer = this.onlyPrefer;
		
		return result;
	}
	
	@Override
	public String toString() {
		// Includes only folderId, mediaType and pageNum.
		return "ListMediaRequestParam(" + folderId + ", " + mediaType + ", " + pageNum + ")";
	}
}

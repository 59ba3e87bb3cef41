/*
 * Result envelope carrying a status code, message and a list of memory albums.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class MemoryAlbumResult implements Serializable
{
	/**
	 * xml模型数据 结果错误码
	 */
	public String code;

	/**
	 * 结果的msg
	 */
	public String message;

	/**
	 * 数据
	 */
	public MemoryAlbumList albumList;
}

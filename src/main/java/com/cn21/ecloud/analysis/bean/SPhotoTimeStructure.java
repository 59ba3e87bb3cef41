/*
 * Reply for the memory-album time structure: status code, message, and year or month cover entries
 * whose counts getCountSum adds up.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SPhotoTimeStructure implements Serializable
{

	/**
	 * 结果错误码
	 */
	public String code;

	/**
	 * 结果的msg
	 */
	public String message;

	/** <> 子属性 回忆相册时间结构列表（年、月）</> */
	public ArrayList<YtCoverAbstract> photoTimeStructure = new ArrayList<>();

	/**
	 * Skips null entries, so counts 3, null and 5 sum to 8; an empty list gives 0.
	 */
	public long getCountSum(){
		long countSum = 0;
		for (YtCoverAbstract abstracts : photoTimeStructure) {
			if (abstracts != null) {
				countSum += abstracts.count;
			}
		}
		return countSum;
	}
}

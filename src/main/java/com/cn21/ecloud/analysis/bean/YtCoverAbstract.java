package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * One date of a photo time structure (key "yyyy-MM-dd" or "yyyy-MM") and its photo count.
 */
public class YtCoverAbstract implements Serializable {
	public String key;
	public long count;
}

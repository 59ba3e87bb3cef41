package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * The photos of one shooting day of an album.
 */
public class CoverAbstract implements Serializable {
	public String shootDate;
	public long count;
}

/*
 * Serializable record of one category, holding ids, a name, an icon URL, an album count and two
 * integer type codes.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class AppStoreCategory implements Serializable {

	public long categoryId;
	public String categoryName;
	public String iconUrl;
	public int albumNum;
	public long providerId;
	public int contentType;
	public int terminalType;
}

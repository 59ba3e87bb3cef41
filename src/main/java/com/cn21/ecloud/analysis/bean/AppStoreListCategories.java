/*
 * One page of categories, with paging counters and a list that starts empty rather than null, so
 * it can be iterated at once.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppStoreListCategories implements Serializable {
    public long pageNum;
    public long pageSize;
    public long totalItems;
    public ArrayList<AppStoreCategory> list = new ArrayList<>();
}

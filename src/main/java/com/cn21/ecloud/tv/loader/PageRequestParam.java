/*
 * Holds one page request for tag covers: class ids, page size, page number and a last-item cursor.
 */
package com.cn21.ecloud.tv.loader;

import java.io.Serializable;

public class PageRequestParam implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	public String classId;

	public String bigClassId;

	public int pageSize;

	public String lastItemId;

	public int pageNum;

	public int compareTo(Object another) {
		return comparePageNum((PageRequestParam) another);
	}

	public PageRequestParam copy() {
		PageRequestParam r = new PageRequestParam();
		r.pageNum = pageNum;
		r.pageSize = pageSize;
		r.classId = classId;
		r.lastItemId = lastItemId;
		r.bigClassId = bigClassId;
		return r;
	}

	/**
	 * Sorts descending by pageNum: 5 against 3 gives -1, so the higher page sorts first. A null
	 * rhs counts as equal.
	 */
	public int comparePageNum(PageRequestParam rhs) {
		if (rhs == null)
			return 0;
		int r = Integer.valueOf(pageNum).compareTo(rhs.pageNum);
		return r * -1;
	}

}

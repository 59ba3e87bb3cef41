/*
 * Carries one picture-list request: date range, class ids, paging cursor and family. Instances
 * sort by start date and then by page, can be duplicated field by field, and turn into a
 * PhotoFileRequestParam2 query with whole-day bounds.
 */
package com.cn21.ecloud.tv.loader;

import java.io.Serializable;

public class FileRequestParam implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	public String classId;

	public String cityName;

	public String beginDate;

	public String endDate;

	public String lastItemId;

	public String bigClassId;

	public String interval;

	public long pageSize;

	public int pageNum;

	public Long familyId;

	/**
	 * The argument is cast, so comparing with anything other than a FileRequestParam throws
	 * ClassCastException.
	 */
	public int compareTo(Object another) {
		return compareRequest((FileRequestParam) another);
	}

	public FileRequestParam copy() {
		FileRequestParam r = new FileRequestParam();
		r.beginDate = beginDate;
		r.endDate = endDate;
		r.classId = classId;
		r.cityName = cityName;
		r.pageNum = pageNum;
		r.pageSize = pageSize;
		r.lastItemId = lastItemId;
		r.bigClassId = bigClassId;
		r.familyId = familyId;
		r.interval = interval;
		return r;
	}

	/**
	 * Sorts ascending by beginDate in plain string order, then descending by pageNum: on the same
	 * date, pages 2 and 1 give -1, so page 2 comes first. A null rhs or a null own beginDate
	 * counts as equal, and rhs.beginDate must not be null.
	 */
	public int compareRequest(FileRequestParam rhs) {
		if (rhs == null || beginDate == null)
			return 0;
		int r = beginDate.compareTo(rhs.beginDate);
		if (r == 0) {
			r = Integer.valueOf(pageNum).compareTo(rhs.pageNum);
			return r * -1;
		} else {
			return r;
		}
	}

	@Override
	public String toString() {
		return "YtFileRequestParam(" + classId + "," + cityName + "," + beginDate + ", " + endDate + ", " + pageNum + ")";
	}

	public PhotoFileRequestParam2 toFileQuery() {
		PhotoFileRequestParam2 q = new PhotoFileRequestParam2();
		// Only the dates and the paging are carried over, and pageSize is narrowed to int. A day D
		// becomes D 00:00:00 through D 23:59:59.
		q.beginDate = beginDate + " 00:00:00";
		q.endDate = endDate + " 23:59:59";
		q.phType = 0;
		q.pageNum = pageNum;
		q.pageSize = (int) pageSize;
		return q;
	}
}

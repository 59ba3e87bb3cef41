/*
 * Carries how a tag's photos spread over dates. A code and message come with DateBean entries,
 * each pairing a date string with its photo count; every field is read-only here.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The dates of a tag's photos and how many each has: {code, message, list:[{date, count}]}.
 */
public class TimeStructure implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	/**
	 * Starts empty, so an instance not filled from data still gives an empty list.
	 */
	private ArrayList<DateBean> list = new ArrayList<DateBean>();

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<DateBean> getList() {
		return list;
	}

	public static class DateBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String date;
		private long count;

		public String getDate() {
			return date;
		}

		public long getCount() {
			return count;
		}
	}
}

/*
 * Formats the current moment in the default time zone with a SimpleDateFormat pattern; two helpers
 * fix day-only and millisecond patterns.
 */
package com.cn21.ecloud.smartphoto.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	
	public static String getNowDateShort(){  
		return getNowDate("yyyy-MM-dd");
	}  
    public static String getNowDateLongest(){
    	return getNowDate("yyyy-MM-dd HH:mm:ss.SSS");
    }
	/**
	 * 返回当前时间的字符串形式
	 */
	public static String getNowDate(String pattern) {
		Date date = new Date();
		// A new formatter is built on each call, so callers never share one instance.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
}

/*
 * Formats and parses dates through one shared SimpleDateFormat whose pattern is swapped on each
 * call. Callers of that instance lock it so that applyPattern and the following format or parse
 * act as one step. It also builds friendly labels such as today, yesterday or a month-day form
 * from "yyyy-MM-dd" strings. timeZoneTime is switched to Asia/Shanghai at class load, but no
 * method here reads it, so formatting uses the default time zone.
 */
package com.cn21.ecloud.util2;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * Shared by every locked method. Its pattern is only valid inside the synchronized block that
	 * set it.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat();

	public static Time timeZoneTime = new Time();

	// 静态初始化块，设置时区
	static {
		timeZoneTime.switchTimezone("Asia/Shanghai");
	}

	/** 
	 * 获取现在时间 
	 *  
	 * @return返回时间类型 yyyy-MM-dd HH:mm:ss 
	 */
	public static Date now() {
		return parseNowWithPattern("yyyy-MM-dd HH:mm:ss");
	}

	/** 
	 * 获取现在时间，按指定格式截取精度
	 *  
	 * @return返回时间类型
	 */
	public static Date parseNowWithPattern(String pattern) {
		Date currentTime = new Date();
		synchronized(dateFormat) {
			dateFormat.applyPattern(pattern);
			String dateString = dateFormat.format(currentTime);
			ParsePosition pos = new ParsePosition(0);
			return dateFormat.parse(dateString, pos);
		}
	}	
	
	/** 
	 * 获取现在时间 
	 *  
	 * @return返回字符串格式 "yyyy-MM-dd HH:mm:ss.SSS"
	 */
	public static String nowWithMillis() {
		return formatNow("yyyy-MM-dd HH:mm:ss.SSS");
	}
	
	/** 
	 * 获取现在时间 
	 *  
	 * @return返回字符串格式 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String nowDateTime() {
		return formatNow("yyyy-MM-dd HH:mm:ss");
	}
	
	/** 
	 * 获取现在时间 
	 *  
	 * @return返回字符串格式 "yyyy-MM-dd"
	 */
	public static String today() {
		return formatNow("yyyy-MM-dd");
	}
	
	/** 
	 * 获取现在时间 
	 *  
	 * @return返回字符串格式
	 */
	public static String formatNow(String format) {
		Date currentTime = new Date();
		synchronized (dateFormat) {
			dateFormat.applyPattern(format);
			return dateFormat.format(currentTime);
		}		
	}
	
	/** 
	 * 解析到天
	 *  
	 * @return返回时间类型
	 */
	public static Date parseDay(String strDay) {
		return strToDate(strDay, "yyyy-MM-dd");
	}
	
	/** 
	 * 将字符串按指定格式转成date类型 
	 *  
	 * @return返回时间类型
	 */
	public static Date strToDate(String strDate, String dateFormatStr) {
		// The ParsePosition overload returns null on a mismatch instead of throwing, and it
		// ignores text after the matched prefix.
		synchronized (dateFormat) {
			dateFormat.applyPattern(dateFormatStr);
			ParsePosition pos = new ParsePosition(0);
			return dateFormat.parse(strDate, pos);
		}
	}

	/** 
	 * 将字符串转成date类型 
	 *  
	 * @return返回时间类型 yyyy-MM-dd HH:mm:ss 
	 */
	public static Date strToDateLong(String strDate) {
		return strToDate(strDate, "yyyy-MM-dd HH:mm:ss");
	}

	/** 
	 * 将时间转换为字符串
	 *  
	 * @return返回字符串格式yyyy-MM-dd HH:mm:ss
	 */
	public static String dateToLongStr(Date datetime) {
		return dateToStr(datetime, "yyyy-MM-dd HH:mm:ss");
	}

	/*** 
	 * 功 能：计算若干天前的时间
	 *  
	 * @return 返回字符串格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String dateDaysAgo(int daysLag) {
		Calendar c = Calendar.getInstance();
		Date now = now();
		c.setTime(now);
		//给当前时间减去若干天
		int date = c.get(Calendar.DATE);
		// Calendar is lenient, so going below day 1 rolls back into the previous month. March 3
		// minus 5 days gives February 26 in a non-leap year.
		c.set(Calendar.DATE, date - daysLag);
		return dateToLongStr(c.getTime());
	}

	/** 
	 * 将时间按指定格式转换为字符串
	 *  
	 * @param datetime
	 * @param dateFormatStr
	 * @return
	 */
	public static String dateToStr(Date datetime, String dateFormatStr) {
		synchronized (dateFormat) {
			dateFormat.applyPattern(dateFormatStr);
			return dateFormat.format(datetime);
		}
	}

	/** 
	 * @Title: formatDate 
	 * @Description: 格式化日期 
	 * @return String 返回类型 
	 */
	public static String formatDate(Date date, String dateFormatStr) {
		// Uses a fresh formatter per call, so no lock is needed. A null date gives "".
		if (date == null) {
			return "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
			return sdf.format(date);
		}
	}

	public static String getNowDateNormal() {
		return formatNow("yyyy-MM-dd HH:mm:ss");
	}
	
	
	public static String todayDateString() {
		return formatNow("yyyy-MM-dd");
	}

	/**
	 *
	 * @Title: friendlyDate
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String friendlyDate(String strDate) {
		// strDate must be non-null in "yyyy-MM-dd" form. Today and yesterday are found by exact
		// string match. Other dates show "3月5日" within the current year and "2019年3月5日" otherwise.
		// Unparseable input is returned unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date dateTime = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();

        if (strDate.equals(sdf.format(dateTime))) {
            return "今天";
        } else if(strDate.equals(sdf.format(yesterday))) {
        	return "昨天";
        } else {
            Date tmpTime = parseDay(strDate);
            if (tmpTime != null) {
                if (tmpTime.getYear() == dateTime.getYear())
                    return formatDate(tmpTime, "M月d日");
                else
                    return  formatDate(tmpTime, "yyyy年M月d日");
            }
        }
        return strDate;
	}

    /**
     * Same as friendlyDate, but never shows the year.
     */
    public static String friendlyDateNoYear(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date dateTime = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();

        if (strDate.equals(sdf.format(dateTime))) {
            return "今天";
        } else if(strDate.equals(sdf.format(yesterday))) {
            return "昨天";
        } else {
            Date tmpTime = parseDay(strDate);
            if (tmpTime != null)
                return formatDate(tmpTime, "M月d日");
        }
        return strDate;
    }

	/**
	 * 比较两个时间相对大小
	 * @param o1
	 * @param o2 
	 * @return o1 == o2: 返回0; o1 > o2: 返回1; o1 < o2:返回-1
	 */
	public static int compare(Date o1, Date o2) {
		long ot1 = o1.getTime();
		long ot2 = o2.getTime();
		return ot1 > ot2 ? 1 : ot1 == ot2 ? 0 : -1;
	}
}

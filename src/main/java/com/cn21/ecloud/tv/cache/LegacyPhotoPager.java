/*
 * Builds request parameters for the next page of photos from a list of per-day photo counts. The
 * cursor is nextDate plus nextDateIndex: -1 means the cursor day is finished, so the next page
 * packs whole days dated before nextDate, and zero or more means the page continues inside
 * nextDate. getNextPage only reads the cursor, and advanceNext moves it after a page has been
 * loaded. getNextPage's first branch walks structures without a null check, so the field must be
 * filled before paging.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.sdk.family.netapi.bean.TimeStructure;

import java.util.Iterator;
import java.util.List;

@Deprecated
public class LegacyPhotoPager {
    List<TimeStructure.Structure> structures;
    private String nextDate;
    private String preDate;
    private int preDateIndex = -1;
    private boolean first;
    private final int defaultPageSize = 30;
    private int nextDateIndex = -1;//下页哪日的内容日期没有加载完，从第几条开始 eg：0,-1的时候表示下页是31日的内容，从0开始加载。

    LegacyPhotoPager(String today, int startIndex) {
        nextDate = today;
        preDate = today;
        first = true;
        nextDateIndex = startIndex;
    }

    public void init(boolean reLoad) {
    }

    public boolean isFirst() {
        return first;
    }

    public void markNotFirst() {
        first = false;
    }



    /**
     * Worked case with a page size of 30 and days of 12, 10 and 15 photos before nextDate, in list
     * order. The first day sets endDate and leaves 18, so pageSize is 12. The second day moves
     * beginDate and leaves 8, so pageSize is 22. The third day does not fit and ends the loop. The
     * result is page 1 of 22 photos, spanning the first two days.
     */
    public PhotoFileRequestParam getNextPage(){
        PhotoFileRequestParam param = new PhotoFileRequestParam();

        if (nextDateIndex == -1) {
            int left = defaultPageSize;
            param.pageNum = 1;
            for(TimeStructure.Structure item : structures){
                if(item.date.compareTo(nextDate) < 0){
                    if(param.endDate == null)
                        param.endDate = item.date + " 23:59:59";
                    if(left-item.count>=0) {
                        left -= item.count;
                        param.beginDate = item.date+" 00:00:00";
                        param.pageSize = defaultPageSize-left;
                    }else {
                        // Only when the first matching day alone holds 30 or more photos, the page
                        // is that day's first 30 photos, with beginDate and endDate on the same
                        // day.
                        if(left == defaultPageSize && item.count>=defaultPageSize){
                            //这一页要显示这个日期的第一张
                            param.pageSize = defaultPageSize;
                            param.beginDate = item.date+" 00:00:00";
                        }
                        break;
                    }
                }
            }
            // A null result means no day before nextDate has photos.
            if(param.endDate == null)
                return null;
        } else {
            Logger.e("getNextPage","mNextDateIndex:"+nextDateIndex );
            param.beginDate = nextDate + " 00:00:00";
            param.endDate = nextDate + " 23:59:59";
            TimeStructure.Structure item = findStructure(nextDate);
            // A day missing from structures yields null.
            if(item == null)
                return null;
            long left = item.count;
            Logger.e("getNextPage","item.count:"+item.count);
            if (left - nextDateIndex > 0) {
                // The page number comes from the offset into the day. An index of 45 gives
                // floor(45/30)+1 = 2.
                param.pageNum = (int) Math.floor(nextDateIndex/(double)defaultPageSize) + 1;
                param.pageSize = defaultPageSize;
            }
        }
        Logger.e("getNextPage", "getNextPage:" + param.toString() + " param.pageSize:" + param.pageSize);
        return param;
    }

    /**
     * Gets the day by stripping the begin-time suffix from the loaded page's beginDate. It adds
     * moved to the index, starting from moved when the index was -1. An index of 30 plus 10 moved
     * on a 40-photo day reaches 40 and resets to -1, so the next page starts on earlier days.
     */
    public void advanceNext(String fromDate, int moved) {
        nextDate = replaceLast(fromDate, " 00:00:00", "");
        TimeStructure.Structure item = findStructure(nextDate);

        if (nextDateIndex == -1) {
            nextDateIndex = moved;
        } else {
            nextDateIndex += moved;
        }

        if (item != null && item.count <= nextDateIndex) {
            nextDateIndex = -1;
        }
    }

    /**
     * Compares only the first ten characters of the date. It returns the first entry with an equal
     * date, or null.
     */
    private TimeStructure.Structure findStructure(String date){
        if(date!=null && date.length()>10){
            date = date.substring(0,10);
        }
        TimeStructure.Structure item = null;
        if (structures != null) {
            Iterator<TimeStructure.Structure> it = structures.iterator();
            while (it.hasNext())
            {
                item = it.next();
                if (item != null && item.date.equals(date))
                {
                    return item;
                }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * Replaces only the last occurrence. The match is literal through lastIndexOf, not a regular
     * expression, and text is returned unchanged when nothing matches.
     */
    public static String replaceLast(String text, String regex, String replacement) {
        int lastIndex = text.lastIndexOf(regex);
        if (lastIndex > -1) {
            return text.substring(0, lastIndex) + replacement + text.substring(lastIndex + regex.length(), text.length());
        }
        else {
            return text;
        }
    }
}

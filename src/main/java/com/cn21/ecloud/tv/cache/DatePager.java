/*
 * Translates a position within dated groups of photos into the item ids that paging requests start
 * from. init loads the date list from TimeStructureCache; the id used for an item is the sum of
 * the counts of all earlier dates plus its position in its own date. buildNextParam and
 * buildPreviousParam build requests spanning 1800-01-01 to today: the forward one starts at the id
 * recorded by moveToDate, and the backward one steps a stored cursor down by pageSize until it is
 * spent.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure.DateBean;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.TimeStructureCache;
import com.cn21.ecloud.util2.DateUtil;

import java.util.ArrayList;

public class DatePager {
    ArrayList<DateBean> dates;
    private String bigClassId;
    private String classId;
    private String currentDate;
    private String lastRequestDate;
    /**
     * -30 means no previous page has been computed yet; -1 means the previous direction has
     * reached the first item and the next call returns no_more.
     */
    private long previousItemId = -30;
    private long pageSize;
    private int currentIndex = -1;
    private boolean hasMore;
    private String cityName;
    private String nextItemId;
    private int positionInDate = -1;
    private int offset = 1;
    /**
     * Sent as the page size of previous requests: 30 until the final page, which is cut to the
     * items left before id 0.
     */
    private long previousPageSize = 30l;
    private String initialDate;

    DatePager(FileRequestParam fileRequestParam, String date, int positionInDate) {
        this.bigClassId = fileRequestParam.bigClassId;
        this.classId = fileRequestParam.classId;

        this.currentDate = date;
        this.initialDate = date;

        this.hasMore = true;

        this.positionInDate = positionInDate;
        this.pageSize = fileRequestParam.pageSize;
    }

    /**
     * Must run before any other method, since they all iterate dates. A start position at or past
     * the count of a known initial date is reset to -1.
     */
    public void init() {
        this.dates = (ArrayList<DateBean>) TimeStructureCache
                .getInstance().getStructure().getList();
        DateBean beanByName = findDateBean(initialDate);
        if (beanByName != null && positionInDate >= beanByName.getCount()) {
            positionInDate = -1;
            hasMore = false;
        }
    }

    /**
     * Sums the counts of earlier dates to get the index of the date's first item. With counts 40,
     * 25 and pageSize 30, the third date starts at 65. Calls then return 34, then 4, then -1 (with
     * previousPageSize 5), then no_more. An unknown date counts as 0, which gives no_more on the
     * first call.
     */
    private String computePreviousItemId(String date, int positionInDate, int offset) {
        int currentItemId = 0;
        int itemCount = 0;
        for (DateBean dateBean : dates) {
            if (dateBean.getDate().equals(date)) {
                currentItemId = itemCount;
                break;
            }
            itemCount = (int) (((long) itemCount) + dateBean.getCount());
        }

        // Only the first call uses date; later calls step the stored cursor back by pageSize
        // whatever date is passed.
        if (this.previousItemId == -30) {
            this.previousItemId = (((long) currentItemId) - this.pageSize) - 1;
            if (currentItemId == 0) {
                Logger.e("YtDateRequest", "currentItemId ==0,return NO_MORE");
                return "no_more";
            } else if (this.previousItemId < 0) {
                this.previousItemId = -1;
                // After the loop breaks, itemCount equals currentItemId, so this single page holds
                // all earlier items: a date starting at 20 with pageSize 30 gives -11, so the
                // request uses id -1 with page size 20.
                this.previousPageSize = (long) itemCount;
                Logger.e("YtDateRequest", "mPreviousItmeId < 0,getPreviousLastItemId==" + this.previousItemId);
                return this.previousItemId + "";
            }
        } else if (this.previousItemId == -1) {
            Logger.e("YtDateRequest", "=-1,return NO_MORE");
            return "no_more";
        } else {
            long itemId = this.previousItemId - this.pageSize;
            if (itemId <= 0) {
                this.previousPageSize = this.previousItemId + 1;
                this.previousItemId = -1;
                Logger.e("YtDateRequest", "itemId <= 0 getPreviousLastItemId==" + this.previousItemId);
                return this.previousItemId + "";
            }
            this.previousItemId = itemId;
        }

        Logger.e("YtDateRequest", "getPreviousLastItemId==" + this.previousItemId);
        return this.previousItemId + "";
    }

    /**
     * Returns the id of the item at positionInDate in date, counting from the first date: with
     * counts 40 and 25, position 10 in the second date gives 50, and position -1 gives 39. An
     * unknown date gives 0.
     */
    private String computeNextItemId(String date, int positionInDate) {
        int lastItemId = 0;
        int itemCount = 0;
        for (DateBean dateBean : dates) {
            if (dateBean.getDate().equals(date)) {
                lastItemId = itemCount + positionInDate;
                break;
            }
            itemCount = (int) (((long) itemCount) + dateBean.getCount());
        }

        Logger.e("YtDateRequest", "getNextLastItemId==" + lastItemId);
        return lastItemId + "";
    }

    /**
     * Returns null once the previous direction is exhausted, otherwise a first-page request ending
     * at the cursor. Each call moves the cursor back, so building a param that is not sent skips a
     * page.
     */
    public FileRequestParam buildPreviousParam(String date, int positionInDate) {
        String computePreviousItemId;
        FileRequestParam fileRequestParam = new FileRequestParam();
        fileRequestParam.bigClassId = this.bigClassId;
        fileRequestParam.classId = this.classId;
        fileRequestParam.beginDate = "1800-01-01";
        fileRequestParam.endDate = DateUtil.todayDateString();
        computePreviousItemId = computePreviousItemId(date, positionInDate, this.offset);
        if ("no_more".equals(computePreviousItemId)) {
            fileRequestParam = null;
        } else {
            fileRequestParam.lastItemId = computePreviousItemId;
            fileRequestParam.pageSize = this.previousPageSize;
            fileRequestParam.pageNum = 1;
            Logger.e("getPrePage", "getPrePage:" + fileRequestParam.toString() + " param.pageSize:" + fileRequestParam.pageSize);
            this.lastRequestDate = date;
        }
        return fileRequestParam;
    }

    /**
     * Never returns null. The item id stored by moveToDate wins over one recomputed from date and
     * positionInDate; pageNum is left unset.
     */
    public FileRequestParam buildNextParam(String date, int positionInDate) {
        FileRequestParam fileRequestParam = new FileRequestParam();

        fileRequestParam.bigClassId = this.bigClassId;
        fileRequestParam.classId = this.classId;
        fileRequestParam.cityName = this.cityName;
        fileRequestParam.beginDate = "1800-01-01";
        fileRequestParam.endDate = DateUtil.todayDateString();


        if (nextItemId != null) {
            fileRequestParam.lastItemId = nextItemId;
        } else {
            fileRequestParam.lastItemId = computeNextItemId(date, positionInDate);
        }

        fileRequestParam.pageSize = 30;
        Logger.e("getNextPage", "getNextPage:" + fileRequestParam.toString() + " param.pageSize:" + fileRequestParam.pageSize);
        return fileRequestParam;
    }

    /**
     * While positionInDate is -1 the new value replaces it, otherwise it is added: a stored 10
     * plus 30 in a date of 40 items reaches 40 and resets to -1, as does any unknown date. A null
     * nextItemId makes buildNextParam recompute the id.
     */
    public void moveToDate(String date, int positionInDate, String nextItemId) {
        this.nextItemId = nextItemId;

        this.currentDate = replaceLastOccurrence(date, " 00:00:00", "");


        DateBean beanByName = findDateBean(currentDate);
        if (this.positionInDate == -1) {
            this.positionInDate = positionInDate;
        } else {
            this.positionInDate += positionInDate;
        }
        if (beanByName == null || beanByName.getCount() <= this.positionInDate) {
            this.positionInDate = -1;
        }
    }

    private DateBean findDateBean(String s) {
        for (DateBean dateBean : dates) {
            if (dateBean.getDate().equals(s)) {
                return dateBean;
            }
        }
        return null;
    }

    /**
     * Replaces only the last match: "x 00:00:00" becomes "x", and a string without the target is
     * returned unchanged.
     */
    public static String replaceLastOccurrence(String s, String target, String replacement) {
        int lastIndexOf;
        if ((lastIndexOf = s.lastIndexOf(target)) > -1) {
            s = s.substring(0, lastIndexOf) + replacement + s.substring(lastIndexOf + target.length(), s.length());
        }
        return s;
    }

    /**
     * Returns the date listed before the given one; the first date maps to itself and an unknown
     * date to null. -2 marks not found, since -1 is the index found for the first date.
     */
    public String getDateBefore(String date) {
        int index = -2;
        for (int i = 0; i < dates.size(); i++) {
            if (date.equals(dates.get(i).getDate())) {
                index = i - 1;
                break;
            }
        }


        if (index != -2) {
            if (index == -1) {
                return dates.get(0).getDate();
            }
            return dates.get(index).getDate();
        }

        return null;
    }
}

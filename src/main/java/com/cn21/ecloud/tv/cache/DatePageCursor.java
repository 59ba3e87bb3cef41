/*
 * Turns page requests into date ranges and page sizes, using the per-day counts in
 * YtPhotoTimeManager's time structure. init must run after construction because it fills
 * timeStructure, which every build, advance and lookup walks. Each build method works out a
 * request from the cursor state. The matching advance method then gets that request's date bound
 * and the number of items received, so the next build starts where the last one ended. Small
 * adjacent days are grouped into one request, while a day larger than a page is paged within
 * itself.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.ecloud.tv.loader.YtPhotoTimeManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 按照时间结构将页数转化成具体的加载日期和长度
 */
public class DatePageCursor {
    /**
     * Caps how many items one grouped request may span, and is the page length used inside a
     * single large day.
     */
    private final int pageSize = 30;

    /**
     * -1 means the cursor sits on a day boundary in that direction; any other value counts items
     * of that day already loaded.
     */
    private int prevDateIndex = -1;
    private int nextDateIndex = -1;

    private String nextDate;
    private String prevDate;

    private boolean first;
    private long totalCount;
    ArrayList<YtCoverAbstract> timeStructure;
    private MemoryRequestParam baseParam;

    /**
     * Both directions start on startDate; startPosition counts that day's items already loaded
     * forward, while the backward index stays -1. Without item, baseParam stays null and both
     * build methods return null.
     */
    DatePageCursor(String startDate, int startPosition, MemoryRequestParam item) {
        nextDate = startDate;
        prevDate = startDate;
        first = true;
        nextDateIndex = startPosition;
        if (item != null) {
            baseParam = item.copy();
        }
    }

    public void init() {
        SPhotoTimeStructure structure = YtPhotoTimeManager.getInstance().getStructure();
        if (structure != null) {
            totalCount = structure.getCountSum();
            timeStructure = structure.photoTimeStructure;
        }
        // Example: startPosition 25 on a day of 25 items means the day is done, so forward paging
        // moves to the following days.
        YtCoverAbstract anchor = findCoverItem(prevDate);
        if (anchor != null && nextDateIndex >= anchor.count) {    //该日数据已全部加载，重置索引
            nextDateIndex = -1;
            first = false;
        }
    }

    public boolean isFirst() {
        return first;
    }

    public void clearFirst() {
        first = false;
    }


    public MemoryRequestParam buildPrePageParam() {
        if (baseParam == null) {
            return null;
        }
        MemoryRequestParam param = baseParam.copy();
        param.beginDate = null;
        param.endDate = null;
        // 第一次，从当前位置 向 prePage 查询
        if (prevDateIndex == -1) {
            int startPosition = 0;
            param.pageNum = 1;
            // Walking from the end, the first match is the day nearest prevDate on the earlier
            // side (larger keys when descending); beginDate comes from it and endDate moves out
            // with each whole day taken.
            for (int i = timeStructure.size() - 1; i >= 0; i--) {
                YtCoverAbstract item = timeStructure.get(i);
                if ((param.descending && item.key.compareTo(prevDate) > 0) ||
                        (!param.descending && item.key.compareTo(prevDate) < 0)) {
                    if (param.beginDate == null)
                        param.beginDate = item.key + " 00:00:00";

                    // Example: counts 10, 15, 8 give pageSize 10, then 25; adding 8 would make 33,
                    // so the request spans two days with pageNum 1.
                    if (startPosition + item.count > pageSize) {
                        if (startPosition == 0 && item.count >= pageSize) {   //单日，尺寸超过一页
                            // Only the nearest day can reach this, when it alone holds more than a
                            // page. Example: 70 items give pageSize 10 and pageNum 3; 60 items
                            // give pageSize 30 and pageNum 2.
                            param.pageSize = (int) (item.count % pageSize);
                            if (param.pageSize == 0) {
                                param.pageSize = pageSize;
                            }
                            param.endDate = item.key + " 23:59:59";
                            param.pageNum = (int) (item.count / pageSize);
                            if ((item.count % pageSize) != 0) {
                                param.pageNum += 1;
                            }
                        }
                        break;
                    }
                    startPosition += item.count;
                    param.endDate = item.key + " 23:59:59";
                    param.pageSize = startPosition;
                }
            }
            if (param.beginDate == null) return null;
        } else {    //单日，尺寸超过一页
            Logger.e("getPrePage", "mPreDateIndex:" + prevDateIndex);

            param.beginDate = prevDate + " 00:00:00";
            param.endDate = prevDate + " 23:59:59";
            YtCoverAbstract item = findCoverItem(prevDate);
            // The page number counts back from the day's page total. Example: 70 items with
            // prevDateIndex 50 give 3 minus 2, so pageNum 1 and pageSize 20; with prevDateIndex
            // 10, pageNum 2 and pageSize 30. With nothing left, baseParam's values remain.
            long prevRestCount = item.count - prevDateIndex;
            Logger.e("getPrePage", "item.count:" + item.count);
            if (prevRestCount > 0) {
                param.pageNum = (int) (item.count / pageSize);
                if ((item.count % pageSize) != 0) {
                    param.pageNum += 1;
                }
                param.pageNum = param.pageNum - (int) Math.ceil(prevDateIndex / (double) pageSize);

                param.pageSize = pageSize;
                if (param.pageNum == 1) {
                    param.pageSize = (int) prevRestCount;   //只剩最后一页的数据，修饰该页尺寸
                }
            }
        }
        Logger.e("getPrePage", "getPrePage:" + param.toString() + " param.pageSize:" + param.pageSize);
        return param;
    }

    public MemoryRequestParam buildNextPageParam() {
        if (baseParam == null) {
            return null;
        }
        MemoryRequestParam param = baseParam.copy();
        param.beginDate = null;
        param.endDate = null;

        // Mirrors the backward walk: endDate comes from the first day past nextDate. Example:
        // counts 12, 18, 5 give pageSize 12, then 30; adding 5 would make 35, so two days are
        // requested.
        if (nextDateIndex == -1) {
            param.pageNum = 1;
            int startIndex = 0;
            Iterator<YtCoverAbstract> iterator = timeStructure.iterator();
            while (iterator.hasNext()) {
                YtCoverAbstract item = iterator.next();
                if ((param.descending && (item.key.compareTo(nextDate) < 0)) ||
                        (!param.descending && (item.key.compareTo(nextDate) > 0))) {
                    if (param.endDate == null)
                        param.endDate = item.key + " 23:59:59";

                    if (startIndex + item.count <= pageSize) {
                        startIndex += item.count;
                        param.beginDate = item.key + " 00:00:00";
                        param.pageSize = startIndex;
                    } else {
                        // Only a first day of more than 30 items gets here; its first page is
                        // requested.
                        if (startIndex == 0 && item.count >= pageSize) {
                            param.pageSize = pageSize;
                            param.beginDate = item.key + " 00:00:00";
                        }
                        break;
                    }
                }
            }
            if (param.endDate == null) return null;
        } else {    //单日，尺寸超过一页
            Logger.e("getNextPage", "mNextDateIndex:" + nextDateIndex);
            param.beginDate = nextDate + " 00:00:00";
            param.endDate = nextDate + " 23:59:59";
            YtCoverAbstract item = findCoverItem(nextDate);
            Logger.e("getNextPage", "item.count:" + item.count);
            long nextRestCount = item.count - nextDateIndex;
            if (nextRestCount > 0) {
                // Example: nextDateIndex 30 gives pageNum 2; 45 also gives 2, since floor(45/30)
                // is 1.
                param.pageNum = (int) (Math.floor(nextDateIndex / (double) pageSize) + 1);
                param.pageSize = pageSize;
            }
        }
        Logger.e("getNextPage", "getNextPage:" + param.toString() + " param.pageSize:" + param.pageSize);
        return param;
    }

    public void advanceNext(String prev, int size) {
        // Example: after a two-day request of 30 items whose earlier-bounded day holds 18, the
        // index becomes 30, which is at least 18, so it resets to -1. A day of 70 paged by 30 goes
        // to 30, then 60, then 90 and resets.
        nextDate = replaceLast(prev, " 00:00:00", "");
        YtCoverAbstract item = findCoverItem(nextDate);
        if (nextDateIndex == -1) {
            nextDateIndex = size;
        } else {
            nextDateIndex += size;
        }
        if (item.count <= nextDateIndex) {      //本日数据已全部加载，重置日期索引
            nextDateIndex = -1;
        }
    }

    public void advancePrev(String prev, int size) {
        prevDate = replaceLast(prev, " 23:59:59", "");
        if (prevDateIndex == -1) {
            prevDateIndex = size;
        } else {
            prevDateIndex += size;
        }
        YtCoverAbstract item = findCoverItem(prevDate);
        if (item.count <= prevDateIndex) {      //本日数据已全部加载，重置日期索引
            prevDateIndex = -1;
        }
    }

    /**
     * Only the first 10 characters are compared, so a full date-time string matches its day key;
     * null when the day is absent.
     */
    private YtCoverAbstract findCoverItem(String key) {
        YtCoverAbstract match = null;
        if (key != null && key.length() > 10) {
            key = key.substring(0, 10);
        }
        Iterator<YtCoverAbstract> iterator = timeStructure.iterator();
        while (iterator.hasNext()) {
            YtCoverAbstract item = iterator.next();
            if (item.key.equals(key)) {
                match = item;
                break;
            }
        }
        return match;
    }

    /**
     * Matches the pattern as plain text through lastIndexOf, not as a regular expression. Example:
     * "D 00:00:00" with " 00:00:00" and "" yields "D".
     */
    public static String replaceLast(String original,
                                     String regex, String replacement) {
        int index = original.lastIndexOf(regex);
        if (index > -1) {
            return original.substring(0, index) + replacement
                    + original.substring(index + regex.length(), original.length());
        } else {
            return original;
        }

    }

}

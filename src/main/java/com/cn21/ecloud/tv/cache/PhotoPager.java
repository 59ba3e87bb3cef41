/*
 * Pages through a per-day photo timeline in both directions. Each request is built from baseParam
 * and from the day counts held by PhotoTimeCache2. It keeps two separate cursors: preDate with
 * preDateIndex covers days whose keys sort after preDate, and nextDate with nextDateIndex covers
 * keys that sort before nextDate. In both, -1 means the cursor day is finished. getPrePage and
 * getNextPage only read a cursor. The caller loads the page, then passes that page's end or begin
 * date and its item count to advancePre or advanceNext. init must run first so that timeStructure
 * is filled.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoTimeCache2;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoPager {
    ArrayList<YtCoverAbstract> timeStructure = new ArrayList<YtCoverAbstract>();
    private long photoCountSum;//时间结构总张数
    private String preDate;
    private String nextDate;
    private int preDateIndex = -1;
    private boolean first;
    private FileRequestParam baseParam;
    private final int defaultPageSize = 30;
    private int nextDateIndex = -1;//下页哪日的内容日期没有加载完，从第几条开始 eg：0,-1的时候表示下页是31日的内容，从0开始加载。

    /**
     * With a null from, baseParam stays null and both page methods return null.
     */
    PhotoPager(String today, int startIndex, FileRequestParam from) {
        nextDate = today;
        preDate = today;
        first = true;
        nextDateIndex = startIndex;
        if (null != from) {
            baseParam = from.copy();
        }
    }

    /**
     * Must run before any page or advance call, because findItem and the page loops read
     * timeStructure, which stays empty if the cache has no structure. A start index at or past the
     * day's count, or a day missing from the structure, means that day is done, so paging resumes
     * on the next day and the pager is no longer first.
     */
    public void init() {
        //从photocache获取记录时间数组
        SPhotoTimeStructure ss = PhotoTimeCache2.getInstance().getPhotoTimeStructure();
        if (ss != null) {
            photoCountSum = ss.getCountSum();
            timeStructure = ss.photoTimeStructure;
        }

        YtCoverAbstract item = findItem(preDate);

        if (item == null || nextDateIndex >= item.count) {
            nextDateIndex = -1;
            first = false;
        }
    }

    public boolean isFirst() {
        return first;
    }

    public void markNotFirst() {
        first = false;
    }

    /**
     * Scans from the end of the list toward the start, packing days whose key sorts after preDate.
     * With a size of 30 and days of 5, 10 and 20 in scan order, left becomes 25 and then 15. The
     * third day does not fit. The result is page 1 of 15 photos, from the first of those days to
     * the second.
     */
    public FileRequestParam getPrePage() {
        if (baseParam == null)
            return null;
        FileRequestParam param = baseParam.copy();
        param.beginDate = null;
        param.endDate = null;

        if (preDateIndex == -1) {
            int left = defaultPageSize;
            param.pageNum = 1;
            for (int i = timeStructure.size() - 1; i >= 0; --i) {
                YtCoverAbstract item = timeStructure.get(i);
                if (item.key.compareTo(preDate) > 0) {
                    if (param.beginDate == null)
                        param.beginDate = item.key + " 00:00:00";
                    if (left - item.count >= 0) {
                        left -= item.count;
                        param.endDate = item.key + " 23:59:59";
                        param.pageSize = defaultPageSize - left;
                    } else {
                        if (left == defaultPageSize && item.count >= defaultPageSize) {
                            // Only when the first day scanned holds 30 or more photos: pageNum is
                            // that day's page count at 30 per page, and pageSize is the remainder,
                            // or 30 when there is none. A 65-photo day gives page 3 of size 5, and
                            // a 60-photo day gives page 2 of size 30.
                            param.pageSize = item.count % defaultPageSize != 0 ? item.count % defaultPageSize : defaultPageSize;
                            param.endDate = item.key + " 23:59:59";
                            param.pageNum = ((int) item.count / defaultPageSize) + (item.count % defaultPageSize != 0 ? 1 : 0);
                        }
                        break;
                    }
                }
            }
            if (param.beginDate == null)
                return null;
        } else {
            Logger.e("getPrePage","mPreDateIndex:"+preDateIndex );
            param.beginDate = preDate + " 00:00:00";
            param.endDate = preDate + " 23:59:59";
            YtCoverAbstract item = findItem(preDate);
            long left = item.count - preDateIndex;
            Logger.e("getPrePage","item.count:"+item.count);
            if (left > 0) {
                // The page number is the day's page count minus the pages already taken. On a
                // 65-photo day, an index of 30 leaves 35 and gives page 3-1 = 2 of size 30. An
                // index of 60 leaves 5 and gives page 1, whose size drops to 5.
                param.pageNum = (int) ((item.count / defaultPageSize) + (item.count % defaultPageSize != 0 ? 1 : 0)) - (int) Math.ceil(preDateIndex / (double)defaultPageSize);
                param.pageSize = defaultPageSize;
                if(param.pageNum==1){
                    param.pageSize = (int) left;
                }
            }
        }
        Logger.e("getPrePage", "getPrePage:" + param.toString() + " param.pageSize:" + param.pageSize);
        return param;
    }

    public FileRequestParam getNextPage() {
        if (baseParam == null)
            return null;
        FileRequestParam param = baseParam.copy();
        param.beginDate = null;
        param.endDate = null;

        // Packs whole days before nextDate in list order, like getPrePage in the other direction.
        // Days of 12 and 10 then 15 give page 1 of 22 photos, from the second day back to the
        // first.
        if (nextDateIndex == -1) {
            int left = defaultPageSize;
            param.pageNum = 1;

            for (YtCoverAbstract item : timeStructure) {
                if (item.key.compareTo(nextDate) < 0) {
                    if (param.endDate == null)
                        param.endDate = item.key + " 23:59:59";
                    if (left - item.count >= 0) {
                        left -= item.count;
                        param.beginDate = item.key + " 00:00:00";
                        param.pageSize = defaultPageSize - left;
                    } else {
                        // Only when the first matching day holds 30 or more photos, the page is
                        // that day's first 30 photos.
                        if (left == defaultPageSize && item.count >= defaultPageSize) {
                            param.pageSize = defaultPageSize;
                            param.beginDate = item.key + " 00:00:00";
                        }
                        break;
                    }
                }
            }
            if (param.endDate == null)
                return null;
        } else {
            Logger.e("getNextPage","mNextDateIndex:"+nextDateIndex );
            param.beginDate = nextDate + " 00:00:00";
            param.endDate = nextDate + " 23:59:59";
            YtCoverAbstract item = findItem(nextDate);
            long left = item.count;
            Logger.e("getNextPage","item.count:"+item.count);
            if (left - nextDateIndex > 0) {
                // Continues inside nextDate. An index of 45 gives page floor(45/30)+1 = 2 of size
                // 30.
                param.pageNum = (int) Math.floor(nextDateIndex/(double)defaultPageSize) + 1;
                param.pageSize = defaultPageSize;
            }
        }
        Logger.e("getNextPage", "getNextPage:" + param.toString() + " param.pageSize:" + param.pageSize);
        return param;
    }

    /**
     * Takes the day from the loaded page's beginDate and moves the index forward by moved.
     * Reaching the day's count resets the index to -1: 30 plus 10 on a 40-photo day resets it.
     */
    public void advanceNext(String fromDate, int moved) {
        nextDate = replaceLast(fromDate, " 00:00:00", "");
        YtCoverAbstract item = findItem(nextDate);
        if (nextDateIndex == -1) {
            nextDateIndex = moved;
        } else {
            nextDateIndex += moved;
        }
        if (item.count <= nextDateIndex) {
            nextDateIndex = -1;
        }
    }


    /**
     * Takes the day from the loaded page's endDate, since backward pages are described by their
     * end. On a 65-photo day, 30 plus 35 moved reaches 65 and resets the index to -1.
     */
    public void advancePre(String fromDate, int moved) {
        preDate = replaceLast(fromDate, " 23:59:59", "");
        if (preDateIndex == -1) {
            preDateIndex = moved;
        } else {
            preDateIndex += moved;
        }

        YtCoverAbstract item = findItem(preDate);
        if (item.count <= preDateIndex) {
            preDateIndex = -1;
        }


    }

    /**
     * Only the first ten characters of the date are compared. The first equal key wins, and null
     * is returned when none matches.
     */
    private YtCoverAbstract findItem(String date) {
        if (date != null && date.length() > 10) {
            date = date.substring(0, 10);
        }
        YtCoverAbstract item = null;
        Iterator<YtCoverAbstract> it = timeStructure.iterator();
        while (it.hasNext()) {
            item = it.next();
            if (item.key.equals(date)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Replaces only the last literal occurrence and leaves text unchanged when there is none.
     */
    public static String replaceLast(String text, String regex, String replacement) {
        int lastIndex = text.lastIndexOf(regex);
        if (lastIndex > -1) {
            return text.substring(0, lastIndex) + replacement + text.substring(lastIndex + regex.length(), text.length());
        } else {
            return text;
        }
    }
}

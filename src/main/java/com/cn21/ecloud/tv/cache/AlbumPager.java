/*
 * Turns a per-day photo count summary into date-range page requests, so photos can be scrolled
 * both ways from an anchor day. init loads the summary from the local album or the cloud
 * structure. Each call to getNextPage or getPrePage builds one PhotoFileRequestParam2: either a
 * range of whole days holding at most pageSize photos, or one page inside a single day too large
 * to batch. After a page arrives, call setNextDate or setPrevDate with the request's begin or end
 * date and the number of photos received, so the next request carries on from there. The earlier
 * and newer sides keep their own date and in-day offset.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.CoverAbstract;
import com.cn21.ecloud.analysis.bean.MyAlbumPhotoStructure;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.analysis.bean.YtCoverAbstract;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.tv.loader.MyAlbumTimeManager;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;

import java.util.ArrayList;
import java.util.List;

public class AlbumPager {
    /**
     * 照片列表按日期汇总的数据缓存
     */
    ArrayList<YtCoverAbstract> pageList = new ArrayList<YtCoverAbstract>();

    /**
     * Photos per server page, and also the cap on how many photos one multi-day request may batch.
     */
    private final int pageSize = 30;
    /**
     * Sum of all day counts, either taken from the cloud structure or built up by convertList.
     */
    private long totalCount;

    // Photos already fetched on nextDate, -1 when the next page starts a new date.
    private int nextDateIndex = -1;
    // Photos already fetched on prevDate, -1 when the previous page starts a new date.
    private int prevDateIndex = -1;
    // Date the next page continues from.
    private String nextDate;
    // Date the previous page continues from.
    private String prevDate;
    // True until the first forward page has been handled.
    private boolean first;


    /**
     * Both directions start at anchorDate. nextDateIndex is how many photos of that day were
     * already shown. prevDateIndex stays -1, so the first previous page starts on a newer day, not
     * on the anchor.
     */
    AlbumPager(String anchorDate, int nextDateIndex) {
        nextDate = anchorDate;
        prevDate = anchorDate;
        first = true;
        this.nextDateIndex = nextDateIndex;
    }

    /**
     * Call this before either page method. isLocal picks the local album summary, otherwise the
     * cloud one is used. A null summary leaves pageList as it was, which is empty on a new pager,
     * so the anchor lookup below finds nothing.
     */
    public void init(boolean isLocal) {
        if (isLocal) {
            MyAlbumPhotoStructure structure = MyAlbumTimeManager.getInstance().getStructure();
            if (structure != null) {
                // convertList replaces pageList itself and adds to totalCount, so the list it
                // returns is the one it already stored.
                pageList = convertList(structure.mCoverAbstractList);
                totalCount = totalCount;
            }
        } else {
            SPhotoTimeStructure structure = CloudPhotoTimeManager.getInstance().getCloudStructure();
            if (structure != null) {
                totalCount = structure.getCountSum();
                pageList = structure.photoTimeStructure;
            }
        }
        // prevDate still equals the anchor date here. If the anchor day is already fully shown,
        // or not in the structure, the next page starts on an older day. first is then cleared,
        // so PhotoPageCallback does not trim that page.
        YtCoverAbstract anchor = findItemByDate(prevDate);
        if (anchor == null || (nextDateIndex >= anchor.count)) {
            // 该日期的照片已全部取完
            nextDateIndex = -1;
            first = false;
        }
    }

    /**
     * True until init finds the anchor day used up or markNotFirst is called. PhotoPageCallback
     * reads it so that only the first forward page is trimmed.
     */
    public boolean isFirst() {
        return first;
    }

    public void markNotFirst() {
        first = false;
    }

    /**
     * Builds the request for the next newer page, or null when no day newer than prevDate is
     * listed. With prevDateIndex -1 it walks pageList from the end: the first day found sets
     * beginDate, and each later one moves endDate. It adds whole days while the total stays within
     * pageSize. For example, newer days of 10, 12 and 9 photos stop at 22, because 31 would exceed
     * 30, and 22 becomes pageSize.
     */
    public PhotoFileRequestParam2 getPrePage() {
        PhotoFileRequestParam2 pageParam = new PhotoFileRequestParam2();
        if (prevDateIndex == -1) {
            // 请求新的一页
            pageParam.pageNum = 1;
            int loadSize = 0;
            for (int i=pageList.size() - 1; i >= 0; i--) {
                YtCoverAbstract item = pageList.get(i);
                if (item.key.compareTo(prevDate) > 0) {
                    if (pageParam.beginDate == null) {
                        pageParam.beginDate = item.key + " 00:00:00";
                    }
                    if ((loadSize + item.count) > pageSize) {
                        // When nothing is batched yet and one day holds more than pageSize photos,
                        // that day is asked for alone, starting at its last page, since pageNum is
                        // its page count; 75 photos give pageNum 3. Otherwise the loop stops and
                        // the day waits for the next call.
                        if (loadSize == 0 && item.count >= pageSize) {
                            pageParam.pageSize = pageSize;
                            pageParam.endDate = item.key + " 23:59:59";
                            pageParam.pageNum = (int) (item.count / pageSize) + (item.count % pageSize == 0 ? 0 : 1);
                        }
                        break;
                    }
                    loadSize += item.count;
                    pageParam.endDate = item.key + " 23:59:59";
                    pageParam.pageSize = loadSize;
                }
            }
            if (pageParam.beginDate == null) {
                return null;
            }
        } else {
            Logger.e("getPrePage", "mPreDateIndex:" + prevDateIndex);
            // Continues inside prevDate, moving backwards from its last page. pageNum is the day's
            // page count minus the pages already covered by prevDateIndex; 75 photos with 15 shown
            // give 3 - 1 = page 2 with pageSize 30.
            pageParam.beginDate = prevDate + " 00:00:00";
            pageParam.endDate = prevDate + " 23:59:59";
            YtCoverAbstract anchor = findItemByDate(prevDate);
            long size = anchor.count - prevDateIndex;
            Logger.e("getPrePage", "item.count:" + anchor.count);
            if (size > 0) {
                pageParam.pageNum = (int) (anchor.count / pageSize + (anchor.count % pageSize == 0 ? 0 : 1))
                        - (int) Math.ceil(prevDateIndex / (double) pageSize);
                pageParam.pageSize = pageSize;
                // 最后一页时修改页面大小
                if (pageParam.pageNum == 1) {
                    pageParam.pageSize = (int) size;
                }
            }
        }
        Logger.e("getPrePage", "getPrePage:" + pageParam.toString() + " param.pageSize:" + pageParam.pageSize);
        return pageParam;
    }

    /**
     * Builds the request for the next earlier page, or null when no day before nextDate is listed.
     * Days are compared by string order, which matches date order for yyyy-MM-dd keys. endDate
     * comes from the first day taken and beginDate from the last one added, so the range is in
     * order only when pageList lists newer days first.
     */
    public PhotoFileRequestParam2 getNextPage() {
        PhotoFileRequestParam2 pageParam = new PhotoFileRequestParam2();
        if (nextDateIndex == -1) {
            pageParam.pageNum = 1;
            int loadSize = 0;
            for (YtCoverAbstract item : pageList) {
                if (item.key.compareTo(nextDate) >= 0) {
                    continue;
                }
                if (pageParam.endDate == null) {
                    pageParam.endDate = item.key + " 23:59:59";
                }
                // Whole days are added while the total stays within pageSize. For example, earlier
                // days of 10, 15 and 8 stop at 25, because 33 would exceed 30, and 25 becomes
                // pageSize.
                if ((loadSize + item.count) <= pageSize) {
                    loadSize += item.count;
                    pageParam.beginDate = item.key + " 00:00:00";
                    pageParam.pageSize = loadSize;
                } else {
                    // A first day with more than pageSize photos is requested alone, as page 1
                    // with pageSize 30. Its later pages come from the in-day branch once
                    // setNextDate records the offset.
                    if (loadSize == 0 && item.count >= pageSize) {
                        pageParam.pageSize = pageSize;
                        pageParam.beginDate = item.key + " 00:00:00";
                    }
                    break;
                }
            }
            if (pageParam.endDate == null) {
                return null;
            }
        } else {
            Logger.e("getNextPage", "mNextDateIndex:" + nextDateIndex);
            pageParam.beginDate = nextDate + " 00:00:00";
            pageParam.endDate = nextDate + " 23:59:59";
            YtCoverAbstract item = findItemByDate(nextDate);
            long size = item.count - nextDateIndex;
            Logger.e("getNextPage", "item.count:" + item.count);
            if (size > 0) {
                // Maps the number of photos already shown on nextDate to the page that holds the
                // next one: 12 shown gives page 1, and 30 shown gives page 2.
                pageParam.pageNum = (int) Math.floor(nextDateIndex / (double) pageSize) + 1;
                pageParam.pageSize = pageSize;
            }
        }
        Logger.e("getNextPage", "getNextPage:" + pageParam.toString() + " param.pageSize:" + pageParam.pageSize);
        return pageParam;
    }

    /**
     * @param nextDate   下一页起始日期
     * @param offsetSize 本次加载的文件数量
     */
    public void setNextDate(String nextDate, int offsetSize) {
        // Strips the time suffix so nextDate becomes a bare day matching the pageList keys. The
        // received count is added to that day's shown count, which goes back to -1 once it reaches
        // the day's total; for example 12 shown plus 18 received on a 30-photo day. A full
        // multi-day batch already includes all of its begin day, so the index also returns to -1.
        this.nextDate = replaceLastOccurrence(nextDate, " 00:00:00", "");
        YtCoverAbstract anchor = findItemByDate(this.nextDate);
        if (nextDateIndex == -1) {
            nextDateIndex = offsetSize;
        } else {
            nextDateIndex += offsetSize;
        }
        if (anchor.count <= nextDateIndex) {
            nextDateIndex = -1;
        }
    }

    /**
     * @param prevDate   上一页终止日期
     * @param offsetSize 本次加载的文件数量
     */
    public void setPrevDate(String prevDate, int offsetSize) {
        // Mirrors setNextDate for the newer side, keyed by the end day of the request just loaded.
        // For example, 15 photos from the last page of a 75-photo day leave prevDateIndex at 15.
        this.prevDate = replaceLastOccurrence(prevDate, " 23:59:59", "");
        if (prevDateIndex == -1) {
            prevDateIndex = offsetSize;
        } else {
            prevDateIndex += offsetSize;
        }
        YtCoverAbstract anchor = findItemByDate(this.prevDate);
        if (anchor.count <= prevDateIndex) {
            prevDateIndex = -1;
        }
    }

    /**
     * 找出pageList中对应日期的对象
     */
    private YtCoverAbstract findItemByDate(String date) {
        // Only the first ten characters, the length of yyyy-MM-dd, are compared, so a date with a
        // time part still matches. Returns null when date is null or no day matches.
        if (date != null && date.length() > "yyyy-MM-dd".length()) {
            date = date.substring(0, "yyyy-MM-dd".length());
        }
        for (YtCoverAbstract coverAbstract : pageList) {
            if (coverAbstract.key.equals(date)) {
                return coverAbstract;
            }
        }
        return null;
    }

    /**
     * regex is searched as plain text, not as a pattern, and only its last match is replaced.
     * Input that does not contain it is returned unchanged.
     */
    public static String replaceLastOccurrence(String original, String regex, String replacement) {
        int startIndex = original.lastIndexOf(regex);
        if (startIndex > -1) {
            return original.substring(0, startIndex) + replacement + original.substring(startIndex + regex.length(), original.length());
        }
        return original;
    }

    /**
     * Copies shootDate and count from each local entry into a new pageList, and adds every count
     * to totalCount without resetting it first.
     */
    public ArrayList<YtCoverAbstract> convertList(List<CoverAbstract> coverAbstracts) {
        pageList = new ArrayList<YtCoverAbstract>();
        for (CoverAbstract item : coverAbstracts) {
            YtCoverAbstract scover = new YtCoverAbstract();
            scover.count = item.count;
            totalCount += scover.count;
            scover.key = item.shootDate;
            pageList.add(scover);
        }
        return pageList;
    }
}

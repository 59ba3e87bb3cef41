/*
 * Serializable request parameters for photo and video listing, with a copy method and an ordering
 * that looks only at beginDate and pageNum. compareTo casts its argument, so comparing against any
 * other type throws ClassCastException.
 */
package com.cn21.ecloud.tv.loader;

import java.io.Serializable;

public class PhotoFileRequestParam implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    public String beginDate;
    public String endDate;
    public int phType;
    public int pageNum;
    public int pageSize;
    public Long familyId;
    public boolean descending;
    public String albumId;
    public Long fileType;
    public ListMediaRequestParam listMediaParam;

    @Override
    public int compareTo(Object another) {
        PhotoFileRequestParam param = (PhotoFileRequestParam) another;
        return compareParams(param);
    }

    /**
     * Strings and boxed values are shared with the original. Only listMediaParam gets its own
     * copy, and it stays null when the source has none.
     */
    public PhotoFileRequestParam copy() {
        PhotoFileRequestParam param = new PhotoFileRequestParam();
        param.beginDate = this.beginDate;
        param.endDate = this.endDate;
        param.phType = this.phType;
        param.pageNum = this.pageNum;
        param.pageSize = this.pageSize;
        param.familyId = this.familyId;
        param.descending = this.descending;
        param.albumId = this.albumId;
        param.fileType = this.fileType;
        if (this.listMediaParam != null) {
            param.listMediaParam = this.listMediaParam.copy();
        }
        return param;
    }

    /**
     * Returns 0 when param or either beginDate is null. pageNum is reversed, so page 3 against
     * page 1 gives -1.
     */
    public int compareParams(PhotoFileRequestParam param) {
        // 0 代表时间排序相等
        // 负数 当前时间早于比较时间
        // 正数 当前时间晚于比较时间
        if (param == null || beginDate == null || param.beginDate == null) {
            return 0;
        }
        // This is a plain string comparison: a beginDate of "b" against "a" is positive whatever
        // the pages. Because endDate, pageSize and the other fields are ignored, two params that
        // differ only there compare as 0.
        int val = beginDate.compareTo(param.beginDate);
        if (val == 0) {
            val = Integer.valueOf(this.pageNum).compareTo(Integer.valueOf(param.pageNum)) * (-1);
        }
        return val;
    }

    @Override
    public String toString() {
        return "PhotoFileRequestParam(" + beginDate + ", " + endDate + ", " + pageNum + ")";
    }

}

/*
 * Carries the options of one photo file page request and can be serialized. The options are date
 * range, type, paging, class ids, family, interval, file type, an optional media-list request and
 * sort direction. compareWith orders and matches requests by beginDate and then by page number,
 * and PhotoFileLoaderAgent uses that to recognise the same request.
 */
package com.cn21.ecloud.tv.loader;

import java.io.Serializable;

public class PhotoFileRequestParam2 implements Serializable,Comparable{

    private static final long serialVersionUID = 1L;

    public String beginDate;
    public String endDate;
    public int phType;
    public int pageNum;
    public int pageSize;
    public String classId;
    public String bigClassId;

    public Long familyId;
    public  String interval;
    public Long fileType;

    public ListMediaRequestParam listMediaParam;

    public boolean descending;

    public PhotoFileRequestParam2() {

    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a PhotoFileRequestParam2.
        return compareWith((PhotoFileRequestParam2)o);
    }

    public PhotoFileRequestParam2 copy () {
        PhotoFileRequestParam2 param = new PhotoFileRequestParam2();
        param.beginDate = this.beginDate;
        param.endDate = this.endDate;
        param.phType = this.phType;
        param.pageNum = this.pageNum;
        param.pageSize = this.pageSize;
        // listMediaParam is copied through its own copy method; the other fields are assigned
        // directly.
        if(this.listMediaParam != null) {
            param.listMediaParam = this.listMediaParam.copy();
        }
        param.classId = this.classId;
        param.bigClassId = this.bigClassId;
        param.familyId = this.familyId;
        param.interval = this.interval;
        param.fileType = this.fileType;
        param.descending = this.descending;
        return param;
    }

    public int compareWith(PhotoFileRequestParam2 param) {
        int result = 0;
        // A null param, or a null beginDate on either side, gives 0, so the two count as equal.
        // With equal beginDate the page order is reversed: pageNum 1 against 2 gives 1.
        if(param != null && beginDate != null && param.beginDate != null) {
            result = beginDate.compareTo(param.beginDate);
            if(result == 0) {
                result = Integer.valueOf(pageNum).compareTo(Integer.valueOf(param.pageNum)) * -1;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "PhotoFileRequestParam("+beginDate+", "+endDate+", "+pageNum+")";
    }
}

/*
 * Holds the filters of a memory file query: family, date range, place names from country down to
 * point of interest, album, file type, paging and sort direction. It can be serialized, copied and
 * ordered.
 */
package com.cn21.ecloud.tv.loader;

import java.io.Serializable;

public class MemoryRequestParam implements Serializable,Comparable{

    private static final long serialVersionUID = 1L;

    public Long      familyId;
    public String    beginDate;
    public String    endDate;
    //位置信息　地理位置信息
    public String    country = null;
    public String    province = null;
    public String    city = null;
    public String    district = null;
    public String    business = null;
    public String    poiName = null;

    // 返回信息是否需要按照时间降序排列
    public boolean   descending;

    public int       pageNum = 1;
    public int       pageSize;

    //指定查询专辑
    public String albumId;

    public Long fileType;

    public MemoryRequestParam() {

    }

    @Override
    public int compareTo(Object o) {
        // Casting means that comparing with any other type throws ClassCastException.
        return compareWith((MemoryRequestParam)o);
    }

    public MemoryRequestParam copy () {
        // Every field declared in this class is carried over one by one.
        MemoryRequestParam param = new MemoryRequestParam();
        param.beginDate = this.beginDate;
        param.endDate = this.endDate;
        param.country = this.country;
        param.province = this.province;
        param.city = this.city;
        param.district = this.district;
        param.business = this.business;
        param.poiName = this.poiName;
        param.pageNum = this.pageNum;
        param.pageSize = this.pageSize;
        param.familyId = this.familyId;
        param.descending = this.descending;
        param.albumId = this.albumId;
        param.fileType = this.fileType;
        return param;
    }

    public int compareWith(MemoryRequestParam param) {
        int result = 0;
        // Requests order by beginDate string, then by pageNum reversed: with the same beginDate,
        // pageNum 1 against 3 gives 1. A null param, or a null beginDate on either side, yields 0.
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
        // Only family, dates and page number appear in the text.
        return "MemoryRequestParam("+familyId+","+beginDate+", "+endDate+", "+pageNum+")";
    }



}

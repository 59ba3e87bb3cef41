/*
 * A recorded cloud video clip with its links, date and time range. Clips compare by start time, so
 * sorting puts the latest start first.
 */
package com.cn21.yj.model;

import java.io.Serializable;

public class CloudVideo implements Serializable, Comparable<CloudVideo> {
    public String filename;//文件名称
    public String fileId;
    public String iconUrl;
    public String downloadUrl;//下载地址
    public String date;//日期
    public String startTime;
    public String endTime;
    public boolean isFromLastDay;//跨天的

    @Override
    public int compareTo(CloudVideo o) {
        int time = 1;
        try {
            time = Integer.valueOf(o.startTime) - Integer.valueOf(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public String toString() {
        return "CloudVideo{" +
                "filename='" + filename + '\'' +
                ", fileId='" + fileId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isFromLastDay=" + isFromLastDay +
                '}';
    }
}

package com.cn21.yj.model;

/**
 * 云端录像文件信息
 */

public class HXCloudFile {
    public String fileId;//文件id
    public String fileName;//文件名称
    public String pictureUrl;//图片地址
    public String fileUrl;//文件地址（rtmp）
    /**
     * endTime uses the same fixed 14-digit layout, so comparing the strings gives time order.
     */
    public String startTime;//开始时间：yyyyMMddHHmmss
    public String endTime;//结束时间：yyyyMMddHHmmss
    public long fileSize;//文件大小（单位B）
}

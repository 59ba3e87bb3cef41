/*
 * Holds the upload strategy parsed from the config reply: the log dates, the upload date, the
 * upload flag and two extension values. LogUploader replaces the extension values with X-sp or
 * X-sc response headers when those are non-empty.
 */
package com.cn21.cn21log;

public final class LogStrategy extends BaseResponse {
    /**
     * log dates
     */
    String logDates;
    /**
     * 上传日期
     */
    String uploadDate;
    /**
     * 是否上传
     */
    String isUpload;
    /**
     * x-sp
     */
    String extentXSp;
    /**
     * x-sc
     */
    String extentXSc;

    @Override
    public final String toString() {
        return "CLogStrategy{" + "logDates='" + logDates + '\'' + ", uploadDate='" + uploadDate + '\'' + ", isUpload='"
                + isUpload + '\'' + ", extentXSp='" + extentXSp + '\'' + ", extentXSc='" + extentXSc + '\'' + ", code="
                + code + ", msg='" + message + '\'' + '}';
    }
}

/*
 * Serializes live viewing fields into one signed line: the 11-field BaseReport header followed by
 * 22 more, 33 values in all. Room, stream and timing fields follow userId and platform; a yes/no
 * flag shows whether extraInfo has text, and three positions are left empty so later fields stay
 * at fixed indexes.
 */
package com.smarthome.librarysdk.report.model;

import android.text.TextUtils;

import com.smarthome.librarysdk.report.constant.ReportConstants;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;
import com.smarthome.librarysdk.report.sign.ReportSigner;

public class LiveReport extends BaseReport {
    private String channelId = "";
    private String programId = "";
    private String liveType = "";
    private String contentType = "";
    private String streamUrl = "";
    private String quality = "";
    private String networkType = "";
    private String bitrate = "";
    private String startTime = "";
    private String endTime = "";
    private int playCount = 0;
    private String sourceType = "";
    private String sourceId = "";
    private String roomId = "";
    private String roomName = "";
    private String extraInfo;

    public LiveReport() {
        // Sets the static sessionId shared by every report, so buildHeader writes this value until
        // another report is constructed.
        this.sessionId = DeviceInfo2.getTimestamp();
    }

    public String serialize() {

        // userId and platform are concatenated without null checks, so a null one appears as the
        // text null; playCount is written as a decimal number, e.g. 0 gives 0.
        String report = buildHeader()
                + ReportConstants.FIELD_SEPARATOR + userId
                + ReportConstants.FIELD_SEPARATOR + platform
                + ReportConstants.FIELD_SEPARATOR + (channelId == null ? "" : channelId)
                + ReportConstants.FIELD_SEPARATOR + (programId == null ? "" : programId)
                + ReportConstants.FIELD_SEPARATOR
                + ReportConstants.FIELD_SEPARATOR + (roomId == null ? "" : roomId)
                + ReportConstants.FIELD_SEPARATOR + (roomName == null ? "" : roomName)
                + ReportConstants.FIELD_SEPARATOR + (startTime == null ? "" : startTime)
                + ReportConstants.FIELD_SEPARATOR + (endTime == null ? "" : endTime)
                + ReportConstants.FIELD_SEPARATOR + (networkType == null ? "" : networkType)
                + ReportConstants.FIELD_SEPARATOR + (bitrate == null ? "" : bitrate)
                + ReportConstants.FIELD_SEPARATOR + (streamUrl == null ? "" : streamUrl)
                + ReportConstants.FIELD_SEPARATOR + (quality == null ? "" : quality)
                + ReportConstants.FIELD_SEPARATOR + (contentType == null ? "" : contentType)
                + ReportConstants.FIELD_SEPARATOR + (TextUtils.isEmpty(extraInfo) ? "no" : "yes")
                + ReportConstants.FIELD_SEPARATOR
                + ReportConstants.FIELD_SEPARATOR + (extraInfo == null ? "" : extraInfo)
                + ReportConstants.FIELD_SEPARATOR
                + ReportConstants.FIELD_SEPARATOR + (liveType == null ? "" : liveType)
                + ReportConstants.FIELD_SEPARATOR + playCount
                + ReportConstants.FIELD_SEPARATOR + (sourceType == null ? "" : sourceType)
                + ReportConstants.FIELD_SEPARATOR + (sourceId == null ? "" : sourceId);
        // The assembled line goes through ReportSigner.sign, and that result is returned.
        return ReportSigner.sign(report);
    }
}

/*
 * Serializes video viewing fields into one signed line: the 11-field BaseReport header followed by
 * 20 more, 31 values in all. Channel and program ids and names, stream, times and play type come
 * first, then userId, source, playCount and operator; a yes/no flag shows whether extraInfo has
 * text, and three empty positions keep later fields at fixed indexes, with platform last.
 */
package com.smarthome.librarysdk.report.model;

import android.text.TextUtils;

import com.smarthome.librarysdk.report.constant.ReportConstants;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;
import com.smarthome.librarysdk.report.sign.ReportSigner;

public class VideoReport extends BaseReport {
    private String channelId = "";
    private String programId = "";
    private String programName = "";
    private String channelName = "";
    private String streamUrl = "";
    private String quality = "";
    private String startTime = "";
    private String endTime = "";
    private String sourceType = "";
    private String sourceId = "";
    private String playType = "";
    private int playCount = 0;
    private String operator = "";
    private String extraInfo;

    public VideoReport() {
        // Replaces the static sessionId shared by every report; buildHeader then writes this
        // value.
        sessionId = DeviceInfo2.getTimestamp();
    }

    public String serialize() {

        // Only userId has no null check here, so it is written as null when unset; platform is
        // guarded, unlike in LiveReport. A playCount of 3 is written as 3.
        String report = buildHeader()
                + ReportConstants.FIELD_SEPARATOR + (channelId == null ? "" : channelId)
                + ReportConstants.FIELD_SEPARATOR + (programId == null ? "" : programId)
                + ReportConstants.FIELD_SEPARATOR + (programName == null ? "" : programName)
                + ReportConstants.FIELD_SEPARATOR + (channelName == null ? "" : channelName)
                + ReportConstants.FIELD_SEPARATOR + (streamUrl == null ? "" : streamUrl)
                + ReportConstants.FIELD_SEPARATOR + (quality == null ? "" : quality)
                + ReportConstants.FIELD_SEPARATOR + (startTime == null ? "" : startTime)
                + ReportConstants.FIELD_SEPARATOR + (endTime == null ? "" : endTime)
                + ReportConstants.FIELD_SEPARATOR + (playType == null ? "" : playType)
                + ReportConstants.FIELD_SEPARATOR + userId
                + ReportConstants.FIELD_SEPARATOR + (sourceType == null ? "" : sourceType)
                + ReportConstants.FIELD_SEPARATOR + (sourceId == null ? "" : sourceId)
                + ReportConstants.FIELD_SEPARATOR + playCount
                + ReportConstants.FIELD_SEPARATOR + (operator == null ? "" : operator)
                + ReportConstants.FIELD_SEPARATOR
                + ReportConstants.FIELD_SEPARATOR + (TextUtils.isEmpty(extraInfo) ? "no" : "yes")
                + ReportConstants.FIELD_SEPARATOR
                + ReportConstants.FIELD_SEPARATOR + (extraInfo == null ? "" : extraInfo)
                + ReportConstants.FIELD_SEPARATOR
                + ReportConstants.FIELD_SEPARATOR + (platform == null ? "" : platform);

        // The line goes through ReportSigner.sign, and that result is returned.
        return ReportSigner.sign(report);
    }
}

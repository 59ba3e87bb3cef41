/*
 * Serializes channel, program and stream fields into one signed line of 25 separator-joined
 * values, in its own order rather than through buildHeader. Device fields come first, then channel
 * and times, an optional JSON form of the extras map, program and network data, the shared session
 * and user ids, stream details and a yes/no flag for extraInfo. Several positions hold fixed empty
 * strings or constants so that every field keeps the same index.
 */
package com.smarthome.librarysdk.report.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.smarthome.librarysdk.report.constant.ReportConstants;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;
import com.smarthome.librarysdk.report.sign.ReportSigner;

import java.util.Map;

public class ExtendedReport extends BaseReport {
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
    private String extraInfo;
    private Map<String, String> extras;

    /**
     * Overwrites the static sessionId shared by every report; it is written as field 14.
     */
    public ExtendedReport() {
        this.sessionId = DeviceInfo2.getTimestamp();
    }

    public String serialize() {

        StringBuilder sb = new StringBuilder();
        sb.append("1.0.0");
        sb.append(ReportConstants.FIELD_SEPARATOR);
        // deviceId, mac, ssid and userId are appended without a null check, so a null one is
        // written as the text null.
        sb.append(deviceId);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(mac);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(channelId == null ? "" : channelId);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(ssid);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(platform);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append("");
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(startTime == null ? "" : startTime);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(endTime == null ? "" : endTime);
        // Both branches add exactly one separator, so field 10 exists even without extras and
        // later fields keep their positions; e.g. extras {a=1} is written as {"a":"1"}.
        if (extras != null && extras.size() > 0) {
            sb.append(ReportConstants.FIELD_SEPARATOR);
            Gson gson = new Gson();
            sb.append(gson.toJson(extras));
        } else {
            sb.append(ReportConstants.FIELD_SEPARATOR);
            sb.append("");
        }
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(programId == null ? "" : programId);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(networkType == null ? "" : networkType);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(bitrate == null ? "" : bitrate);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(sessionId == null ? "" : sessionId);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(userId);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(streamUrl == null ? "" : streamUrl);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(quality == null ? "" : quality);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(contentType == null ? "" : contentType);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        // TextUtils.isEmpty treats null and the empty string alike, so the flag reads no for
        // either and yes for any other text.
        sb.append(TextUtils.isEmpty(extraInfo) ? "no" : "yes");
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append("");
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(extraInfo == null ? "" : extraInfo);
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append("bc");
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append("");
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append("");
        sb.append(ReportConstants.FIELD_SEPARATOR);
        sb.append(liveType == null ? "" : liveType);

        // The joined line goes through ReportSigner.sign, and that result is returned.
        return ReportSigner.sign(sb.toString());
    }
}

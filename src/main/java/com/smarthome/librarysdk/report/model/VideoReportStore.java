/*
 * Holds video reports in a HashMap keyed by string and joins their signed lines with newlines.
 */
package com.smarthome.librarysdk.report.model;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class VideoReportStore {
    private Map<String, VideoReport> reports = new HashMap<>();

    public void clear() {
        reports.clear();
    }

    public Collection<VideoReport> getReports() {
        // Returns the map's values view, so a removal through it also removes that report from the
        // store.
        return reports.values();
    }

    public String serialize() {
        String report = "";
        for (VideoReport e : reports.values()) {
            report = report + (TextUtils.isEmpty(report) ? "" : "\n") + e.serialize();
        }
        return report;
    }
}

/*
 * Holds extended reports in a HashMap keyed by string and joins their signed lines with newlines.
 */
package com.smarthome.librarysdk.report.model;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ExtendedReportStore {
    private final Map<String, ExtendedReport> reports = new HashMap<>();

    public void clear() {
        reports.clear();
    }

    public Collection<ExtendedReport> getReports() {
        return reports.values();
    }

    public String serialize() {
        String report = "";
        // HashMap iteration order is unspecified, so lines do not follow the order reports were
        // put in; newlines go only between entries.
        for (ExtendedReport e : reports.values()) {
            report = report + (TextUtils.isEmpty(report) ? "" : "\n") + e.serialize();
        }
        return report;
    }
}

/*
 * Keeps ActionReports in a list and joins their signed lines with newlines; getActions hands out
 * that same list, so changes through it alter the store.
 */
package com.smarthome.librarysdk.report.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionReportStore {
    private List<ActionReport> actions = new ArrayList<>();

    public void clear() {
        actions.clear();
    }

    public List<ActionReport> getActions() {
        return actions;
    }

    public String serialize() {
        String report = "";
        for (ActionReport e : actions) {
            // A newline is added only once some text exists, so the result never starts with one.
            report = report + (TextUtils.isEmpty(report) ? "" : "\n") + e.serialize();
        }
        return report;
    }
}

/*
 * Builds one signed line from the BaseReport header followed by each added action in order, each
 * after a separator; e.g. actions a and b give header|$|a|$|b before signing, and a null action
 * becomes empty. addAction returns the report so calls can be chained.
 */
package com.smarthome.librarysdk.report.model;

import com.smarthome.librarysdk.report.constant.ReportConstants;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;
import com.smarthome.librarysdk.report.sign.ReportSigner;

import java.util.ArrayList;
import java.util.List;

public class ActionReport extends BaseReport {
    private List<String> actions = new ArrayList<>();

    public ActionReport() {
        // Overwrites the static sessionId shared by every report, not just this one.
        this.sessionId = DeviceInfo2.getTimestamp();
    }

    public ActionReport addAction(String action) {
        this.actions.add(action);
        return this;
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder(buildHeader());
        for (String action : actions) {
            sb.append(ReportConstants.FIELD_SEPARATOR);
            sb.append(action == null ? "" : action);
        }

        return ReportSigner.sign(sb.toString());
    }
}

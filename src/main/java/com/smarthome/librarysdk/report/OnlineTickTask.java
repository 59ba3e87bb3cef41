/*
 * Runs on the java.util.Timer thread, not the handler, and sends a heartbeat built from a fresh
 * ActionReport with no actions added. When the network is down, the beat is skipped rather than
 * retried, so the next attempt comes one full interval later, ten minutes by default. A TimerTask
 * can be scheduled only once, and the started guard in ReportHelper keeps start from scheduling
 * this one a second time.
 */
package com.smarthome.librarysdk.report;

import java.util.TimerTask;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.report.model.ActionReport;
import com.smarthome.librarysdk.report.http.HttpUtil;
import com.smarthome.librarysdk.report.probe.ProbeApi;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;

import okhttp3.RequestBody;

/** 定时心跳上报
 */
class OnlineTickTask extends TimerTask {

    final ReportHelper helper;

    OnlineTickTask(ReportHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void run() {

        Logger.debug(  "ReportHelper____taskOnlineTick...");
        if (!DeviceInfo2.isNetworkAvailable(helper.context)) {
            Logger.debug(  "ReportHelper____taskOnlineTick Disconnect！！！");
        } else {
            Logger.debug(  "ReportHelper____taskOnlineTick postStbLoginHeartbeat");
            ActionReport report = new ActionReport();
            String body = report.serialize();
            RequestBody actionBody = ReportHelper.buildRequestBody(body);
            HttpUtil.create(ProbeApi.class).loginHeartbeat(actionBody).enqueue(helper.responseCallback);
        }

    }

}

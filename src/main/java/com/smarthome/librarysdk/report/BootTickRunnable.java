/*
 * Builds an ActionReport with no actions added, serializes it and queues it to the probe API's
 * boot endpoint, with the response going to the helper's shared callback. The retry reposts the
 * helper's bootTickRunnable field rather than this object; ReportHelper initialises that field to
 * this runnable. Retries have no limit. ReportHelper posts the first run at start, and only when
 * online reporting is enabled.
 */
package com.smarthome.librarysdk.report;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.report.model.ActionReport;
import com.smarthome.librarysdk.report.http.HttpUtil;
import com.smarthome.librarysdk.report.probe.ProbeApi;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;

import okhttp3.RequestBody;

/** 开机上报，网络不可用时 10 秒后重试
 */
class BootTickRunnable implements Runnable {

    final ReportHelper helper;

    BootTickRunnable(ReportHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (!DeviceInfo2.isNetworkAvailable(helper.context)) {
            Logger.debug(  "ReportHelper____runStbBoot Network isConnect false");
            helper.handler.postDelayed(helper.bootTickRunnable, 10000);
        } else {
            Logger.debug(  "ReportHelper____runStbBoot postStbBoot");
            ActionReport report = new ActionReport();
            String body = report.serialize();
            RequestBody actionBody = ReportHelper.buildRequestBody(body);
            HttpUtil.create(ProbeApi.class).boot(actionBody).enqueue(helper.responseCallback);
        }

    }
}

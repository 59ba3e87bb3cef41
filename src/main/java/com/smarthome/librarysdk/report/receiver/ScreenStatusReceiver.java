/*
 * Turns screen-off and screen-on broadcasts into one report each, sent asynchronously to the probe
 * standby endpoint. Both events use the same endpoint and differ only in the action name put into
 * the ActionReport. ReportHelper serializes and wraps that report before it is sent.
 */
package com.smarthome.librarysdk.report.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.report.ReportHelper;
import com.smarthome.librarysdk.report.model.ActionReport;
import com.smarthome.librarysdk.report.http.HttpUtil;
import com.smarthome.librarysdk.report.http.ReportCallback;
import com.smarthome.librarysdk.report.probe.ProbeApi;

import okhttp3.RequestBody;

public class ScreenStatusReceiver extends BroadcastReceiver {

    /**
     * One callback instance is reused for every report this receiver sends, and it only logs the
     * result.
     */
    private final ReportCallback statusCallback = new ReportCallback();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("ScreenStatusReceiver onReceive action=" + action);
        ActionReport report = null;
        // Any other action leaves report null, and nothing is sent.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            //屏幕关闭
            report = new ActionReport();
            report.addAction("standby"); //(待机）
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            //屏幕点亮
            report = new ActionReport();
            report.addAction("wakeup"); //(唤醒)
        }
        if (report != null) {
            RequestBody body = ReportHelper.buildRequestBody(report.serialize());
            // HttpUtil.init must have run first or create throws here; enqueue keeps the network
            // call off the broadcast thread.
            HttpUtil.create(ProbeApi.class).standby(body).enqueue(statusCallback);
        }
    }

}

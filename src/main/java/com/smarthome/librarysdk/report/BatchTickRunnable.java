/*
 * Forces a flush of every non-empty report batch when the network is up. Without a network it only
 * logs and waits for the next tick from ReportBatchTask. Any exception from the flush is printed
 * and swallowed, so it never reaches the handler.
 */
package com.smarthome.librarysdk.report;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;

class BatchTickRunnable implements Runnable {

    final ReportHelper helper;

    BatchTickRunnable(ReportHelper helper) {

        this.helper = helper;
    }

    @Override
    public void run() {
        if (!DeviceInfo2.isNetworkAvailable(helper.context)) {
            Logger.debug(  "ReportHelper____runBatchTick Network isConnect false");
        } else {
            try {
                helper.dealBatchData(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

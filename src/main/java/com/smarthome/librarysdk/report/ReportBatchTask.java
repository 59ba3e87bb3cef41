/*
 * Moves each timer tick onto the helper's handler, so the batch flush runs on the handler's thread
 * rather than the timer thread.
 */
package com.smarthome.librarysdk.report;

import java.util.TimerTask;

class ReportBatchTask extends TimerTask {

    final ReportHelper helper;

    ReportBatchTask(ReportHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.handler.post(helper.batchTickRunnable);
    }
}

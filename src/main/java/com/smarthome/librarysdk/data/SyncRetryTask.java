/*
 * Timer task that holds back the address lookup until the system clock passes a fixed cutoff time,
 * giving up on waiting after 20 runs.
 */
package com.smarthome.librarysdk.data;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.util.DateParseUtil;

import java.util.TimerTask;

class SyncRetryTask extends TimerTask {
    @Override
    public void run() {
        AdDataManager.retryTimes++;
        long currentTimeMillis = System.currentTimeMillis();
        long limitTime = DateParseUtil.parseTime("2020-01-01", "yyyy-MM-dd");
        long sinceLimit = currentTimeMillis - limitTime;
        Logger.i("ADDataUtil____schedule_retryTimes:" + AdDataManager.retryTimes + "   currentTimeMillis:" + currentTimeMillis + "  时间同步 (currentTimeMillis - limitTime):" + sinceLimit);
        // Runs once a second, so a clock that stays behind proceeds on the 21st run, about 21
        // seconds in; cancelling first keeps fetchIpPort from being called again.
        if (AdDataManager.retryTimes > 20 || sinceLimit > 0) {
            if (AdDataManager.refreshTimer != null) {
                AdDataManager.refreshTimer.cancel();
                AdDataManager.refreshTimer = null;
            }
            AdDataManager.fetchIpPort();
        }

    }
}

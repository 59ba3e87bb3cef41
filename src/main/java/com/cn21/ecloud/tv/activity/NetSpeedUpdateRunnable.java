/*
 * Samples received kilobytes since the last sample, keeps that value and a running average on the
 * activity, refreshes the speed display and reposts itself every 1000 ms.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.cache.TrafficMonitor;

class NetSpeedUpdateRunnable implements Runnable {
    final VideoPlayerActivity activity;

    NetSpeedUpdateRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void run() {
        // Removing any queued copy first leaves at most one pending run.
        this.activity.mHandler.removeCallbacks(this.activity.netSpeedRunnable);
        this.activity.netSpeed = TrafficMonitor.getInstance(this.activity).getRxKbSinceLast();
        if (this.activity.avgNetSpeed > 0) {
            if (this.activity.netSpeed >= 0) {
                // Each sample halves into the average: average 200 and sample 100 give 150; a
                // negative sample is skipped.
                this.activity.avgNetSpeed = (this.activity.avgNetSpeed + this.activity.netSpeed) / 2;
            }
        } else {
            this.activity.avgNetSpeed = this.activity.netSpeed;
        }
        this.activity.updateSpeedDisplay();
        Logger.d("VideoPlayerActivity", "mNetWorkSpeed:" + this.activity.netSpeed);
        this.activity.mHandler.postDelayed(this.activity.netSpeedRunnable, 1000);
    }
}

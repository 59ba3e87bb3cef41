/*
 * Samples received traffic, keeps a running average in the adapter and displays the latest
 * reading. Any pending hideLoadingRunnable is removed first and re-posted for one second later
 * only after a non-negative reading, so the loading view stays up while valid readings keep
 * arriving.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.base.util.Logger;
import com.cn21.ecloud.tv.cache.TrafficMonitor;

class SpeedUpdateTask implements Runnable {
    final ImageViewPageAdapter owner;

    SpeedUpdateTask(ImageViewPageAdapter imageViewPageAdapter) {
        this.owner = imageViewPageAdapter;
    }
    public void run() {
        if (owner.activity != null && !owner.activity.isFinishing()) {
            owner.activity.handler.removeCallbacks(owner.hideLoadingRunnable);
            TrafficMonitor monitor = TrafficMonitor.getInstance(owner.activity);
            owner.netSpeed = monitor.getRxKbSinceLast();
            // With an average of 100 and a new reading of 60, the average becomes 80; a negative
            // reading leaves a positive average unchanged.
            if (owner.lastNetSpeed > 0) {
                if (owner.netSpeed >= 0) {
                    owner.lastNetSpeed = (owner.lastNetSpeed + owner.netSpeed) / 2;
                }
            } else {
                // When there is no positive average yet, the raw reading is stored as it is, even
                // if it is negative.
                owner.lastNetSpeed = owner.netSpeed;
            }
            if (owner.netSpeed >= 0) {
                owner.updateNetSpeed(owner.netSpeed);
                Logger.d(ImageViewPageAdapter.TAG, "mNetWorkSpeed:" + owner.netSpeed);
                owner.activity.handler.postDelayed(owner.hideLoadingRunnable, 1000L);
            }
        }
    }
}

/*
 * Samples download throughput about once a second for PhotoPagerAdapter while a picture loads.
 * Each run reads the traffic reading, folds it into the adapter's running average and shows it on
 * the loading overlay. It then reschedules itself on the activity's handler until a negative
 * reading arrives.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.cache.TrafficMonitor;

class NetSpeedRunnable implements Runnable {
    final PhotoPagerAdapter adapter;

    NetSpeedRunnable(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Logger.d(PhotoPagerAdapter.TAG, "mCalculateNetSpeed running........");
        if(adapter.activity == null || adapter.activity.isFinishing()){
            return;
        }
        // Dropping any queued copy first keeps only one pending sample, so an external post plus
        // this repost cannot double the sampling rate.
        adapter.activity.handler.removeCallbacks(adapter.netSpeedRunnable);
        adapter.netSpeed = TrafficMonitor.getInstance(adapter.activity).getRxKbSinceLast();
        // A positive average moves halfway toward each new sample: an average of 200 and a reading
        // of 100 give 150. A non-positive average is simply replaced, even by a negative reading.
        if(adapter.avgNetSpeed > 0){
            if(adapter.netSpeed >= 0){
                adapter.avgNetSpeed = (adapter.avgNetSpeed + adapter.netSpeed)/2;
            }
        }
        else{
            adapter.avgNetSpeed = adapter.netSpeed;
        }
        if(adapter.netSpeed >= 0){
            adapter.showNetSpeed(adapter.netSpeed);
            Logger.d(PhotoPagerAdapter.TAG, "mNetWorkSpeed:" + adapter.netSpeed);
            adapter.activity.handler.postDelayed(adapter.netSpeedRunnable, 1000);
        }
    }
}

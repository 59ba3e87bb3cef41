/*
 * Reports how many kilobytes the device has received since the previous call, using the
 * device-wide TrafficStats counter. getInstance hands out one shared instance.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Context;
import android.net.TrafficStats;

import java.math.BigDecimal;

public class TrafficMonitor {
    private Context mContext;

    private static TrafficMonitor instance = null;
    private long lastRxBytes = 0;

    public TrafficMonitor(Context context) {
        this.mContext = context;
    }

    public static TrafficMonitor getInstance(Context context) {
        if(instance == null) {
            instance = new TrafficMonitor(context);
        }
        return instance;
    }

    public long getTotalRxBytes() {
       return TrafficStats.getTotalRxBytes();
    }

    /**
     * The first call after creation or reset stores the counter and returns 0. An unsupported
     * counter gives -1. 5,500 bytes since the last call gives 5, because the fraction is dropped.
     */
    public long getRxKbSinceLast() {
        long result = -1;
        long rx = getTotalRxBytes();
        if (rx != -1) {
            if (lastRxBytes == 0) {
                lastRxBytes = rx;
            }
            result = rx - lastRxBytes;
            lastRxBytes = rx;
        } else {
            return -1;
        }
        return new BigDecimal((double) result / 1024).longValue();
    }

    public void reset() {
        lastRxBytes = 0;
    }
}

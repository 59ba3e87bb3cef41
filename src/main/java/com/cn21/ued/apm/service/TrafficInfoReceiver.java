/*
 * Tracks this app's own uid traffic, split into WiFi and mobile, along with the gap between losing
 * and regaining a connection. All state lives in one lazily created singleton. resetBaseline
 * records the starting network kind and the uid byte counters. onReceive, on each connectivity
 * broadcast, credits the uid delta since the last snapshot to the network being left, then moves
 * the snapshot to the current counters. collectTraffic credits the delta since the snapshot to the
 * stored kind, returns the six totals plus connectTime in a map, and zeroes the totals.
 */
package com.cn21.ued.apm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

public class TrafficInfoReceiver extends BroadcastReceiver {
    /**
     * While true, onReceive uses up the next broadcast without reading any state, then clears the
     * flag.
     */
    public static boolean skipNextEvent = false;
    static boolean statsReady = true;
    /**
     * Broadcasts alternate: while true, the next one without a connection stamps disconnectTime and
     * clears it; a later connected broadcast sets it again and computes connectTime.
     */
    static boolean waitingForConnect = true;
    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile TrafficInfoReceiver instance = null;
    private Context mContext;
    public String statsTag = "";
    // 开始监控时的流量统计
    long startUidTx = 0, startUidRx = 0;
    long baselineTotalTx = 0, baselineTotalRx = 0;
    long startTotalTx = 0, startTotalRx = 0;
    long lastTotalTx = 0, lastTotalRx = 0;
    /**
     * Holds "WIFI" or "MOBILE" and decides which bucket receives a delta; it changes only in
     * resetBaseline and on a switch in onReceive.
     */
    private String networkType = "WIFI"; // 上一次的网络类型
    // 上次采集时UID的流量统计
    private long lastUidTx = 0, lastUidRx = 0;
    // 正在采集时UID的流量统计
    private long currentUidTx = 0, currentUidRx = 0;
    // 定时采集的流量统计
    private long totalUpTraffic = 0, totalDownTraffic = 0;
    /**
     * Each increment is also added to the matching total field, so the totals equal WiFi plus
     * mobile for each direction.
     */
    private long wifiUpTraffic = 0, wifiDownTraffic = 0;
    private long mobileUpTraffic = 0, mobileDownTraffic = 0;

    // 开始监控的时间
    long startTime = 0;
    // 停止监控的时间
    long endTime = 0;

    double upRate = 0.0;
    double downRate = 0.0;

    /**
     * 网络断开、重新连接的时间
     */
    long disconnectTime = 0;
    long connectedTime = 0;
    /**
     * The milliseconds between the stamped disconnect and the next connected broadcast;
     * resetBaseline sets it back to 0.
     */
    long connectTime = 0;
    boolean connectedOnce = false;

    // 构造函数
    private TrafficInfoReceiver(Context context) {
        // This context is kept for the counter reads in startMonitoring.
        mContext = context;
    }

    // 获取单例对象
    public static TrafficInfoReceiver getInstance(Context context) {
        // Only the first call's context is stored; later calls ignore their argument and return
        // the same object.
        if (instance == null) {
            synchronized (TrafficInfoReceiver.class) {
                if (instance == null) {
                    instance = new TrafficInfoReceiver(context);
                }
            }
        }
        return instance;
    }

    /**
     * Acts only when an active network is available; otherwise networkType, the snapshots and
     * connectTime are left as they were.
     */
    public void resetBaseline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ApplicationInfo appinfo = context.getApplicationInfo();
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isAvailable()) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // 当前为WIFI方式
                networkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 当前为MOBILE方式
                networkType = "MOBILE";
            }
            // 获取手机当前流量信息
            int uid = appinfo.uid;
            lastUidTx = TrafficStats.getUidTxBytes(uid);
            lastUidRx = TrafficStats.getUidRxBytes(uid);
            // Clears the previously measured reconnect gap, so the next collectTraffic reports 0
            // until a new reconnect happens.
            connectTime = 0;
        }
    }

    public Map<String, Object> collectTraffic(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ApplicationInfo appinfo = context.getApplicationInfo();
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String netWorkTypeNow = null;
        if (null != networkInfo && networkInfo.isAvailable()) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // 当前为WIFI方式
                netWorkTypeNow = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 当前为MOBILE方式
                netWorkTypeNow = "MOBILE";
            }
            // 获取手机当前UID流量信息
            int uid = appinfo.uid;
            currentUidTx = TrafficStats.getUidTxBytes(uid);
            currentUidRx = TrafficStats.getUidRxBytes(uid);
            // The total always grows by the delta, whatever the network kind.
            totalUpTraffic += currentUidTx - lastUidTx;
            totalDownTraffic += currentUidRx - lastUidRx;

            // Both branches credit the delta to the kind stored in networkType. netWorkTypeNow
            // only picks the branch and is never saved. Example: networkType "WIFI", lastUidTx
            // 1000 and currentUidTx 1600 add 600 to wifiUpTraffic. lastUidTx/Rx are not changed
            // here, so each call measures from the snapshot set by resetBaseline or by the last
            // switch.
            if (networkType.equals(netWorkTypeNow)) {
                // 和上一次的网络类型一致，直接累加即可
                if (networkType.equals("WIFI")) {
                    // 应用当前网络状态为WIFI，则直接累加WIFI的流量统计值
                    wifiUpTraffic += (currentUidTx - lastUidTx);
                    wifiDownTraffic += (currentUidRx - lastUidRx);
                } else if (networkType.equals("MOBILE")) {
                    // 应用当前网络状态为MOBILE，则直接累加MOBILE的流量统计值
                    mobileUpTraffic += (currentUidTx - lastUidTx);
                    mobileDownTraffic += (currentUidRx - lastUidRx);
                }
            } else {
                // 和上一次的网络类型不一致
                if (networkType.equals("WIFI")) {
                    // 应用上一次的网络状态为WIFI，则应把上一次WIFI网络的流量增量统计入WIFI
                    wifiUpTraffic += (currentUidTx - lastUidTx);
                    wifiDownTraffic += (currentUidRx - lastUidRx);
                } else if (networkType.equals("MOBILE")) {
                    // 应用上一次的网络状态为MOBILE，则应把上一次MOBILE网络的流量增量统计入MOBILE
                    mobileUpTraffic += (currentUidTx - lastUidTx);
                    mobileDownTraffic += (currentUidRx - lastUidRx);
                }
            }
        }
        // The long counters are boxed into Long values in the map.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("totalUpTraffic", totalUpTraffic);
        params.put("totalDownTraffic", totalDownTraffic);
        params.put("wifiUpTraffic", wifiUpTraffic);
        params.put("wifiDownTraffic", wifiDownTraffic);
        params.put("mobileUpTraffic", mobileUpTraffic);
        params.put("mobileDownTraffic", mobileDownTraffic);
        params.put("connectTime", connectTime);
        // The six counters are zeroed after being copied into the map; connectTime is kept.
        resetTraffic();

        return params;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (skipNextEvent) {
                skipNextEvent = false;
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int nType = -1;
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                ApplicationInfo appinfo = context.getApplicationInfo();
                String netWorkTypeNow = null;
                // The first broadcast without a connection stamps disconnectTime and clears the
                // flag, so later disconnect broadcasts do not move the stamp.
                if (waitingForConnect && (null == networkInfo || !networkInfo.isConnected())) {
                    disconnectTime = System.currentTimeMillis();
                    waitingForConnect = false;
                } else if (null != networkInfo) {
                    if (!waitingForConnect && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        // 已经连接
                        connectedOnce = true;
                        waitingForConnect = true;
                        connectedTime = System.currentTimeMillis();
                        // Example: disconnectTime 10000 and connectedTime 13500 give connectTime
                        // 3500.
                        connectTime = connectedTime - disconnectTime;
                    }

                    // 获取手机当前UID流量信息
                    int uid = appinfo.uid;
                    currentUidTx = TrafficStats.getUidTxBytes(uid);
                    currentUidRx = TrafficStats.getUidRxBytes(uid);

                    // nType is the system type constant for the stored kind and is compared with
                    // the new active type below.
                    if (networkType.equals("WIFI")) {
                        nType = ConnectivityManager.TYPE_WIFI;
                    } else if (networkType.equals("MOBILE")) {
                        nType = ConnectivityManager.TYPE_MOBILE;
                    }

                    // Deltas are credited only on a real switch between WiFi and mobile.
                    // Broadcasts that keep the same kind, or report another type, leave the
                    // snapshots alone.
                    if (networkInfo.isAvailable()
                            && nType != -1 && networkInfo.getType() != nType
                            && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                            || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                        // 当前联网类型和上一次的联网类型不一致
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            // 当前为WIFI方式
                            netWorkTypeNow = "WIFI";
                            // A move to WiFi means the interval since the snapshot was spent on
                            // mobile. Example: lastUidRx 5000 and currentUidRx 8000 add 3000 to
                            // mobileDownTraffic.
                            mobileUpTraffic += (currentUidTx - lastUidTx);
                            mobileDownTraffic += (currentUidRx - lastUidRx);
                            totalUpTraffic += (currentUidTx - lastUidTx);
                            totalDownTraffic += (currentUidRx - lastUidRx);
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // 当前为MOBILE方式
                            netWorkTypeNow = "MOBILE";
                            wifiUpTraffic += (currentUidTx - lastUidTx);
                            wifiDownTraffic += (currentUidRx - lastUidRx);
                            totalUpTraffic += (currentUidTx - lastUidTx);
                            totalDownTraffic += (currentUidRx - lastUidRx);
                        }
                        // The snapshot advances only here, so the next delta starts at this
                        // switch.
                        lastUidTx = currentUidTx;
                        lastUidRx = currentUidRx;
                        networkType = netWorkTypeNow;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Zeroes only the six accumulators; snapshots, networkType and connectTime stay as they are.
     */
    public void resetTraffic() {
        totalUpTraffic = 0;
        totalDownTraffic = 0;
        wifiUpTraffic = 0;
        wifiDownTraffic = 0;
        mobileUpTraffic = 0;
        mobileDownTraffic = 0;
    }


    // 方法：返回某一个进程的Tx到目前为止的字节数
    public long getAppTxBytes(Context context) {
        // Reads the counter for the uid of the application that owns this context.
        int uid = context.getApplicationInfo().uid;
        return TrafficStats.getUidTxBytes(uid);
    }

    // 方法：返回某一个进程的Rx到目前为止的字节数
    public long getAppRxBytes(Context context) {
        int uid = context.getApplicationInfo().uid;
        return TrafficStats.getUidRxBytes(uid);
    }

    // 方法：返回总流量(所有网络)Tx到目前为止的字节数
    public long getTotalTxBytes() {
        // Device-wide counters across all uids, not just this app.
        return TrafficStats.getTotalTxBytes();
    }

    // 方法：返回总流量(所有网络)Rx到目前为止的字节数
    public long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    // 开始监听
    public void startMonitoring() {
        // Records the start time and the current uid and device-wide byte counters, using the
        // context stored at construction.
        startTime = System.currentTimeMillis();
        statsTag = "";
        startUidTx = getAppTxBytes(mContext);
        startUidRx = getAppRxBytes(mContext);
        startTotalTx = getTotalTxBytes();
        startTotalRx = getTotalRxBytes();
    }

    // 停止监听
    public void stopMonitoring() {
        // Stamps the end time and sets statsReady; no counters are read here.
        endTime = System.currentTimeMillis();
        statsReady = true;
    }
}

/*
 * On each broadcast, getNetworkType turns the current connection into a code from 0 to 5, and
 * onReceive compares that code with the previous one kept in UedApplicaionData.pageIndex. When the
 * two differ, updateNetworkState first stores the new code. Then, unless the previous code was 0,
 * it walks the shared pendingRecords list under its lock. For each app uid it measures the bytes
 * used since that record's last snapshot and adds them to the bucket (WiFi, 2G, 3G or 4G) of the
 * network that was active before the switch. Records are changed in place, and nothing is added or
 * removed from the list.
 */
package com.cn21.ued.apm.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.model.AppTrafficRecord;
import com.cn21.ued.apm.util.log.LogUtil;

import java.util.ListIterator;

/**
 * 网络状态的变化对各个应用统计的流量的影响
 */
public class NetWorkStateTrafficReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // pageIndex holds the code seen at the last switch; only updateNetworkState writes it, so
        // a repeated broadcast with the same code does nothing.
        int curNetWorkState = getNetworkType(context); // current network state
        int preNetWorkState = UedApplicaionData.pageIndex;
        if (preNetWorkState != curNetWorkState) {
            // The old code is passed along because the bytes used since the last snapshot belong
            // to the network that was active until now.
            updateNetworkState(curNetWorkState, preNetWorkState);
        } else {
            LogUtil.i("NetWorkStateReceiver", "uxSDK:------> 网络状态没有变化,之前是：" + preNetWorkState + " 之后为： " + curNetWorkState);
        }
    }

    //网络状态发生了变化
    public static void updateNetworkState(int curNetWorkState, int preNetWorkState) {
        /**
         * curNetWorkState ---> preNetWorkState
         * 缓存的流量记录要统计到之前的网络状态标记中
         */
        LogUtil.i("NetWorkStateReceiver", "uxSDK:------> 统计流量数据，网络状态,从---" + preNetWorkState + " 变化为 " + curNetWorkState);
        LogUtil.trace("NetWorkStateReceiver", "uxSDK:------> 统计流量，当前时间为:" + System.currentTimeMillis());
        // 把之前的网络状态置为当前的网络状态
        UedApplicaionData.pageIndex = curNetWorkState;
        // 之前没有网络时不统计
        if (preNetWorkState != 0) {
            /**
             * 本轮采集的流量记录，更新对应应用的总流量（按之前的网络状态标记分）
             */
            synchronized (UedApplicaionData.pendingRecords) {
                // Only a non-empty list is iterated; the logging loop below still runs over an
                // empty list and prints nothing.
                if (null != UedApplicaionData.pendingRecords && UedApplicaionData.pendingRecords.size() > 0) {
                    ListIterator<AppTrafficRecord> listIterator = UedApplicaionData.pendingRecords.listIterator();
                    // 更新应用流量记录汇总数据
                    while (listIterator.hasNext()) {
                        AppTrafficRecord trafficRecord = listIterator.next();
                        // TrafficStats returns bytes counted for the uid, or -1 when the counts
                        // are unavailable (for example, for a uid that no longer exists).
                        long curRxBytes = TrafficStats.getUidRxBytes(trafficRecord.getUid()); // 当前记录本次网络切换事件的流量值
                        long curTxBytes = TrafficStats.getUidTxBytes(trafficRecord.getUid());
                        // A negative reading leaves the record untouched, so its snapshots and
                        // totals keep their old values.
                        if (curRxBytes >= 0 && curTxBytes >= 0) {
                            // The delta is the counter minus the snapshot from the previous
                            // switch, e.g. lastRx 1000 and current 1500 give rxUseTotal 500.
                            long rxUseTotal = curRxBytes - trafficRecord.getLastRxBytes();
                            long txUseTotal = curTxBytes - trafficRecord.getLastTxBytes();
                            // If either direction grew, both snapshots advance and both deltas are
                            // added, even when one of them is zero.
                            if (rxUseTotal > 0 || txUseTotal > 0) {
                                trafficRecord.setLastRxBytes(curRxBytes);
                                trafficRecord.setLastTxBytes(curTxBytes);
                                trafficRecord.setCurrentRxBytes(curRxBytes);
                                trafficRecord.setCurrentTxBytes(curTxBytes);
                                // The bucket is chosen by the previous code. For example, a switch
                                // from WiFi (1) to 4G (4) adds the delta to the WiFi totals.
                                switch (preNetWorkState) {
                                    case 1: // WIFI
                                        long passRxWifiTotal = trafficRecord.getWifiRxBytes() + rxUseTotal;
                                        long passTxWifiTotal = trafficRecord.getWifiTxBytes() + txUseTotal;
                                        trafficRecord.setWifiRxBytes(passRxWifiTotal);
                                        trafficRecord.setWifiTxBytes(passTxWifiTotal);
                                        break;
                                    case 2: // 2G
                                        long pass2gRxTotal = trafficRecord.get2gRxBytes() + rxUseTotal;
                                        long pass2gTxTotal = trafficRecord.get2gTxBytes() + txUseTotal;
                                        trafficRecord.set2gRxBytes(pass2gRxTotal);
                                        trafficRecord.set2gTxBytes(pass2gTxTotal);
                                        break;
                                    case 3: // 3G
                                        long pass3gRxTotal = trafficRecord.get3gRxBytes() + rxUseTotal;
                                        long pass3gTxTotal = trafficRecord.get3gTxBytes() + txUseTotal;
                                        trafficRecord.set3gRxBytes(pass3gRxTotal);
                                        trafficRecord.set3gTxBytes(pass3gTxTotal);
                                        break;
                                    case 4: // 4G
                                        long pass4gRxTotal = trafficRecord.get4gRxBytes() + rxUseTotal;
                                        long pass4gTxTotal = trafficRecord.get4gTxBytes() + txUseTotal;
                                        trafficRecord.set4gRxBytes(pass4gRxTotal);
                                        trafficRecord.set4gTxBytes(pass4gTxTotal);
                                        break;
                                    // For code 5 (unidentified network) the snapshots have already
                                    // advanced, so those bytes go into no bucket.
                                    default:
                                        break;
                                }
                            } else {
                                LogUtil.i("NetWorkStateReceiver", trafficRecord.getAppName() + "本次统计未消耗流量");
                                // The snapshots stay unchanged here, so the next measured delta
                                // still covers this interval.
                                continue;
                            }
                        } else {
                            // 流量返回 -1
                            LogUtil.i("NetWorkStateReceiver", trafficRecord.getAppName() + "被卸载了");
                        }
                    }
                }

                // 日志输出更新后的流量数据
                for (AppTrafficRecord trafficRecord : UedApplicaionData.pendingRecords ) {
                    // Logs every record, including those skipped above, in the fixed order:
                    // current rx/tx, then 2G, 3G, 4G and WiFi.
                    LogUtil.i("NetWorkStateReceiver", "------> 定时更新流量后："
                            + trafficRecord.getAppName() + " "
                            + trafficRecord.getCurrentRxBytes() + " " + trafficRecord.getCurrentTxBytes() + " "
                            + trafficRecord.get2gRxBytes() + " "  + trafficRecord.get2gTxBytes() + " "
                            + trafficRecord.get3gRxBytes() + " " + trafficRecord.get3gTxBytes() + " "
                            + trafficRecord.get4gRxBytes() + " " + trafficRecord.get4gTxBytes() + " "
                            + trafficRecord.getWifiRxBytes() + " " + trafficRecord.getWifiTxBytes());
                }
            }
        }
    }

    /**
     * 0: 无网络, 1: WIFI, 2: 2G, 3: 3G, 4: 4G, 5: 其他
     */
    public static int getNetworkType(Context context) {
        // Defaults to 0, which is also returned when anything in the try block throws before
        // netType is changed.
        int netType = 0;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                netType = 0;
                return netType;
            }

            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            NetworkInfo networkInfo;
            // With no active network, or an unavailable one, the result is 0 without the per-type
            // checks below.
            if (activeInfo != null && activeInfo.isAvailable()) {
                // WiFi is checked first through its own NetworkInfo, not the active one, so a WiFi
                // connection that is connected or connecting gives 1 even while mobile is up.
                networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifiState = null;
                if (networkInfo != null) {
                    wifiState = networkInfo.getState();
                }

                if (wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                    netType = 1;
                    return netType;
                }
                // The subtype name is read only for the default case of the switch below; it stays
                // "UNKNOWN" when the mobile info is null.
                networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State mobileState = null;
                String mobileNetworkType = "UNKNOWN";
                if (networkInfo != null) {
                    mobileState = networkInfo.getState();
                    mobileNetworkType = networkInfo.getSubtypeName();
                }

                // If mobile is neither connected nor connecting, the result is 0, even though an
                // active network exists (for example, a type other than WiFi or mobile).
                if (mobileState == null || mobileState != NetworkInfo.State.CONNECTED && mobileState != NetworkInfo.State.CONNECTING) {
                    netType = 0;
                    return netType; // 手机流量网络断开
                }
                // 可连接状态:  --> 继续判断网络制式
                switch (activeInfo.getSubtype()) {
                    // @formatter:off
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        // The subtype comes from the active NetworkInfo; these older cellular
                        // types map to 2 (2G).
                        netType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        // These UMTS, HSPA and EVDO-family subtypes map to 3 (3G).
                        netType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // LTE is the only subtype mapped to 4.
                        netType = 4;
                        break;
                    // An unlisted subtype falls back to a case-insensitive match on the subtype
                    // name: "td-scdma" gives 3, while null or any other name gives 5.
                    default:
                        // 针对一些特殊的3G类型进行网络识别
                        if (mobileNetworkType != null &&
                                (  mobileNetworkType.equalsIgnoreCase("TD-SCDMA")
                                || mobileNetworkType.equalsIgnoreCase("WCDMA")
                                || mobileNetworkType.equalsIgnoreCase("CDMA2000")
                                )) {
                            netType = 3;
                        } else {
                            netType = 5; // 识别网络失败
                        }
                    // @formatter:on
                }
            } else {
                netType = 0;
            }
        } catch (Throwable ignored) { }

        return netType;
    }
}

/*
 * Holds process-wide monitoring state as public static fields, so every caller reads and writes
 * one shared copy. This state covers session and activity timestamps, feature and upload flags,
 * device and page details, one pending queue per record kind, and a page-change listener list.
 * setPageName is the only setter that notifies anyone, and it fires listeners only when the name
 * actually changes. setPageType only writes the new value, and the listener list is private, so it
 * changes only through add and remove, which skip null and duplicate listeners.
 */
package com.cn21.ued.apm.constants;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.ued.apm.collector.DataCollector;
import com.cn21.ued.apm.listener.ChangeListener;
import com.cn21.ued.apm.record.PendingRecord;
import com.cn21.ued.apm.pbmodel.data.Behavior;
import com.cn21.ued.apm.pbmodel.data.BlockCanary;
import com.cn21.ued.apm.pbmodel.data.CustomEvent;
import com.cn21.ued.apm.pbmodel.data.HttpRecord;
import com.cn21.ued.apm.pbmodel.data.NetDiagnose;
import com.cn21.ued.apm.pbmodel.data.Network;
import com.cn21.ued.apm.pbmodel.data.UserTraffic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

public class UedApplicaionData {
    /**
     * The session and active timestamps are boxed and start as null, while most primitive time
     * fields start at -1.
     */
    public static Long sessionStartTime;
    public static Long lastResumeTime;
    public static Long lastActiveTime;
    public static long lastEventTime = -1;
    public static int errorCount = 0;
    public static boolean monitorEnabled = true;
    public static boolean networkMonitorEnabled = false;
    public static boolean anrReportEnabled = false;
    public static boolean traceEnabled = true;
    public static boolean debugMode = false;
    public static boolean uploadPending = false;
    public static boolean dataSent = false;
    public static int retryCount = 0;
    public static boolean uploadInProgress = false;
    public static boolean reportEnabled = true;
    public static DataCollector collector = null;
    public static boolean isForeground = false;
    public static String deviceId = null;
    public static String userId = null;
    public static String channelId = null;
    public static int networkType = -1;
    public static int pageType = -1;
    public static String pageName = null;
    public static String referrerPage = null;
    public static int pageIndex = 0;
    public static String imei = null;
    public static String imsi = null;
    public static String deviceModel = null;
    public static String osVersion = null;
    public static String brand = null;
    public static long startTimestamp = -1;
    public static long endTimestamp = -1;
    /**
     * begin_time and end_time are boxed but start at -1L rather than null, so a null check alone
     * does not detect an unset value.
     */
    public static Long begin_time = -1L;
    public static long cpuTime = -1;
    public static long memoryTime = -1;
    public static long threadTime = -1;
    public static Long end_time = -1L;
    public static boolean isRunning = false;
    public static String currentActivity = null;
    public static boolean blockCanaryEnabled = true;
    public static long lastBlockTime = -1;
    /**
     * blockCount starts at -1, not 0, so a raw count read before any update is off by one.
     */
    public static int blockCount = -1;
    public static Context appContext = null;
    public static int activityCount = 0;
    public static boolean hasNetwork = false;
    public static boolean isWifi = false;
    public static boolean isBackground = false;
    public static boolean isLowMemory = false;
    public static boolean isCrash = false;
    public static boolean isFirstLaunch = false;
    /**
     * Collections are created eagerly, so readers never see null before the first record is added.
     */
    public static List<PendingRecord> pendingRecords = new ArrayList<>();
    public static long totalTraffic = 0L;
    /**
     * Each record kind has its own FIFO queue, backed by LinkedList, which also permits null
     * elements.
     */
    public static Queue<Behavior.BehaviorInfo> behaviorQueue = new LinkedList<>();
    public static Queue<BlockCanary.BlockCanaryInfo> blockCanaryQueue = new LinkedList<>();
    public static Queue<HttpRecord.HttpRecordInfo> httpRecordQueue = new LinkedList<>();
    public static Queue<CustomEvent.CustomEventInfo> customEventQueue = new LinkedList<>();
    public static Queue<Network.NetworkInfo> networkQueue = new LinkedList<>();
    public static Queue<UserTraffic.UserTrafficInfo> userTrafficQueue = new LinkedList<>();
    public static byte[] pendingPayload = null;
    public static Queue<NetDiagnose.NetDiagnoseInfo> netDiagnoseQueue = new LinkedList<>();
    public static boolean isUploading = false;
    public static Map<String, Long> durationMap = new HashMap<>();
    public static Stack<String> pageStack = new Stack<>();
    public static Queue<String> pageNameQueue = new LinkedList<>();
    public static StringBuilder logBuffer = new StringBuilder();
    private static ArrayList<ChangeListener> changeListeners = new ArrayList<>();

    public static Long getSessionStartTime() {
        return sessionStartTime;
    }

    public static void setSessionStartTime(Long sessionStartTime) {
        UedApplicaionData.sessionStartTime = sessionStartTime;
    }

    public static Long getLastActiveTime() {
        return lastActiveTime;
    }

    public static void setLastActiveTime(Long lastActiveTime) {
        UedApplicaionData.lastActiveTime = lastActiveTime;
    }

    // Notifies the registered listeners with the old and the new page name
    public static void setPageName(String newPageName) {
        // The old name is captured before the overwrite so that listeners receive both values.
        String oldPageName = pageName;
        // TextUtils.equals treats two nulls as equal, so null to null notifies no one, while null
        // to "Home" notifies with (null, "Home").
        if(!TextUtils.equals(oldPageName, newPageName)) {
            pageName = newPageName;
            if(!changeListeners.isEmpty()) {
                // Listeners run synchronously in registration order. A listener that adds or
                // removes listeners inside onChanged would change the ArrayList during this
                // for-each loop, which throws ConcurrentModificationException.
                for (ChangeListener listener : changeListeners) {
                    listener.onChanged(oldPageName, newPageName);
                }
            }
        }

    }

    public static void setPageType(int newPageType) {
        // No listener is told about type changes; the comparison only skips a redundant write.
        if(pageType != newPageType) {
            pageType = newPageType;
        }

    }

    public static void removeChangeListener(ChangeListener listener) {
        // A null or unregistered listener is ignored. Matching uses equals, so an equal but
        // distinct instance is also removed.
        if(null != listener && changeListeners.contains(listener)) {
            changeListeners.remove(listener);
        }

    }

    public static void addChangeListener(ChangeListener listener) {
        // Rejecting duplicates by equals means each listener is notified at most once per
        // page-name change.
        if(null != listener && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }

    }
}

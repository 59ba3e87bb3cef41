/*
 * Turns start and end calls into behaviour records and logs each finished one as JSON. Interface
 * timings are keyed by API name alone, and live and video records by device or video code, type
 * and key. A start stores the record, and the matching end removes it, fills in the result and
 * durations and emits it. Many public methods are aliases that forward to a few core methods, each
 * synchronized on the class, so only one thread at a time changes the three maps.
 */
package com.cn21.yj.app.util;

import android.util.Log;

import com.cn21.yj.model.behavior.UXAction;
import com.cn21.yj.model.behavior.UXInterfaceAction;
import com.cn21.yj.model.behavior.UXLiveAction;
import com.cn21.yj.model.behavior.UXVideoAction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * User-behaviour records of the camera module: interface calls (with their time), live opens and
 * video plays. A live or video record is kept from its start to its end under its device (or
 * video) code, type and key; each finished record is written to the log, the analytics upload
 * being the maker's service.
 */
public class ApiReporter {
    private static final String TAG = "ApiReporter";
    private static final Gson gson = new Gson();
    private static final Map<String, Long> apiStarts = new HashMap<>();
    private static final Map<String, UXLiveAction> liveActions = new HashMap<>();
    private static final Map<String, UXVideoAction> videoActions = new HashMap<>();

    /**
     * Example: code "D1", type 2 and key "k" give "D1|2|k"; a null part becomes the text null.
     */
    private static String key(String code, int type, String name) {
        return code + "|" + type + "|" + name;
    }

    private static void emit(UXAction action) {
        Log.i(TAG, gson.toJson(action));
    }

    // ---- interface calls ----

    public static synchronized void reportStart(String api, String extra) {
        // extra is not kept; a second start of the same API before its report overwrites the first
        // time.
        apiStarts.put(api, System.currentTimeMillis());
    }

    public static void reportRequest(String api, String extra) {
        reportStart(api, extra);
    }

    public static synchronized void report(String api, String extra, int code, String msg) {
        UXInterfaceAction action = new UXInterfaceAction();
        action.at = 4;
        action.api = api;
        action.ri = extra;
        action.rt = code;
        action.msg = msg;
        action.gch = AppConfig.userAccount;
        // Removed so a start is used once; a report without a start gets tt 0.
        Long start = apiStarts.remove(api);
        action.tt = start == null ? 0 : System.currentTimeMillis() - start;
        emit(action);
    }

    public static void reportResult(String api, String extra, int code, String msg) {
        report(api, extra, code, msg);
    }

    public static void reportInterfaceError(String api, String extra, int code, String msg) {
        report(api, extra, code, msg);
    }

    // ---- live ----

    public static synchronized void startLiveAction(String deviceCode, int type, String key, boolean online) {
        UXLiveAction action = new UXLiveAction(String.valueOf(type), "", "", key, "",
                deviceCode, 0, "", "", "");
        // td1, t11 and t21 all take the same start time, and the record stays in the private map,
        // so t2 and td computed at the end come out equal.
        action.td1 = System.currentTimeMillis();
        action.t11 = action.td1;
        action.t21 = action.td1;
        action.dds = online ? 1 : 0;
        // A second start under the same key replaces an unfinished record, which is then never
        // emitted.
        liveActions.put(key(deviceCode, type, key), action);
    }

    public static void reportStart(String deviceCode, int type, String key, boolean online) {
        startLiveAction(deviceCode, type, key, online);
    }

    public static void reportCameraOpen(String deviceCode, int type, String key, boolean online) {
        startLiveAction(deviceCode, type, key, online);
    }

    public static void reportPlayResult(String deviceCode, int type, String key, boolean online) {
        startLiveAction(deviceCode, type, key, online);
    }

    /** Ends the live record with a result (rt), an error code and how it was opened (io). */
    public static synchronized void finishLiveActionWithTime(String deviceCode, int type, String key, int result,
                                                             int errorCode, int openMode, long time) {
        UXLiveAction action = liveActions.remove(key(deviceCode, type, key));
        // An end with no matching start emits nothing.
        if (action == null) return;
        action.rt = result;
        action.ri = String.valueOf(errorCode);
        action.io = openMode;
        action.t2 = time - action.t21;
        // Example: start 1000 and time 1800 give t2 and td of 800.
        action.td = time - action.td1;
        emit(action);
    }

    public static void finishLiveAction(String deviceCode, int type, String key, int result, int errorCode,
                                        int openMode, int code) {
        // An errorCode of -1 is replaced by code, e.g. (-1, 503) records 503; the end time is now.
        finishLiveActionWithTime(deviceCode, type, key, result, errorCode == -1 ? code : errorCode, openMode,
                System.currentTimeMillis());
    }

    public static void report(String deviceCode, int type, String key, int result, int errorCode, int openMode,
                              int code) {
        finishLiveAction(deviceCode, type, key, result, errorCode, openMode, code);
    }

    public static void reportPlayResult(String deviceCode, int type, String key, int result, int errorCode,
                                        int openMode, int code) {
        finishLiveAction(deviceCode, type, key, result, errorCode, openMode, code);
    }

    public static void reportDetail(String deviceCode, int type, String key, int result, int errorCode,
                                    int openMode, long time) {
        // With errorCode -1, time is narrowed to int and becomes the recorded error code, and the
        // record ends now; otherwise time is the end timestamp the durations are measured to.
        if (errorCode == -1) finishLiveAction(deviceCode, type, key, result, errorCode, openMode, (int) time);
        else finishLiveActionWithTime(deviceCode, type, key, result, errorCode, openMode, time);
    }

    public static void reportPlayEvent(String deviceCode, int type, String key, int result, int errorCode,
                                       int openMode, int code) {
        finishLiveAction(deviceCode, type, key, result, errorCode, openMode, code);
    }

    public static void endLiveAction(String deviceCode, int type, String key, int code) {
        // Ends with result 1 and open mode 2, with code as the error code.
        finishLiveAction(deviceCode, type, key, 1, code, 2, code);
    }

    public static void reportResult(String deviceCode, int type, String key, int code) {
        endLiveAction(deviceCode, type, key, code);
    }

    // ---- video ----

    /** A new video record, replacing an unfinished one of the same key. */
    public static synchronized UXVideoAction newVideoAction(String code, int type, String name, String extra) {
        UXVideoAction action = new UXVideoAction(String.valueOf(type), "", "", name, extra, code,
                0, "", "", "");
        // put replaces any unfinished record under the same key, which is then never emitted.
        videoActions.put(key(code, type, name), action);
        return action;
    }

    /** The record of this video, started now when there is none. */
    public static synchronized UXVideoAction createVideoAction(String code, int type, String name, String extra) {
        UXVideoAction action = videoActions.get(key(code, type, name));
        return action != null ? action : newVideoAction(code, type, name, extra);
    }

    public static synchronized UXVideoAction getVideoAction(String code, int type, String name, String extra) {
        // Returns null when no record is open; extra plays no part in the lookup.
        return videoActions.get(key(code, type, name));
    }

    /** Ends the video record with its result code and message. */
    public static synchronized void reportVideoError(String code, int type, String name, String extra,
                                                     int errorCode, String msg) {
        UXVideoAction action = videoActions.remove(key(code, type, name));
        // With no open record a fresh one is built, so the error is still emitted.
        if (action == null) action = new UXVideoAction(String.valueOf(type), "", "", name, extra,
                code, 0, "", "", "");
        action.rt = errorCode;
        action.msg = msg;
        // No method here sets td1; td is filled only when a caller set td1 on the record it got
        // back.
        if (action.td1 > 0) action.td = System.currentTimeMillis() - action.td1;
        emit(action);
    }
}

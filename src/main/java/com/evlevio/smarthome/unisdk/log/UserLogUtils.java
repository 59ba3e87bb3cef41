/*
 * Turns a CollectLog into one JSON upload record made of a head, a tag and a content part. The
 * head reads the app key, app version, device info, token and phone number from the UNSDKApi
 * singleton. It adds a device id and type only when the log payload is a P2PModule or LiveModule.
 * The content part records thread info, a node and result chosen by payload type, a millisecond
 * timestamp and the whole CollectLog as JSON. parseLog builds the three parts in turn, and each
 * part can also be built alone.
 */
package com.evlevio.smarthome.unisdk.log;

import android.os.Looper;

import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.evlevio.smarthome.unisdk.utils.AndroidUtils;
import com.evlevio.smarthome.unisdk.utils.UNConstants;
import com.evlevio.smarthome.unisdk.utils.UNDeviceBrandUtils;
import com.evlevio.smarthome.unisdk.utils.UNJsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserLogUtils {

    /***
     * 将log解析为JSON字符串
     */
    public static String parseLog(CollectLog collectLog) {
        // Each call builds a fresh UserLog, so the timestamp and the main-thread flag reflect the
        // time and thread of this call.
        UserLog userLog = new UserLog();
        userLog.setLogHead(parseLogHead(collectLog));
        userLog.setLogTag(parseLogTag(collectLog));
        userLog.setLogContent(parseLogContent(collectLog));
        return UNJsonUtil.toJson(userLog);
    }

    public static LogHead parseLogHead(CollectLog collectLog) {
        LogHead logHead = new LogHead();
        logHead.setAppid(UNSDKApi.getInstance().getUN_APP_KEY());
        logHead.setAppver(AndroidUtils.getAppSelfVersionName(UNSDKApi.getInstance().getAPPContext()));     //终端APP的版本
        logHead.setM(AndroidUtils.getMobileInfo(UNSDKApi.getInstance().getAPPContext()));               //设备信息
        logHead.setToken(UNSDKApi.getInstance().getToken());                     //APP当前token
        logHead.setMobile(UNSDKApi.getInstance().getPhoneNumber());                         //登录账号

        // Any other payload type, including null, fails both instanceof checks and leaves dc and
        // dt unset.
        if (collectLog.getPucLog() instanceof P2PModule) {
            logHead.setDc(((P2PModule) collectLog.getPucLog()).getDid());               //对应设备ID
            // The type is read from the fourth character of the did, so a did shorter than four
            // characters gives TYPE_UNKNOWN (10).
            logHead.setDt(UNDeviceBrandUtils.getTypeByDeviceCode(((P2PModule) collectLog.getPucLog()).getDid()));  //对应设备类型，根据did生成
        } else if (collectLog.getPucLog() instanceof LiveModule) {
            logHead.setDc(((LiveModule) collectLog.getPucLog()).getDid());               //对应设备ID
            logHead.setDt(UNDeviceBrandUtils.getTypeByDeviceCode(((LiveModule) collectLog.getPucLog()).getDid()));  //对应设备类型，根据did生成
        }
        return logHead;
    }

    public static LogTag parseLogTag(CollectLog collectLog) {
        LogTag logTag = new LogTag();
        // logver and cver are fixed at 1, sdkver comes from UNConstants.sdkVersion, and loglevel
        // comes from the log itself.
        logTag.setLogver(1);
        logTag.setSdkver(UNConstants.sdkVersion);

        //SDK标识
        logTag.setSdkid("xxxxxxxxx");
        logTag.setCver(1);
        //日志级别
        logTag.setLoglevel(collectLog.getLogLevelEnum());
        return logTag;
    }

    public static LogContent parseLogContent(CollectLog collectLog) {
        LogContent logContent = new LogContent();
        //追踪ID，占位值
        logContent.setTraceid("xxxxxxx");
        //接口名称，p2p接口或直播接口
        logContent.setEventid(collectLog.getPucModule());
        // This is the thread id stored in the CollectLog, turned into text; it can differ from the
        // thread tested just below.
        logContent.setThreadid("" + collectLog.getUiThreadId());
        //收集该log的线程是主线程还是子线程 0：主线程
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            logContent.setMt(0);
        } else {
            logContent.setMt(1);
        }
        // 介入环节
        if (collectLog.getPucLog() instanceof P2PModule) {
            logContent.setNode("p2p init");
            parseP2PLogContent(logContent, (P2PModule) collectLog.getPucLog());
        } else if (collectLog.getPucLog() instanceof LiveModule) {
            logContent.setNode("live init");
            parseLiveLogContent(logContent, (LiveModule) collectLog.getPucLog());
        }

        //当前时间
        Date date = new Date();
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; the pattern gives 17 digits in local time: 4 for the year, 2 each for
        // month, day, hour, minute and second, and 3 for milliseconds.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        logContent.setTime(dateFormat1.format(date));
        //原始日志
        logContent.setContent(UNJsonUtil.toJson(collectLog));
        return logContent;
    }


    public static void parseP2PLogContent(LogContent logContent, P2PModule p2PModule) {
        // errcode 0 maps to result "10000"; any other errcode gives result "1" and the errcode as
        // text, so errcode 5 gives msg "5". rt is the request's duration, not its result.
        if (p2PModule.getErrcode() == 0) {
            //正常
            logContent.setMsg("success");
            //结果值，10000代表成功
            logContent.setResult("10000");
        } else {
            //异常
            logContent.setResult("1");
            logContent.setMsg(p2PModule.getErrcode() + "");
        }
    }

    /**
     * Uses the same mapping as parseP2PLogContent, applied to a LiveModule: errcode -3 gives
     * result "1" and msg "-3".
     */
    public static void parseLiveLogContent(LogContent logContent, LiveModule liveModule) {
        if (liveModule.getErrcode() == 0) {
            //正常
            logContent.setMsg("success");
            //结果值，10000代表成功
            logContent.setResult("10000");
        } else {
            //异常
            logContent.setResult("1");
            logContent.setMsg(liveModule.getErrcode() + "");
        }
    }
}

/*
 * Turns collected viewer log entries into text for a UNLogListener. onCollectLog keeps only
 * entries from the "p2p" or "live" module and copies the timestamp, level, thread id and module
 * into a CollectLog. It parses the JSON detail into the matching module bean, formats the result
 * with UserLogUtils.parseLog and hands the string to the listener. The api constructor argument is
 * not stored.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.unisdk.callback.UNLogListener;
import com.evlevio.smarthome.unisdk.log.CollectLog;
import com.evlevio.smarthome.unisdk.log.LiveModule;
import com.evlevio.smarthome.unisdk.log.P2PModule;
import com.evlevio.smarthome.unisdk.log.UserLogUtils;
import com.evlevio.smarthome.unisdk.utils.UNJsonUtil;
import com.evlevio.smarthome.viewer.callback.ICollectLogListener;
import com.evlevio.smarthome.viewer.constant.LogLevelEnum;

public class CollectLogForwarder implements ICollectLogListener {
    public final UNLogListener listener;

    public CollectLogForwarder(UNSDKApi api, UNLogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCollectLog(String timestamp, int threadId, String module, LogLevelEnum logLevelEnum, String logDetail) {
        try {
            // Entries from any other module are dropped and never reach the listener.
            if ("p2p".equals(module) || "live".equals(module)) {
                CollectLog collectLog = new CollectLog();
                collectLog.setPucTime(timestamp);
                collectLog.setLogLevelEnum(logLevelEnum.intValue());
                collectLog.setUiThreadId(threadId);
                collectLog.setPucModule(module);
                if ("p2p".equals(module)) {
                    collectLog.setPucLog(UNJsonUtil.fromJsonString(logDetail, P2PModule.class));
                } else if ("live".equals(module)) {
                    collectLog.setPucLog(UNJsonUtil.fromJsonString(logDetail, LiveModule.class));
                }

                String message = UserLogUtils.parseLog(collectLog);

                listener.receiveLogWithString(message);
            }
        } catch (Exception e) {
            // Any exception, such as bad JSON or a null level enum, is printed and that entry is
            // dropped instead of propagating to the viewer.
            e.printStackTrace();
        }
    }
}

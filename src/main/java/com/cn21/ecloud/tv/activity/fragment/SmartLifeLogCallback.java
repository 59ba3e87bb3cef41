package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.util.Logger;
import com.cn21.yj.app.util.AppConfig;
import com.selvenex.ipcam.MyLog;

class SmartLifeLogCallback extends MyLog.LogCallback {
    final SmartLifeFragment fragment;
    SmartLifeLogCallback(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLog(int level, String tag, String msg) {
        // The default handling always runs; the message is also copied to Logger only while
        // AppConfig.realTimeVideoLogEnabled is set.
        super.onLog(level, tag, msg);
        if (AppConfig.realTimeVideoLogEnabled) {
            Logger.d("realTimeVideo", level + ">" + tag + ">>" + msg);
        }
    }
}

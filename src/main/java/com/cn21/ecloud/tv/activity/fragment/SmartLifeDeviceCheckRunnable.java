package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;

import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.ProxyHelper;

/**
 * Only in auto report mode, and only when a backup host is set and no proxy host is, it resolves
 * the backup host. It then schedules the fragment's refreshRunnable one minute later. In any other
 * state it does nothing.
 */
class SmartLifeDeviceCheckRunnable implements Runnable {
    final SmartLifeFragment fragment;
    SmartLifeDeviceCheckRunnable(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (AppConfig.autoReport) {
            //如果是自动上报
            if (!TextUtils.isEmpty(AppConfig.backupHost)
                    && TextUtils.isEmpty(AppConfig.proxyHost)) {
                String host = AppConfig.backupHost;
                ProxyHelper.resolveHost(host);

                // 60 * 1000 ms is one minute.
                fragment.handler.postDelayed(fragment.refreshRunnable, 60 * 1000);
            }
        }
    }
}

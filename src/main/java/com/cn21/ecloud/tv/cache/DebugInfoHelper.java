/*
 * Drives a debug overlay through local broadcasts of one action: showDebugInfo sends the message
 * prefixed with the current client info, and hideDebugInfo sends a hide flag and stops refreshing.
 * The constructor registers the receiver, starts an async load of client info and schedules
 * DebugRefreshTask on the activity handler, which reloads clientBean every 10 seconds. clientBean
 * stays null until the first load returns, and destroy undoes the receiver registration.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.notifycation.DebugInfogReceiver;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.ClientInfoLoader;

import java.util.Map;

public class DebugInfoHelper {
    
    BaseActivity activity;
    private boolean debugShown = false;
    ClientBean clientBean;

    protected Runnable refreshTask = new DebugRefreshTask(this);


    public DebugInfoHelper(BaseActivity baseActivity) {
        this.activity = baseActivity;
        DebugInfogReceiver.register();
        ClientInfoLoader.loadClientInfo(this.activity, new ClientBeanCallback(this));
        this.activity.handler.postDelayed(this.refreshTask, 10000);
    }

    public void hideDebugInfo() {
        debugShown = false;
        final Intent intent = new Intent("com.android.smart.tv.cloud189.ACTION_OPEN_DEBUG_INFO");
        intent.putExtra("hiden_msg", true);
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
        this.activity.handler.removeCallbacks(this.refreshTask);
    }

    public void showDebugInfo(String string) {
        this.debugShown = true;

        final String msg;
        if (this.clientBean != null) {
            msg = this.clientBean.toString() + "\n\n" + string;
        } else {
            msg = string;
        }

        final Intent intent = new Intent("com.android.smart.tv.cloud189.ACTION_OPEN_DEBUG_INFO");
        intent.putExtra("show_msg", msg);
        LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(intent);
        this.activity.handler.postDelayed(this.refreshTask, 10000);
    }

    public void destroy() {
        this.debugShown = false;
        DebugInfogReceiver.unregister();
        // When the activity is finishing, DebugRefreshTask's own check stops the reposting at its
        // next run.
        if (!this.activity.isFinishing()) {
            this.activity.handler.removeCallbacks(this.refreshTask);
        }
    }

    public boolean isDebugShown() {
        return this.debugShown;
    }

    public void attachDebugData(final Map<String, Object> map) {
        // Adds nothing until client info has loaded, or when map is null.
        if (this.clientBean != null && map != null) {
            this.clientBean.buildData(map);
            map.put("traceRoute", AppConfig.traceRouteInfo);
        }
    }

    public int getNetworkType() {
        // Returns 1 until client info has loaded.
        return (this.clientBean == null) ? 1 : this.clientBean.netWorkType;
    }
}

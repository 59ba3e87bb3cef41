/*
 * Keeps one static binding to the market app's operate service and uses it to ask whether this app
 * needs an update, or to request the update. checkUpdate binds on a worker thread when no service
 * is held yet, then reads the static field that the connection object fills. updateApp hands a
 * request to a bind task. release unbinds and clears the field, so the next check binds again.
 */
package com.cn21.ecloud.tv.business;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cn21.common.util.Logger;
import com.ihome.android.ATmarket.aidl.AppOperateAidl;

/**
 * The connection to the ihome ATmarket app's operate service (upgrade mode 3).
 * AppOperateServiceConnection sets the service when the bind connects.
 */
public class AppOperateHelper {

    static AppOperateAidl appOperateService;

    static final AppOperateServiceConnection serviceConnection = new AppOperateServiceConnection();

    /**
     * Binds the market when needed, waits 2 s, then sends 202 (update), 203 (none) or 201
     * (no service or any error) to the handler.
     */
    public static void checkUpdate(final Context context, final Handler handler) {
        // The bind and the wait run on a new thread. Android delivers connection callbacks on the
        // main thread, so sleeping there would also hold back the callback that fills the field.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (appOperateService == null) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.ihome.android.ATmarket", "com.ihome.android.ATmarket.service.AppOperateAidlService"));
                        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        // bindService returns before any connection exists, and this sleep is the
                        // only wait. A service that connects later than 2 s leaves the field null
                        // at the next check and gives 201.
                        sleep(2000L);
                    }
                    if (appOperateService != null) {
                        boolean isNeedUpdate = appOperateService.appUpdateCheck();
                        Logger.v("AppSmartHomeOperateMod", "appCheckUpdate() --> isNeedUpdate = " + isNeedUpdate);
                        if (handler != null) {
                            handler.sendEmptyMessage(isNeedUpdate ? 202 : 203);
                        }
                    } else if (handler != null) {
                        handler.sendEmptyMessage(201);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(201);
                    }
                }
            }
        }.start();
    }

    public static void updateApp(Context context, String appId, Handler handler) {
        // appName stays unset, so the bind task receives only the app id, the UPDATE action, an
        // empty extra and this app's package name.
        AppOperateReqInfo info = new AppOperateReqInfo(appId, "UPDATE", "");
        info.setPackageName(context.getPackageName());
        new AppOperateBindTask(context, info, handler).start();
    }

    public static void release(Context context) {
        // Unbinding happens only while a service is held, so a bind that never connected is not
        // undone here. Clearing the field makes the next checkUpdate bind again.
        if (appOperateService != null) {
            try {
                context.getApplicationContext().unbindService(serviceConnection);
            } catch (Throwable e) {
            }
            appOperateService = null;
        }
    }
}

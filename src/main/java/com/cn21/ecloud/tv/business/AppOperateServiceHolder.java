package com.cn21.ecloud.tv.business;

import android.content.Context;
import android.os.Handler;

import com.ihome.android.market2.aidl.AppOperateAidl;

/**
 * The connection to the market2 app's operate service (upgrade mode 2 and the default branch).
 * AppOperateConnection sets the service when the bind connects; the tasks read it after their wait.
 */
public class AppOperateServiceHolder {

    static AppOperateAidl appOperateService;

    static final AppOperateConnection serviceConnection = new AppOperateConnection();

    /**
     * The result comes back through the handler: 202 update, 203 none, 201 failure.
     */
    public static void checkUpdate(Context context, Handler handler) {
        new AppUpdateCheckTask(context, handler).start();
    }

    /**
     * Asks the market to update this app; 200 carries the market's answer, 201 a failure.
     */
    public static void updateApp(Context context, String appId, Handler handler) {
        AppOperateReqInfo info = new AppOperateReqInfo(appId, "UPDATE", "");
        info.setPackageName(context.getPackageName());
        new AppOperateTask(context, info, handler).start();
    }

    /**
     * Unbinds only while a service is held; errors are ignored.
     */
    public static void release(Context context) {
        if (appOperateService != null) {
            try {
                context.getApplicationContext().unbindService(serviceConnection);
            } catch (Throwable e) {
            }
            appOperateService = null;
        }
    }
}

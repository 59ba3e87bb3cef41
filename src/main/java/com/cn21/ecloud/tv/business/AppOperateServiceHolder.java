package com.cn21.ecloud.tv.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.ihome.android.market2.aidl.AppOperateAidl;

import java.util.List;

/**
 * The connection to the market2 app's operate service (upgrade mode 2 and the default branch).
 * AppOperateConnection sets the service when the bind connects; the tasks read it after their wait.
 */
public class AppOperateServiceHolder {

    static AppOperateAidl appOperateService;

    static final AppOperateConnection serviceConnection = new AppOperateConnection();

    /**
     * The intent that binds the operate service. bindService refuses an implicit intent, so it
     * names the package of the first service that answers the action, when one does.
     */
    static Intent serviceIntent(Context context) {
        Intent it = new Intent(AppOperateAidl.class.getName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(it, 0);
        if (services != null && !services.isEmpty()) {
            it.setPackage(services.get(0).serviceInfo.packageName);
        }
        return it;
    }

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

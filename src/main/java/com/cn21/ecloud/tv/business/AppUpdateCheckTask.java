/*
 * Asks the remote service on a worker thread whether an app update is needed. It binds through
 * AppOperateServiceHolder when no service is held, then waits two seconds. The answer is sent as
 * message 202 for true or 203 for false, and 201 means the service was still missing or the call
 * threw. UpdateHandler turns these codes into UpdateCallback calls.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cn21.common.util.Logger;

// app更新检查任务
final class AppUpdateCheckTask extends Thread {

    final Context context;
    final Handler handler;

    AppUpdateCheckTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (AppOperateServiceHolder.appOperateService == null) {
                // 没有取得连接则绑定远程服务
                Intent it = AppOperateServiceHolder.serviceIntent(context);
                context.bindService(it, AppOperateServiceHolder.serviceConnection, Context.BIND_AUTO_CREATE);
                // The wait lets the connection callback fill the holder's field before the check
                // below reads it.
                sleep(2000L);
            }

            if (AppOperateServiceHolder.appOperateService != null) {
                // This is a remote call. A failure in it falls to the catch block and is reported
                // as 201.
                boolean isNeedUpdate = AppOperateServiceHolder.appOperateService.appUpdateCheck();
                Logger.v("clyde", "appCheckUpdate() --> isNeedUpdate = " + isNeedUpdate);
                if (isNeedUpdate) {
                    if (handler != null) {
                        handler.sendEmptyMessage(202);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(203);
                    }
                }
            } else {
                Logger.e("clyde", "appOperateService is NULL");
                if (handler != null) {
                    handler.sendEmptyMessage(201);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(201);
            }
        }
    }
}

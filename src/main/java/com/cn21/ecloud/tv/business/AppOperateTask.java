/*
 * Runs one app-operation request on a worker thread through the service held in
 * AppOperateServiceHolder. It binds with the holder's intent and connection only when the holder
 * has no service yet, then waits two seconds for the connection. The request is sent as Gson JSON,
 * a non-empty reply goes to the handler as message 200 carrying the string, and a missing service
 * or any exception sends 201.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.google.gson.Gson;

// app操作
final class AppOperateTask extends Thread {

    final Context context;
    final AppOperateReqInfo info;
    final Handler handler;

    AppOperateTask(Context context, AppOperateReqInfo info, Handler handler) {
        this.context = context;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (AppOperateServiceHolder.appOperateService == null) {
                // 没有取得连接则绑定远程服务
                Intent it = AppOperateServiceHolder.serviceIntent(context);
                context.bindService(it, AppOperateServiceHolder.serviceConnection, Context.BIND_AUTO_CREATE);
                // The sleep is the only wait for the connection. A slower bind leaves the field
                // null and the run ends with 201.
                sleep(2000L);
            }

            if (AppOperateServiceHolder.appOperateService != null) {
                Gson gs = new Gson();
                String data = gs.toJson(info);
                String result = AppOperateServiceHolder.appOperateService.appOperate(data);
                // An empty or null reply ends the run silently, with no 200 and no 201.
                if (!TextUtils.isEmpty(result)) {
                    Logger.v("clyde", "appOperate result = " + result);
                    if (handler != null) {
                        Message msg = handler.obtainMessage(200, result);
                        handler.sendMessage(msg);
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

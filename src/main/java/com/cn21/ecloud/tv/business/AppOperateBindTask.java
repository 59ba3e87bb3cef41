/*
 * Runs one app-operation request against a remote bound service on its own thread and reports back
 * through a Handler. If the shared service field in AppOperateHelper is still null, the thread
 * binds with AppOperateHelper.serviceConnection and waits two seconds for that connection to fill
 * the field. The request object is then sent as JSON, and a non-empty reply is posted as message
 * 200. A missing service or any exception posts 201 instead.
 */
package com.cn21.ecloud.tv.business;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.google.gson.Gson;

// app操作
final class AppOperateBindTask extends Thread {

    final Context context;
    final AppOperateReqInfo info;
    final Handler handler;

    AppOperateBindTask(Context context, AppOperateReqInfo info, Handler handler) {
        this.context = context;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The service field is static and shared, so a binding made by an earlier task is
            // reused and no new bind happens.
            if (AppOperateHelper.appOperateService == null) {
                // 没有取得连接则绑定远程服务
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.ihome.android.ATmarket", "com.ihome.android.ATmarket.service.AppOperateAidlService"));
                context.bindService(intent, AppOperateHelper.serviceConnection, Context.BIND_AUTO_CREATE);
                // The fixed two-second wait gives the connection callback time to set the field.
                // If binding takes longer, the check below still sees null and reports 201.
                sleep(2000L);
            }

            if (AppOperateHelper.appOperateService != null) {
                Gson gs = new Gson();
                String data = gs.toJson(info);
                String result = AppOperateHelper.appOperateService.appOperate(data);
                // A null or empty reply sends no message at all, so the handler hears neither 200
                // nor 201.
                if (!TextUtils.isEmpty(result)) {
                    Logger.v("AppSmartHomeOperateMod", "appOperate result = " + result);
                    if (handler != null) {
                        Message msg = handler.obtainMessage(200, result);
                        handler.sendMessage(msg);
                    }
                }
            } else {
                Logger.e("AppSmartHomeOperateMod", "appOperateService is NULL");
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

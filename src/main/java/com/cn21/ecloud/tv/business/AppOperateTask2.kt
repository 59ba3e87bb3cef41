/*
 * Runs as a Runnable that sends an app-operation request, turned into JSON with Gson, to the
 * remote service that AppOperateManager holds. If no service is held yet, it binds to one first.
 * The outcome goes back through the optional Handler: operateResultCode with the result string, or
 * errorCode when the service is still missing or anything throws. The wait for the bind blocks the
 * calling thread for two seconds.
 */
package com.cn21.ecloud.tv.business

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.cn21.base.util.Logger
import com.google.gson.Gson

class AppOperateTask2(private val context: Context, private val reqInfo: AppOperateReqInfo, private val handler: Handler?) : Runnable {

    override fun run() {

        try {

            if (AppOperateManager.getService() == null) {// bind service
                val intent = Intent()
                intent.setComponent(ComponentName("com.cloudtv.android.ATmarket", "com.cloudtv.android.ATmarket.service.AppOperateAidlService"))
                context.bindService(intent, AppOperateManager.marketConnection, Context.BIND_AUTO_CREATE)
                // bindService returns before the connection exists, so this pause gives the bind
                // time to finish. The check below only passes if the service arrived within these
                // two seconds.
                Thread.sleep(2000)
            }
            if (AppOperateManager.getService() != null) {
                val appOperateService = AppOperateManager.getService()
                // The whole reqInfo object is serialized to one JSON string for the service call.
                val result = appOperateService!!.appOperate(Gson().toJson(reqInfo))
                // A null or empty result sends no message at all, so the handler gets neither a
                // result nor an error.
                if (!TextUtils.isEmpty(result)) {
                    Logger.v(AppOperateManager.tag, "appOperate result = " + result)

                    handler?.let {
                        handler.sendMessage(handler.obtainMessage(AppOperateManager.operateResultCode, result))
                    }
                }
            } else {
                Logger.e(AppOperateManager.tag, "appOperateService is NULL")
                // A missing service and any exception both send the error code, so the caller
                // sees a single failure message.
                handler?.sendEmptyMessage(AppOperateManager.errorCode)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            handler?.sendEmptyMessage(AppOperateManager.errorCode)

        }

    }

}

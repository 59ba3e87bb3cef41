/*
 * Runs one update check against the market's operate service, using the service and the connection
 * shared through AppOperateManager. As a Runnable it runs on whatever thread the caller picks, and
 * the 2 s sleep blocks that thread.
 */
package com.cn21.ecloud.tv.business

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import com.cn21.lib.common.Logger

/**
 * Binds the cloudtv ATmarket when needed, waits 2 s, then sends 202 (update), 203 (none) or
 * 201 (no service or any error) to the handler.
 */
class CheckUpdateTask(private val context: Context, private val handler: Handler?) : Runnable {

    override fun run() {
        try {
            if (AppOperateManager.getService() == null) {
                val intent = Intent()
                intent.setComponent(ComponentName("com.cloudtv.android.ATmarket", "com.cloudtv.android.ATmarket.service.AppOperateAidlService"))
                context.bindService(intent, AppOperateManager.marketConnection, Context.BIND_AUTO_CREATE)
                Thread.sleep(2000)
            }
            // The service is read again after the wait because bindService returns before any
            // connection exists. If the service has not connected within 2 s, the handler gets the
            // error code.
            val service = AppOperateManager.getService()
            if (service != null) {
                val isNeedUpdate = service.appUpdateCheck()
                Logger.v(AppOperateManager.tag, "appCheckUpdate() --> isNeedUpdate = " + isNeedUpdate)
                handler?.sendEmptyMessage(if (isNeedUpdate) AppOperateManager.updateAvailableCode else AppOperateManager.noUpdateCode)
            } else {
                handler?.sendEmptyMessage(AppOperateManager.errorCode)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            handler?.sendEmptyMessage(AppOperateManager.errorCode)
        }
    }
}

/*
 * Keeps the AIDL interface of a bound market service and queues update checks and self-upgrade
 * requests on the app's no-transfer executor. MarketServiceConnection stores the interface through
 * setService on connect and clears it on disconnect, and unbindMarketService releases the binding
 * and clears it too. checkUpdate and updateApp return at once and hand the optional Handler to
 * their tasks.
 */
package com.cn21.ecloud.tv.business

import android.content.Context
import android.os.Handler
import com.cloudtv.android.ATmarket.aidl.AppOperateAidl
import com.cn21.lib.common.Logger
import com.cn21.ecloud.base.ApplicationEx

object AppOperateManager {
    private val TAG = "AppTCLOperateMod"

    val operateResultCode = 200
    val errorCode = 201
    val updateAvailableCode = 202
    val noUpdateCode = 203

    val tag: String
        get() = TAG

    val marketConnection = MarketServiceConnection()

    private var appOperateService: AppOperateAidl? = null

    fun getService(): AppOperateAidl? {
        return this.appOperateService
    }

    fun setService(service: AppOperateAidl?) {
        this.appOperateService = service
    }

    fun checkUpdate(ctx: Context, handler: Handler?) {
        Logger.v(TAG, "appCheckUpdate() -->")

        ApplicationEx.app.getNoTransferExcutor().execute(CheckUpdateTask(ctx, handler))
    }

    fun updateApp(ctx: Context, appid: String, handler: Handler?): Boolean {
        Logger.v(TAG, "appUpdate() --> start app self upgrade")
        // The request carries the given app id, the UPDATE operation and an empty third field, and
        // then gets this app's package name.
        val info = AppOperateReqInfo(appid, "UPDATE", "")
        info.setPackageName(ctx.getPackageName())
        try {
            // A failed label lookup leaves the app name unset and does not stop the request.
            info.setAppName(ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()).toString())
        } catch (e: Throwable) {
        }
        ApplicationEx.app.getNoTransferExcutor().execute(AppOperateTask2(ctx, info, handler))
        // Returns true as soon as the task is queued, whatever the upgrade later does.
        return true
    }

    fun unbindMarketService(ctx: Context) {
        // Unbinding is skipped when no service is held, such as after a disconnect. Errors are
        // ignored and the field is cleared here.
        if (appOperateService != null) {
            Logger.v(TAG, "ctx.unbindService(getMarketInfoConn)")
            try {
                ctx.applicationContext.unbindService(marketConnection)
            } catch (e: Throwable) {
            }
            appOperateService = null

        }
    }
}

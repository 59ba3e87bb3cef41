/*
 * Schedules the main page's delayed background work with RxJava timers. createShortDelayTask waits
 * 5 seconds and then calls start, which launches the cache cleanup task and a process scan.
 * createLongDelayTask waits 60 seconds and then calls runMainTasks, which checks for app updates,
 * starts log checking and loads the picture size limit; when a proxy is enabled, it also traces
 * the route to the proxy host. The error consumers run the same step as the success ones, so each
 * stage runs even if its timer fails. Disposing the returned Disposable before the delay ends
 * cancels that stage.
 */
package com.cn21.ecloud.tv.business

import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import com.cn21.lib.common.CancelableTask
import com.cn21.ecloud.base.AppConfig
import com.cn21.ecloud.base.UpgradeModeManager
import com.cn21.ecloud.netapi.transport.ProxyHelper
import com.cn21.ecloud.tv.BaseActivity
import com.cn21.ecloud.tv.ScaleModeHelper
import com.cn21.ecloud.util2.Analytics
import com.cn21.ecloud.util2.LogChecker
import java.util.concurrent.TimeUnit

class MainPageBackgroundProcess {

    companion object {
        private val TAG = "MainPageBackGroundProcess"

        // 短延时任务的延时，单位：秒
        val shortDelaySeconds = 5
        // 长延时任务的延时，单位：秒
        val longDelaySeconds = 60
        // 缓存容量大小限制
        val cacheSizeLimit = 50 * 1024 * 1024

        val tag: String
            get() = TAG

        fun createLongDelayTask(activity: BaseActivity): Disposable {
            // The emitted string only picks which stage this is for readers of the chain; both
            // consumers are called on the Android main thread.
            return Observable.just("long")
                    .delay(longDelaySeconds.toLong(), TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(MainPageSuccessConsumer(activity), MainPageErrorConsumer(activity))
        }

        fun createShortDelayTask(activity: BaseActivity): Disposable {
            return Observable.just("short")
                    .delay(shortDelaySeconds.toLong(), TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ShortDelaySuccessConsumer(activity), ShortDelayErrorConsumer(activity))
        }

        fun start(activity: BaseActivity) {
            cleanCache(activity)
            finishStartup()
        }

        internal fun runMainTasks(activity: BaseActivity) {
            checkAppUpdate(activity)
            LogChecker.start()
            loadPictureSize(activity)
            if (ProxyHelper.proxyEnabled) {
                notifyMainPage()
            }
        }

        private fun checkAppUpdate(activity: BaseActivity) {
            // Mode 1 uses AppUpdater with UpdateCheckListener, and modes 2 to 4 use UpdateChecker
            // with AppUpdate2Listener. Any other mode, or a disabled flag, skips the check.
            if (AppConfig.APP_UPDATE_ENABLED) {
                if (UpgradeModeManager.isUpgradeMode1()) {
                    AppUpdater(activity).checkUpdate(UpdateCheckListener(activity))
                } else if (UpgradeModeManager.isUpgradeMode2() || UpgradeModeManager.isUpgradeMode3() || UpgradeModeManager.isUpgradeMode4()) {
                    UpdateChecker(activity, AppUpdate2Listener(activity), UpgradeModeManager.getUpgradeMode()).checkUpdate()
                }
            }
        }

        private fun cleanCache(activity: BaseActivity) {
            // Cleanup runs on the activity's transfer executor, while loadPictureSize uses its
            // serial executor.
            activity.addTask(CacheCleanTask(activity, activity).executeOnExecutor(activity.transferExecutor) as CancelableTask)
        }

        private fun finishStartup() {
            Analytics.startProcessScan()
        }

        private fun loadPictureSize(activity: BaseActivity) {
            activity.addTask(PictureMinSizeTask(activity, activity, ScaleModeHelper.getDisplayMode()).executeOnExecutor(activity.serialExecutor) as CancelableTask)
        }

        private fun notifyMainPage() {
            TraceRouteManager.getInstance().traceRoute(ProxyHelper.proxyHost)
        }
    }
}

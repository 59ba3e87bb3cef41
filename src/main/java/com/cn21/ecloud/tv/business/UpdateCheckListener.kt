/*
 * Listener for AppUpdater checks in upgrade mode 1. When a result needs an update or is forced, it
 * shows the update dialog with a download listener. Null results, start events and errors are
 * ignored.
 */
package com.cn21.ecloud.tv.business

import com.cn21.common.util.CancelableTask
import com.cn21.ecloud.tv.BaseActivity
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck

class UpdateCheckListener(val activity: BaseActivity) : AppUpdater.UpdateCheckListener {
    override fun onStart(cancelableTask: CancelableTask) {
    }

    override fun onUpdateAvailable(checkResult: FamilyClientVersionCheck?) {
        if (checkResult != null) {
            if (checkResult.needUpdated() || checkResult.isForceUpdate) {
                AppUpdater.showUpdateDialog(activity, checkResult, AppUpdater.createDownloadListener(activity))
            }
        }
    }

    override fun onError(exception: Exception) {

    }
}

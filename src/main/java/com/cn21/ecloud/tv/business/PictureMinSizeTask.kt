/*
 * Background task that fetches the TV_ORIGINAL_PIC_MAX entry under FAMILY and uses it to set the
 * minimum download size. doInBackground calls loadMinSizeInfo off the main thread, and
 * onPostExecute passes the result to applyMinSize. The first entry's name is read as a number,
 * multiplied by 1024 and stored in AppConfig, and the raw text is saved in preferences. When the
 * fetch fails, or the value is missing or not numeric, the last saved preference is used instead.
 */
package com.cn21.ecloud.tv.business

import android.text.TextUtils
import com.cn21.lib.common.Logger
import com.cn21.ecloud.base.AppConfig
import com.cn21.ecloud.base.BaseServiceTask
import com.cn21.ecloud.tv.BaseActivity
import com.cn21.ecloud.tv.cache.AppPreferences
import com.cn21.sdk.family.netapi.bean.SysDicList

class PictureMinSizeTask(private val activity: BaseActivity, ownerActivity: BaseActivity, displayMode: Int) : BaseServiceTask<Any?, Any?, Any?>(ownerActivity, displayMode) {
    private var exception: Exception? = null

    override fun doInBackground(vararg params: Any?): Any? {
        return loadMinSizeInfo()
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun onPostExecute(result: Any?) {
        applyMinSize(result as SysDicList?)
    }

    protected fun loadMinSizeInfo(vararg params: Void?): SysDicList? {
        var sysDicList : SysDicList? = null;
        try {
            loadFamilyService()
            sysDicList = mFamilyService.getSysDicInfo("FAMILY", "TV_ORIGINAL_PIC_MAX")
        } catch (e: Exception) {
            e.printStackTrace()
            exception = e
            Logger.d(MainPageBackgroundProcess.tag, "initPictureDownloadMinSize Exception:" + if (e == null) "e == null" else e.message)
        }

        return sysDicList
    }

    protected fun applyMinSize(result: SysDicList?) {
        // While the activity is finishing, nothing is applied: neither the fetched value nor the
        // saved fallback.
        if (!activity.isFinishing) {
            var applied: Boolean = false
            if (result != null && result.sysDicList.size > 0) {
                val dic = result.sysDicList.get(0)
                if (!TextUtils.isEmpty(dic.dicName)) {
                    try {
                        val size = java.lang.Long.valueOf(dic.dicName)
                        // Example: dicName "200" gives 200 × 1024 = 204,800.
                        AppConfig.USE_DOWNLOAD_MIN_SIZE = size * 1024
                        AppPreferences.setDownloadMinSize(activity, dic.dicName)
                        applied = true
                    } catch (nfe: NumberFormatException) {

                    }

                }
            }

            // If both sources are empty or not numeric, AppConfig keeps its previous value.
            if (!applied) {
                val pictureMinSize = AppPreferences.getDownloadMinSize(activity)
                if (!TextUtils.isEmpty(pictureMinSize)) {
                    try {
                        val size = java.lang.Long.valueOf(pictureMinSize)
                        AppConfig.USE_DOWNLOAD_MIN_SIZE = size * 1024
                    } catch (nfe: NumberFormatException) {

                    }

                }
            }

            Logger.d(MainPageBackgroundProcess.tag, "Constant.USE_DOWNLOAD_MIN_SIZE:" + AppConfig.USE_DOWNLOAD_MIN_SIZE)
        }
    }
}

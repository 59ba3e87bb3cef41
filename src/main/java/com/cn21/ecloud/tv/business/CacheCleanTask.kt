/*
 * Background task that clears the stored session and deletes cached files. doInBackground empties
 * the temporary and unfinished-download folders and deletes video play record databases that
 * belong to accounts other than the last logged-in one. It also removes logs when free external
 * space is low. All steps share one try block, so an exception skips the steps after it and is
 * kept in the exception field; the result is always null.
 */
package com.cn21.ecloud.tv.business

import android.text.TextUtils
import com.cn21.ecloud.base.ApplicationEx
import com.cn21.ecloud.base.BaseServiceTask
import com.cn21.ecloud.base.StoragePathManager
import com.cn21.ecloud.service.StoreSessionStore
import com.cn21.ecloud.tv.BaseActivity
import com.cn21.ecloud.tv.PlayerState
import com.cn21.ecloud.tv.cache.AppPreferences
import com.cn21.ecloud.util2.Analytics
import com.cn21.ecloud.util2.FileUtils

class CacheCleanTask(private val activity: BaseActivity, ownerActivity: BaseActivity) : BaseServiceTask<Void, Void, Void>(ownerActivity) {
    private var exception: Exception? = null

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): Void? {
        try {
            // The session is cleared first, so it is reset even if a later deletion throws.
            StoreSessionStore.getInstance().setSession(null)
            // 清除临时目录
            FileUtils.deleteRecursive(StoragePathManager.getInstance().tmpsPath, false)
            // 清除下载未完成文件的缓存
            FileUtils.deleteRecursive(StoragePathManager.getInstance().downloadUnfinishedPath, false)
            // 清除视频播放记录数据库缓存
            for (databaseName in ApplicationEx.app.databaseList()) {
                val loginName = AppPreferences.getLastLoginName(ApplicationEx.app)
                if (TextUtils.isEmpty(databaseName)) {
                    continue
                }
                // Example: with last login name u1, a database named u2_last_video_play_record.db
                // is deleted and u1_last_video_play_record.db stays; with no saved login name, no
                // database is deleted.
                if (databaseName.contains("_last_video_play_record.db") && !TextUtils.isEmpty(loginName)) {
                    // 如果 Database 名称中不包含用户名字符串，那么删除
                    if (!databaseName.contains(loginName)) {
                        ApplicationEx.app.getDatabasePath(databaseName).delete()
                    }
                }
            }

            // 可用空间小于50M时，删除log
            if (Analytics.getExternalAvailableBytes() < MainPageBackgroundProcess.cacheSizeLimit) {
                FileUtils.deleteRecursive(StoragePathManager.getInstance().logPath, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            exception = e
        }

        return null
    }

    override fun onPostExecute(v: Void?) {
        if (!activity.isFinishing && !PlayerState.isDisplayModeTwo()) {
        }
    }

}

/*
 * Background task that fetches the current family's favourite files in three lists and hands them
 * to MyFavoriteActivity. onPreExecute shows a loading indicator and restarts the timer.
 * doInBackground makes three list requests and writes each result into the activity's images,
 * videos or musics field. onPostExecute hides the loader, reports success or failure with the
 * duration, and picks the error, empty or populated view. An exception stops the remaining
 * requests and is kept in error for onPostExecute.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.netapi.bean.ListFiles;

class FavoriteLoadTask extends BaseServiceTask<Void, Void, Void> {
    final MyFavoriteActivity activity;
    private Exception error;
    private long mStartTime = System.currentTimeMillis();

    FavoriteLoadTask(MyFavoriteActivity activity, BaseActivity owner, int serviceType) {
        super(owner, serviceType);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Restarting here makes the reported duration cover only the run, not the wait between
        // construction and execute.
        this.mStartTime = System.currentTimeMillis();
        this.activity.showLoading("正在加载");
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Called before the requests, which use mFamilyService.
            loadFamilyService();
            long familyId = FamilyManager.getInstance().getCurrentFamilyId();
            // Only the second argument differs between the three calls (1, 3, 2), and it decides
            // which activity field is filled; the other arguments are identical.
            ListFiles imageList = this.mFamilyService.getFamilyFavoriteFileList(familyId, 1, 1, 3, true, 1, 11);
            // A null at any level or an empty list stores null, so the activity never receives an
            // empty list from here.
            if (imageList == null || imageList.fileList == null || imageList.fileList.fileList == null || imageList.fileList.fileList.size() <= 0) {
                this.activity.images = null;
            } else {
                this.activity.images = imageList.fileList.fileList;
            }
            ListFiles videoList = this.mFamilyService.getFamilyFavoriteFileList(familyId, 3, 1, 3, true, 1, 11);
            if (videoList == null || videoList.fileList == null || videoList.fileList.fileList == null || videoList.fileList.fileList.size() <= 0) {
                this.activity.videos = null;
            } else {
                this.activity.videos = videoList.fileList.fileList;
            }
            ListFiles musicList = this.mFamilyService.getFamilyFavoriteFileList(familyId, 2, 1, 3, true, 1, 11);
            if (musicList == null || musicList.fileList == null || musicList.fileList.fileList == null || musicList.fileList.fileList.size() <= 0) {
                this.activity.musics = null;
            } else {
                this.activity.musics = musicList.fileList.fileList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.error = e;
            Logger.error("family load picture data from net", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.activity.dismissLoading();
        // UI and empty-state updates are skipped once the wrapped activity is finishing.
        if (!this.activity.activity.isFinishing()) {
            long endTime = System.currentTimeMillis();
            if (this.error != null) {
                UserActionReportHelper.reportLoadResult("listFamilyMyFavorityFile", false, endTime - this.mStartTime);
                // On failure, the error empty state is shown if any one of the three lists is
                // missing or empty; lists stored before the exception are kept.
                if (this.activity.videos == null || this.activity.videos.size() <= 0 || this.activity.images == null || this.activity.images.size() <= 0 || this.activity.musics == null || this.activity.musics.size() <= 0) {
                    this.activity.updateEmptyState(true, true);
                }
            } else {
                UserActionReportHelper.reportLoadResult("listFamilyMyFavorityFile", true, endTime - this.mStartTime);
                // On success, one non-empty list is enough to show content; only when all three
                // are empty is the plain empty state shown.
                if ((this.activity.videos != null && this.activity.videos.size() > 0) || ((this.activity.images != null && this.activity.images.size() > 0) || (this.activity.musics != null && this.activity.musics.size() > 0))) {
                    this.activity.updateEmptyState(false, false);
                    this.activity.notifyDataSetChanged();
                } else {
                    this.activity.updateEmptyState(true, false);
                }
            }
        }
    }
}

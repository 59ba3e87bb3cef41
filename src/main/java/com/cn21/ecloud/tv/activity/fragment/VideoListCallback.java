/*
 * Handles loading of the family video time structure. onPreExecute shows loading and restarts the
 * timer, and onError reports a failed load and shows the empty state. A result is reported as a
 * success, cached in PhotoTimeCache and used to decide whether videos load.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.tv.loader.PhotoTimeCache;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.common.CallBack;

class VideoListCallback implements CallBack {
    final VideoFragment videoFragment;
    long mStartTime;

    VideoListCallback(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast assumes the result is an SPhotoTimeStructure or null.
        handleTimeStructure((SPhotoTimeStructure) result);

    }

    @Override
    public void onError(Exception e) {
        videoFragment.hideLoading();
        UserActionReportHelper.reportLoadResult("listFamilyVideoFile", false, System.currentTimeMillis() - mStartTime);
        videoFragment.showEmptyState();
    }

    @Override
    public void onPreExecute() {
        videoFragment.showLoading("正在加载");
        mStartTime = System.currentTimeMillis();
    }

    public void handleTimeStructure(SPhotoTimeStructure result) {
        UserActionReportHelper.reportLoadResult("listFamilyVideoFile", true, System.currentTimeMillis() - mStartTime);
        // A pending flag set on the fragment discards this result once: the flag is cleared and
        // the empty state is shown instead.
        if (videoFragment.pendingFlag) {
            videoFragment.pendingFlag = false;
            videoFragment.hideLoading();
            videoFragment.showEmptyState();
            return;
        }

        if (result != null) {
            videoFragment.focusedView = null;
            PhotoTimeCache timeCache = PhotoTimeCache.getInstance();
            timeCache.saveTimeStructure(result);
            // If applyDateFilter returns false for the first cached date, paging stops; otherwise
            // videos load with videoQuery.
            if (!videoFragment.applyDateFilter(timeCache.getFirstDate())) {
                videoFragment.adapter.setHasMoreData(false);
                videoFragment.hideLoading();
            } else {
                videoFragment.loadVideos(videoFragment.videoQuery, true);
            }
        } else {
            videoFragment.hideLoading();
            videoFragment.adapter.setHasMoreData(false);
        }

        // This runs after the branches above, so an empty structure is still cached and filtered,
        // and may start loading, before the error view is shown.
        if(result == null || result.photoTimeStructure == null || result.photoTimeStructure.isEmpty()) {
            videoFragment.showError();
            videoFragment.hideLoading();
        }

    }

}

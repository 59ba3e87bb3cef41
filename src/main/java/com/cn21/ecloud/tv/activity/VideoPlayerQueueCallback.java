/*
 * Receives recent-video records: a non-null result is cast to a list of files, each file is queued
 * onto recentVideoList in order, and then onRecordsLoaded runs; a null result or an error is only
 * logged.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.business.LastVideoRecordManager;

import java.util.ArrayList;

class VideoPlayerQueueCallback implements LastVideoRecordManager.LastVideoRecordCallback {
    final VideoPlayerActivity activity;

    VideoPlayerQueueCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onLoaded(Object result) {
        if (result != null) {
            for (File file : (ArrayList<File>) result) {
                this.activity.recentVideoList.offer(file);
            }
            // Runs even when the list was empty.
            this.activity.onRecordsLoaded();
            return;
        }
        Logger.d("VideoPlayerActivity", "onSuccess null == result:");
    }

    @Override
    public void onError(Exception error) {
        Logger.d("VideoPlayerActivity", "onFailed:");
    }
}

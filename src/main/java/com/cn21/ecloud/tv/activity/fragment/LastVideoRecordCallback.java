/*
 * Receives the loaded last video play records and hands a non-null result to the video fragment's
 * adapter; null results and errors are only logged.
 */
package com.cn21.ecloud.tv.activity.fragment;

import java.util.ArrayList;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.business.LastVideoRecordManager;

class LastVideoRecordCallback implements LastVideoRecordManager.LastVideoRecordCallback {
    final VideoFragment videoFragment;

    LastVideoRecordCallback(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public void onLoaded(Object data) {
        if (null != data) {
            // The raw cast assumes the loader delivers an ArrayList; any other type would throw
            // ClassCastException here.
            ArrayList videoRecords = (ArrayList) data;
            videoFragment.adapter.updateVideoRecords(videoRecords);
        } else {
            Logger.d(videoFragment.TAG, "getLastVideoPlayRecord onSuccess null == result:");
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.d(videoFragment.TAG, "onFailed:");
    }
}

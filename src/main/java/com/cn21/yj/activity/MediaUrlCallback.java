/*
 * Handles the stream-URL lookup for the player activity, and ignores every outcome while the
 * activity is paused. On success it stores the URL on the device and records the start time. An
 * empty URL is reported and sets view state 2; otherwise the player is rebuilt if it was released,
 * and preparation resumes.
 */
package com.cn21.yj.activity;

import android.text.TextUtils;

import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.camera.MediaUrlLoader;
import com.cn21.yj.model.MediaUrl;

class MediaUrlCallback implements MediaUrlLoader.MediaUrlCallback {
    @Override
    public void onMediaUrl(int code, MediaUrl mediaUrl, long timeoutMillis) {
        if (!activity.paused) {
            if (code == 0) {//成功
                activity.deviceInfo.mediaUrl = mediaUrl;
                activity.mStartTime = System.currentTimeMillis();
                if (TextUtils.isEmpty(activity.deviceInfo.mediaUrl.url)) { //没有设备直播流
                    ApiReporter.report(activity.deviceInfo.deviceCode, 0, "", 0, -1, 1, 300002);
                    activity.setViewState(2);
                } else {
                    // monitorStatus -1 is the value the quality-switch listeners set after
                    // releasing the player.
                    if (activity.monitorStatus == -1) { //播放器已释放,需要重新创建
                        activity.initMonitorUtils();
                    }
                    activity.prepareDevice(0);
                }
            } else { //失败
                // Failure shows state 2 first; a retry then follows unless the response's result
                // is 50082, and a null response always retries.
                activity.setViewState(2);
                //retry time
                if (mediaUrl == null || mediaUrl.result != 50082) {
                    activity.retryConnect();
                }
            }
        }
    }

    @Override
    public void onError(long timeoutMillis) {
        // A transport error sets state 0 rather than 2 before retrying.
        if (!activity.paused) {
            activity.setViewState(0);
            activity.retryConnect();
        }
    }

    final YJStubActivity02 activity;
    MediaUrlCallback(YJStubActivity02 activity) {
        this.activity = activity;
    }
}

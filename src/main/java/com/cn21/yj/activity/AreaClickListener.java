/*
 * Turns a media URL lookup result into a display state or a playback start for YJStubActivity11,
 * and does nothing while the activity's paused flag is set. On success the URL is stored on the
 * activity's device info and mStartTime is stamped. An empty URL is reported and gives display
 * state 2.
 */
package com.cn21.yj.activity;

import android.text.TextUtils;

import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.camera.MediaUrlLoader;
import com.cn21.yj.model.MediaUrl;

class AreaClickListener implements MediaUrlLoader.MediaUrlCallback {
    final YJStubActivity11 activity;

    AreaClickListener(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(long requestTime) {
        // 页面暂停时不更新UI
        if(!activity.paused){
            activity.setDisplayState(0);
            activity.showError();
        }
    }

    @Override
    public void onMediaUrl(int errCode, MediaUrl mediaUrl, long requestTime) {
        if (!activity.paused) {
            if (errCode == 0) {                     // 获取地址成功
                activity.deviceInfo.mediaUrl = mediaUrl;
                activity.mStartTime = System.currentTimeMillis();
                if (TextUtils.isEmpty(activity.deviceInfo.mediaUrl.url)) {
                    // 地址为空，上报并展示实时流出错
                    ApiReporter.reportPlayEvent(activity.deviceInfo.deviceCode, 0, "", 0, - 1, 1, 300002);
                    activity.setDisplayState(2);
                } else {
                    // A unitPlayerState of -1 means the player has not been set up, so
                    // initUnitPlayer must run before startPlayback.
                    if (activity.unitPlayerState == - 1) {
                        // 未初始化时先进行初始化
                        activity.initUnitPlayer();
                    }

                    activity.startPlayback(0);
                }
            } else {            // 获取地址失败
                activity.setDisplayState(2);
                // mediaUrl may be null on failure, so it is checked before its result is read.
                if(mediaUrl != null && mediaUrl.result == 50082){
                    // 结果码为50082时不显示错误页面
                }else {
                    activity.showError();
                }
            }
        }
    }
}

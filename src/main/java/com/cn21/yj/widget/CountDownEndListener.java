/*
 * Runs when a single-camera countdown finishes. Unless the countdown is idle or the presenter's
 * view status is 1, it resets the status to 0, reports and opens the camera through the player if
 * one exists, blanks any stored media URL and calls startLive(0).
 */
package com.cn21.yj.widget;

import android.util.Log;

import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppConfig;

class CountDownEndListener implements SingleCountDownView.OnCountDownEndListener {
    final LiveViewUnit presenter;

    CountDownEndListener(LiveViewUnit presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCountDownEnd() {
        if (presenter.countDownView.idle || 1 == presenter.viewStatus) return;
        presenter.setViewStatus(0, false);
        if (presenter.cameraPlayer != null) {
            ApiReporter.reportCameraOpen(presenter.deviceInfo.deviceCode, 0, "", presenter.deviceInfo.deviceStatus == 1);
            Log.d("LiveView", "openCameraCallback.onSingleCountDownEnd,  " + presenter.deviceInfo.deviceCode);
            // channelId is a static field on AppConfig, so this value is seen by every other
            // reader of it, not only by this presenter.
            AppConfig.channelId = "1";
            presenter.cameraPlayer.openCamera();
        }
        if (presenter.deviceInfo != null && presenter.deviceInfo.mediaUrl != null) {
            presenter.deviceInfo.mediaUrl.url = "";
        }
        presenter.startLive(0);
    }
}

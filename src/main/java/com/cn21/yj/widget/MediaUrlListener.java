/*
 * Handles the reply to a media URL request for the presenter. A reply whose time stamp differs
 * from requestTime is stale: it only sets view status 2, if the view exists. A current error or a
 * nonzero code pauses playback, sets status 2 and usually shows an error. A current success stores
 * the URL, records the start time and shows the open-single button. It then either reports an
 * empty URL and sets status 2, or initializes monitoring and calls startLive(0).
 */
package com.cn21.yj.widget;

import android.text.TextUtils;
import android.view.View;

import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.camera.MediaUrlLoader;
import com.cn21.yj.model.MediaUrl;

class MediaUrlListener implements MediaUrlLoader.MediaUrlCallback {
    final LiveViewUnit presenter;

    MediaUrlListener(LiveViewUnit presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(long time) {
        if (presenter.requestTime != time) {
            if (presenter.view != null) {
                presenter.setViewStatus(2, false);
            }
            return;
        }
        presenter.paused = true;
        presenter.setViewStatus(2, false);
        presenter.showError();
    }

    @Override
    public void onMediaUrl(int code, MediaUrl mediaUrl, long time) {
        if (presenter.requestTime != time) {
            if (presenter.view != null) {
                presenter.setViewStatus(2, false);
            }
            return;
        }
        if (code == 0) {
            presenter.deviceInfo.mediaUrl = mediaUrl;

            presenter.mStartTime = System.currentTimeMillis();
            presenter.openSingleBtn.setVisibility(View.VISIBLE);
            presenter.paused = false;

            if (TextUtils.isEmpty(presenter.deviceInfo.mediaUrl.url)) {
                ApiReporter.reportPlayResult(presenter.deviceInfo.deviceCode, 0, "", 0, -1, 1, 300002);
                presenter.setViewStatus(2, false);
            } else {
                presenter.initMonitorUtils();
                presenter.startLive(0);
            }
        } else {
            presenter.paused = true;
            presenter.setViewStatus(2, false);
            // Result 50082 is the one failure shown without the error prompt; a null mediaUrl
            // still gets the prompt.
            if (mediaUrl == null || mediaUrl.result != 50082) {
                presenter.showError();
            }
        }
    }
}

/*
 * When the player's countdown ends, restarts device preparation with argument 0, unless the
 * countdown view is idle or the activity's state is 1.
 */
package com.cn21.yj.activity;

import com.cn21.yj.widget.SingleCountDownView;

class CountDownCallback implements SingleCountDownView.OnCountDownEndListener {
    @Override
    public void onCountDownEnd() {
        if (!activity.countDownView.idle && 1 != activity.state) {
            if (activity.deviceInfo != null && activity.countDownView.retryIndex > 1) {
                if (activity.deviceInfo.mediaUrl != null) {
                    // Only retries after the first, with retryIndex 2 or more, blank the stored
                    // stream URL; at retryIndex 1 the URL is kept.
                    activity.deviceInfo.mediaUrl.url = "";
                }
            }
            activity.prepareDevice(0);
        }
    }

    final YJStubActivity02 activity;
    CountDownCallback(YJStubActivity02 activity) {
        this.activity = activity;
    }
}

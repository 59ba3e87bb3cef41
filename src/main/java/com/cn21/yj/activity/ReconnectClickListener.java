/*
 * Reconnect-button handler that hides the countdown and error views and then restarts the
 * connection. Platform 3 devices prepare again when wakeupType is 2, or are woken up when it is 0
 * or 1. Other platforms prepare directly. The click is tracked in every case.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class ReconnectClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        activity.hideCountDownAndError();
        // With a null device, or on platform 3 with any other wakeupType, only the views are
        // hidden before tracking.
        if (activity.deviceInfo != null) {
            if (activity.deviceInfo.platform == 3) {
                if (activity.wakeupType == 2) {
                    activity.prepareDevice(0);
                } else if (activity.wakeupType == 0 || activity.wakeupType == 1) {
                    activity.wakeupDevice();
                }
            } else {
                activity.prepareDevice(0);
            }
        }
        Analytics.trackCustomEvent(activity.mContext, "yj_device_reconnect_click", null, null);
    }

    final YJStubActivity02 activity;
    ReconnectClickListener(YJStubActivity02 activity) {
        this.activity = activity;
    }
}

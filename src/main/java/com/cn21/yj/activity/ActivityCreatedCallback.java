/*
 * Reconnect click handler for YJStubActivity11: each click clears the error state, calls
 * startPlayback with 0 and sends a reconnect-click analytics event.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class ActivityCreatedCallback implements View.OnClickListener {
    final YJStubActivity11 activity;

    ActivityCreatedCallback(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetErrorState();
        activity.startPlayback(0);
        // 重连点击统计
        Analytics.trackCustomEvent(activity.mContext, "yj_device_reconnect_click", null, null);
    }
}

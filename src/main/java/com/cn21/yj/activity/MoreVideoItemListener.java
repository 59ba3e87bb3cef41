/*
 * Starts an address lookup for a video clicked in MoreVideoActivity's grid. It opens a timing
 * record for the device and time, then asks the video presenter for the address. Platform 2 uses
 * the family download request, and any other platform uses fetchFileUrl with fwverType.
 */
package com.cn21.yj.activity;

import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.adapter.CloudVideoAdapter2;
import com.cn21.yj.model.behavior.UXVideoAction;

class MoreVideoItemListener implements CloudVideoAdapter2.OnVideoClickCallback {
    final MoreVideoActivity activity;

    MoreVideoItemListener(MoreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoClick(String date, String time) {
        UXVideoAction uxVideoFetchAction = ApiReporter.newVideoAction(activity.deviceCode, 0, time,
                "");
        uxVideoFetchAction.td1 = System.currentTimeMillis();
        uxVideoFetchAction.t11 = uxVideoFetchAction.td1;

        if (2 == activity.platform) {
            activity.videoPresenter.fetchFamilyDownloadUrl(activity, activity.deviceCode, date, time);
        } else {
            activity.videoPresenter.fetchFileUrl(activity.fwverType, activity, activity.deviceCode, date, time);
        }
    }
}

/*
 * Handles clicks in CloudVideoActivity's list. A video click opens a timing record and asks the
 * video presenter for a playable address. A "more" click opens MoreVideoActivity with the device,
 * key and date data. Both clicks send analytics events.
 */
package com.cn21.yj.activity;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.adapter.CloudVideoAdapter;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.model.behavior.UXVideoAction;

import java.util.List;

class CloudVideoItemListener implements CloudVideoAdapter.ItemListener {
    final CloudVideoActivity activity;

    CloudVideoItemListener(CloudVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String date, String time) {
        // The action record carries the device code and the clicked time, and td1 and t11 share
        // one timestamp taken at the click.
        UXVideoAction uxVideoFetchAction = ApiReporter.newVideoAction(activity.deviceCode, 0, time,
                "");
        uxVideoFetchAction.td1 = System.currentTimeMillis();
        uxVideoFetchAction.t11 = uxVideoFetchAction.td1;
        // Platform 2 uses the family download request; any other platform value goes through
        // fetchFileUrl, which also takes fwverType.
        if (2 == activity.platform) {
            activity.videoPresenter.fetchFamilyDownloadUrl(activity, activity.deviceCode, date, time);
        } else {
            activity.videoPresenter.fetchFileUrl(activity.fwverType, activity, activity.deviceCode, date, time);
        }

        Analytics.trackCustomEvent(activity.mContext, "yj_cloudvideo_video_click", null, null);
    }

    @Override
    public void onMoreClick(String time, List<CloudVideo> videos) {
        MoreVideoActivity.launch(activity, activity.deviceCode,
                activity.deviceName, time, videos, activity.key, activity.iv, activity.platform, activity.fwverType, activity.dates);
        Analytics.trackCustomEvent(activity.mContext, "yj_cloudvideo_more_click", null, null);
    }
}

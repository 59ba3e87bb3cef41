/*
 * Opens the year/month sort screen for videos. It reports the sort action, with the current family
 * id unless in display mode two, and builds a year-month list from the cached time structure to
 * pass in the intent. With no cached structure it asks the fragment to request the video list and
 * opens the screen with a null list.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoSelectSortNewActivity;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter;
import com.cn21.ecloud.tv.loader.PhotoTimeCache;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VideoSortClickListener implements CloudDateAdapter.OnRefreshListener {

    final VideoFragment videoFragment;

    VideoSortClickListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public void onRefresh() {

        Map<String, Object> params;
        // Display mode two reports no parameters; otherwise the family id is attached.
        if (PlayerState.isDisplayModeTwo()) {
            params = null;
        } else {
            params = new HashMap<String, Object>();
            params.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
        }
        UserActionReportHelper.reportAction("VideoSortByTime", params);
        
        Analytics.trackCustomEvent(videoFragment.activity, "video_list_sort_click", null, null);
        SPhotoTimeStructure timeStructure = PhotoTimeCache.getInstance().getTimeStructure();
        // Stays null when the cache is missing or its structure is empty, and the null list is
        // still put into the bundle.
        List videoDateYearList = null;
        if (timeStructure != null) {
            if (timeStructure.photoTimeStructure == null
                    || timeStructure.photoTimeStructure.isEmpty()) {
                Logger.e(videoFragment.TAG, "error! photoTimeStructure is null");
            } else {
                videoDateYearList = AppUtil.buildYearMonthList(timeStructure.photoTimeStructure);
            }
        } else {
            // The sort screen is opened right after this call, without a list.
            videoFragment.requestVideoList();
        }

        Intent intent = new Intent(videoFragment.activity, VideoSelectSortNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("SortYearList", (ArrayList) videoDateYearList);
        intent.putExtras(bundle);
        intent.putExtra("timefilterfrom", 3);
        videoFragment.startActivity(intent);

    }
}

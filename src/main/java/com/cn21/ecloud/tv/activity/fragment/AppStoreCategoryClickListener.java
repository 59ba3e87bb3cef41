/*
 * Handles a click on an app store video cover. It reports the click, adding the current family id
 * outside display mode two, and tracks an analytics event. It then opens VideoListActivity for
 * that video with the store record display turned on. It takes the activity from the owning
 * fragment and starts the new screen through that fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoListActivity;
import com.cn21.ecloud.tv.adapter.AppStoreAdapter;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.HashMap;
import java.util.Map;

class AppStoreCategoryClickListener implements AppStoreAdapter.OnCoverItemClickListener {

    final AppStoreVideoListMoreFragment appStoreFragment;

    AppStoreCategoryClickListener(AppStoreVideoListMoreFragment fragment) {
        this.appStoreFragment = fragment;
    }

    @Override
    public void onCoverClick(AppStoreVideo video) {
        // A null video is ignored, so nothing is reported, tracked or opened.
        if (null == video)
            return;

        Map<String, Object> param;
        // In display mode two the report goes out with no parameters; otherwise it carries the
        // current family id.
        if (!PlayerState.isDisplayModeTwo()) {
            param = new HashMap<>();
            param.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
        } else {
            param = null;
        }
        UserActionReportHelper.reportAction("AppStoreCategoryClick", param);

        Analytics.trackCustomEvent(appStoreFragment.activity, "app_store_category_click", null, null);
        Intent id = new Intent(appStoreFragment.activity, VideoListActivity.class);
        id.putExtra("showStoreVideoRecord", true);
        id.putExtra("store_list_album", video);
        appStoreFragment.startActivity(id);
    }
}

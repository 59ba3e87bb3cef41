/*
 * Handles clicks from the app store adapter. A category click reports a user action and an
 * analytics event, then opens the video list screen with the clicked video as an extra. A video
 * list click opens the STDStub05 screen with the list as an extra. Both open their screen through
 * the owning fragment's startActivity.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoListActivity;
import com.cn21.ecloud.tv.adapter.AppStoreAdapter2;
import com.cn21.ecloud.tv.hold.activity.STDStub05;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用商店项目点击回调
 * <li>onVideoClick (分类项点击) — 视频列表页</li>
 * <li>onVideoListClick (视频列表项点击) — STDStub05</li>
 */
class AppStoreCallback implements AppStoreAdapter2.ItemClickListener {
    /**
     * Owning fragment, which supplies the context and starts both activities.
     */
    final AppStoreFragment fragment;
    AppStoreCallback(AppStoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onVideoClick(AppStoreVideo video) {
        // A null video is ignored, so nothing is reported and no screen opens.
        if (null != video) {
            Map<String, Object> clickParams;
            // Outside display mode two the report carries the current family id; in display mode
            // two the params map is null.
            if(!PlayerState.isDisplayModeTwo()){
                clickParams = new HashMap<String, Object>();
                clickParams.put("familyId",FamilyManager.getInstance().getCurrentFamilyId());
            }else {
                clickParams = null;
            }
            UserActionReportHelper.reportAction("AppStoreCategoryClick", clickParams);

            Analytics.trackCustomEvent(fragment.activity, "app_store_category_click",null,null);
            Intent intent = new Intent(fragment.activity, VideoListActivity.class);
            intent.putExtra("showStoreVideoRecord", true);
            // The clicked category travels under store_list_album, together with the
            // showStoreVideoRecord flag set just above.
            intent.putExtra("store_list_album", video);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onVideoListClick(AppStoreVideoList videoList) {
        // This handler has no null check, so a null list is put into the intent as it is.
        Intent intent = new Intent(fragment.getActivity(), STDStub05.class);
        intent.putExtra("AppStoreVideoList", videoList);
        fragment.startActivity(intent);
    }
}

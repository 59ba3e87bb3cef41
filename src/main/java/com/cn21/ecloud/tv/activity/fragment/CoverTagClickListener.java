/*
 * Opens the file list for a smart-tag cover. The click is first counted as one of four analytics
 * events, chosen by location tag or other tag and by display mode two or the other mode. Then the
 * cover's category id and name go, with the fragment's bigClassId, to the person list screen
 * inside a FileRequestParam.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.CoverBean;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.YtPersonListActivity;
import com.cn21.ecloud.tv.adapter.CoverAdapter;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.util2.Analytics;

/**
 * {@link CoverAdapter.CoverClickListener} for smart tag
 */
class CoverTagClickListener implements CoverAdapter.CoverClickListener {

    final YtCityCoverFragment fragment;

    CoverTagClickListener(YtCityCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCoverClick(CoverBean cover) {
        // Calling equals on ClientConfig.locationTag means a null bigClassId does not throw,
        // provided the tag itself is set; a null bigClassId falls through to the non-location
        // events.
        if (ClientConfig.locationTag.equals(fragment.queryParams.bigClassId)) {
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(fragment.activity, "ecloud_location_tag_click", null, null);
            } else {
                Analytics.trackCustomEvent(fragment.activity, "family_location_tag_click", null, null);
            }
        } else {
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(fragment.activity, "ecloud_things_tag_click", null, null);
            } else {
                Analytics.trackCustomEvent(fragment.activity, "family_things_tag_click", null, null);
            }
        }

        Intent intent = new Intent(fragment.activity, YtPersonListActivity.class);
        FileRequestParam param = new FileRequestParam();
        param.bigClassId = fragment.queryParams.bigClassId;
        param.classId = cover.getCategoryId();
        // The cover's class name is carried in the param's cityName field.
        param.cityName = cover.getClassName();
        intent.putExtra("YtFileRequestParam", param);
        fragment.startActivity(intent);
    }
}

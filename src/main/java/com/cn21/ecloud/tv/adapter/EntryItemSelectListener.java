/*
 * Turns a click on one of the two video cover tiles into an activity launch plus tracking. Index 0
 * opens the video list and asks it to show the last video record, then reports the action. Index 1
 * opens a media list built from a fixed request. Any other index does nothing.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Intent;

import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoListActivity;
import com.cn21.ecloud.tv.hold.activity.STDStub03;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.HashMap;
import java.util.Map;

class EntryItemSelectListener implements AlbumCoverAdapter2.OnCoverClickListener {

    final CloudDateAdapter.VideoHolder owner;

    EntryItemSelectListener(CloudDateAdapter.VideoHolder owner) {
        this.owner = owner;
    }


    @Override
    public void onCoverClick(int position) {
        Intent intent;
        if (position == 0) {
            intent = new Intent(owner.adapter.mContext, VideoListActivity.class);
            intent.putExtra("showLastVideoRecord", true);
            owner.adapter.mContext.startActivity(intent);

            // Params stay null in display mode two; otherwise they carry the current family id,
            // which ties the report to that family.
            Map<String, Object> params = null;

            if (!PlayerState.isDisplayModeTwo()) {
                params = new HashMap<String, Object>();
                params.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
            }
            UserActionReportHelper.reportAction("LastVideoEntry", params);
            Analytics.trackCustomEvent(owner.adapter.mContext, "last_video_entry", null, null);
        } else if (position == 1) {
            // Fixed request for the first page of 30 items, in ascending order; the numeric codes
            // are passed unchanged to the list screen through the Param extra.
            ListMediaRequestParam param = new ListMediaRequestParam();
            param.mediaType = 3;
            param.orderBy = 1;
            param.pageNum = 1;
            param.pageSize = 30;
            param.iconOption = -1;
            param.descending = false;
            intent = new Intent(owner.adapter.mContext, STDStub03.class);
            intent.putExtra("Param", param);
            owner.adapter.mContext.startActivity(intent);
            Analytics.trackCustomEvent(owner.adapter.mContext, "video_file_entry", null, null);
        }
    }
}

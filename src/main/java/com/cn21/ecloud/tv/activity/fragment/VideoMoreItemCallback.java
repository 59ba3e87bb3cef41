/*
 * Opens the video player for a clicked video, passing a copy of the fragment's file list under
 * NEWEST_LIST_VIDEO and the clicked index. The extras depend on the mode: store record mode sets
 * play mode 5 and tracks an event, recent record mode sets showLastVideoRecord and reports a
 * click, and any other mode sets list type 1008. Plain item clicks and menu clicks do nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NewestAdapter 项目点击回调
 * <li>onItemClick — 未使用</li>
 * <li>onItemDetailClick — 打开视频播放器</li>
 */
class VideoMoreItemCallback implements NewestAdapter.OnItemClickListener {
    final PersonalVideoMoreFragment fragment;
    VideoMoreItemCallback(PersonalVideoMoreFragment f) { this.fragment = f; }

    @Override
    public void onItemClick(File newestFile, int position) {
    }

    @Override
    public void onItemDetailClick(File item) {
        // Stays null unless a recent-record click happens outside display mode two.
        Map<String, Object> clickParams = null;
        if (item == null) return;
        // queryParam.beginDate must be at least ten characters long; its first ten are the display
        // date.
        String date = fragment.queryParam.beginDate.substring(0, 10);
        // A copy, so the list stored for the player is a separate object from the fragment's
        // fileList.
        List<File> fileList = new ArrayList<File>(fragment.fileList);
        // The index is -1 when the item is not in the list.
        int index = fileList.indexOf(item);
        Intent intent = new Intent(fragment.activity, VideoPlayerActivity.class);
        intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
        intent.putExtra("index", index);
        // When both flags are set, store record mode wins over recent record mode.
        if (fragment.showStoreVideoRecord) {
            intent.putExtra("use_play_mode_player", 5);
            Analytics.trackCustomEvent(fragment.activity, "video_play_from_app_store", null, null);
        } else if (fragment.showLastVideoRecord) {
            intent.putExtra("showLastVideoRecord", true);
            if (!PlayerState.isDisplayModeTwo()) {
                clickParams = new HashMap<>();
                clickParams.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
            }
            UserActionReportHelper.reportAction("LastVideoPlayVideo", clickParams);
        } else {
            intent.putExtra("display_list_type", 1008);
        }
        intent.putExtra("Param", fragment.queryParam);
        intent.putExtra("displayDate", date);
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", fileList);
        fragment.startActivity(intent);
    }

    @Override
    public void onItemMenuClick(File newestFile) { }
}

/*
 * Handles the sort-by-time action in PhotoFragment. It reports the action and builds a year-month
 * list from the time structure cached in CloudPhotoTimeManager. It then opens
 * VideoSelectSortNewActivity with that list and timefilterfrom set to 1.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.util2.Analytics;
import android.content.Intent;
import android.os.Bundle;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoSelectSortNewActivity;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PhotoSortByTimeListener implements CloudDateAdapter.OnRefreshListener {
    final PhotoFragment photoFragment;

    PhotoSortByTimeListener(PhotoFragment fragment) {
        photoFragment = fragment;
    }

    @Override
    public void onRefresh() {
        Map<String, Object> map = null;
        // The family id is reported only outside display mode two; in mode two the map stays null.
        if (!PlayerState.isDisplayModeTwo()) {
            map = new HashMap<String, Object>();
            map.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
        }
        UserActionReportHelper.reportAction("PhotoSortByTime", map);
        Analytics.trackCustomEvent(photoFragment.activity, "photo_list_sort_click", null, null);
        // years stays null when the structure is missing or empty, and the activity is still
        // opened with a null list.
        List years = null;
        SPhotoTimeStructure structure = CloudPhotoTimeManager.getInstance().getCloudStructure();
        if (structure != null) {
            if (structure.photoTimeStructure == null || structure.photoTimeStructure.isEmpty()) {
                Logger.e("PhotoFragment", "error! photoTimeStructure is null");
            } else {
                years = AppUtil.buildYearMonthList(structure.photoTimeStructure);
            }
        } else {
            // With no cached structure a day list load is started, but this call does not wait for
            // it, so this launch carries no years.
            photoFragment.loadDayList();
        }
        Intent intent = new Intent(photoFragment.activity, VideoSelectSortNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("SortYearList", (ArrayList) years);
        intent.putExtras(bundle);
        intent.putExtra("timefilterfrom", 1);
        photoFragment.startActivity(intent);
    }
}

/*
 * Applies a new date selection in MoreVideoActivity: the list becomes selectedDates, its first
 * entry becomes currentDate, and videos are requested. When the shared cloud date list is null or
 * empty, the folder list fetch starts first.
 */
package com.cn21.yj.activity;

import com.cn21.yj.adapter.CloudVideoAdapter2;

import java.util.List;

class MoreDateChangeCallback implements CloudVideoAdapter2.OnDateChangeCallback {
    final MoreVideoActivity activity;

    MoreDateChangeCallback(MoreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChange(List<String> list) {
        activity.selectedDates = list;
        // An empty list throws here, so callers must pass at least one date.
        activity.currentDate = list.get(0);
        if (null != MoreVideoActivity.cloudDateList && ! MoreVideoActivity.cloudDateList.isEmpty()) {
            activity.requestVideos(list);
        } else {
            activity.fetchRequested = true;
            activity.fetchFolderCloudList();
            activity.requestVideos(list);
        }
    }
}

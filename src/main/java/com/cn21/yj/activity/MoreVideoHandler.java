/*
 * Main-thread handler for MoreVideoActivity's video grid, driven by message codes 0 to 2. Code 0
 * scrolls to the top, and code 1 scrolls to the entry for currentHour. Code 2 checks whether the
 * list fits on screen, then shows the down button or enables load-more. In every case it reads the
 * static cloudVideoList and cloudDateList shared by the activity.
 */
package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.cn21.yj.model.CloudVideo;

class MoreVideoHandler extends Handler {
    final MoreVideoActivity activity;

    MoreVideoHandler(MoreVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                MoreVideoActivity.scrollToPosition(activity.gridLayoutManager, 0);
                break;
            case 1:

                // count is the number of leading videos whose start hour is later than
                // currentHour; the walk stops at the first video at or before that hour.
                int count = 0;

                for (int i = 0; i < MoreVideoActivity.cloudVideoList.size(); i++) {

                    CloudVideo video = MoreVideoActivity.cloudVideoList.get(i);
                    // startTime must begin with a two-digit hour, or parseInt throws.
                    int startHour = Integer.parseInt(video.startTime.substring(0, 2));

                    if (startHour <= activity.currentHour) {
                        break;
                    }

                    count++;
                }

                // Example: currentHour at index 2 of hourList with three later videos first gives
                // position 2 + 3 + 1 = 6.
                MoreVideoActivity.scrollToPosition(activity.gridLayoutManager, activity.hourList.indexOf(activity.currentHour) + count + 1);
                break;
            case 2:
                Log.d("zhangsan", "11  " + activity.videoRecyclerView.canScrollVertically(1) + "   " + activity.videoRecyclerView.canScrollVertically(- 1));

                // 列表上下都无法滚动时
                if (!activity.videoRecyclerView.canScrollVertically(1) && !activity.videoRecyclerView.canScrollVertically(- 1)) {
                    activity.moreSearchCloudDown.setVisibility(View.VISIBLE);

                    if (activity.hasCloudDates) {
                        // Finds the first selected date in cloudDateList; if it is absent,
                        // selectedDateIndex keeps its previous value.
                        for (int i = 0; i < MoreVideoActivity.cloudDateList.size(); i++) {

                            String date = MoreVideoActivity.cloudDateList.get(i);

                            if (activity.selectedDates.get(0).equals(date)) {
                                activity.selectedDateIndex = i;
                                break;
                            }
                        }

                        // When the selected date is the last in the list, the label says no more
                        // cloud videos remain; otherwise it names the month and day of the next
                        // entry.
                        if (activity.selectedDateIndex + 1 == MoreVideoActivity.cloudDateList.size()) {
                            activity.moreShowCloudDateDown.setText("已无更多云存视频");
                        } else {
                            activity.moreShowCloudDateDown.setText("查看" + activity.formatMonthDay(MoreVideoActivity.cloudDateList.get(activity.selectedDateIndex + 1)) + "云存");
                        }
                    } else {
                        activity.moreShowCloudDateDown.setText("查看上一天云存");
                    }

                    activity.videoAdapter.setCanLoadMore(false);

                    activity.videoAdapter.updateVideos(MoreVideoActivity.cloudVideoList, MoreVideoActivity.cloudDateList);
                } else {
                    activity.moreSearchCloudDown.setVisibility(View.GONE);

                    activity.videoAdapter.setCanLoadMore(true);
                    activity.videoAdapter.updateVideos(MoreVideoActivity.cloudVideoList, MoreVideoActivity.cloudDateList);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
